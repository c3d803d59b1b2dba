/*
 * Edits the doctor's profile. Fields are prefilled from the "userInfo" intent extra, and the
 * region list is loaded from the city endpoint so the saved province, city and area ids can be
 * shown as names. The user can pick a new region in CityDialogUtils and a new avatar through
 * PhotoUtils. Commit posts every field, with the avatar currently shown encoded as Base64. One
 * callback handles both the city list and the save reply, telling them apart by response type. The
 * sex code and the three region ids are shared fields written by prefill, the radio group and the
 * city dialog, and read on commit.
 */
package com.priralor.hospital.doctor.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.FileUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.camera.PhotoUtils;
import com.library.glide.GlideUtils;
import com.library.view.CircularImage;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.info.UserInfo;
import com.priralor.hospital.doctor.activity.register.info.CityInfo;
import com.priralor.hospital.doctor.activity.register.info.DistrictInfo;
import com.priralor.hospital.doctor.activity.register.info.ProvinceInfo;
import com.priralor.hospital.doctor.city.CityDialogUtils;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.CitiesResponseInfo;
import com.priralor.hospital.doctor.http.factory.UserInfoEditResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 编辑个人资料界面
 */
public class EditPersonalActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
        , PhotoUtils.PhotoCallBack, CityDialogUtils.OnCitySelectedListener {

    /**
     * File name handed to PhotoUtils when the avatar dialog opens.
     */
    private final String IMAGE_NAME = "avatarDoctor.jpg";

    private ImageView mIvBack;
    private CircularImage mIvAvatar;
    private TextView mTvTitle;
    private EditText mEtNickname;
    private EditText mEtAge;
    private EditText mEtNation;
    private RadioGroup mRgSex;
    private RadioButton mRbSexMale;
    private RadioButton mRbSexFemale;
    private RelativeLayout mRlCityBg;
    private TextView mTvCommit;
    private TextView mTvCity;
    private EditText mEtAddress;

    private PhotoUtils mPhotoUtils = PhotoUtils.getInstance();
    private UserInfo mUserInfo;
    /**
     * Sent as the "sex" parameter. onCheckedChanged writes "0" for male and "1" for female, and
     * setDataView can replace it with the raw value from the user info.
     */
    private String mStrSex = "0";

    /**
     * Seeded from the user info, replaced by onCitySelected, and sent unchanged on commit. In
     * onCitySelected, a city or area id of "0" means no city or district is shown.
     */
    private String mStrProvinceId;
    private String mStrCityId;
    private String mStrAreaId;

    // 省份列表
    private List<ProvinceInfo> mProvinceList;

    private CityDialogUtils mCityDialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal);
    }

    @Override
    protected void resetLayout() {
        // Created before any click listener is set, so cityClickListener always finds it.
        mCityDialogUtils = new CityDialogUtils();
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.edit_personal_000);
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        mIvAvatar = findViewById(R.id.iv_edit_personal_avatar);
        mIvAvatar.setOnClickListener(this);
        mEtNickname = findViewById(R.id.et_edit_personal_nickname);
        mEtAge = findViewById(R.id.et_edit_personal_age);
        mEtNation = findViewById(R.id.et_edit_personal_nation);

        mRgSex = findViewById(R.id.rg_edit_personal_sex_group);
        mRgSex.setOnCheckedChangeListener(this);
        mRbSexMale = findViewById(R.id.rb_edit_personal_sex_male);
        mRbSexFemale = findViewById(R.id.rb_edit_personal_sex_female);

        mRlCityBg = findViewById(R.id.rl_edit_personal_city_bg);
        mRlCityBg.setOnClickListener(this);

        mEtAddress = findViewById(R.id.et_edit_personal_address);
        mTvCommit = findViewById(R.id.tv_edit_personal_commit);
        mTvCommit.setOnClickListener(this);
        mTvCity = findViewById(R.id.tv_edit_personal_city);

        // Prefill runs before the city request, so the saved region ids are already set when the
        // response builds the region label.
        setDataView();
        cityRequest();
    }

    private void setDataView() {
        mUserInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        if (null != mUserInfo) {
            GlideUtils.loadAvatarImage(this, mUserInfo.getStrUserImage(), mIvAvatar);
            String strName = mUserInfo.getStrName();
            mEtNickname.setText(strName);

            String strAge = mUserInfo.getStrAge();
            // Skips empty values and the literal text "null" in any letter case, e.g. "NULL"
            // lowercases to "null" and the age field stays empty.
            if (!CommonUtils.isStrEmpty(strAge) && !CommonUtils.isEqual(strAge.toLowerCase(), "null")) {
                mEtAge.setText(strAge);
            }

            String strNation = mUserInfo.getStrNation();
            if (!CommonUtils.isStrEmpty(strNation) && !CommonUtils.isEqual(strNation.toLowerCase(), "null")) {
                mEtNation.setText(strNation);
            }

            // The group listener was registered earlier, so when setChecked below actually changes
            // the checked button, onCheckedChanged overwrites this raw value with "0" or "1".
            mStrSex = mUserInfo.getStrSex();
            String strSexMale = getString(R.string.register_009);
            // Compared with the register_009 string; any other value, including null, checks the
            // female button.
            if (CommonUtils.isEqual(mStrSex, strSexMale)) {
                mRbSexMale.setChecked(true);
            } else {
                mRbSexFemale.setChecked(true);
            }

            // These ids are used to rebuild the region label when the city list arrives and are
            // sent back unchanged unless a new region is picked.
            mStrProvinceId = mUserInfo.getStrProvince();
            mStrCityId = mUserInfo.getStrCity();
            mStrAreaId = mUserInfo.getStrArea();

            String strAddress = mUserInfo.getStrAddress();
            if (!CommonUtils.isStrEmpty(strAddress) && !CommonUtils.isEqual(strAddress.toLowerCase(), "null")) {
                mEtAddress.setText(strAddress);
            }
        }
    }

    private void cityRequest() {
        ProgressUtils.showProgressDialog(this);

        HttpRequestUtils.postDataRequest(ApiUrl.GET_CITY_URL, null, ApiID.API_ID_GET_CITY, this, mRequestCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.iv_edit_personal_avatar:
                avatarClickListener();
                break;
            case R.id.rl_edit_personal_city_bg:
                cityClickListener();
                break;
            case R.id.tv_edit_personal_commit:
                commitClickListener();
                break;
            default:
                break;
        }
    }

    private void cityClickListener() {
        // Clicks before the city list has loaded do nothing.
        if (null != mProvinceList) {

            mCityDialogUtils.setCityChooseListener(this);

            mCityDialogUtils.showCityDialog(this, mProvinceList);
        }
    }

    private void avatarClickListener() {
        mPhotoUtils.photoDialogShow(this, IMAGE_NAME, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go on to PhotoUtils, which was given this activity as its PhotoCallBack in
        // avatarClickListener.
        mPhotoUtils.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onCitySelected(ProvinceInfo provinceInfo, CityInfo cityInfo, DistrictInfo districtInfo) {
        // The three ids replace the prefilled ones and are what commit sends.
        mStrProvinceId = provinceInfo.getmStrProvinceId();
        mStrCityId = cityInfo.getmStrCityId();
        mStrAreaId = districtInfo.getmStrDistrictId();

        // Names are joined with two spaces, and the city or district is left out when its id is
        // "0", e.g. a province with city id "0" shows only the province name.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(provinceInfo.getmStrProvinceName());
        if (!CommonUtils.isEqual(mStrCityId, "0")) {
            stringBuffer.append("  ");
            stringBuffer.append(cityInfo.getmStrCityName());
        }
        if (!CommonUtils.isEqual(mStrAreaId, "0")) {
            stringBuffer.append("  ");
            stringBuffer.append(districtInfo.getmStrDistrictName());
        }
        mTvCity.setText(stringBuffer);
    }

    private void commitClickListener() {
        // The avatar is read back from the view, so whatever image was last loaded there,
        // prefilled or newly picked, is what gets encoded to Base64.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvAvatar.getDrawable();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        String strAvatarBase64 = FileUtils.getInstance().fileToBase64(bitmap);
        // Every text field is sent on each commit; blank fields go as empty strings after
        // trimming.
        String strAge = mEtAge.getText().toString().trim();
        String strNickname = mEtNickname.getText().toString().trim();
        String strNation = mEtNation.getText().toString().trim();
        String strAddress = mEtAddress.getText().toString().trim();

        ProgressUtils.showProgressDialog(EditPersonalActivity.this);

        Map<String, String> params = new HashMap<>();

        params.put("token", mIDataSPManager.getStrToken());
        params.put("user_image", strAvatarBase64);
        params.put("age", strAge);
        params.put("name", strNickname);
        params.put("sex", mStrSex);
        params.put("nation", strNation);
        params.put("province_id", mStrProvinceId);
        params.put("city_id", mStrCityId);
        params.put("area_id", mStrAreaId);
        params.put("address", strAddress);

        HttpRequestUtils.postDataRequest(ApiUrl.SER_USER_INFO_URL, params, ApiID.API_ID_SER_USER_INFO, this, mRequestCallBack);
    }

    /**
     * Shared by the city-list request and the save request; the response type selects the branch.
     */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String error) {
            ToastShowUtils.showErrorMessage(EditPersonalActivity.this, error);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object object, HeadersResponse responseHeaders) {
            if (object instanceof UserInfoEditResponseInfo) {
                // A successful save returns RESULT_OK to the caller and closes the screen.
                ToastShowUtils.showErrorMessage(EditPersonalActivity.this, R.string.edit_personal_009);
                setResult(RESULT_OK);
                finish();
            } else if (object instanceof CitiesResponseInfo) {

                CitiesResponseInfo cities = (CitiesResponseInfo) object;
                // The region label is built by matching the saved province id, then a city within
                // it, then a district within that city, stopping at the first match at each level.
                mProvinceList = cities.getmProvinceList();

                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < mProvinceList.size(); i++) {
                    ProvinceInfo provinceInfo = mProvinceList.get(i);
                    String strProvinceId = provinceInfo.getmStrProvinceId();
                    if (CommonUtils.isEqual(strProvinceId, mStrProvinceId)) {
                        // Names are appended with no separator, unlike the spaced label from
                        // onCitySelected. A matched province and city with no matching district
                        // gives just those two names joined.
                        stringBuffer.append(provinceInfo.getmStrProvinceName());
                        ArrayList<CityInfo> cityList = provinceInfo.getmCityList();
                        for (int j = 0; j < cityList.size(); j++) {
                            CityInfo cityInfo = cityList.get(j);
                            String strCityId = cityInfo.getmStrCityId();
                            if (CommonUtils.isEqual(strCityId, mStrCityId)) {
                                stringBuffer.append(cityInfo.getmStrCityName());

                                ArrayList<DistrictInfo> districtList = cityInfo.getmDistrictList();
                                for (int k = 0; k < districtList.size(); k++) {
                                    DistrictInfo districtInfo = districtList.get(k);
                                    String strDistrictId = districtInfo.getmStrDistrictId();
                                    if (CommonUtils.isEqual(strDistrictId, mStrAreaId)) {
                                        stringBuffer.append(districtInfo.getmStrDistrictName());
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
                // With no matching province the label is set to an empty string.
                mTvCity.setText(stringBuffer);
            } else {
                ToastShowUtils.showCommonErrorMsg(EditPersonalActivity.this);
            }

            // Dismissed on every branch of the response, including after finish() on a successful
            // save.
            ProgressUtils.dismissProgressDialog();
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two known buttons change the code; any other checked id leaves it as it was.
        if (checkedId == mRbSexMale.getId()) {
            mStrSex = "0";
        } else if (checkedId == mRbSexFemale.getId()) {
            mStrSex = "1";
        }
    }

    @Override
    public void onSuccessListener(String imagePath) {
        // Loads the picked image through a file URI built from the path; this displayed image is
        // what commit encodes later.
        GlideUtils.loadAvatarImage(this, "file:///" + imagePath, mIvAvatar);
        mPhotoUtils.dismissDialog();
    }

    @Override
    public void onFailListener() {
        // On failure only the dialog closes, and the current avatar stays in place.
        mPhotoUtils.dismissDialog();
    }
}
