/*
 * Builds a UserInfo from the "data" object of a successful reply, copying profile, contact,
 * location, body-measure and habit fields one by one. A nonzero inherited error code makes the
 * constructor return before "data" is read, and getmUserInfo then returns null.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.library.base.utils.CommonUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.info.UserInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResponseInfo extends BaseResponseInfo{

	private static final long serialVersionUID = 1L;

	/**
	 * Keys of the "data" object. Every key except "auth_status" is read without a has() check, so
	 * a reply missing any of them makes the constructor throw JSONException.
	 */
	private static final String KEY_USER_NAME = "user_name";
	private static final String KEY_HOSPITAL_NAME = "hospital_name";
	private static final String KEY_USER_IMAGE = "user_image";
	private static final String KEY_INTRODUCE = "introduce";
	private static final String KEY_FIELD = "field";
	private static final String KEY_NAME = "name";
	private static final String KEY_SEX = "sex";
	private static final String KEY_AGE = "age";
	private static final String KEY_PHONE = "phone";
	private static final String KEY_IDCARD = "idcard";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_NATION = "nation";
	private static final String KEY_PROVINCE = "province_id";
	private static final String KEY_CITY = "city_id";
	private static final String KEY_AREA = "area_id";
	private static final String KEY_ADDRESS = "address";
	private static final String KEY_HEIGHT = "height";
	private static final String KEY_WEIGHT = "weight";
	private static final String KEY_ALLERGIC_TYPE = "allergic_type";
	private static final String KEY_SMOKE_TYPE = "smoke_type";
	private static final String KEY_DRINK_TYPE = "drink_type";
	private static final String KEY_FOOD_TYPE = "food_type";
	private static final String KEY_TRAIN_TYPE = "train_type";
	private static final String KEY_PAST = "past";
	private static final String KEY_AUTH_STATUS = "auth_status";

	/**
	 * Null when the constructor returns early on a nonzero error code.
	 */
	private UserInfo mUserInfo;


	public UserInfoResponseInfo(JSONObject result, Context context) throws JSONException {
		super(result, context);

		// An error reply therefore parses without any "data" object.
		if (mErrorCode != 0) {
			return;
		}

		JSONObject object = result.getJSONObject("data");

        mUserInfo = new UserInfo();
        mUserInfo.setStrUserName(object.getString(KEY_USER_NAME));
        mUserInfo.setStrHospitalName(object.getString(KEY_HOSPITAL_NAME));
        mUserInfo.setStrUserImage(object.getString(KEY_USER_IMAGE));
        mUserInfo.setStrIntroduce(object.getString(KEY_INTRODUCE));
        mUserInfo.setStrField(object.getString(KEY_FIELD));
        mUserInfo.setStrName(object.getString(KEY_NAME));
        // Sex codes "0" and "1" become the localized register_009 and register_010 strings, the
        // same mapping the case-detail replies use. Any other code is stored as sent.
        String strSex = object.getString(KEY_SEX);
        if(CommonUtils.isEqual(strSex, "0")) {
            strSex = context.getString(R.string.register_009);
        } else if(CommonUtils.isEqual(strSex, "1")) {
            strSex = context.getString(R.string.register_010);
        }
        mUserInfo.setStrSex(strSex);
        mUserInfo.setStrAge(object.getString(KEY_AGE));
        mUserInfo.setStrPhone(object.getString(KEY_PHONE));
        mUserInfo.setStrCdCard(object.getString(KEY_IDCARD));
        mUserInfo.setStrEmail(object.getString(KEY_EMAIL));
        mUserInfo.setStrNation(object.getString(KEY_NATION));
        // Province, city and area are stored as the raw id values from the reply; no lookup to
        // names happens here.
        mUserInfo.setStrProvince(object.getString(KEY_PROVINCE));
        mUserInfo.setStrCity(object.getString(KEY_CITY));
        mUserInfo.setStrArea(object.getString(KEY_AREA));
        mUserInfo.setStrAddress(object.getString(KEY_ADDRESS));
        // Height, weight and the habit fields are kept as strings, with no parsing or range check.
        mUserInfo.setStrHeight(object.getString(KEY_HEIGHT));
        mUserInfo.setStrWeight(object.getString(KEY_WEIGHT));
        mUserInfo.setStrAllergicType(object.getString(KEY_ALLERGIC_TYPE));
        mUserInfo.setStrSmokeType(object.getString(KEY_SMOKE_TYPE));
        mUserInfo.setStrDrinkType(object.getString(KEY_DRINK_TYPE));
        mUserInfo.setStrFoodType(object.getString(KEY_FOOD_TYPE));
        mUserInfo.setStrTrainType(object.getString(KEY_TRAIN_TYPE));
        mUserInfo.setStrPast(object.getString(KEY_PAST));

		// auth_status is the only optional key. When it is missing, setStrAuthStatus is never
		// called.
		if(object.has(KEY_AUTH_STATUS)) {
			mUserInfo.setStrAuthStatus(object.getString(KEY_AUTH_STATUS));
		}
	}

	/**
	 * Returns null after an error reply.
	 */
	public UserInfo getmUserInfo() {
		return mUserInfo;
	}

}
