/*
 * Turns a search-user response whose "data" is an array into a list of SearchUserInfo, one per
 * element in array order, with the sex code replaced by a localized string. The list stays null
 * after a nonzero error code or when "data" is absent, and is empty for an empty array. Every
 * listed key must be present in every element, or getString throws JSONException and the
 * constructor fails.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.library.base.utils.CommonUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.circle.info.SearchUserInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 搜索用户信息
 */
public class SearchUserResponseInfo extends BaseResponseInfo {

    private static final long serialVersionUID = 1L;
    
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_IS_FRIEND = "isFriend";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_INTRODUCE = "introduce";
    private static final String KEY_USER_IMAGE = "user_image";
    private static final String KEY_FIELD = "field";
    private static final String KEY_NAME = "name";
    private static final String KEY_SEX = "sex";
    private static final String KEY_AGE = "age";
    private static final String KEY_PHONE = "phone";

    
    /**
     * Null unless a successful response containing a data array has been parsed.
     */
    private ArrayList<SearchUserInfo> mFriendList = null;

    /**
     * @param json Json数据
     * @param context 上下文
     * @throws JSONException JSON异常
     */
    public SearchUserResponseInfo(JSONObject json, Context context) throws JSONException {
        super(json, context);
        
        if (0 != mErrorCode) {
            return;
        }
        
        if (json.has("data")) {
            // Here "data" must be an array; getJSONArray throws if it holds an object instead.
            JSONArray jsonArray = json.getJSONArray("data");
            
            mFriendList = new ArrayList<>();
            
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                
                SearchUserInfo info = new SearchUserInfo();
                
                info.setmStrUserUid(jsonObject.getString(KEY_USER_ID));
                info.setmStrIsFriend(jsonObject.getString(KEY_IS_FRIEND));
                info.setmStrName(jsonObject.getString(KEY_USER_NAME));
                info.setmStrIntroduce(jsonObject.getString(KEY_INTRODUCE));
                info.setmStrUserImage(jsonObject.getString(KEY_USER_IMAGE));
                info.setmStrField(jsonObject.getString(KEY_FIELD));
                
                info.setmStrName(jsonObject.getString(KEY_NAME));
                
                // Sex "0" becomes string resource register_009 and "1" becomes register_010; any
                // other value, for example "2", is stored unchanged. The context is used here to
                // resolve those resources.
                String sex = jsonObject.getString(KEY_SEX);
                
                if (CommonUtils.isEqual(sex, "0")) {
                    sex = context.getString(R.string.register_009);
                } else if (CommonUtils.isEqual(sex, "1")) {
                    sex = context.getString(R.string.register_010);
                }
                
                info.setmStrSex(sex);
                info.setmStrAge(jsonObject.getString(KEY_AGE));
                info.setmStrPhone(jsonObject.getString(KEY_PHONE));
                
                mFriendList.add(info);
            }
        }
    }

    /**
     * @return the mFriendList
     */
    public ArrayList<SearchUserInfo> getmFriendList() {
        return mFriendList;
    }

}
