/*
 * Lets the user search for people by keyword and act on a result: for a non-friend a confirmation
 * sends a friend request, while for a friend a one-to-one chat opens. The views and list adapter
 * are set up in resetLayout. The IME search action hides the keyboard and posts the trimmed
 * keyword with the stored token. The response callback swaps the result list into the adapter and
 * dismisses the progress dialog on both success and error. Friend requests go through the NIM
 * FriendService with verification, and their outcome is shown as a toast.
 */
package com.priralor.hospital.doctor.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.circle.adapter.SearchUserAdapter;
import com.priralor.hospital.doctor.activity.circle.info.SearchUserInfo;
import com.priralor.hospital.doctor.activity.im.session.SessionHelper;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.SearchUserResponseInfo;
import com.priralor.hospital.doctor.utils.DialogShowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加好友：按姓名或手机号搜索用户，非好友发送好友申请，好友直接聊天
 */
public class SearchUserActivity extends BaseActivity
        implements View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

    private EditText mEtSearch;
    private ImageView mIvBack;

    private ListView mLvUser;
    private SearchUserAdapter mUserAdapter;

    /**
     * Starts as the adapter's list and is replaced by each response's list; onItemClick indexes
     * it, so it must stay the same list the adapter shows.
     */
    private ArrayList<SearchUserInfo> mUserList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
    }

    @Override
    protected void resetLayout() {
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        mEtSearch = findViewById(R.id.et_search_user_search_content);
        mEtSearch.setOnEditorActionListener(this);

        // Starts empty so nothing is listed until a search returns.
        mUserList = new ArrayList<>();
        mUserAdapter = new SearchUserAdapter(this, mUserList);
        mLvUser = findViewById(R.id.lv_search_user_content);
        mLvUser.setAdapter(mUserAdapter);
        mLvUser.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; other actions return false so their default handling
        // runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            closeInputMethod();
            requestServer();
            return true;
        }
        return false;
    }

    /**
     * 关闭软键盘
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // isActive without arguments reports whether any view is active in the input method; the
        // keyboard is hidden only then.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mUserList directly, which matches the adapter after every response.
        final SearchUserInfo info = mUserList.get(position);
        // Only "0" marks a non-friend; any other value opens a chat.
        if (CommonUtils.isEqual(info.getmStrIsFriend(), "0")) {
            // 非好友：确认后发送好友申请
            String content = getString(R.string.search_user_add_friend_tip, info.getmStrName());
            DialogShowUtils.getInstance().friendDialogShow(this, content, new DialogShowUtils.DialogClickListener() {
                @Override
                public void onClickListener(View view) {
                    // The confirmation dialog closes before the request is sent.
                    DialogShowUtils.getInstance().dialogDismiss();
                    doAddFriend(info.getmStrUserUid());
                }
            });
        } else {
            // 好友：打开单聊
            SessionHelper.getInstance().startP2PSession(this, info.getmStrUserUid(), info.getmStrName(), new Intent());
        }
    }

    /**
     * 向对方发送好友申请，等待对方验证
     */
    private void doAddFriend(String account) {
        // The network is checked first so an offline user gets a toast without calling the SDK.
        if (!NetworkUtil.isNetAvailable(this)) {
            ToastShowUtils.showErrorMessage(this, R.string.network_is_not_available);
            return;
        }
        String msg = getString(R.string.add_friend_verify_tip);
        // VERIFY_REQUEST sends a request the other user must accept, with msg as its note.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(account, VerifyType.VERIFY_REQUEST, msg)).setCallback(new RequestCallback<Void>() {

            @Override
            public void onSuccess(Void param) {
                ToastShowUtils.showErrorMessage(SearchUserActivity.this, R.string.doctor_list_012);
            }

            @Override
            public void onFailed(int code) {
                // 408为网络超时
                if (code == 408) {
                    ToastShowUtils.showErrorMessage(SearchUserActivity.this, R.string.network_is_not_available);
                } else {
                    // Other failure codes are shown raw after "on failed:".
                    ToastShowUtils.showErrorMessage(SearchUserActivity.this, "on failed:" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    private void requestServer() {
        // The progress dialog shown here is dismissed in both branches of mRequestCallBack.
        ProgressUtils.showProgressDialog(this);
        // Only surrounding spaces are trimmed; an empty keyword is still sent.
        String keyword = mEtSearch.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("token", mIDataSPManager.getStrToken());
        params.put("keyword", keyword);
        HttpRequestUtils.postDataRequest(ApiUrl.SEARCH_USER_URL, params, ApiID.API_ID_SEARCH_USER, this, mRequestCallBack);
    }

    /**
     * 搜索结果回调
     */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String errorInfo) {
            ToastShowUtils.showErrorMessage(SearchUserActivity.this, errorInfo);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object data, HeadersResponse headersResponse) {
            if (data instanceof SearchUserResponseInfo) {
                // The list may be null when the response has no data; the adapter counts null as
                // empty, and mUserList is updated too so clicks read the same list.
                mUserList = ((SearchUserResponseInfo) data).getmFriendList();
                mUserAdapter.setmUserList(mUserList);
                mUserAdapter.notifyDataSetChanged();
            } else {
                // Any other data type leaves the current list unchanged and shows a generic error.
                ToastShowUtils.showCommonErrorMsg(SearchUserActivity.this);
            }
            ProgressUtils.dismissProgressDialog();
        }
    };
}
