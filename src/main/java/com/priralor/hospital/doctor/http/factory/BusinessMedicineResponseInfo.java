/*
 * Parses one page of a medicine list reply. A nonzero inherited mErrorCode stops parsing after the
 * inherited constructor. Otherwise the page count comes from the top-level pageSum. Each object in
 * the top-level "data" array becomes a BusinessMedicinalInfo, kept in reply order.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.library.base.utils.CommonUtils;
import com.priralor.hospital.doctor.activity.home.info.BusinessMedicinalInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：药物
 */
public class BusinessMedicineResponseInfo extends BaseResponseInfo {
    private static final long serialVersionUID = 1L;
    /**
     * Stays 0 when the reply had an error code.
     */
    private int mTotalPage = 0;
    private static final String KEY_PAGE_SUM = "pageSum";
    private static final String KEY_NAME = "name";
    private static final String KEY_ENTERPRISE = "enterprise";
    private static final String KEY_ID = "id";
    private static final String KEY_SPECS = "specs";
    private static final String KEY_HIT_COUNT = "hit_count";
    private static final String KEY_IS_COOPERATE = "is_cooperate";

    /**
     * Null on error or when the reply has no "data" key; an empty array gives an empty list.
     */
    private ArrayList<BusinessMedicinalInfo> mMedicineList;

    public BusinessMedicineResponseInfo(JSONObject jsonObject, Context mContext) throws JSONException {
        super(jsonObject, mContext);

        if (mErrorCode != 0) {
            return;
        }

        // pageSum sits beside "data" at the top level, not inside it, and it must be present,
        // because getString throws when the key is missing.
        mTotalPage = CommonUtils.convertInt(jsonObject.getString(KEY_PAGE_SUM));

        if (jsonObject.has("data")) {
            JSONArray mJsonArray = jsonObject.getJSONArray("data");

            mMedicineList = new ArrayList<BusinessMedicinalInfo>();

            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject mObj = mJsonArray.getJSONObject(i);
                BusinessMedicinalInfo mInfo = new BusinessMedicinalInfo();
                mInfo.setmName(mObj.getString(KEY_NAME));
                mInfo.setmEnterprise(mObj.getString(KEY_ENTERPRISE));
                mInfo.setmId(mObj.getString(KEY_ID));
                mInfo.setmSpecs(mObj.getString(KEY_SPECS));
                // hit_count is kept as text and not converted to a number.
                mInfo.setmHitCount(mObj.getString(KEY_HIT_COUNT));
                // is_cooperate is the only optional key per item; when it is absent its setter is
                // not called, while any other missing key throws JSONException.
                if (mObj.has(KEY_IS_COOPERATE)) {
                    mInfo.setmIsCooperate(mObj.getString(KEY_IS_COOPERATE));
                }
                mMedicineList.add(mInfo);
            }
        }
    }

    public int getmTotalPage() {
        return mTotalPage;
    }

    public ArrayList<BusinessMedicinalInfo> getmMedicineList() {
        return mMedicineList;
    }

}
