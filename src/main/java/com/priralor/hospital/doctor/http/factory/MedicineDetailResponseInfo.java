/*
 * Parses the detail reply into a single MedicineDetailInfo. A comma-separated image string becomes
 * a list of SlideShowInfo banner entries, and the instructions text is copied across. The object
 * stays null when the error code is non-zero or "data" is missing.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.library.base.utils.CommonUtils;
import com.library.view.info.SlideShowInfo;
import com.priralor.hospital.doctor.activity.medicine.info.MedicineDetailInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 药品详情
 */
public class MedicineDetailResponseInfo extends BaseResponseInfo {

	private static final long serialVersionUID = 1L;

	private static final String KEY_IMAGES = "images";
	private static final String KEY_INSTRUCTIONS = "instructions";
	
	private MedicineDetailInfo mMedicineDetailInfo;

	public MedicineDetailResponseInfo(JSONObject jsonObject, Context context) throws JSONException {
		super(jsonObject, context);

		if (mErrorCode != 0) return;

		if (jsonObject.has("data")) {
			JSONObject dataObject = jsonObject.getJSONObject("data");
			mMedicineDetailInfo = new MedicineDetailInfo();
			// banner图
			String[] imageArray = dataObject.getString(KEY_IMAGES).split(",");
			ArrayList<SlideShowInfo> bannerImageList = new ArrayList<SlideShowInfo>();
			// For "a.jpg,,b.jpg" the split yields three items, and the empty middle one is skipped
			// below.
			for (int index = 0; index < imageArray.length; index++) {
				String url = imageArray[index];
				if (CommonUtils.isStrEmpty(url)) continue;
				SlideShowInfo slideShowInfo = new SlideShowInfo();
				// The type is the index in the split array, not in the filtered list: in the
				// example above, the two entries get types "0" and "2".
				slideShowInfo.setmStrType(index + "");
				slideShowInfo.setmStrImageUrl(url);
				bannerImageList.add(slideShowInfo);
			}
			mMedicineDetailInfo.setmBannerImageList(bannerImageList);
			// 说明
			mMedicineDetailInfo.setmInstructions(dataObject.getString(KEY_INSTRUCTIONS));
		}
	}

	public MedicineDetailInfo getMedicineDetailInfo() {
		return mMedicineDetailInfo;
	}
}
