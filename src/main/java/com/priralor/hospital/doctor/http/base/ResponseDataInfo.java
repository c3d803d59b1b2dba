/*
 * Holds the parsed result of one reply: the data, the error code and the message. mResultData is
 * typed Object, so a reader must check its type with instanceof or a cast. The code is 0 on
 * success, and in that case the message field carries the new token.
 */
package com.priralor.hospital.doctor.http.base;

/**
 * 一次应答的解析结果：数据、错误码、错误信息（成功时为新token）
 */
public class ResponseDataInfo {

    //解析后的应答对象
    private Object mResultData;
    //错误码，0为成功
    private int mErrorCode;
    //错误信息
    private String mErrorMsg;

    public Object getmResultData() {
        return mResultData;
    }

    public void setmResultData(Object mResultData) {
        this.mResultData = mResultData;
    }

    public int getmErrorCode() {
        return mErrorCode;
    }

    public void setmErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public String getmErrorMsg() {
        return mErrorMsg;
    }

    public void setmErrorMsg(String mErrorMsg) {
        this.mErrorMsg = mErrorMsg;
    }
}
