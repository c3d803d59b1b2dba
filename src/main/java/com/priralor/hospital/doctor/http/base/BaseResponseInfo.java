/*
 * Reads the shared errCode and errMsg fields of a JSON response object and exposes them as an
 * error code and a message.
 */
package com.priralor.hospital.doctor.http.base;

import android.content.Context;

import com.library.base.utils.CommonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    protected static final String KEY_ERROR_CODE = "errCode";

    protected static final String KEY_ERROR_MESSAGE = "errMsg";

    protected static final String KEY_DATA = "data";

    /**
     * 响应结果错误代码
     */
    protected int mErrorCode = 0;

    private String mStrErrorMessage = null;

    /**
     * Both keys must be present, because getString throws JSONException when either is missing.
     * errCode is read as a string and converted with CommonUtils.convertInt.
     */
    public BaseResponseInfo(JSONObject jsonObject, Context context) throws JSONException {
        mErrorCode = CommonUtils.convertInt(jsonObject.getString(KEY_ERROR_CODE));
        mStrErrorMessage = jsonObject.getString(KEY_ERROR_MESSAGE);
    }

    public int getmErrorCode() {
        return mErrorCode;
    }

    public String getmStrErrorMessage() {
        return mStrErrorMessage;
    }

}
