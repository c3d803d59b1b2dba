/*
 * Represents the response to adding a case, carrying only the envelope read by BaseResponseInfo;
 * there is no payload, so the error-code check has nothing to skip.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 新增病例
 */
public class UserCaseAddResponseInfo extends BaseResponseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * @param json Json数据
     * @param context 上下文
     * @throws JSONException JSON异常
     */
    public UserCaseAddResponseInfo(JSONObject json, Context context) throws JSONException {
        super(json, context);
        
        if (0 != mErrorCode) {
            return;
        }
        
    }

}
