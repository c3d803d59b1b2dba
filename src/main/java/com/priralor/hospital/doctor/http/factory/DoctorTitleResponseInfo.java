/*
 * Parses the list of doctor titles into HospitalInfo objects. Each object takes its name from
 * title_name and its id from title_id.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.activity.register.info.HospitalInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorTitleResponseInfo extends BaseResponseInfo {
    private static final long serialVersionUID = 1L;

    private String KEY_TITLE_NAME = "title_name";
    private String KEY_TITLE_ID = "title_id";

    /**
     * Null when mErrorCode is nonzero or "data" is absent; empty when "data" is an empty array.
     */
    private ArrayList<HospitalInfo> mDoctorTitleList;

    public DoctorTitleResponseInfo(JSONObject jsonObject, Context mContext) throws JSONException {
        super(jsonObject, mContext);

        if (mErrorCode != 0) {
            return;
        }
        if (jsonObject.has("data")) {
            mDoctorTitleList = new ArrayList<HospitalInfo>();
            // Here "data" must be an array; any other value makes getJSONArray throw
            // JSONException.
            JSONArray mArrayList = jsonObject.getJSONArray("data");
            for (int i = 0; i < mArrayList.length(); i++) {
                JSONObject mObjItem = mArrayList.getJSONObject(i);
                HospitalInfo mDoctorTitleInfo = new HospitalInfo();
                mDoctorTitleInfo.setmStrName(mObjItem.getString(KEY_TITLE_NAME));
                mDoctorTitleInfo.setmStrId(mObjItem.getString(KEY_TITLE_ID));
                mDoctorTitleList.add(mDoctorTitleInfo);
            }

        }

    }

    public ArrayList<HospitalInfo> getmDoctorTitleList() {
        return mDoctorTitleList;
    }

}
