/*
 * Turns a successful JSON reply into one CaseRecordsCNDetailInfo holding doctor, patient,
 * prescription, dosage and money fields, plus a list of MedicineChineseInfo entries. The
 * constructor does all the work. After the base constructor runs, a nonzero inherited error code
 * stops it before the "data" object is read; otherwise it copies each field from "data" in a fixed
 * order and walks the medicine array last. Callers read the result through
 * getCaseRecordsDetailInfo, which returns null when the error code was nonzero.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.library.base.utils.CommonUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.info.CaseRecordsCNDetailInfo;
import com.priralor.hospital.doctor.activity.patient.info.MedicineChineseInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCaseCNDetailResponseInfo extends BaseResponseInfo{

	private static final long serialVersionUID = 1L;

	/**
	 * Keys read from the "data" object. Any key the constructor reads without a has() check must
	 * be present, because JSONObject.getString throws JSONException for an absent key and the
	 * whole constructor then fails.
	 */
	private static final String KEY_DOCTOR_NAME = "doctor_name";
	private static final String KEY_MEDICINE_DOCTOR_NAME = "medicine_doctor_name";
	private static final String KEY_REVIEW_DOCTOR_NAME = "review_doctor_name";
	private static final String KEY_PATIENT_NAME = "patient_name";
	private static final String KEY_PATIENT_SEX = "patient_sex";
	private static final String KEY_PATIENT_AGE = "patient_age";
	private static final String KEY_PATIENT_PHONE = "patient_phone";
	private static final String KEY_CREDIT = "credit";
	private static final String KEY_PRESCRIPTION_NUMBER = "prescription_number";
	private static final String KEY_DEPARTMENT_NAME = "department_name";
	private static final String KEY_PRESCRIPTION_IMAGES = "prescription_images";
	private static final String KEY_IS_SELF_UPLOAD = "is_self_upload";

	private static final String KEY_OPINION = "opinion";
	private static final String KEY_IS_PAY = "isPay";
	private static final String KEY_PRESCRIPTION_PDF_URL = "prescription_pdf_url";
	private static final String KEY_PRESCRIPTION_IMG_URL = "prescription_img_url";

	private static final String KEY_DIFF_OF_DISEASE = "diff_of_disease";
	private static final String KEY_DISCRIMINATE = "discriminate";
	private static final String KEY_TOTAL_COPIES = "total_copies";
	private static final String KEY_COPIES_PER_DAY = "copies_per_day";
	private static final String KEY_TIMES_PER_COPIES = "times_per_copies";
	private static final String KEY_MONEY_PER_COPIES = "money_per_copies";
	private static final String KEY_SHOULD_TOTAL_MONEY = "should_total_money";
	private static final String KEY_DISCOUNT_MONEY = "discount_money";
	private static final String KEY_REALITY_MONEY = "reality_money";

	/**
	 * KEY_MEDICINE_LIST names the array inside "data". The three keys after it are read from each
	 * element of that array, not from "data" itself.
	 */
	private static final String KEY_MEDICINE_LIST = "medicine_list";
	private static final String KEY_NAME = "cpmc";
	private static final String KEY_GRAMMAGE = "grammage";
	private static final String KEY_MEDICINE_ID = "medicine_id";

	/**
	 * Stays null when the error code is nonzero, because the constructor returns before creating
	 * it.
	 */
	private CaseRecordsCNDetailInfo mCaseRecordsDetailInfo;


	public UserCaseCNDetailResponseInfo(JSONObject result, Context context) throws JSONException {
		super(result, context);

		// The early return skips all parsing, so an error reply never needs a "data" object.
		if (mErrorCode != 0) {
			return;
		}

		JSONObject object = result.getJSONObject("data");

        mCaseRecordsDetailInfo = new CaseRecordsCNDetailInfo();

		mCaseRecordsDetailInfo.setmStrDoctorName(object.getString(KEY_DOCTOR_NAME));
		mCaseRecordsDetailInfo.setmStrMedicineDoctorName(object.getString(KEY_MEDICINE_DOCTOR_NAME));
		mCaseRecordsDetailInfo.setmStrReviewDoctorName(object.getString(KEY_REVIEW_DOCTOR_NAME));

        mCaseRecordsDetailInfo.setmStrPatientName(object.getString(KEY_PATIENT_NAME));
        // Codes "0" and "1" are swapped for the localized strings register_009 and register_010.
        // Any other value, such as "2", is stored unchanged.
        String strSex = object.getString(KEY_PATIENT_SEX);
        if(CommonUtils.isEqual(strSex, "0")) {
            strSex = context.getString(R.string.register_009);
        } else if(CommonUtils.isEqual(strSex, "1")) {
            strSex = context.getString(R.string.register_010);
        }
        mCaseRecordsDetailInfo.setmStrPatientSex(strSex);
		mCaseRecordsDetailInfo.setmStrPatientAge(object.getString(KEY_PATIENT_AGE));
        mCaseRecordsDetailInfo.setmStrPatientPhone(object.getString(KEY_PATIENT_PHONE));

		if (object.has(KEY_CREDIT)) {
			mCaseRecordsDetailInfo.setmStrCredit(object.getString(KEY_CREDIT));//剩余额度
		}

		mCaseRecordsDetailInfo.setmStrPrescriptionNumber(object.getString(KEY_PRESCRIPTION_NUMBER));

		mCaseRecordsDetailInfo.setmStrDepartmentName(object.getString(KEY_DEPARTMENT_NAME));

		// The image field is one comma-separated string, so "a.jpg,b.jpg" becomes a two-item list.
		// An empty string still yields one empty entry, because String.split keeps a lone empty
		// token. Without the key, no image list is set.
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

		// These three optional keys are copied only when present. The required keys around them,
		// if absent, abort the whole constructor.
		if(object.has(KEY_IS_PAY)) {
			mCaseRecordsDetailInfo.setmStrIsPay(object.getString(KEY_IS_PAY));//是否支付
		}

		if(object.has(KEY_PRESCRIPTION_PDF_URL)) {
			mCaseRecordsDetailInfo.setmPrescriptionPdfUrl(object.getString(KEY_PRESCRIPTION_PDF_URL));//处方pdf地址
		}

		if(object.has(KEY_PRESCRIPTION_IMG_URL)) {
			mCaseRecordsDetailInfo.setmPrescriptionImgUrl(object.getString(KEY_PRESCRIPTION_IMG_URL));//处方图片地址
		}

        // Dosage and money values are stored as raw strings. No arithmetic or cross-check between
        // the per-copy, total, discount and real amounts happens here.
        mCaseRecordsDetailInfo.setmStrDiffOfDisease(object.getString(KEY_DIFF_OF_DISEASE));
        mCaseRecordsDetailInfo.setmStrDiscriminate(object.getString(KEY_DISCRIMINATE));
        mCaseRecordsDetailInfo.setmStrTotalCopies(object.getString(KEY_TOTAL_COPIES));
        mCaseRecordsDetailInfo.setmStrCopiesPerDay(object.getString(KEY_COPIES_PER_DAY));
        mCaseRecordsDetailInfo.setmStrTimesPerCopies(object.getString(KEY_TIMES_PER_COPIES));
        mCaseRecordsDetailInfo.setmStrMoneyPerCopies(object.getString(KEY_MONEY_PER_COPIES));
        mCaseRecordsDetailInfo.setmStrShouldTotalMoney(object.getString(KEY_SHOULD_TOTAL_MONEY));
        mCaseRecordsDetailInfo.setmStrDiscountMoney(object.getString(KEY_DISCOUNT_MONEY));
        mCaseRecordsDetailInfo.setmStrRealityMoney(object.getString(KEY_REALITY_MONEY));

		//处方列表
        JSONArray medicineArray = object.getJSONArray(KEY_MEDICINE_LIST);
        // Each array element becomes one MedicineChineseInfo, kept in array order, and grammage is
        // converted to an int count. A single element missing "cpmc", "grammage" or "medicine_id"
        // makes the whole constructor throw. An empty array gives an empty, non-null list.
        ArrayList<MedicineChineseInfo> medicineList = new ArrayList<MedicineChineseInfo>();
        for(int i = 0; i < medicineArray.length(); i++) {
            JSONObject medicineObj = medicineArray.getJSONObject(i);
            MedicineChineseInfo medicineInfo = new MedicineChineseInfo();
            medicineInfo.setmStrMedicineName(medicineObj.getString(KEY_NAME));
			medicineInfo.setmCount(CommonUtils.convertInt(medicineObj.getString(KEY_GRAMMAGE)));
			medicineInfo.setmStrMedicineId(medicineObj.getString(KEY_MEDICINE_ID));
            medicineList.add(medicineInfo);
        }
        mCaseRecordsDetailInfo.setmMedicineList(medicineList);

	}

	/**
	 * Returns null if the reply carried a nonzero error code.
	 */
	public CaseRecordsCNDetailInfo getCaseRecordsDetailInfo() {
		return mCaseRecordsDetailInfo;
	}

}
