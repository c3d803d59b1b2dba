/*
 * Parses the logout reply without adding any fields, so callers can only inspect what the base
 * constructor stores, such as mErrorCode.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 退出
 */
public class LogoutResponseInfo extends BaseResponseInfo {

	private static final long serialVersionUID = 1L;

	public LogoutResponseInfo(JSONObject jsonObject, Context context) throws JSONException {
		super(jsonObject, context);
		if (mErrorCode != 0) return;
	}
}
