// Stand-in for the share SDK's ShareAction: shares a web link through Android's ACTION_SEND chooser.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享操作。这里没有微信等分享平台，链接交给系统的分享选择器
 */
public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA mPlatform;
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    /**
     * open() 的选择框中列出的平台
     */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 显示平台选择框：选中后分享到该平台，取消则回调 onCancel
     */
    public void open() {
        String[] names = new String[mDisplayList.length];
        for (int i = 0; i < mDisplayList.length; i++) {
            names[i] = mDisplayList[i].name();
        }
        // The SDK shows its own share board; this stub lists bare enum names such as WEIXIN in a
        // plain dialog.
        new AlertDialog.Builder(mActivity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPlatform = mDisplayList[which];
                        share();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mListener.onCancel(null);
                    }
                })
                .show();
    }

    /**
     * 分享到已设置的平台：平台和链接都有时打开系统分享选择器并回调 onResult，否则回调 onError
     */
    public void share() {
        mListener.onStart(mPlatform);
        if (mPlatform == null || mWeb == null || TextUtils.isEmpty(mWeb.getUrl())) {
            mListener.onError(mPlatform, new IllegalStateException("未设置分享平台或链接"));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, mWeb.getDescription() + "\n" + mWeb.getUrl());
        mActivity.startActivity(Intent.createChooser(send, mWeb.getTitle()));
        // onResult comes as soon as the chooser opens, sent or not; the SDK reports it only once
        // the platform reports back.
        mListener.onResult(mPlatform);
    }
}
