/*
 * Parses three lookup tables for medicine use from the "data" object: frequency, usage-unit and
 * method arrays, each turned into a list of UsageEnumInfo id and desc pairs in array order. The
 * three loops share the same id and desc keys and differ only in their source array and target
 * list. All three lists stay null after a nonzero error code or without data. If any array key is
 * missing, getJSONArray throws and the constructor fails even though earlier lists were already
 * filled.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.activity.patient.info.UsageEnumInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 使用方法
 */
public class UsageResponseInfo extends BaseResponseInfo {

    private static final long serialVersionUID = 1L;
    
    /**
     * The three array keys inside "data", all required.
     */
    private String KEY_MEDICINE_FREQ = "medicineFreq";
    private String KEY_MEDICINE_USAGE = "medicineUsage";
    private String KEY_MEDICINE_METHOD = "medicineMethod";
    
    /**
     * Keys shared by the elements of all three arrays.
     */
    private String KEY_ID = "id";
    private String KEY_DESC = "desc";
    
    /**
     * All three lists are null until a successful response with data is parsed; an empty array
     * gives an empty list.
     */
    private ArrayList<UsageEnumInfo> freqList = null;
    private ArrayList<UsageEnumInfo> usageList = null;
    private ArrayList<UsageEnumInfo> methodList = null;

    /**
     * @param json Json数据
     * @param context 上下文
     * @throws JSONException JSON异常
     */
    public UsageResponseInfo(JSONObject json, Context context) throws JSONException {
        super(json, context);
        
        if (0 != mErrorCode) {
            return;
        }
        
        if (json.has("data")) {
            JSONObject jsonObject = json.getJSONObject("data");
            
            //频率
            JSONArray jsonFreqArray = jsonObject.getJSONArray(KEY_MEDICINE_FREQ);
            
            freqList = new ArrayList<UsageEnumInfo>();
            
            for (int i = 0; i < jsonFreqArray.length(); i++) {
                // Each array element is an object with an id and a desc, both required.
                JSONObject jsonArray = jsonFreqArray.getJSONObject(i);
                
                UsageEnumInfo info = new UsageEnumInfo();
                info.setId(jsonArray.getString(KEY_ID));
                info.setDesc(jsonArray.getString(KEY_DESC));
                
                freqList.add(info);
            }
            
            //使用单位
            JSONArray jsonUsageArray = jsonObject.getJSONArray(KEY_MEDICINE_USAGE);
            
            // The usage-unit list is filled the same way as the frequency list above, from the
            // medicineUsage array.
            usageList = new ArrayList<UsageEnumInfo>();
            
            for (int i = 0; i < jsonUsageArray.length(); i++) {
                JSONObject jsonArray = jsonUsageArray.getJSONObject(i);
                
                UsageEnumInfo info = new UsageEnumInfo();
                info.setId(jsonArray.getString(KEY_ID));
                info.setDesc(jsonArray.getString(KEY_DESC));
                
                usageList.add(info);
            }
            
            //使用方法
            JSONArray jsonMethodArray = jsonObject.getJSONArray(KEY_MEDICINE_METHOD);
            
            // The method list comes from the medicineMethod array, which is read last.
            methodList = new ArrayList<UsageEnumInfo>();
            
            for (int i = 0; i < jsonMethodArray.length(); i++) {
                JSONObject jsonArray = jsonMethodArray.getJSONObject(i);
                
                UsageEnumInfo info = new UsageEnumInfo();
                info.setId(jsonArray.getString(KEY_ID));
                info.setDesc(jsonArray.getString(KEY_DESC));
                
                methodList.add(info);
            }
        }
    }

    /**
     * @return the freqList
     */
    public ArrayList<UsageEnumInfo> getFreqList() {
        return freqList;
    }

    /**
     * @return the usageList
     */
    public ArrayList<UsageEnumInfo> getUsageList() {
        return usageList;
    }

    /**
     * @return the methodList
     */
    public ArrayList<UsageEnumInfo> getMethodList() {
        return methodList;
    }
    
    

}
