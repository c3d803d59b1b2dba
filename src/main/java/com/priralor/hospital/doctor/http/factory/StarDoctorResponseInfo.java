/*
 * Parses a star-doctor response whose "data" array holds one object per doctor into a list of
 * StarDoctorInfo, keeping array order. Nine fields are copied as strings, and the isFriend flag
 * becomes a boolean. The list is null after a nonzero error code or when data is absent, and empty
 * for an empty array; a missing key in any element throws JSONException and aborts construction.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.library.base.utils.CommonUtils;
import com.priralor.hospital.doctor.activity.home.info.StarDoctorInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 明星医生响应信息
 */
public class StarDoctorResponseInfo extends BaseResponseInfo {

    /**
     * Keys read from each doctor object; all of them are required.
     */
    private final static String KEY_USER_ID = "user_id";
    private final static String KEY_USER_NAME = "user_name";
    private final static String KEY_USER_IMAGE = "user_image";
    private final static String KEY_NAME = "name";
    private final static String KEY_INTRODUCE = "introduce";
    private final static String KEY_FIELD = "field";
    private final static String KEY_POINT = "point";
    private final static String KEY_IS_FRIEND = "isFriend";
    private final static String KEY_TITLE_NAME = "title_name";
    private final static String KEY_DEPARTMENT_NAME = "department_name";
    
    private static final long serialVersionUID = 1L;

    /**
     * Null unless a successful response containing a data array has been parsed.
     */
    private ArrayList<StarDoctorInfo> mDoctorList = null;

    /**
     * @param json Json数据
     * @param context 上下文
     * @throws JSONException JSON异常
     */
    public StarDoctorResponseInfo(JSONObject json, Context context) throws JSONException {
        super(json, context);
        
        if (0 != mErrorCode) {
            return;
        }
        
        if (json.has("data")) {
            JSONArray jsonArray = json.getJSONArray("data");
            
            mDoctorList = new ArrayList<StarDoctorInfo>();
            
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                
                StarDoctorInfo info = new StarDoctorInfo();
                
                info.setmStrUserName(jsonObject.getString(KEY_USER_NAME));
                info.setmStrDoctorId(jsonObject.getString(KEY_USER_ID));
                info.setmStrImage(jsonObject.getString(KEY_USER_IMAGE));
                info.setmStrDoctorName(jsonObject.getString(KEY_NAME));
                info.setmStrDescribe(jsonObject.getString(KEY_INTRODUCE));
                info.setmStrAreas(jsonObject.getString(KEY_FIELD));
                // The point value is stored as the doctor's liked count.
                info.setmStrLikedCount(jsonObject.getString(KEY_POINT));
                info.setmStrTitleName(jsonObject.getString(KEY_TITLE_NAME));
                info.setmStrDepartmentName(jsonObject.getString(KEY_DEPARTMENT_NAME));

                
                String isFriend = jsonObject.getString(KEY_IS_FRIEND);
                
                // Only a value that CommonUtils.isEqual matches to "0" gives false; every other
                // value, such as "1" or "2", gives true.
                if (CommonUtils.isEqual(isFriend, "0")) {
                    info.setmIsFriend(false);
                } else {
                    info.setmIsFriend(true);
                }
                

                
                mDoctorList.add(info);
            }
        }
    }

    /**
     * @return the mDoctorList
     */
    public ArrayList<StarDoctorInfo> getmDoctorList() {
        return mDoctorList;
    }

}
