/*
 * Writes the outcome of a push-tag deletion to the verbose log, tagged with this class's name. The
 * entry holds the success flag and the result's status, or null when no result object came back at
 * all.
 */
package callback;

import androidx.fragment.app.Fragment;

import app.share.AppLog;

import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

/**
 * Logs the push SDK's answer when PolicyListFragment deletes a policy's push tag.
 */
public class PolicyListDeleteTagCallback implements TagManager.TCallBack {
    private final Fragment fragment;

    public PolicyListDeleteTagCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessage(boolean isSuccess, ITagManager.Result result) {
        AppLog.log("PolicyListDeleteTagCallback", "tag deleted: " + isSuccess + ", " + (result != null ? result.status : null));
    }
}
