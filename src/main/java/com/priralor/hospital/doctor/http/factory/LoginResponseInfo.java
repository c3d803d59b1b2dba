/*
 * Reads the login reply: a top-level token and, from the nested "data" object, a user id and a
 * second token, each exposed through its own getter.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 登录返回解析结果
 */
public class LoginResponseInfo extends BaseResponseInfo {

	private static final long serialVersionUID = 1L;

	// {"error":0,"msg":"成功","token":"<TOKEN>",
	// "data":{"user_id":"<USER_ID>","token":"<WY_TOKEN>"}}
	
	private String KEY_TOKEN = "token";
	private String KEY_USER_ID = "user_id";
	
	// 用户id
	private String mStrWYUserId;
	// 网易云token
	private String mStrWYToken;
	// token码
	private String mStrToken;
	
	public LoginResponseInfo(JSONObject jsonObject, Context context) throws JSONException {
		super(jsonObject, context);
		if (mErrorCode != 0) return;
		// 解析
		mStrToken = jsonObject.getString(KEY_TOKEN);
		JSONObject jsonData = jsonObject.getJSONObject("data");
		mStrWYUserId = jsonData.getString(KEY_USER_ID);
		// KEY_TOKEN is read twice, once on the top-level object for mStrToken and once inside
		// "data" for mStrWYToken, so the two values come from different levels of the reply.
		mStrWYToken = jsonData.getString(KEY_TOKEN);
	}

	public String getmStrWYUserId() {
		return mStrWYUserId;
	}

	public String getmStrWYToken() {
		return mStrWYToken;
	}

	public String getmStrToken() {
		return mStrToken;
	}
}
