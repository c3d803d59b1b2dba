/*
 * Wraps Glide loads into ImageViews: a plain load with an optional placeholder, a center-cropped
 * rounded banner image, and an avatar that falls back to a bundled default. The placeholder helper
 * turns a resource id into both the loading and the error image.
 */
package com.library.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.library.R;
import com.library.base.utils.CommonUtils;

/**
 * Glide 图片加载工具类，url 可为 http(s) 地址或 "file:///" 本地路径
 */
public class GlideUtils {

    /** 轮播图圆角（dp） */
    private static final int ROUNDED_RADIUS_DP = 8;

    /**
     * 加载图片
     * @param placeholderRes 占位图，0 表示没有
     */
    public static void loadImage(Context context, String url, int placeholderRes, ImageView imageView) {
        Glide.with(context).load(url).apply(placeholder(new RequestOptions(), placeholderRes)).into(imageView);
    }

    /**
     * 加载圆角图片（轮播图），空地址或失败时显示占位图
     */
    public static void loadImageRounded(Context context, String url, int placeholderRes, ImageView imageView) {
        // With density 3, the 8dp radius is 24 px.
        int radius = (int) (ROUNDED_RADIUS_DP * context.getResources().getDisplayMetrics().density);
        // CenterCrop runs first, so the corners are rounded on the cropped image and not on the
        // source.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius));
        Glide.with(context).load(url).apply(placeholder(options, placeholderRes)).into(imageView);
    }

    /**
     * 加载头像：按 Bitmap 加载，控件最终持有 BitmapDrawable（保存头像时会取它的 Bitmap）；
     * 空地址或失败时显示默认头像
     */
    public static void loadAvatarImage(Context context, String url, ImageView imageView) {
        RequestBuilder<Bitmap> defaultAvatar = Glide.with(context).asBitmap()
                .load(R.drawable.icon_default_avatar).centerCrop();
        // An empty url skips the remote request and loads the default avatar right away.
        if (CommonUtils.isStrEmpty(url)) {
            defaultAvatar.into(imageView);
            return;
        }
        // The error branch is a full request of its own, so the default avatar is also loaded as a
        // center-cropped Bitmap.
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(url).centerCrop().error(defaultAvatar);
        if (url.startsWith("file://")) {
            // 裁剪后的头像文件名不变，不能用缓存
            builder = builder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        builder.into(imageView);
    }

    private static RequestOptions placeholder(RequestOptions options, int placeholderRes) {
        // Zero means there is no placeholder, so the options pass through unchanged.
        if (placeholderRes == 0) {
            return options;
        }
        // The same image is shown while loading and on failure.
        return options.placeholder(placeholderRes).error(placeholderRes);
    }
}
