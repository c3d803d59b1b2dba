/*
 * Wraps a reply that has no payload to read; after the inherited constructor it only returns early
 * when the inherited mErrorCode is nonzero.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthResponseInfo extends BaseResponseInfo {
    private static final long serialVersionUID = 1L;

    public AuthResponseInfo(JSONObject jsonObject, Context mContext) throws JSONException {

        super(jsonObject, mContext);

        if (mErrorCode != 0) {
            return;
        }

    }

}
