// Stand-in for the share SDK's SHARE_MEDIA: the share platforms.
package com.umeng.socialize.bean;

/**
 * 分享平台
 */
public enum SHARE_MEDIA {
    // 微信好友
    WEIXIN,
    // 微信朋友圈
    WEIXIN_CIRCLE
}
