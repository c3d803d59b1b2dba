/*
 * Carries no payload of its own. Beyond the base constructor nothing is parsed, so only inherited
 * fields such as the error code mean anything.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPhoneResponseInfo extends BaseResponseInfo{

	private static final long serialVersionUID = 1L;

	public UserPhoneResponseInfo(JSONObject result, Context context) throws JSONException {
		super(result, context);

		if (mErrorCode != 0) {
			return;
		}

	}

}
