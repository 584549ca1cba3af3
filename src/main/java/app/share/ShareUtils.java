/*
 * Opens a share board listing five SHARE_MEDIA targets and, when the user picks one, shares a web
 * link with title, description and thumbnail, then reports each successful share to analytics.
 * State flows through public static fields: share() stores title, url, type and code, then builds
 * shareAction and listener through initShare. ShareCallback later reads those statics back through
 * the getters when the SDK reports a result. Because the fields are global, a second share()
 * before the first one's result arrives changes what that result reports.
 */
package app.share;

import android.app.Activity;
import android.text.TextUtils;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsEventBuilder;
import sdk.core.Analytics;

public class ShareUtils {
    /**
     * 0 selects the 要闻 analytics event, and any other value selects the 政策 event.
     */
    public static int type;
    public static String code;
    public static String title;
    public static String url;
    /**
     * Stays null until the first share() or initShare call, so closeShareBoard does nothing before
     * then.
     */
    public static ShareAction shareAction = null;
    public static UMShareListener listener = null;

    public static int getType(){
        return type;
    }

    public static String getCode(){
        return code;
    }
    public static String getTitle(){
        return title;
    }

    public static String getUrl(){
        return url;
    }

    public static void closeShareBoard(){
        if(shareAction != null){
            shareAction.close();
        }

    }

    public static void share(final Activity activity, final String title, final String subTitle, String url, final String imagePathUrl, int type, String code) {

        ShareUtils.title = title;
        ShareUtils.url = url;
        ShareUtils.type = type;
        ShareUtils.code = code;

        // Must run before the click callback is set, because it replaces shareAction and listener.
        ShareUtils.initShare(activity);

        // Each tap on the board builds a new ShareAction for the chosen platform, separate from
        // the board's own action.
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                // 网页
                final UMWeb web = new UMWeb(url);

                // 图片
                final UMImage image;
                // A null or empty image path falls back to the bundled share_icon resource.
                if (!TextUtils.isEmpty(imagePathUrl)) {
                    image = new UMImage(activity, imagePathUrl);
                } else {
                    image = new UMImage(activity, R.mipmap.share_icon);
                }


                web.setTitle(title);//标题
                web.setDescription(subTitle);//描述
                web.setThumb(image);  //缩略图

                // The static listener is read when the tap happens, so it is whichever
                // ShareCallback initShare created most recently.
                new ShareAction(activity).withMedia(web)
                        .setPlatform(share_media)
                        .setCallback(listener)
                        .share();

            }
        }); // 设置ShareBoard面板中item被点击的回调
        shareAction.open();
    }

    public static void initShare(Activity activity) {

        // A new callback is made on every call, and it keeps a reference to this activity.
        listener = new ShareCallback(activity);
        /**
         * 显示分享平台列表
         */
        shareAction = new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    /**
     * Only onResult does real work: onStart and onError just log the platform name, and onCancel
     * is empty.
     */
    public static class ShareCallback implements UMShareListener {
        public Activity activity;

        public ShareCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            AppLog.debug("ShareUtils", shareMedia.name());
        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            AppLog.debug("ShareUtils", shareMedia.name());
            Map<String, Object> params;
            // Both branches use code C01 and the stored code as content id. Only the page, event
            // name and description differ by type.
            if (ShareUtils.getType() == 0) {
                params = new AnalyticsEventBuilder()
                        .setPageName("要闻详情")
                        .setCode("C01")
                        .setTitle(ShareUtils.getTitle())
                        .setEventName("要闻分享")
                        .setEventDesc("点击分享要闻")
                        .setContentId(ShareUtils.getCode())
                        .setFlag(true).build();
            } else {
                params = new AnalyticsEventBuilder()
                        .setPageName("政策详情")
                        .setCode("C01")
                        .setTitle(ShareUtils.getTitle())
                        .setEventName("政策分享")
                        .setEventDesc("点击分享政策")
                        .setContentId(ShareUtils.getCode())
                        .setFlag(true).build();
            }
            // se_ex holds the url plus a platform label for WEIXIN, WEIXIN_CIRCLE, QQ and QZONE.
            // For example, a QQ share gives {"url":…,"platform":"QQ"}. WEIXIN_FAVORITE is on the
            // board but gets no platform key.
            JSONObject object = new JSONObject();
            try {
                object.put("url", ShareUtils.getUrl());
                if (shareMedia == SHARE_MEDIA.WEIXIN) {
                    object.put("platform", "微信好友");
                }
                if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    object.put("platform", "朋友圈");
                }
                if (shareMedia == SHARE_MEDIA.QQ) {
                    object.put("platform", "QQ");
                }
                if (shareMedia == SHARE_MEDIA.QZONE) {
                    object.put("platform", "QQ空间");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("se_ex", object.toString());
            // The event id follows the same type test as the params above: C0043 for type 0, C0031
            // otherwise.
            if (ShareUtils.getType() == 0) {
                Analytics.getListener().onTrack("C0043", params);
            } else {
                Analytics.getListener().onTrack("C0031", params);
            }
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            AppLog.debug("ShareUtils", shareMedia.name());
            if (shareMedia == SHARE_MEDIA.MORE || shareMedia == SHARE_MEDIA.SMS || shareMedia == SHARE_MEDIA.EMAIL ||
                    shareMedia == SHARE_MEDIA.FLICKR || shareMedia == SHARE_MEDIA.FOURSQUARE || shareMedia == SHARE_MEDIA.TUMBLR ||
                    shareMedia == SHARE_MEDIA.POCKET || shareMedia == SHARE_MEDIA.PINTEREST || shareMedia == SHARE_MEDIA.INSTAGRAM
                    || shareMedia == SHARE_MEDIA.GOOGLEPLUS || shareMedia == SHARE_MEDIA.YNOTE || shareMedia == SHARE_MEDIA.EVERNOTE) {

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {

        }
    }

}
