/*
 * Reads home page data whose "data" value may be an array or a single object. An array gives one
 * HomeInfo per item, with title and content only. An object gives one HomeInfo plus a slide show
 * list built from its comma-separated info_images string. Any other value type leaves the home
 * list empty, and a nonzero inherited mErrorCode leaves both lists null.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.library.view.info.SlideShowInfo;
import com.priralor.hospital.doctor.activity.home.info.HomeInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页数据
 */
public class HomeResponseInfo extends BaseResponseInfo {
    private static final long serialVersionUID = 1L;
    private String KEY_INFO_TITLE = "info_title";
    private String KEY_INFO_CONTENT = "info_content";
    private String KEY_INFO_IMAGES = "info_images";
    private ArrayList<HomeInfo> mHomeList;
    /**
     * Filled only when "data" is an object; it stays null for an array reply.
     */
    private ArrayList<SlideShowInfo> mSlideShowList;

    public HomeResponseInfo(JSONObject jsonObject, Context mContext) throws JSONException {
        super(jsonObject, mContext);

        if (mErrorCode != 0) {
            return;
        }
        if (jsonObject.has("data")) {
            Object mObject = jsonObject.get("data");
            mHomeList = new ArrayList<HomeInfo>();
            // Array items are not read for info_images, so this branch produces no slides.
            if (mObject instanceof JSONArray) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                    HomeInfo mInfo = new HomeInfo();

                    mInfo.setmStrTitle(jsonItem.getString(KEY_INFO_TITLE));
                    mInfo.setmStrContent(jsonItem.getString(KEY_INFO_CONTENT));
                    mHomeList.add(mInfo);
                }
            } else if (mObject instanceof JSONObject) {
                JSONObject jsonItem = jsonObject.getJSONObject("data");
                HomeInfo mInfo = new HomeInfo();
                mInfo.setmStrTitle(jsonItem.getString(KEY_INFO_TITLE));
                mInfo.setmStrContent(jsonItem.getString(KEY_INFO_CONTENT));
                String mStrImageList = jsonItem.getString(KEY_INFO_IMAGES);
                // String.split drops trailing empty pieces but keeps inner ones, so "a.jpg,b.jpg"
                // gives two slides in that order.
                List<String> mImageUrlArray = Arrays.asList(mStrImageList.split(","));
                mSlideShowList = new ArrayList<SlideShowInfo>();
                for (int j = 0; j < mImageUrlArray.size(); j++) {
                    String mStrUrl = mImageUrlArray.get(j);
                    SlideShowInfo mImageUrlInfo = new SlideShowInfo();
                    mImageUrlInfo.setmStrImageUrl(mStrUrl);
                    mSlideShowList.add(mImageUrlInfo);
                }
                // The single object ends up as the only entry of mHomeList, after its slides have
                // been built.
                mHomeList.add(mInfo);
            }

        }

    }

    public ArrayList<HomeInfo> getmHomeList() {
        return mHomeList;
    }

    public ArrayList<SlideShowInfo> getmSlideShowList() {
        return mSlideShowList;
    }

}
