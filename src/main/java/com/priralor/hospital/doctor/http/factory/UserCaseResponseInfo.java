/*
 * Parses one page of case records. The inherited error code gates parsing. After that, the
 * top-level "pageSum" gives the page count, and each element of the "data" array becomes a
 * CaseRecordsInfo, in array order. Callers read both values through the two getters.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.library.base.utils.CommonUtils;
import com.priralor.hospital.doctor.activity.patient.info.CaseRecordsInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCaseResponseInfo extends BaseResponseInfo{

	private static final long serialVersionUID = 1L;

	private static final String KEY_PAGE_SUM = "pageSum";
	private static final String KEY_CREATE_TIME = "create_time";
	private static final String KEY_DOCTOR_NAME = "doctorname";
	private static final String KEY_PRESCRIPTION_ID = "prescription_id";
	private static final String KEY_ORDER_ID = "order_id";
	private static final String KEY_ORIGINAL_HOSPITAL = "originalhospital";
	private static final String KEY_PATIENT_NAME = "patientname";
	private static final String KEY_PATIENT_ID = "patient_id";
	private static final String KEY_IS_SELF_UPLOAD = "is_self_upload";
	private static final String KEY_DISEASES = "diseases";
	private static final String KEY_TYPE = "type";

	/**
	 * Zero after an error reply, since the constructor sets it before the error check.
	 */
	private int mTotalPage;
	/**
	 * Null after an error reply. It is an empty list, not null, when "data" is an empty array.
	 */
	private ArrayList<CaseRecordsInfo> mCaseRecordsList;


	public UserCaseResponseInfo(JSONObject result, Context context) throws JSONException {
		super(result, context);
		mTotalPage = 0;
		
		if (mErrorCode != 0) {
			return;
		}

		// pageSum sits beside "data" at the top level of the reply, not inside each record. It is
		// read as a string and converted with CommonUtils.convertInt.
		mTotalPage = CommonUtils.convertInt(result.getString(KEY_PAGE_SUM));
        JSONArray dataArray = result.getJSONArray("data");

        mCaseRecordsList = new ArrayList<CaseRecordsInfo>();
        // Every key except "type" is required for each element, so one incomplete record makes the
        // constructor throw and no list is returned.
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject object = dataArray.getJSONObject(i);

            CaseRecordsInfo caseRecordsInfo = new CaseRecordsInfo();
            caseRecordsInfo.setmStrTime(object.getString(KEY_CREATE_TIME));
            caseRecordsInfo.setmStrDoctorName(object.getString(KEY_DOCTOR_NAME));
            caseRecordsInfo.setmStrPrescriptionId(object.getString(KEY_PRESCRIPTION_ID));
            caseRecordsInfo.setmStrOrderId(object.getString(KEY_ORDER_ID));
            caseRecordsInfo.setmStrOriginalHospital(object.getString(KEY_ORIGINAL_HOSPITAL));
            caseRecordsInfo.setmStrPatientName(object.getString(KEY_PATIENT_NAME));
            caseRecordsInfo.setmStrPatientId(object.getString(KEY_PATIENT_ID));
            caseRecordsInfo.setmIsSelfUpload(CommonUtils.convertInt(object.getString(KEY_IS_SELF_UPLOAD)));
            caseRecordsInfo.setmStrDiseases(object.getString(KEY_DISEASES));
            // When "type" is absent the setter is skipped, leaving whatever CaseRecordsInfo holds
            // by default.
            if(object.has(KEY_TYPE)) {
                caseRecordsInfo.setmType(CommonUtils.convertInt(object.getString(KEY_TYPE)));
            }

            mCaseRecordsList.add(caseRecordsInfo);
        }

	}

    public ArrayList<CaseRecordsInfo> getmCaseRecordsList() {
        return mCaseRecordsList;
    }

    public int getmTotalPage() {
        return mTotalPage;
    }

}
