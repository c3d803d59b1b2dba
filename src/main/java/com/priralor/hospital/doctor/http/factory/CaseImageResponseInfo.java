/*
 * Collects prescription image URLs from a reply whose "data" object holds them as one
 * comma-separated string, keeping only the non-empty pieces.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseImageResponseInfo extends BaseResponseInfo {
    private static final long serialVersionUID = 1L;

    private String KEY_PRESCRIPTION_IMAGE = "prescription_images";

    private ArrayList<String> mImageList;

    public CaseImageResponseInfo(JSONObject jsonObject, Context mContext) throws JSONException {
        super(jsonObject, mContext);

        // Created before the error check, so getmImageList returns an empty list rather than null
        // when mErrorCode is nonzero.
        mImageList = new ArrayList<String>();

        if (mErrorCode != 0) {
            return;
        }
        JSONObject mObjData = jsonObject.getJSONObject("data");
        String mStrUrl = mObjData.getString(KEY_PRESCRIPTION_IMAGE);
        // A comma-separated string rather than a JSON array. An empty string gives no images.
        List<String> mUrlList = Arrays.asList(mStrUrl.split(","));
        for (int i = 0; i < mUrlList.size(); i++) {
            // Skips empty pieces: "a.jpg,,b.jpg" gives two URLs, and "" splits into one empty
            // piece that is dropped.
            if (!mUrlList.get(i).isEmpty()) {
                mImageList.add(mUrlList.get(i));
            }
        }

    }

    public ArrayList<String> getmImageList() {
        return mImageList;
    }

}
