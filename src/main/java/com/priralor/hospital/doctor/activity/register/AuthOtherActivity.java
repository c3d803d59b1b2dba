/*
 * Shows the last identity-verification step: the user adds photos to a grid and submits them with
 * the data gathered earlier for review. The earlier data arrives in the launching Intent as a
 * RegisterInfo plus an integer auth flag. Photo capture goes through the shared PhotoUtils
 * instance, which needs onActivityResult forwarded to it and reports back through
 * onSuccessListener or onFailListener. Each new path is appended to mPhotoList, the list the grid
 * adapter shows. On commit, the ID-card images and the added photos are Base64-encoded into one
 * POST. A successful response opens HomeActivity.
 */
package com.priralor.hospital.doctor.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.utils.FileUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.camera.PhotoUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.HomeActivity;
import com.priralor.hospital.doctor.activity.register.adapter.PhotoAdapter;
import com.priralor.hospital.doctor.activity.register.info.RegisterInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.AuthResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 身份认证 选择其它提交审核界面
 */

public class AuthOtherActivity extends BaseActivity implements View.OnClickListener, PhotoUtils.PhotoCallBack {

    private ImageView mIvBack, mIvAddPhoto;
    private TextView mTvCommit, mTvTitle;
    private ArrayList<String> mPhotoList;
    private PhotoAdapter mPhotoAdapter;
    private GridView mGvPhotos;
    private RegisterInfo mRegisterInfo;
    private int mPageAuthFlag;                              // 认证类型，1 时按医院 id 提交，否则提交原医院名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_other);
    }

    @Override
    protected void resetLayout() {
        Intent intent = getIntent();
        // RegisterInfo holds what earlier steps collected and is only read at commit. A missing
        // "authFlag" extra defaults to 0, which takes every non-1 branch.
        mRegisterInfo = (RegisterInfo) intent.getSerializableExtra("registerInfo");
        mPageAuthFlag = intent.getIntExtra("authFlag", 0);
        mTvTitle = findViewById(R.id.tv_common_title);
        if (1 == mPageAuthFlag) {
            mTvTitle.setText(R.string.register_msg_036);
        } else {
            mTvTitle.setText(R.string.register_msg_000);
        }
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);
        mIvAddPhoto = findViewById(R.id.iv_register_other_add_photo);
        mIvAddPhoto.setOnClickListener(this);
        mTvCommit = findViewById(R.id.tv_register_other_commit);
        mTvCommit.setOnClickListener(this);

        // The adapter is built on this same list instance, and onSuccessListener appends to it, so
        // the grid and the submitted photos always match.
        mPhotoList = new ArrayList<>();
        mGvPhotos = findViewById(R.id.gv_register_other_photos);
        mPhotoAdapter = new PhotoAdapter(this, mPhotoList);
        mGvPhotos.setAdapter(mPhotoAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.iv_register_other_add_photo:
                addPhotoClickListener();
                break;
            case R.id.tv_register_other_commit:
                commitClickListener();
                break;
        }
    }

    private void commitClickListener() {
        // Two checks give two messages: no photos at all shows register_msg_030, and one or two
        // photos show register_msg_040. Commit needs at least three.
        if (mPhotoList == null || mPhotoList.size() <= 0) {
            ToastShowUtils.showErrorMessage(this, R.string.register_msg_030);
            return;
        }
        if (mPhotoList.size() < 3) {
            ToastShowUtils.showErrorMessage(this, R.string.register_msg_040);
            return;
        }
        ArrayList<String> mImageCardList = mRegisterInfo.getmImageCardList();
        // The replace chain turns text shaped like "[A, B]" into "A,B", so each image field
        // becomes one comma-separated Base64 string. The ID-card images come from RegisterInfo,
        // not from this screen.
        String frontBase64Img = FileUtils.getInstance().fileToBase64(mImageCardList).toString().replace("[", "").replace("]", "").replace(" ", "");
        String otherBase64Img = FileUtils.getInstance().fileToBase64(mPhotoList).toString().replace("[", "").replace("]", "").replace(" ", "");
        // The dialog opens only once validation and encoding are done. Both callback paths close
        // it.
        ProgressUtils.showProgressDialog(this);
        String strToken = mIDataSPManager.getStrToken();
        Map<String, String> map = new HashMap<>();
        map.put("token", strToken);
        map.put("name", mRegisterInfo.getmStrName());
        map.put("idcard", mRegisterInfo.getmStrCard());
        // Flag 1 sends the selected hospital's id. Any other value sends the original hospital's
        // name instead, so only one of the two keys is ever present.
        if (1 == mPageAuthFlag) {
            map.put("hospital_id", mRegisterInfo.getmStrHospitalId());
        } else {
            map.put("original_hospital_name", mRegisterInfo.getmStrHospitalName());
        }
        map.put("department_id", mRegisterInfo.getmStrOffices());
        map.put("title_id", mRegisterInfo.getmStrDoctorTitle());
        map.put("professional", mRegisterInfo.getmStrMajor());
        map.put("introduce", mRegisterInfo.getmStrIntroduce());
        map.put("field", mRegisterInfo.getmStrGoodAt());
        map.put("id_card_image", frontBase64Img);
        map.put("title_image", otherBase64Img);
        // The flag is sent as its decimal text, e.g. 1 becomes "1".
        map.put("auth_type", mPageAuthFlag + "");
        HttpRequestUtils.postDataRequest(ApiUrl.AUTH_URL, map, ApiID.API_ID_AUTH, this, mRequestCallBack);
    }

    private void addPhotoClickListener() {
        // A timestamp suffix gives each capture its own file name, e.g. "other" + 1234 gives
        // "other1234.jpg". Earlier photos are not overwritten.
        String imageName = IMAGE_NAME + System.currentTimeMillis() + ".jpg";
        mPhotoUtils.photoDialogShow(this, imageName, this);
    }

    /**
     * 拍照上传
     */
    private PhotoUtils mPhotoUtils = PhotoUtils.getInstance();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoUtils handles the camera or gallery result here and then calls onSuccessListener or
        // onFailListener.
        this.mPhotoUtils.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 照片文件名前缀
     */
    private final String IMAGE_NAME = "other";

    @Override
    public void onSuccessListener(String mImagePath) {
        // Photos are only appended here, so the grid grows in capture order.
        mPhotoList.add(mImagePath);
        mPhotoAdapter.setImageList(mPhotoList);
        mPhotoAdapter.notifyDataSetChanged();
        mPhotoUtils.dismissDialog();
    }

    @Override
    public void onFailListener() {
        mPhotoUtils.dismissDialog();
    }

    /**
     * 请求返回监听者
     */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String errMsg) {
            ToastShowUtils.showErrorMessage(AuthOtherActivity.this, errMsg);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object o, HeadersResponse headersResponse) {
            // Only an AuthResponseInfo counts as success. That shows register_msg_021 and opens
            // HomeActivity. Any other object shows the common error.
            if (o instanceof AuthResponseInfo) {
                ToastShowUtils.showErrorMessage(AuthOtherActivity.this, R.string.register_msg_021);
                baseStartActivity(AuthOtherActivity.this, HomeActivity.class);
            } else {
                ToastShowUtils.showCommonErrorMsg(AuthOtherActivity.this);
            }
            ProgressUtils.dismissProgressDialog();
        }
    };
}
