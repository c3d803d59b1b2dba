/*
 * Turns a server reply into a list of HospitalInfo objects, one for each element of the "data"
 * array. The base constructor runs first. Only when the inherited mErrorCode is 0 does this class
 * read the six keys below from each element. Callers then get the result through getmHospitalList.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.activity.register.info.HospitalInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 医院列表
 */
public class HospitalListResponseInfo extends BaseResponseInfo {

	private static final long serialVersionUID = 1L;
	
	private static final String KEY_HOSPITAL_ID = "hospital_id";
	private static final String KEY_HOSPITAL_NAME = "hospital_name";
	private static final String KEY_HOSPITAL_LOGO = "hospital_image";
	private static final String KEY_HOSPITAL_PHONE = "hospital_phone";
	private static final String KEY_HOSPITAL_ADDRESS = "hospital_address";
	private static final String KEY_HOSPITAL_INTRODUCTION = "hospital_introduction";
	
	// 医院列表
	private ArrayList<HospitalInfo> mHospitalList;

	public HospitalListResponseInfo(JSONObject jsonObject, Context context) throws JSONException {
		super(jsonObject, context);
		
		// A non-zero error code returns before the list is created, so mHospitalList stays null
		// and the getter returns null.
		if (mErrorCode != 0) return;
		
		// Without a "data" key the list also stays null, while an empty array gives an empty,
		// non-null list.
		if (jsonObject.has("data")) {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			JSONObject jsonData = null;
			mHospitalList = new ArrayList<HospitalInfo>();
			for (int index = 0; index < jsonArray.length(); index++) {
				jsonData = jsonArray.getJSONObject(index);
				HospitalInfo hospitalInfo = new HospitalInfo();
				// getString throws JSONException when any of the six keys is missing from an
				// element, which aborts the whole constructor rather than skipping that element.
				hospitalInfo.setmStrId(jsonData.getString(KEY_HOSPITAL_ID));
				hospitalInfo.setmStrName(jsonData.getString(KEY_HOSPITAL_NAME));
				hospitalInfo.setmStrImageLogo(jsonData.getString(KEY_HOSPITAL_LOGO));
				hospitalInfo.setmStrPhone(jsonData.getString(KEY_HOSPITAL_PHONE));
				hospitalInfo.setmStrAddress(jsonData.getString(KEY_HOSPITAL_ADDRESS));
				hospitalInfo.setmStrDescribe(jsonData.getString(KEY_HOSPITAL_INTRODUCTION));
				mHospitalList.add(hospitalInfo);
			}
		}
	}

	public ArrayList<HospitalInfo> getmHospitalList() {
		return mHospitalList;
	}
}
