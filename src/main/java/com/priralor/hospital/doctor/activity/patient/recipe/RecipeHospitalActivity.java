/*
 * Lets the doctor pick a hospital and then one of its departments from two lists, and returns both
 * to the caller. resetLayout binds each ListView to an adapter over an empty list and requests the
 * hospital list from the server. The reply replaces mHospitalList and selects its first entry.
 * Selecting a hospital through refreshView marks it, remembers it in mHospitalInfo and swaps its
 * departments into the second list. Tapping a department finishes with the remembered hospital and
 * that department in the result Intent.
 */
package com.priralor.hospital.doctor.activity.patient.recipe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.adapter.RecipeDepartmentAdapter;
import com.priralor.hospital.doctor.activity.patient.adapter.RecipeHospitalAdapter;
import com.priralor.hospital.doctor.activity.patient.info.RecipeDepartmentInfo;
import com.priralor.hospital.doctor.activity.patient.info.RecipeHospitalInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.RecipeHospitalResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 选择医院界面
 */
public class RecipeHospitalActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView mTvTitle;
    private ImageView mIvBack;
    private ListView mLvHospital;
    private RecipeHospitalAdapter mHospitalAdapter;
    private ListView mLvDepartment;
    private RecipeDepartmentAdapter mDepartmentAdapter;

    /**
     * Replaced wholesale by the server reply. The adapters receive the new lists through their
     * setters in refreshView, not through the lists they were built with.
     */
    private ArrayList<RecipeHospitalInfo> mHospitalList;
    private ArrayList<RecipeDepartmentInfo> mDepartmentList;
    /**
     * The hospital chosen last. It is set only by refreshView, so once data arrives it starts as
     * the first hospital.
     */
    private RecipeHospitalInfo mHospitalInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_hospital);
    }

    @Override
    protected void resetLayout() {

        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.recipe_026);
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        mLvHospital = findViewById(R.id.lv_recipe_hospital);
        mHospitalList = new ArrayList<>();
        mHospitalAdapter = new RecipeHospitalAdapter(this, mHospitalList);
        mLvHospital.setAdapter(mHospitalAdapter);
        mLvHospital.setOnItemClickListener(this);

        mLvDepartment = findViewById(R.id.lv_recipe_department);
        mDepartmentList = new ArrayList<>();
        mDepartmentAdapter = new RecipeDepartmentAdapter(this, mDepartmentList);
        mLvDepartment.setAdapter(mDepartmentAdapter);
        mLvDepartment.setOnItemClickListener(this);

        requestServer();
    }

    /**
     * 请求服务器
     */
    public void requestServer() {
        ProgressUtils.showProgressDialog(this);

        Map<String, String> params = new HashMap<>();
        params.put("token", mIDataSPManager.getStrToken());

        HttpRequestUtils.postDataRequest(ApiUrl.SET_HOSPITAL_URL, params, ApiID.API_ID_SET_HOSPITAL,
                this, mRequestCallBack);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any click closes the screen.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this handler and are told apart by view id.
        switch (parent.getId()) {
            case R.id.lv_recipe_department:
                // position indexes mDepartmentList, which refreshView keeps as the department list
                // of mHospitalInfo, so the returned pair belong together.
                RecipeDepartmentInfo mDepartmentInfo = mDepartmentList.get(position);
                Intent intent = new Intent();
                intent.putExtra("hospitalInfo", mHospitalInfo);
                // The key is used exactly as written, leading space included.
                intent.putExtra(" mDepartmentInfo", mDepartmentInfo);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.lv_recipe_hospital:
                refreshView(position);
                break;
        }
    }

    /**
     * 刷新界面
     */
    private void refreshView(int position) {
        // Clears the flag on every hospital except the one at position, so exactly one stays
        // marked.
        for (int i = 0; i < mHospitalList.size(); i++) {
            RecipeHospitalInfo hospitalInfo = mHospitalList.get(i);
            if (i == position) {
                hospitalInfo.setIsSelected(true);
            } else {
                hospitalInfo.setIsSelected(false);
            }
            mHospitalList.set(i, hospitalInfo);
        }

        mHospitalInfo = mHospitalList.get(position);
        // The chosen hospital's departments become the data of the second list, and department
        // taps index into this same list.
        mDepartmentList = mHospitalInfo.getmDepartmentList();
        mDepartmentAdapter.setmDepartmentList(mDepartmentList);
        mDepartmentAdapter.notifyDataSetChanged();

        mHospitalAdapter.setmHospitalList(mHospitalList);
        mHospitalAdapter.notifyDataSetChanged();
    }

    private HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {

        @Override
        public void onError(String strResult) {

            ToastShowUtils.showErrorMessage(RecipeHospitalActivity.this, strResult);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object responseInfo, HeadersResponse headersResponse) {

            // A reply with an empty or null hospital list shows no message and leaves both lists
            // empty.
            if (responseInfo != null && responseInfo instanceof RecipeHospitalResponseInfo) {
                RecipeHospitalResponseInfo hospitalInfo = (RecipeHospitalResponseInfo) responseInfo;
                mHospitalList = hospitalInfo.getmHospitalList();
                if (mHospitalList != null && mHospitalList.size() > 0) {
                    // Preselects the first hospital so its departments appear without a tap.
                    refreshView(0);
                }
            } else {
                ToastShowUtils.showCommonErrorMsg(RecipeHospitalActivity.this);
            }
            // Runs on both branches, so the dialog opened in requestServer is closed in every
            // case.
            ProgressUtils.dismissProgressDialog();
        }
    };
}
