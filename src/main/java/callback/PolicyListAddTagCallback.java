/*
 * Writes the outcome of a push-tag addition to the verbose log, tagged with this class's name. The
 * entry holds the success flag and the result's status, or null when no result object came back.
 */
package callback;

import androidx.fragment.app.Fragment;

import app.share.AppLog;

import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

/**
 * Logs the push SDK's answer when PolicyListFragment adds a policy's push tag.
 */
public class PolicyListAddTagCallback implements TagManager.TCallBack {
    private final Fragment fragment;

    public PolicyListAddTagCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessage(boolean isSuccess, ITagManager.Result result) {
        AppLog.log("PolicyListAddTagCallback", "tag added: " + isSuccess + ", " + (result != null ? result.status : null));
    }
}
