/*
 * Parses a page of patients into PatientInfo objects, turning coded fields into localized text.
 * The constructor reads the total page count, then works through each element of "data". It copies
 * id, name and avatar, maps the sex, allergy, smoking, drinking, diet and exercise codes to
 * strings through the given Context, and substitutes the home_011 text for most empty values.
 * Finally it derives a friend flag. Any missing required key throws JSONException and aborts the
 * whole page.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.library.base.utils.CommonUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.info.PatientInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 患者列表
 */
public class PatientListResponseInfo extends BaseResponseInfo {

	private static final long serialVersionUID = 1L;

	// 总页数
	private static final String KEY_PAGE_SUM = "pageSum";
	/*
	 * {"error":0,"msg":"成功","pageSum":1,"data":[{"user_id":32,"name":"张三",
	 * "user_image":"/d/file/p/2016/03-01/c41082a49ef3163a28b7639b0ab4e277.jpg",
	 * "sex":0,"allergic_type":1,"conception":"0","smoke_type":3,
	 * "drink_type":3,"food_type":3,"train_type":3,"medicine":"法律考试",
	 * "past":"1961年求分",
	 * "schedule":[{"price":"0","schedule":"图文咨询","schedule_date"
	 * :"2016-02-29"},{"price":"13","schedule":"出门诊","schedule_date":"2016-02-29"
	 * }]}]}
	 */
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_NAME = "name";
	private static final String KEY_USER_IMAGE = "user_image";
	private static final String KEY_SEX = "sex";
	private static final String KEY_ALLERGIC_TYPE = "allergic_type";
	private static final String KEY_SMOKE_TYPE = "smoke_type";
	private static final String KEY_DRINK_TYPE = "drink_type";
	private static final String KEY_FOOD_TYPE = "food_type";
	private static final String KEY_TRAIN_TYPE = "train_type";
	private static final String KEY_MEDICINE = "medicine";
	private static final String KEY_PAST = "past";
	private static final String KEY_IS_FRIEND = "isFriend";

	/**
	 * Left at 0 when the reply carries an error.
	 */
	private int mTotalPage = 0;
	private ArrayList<PatientInfo> mPatientList;

