/*
 * Supplies the data for the share screen laid out by BaseShareActivity. It overrides
 * requestServerData to post the stored token to the popularize-info endpoint. From the returned
 * ShareInfo it fills the inherited views: invitation code, QR code image and the list of invited
 * friends. A progress dialog covers the request and is dismissed on every callback path.
 */
package com.priralor.hospital.doctor.activity.personal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.share.BaseShareActivity;
import com.library.share.ShareInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.ShareResponseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 医生分享界面
 */
public class DoctorShareActivity extends BaseShareActivity {

    /**
     * Overrides the base class's data hook; BaseShareActivity decides when it runs.
     */
    @Override
    protected void requestServerData() {
        ProgressUtils.showProgressDialog(this);

        Map<String, String> params = new HashMap<>();
        params.put("token", mIDataSPManager.getStrToken());

        // Uses the same endpoint and API id as DoctorQrCardActivity, so both screens parse the
        // same ShareResponseInfo.
        HttpRequestUtils.postDataRequest(ApiUrl.POPULARIZE_INFO_URL, params, ApiID.API_ID_POPULARIZE_INFO, this, mRequestCallBack);
    }

    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String error) {
            // Shows the error text passed in by the HTTP layer.
            ToastShowUtils.showErrorMessage(DoctorShareActivity.this, error);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object object, HeadersResponse responseHeaders) {
            // Any other response type shows the generic error and leaves every view unchanged.
            if (object instanceof ShareResponseInfo) {
                ShareInfo shareInfo = ((ShareResponseInfo) object).getmShareInfo();
                refreshView(shareInfo);
            } else {
                ToastShowUtils.showCommonErrorMsg(DoctorShareActivity.this);
            }
            ProgressUtils.dismissProgressDialog();
        }
    };

    /**
     * A null ShareInfo leaves the code, QR image and friend list as they were.
     */
    private void refreshView(ShareInfo shareInfo) {
        if (null != shareInfo) {
            mTvInvitationCode.setText(shareInfo.getmStrInvitationCode());

            String strQrCode = shareInfo.getmStrQrCode();
            // As on the QR card screen, the first 22 characters are removed before Base64
            // decoding.
            String substring = strQrCode.substring(22);
            byte[] decode = Base64.decode(substring, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            mIvQrCode.setImageBitmap(bitmap);

            // Stored in the inherited field, then the same list is handed to the adapter.
            mShareFriendList = shareInfo.getmShareFriendList();
            // A null or empty list shows the no-friends text and hides the list; one or more
            // friends reverses the two views.
            if (null != mShareFriendList && mShareFriendList.size() > 0) {
                mTvShareNoFriend.setVisibility(View.GONE);
                mRlvShareFriend.setVisibility(View.VISIBLE);

                mFriendsAdapter.setmShareFriendList(mShareFriendList);
                // The whole list is redrawn, because the adapter was given a new list.
                mFriendsAdapter.notifyDataSetChanged();
            } else {
                mTvShareNoFriend.setVisibility(View.VISIBLE);
                mRlvShareFriend.setVisibility(View.GONE);
            }
        }
    }
}
