/*
 * Reads a towns response whose "data" array holds objects with id and name into a list of
 * TownInfo, in array order. The list is null after a nonzero error code or without data, and empty
 * for an empty array.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.activity.home.info.TownInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 乡镇Json解析
 */
public class TownsResponseInfo extends BaseResponseInfo {

    private static final long serialVersionUID = 1;
    
    private ArrayList<TownInfo> mTownList = null;
    private String KEY_ID = "id";
    
    private String KEY_NAME = "name";

    /**
     * @param json Json数据
     * @param context 上下文
     * @throws JSONException JSON异常
     */
    public TownsResponseInfo(JSONObject json, Context context) throws JSONException {
        super(json, context);
        
        if (0 != mErrorCode) {
            return;
        }
        
        if (json.has("data")) {
            JSONArray jsonArray = json.getJSONArray("data");
            
            mTownList = new ArrayList<TownInfo>();
            
            
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                
                TownInfo info = new TownInfo();
                // Both keys must exist in every element; otherwise getString throws JSONException,
                // so one incomplete element fails the whole parse.
                info.setStrId(jsonObject.getString(KEY_ID));
                info.setStrName(jsonObject.getString(KEY_NAME));
                
                mTownList.add(info);
            }

        }
    }

    /**
     * @return the mTownList
     */
    public ArrayList<TownInfo> getmTownList() {
        return mTownList;
    }

}
