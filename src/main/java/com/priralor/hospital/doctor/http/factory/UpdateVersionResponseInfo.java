/*
 * Parses an update-version response into one UpdateVersionInfo with an integer version code,
 * description text, download path and an optional update flag. The object stays null after a
 * nonzero error code or when "data" is absent.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.library.base.utils.CommonUtils;
import com.priralor.hospital.doctor.activity.login.info.UpdateVersionInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 更新版本响应信息
 */
public class UpdateVersionResponseInfo extends BaseResponseInfo {

    private static final long serialVersionUID = 1L;
    
    private final static String KEY_VERSION = "version";
    private final static String KEY_DESCRIPTION = "description";
    private final static String KEY_DOWNLOAD = "downloadPath";
    private final static String KEY_UPDATE_FLAG = "isUpdate";
    
    private UpdateVersionInfo mUpdateVersionInfo = null;

    /**
     * @param json Json数据
     * @param context 上下文
     * @throws JSONException JSON异常
     */
    public UpdateVersionResponseInfo(JSONObject json, Context context) throws JSONException {
        super(json, context);
        
        if (0 != mErrorCode) {
            return;
        }
        
        if (json.has("data")) {
            mUpdateVersionInfo = new UpdateVersionInfo();
            
            JSONObject jsonData = json.getJSONObject("data");
            
            // The version arrives as text and is converted with CommonUtils.convertInt;
            // description and downloadPath stay strings and are required keys.
            mUpdateVersionInfo.setmVersionCode(CommonUtils.convertInt(jsonData.getString(KEY_VERSION)));
            mUpdateVersionInfo.setmStrDescription(jsonData.getString(KEY_DESCRIPTION));
            mUpdateVersionInfo.setmStrDownLoad(jsonData.getString(KEY_DOWNLOAD));
            
            // isUpdate is the only optional key; when it is absent, setmUpdateFlag is not called
            // and the flag keeps whatever value UpdateVersionInfo starts with.
            if (jsonData.has(KEY_UPDATE_FLAG)) {
                mUpdateVersionInfo.setmUpdateFlag(CommonUtils.convertInt(jsonData.getString(KEY_UPDATE_FLAG)));
            }
        }
    }

    /**
     * @return the mUpdateVersionInfo
     */
    public UpdateVersionInfo getmUpdateVersionInfo() {
        return mUpdateVersionInfo;
    }
    
    

}
