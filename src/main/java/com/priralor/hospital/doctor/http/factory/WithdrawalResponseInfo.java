/*
 * Holds nothing beyond BaseResponseInfo. The constructor runs the base constructor and returns
 * whatever the error code, so callers rely on inherited state alone.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalResponseInfo extends BaseResponseInfo{

	private static final long serialVersionUID = 1L;

	public WithdrawalResponseInfo(JSONObject result, Context context) throws JSONException {
		super(result, context);

		if (mErrorCode != 0) {
			return;
		}

	}

}
