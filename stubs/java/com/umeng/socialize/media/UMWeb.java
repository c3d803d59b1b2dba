// Stand-in for the share SDK's UMWeb: a web link to share, with title, thumb and description.
package com.umeng.socialize.media;

/**
 * 分享网页链接
 */
public class UMWeb {

    private final String mUrl;
    private String mTitle;
    private String mDescription;
    private UMImage mThumb;

    public UMWeb(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * Unused here; the SDK sends it as thumbnail.
     */
    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
