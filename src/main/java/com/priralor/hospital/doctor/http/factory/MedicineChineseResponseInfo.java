/*
 * Builds a list of MedicineChineseInfo from the "data" array of a successful reply. Each element
 * supplies text fields copied as sent and numeric fields converted through CommonUtils, with the
 * rate also divided by 100. getmMedicineList returns the result, which stays null when the error
 * code is non-zero or "data" is absent.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.library.base.utils.CommonUtils;
import com.priralor.hospital.doctor.activity.patient.info.MedicineChineseInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 药品列表
 */
public class MedicineChineseResponseInfo extends BaseResponseInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * <pre>
	 *  cpmc:产品名称
	 *  medicine_id:药品id 
	 *  jj:进价
	 *  lrl:利润率
	 *  dw:单位(克/盒)
	 *  dj:当前售价(医药公司价)
	 *  cyl:药品库存
	 * </pre>
	 */
	private static final String KEY_NAME = "cpmc";
	private static final String KEY_ID = "medicine_id";
	private static final String KEY_CYL = "cyl";
	private static final String KEY_JJ = "jj";
	private static final String KEY_DJ = "dj";
	private static final String KEY_DW = "dw";
	private static final String KEY_LRL = "lrl";
	
	private ArrayList<MedicineChineseInfo> mMedicineList;

	public MedicineChineseResponseInfo(JSONObject jsonObject, Context context) throws JSONException {
		super(jsonObject, context);

		if (mErrorCode != 0) return;

		if (jsonObject.has("data")) {
			JSONArray dataArray = jsonObject.getJSONArray("data");
			JSONObject dataObject = null;
			mMedicineList = new ArrayList<MedicineChineseInfo>();
			for (int index = 0; index < dataArray.length(); index++) {
				dataObject = dataArray.getJSONObject(index);
				MedicineChineseInfo hospitalInfo = new MedicineChineseInfo();
				hospitalInfo.setmStrMedicineName(dataObject.getString(KEY_NAME));
				hospitalInfo.setmStrMedicineId(dataObject.getString(KEY_ID));
				// Every numeric value is first read with getString, so the server may send it
				// either as a JSON number or as a string, and conversion is left to CommonUtils.
				// The rate is then divided by 100: for example, "25" becomes 25 / 100 = 0.25.
				hospitalInfo.setmCYL(CommonUtils.convertInt(dataObject.getString(KEY_CYL)));
				hospitalInfo.setmPrice(CommonUtils.convertFloat(dataObject.getString(KEY_DJ)));
				hospitalInfo.setmJinJia(CommonUtils.convertFloat(dataObject.getString(KEY_JJ)));
				hospitalInfo.setmStrDW(dataObject.getString(KEY_DW));
				// 利润率由百分数转为小数
				hospitalInfo.setmLRL(CommonUtils.convertFloat(dataObject.getString(KEY_LRL)) / 100);
				mMedicineList.add(hospitalInfo);
			}
		}
	}

	public ArrayList<MedicineChineseInfo> getmMedicineList() {
		return mMedicineList;
	}
}
