/*
 * Shows a doctor's card: avatar and name come from the "userInfo" intent extra, and the QR code is
 * fetched from the popularize-info endpoint. resetLayout binds the views and fills the header,
 * then starts the request with the stored token. The callback passes the returned ShareInfo to
 * refreshView, which decodes the QR code from a Base64 string into a bitmap. A progress dialog
 * spans the request and closes on both success and error.
 */
package com.priralor.hospital.doctor.activity.personal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.glide.GlideUtils;
import com.library.share.ShareInfo;
import com.library.view.CircularImage;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.info.UserInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.ShareResponseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 医生名片二维码界面
 */
public class DoctorQrCardActivity extends BaseActivity implements View.OnClickListener {

    private CircularImage mCivAvatar;
    private TextView mTvName;

    private TextView mTvTitle;
    private ImageView mIvBack;
    /**
     * Left empty until the share info arrives; refreshView is the only place that sets its image.
     */
    protected ImageView mIvQrCode;

    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_card);
    }

    @Override
    protected void resetLayout() {
        mCivAvatar = findViewById(R.id.iv_qr_card_avatar);
        mTvName = findViewById(R.id.tv_qr_card_name);

        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.personal_014);

        mIvBack = findViewById(R.id.iv_common_back);
        mIvQrCode = findViewById(R.id.iv_share_qr_code);
        mIvBack.setOnClickListener(this);

        // A missing extra yields null, which leaves the avatar and name blank, but the QR request
        // below is still made.
        mUserInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        if (null != mUserInfo) {
            GlideUtils.loadAvatarImage(this, mUserInfo.getStrUserImage(), mCivAvatar);
            String strName = mUserInfo.getStrName();
            mTvName.setText(strName);
        }
        // Issued on every resetLayout call, after the header views are filled.
        requestServerData();
    }

    private void requestServerData() {
        ProgressUtils.showProgressDialog(this);

        Map<String, String> params = new HashMap<>();
        // The stored token is the only request parameter.
        params.put("token", mIDataSPManager.getStrToken());

        HttpRequestUtils.postDataRequest(ApiUrl.POPULARIZE_INFO_URL, params, ApiID.API_ID_POPULARIZE_INFO, this, mRequestCallBack);
    }

    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String error) {
            // Shows the error text supplied by the HTTP layer, unlike the generic message used for
            // an unexpected response type.
            ToastShowUtils.showErrorMessage(DoctorQrCardActivity.this, error);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object object, HeadersResponse responseHeaders) {
            // Any other response type falls through to the generic error toast, and the QR view
            // stays unchanged.
            if (object instanceof ShareResponseInfo) {
                ShareInfo shareInfo = ((ShareResponseInfo) object).getmShareInfo();
                refreshView(shareInfo);
            } else {
                ToastShowUtils.showCommonErrorMsg(DoctorQrCardActivity.this);
            }
            ProgressUtils.dismissProgressDialog();
        }
    };

    /**
     * A null ShareInfo leaves the QR image as it was.
     */
    private void refreshView(ShareInfo shareInfo) {
        if (null != shareInfo) {
            String strQrCode = shareInfo.getmStrQrCode();
            // The first 22 characters are dropped, and only the rest is Base64-decoded, so the QR
            // string must be longer than that prefix.
            String substring = strQrCode.substring(22);
            byte[] decode = Base64.decode(substring, Base64.DEFAULT);
            // BitmapFactory returns null for bytes that are not a supported image, and
            // setImageBitmap(null) then clears the view.
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            mIvQrCode.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                // Back is routed through the standard back handling instead of calling finish()
                // directly.
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
