/*
 * Shows one patient's profile, taken from the launching Intent, and offers two actions: open that
 * patient's case records or start a one-to-one chat. onCreate only sets the layout, and
 * resetLayout must run after it because its findViewById calls need that layout inflated.
 * resetLayout binds the views and then calls setDataView, which fills them and keeps the patient
 * id that recordsClickListener later forwards. onClick routes the back arrow, the records entry
 * and the consulting entry to their handlers. If the extra is missing, the views keep their layout
 * defaults and the stored id stays null.
 */
package com.priralor.hospital.doctor.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.utils.CommonUtils;
import com.library.glide.GlideUtils;
import com.library.view.CircularImage;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.info.PatientInfo;
import com.priralor.hospital.doctor.activity.im.session.SessionHelper;
import com.priralor.hospital.doctor.activity.patient.prescription.CaseRecordsActivity;

public class PatientDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvBack;
    private CircularImage mCIvAvatar;
    private TextView mTvName;
    private TextView mTvAllergic;
    private TextView mTvSmoke;
    private TextView mTvDrink;
    private TextView mTvFood;
    private TextView mTvExercise;
    private TextView mTvMedicine;
    private TextView mTvOther;
    private TextView mTvCaseRecords;
    private TextView mTvConsulting;

    /**
     * Read from the "patientInfo" Serializable extra. It is null when that extra is absent, and
     * then setDataView writes nothing to the views.
     */
    private PatientInfo mPatientInfo;
    /**
     * Copied out of mPatientInfo so the records screen can receive it under the "patientId" extra.
     */
    private String mStrPatientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_detail);
    }

    @Override
    protected void resetLayout() {
        // These lookups need the layout from onCreate to be inflated already; a missing view would
        // fail at its first setOnClickListener or setText call.
        mTvTitle = findViewById(R.id.tv_common_title);
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);
        mTvTitle.setText(R.string.patient_012);

        mCIvAvatar = findViewById(R.id.iv_patient_detail_avatar);
        mTvName = findViewById(R.id.tv_patient_detail_name);
        mTvAllergic = findViewById(R.id.tv_patient_detail_allergic);
        mTvSmoke = findViewById(R.id.tv_patient_detail_smoke);
        mTvDrink = findViewById(R.id.tv_patient_detail_drink);
        mTvFood = findViewById(R.id.tv_patient_detail_food);
        mTvExercise = findViewById(R.id.tv_patient_detail_exercise);
        mTvMedicine = findViewById(R.id.tv_patient_detail_medicine);
        mTvOther = findViewById(R.id.tv_patient_detail_other);

        mTvCaseRecords = findViewById(R.id.tv_patient_detail_case_records);
        mTvCaseRecords.setOnClickListener(this);
        mTvConsulting = findViewById(R.id.tv_patient_detail_consulting_online);
        mTvConsulting.setOnClickListener(this);

        // Filling runs last so that every view it writes to has already been found.
        setDataView();
    }

    /**
     * 为控件填充数据
     */
    private void setDataView() {
        // The key must match the one the launching screen used with putExtra. A missing extra
        // gives null, and a value of another type fails the cast.
        mPatientInfo = (PatientInfo) getIntent().getSerializableExtra("patientInfo");
        if (mPatientInfo != null) {
            mStrPatientId = mPatientInfo.getmStrPatientId();
            GlideUtils.loadAvatarImage(this, mPatientInfo.getmStrAvatar(), mCIvAvatar);

            String name = mPatientInfo.getmStrName();
            String sex = mPatientInfo.getmStrSex();
            // Name and sex are passed to patient_002 in that order, so the format string's
            // placeholders must follow the same order.
            String nameSex = String.format(getString(R.string.patient_002), name, sex);
            mTvName.setText(nameSex);

            String allergic = mPatientInfo.getmStrAllergic();
            mTvAllergic.setText(allergic);

            String smoke = mPatientInfo.getmStrSmoke();
            mTvSmoke.setText(smoke);

            String drink = mPatientInfo.getmStrDrink();
            mTvDrink.setText(drink);

            String diet = mPatientInfo.getmStrDiet();
            mTvFood.setText(diet);

            String exercise = mPatientInfo.getmStrExercise();
            mTvExercise.setText(exercise);

            String other = mPatientInfo.getmStrOther();
            mTvOther.setText(other);

            String medicine = mPatientInfo.getmStrMedicine();
            // An empty medicine value falls back to the patient_032 text rather than leaving the
            // field blank; the other profile fields are shown exactly as stored.
            if (!CommonUtils.isStrEmpty(medicine)) {
                mTvMedicine.setText(medicine);
            } else {
                mTvMedicine.setText(R.string.patient_032);
            }

            // Only the button's label depends on the friend flag; both labels lead to the same
            // chat handler.
            if (mPatientInfo.isFriend()){
                mTvConsulting.setText(R.string.patient_011);
            } else {
                mTvConsulting.setText(R.string.patient_031);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so only the three views registered in resetLayout reach these
        // cases.
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;

            case R.id.tv_patient_detail_case_records:
                recordsClickListener();
                break;

            case R.id.tv_patient_detail_consulting_online:
                consultingClickListener();
                break;

            default:
                break;
        }

    }

    /**
     * 在线咨询监听
     */
    private void consultingClickListener() {
        // Precondition: the patientInfo extra was present, because this reads mPatientInfo
        // directly rather than the stored id.
        String patientId = mPatientInfo.getmStrPatientId();
        String patientName = mPatientInfo.getmStrName();

        Intent intent = new Intent();
        // The patient id selects the chat partner and the name is passed along with it; the Intent
        // is created empty and carries no extras of its own.
        SessionHelper.getInstance().startP2PSession(this, patientId, patientName, intent);
    }

    /**
     * 查看病例记录监听
     */
    private void recordsClickListener() {
        // Forwards the id saved in setDataView, which is null if the screen was started without a
        // patient.
        Intent intent = new Intent(this, CaseRecordsActivity.class);
        intent.putExtra("patientId", mStrPatientId);
        baseStartActivity(intent);
    }

}
