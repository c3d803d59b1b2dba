/*
 * Converts a star-hospital response into a list of HospitalInfo, one per element of the "data"
 * array in array order. Id, name, logo image, phone, address, introduction and point are copied as
 * strings. A nonzero error code or missing data leaves the list null, and an empty array gives an
 * empty list. A missing key in any element throws JSONException and aborts construction.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.activity.register.info.HospitalInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 明星医院响应信息
 */
public class StarHospitalResponseInfo extends BaseResponseInfo {

    private static final long serialVersionUID = 1L;
    
    private final static String KEY_HOSPITAL_ID = "hospital_id";
    private final static String KEY_HOSPITAL_NAME = "hospital_name";
    /**
     * The hospital_image value fills the logo field, and hospital_introduction below fills the
     * description.
     */
    private final static String KEY_HOSPITAL_LOGO = "hospital_image";
    private final static String KEY_HOSPITAL_PHONE = "hospital_phone";
    private final static String KEY_HOSPITAL_ADDRESS = "hospital_address";
    private final static String KEY_HOSPITAL_INTRODUCTION = "hospital_introduction";
    private final static String KEY_POINT = "point";
    
    /**
     * Null unless a successful response containing a data array has been parsed.
     */
    private ArrayList<HospitalInfo> mHospitalList = null;

    /**
     * @param json Json数据
     * @param context 上下文
     * @throws JSONException JSON异常
     */
    public StarHospitalResponseInfo(JSONObject json, Context context) throws JSONException {
        super(json, context);
        
        if (0 != mErrorCode) {
            return;
        }
        
        if (json.has("data")) {
            JSONArray jsonArray = json.getJSONArray("data");
            
            mHospitalList = new ArrayList<HospitalInfo>();
            
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                
                HospitalInfo info = new HospitalInfo();
                info.setmStrId(jsonObject.getString(KEY_HOSPITAL_ID));
                info.setmStrName(jsonObject.getString(KEY_HOSPITAL_NAME));
                info.setmStrImageLogo(jsonObject.getString(KEY_HOSPITAL_LOGO));
                info.setmStrPhone(jsonObject.getString(KEY_HOSPITAL_PHONE));
                info.setmStrAddress(jsonObject.getString(KEY_HOSPITAL_ADDRESS));
                info.setmStrDescribe(jsonObject.getString(KEY_HOSPITAL_INTRODUCTION));
                // The point is kept as text and is not converted to a number.
                info.setmStrPoint(jsonObject.getString(KEY_POINT));
                
                mHospitalList.add(info);
            }
        }
    }

    /**
     * @return the mHospitalList
     */
    public ArrayList<HospitalInfo> getmHospitalList() {
        return mHospitalList;
    }


}
