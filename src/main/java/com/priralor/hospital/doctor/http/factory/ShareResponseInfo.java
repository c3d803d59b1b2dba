/*
 * Builds a ShareInfo from a share response: the invitation code, the QR code URL and a friend list
 * parsed from the "list" array, with each friend's type converted to an int. This parser reads
 * "data" without first checking for it, so on a zero error code a missing "data" throws
 * JSONException from the constructor.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.library.base.utils.CommonUtils;
import com.library.share.ShareFriendsInfo;
import com.library.share.ShareInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 分享好友信息响应
 */
public class ShareResponseInfo extends BaseResponseInfo {

    private static final long serialVersionUID = 1L;
    
    /**
     * Null when the error code is nonzero; otherwise it is set before the list is parsed, so any
     * object that finishes construction with a zero code has it.
     */
    private ShareInfo mShareInfo = null;
    
    private final String KEY_CODE = "code";
    private final String KEY_LIST = "list";
    private final String KEY_NAME = "name";
    private final String KEY_POINT = "point";
    private final String KEY_TYPE = "type";
    private final String KEY_IMAGE_URL = "image_url";
    private final String KEY_QR_CODE_URL = "qrcode_url";

    /**
     * @param json Json数据
     * @param context 上下文
     * @throws JSONException JSON异常
     */
    public ShareResponseInfo(JSONObject json, Context context) throws JSONException {
        super(json, context);
        
        if (0 != mErrorCode) {
            return;
        }
        
        // getJSONObject throws if "data" is absent or is not an object.
        JSONObject jsonObject = json.getJSONObject("data");
        
        mShareInfo = new ShareInfo();
        mShareInfo.setmStrInvitationCode(jsonObject.getString(KEY_CODE));
        
        JSONArray jsonArray = jsonObject.getJSONArray(KEY_LIST);
        
        //好友列表
        ArrayList<ShareFriendsInfo> friendList = new ArrayList<ShareFriendsInfo>();
        
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            
            ShareFriendsInfo shareFriendsInfo = new ShareFriendsInfo();
            
            shareFriendsInfo.setmStrName(item.getString(KEY_NAME));
            shareFriendsInfo.setmImageUrl(item.getString(KEY_IMAGE_URL));
            shareFriendsInfo.setmStrPoint(item.getString(KEY_POINT));
            
            // The type arrives as text and goes through CommonUtils.convertInt, while the point
            // stays a string.
            int type = CommonUtils.convertInt(item.getString(KEY_TYPE));
            shareFriendsInfo.setmType(type);
            
            friendList.add(shareFriendsInfo);
        }

        mShareInfo.setmShareFriendList(friendList);
        // The QR code URL sits in the data object, not in the list items.
        mShareInfo.setmStrQrCode(jsonObject.getString(KEY_QR_CODE_URL));
        
    }

    /**
     * @return the mShareInfo
     */
    public ShareInfo getmShareInfo() {
        return mShareInfo;
    }

}
