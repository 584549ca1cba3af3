// Stand-in for the Umeng push SDK's TagManager: the device's tags are kept in memory and every
// change is reported to the callback as a success.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {
    private final Set<String> tags = Collections.synchronizedSet(new LinkedHashSet<>());

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public void addTags(TCallBack callback, String... names) {
        tags.addAll(Arrays.asList(names));
        // The callback runs at once on the caller's thread, where the Umeng SDK sends the change
        // to its server first.
        callback.onMessage(true, new ITagManager.Result("ok"));
    }

    public void deleteTags(TCallBack callback, String... names) {
        tags.removeAll(Arrays.asList(names));
        callback.onMessage(true, new ITagManager.Result("ok"));
    }

    /** The tags the device holds now (the live set: tests may read or clear it). */
    public Set<String> getTags() {
        return tags;
    }
}
