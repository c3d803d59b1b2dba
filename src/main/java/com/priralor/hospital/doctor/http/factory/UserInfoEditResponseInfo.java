/*
 * Adds no data to BaseResponseInfo. The constructor only runs the base constructor, so callers
 * check inherited state such as the error code.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoEditResponseInfo extends BaseResponseInfo{

	private static final long serialVersionUID = 1L;

	public UserInfoEditResponseInfo(JSONObject result, Context context) throws JSONException {
		super(result, context);

		if (mErrorCode != 0) {
			return;
		}

	}

}
