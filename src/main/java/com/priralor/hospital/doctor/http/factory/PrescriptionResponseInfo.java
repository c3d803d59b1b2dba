/*
 * Holds the reply to a prescription request. It defines no data of its own, so success or failure
 * is read from the inherited fields that the base constructor sets.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 处方
 */
public class PrescriptionResponseInfo extends BaseResponseInfo {

	private static final long serialVersionUID = 1L;

	public PrescriptionResponseInfo(JSONObject jsonObject, Context context) throws JSONException {
		super(jsonObject, context);
		if (mErrorCode != 0) return;
	}
}
