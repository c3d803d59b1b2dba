/*
 * Turns a successful JSON reply into one CaseRecordsDetailInfo with doctor, patient and
 * prescription fields, plus a list of MedicineInfo entries that carry product, price and approval
 * details. The constructor parses everything. A nonzero inherited error code returns before "data"
 * is read; otherwise fields are copied from "data" in a fixed order and the medicine array is
 * walked last. getCaseRecordsDetailInfo hands out the result and returns null after an error
 * reply.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.library.base.utils.CommonUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.info.CaseRecordsDetailInfo;
import com.priralor.hospital.doctor.activity.patient.info.MedicineInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCaseDetailResponseInfo extends BaseResponseInfo{

	private static final long serialVersionUID = 1L;

	/**
	 * Keys in the "data" object. Unless the constructor checks a key with has(), a missing key
	 * makes getString throw JSONException and no object is built.
	 */
	private static final String KEY_DOCTOR_NAME = "doctor_name";
	private static final String KEY_MEDICINE_DOCTOR_NAME = "medicine_doctor_name";
	private static final String KEY_REVIEW_DOCTOR_NAME = "review_doctor_name";
	private static final String KEY_PATIENT_NAME = "patient_name";
	private static final String KEY_PATIENT_SEX = "patient_sex";
	private static final String KEY_PATIENT_AGE = "patient_age";
	private static final String KEY_PATIENT_PHONE = "patient_phone";
    private static final String KEY_PRESCRIPTION_NUMBER = "prescription_number";
    private static final String KEY_DEPARTMENT_NAME = "department_name";
    private static final String KEY_PRESCRIPTION_IMAGES = "prescription_images";
    private static final String KEY_IS_SELF_UPLOAD = "is_self_upload";

	private static final String KEY_OPINION = "opinion";
	private static final String KEY_IS_PAY = "isPay";
	private static final String KEY_PRESCRIPTION_PDF_URL = "prescription_pdf_url";
	private static final String KEY_PRESCRIPTION_IMG_URL = "prescription_img_url";

    /**
     * Array name inside "data". KEY_NAME through KEY_DATE are read from each element of that
     * array.
     */
    private static final String KEY_MEDICINE_LIST = "medicine_list";
	private static final String KEY_NAME = "cpmc";
	private static final String KEY_LOGO = "pzwh";
	private static final String KEY_MEDICINE_ID = "medicine_id";
	private static final String KEY_NUMBER = "number";
	private static final String KEY_PRICE = "price";
	private static final String KEY_JX = "jx";
	private static final String KEY_GG = "gg";
	private static final String KEY_SCDW = "scdw";
	private static final String KEY_SC_ADDRESS = "scdz";
	private static final String KEY_CP_TYPE = "cplb";
	private static final String KEY_DATE = "pzrq";

	/**
	 * Null until the constructor gets past the error-code check.
	 */
	private CaseRecordsDetailInfo mCaseRecordsDetailInfo;


	public UserCaseDetailResponseInfo(JSONObject result, Context context) throws JSONException {
		super(result, context);

		// Returning here means a failed reply needs no "data" object at all.
		if (mErrorCode != 0) {
			return;
		}

		JSONObject object = result.getJSONObject("data");

        mCaseRecordsDetailInfo = new CaseRecordsDetailInfo();

		// The three doctor names are required keys and are the first things read from "data".
		mCaseRecordsDetailInfo.setmStrDoctorName(object.getString(KEY_DOCTOR_NAME));
        mCaseRecordsDetailInfo.setmStrMedicineDoctorName(object.getString(KEY_MEDICINE_DOCTOR_NAME));
        mCaseRecordsDetailInfo.setmStrReviewDoctorName(object.getString(KEY_REVIEW_DOCTOR_NAME));

        mCaseRecordsDetailInfo.setmStrPatientName(object.getString(KEY_PATIENT_NAME));
        // Maps "0" to register_009 and "1" to register_010. Other codes pass through as received,
        // so "2" is stored as "2".
        String strSex = object.getString(KEY_PATIENT_SEX);
        if(CommonUtils.isEqual(strSex, "0")) {
            strSex = context.getString(R.string.register_009);
        } else if(CommonUtils.isEqual(strSex, "1")) {
            strSex = context.getString(R.string.register_010);
        }
        mCaseRecordsDetailInfo.setmStrPatientSex(strSex);
        mCaseRecordsDetailInfo.setmStrPatientAge(object.getString(KEY_PATIENT_AGE));
        mCaseRecordsDetailInfo.setmStrPatientPhone(object.getString(KEY_PATIENT_PHONE));

        mCaseRecordsDetailInfo.setmStrPrescriptionNumber(object.getString(KEY_PRESCRIPTION_NUMBER));

        mCaseRecordsDetailInfo.setmStrDepartmentName(object.getString(KEY_DEPARTMENT_NAME));

        // The comma-joined image string is split into a list, so "x.png,y.png" gives two entries.
        // When the key is absent, the image list setter is skipped.
        if(object.has(KEY_PRESCRIPTION_IMAGES)) {
            String strImages = object.getString(KEY_PRESCRIPTION_IMAGES);
            List<String> imgList = Arrays.asList(strImages.split(","));
            ArrayList<String> images = new ArrayList<String>();
            for (int i = 0; i < imgList.size(); i++) {
                String strTemp = imgList.get(i);
                images.add(strTemp);
            }
            mCaseRecordsDetailInfo.setmImageList(images);
        }

        mCaseRecordsDetailInfo.setmIsSelfUpload(CommonUtils.convertInt(object.getString(KEY_IS_SELF_UPLOAD)));

        mCaseRecordsDetailInfo.setmStrOpinion(object.getString(KEY_OPINION));

		// Each optional key is copied only when present. No default is written when it is missing.
		if(object.has(KEY_IS_PAY)) {
			mCaseRecordsDetailInfo.setmStrIsPay(object.getString(KEY_IS_PAY));//是否支付
		}

		if(object.has(KEY_PRESCRIPTION_PDF_URL)) {
			mCaseRecordsDetailInfo.setmPrescriptionPdfUrl(object.getString(KEY_PRESCRIPTION_PDF_URL));//处方pdf地址
		}

		if(object.has(KEY_PRESCRIPTION_IMG_URL)) {
			mCaseRecordsDetailInfo.setmPrescriptionImgUrl(object.getString(KEY_PRESCRIPTION_IMG_URL));//处方图片地址
		}

        //处方列表
        JSONArray medicineArray = object.getJSONArray(KEY_MEDICINE_LIST);
        // One MedicineInfo is built per array element, kept in server order. All eleven element
        // keys are required, so a single incomplete element makes the constructor throw. An empty
        // array still produces an empty list.
        ArrayList<MedicineInfo> medicineList = new ArrayList<MedicineInfo>();
        for(int i = 0; i < medicineArray.length(); i++) {
            JSONObject medicineObj = medicineArray.getJSONObject(i);
            MedicineInfo medicineInfo = new MedicineInfo();
            medicineInfo.setmStrMedicineName(medicineObj.getString(KEY_NAME));
            medicineInfo.setmStrImageLogo(medicineObj.getString(KEY_LOGO));
            medicineInfo.setmStrMedicineId(medicineObj.getString(KEY_MEDICINE_ID));
            // Number and price stay strings here; nothing multiplies them into a total.
            medicineInfo.setmStrNumber(medicineObj.getString(KEY_NUMBER));
            medicineInfo.setmStrPrice(medicineObj.getString(KEY_PRICE));
            medicineInfo.setmStrJX(medicineObj.getString(KEY_JX));
            medicineInfo.setmStrGG(medicineObj.getString(KEY_GG));
            medicineInfo.setmStrSCDW(medicineObj.getString(KEY_SCDW));
            medicineInfo.setmStrSCAddress(medicineObj.getString(KEY_SC_ADDRESS));
            medicineInfo.setmStrCPType(medicineObj.getString(KEY_CP_TYPE));
            medicineInfo.setmStrDate(medicineObj.getString(KEY_DATE));

            medicineList.add(medicineInfo);
        }
        mCaseRecordsDetailInfo.setmMedicineList(medicineList);

	}

	/**
	 * Null when the reply had a nonzero error code.
	 */
	public CaseRecordsDetailInfo getCaseRecordsDetailInfo() {
		return mCaseRecordsDetailInfo;
	}

}
