/*
 * Parses the prescribing-hospital reply into two levels: a list of RecipeHospitalInfo, each
 * holding its own list of RecipeDepartmentInfo. The outer loop reads the hospital id and name, and
 * the inner loop reads each department's id, name and doctor type. The finished department list is
 * attached before the hospital is added, and getmHospitalList returns the result, which is null
 * after an error.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.activity.patient.info.RecipeDepartmentInfo;
import com.priralor.hospital.doctor.activity.patient.info.RecipeHospitalInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 处方医院
 */
public class RecipeHospitalResponseInfo extends BaseResponseInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * data:
	 *            [{"hospital_id":"1","hospital_name":"医院名称","department_list":[
	 *            {"department_id":3,"department_name":"科室名称","doctor_type": "2"
	 *            }...]}...]
	 */
	private String KEY_HOSPITAL_ID = "hospital_id";
	private String KEY_HOSPITAL_NAME = "hospital_name";
	private String KEY_DEPARTMENT_LIST = "department_list";
	private String KEY_DEPARTMENT_ID = "department_id";
	private String KEY_DEPARTMENT_NAME = "department_name";
	private String KEY_DOCTOR_TYPE = "doctor_type";
	
	private ArrayList<RecipeHospitalInfo> mHospitalList;

	public RecipeHospitalResponseInfo(JSONObject jsonObject, Context context) throws JSONException {
		super(jsonObject, context);
		if (mErrorCode != 0) return;

		// Unlike the other list replies, this one does not check for "data" with has(), so a
		// successful reply without it throws JSONException from getJSONArray.
		mHospitalList = new ArrayList<RecipeHospitalInfo>();
		JSONArray jsonHospitalList = jsonObject.getJSONArray("data");
		for (int index = 0; index < jsonHospitalList.length(); index++) {
			JSONObject jsonHospital = jsonHospitalList.getJSONObject(index);
			RecipeHospitalInfo hospitalInfo = new RecipeHospitalInfo();
			hospitalInfo.setmStrHospitalId(jsonHospital.getString(KEY_HOSPITAL_ID));
			hospitalInfo.setmStrHospitalName(jsonHospital.getString(KEY_HOSPITAL_NAME));
			// A fresh department list is created for each hospital, so no two hospitals share
			// department entries.
			ArrayList<RecipeDepartmentInfo> departmentInfos = new ArrayList<RecipeDepartmentInfo>();
			// department_list is required on every hospital. An empty array yields a hospital with
			// an empty, non-null department list.
			JSONArray jsonDepartmentList = jsonHospital.getJSONArray(KEY_DEPARTMENT_LIST);
			for (int index2 = 0; index2 < jsonDepartmentList.length(); index2++) {
				JSONObject jsonDepartment = jsonDepartmentList.getJSONObject(index2);
				RecipeDepartmentInfo departmentInfo = new RecipeDepartmentInfo();
				departmentInfo.setmStrDepartmentId(jsonDepartment.getString(KEY_DEPARTMENT_ID));
				departmentInfo.setmStrDepartmentName(jsonDepartment.getString(KEY_DEPARTMENT_NAME));
				// doctor_type is kept as a string, so a numeric 2 from the server is stored as
				// "2".
				departmentInfo.setmStrDoctorType(jsonDepartment.getString(KEY_DOCTOR_TYPE));
				departmentInfos.add(departmentInfo);
			}
			hospitalInfo.setmDepartmentList(departmentInfos);
			mHospitalList.add(hospitalInfo);
		}
	}

	public ArrayList<RecipeHospitalInfo> getmHospitalList() {
		return mHospitalList;
	}
}
