/*
 * Maps a numeric error code to a user-facing message from string resources; code 1000 and every
 * other code resolve to the same error_code_1000 string.
 */
package com.priralor.hospital.doctor.http.base;

import android.content.Context;

import com.priralor.hospital.doctor.R;

/**
 * 错误码处理
 */

public class ErrorCodeUtils {

    private static final int RESULT_ERROR_1000 = 1000;


    /**
     * context must be non-null, since both branches call context.getString.
     */
    public static String getErrorMessage(int errorCode, Context context) {

        String strMsg = null;
        switch (errorCode) {

            case RESULT_ERROR_1000:
                strMsg = context.getString(R.string.error_code_1000);
                break;
            default:
                strMsg = context.getString(R.string.error_code_1000);
                break;
        }
        return strMsg;

    }

}
