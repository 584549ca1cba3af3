// Stand-in for the Umeng share SDK's ShareAction. open() "clicks" the first platform of the
// display list on the board listener; share() records itself as the last share (platform and
// media, read by tests through lastShare) and answers its listener with onStart then onResult.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    /** The last ShareAction that share() ran. */
    public static volatile ShareAction lastShare;

    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    /**
     * The activity is ignored; the Umeng SDK uses it to show the board and open the platform's
     * app.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /** Opens the share board: the first platform shown is clicked at once. */
    public void open() {
        if (boardListener != null && displayList.length > 0) {
            boardListener.onclick(new SnsPlatform(displayList[0]), displayList[0]);
        }
    }

    /** Closes the share board; the stand-in shows none. */
    public void close() {
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        lastShare = this;
        if (callback != null) {
            // Both run at once on the calling thread, and onError or onCancel never run, where the
            // Umeng SDK answers after the platform's app returns.
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }

    public UMWeb getMedia() {
        return media;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }
}
