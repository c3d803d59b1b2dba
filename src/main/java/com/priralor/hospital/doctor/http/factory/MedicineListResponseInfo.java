/*
 * Parses one page of a medicine listing: the total page count from "pageSum" and a list of
 * MedicineInfo built from the "data" array. Nine keys are required on every element, while
 * "number" is optional and read only when present. Both getters return the values as a successful
 * parse left them, or their defaults after an error.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.library.base.utils.CommonUtils;
import com.priralor.hospital.doctor.activity.patient.info.MedicineInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 药品列表
 */
public class MedicineListResponseInfo extends BaseResponseInfo {

	private static final long serialVersionUID = 1L;
	
	/**
	 * <pre>
	 *  cpmc:产品名称
	 *  pzwh:批准文号
	 *  pzrq:批准日期
	 *  id:药品id
	 *  jx:剂型
	 *  gg:规格
	 *  scdw:生产单位
	 *  scdz:生产地址
	 *  cplb:类别
	 * </pre>
	 */
	private static final String KEY_NAME = "cpmc";
	private static final String KEY_LOGO = "pzwh";
	private static final String KEY_DATE = "pzrq";
	private static final String KEY_ID = "id";
	private static final String KEY_JX = "jx";
	private static final String KEY_GG = "gg";
	private static final String KEY_SCDW = "scdw";
	private static final String KEY_SC_ADDRESS = "scdz";
	private static final String KEY_CP_TYPE = "cplb";
	private static final String KEY_NUMBER = "number";
	
	private static final String KEY_PAGE_SUM = "pageSum";
	
	/**
	 * Stays 0 when the reply carries an error, since the constructor returns before pageSum is
	 * read.
	 */
	private int mTotalPage = 0;
	private ArrayList<MedicineInfo> mMedicineList;

	public MedicineListResponseInfo(JSONObject jsonObject, Context context) throws JSONException {
		super(jsonObject, context);

		if (mErrorCode != 0) return;

		// pageSum is read before the "data" check, so a successful reply without pageSum throws
		// JSONException even when "data" is present.
		mTotalPage = CommonUtils.convertInt(jsonObject.getString(KEY_PAGE_SUM));
		
		if (jsonObject.has("data")) {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			JSONObject jsonData = null;
			mMedicineList = new ArrayList<MedicineInfo>();
			for (int index = 0; index < jsonArray.length(); index++) {
				jsonData = jsonArray.getJSONObject(index);
				MedicineInfo medicineInfo = new MedicineInfo();
				// Each required getString throws JSONException when its key is absent, so one
				// incomplete element discards the whole page.
				medicineInfo.setmStrMedicineName(jsonData.getString(KEY_NAME));
				medicineInfo.setmStrImageLogo(jsonData.getString(KEY_LOGO));
				medicineInfo.setmStrMedicineId(jsonData.getString(KEY_ID));
				medicineInfo.setmStrJX(jsonData.getString(KEY_JX));
				medicineInfo.setmStrGG(jsonData.getString(KEY_GG));
				medicineInfo.setmStrSCDW(jsonData.getString(KEY_SCDW));
				medicineInfo.setmStrSCAddress(jsonData.getString(KEY_SC_ADDRESS));
				medicineInfo.setmStrCPType(jsonData.getString(KEY_CP_TYPE));
				medicineInfo.setmStrDate(jsonData.getString(KEY_DATE));
				// Without "number" the inventory setter is never called, leaving whatever default
				// MedicineInfo holds.
				if (jsonData.has(KEY_NUMBER)) medicineInfo.setmStrInventory(jsonData.getString(KEY_NUMBER));
				mMedicineList.add(medicineInfo);
			}
		}
	}

	public int getmTotalPage() {
		return mTotalPage;
	}

	public ArrayList<MedicineInfo> getmMedicineList() {
		return mMedicineList;
	}
}
