/*
 * Reads a department list into HospitalInfo objects, filling only their name and id from
 * "department_name" and "department_id". The list is null when the error code is non-zero or the
 * "data" key is missing.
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
 * @description 科室
 */
public class OfficesResponseInfo extends BaseResponseInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * These keys are instance fields rather than static constants, so each response object holds
	 * its own copies.
	 */
	private String KEY_DEPARTMENT_NAME = "department_name";
	private String KEY_DEPARTMENT_ID = "department_id";
	
	private ArrayList<HospitalInfo> mOfficesList;

	public OfficesResponseInfo(JSONObject jsonObject, Context context) throws JSONException {
		super(jsonObject, context);

		if (mErrorCode != 0) return;
		
		if (jsonObject.has("data")) {
			mOfficesList = new ArrayList<HospitalInfo>();
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject jsonData = jsonArray.getJSONObject(index);
				HospitalInfo hospitalInfo = new HospitalInfo();
				// Only name and id are set here; every other HospitalInfo field keeps its default.
				hospitalInfo.setmStrName(jsonData.getString(KEY_DEPARTMENT_NAME));
				hospitalInfo.setmStrId(jsonData.getString(KEY_DEPARTMENT_ID));
				mOfficesList.add(hospitalInfo);
			}
		}
	}

	public ArrayList<HospitalInfo> getmOfficesList() {
		return mOfficesList;
	}
}
