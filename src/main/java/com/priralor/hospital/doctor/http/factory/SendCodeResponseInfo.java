/*
 * Holds only the envelope read by BaseResponseInfo; a send-code response has no payload, so after
 * the error-code check there is nothing left to parse.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 发送验证码
 */
public class SendCodeResponseInfo extends BaseResponseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * @param json Json数据
     * @param context 上下文
     * @throws JSONException JSON异常
     */
    public SendCodeResponseInfo(JSONObject json, Context context) throws JSONException {
        super(json, context);
        
        if (0 != mErrorCode) {
            return;
        }
    }

}
