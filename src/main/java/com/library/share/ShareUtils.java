/*
 * Builds share requests for the invite link through the social share library and reports their
 * outcome as toasts. A single lazily created instance serves all callers. Each showShareAction
 * stores the activity's application context before attaching the shared listener, so the result,
 * error and cancel toasts use the context of the latest share. One overload opens a panel offering
 * both WEIXIN platforms; the other shares straight to one platform with the invite code in the
 * link.
 */
package com.library.share;

import android.app.Activity;
import android.content.Context;

import com.library.R;
import com.library.base.utils.ToastShowUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * @description: (分享帮助)
 */
public class ShareUtils {

    private static ShareUtils mInstance;
    /**
     * Holds the application context of the last activity passed in for the listener toasts, so
     * no closed screen is kept. Starting a new share replaces it.
     */
    private Context context;

    public static ShareUtils getInstance() {
        // Created on first use and then reused, so the listener and the context field live on this
        // one instance.
        if (mInstance == null) {
            mInstance = new ShareUtils();
        }

        return mInstance;
    }

    public void showShareAction(Activity activity) {
        //分享
        context = activity.getApplicationContext();
        ShareAction shareAction = new ShareAction(activity);
        // Limits the panel to the two WEIXIN targets; open() then lets the user pick one of them.
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);

        UMImage image = new UMImage(activity, R.drawable.share_logo);
        UMWeb umWeb = new UMWeb("http://admin.app.example/download/download.html");
        umWeb.setTitle(activity.getString(R.string.share_000));
        umWeb.setThumb(image);
        umWeb.setDescription(activity.getString(R.string.share_001));
        shareAction.withMedia(umWeb);
        shareAction.setCallback(mShareListener);

        shareAction.open();
    }

    /**
     * 分享到好友,朋友圈
     *
     * @param activity activity
     * @param code     邀请码
     * @param platform SHARE_MEDIA,好友,朋友圈
     */
    public void showShareAction(Activity activity, String code, SHARE_MEDIA platform) {
        context = activity.getApplicationContext();
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(platform);

        UMImage image = new UMImage(activity, R.drawable.share_logo);
        // The invite code goes in as the code query value, so a code of AB12 yields a link ending
        // in code=AB12.
        UMWeb umWeb = new UMWeb("http://admin.app.example/download/download.html?code=" + code);
        umWeb.setTitle(activity.getString(R.string.share_000));
        umWeb.setThumb(image);
        umWeb.setDescription(activity.getString(R.string.share_001));
        shareAction.withMedia(umWeb);
        shareAction.setCallback(mShareListener);

        // share() sends to the set platform without showing a panel.
        shareAction.share();
    }

    /**
     * 分享回调
     */
    private UMShareListener mShareListener = new UMShareListener() {
        // Nothing is shown when a share starts; only the end states give the user feedback.
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastShowUtils.showErrorMessage(context, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastShowUtils.showErrorMessage(context, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastShowUtils.showErrorMessage(context, "分享取消");
        }
    };
}
