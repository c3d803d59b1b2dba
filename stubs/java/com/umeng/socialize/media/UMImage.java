// Stand-in for the share SDK's UMImage: an image (drawable resource) attached to a share.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * 分享图片，只保存传入的资源
 */
public class UMImage {

    private final Context mContext;
    private final int mDrawableRes;

    /**
     * Nothing reads the resource here; the SDK's UMImage loads it.
     */
    public UMImage(Context context, int drawableRes) {
        mContext = context;
        mDrawableRes = drawableRes;
    }
}
