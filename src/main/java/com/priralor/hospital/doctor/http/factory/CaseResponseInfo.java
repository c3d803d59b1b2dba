/*
 * Reads a billing summary made of three totals from the "data" object and a detailList array of
 * entries. Each entry becomes a CaseDetailInfo, and all of them are attached to a single CaseInfo.
 * Parsing is skipped when the inherited mErrorCode is nonzero, which leaves getCaseInfo returning
 * null.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.activity.personal.info.CaseDetailInfo;
import com.priralor.hospital.doctor.activity.personal.info.CaseInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseResponseInfo extends BaseResponseInfo {
    private static final long serialVersionUID = 1L;

    private String KEY_TOTAL = "total";
    private String KEY_PAY_TOTAL = "payed_total";
    private String KEY_UNPAY_TOTAL = "unpayed_total";
    private String KEY_DETAIL_LIST = "detailList";
    private String KEY_NAME = "name";
    private String KEY_MONEY = "money";
    private String KEY_PAY_TIME = "pay_time";


    private CaseInfo mCaseInfo;

    public CaseResponseInfo(JSONObject jsonObject, Context mContext) throws JSONException {
        super(jsonObject, mContext);

        if (mErrorCode != 0) {
            return;
        }

        mCaseInfo = new CaseInfo();

        JSONObject mObjData = jsonObject.getJSONObject("data");
        // Totals are stored as the reply's text with no numeric conversion; getString also turns a
        // JSON number into its text form.
        mCaseInfo.setmTotalMoney(mObjData.getString(KEY_TOTAL));
        mCaseInfo.setmPayMoney(mObjData.getString(KEY_PAY_TOTAL));
        mCaseInfo.setmUnPayMoney(mObjData.getString(KEY_UNPAY_TOTAL));


        // detailList is required, and an empty array gives an empty detail list rather than none.
        JSONArray mArrayList = mObjData.getJSONArray(KEY_DETAIL_LIST);

        ArrayList<CaseDetailInfo> mCaseDetailList = new ArrayList<CaseDetailInfo>();

        for (int i = 0; i < mArrayList.length(); i++) {
            CaseDetailInfo mInfo = new CaseDetailInfo();

            JSONObject mObjDetail = mArrayList.getJSONObject(i);
            mInfo.setmStrName(mObjDetail.getString(KEY_NAME));
            mInfo.setmStrMoney(mObjDetail.getString(KEY_MONEY));
            mInfo.setmStrPayTime(mObjDetail.getString(KEY_PAY_TIME));
            mCaseDetailList.add(mInfo);
        }
        // Attached only after every entry has been parsed; a bad entry throws out of the
        // constructor before this point.
        mCaseInfo.setmCaseDetailList(mCaseDetailList);

    }

    public CaseInfo getCaseInfo() {
        return mCaseInfo;
    }
}
