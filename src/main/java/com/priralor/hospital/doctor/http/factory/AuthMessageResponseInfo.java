/*
 * Turns a successful profile-information reply into one AuthMessageInfo. The inherited constructor
 * runs first. When the inherited mErrorCode is nonzero, nothing else is read and
 * getmAuthMessageInfo returns null. Otherwise seven text fields of the "data" object are copied as
 * strings. The two image fields each hold a JSON array written inside a string, and both are
 * parsed into URL lists.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.activity.register.info.AuthMessageInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取个人信息
 */
public class AuthMessageResponseInfo extends BaseResponseInfo {
    private static final long serialVersionUID = 1L;
    private final String KEY_NAME = "name";
    private final String KEY_ID_CARD = "idcard";
    private final String KEY_TITLE_NAME = "title_name";
    private final String KEY_PROFESSIONAL = "professional";
    private final String KEY_INTRODUCE = "introduce";
    private final String KEY_ID_CARD_IMAGE = "id_card_image";
    private final String KEY_TITLE_IMAGE = "title_image";
    private final String KEY_TITLE_ID = "title_id";
    private final String KEY_FIELD = "field";


    /**
     * Stays null unless a reply with error code 0 was parsed.
     */
    private AuthMessageInfo mAuthMessageInfo;

    public AuthMessageResponseInfo(JSONObject jsonObject, Context mContext) throws JSONException {

        super(jsonObject, mContext);

        if (mErrorCode != 0) {
            return;
        }

        mAuthMessageInfo = new AuthMessageInfo();

        // getJSONObject and getString throw JSONException when a key is absent, so every key read
        // here must be in the reply, and the exception leaves the constructor.
        JSONObject mObjData = jsonObject.getJSONObject("data");

        mAuthMessageInfo.setmStrName(mObjData.getString(KEY_NAME));
        mAuthMessageInfo.setmStrCard(mObjData.getString(KEY_ID_CARD));
        mAuthMessageInfo.setmStrDoctorTitle(mObjData.getString(KEY_TITLE_NAME));
        mAuthMessageInfo.setmStrDoctorTitleId(mObjData.getString(KEY_TITLE_ID));
        mAuthMessageInfo.setmStrMajor(mObjData.getString(KEY_PROFESSIONAL));
        mAuthMessageInfo.setmStrIntroduce(mObjData.getString(KEY_INTRODUCE));
        mAuthMessageInfo.setmStrGoodAt(mObjData.getString(KEY_FIELD));

        // 身份证

        String mStrCardImageUrl = mObjData.getString(KEY_ID_CARD_IMAGE);
        // No pictures yet come as null or an empty text.
        if (!mObjData.isNull(KEY_ID_CARD_IMAGE) && !mStrCardImageUrl.isEmpty()) {
            // The value is text that holds a JSON array, so "[\"a.jpg\",\"b.jpg\"]" becomes a list
            // of two URLs; malformed text throws JSONException.
            JSONArray mArrayImage = new JSONArray(mStrCardImageUrl);
            ArrayList<String> mCardUrlList = new ArrayList<String>();
            for (int i = 0; i < mArrayImage.length(); i++) {
                mCardUrlList.add(mArrayImage.getString(i));
            }
            // When the field is null or empty, this setter is never called.
            mAuthMessageInfo.setmImageCardList(mCardUrlList);
        }

        // 证件

        String mStrOtherImageUrl = mObjData.getString(KEY_TITLE_IMAGE);
        // Same handling as the ID card images. The isNull check comes after getString, so a
        // missing key still throws, while a JSON null value is skipped here instead of being
        // parsed.
        if (!mObjData.isNull(KEY_TITLE_IMAGE) && !mStrOtherImageUrl.isEmpty()) {
            JSONArray mArrayImage = new JSONArray(mStrOtherImageUrl);
            ArrayList<String> mOtherUrlList = new ArrayList<String>();
            for (int i = 0; i < mArrayImage.length(); i++) {
                mOtherUrlList.add(mArrayImage.getString(i));
            }
            mAuthMessageInfo.setmImageOtherList(mOtherUrlList);
        }

    }

    /**
     * Returns null when the reply carried a nonzero error code.
     */
    public AuthMessageInfo getmAuthMessageInfo() {
        return mAuthMessageInfo;
    }

}
