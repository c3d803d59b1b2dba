/*
 * Multi-select friend picker. startActivityForResult passes an Option, onCreate reads it back, and
 * resetLayout builds the list from UserInfoHelper's friend list minus the entries the filter
 * rejects. mAccountList holds the account for each row in the same order as the displayed names,
 * so checked row positions map directly to accounts. Row clicks enforce maxSelectNum and update
 * the count on the OK button. OK returns the checked accounts in list order, while the back button
 * only finishes.
 */
package com.library.uikit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.library.R;
import com.library.base.BaseActivity;
import com.library.base.utils.ToastShowUtils;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItemFilter;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人选择：列出当前账号的好友（去掉过滤器过滤的），可多选，
 * 确定后返回 RESULT_OK，"RESULT_DATA" 为所选账号的 ArrayList&lt;String&gt;
 */
public class IMContactActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Option travels as a Serializable extra, so each of its fields, including the filter, has to
     * be serializable.
     */
    private static final String EXTRA_OPTION = "EXTRA_OPTION";
    private static final String RESULT_DATA = "RESULT_DATA";

    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvOk;
    private ListView mLvContact;

    /**
     * Assigned in onCreate before setContentView, then read by resetLayout and the click handlers.
     */
    private Option mOption;
    // 列表中每一行对应的账号
    private List<String> mAccountList = new ArrayList<>();

    /**
     * 选择参数
     */
    public static class Option implements Serializable {
        // 标题
        public String title;
        // 过滤器，被过滤的好友不显示
        public ContactItemFilter itemFilter;
        // 最多可选人数
        public int maxSelectNum = Integer.MAX_VALUE;
        // 超过最多人数时的提示
        public String maxSelectedTip;
    }

    /**
     * 打开联系人选择，结果回到 activity 的 onActivityResult
     */
    public static void startActivityForResult(Activity activity, Option option, int requestCode) {
        Intent intent = new Intent(activity, IMContactActivity.class);
        intent.putExtra(EXTRA_OPTION, option);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOption = (Option) getIntent().getSerializableExtra(EXTRA_OPTION);
        setContentView(R.layout.im_contact_activity);
    }

    @Override
    protected void resetLayout() {
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(mOption.title);
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);
        mTvOk = findViewById(R.id.tv_common_right_text);
        // The count starts at 0 and is refreshed after each row click.
        mTvOk.setText(getString(R.string.im_contact_ok, 0));
        mTvOk.setOnClickListener(this);

        List<String> nameList = new ArrayList<>();
        for (NimUserInfo user : UserInfoHelper.getFriendList()) {
            String account = user.getAccount();
            // A filter that returns true hides the friend; with no filter, every friend is listed.
            if (mOption.itemFilter != null && mOption.itemFilter.filter(new ContactItem(account))) {
                continue;
            }
            // The account and display name are appended together, keeping index i of mAccountList
            // aligned with row i.
            mAccountList.add(account);
            nameList.add(UserInfoHelper.getUserTitleName(account, user.getName(), SessionTypeEnum.P2P));
        }
        mLvContact = findViewById(R.id.lv_im_contact_list);
        mLvContact.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, nameList));
        mLvContact.setOnItemClickListener(this);
    }

    /**
     * 点击时列表已切换勾选状态，超过最多人数则取消这次勾选并提示
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with maxSelectNum 3 and three rows checked, checking a fourth makes the count
        // 4, so that row is unchecked again and the tip is shown; the button then shows 3.
        if (mLvContact.getCheckedItemCount() > mOption.maxSelectNum) {
            mLvContact.setItemChecked(position, false);
            ToastShowUtils.showErrorMessage(this, mOption.maxSelectedTip);
        }
        mTvOk.setText(getString(R.string.im_contact_ok, mLvContact.getCheckedItemCount()));
    }

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            finish();
        } else if (v == mTvOk) {
            ArrayList<String> selected = new ArrayList<>();
            // The sparse array can hold false entries for rows that were unchecked, so each
            // position's value is tested.
            SparseBooleanArray checked = mLvContact.getCheckedItemPositions();
            // Walking positions in order returns accounts in list order, not in the order they
            // were checked.
            for (int i = 0; i < mAccountList.size(); i++) {
                if (checked.get(i)) {
                    selected.add(mAccountList.get(i));
                }
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra(RESULT_DATA, selected);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
