/*
 * Turns the friend list reply into FriendsInfo objects, one per item of the top-level "data"
 * array, in reply order. Nothing is read when the inherited mErrorCode is nonzero.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.library.base.utils.CommonUtils;
import com.priralor.hospital.doctor.activity.circle.info.FriendsInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取列表
 */
public class FriendListResponseInfo extends BaseResponseInfo {
    private static final long serialVersionUID = 1L;
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_FRIEND_TYPE = "friend_type";
    private static final String KEY_USER_NAME = "name";
    private static final String KEY_HOSPITAL_NAME = "hospital_name";
    private static final String KEY_USER_IMAGE = "user_image";

    /**
     * Null on error or when there is no "data" key.
     */
    private ArrayList<FriendsInfo> mFriendList;

    public FriendListResponseInfo(JSONObject jsonObject, Context mContext) throws JSONException {
        super(jsonObject, mContext);

        if (mErrorCode != 0) {
            return;
        }

        if (jsonObject.has("data")) {
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            mFriendList = new ArrayList<FriendsInfo>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonItem = jsonArray.getJSONObject(i);

                FriendsInfo mInfo = new FriendsInfo();

                // The item's user_id is stored as the friend's id.
                mInfo.setmStrFriendId(jsonItem.getString(KEY_USER_ID));
                // friend_type is read as text and passed through CommonUtils.convertInt, so it may
                // arrive as a JSON number or a numeric string.
                mInfo.setmFriendType(CommonUtils.convertInt(jsonItem.getString(KEY_FRIEND_TYPE)));
                mInfo.setmStrName(jsonItem.getString(KEY_USER_NAME));
                mInfo.setmStrHospital(jsonItem.getString(KEY_HOSPITAL_NAME));
                // All five keys are required, and a missing one throws JSONException out of the
                // constructor.
                mInfo.setmStrAvatar(jsonItem.getString(KEY_USER_IMAGE));
                mFriendList.add(mInfo);

            }

        }
    }

    public ArrayList<FriendsInfo> getmFriendList() {
        return mFriendList;
    }
}
