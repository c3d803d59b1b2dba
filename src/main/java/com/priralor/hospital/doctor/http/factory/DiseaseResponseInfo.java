/*
 * Reads one page of a disease list. The page count comes from the top-level pageSum. When "data"
 * is a JSON array, each item becomes one DiseaseInfo carrying its id and name.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.library.base.utils.CommonUtils;
import com.priralor.hospital.doctor.activity.patient.info.DiseaseInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseResponseInfo extends BaseResponseInfo {
    private static final long serialVersionUID = 1L;
    private String KEY_ID = "id";
    private String KEY_NAME = "name";
    private static final String KEY_PAGE_SUM = "pageSum";

    private ArrayList<DiseaseInfo> mDiseaseList;
    /**
     * Stays 0 unless a successful reply was parsed.
     */
    private int mTotalPage = 0;

    public DiseaseResponseInfo(JSONObject jsonObject, Context mContext) throws JSONException {
        super(jsonObject, mContext);

        if (mErrorCode != 0) {
            return;
        }

        // Read before the "data" check, so a successful reply without pageSum throws even when it
        // has no data.
        mTotalPage = CommonUtils.convertInt(jsonObject.getString(KEY_PAGE_SUM));
        if (jsonObject.has("data")) {
            // get returns whatever value "data" holds. Checking its type lets a non-array value,
            // such as an object or a string, pass without error and leave the list empty.
            Object mObjList = jsonObject.get("data");
            // Created before the type check, so the list is null only on error or when "data" is
            // absent.
            mDiseaseList = new ArrayList<DiseaseInfo>();

            if (mObjList instanceof JSONArray) {

                JSONArray mArrayList = jsonObject.getJSONArray("data");
                for (int i = 0; i < mArrayList.length(); i++) {
                    JSONObject mObjItem = mArrayList.getJSONObject(i);
                    DiseaseInfo mDiseaseInfo = new DiseaseInfo();
                    mDiseaseInfo.setmStrTitle(mObjItem.getString(KEY_NAME));
                    mDiseaseInfo.setmStrId(mObjItem.getString(KEY_ID));
                    mDiseaseList.add(mDiseaseInfo);
                }
            }

        }

    }

    public ArrayList<DiseaseInfo> getmDiseaseList() {
        return mDiseaseList;
    }

    public int getmTotalPage() {
        return mTotalPage;
    }

}
