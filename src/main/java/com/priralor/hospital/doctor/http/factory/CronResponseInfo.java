package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CronResponseInfo extends BaseResponseInfo {
    private static final long serialVersionUID = 1L;

    /**
     * Only the error code from the base class matters. There is no payload to parse.
     */
    public CronResponseInfo(JSONObject jsonObject, Context mContext) throws JSONException {
        super(jsonObject, mContext);

        if (mErrorCode != 0) {
            return;
        }


    }

}