	public PatientListResponseInfo(JSONObject jsonObject, Context context) throws JSONException {
		super(jsonObject, context);

		if (mErrorCode != 0) return;

		// pageSum is required on success and is read before "data" is checked, so its absence
		// throws even when patients are present.
		mTotalPage = CommonUtils.convertInt(jsonObject.getString(KEY_PAGE_SUM));
		if (jsonObject.has("data")) {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			JSONObject jsonData = null;
			mPatientList = new ArrayList<PatientInfo>();
			for (int index = 0; index < jsonArray.length(); index++) {
				jsonData = jsonArray.getJSONObject(index);
				PatientInfo patientInfo = new PatientInfo();
				patientInfo.setmStrPatientId(jsonData.getString(KEY_USER_ID));
				patientInfo.setmStrName(jsonData.getString(KEY_NAME));
				patientInfo.setmStrAvatar(jsonData.getString(KEY_USER_IMAGE));
				// sex
				String strSex = jsonData.getString(KEY_SEX);
				// Only "0" and "1" are mapped. Any other code, including an empty string, is
				// stored unchanged, because sex has no home_011 fallback, unlike the coded fields
				// below.
				if (CommonUtils.isEqual(strSex, "0")) {
					strSex = context.getString(R.string.register_009);
				} else if (CommonUtils.isEqual(strSex, "1")) {
					strSex = context.getString(R.string.register_010);
				}
				patientInfo.setmStrSex(strSex);
				// allergic type
				String strAllergicType = jsonData.getString(KEY_ALLERGIC_TYPE);
				// Codes "0" and "1" map to fixed strings, an empty value maps to home_011, and any
				// other code, for example "3", passes through exactly as sent.
				if (CommonUtils.isEqual(strAllergicType, "0")) {
					strAllergicType = context.getString(R.string.patient_013);
				} else if (CommonUtils.isEqual(strAllergicType, "1")) {
					strAllergicType = context.getString(R.string.patient_014);
				} else if (CommonUtils.isStrEmpty(strAllergicType)) {
					strAllergicType = context.getString(R.string.home_011);
				}
				patientInfo.setmStrAllergic(strAllergicType);
				// smoke type
				String strSmokeType = jsonData.getString(KEY_SMOKE_TYPE);
				// Three codes are recognised here. patient_015 is also used for drinking code "0",
				// so both fields show the same text for that code.
				if (CommonUtils.isEqual(strSmokeType, "0")) {
					strSmokeType = context.getString(R.string.patient_015);
				} else if (CommonUtils.isEqual(strSmokeType, "1")) {
					strSmokeType = context.getString(R.string.patient_016);
				} else if (CommonUtils.isEqual(strSmokeType, "2")) {
					strSmokeType = context.getString(R.string.patient_017);
				} else if (CommonUtils.isStrEmpty(strSmokeType)) {
					strSmokeType = context.getString(R.string.home_011);
				}
				patientInfo.setmStrSmoke(strSmokeType);
				// drink type
				String strDrinkType = jsonData.getString(KEY_DRINK_TYPE);
				// Code "1" reuses patient_018, the same string the exercise field uses for its own
				// code "1".
				if (CommonUtils.isEqual(strDrinkType, "0")) {
					strDrinkType = context.getString(R.string.patient_015);
				} else if (CommonUtils.isEqual(strDrinkType, "1")) {
					strDrinkType = context.getString(R.string.patient_018);
				} else if (CommonUtils.isEqual(strDrinkType, "2")) {
					strDrinkType = context.getString(R.string.patient_019);
				} else if (CommonUtils.isStrEmpty(strDrinkType)) {
					strDrinkType = context.getString(R.string.home_011);
				}
				patientInfo.setmStrDrink(strDrinkType);
				// food type
				String strFoodType = jsonData.getString(KEY_FOOD_TYPE);
				// Diet has its own three strings: for example, code "2" becomes patient_022, while
				// an unknown code such as "5" stays "5".
				if (CommonUtils.isEqual(strFoodType, "0")) {
					strFoodType = context.getString(R.string.patient_020);
				} else if (CommonUtils.isEqual(strFoodType, "1")) {
					strFoodType = context.getString(R.string.patient_021);
				} else if (CommonUtils.isEqual(strFoodType, "2")) {
					strFoodType = context.getString(R.string.patient_022);
				} else if (CommonUtils.isStrEmpty(strFoodType)) {
					strFoodType = context.getString(R.string.home_011);
				}
				patientInfo.setmStrDiet(strFoodType);
				// train type
				String strTrainType = jsonData.getString(KEY_TRAIN_TYPE);
				// Exercise has only two codes, so a value of "2" passes through unchanged.
				if (CommonUtils.isEqual(strTrainType, "0")) {
					strTrainType = context.getString(R.string.patient_023);
				} else if (CommonUtils.isEqual(strTrainType, "1")) {
					strTrainType = context.getString(R.string.patient_018);
				} else if (CommonUtils.isStrEmpty(strTrainType)) {
					strTrainType = context.getString(R.string.home_011);
				}
				patientInfo.setmStrExercise(strTrainType);
				// past
				String strPast = jsonData.getString(KEY_PAST);
				// The free-text history is kept as sent unless it is empty, in which case it
				// becomes the home_011 text.
				if (CommonUtils.isStrEmpty(strPast)) {
					strPast = context.getString(R.string.home_011);
				}
				patientInfo.setmStrOther(strPast);
				// medicine
				if (jsonData.has(KEY_MEDICINE)) patientInfo.setmStrMedicine(jsonData.getString(KEY_MEDICINE));
				// isFriend
				String strIsFriend = jsonData.getString(KEY_IS_FRIEND);
				// Unlike the optional medicine key just above, isFriend is required. Only the
				// exact string "0" gives false, so "1", "2" or "false" all give true.
				if (CommonUtils.isEqual(strIsFriend, "0")) {
					patientInfo.setIsFriend(false);
				} else {
					patientInfo.setIsFriend(true);
				}

				mPatientList.add(patientInfo);
			}
		}
	}

	public ArrayList<PatientInfo> getmPatientList() {
		return mPatientList;
	}

	public int getmTotalPage() {
		return mTotalPage;
	}
}
