// Stand-in for the Umeng push SDK's TagManager: the device's tags are kept in memory and every
// change is reported to the callback as a success.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {
    private final Set<String> tags = new LinkedHashSet<>();

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public void addTags(TCallBack callback, String... names) {
        synchronized (tags) {
            tags.addAll(Arrays.asList(names));
        }
        callback.onMessage(true, new ITagManager.Result("ok"));
    }

    public void deleteTags(TCallBack callback, String... names) {
        synchronized (tags) {
            tags.removeAll(Arrays.asList(names));
        }
        callback.onMessage(true, new ITagManager.Result("ok"));
    }

    /** The tags the device holds now. */
    public Set<String> getTags() {
        synchronized (tags) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        }
    }
}
