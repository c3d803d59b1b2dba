package com.priralor.hospital.doctor.activity.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.library.base.BaseFragment;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.uikit.activity.IMContactActivity;
import com.library.uikit.helper.SystemMessageUnreadManager;
import com.library.uikit.reminder.ReminderItem;
import com.library.uikit.reminder.ReminderManager;
import com.library.view.RListView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.circle.SearchUserActivity;
import com.priralor.hospital.doctor.activity.circle.info.FriendsInfo;
import com.priralor.hospital.doctor.activity.home.adapter.FriendsAdapter;
import com.priralor.hospital.doctor.activity.home.adapter.TeamsAdapter;
import com.priralor.hospital.doctor.activity.home.utils.UnreadUtils;
import com.priralor.hospital.doctor.activity.im.IMSystemMsgActivity;
import com.priralor.hospital.doctor.activity.im.session.SessionHelper;
import com.priralor.hospital.doctor.activity.im.session.TeamCreateHelper;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.FriendListResponseInfo;
import com.priralor.hospital.doctor.utils.DialogShowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CircleFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, DialogShowUtils.TeamTypeClickListener, ReminderManager.UnreadNumChangedCallback {

    // Views
    private RelativeLayout mRlCreateTeam;
    private RelativeLayout mRlAddFriend;

    private RelativeLayout mRlFriendBg;
    private TextView mTvFriendBtn;
    private RelativeLayout mRlTeamBg;
    private TextView mTvTeamBtn;

    private TextView mTvMsgCount;
    private RelativeLayout mRlMessageBg;

    private ScrollView mSvFriendsBg;
    private LinearLayout mLlSPFriendBg;
    private LinearLayout mLlDoctorFriendBg;
    private ImageView mIvSPFriendIcon;
    private ImageView mIvDoctorFriendIcon;
    private RListView mLvSPFriend;
    private ArrayList<FriendsInfo> mSPFriendsList;
    private FriendsAdapter mSPFriendAdapter;
    private RListView mLvDoctorFriend;
    private ArrayList<FriendsInfo> mDoctorFriendsList;
    private FriendsAdapter mDoctorFriendAdapter;
    private TextView mTvFriendCount;
    private View mViewFriendLine;

    private ScrollView mSvTeamsBg;
    private LinearLayout mLlSPTeamBg;
    private LinearLayout mLlDoctorTeamBg;
    private ImageView mIvSPTeamIcon;
    private ImageView mIvDoctorTeamIcon;
    private RListView mLvSPTeam;
    private ArrayList<Team> mSPTeamList;
    private TeamsAdapter mSPTeamAdapter;
    private RListView mLvDoctorTeam;
    private ArrayList<Team> mDoctorTeamList;
    private TeamsAdapter mDoctorTeamAdapter;
    private TextView mTvTeamCount;
    private View mViewTeamLine;

    // Variables

    public static final int REQUEST_CODE_TEAM = 1002;
    public static final int REQUEST_CODE_ADD = 1003;
    private CircleCallBack mCircleCallBack;
    private String mStrTeamType = null;

    private boolean mIsSPFriendChecked = false;
    private boolean mIsDoctorFriendChecked = false;
    private boolean mIsSPTeamChecked = false;
    private boolean mIsDoctorTeamChecked = false;

    @Override
    public void onAttach(Activity activity) {
        mCircleCallBack = (CircleCallBack) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_circle, container, false);
    }

    @Override
    protected void resetLayout(View view) {

        mSvFriendsBg = view.findViewById(R.id.sv_circle_friend_list_content_bg);

        // 首位医生好友列表
        mSPFriendsList = new ArrayList<>();
        mSPFriendAdapter = new FriendsAdapter(mBaseActivity, mSPFriendsList);
        mLvSPFriend = view.findViewById(R.id.lv_circle_patient_friend_list);
        mLvSPFriend.setAdapter(mSPFriendAdapter);
        mLvSPFriend.setOnItemClickListener(this);
        mDoctorFriendsList = new ArrayList<>();
        mDoctorFriendAdapter = new FriendsAdapter(mBaseActivity, mDoctorFriendsList);
        mLvDoctorFriend = view.findViewById(R.id.lv_circle_doctor_friend_list);
        mLvDoctorFriend.setAdapter(mDoctorFriendAdapter);
        mLvDoctorFriend.setOnItemClickListener(this);

        mRlCreateTeam = view.findViewById(R.id.rl_fragment_circle_create_team_bg);
        mRlCreateTeam.setOnClickListener(this);
        mRlAddFriend = view.findViewById(R.id.rl_fragment_circle_add_friend_bg);
        mRlAddFriend.setOnClickListener(this);

        // 好友Button
        mTvFriendBtn = view.findViewById(R.id.tv_fragment_circle_friend_btn);
        mRlFriendBg = view.findViewById(R.id.rl_fragment_circle_friend_bg);
        mRlFriendBg.setOnClickListener(this);
        mTvFriendBtn.setOnClickListener(this);
        mTvFriendCount = view.findViewById(R.id.tv_circle_friend_unread_count);
        mViewFriendLine = view.findViewById(R.id.view_fragment_circle_friend_line);
        // 群组Button
        mTvTeamBtn = view.findViewById(R.id.tv_fragment_circle_team_btn);
        mRlTeamBg = view.findViewById(R.id.rl_fragment_circle_team_bg);
        mRlTeamBg.setOnClickListener(this);
        mTvTeamBtn.setOnClickListener(this);
        mTvTeamCount = view.findViewById(R.id.tv_circle_team_unread_count);
        mViewTeamLine = view.findViewById(R.id.view_fragment_circle_team_line);

        mSvTeamsBg = view.findViewById(R.id.sv_circle_team_list_content_bg);

        // 群组列表
        mSPTeamList = new ArrayList<>();
        mSPTeamAdapter = new TeamsAdapter(mBaseActivity, mSPTeamList);
        mLvSPTeam = view.findViewById(R.id.lv_circle_patient_team_list);
        mLvSPTeam.setAdapter(mSPTeamAdapter);
        mLvSPTeam.setOnItemClickListener(this);

        // 群组列表
        mDoctorTeamList = new ArrayList<>();
        mDoctorTeamAdapter = new TeamsAdapter(mBaseActivity, mDoctorTeamList);
        mLvDoctorTeam = view.findViewById(R.id.lv_circle_doctor_team_list);
        mLvDoctorTeam.setAdapter(mDoctorTeamAdapter);
        mLvDoctorTeam.setOnItemClickListener(this);

        mLlSPFriendBg = view.findViewById(R.id.rl_circle_patient_friend_title_bg);
        mLlSPFriendBg.setOnClickListener(this);
        mIvSPFriendIcon = view.findViewById(R.id.iv_circle_patient_friend_title_icon);
        mLlDoctorFriendBg = view.findViewById(R.id.rl_circle_doctor_friend_title_bg);
        mLlDoctorFriendBg.setOnClickListener(this);
        mIvDoctorFriendIcon = view.findViewById(R.id.iv_circle_doctor_friend_title_icon);
        mLlDoctorTeamBg = view.findViewById(R.id.rl_circle_doctor_team_title_bg);
        mLlDoctorTeamBg.setOnClickListener(this);
        mIvDoctorTeamIcon = view.findViewById(R.id.iv_circle_doctor_team_title_icon);
        mLlSPTeamBg = view.findViewById(R.id.rl_circle_patient_team_title_bg);
        mLlSPTeamBg.setOnClickListener(this);
        mIvSPTeamIcon = view.findViewById(R.id.iv_circle_patient_team_title_icon);

        registerTeamUpdateObserver(true);
        requestServer("4", true);
        requestServer("3", false);

        spFriendClickListener();
        doctorFriendClickListener();
        spTeamClickListener();
        doctorTeamClickListener();

        mRlMessageBg = view.findViewById(R.id.rl_fragment_circle_add_friend_msg_bg);
        mRlMessageBg.setOnClickListener(this);
        mTvMsgCount = view.findViewById(R.id.tv_fragment_circle_add_friend_msg_count);
        updateUnreadNum(SystemMessageUnreadManager.getInstance().getSysMsgUnreadCount());
        registerMsgUnreadInfoObserver(true);
    }

    private void registerMsgUnreadInfoObserver(boolean register) {
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }

    @Override
    public void onUnreadNumChanged(ReminderItem item) {
        if (item.getId() != 1) {
            return;
        }
        updateUnreadNum(item.getUnread());
    }

    private void updateUnreadNum(int unreadNum) {
        if (unreadNum > 0) {
            mTvMsgCount.setVisibility(View.VISIBLE);
            mTvMsgCount.setText(unreadNum + "");
        } else {
            mTvMsgCount.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_fragment_circle_create_team_bg:
                DialogShowUtils.getInstance().teamTypeDialogShow(mBaseActivity, this);
                break;
            case R.id.rl_fragment_circle_add_friend_bg:
                addFriendClickListener();
                break;
            case R.id.tv_fragment_circle_friend_btn:
            case R.id.rl_fragment_circle_friend_bg:
                friendBtnClickListener();
                break;
            case R.id.tv_fragment_circle_team_btn:
            case R.id.rl_fragment_circle_team_bg:
                teamBtnClickListener();
                break;
            case R.id.rl_fragment_circle_add_friend_msg_bg:
                addFriendMsgClickListener();
                break;
            case R.id.rl_circle_patient_friend_title_bg:
                spFriendClickListener();
                break;
            case R.id.rl_circle_doctor_friend_title_bg:
                doctorFriendClickListener();
                break;
            case R.id.rl_circle_patient_team_title_bg:
                spTeamClickListener();
                break;
            case R.id.rl_circle_doctor_team_title_bg:
                doctorTeamClickListener();
                break;
        }
    }

    private void addFriendClickListener() {
        Intent intent = new Intent(mBaseActivity, SearchUserActivity.class);
        baseStartActivityForResult(intent, REQUEST_CODE_ADD);
    }

    private void addFriendMsgClickListener() {
        Intent systemMessage = new Intent(mBaseActivity, IMSystemMsgActivity.class);
        baseStartActivityForResult(systemMessage, REQUEST_CODE_ADD);
    }

    private void doctorTeamClickListener() {
        if (mIsDoctorTeamChecked) {
            mIsDoctorTeamChecked = false;
            mLvDoctorTeam.setVisibility(View.GONE);
            mIvDoctorTeamIcon.setImageResource(R.mipmap.icon_fold_up);
        } else {
            mIsDoctorTeamChecked = true;
            mLvDoctorTeam.setVisibility(View.VISIBLE);
            mIvDoctorTeamIcon.setImageResource(R.mipmap.icon_fold_down);
        }
    }

    private void spTeamClickListener() {
        if (mIsSPTeamChecked) {
            mIsSPTeamChecked = false;
            mLvSPTeam.setVisibility(View.GONE);
            mIvSPTeamIcon.setImageResource(R.mipmap.icon_fold_up);
        } else {
            mIsSPTeamChecked = true;
            mLvSPTeam.setVisibility(View.VISIBLE);
            mIvSPTeamIcon.setImageResource(R.mipmap.icon_fold_down);
        }
    }

    private void doctorFriendClickListener() {
        if (mIsDoctorFriendChecked) {
            mIsDoctorFriendChecked = false;
            mLvDoctorFriend.setVisibility(View.GONE);
            mIvDoctorFriendIcon.setImageResource(R.mipmap.icon_fold_up);
        } else {
            mIsDoctorFriendChecked = true;
            mLvDoctorFriend.setVisibility(View.VISIBLE);
            mIvDoctorFriendIcon.setImageResource(R.mipmap.icon_fold_down);
        }
    }

    private void spFriendClickListener() {
        if (mIsSPFriendChecked) {
            mIsSPFriendChecked = false;
            mLvSPFriend.setVisibility(View.GONE);
            mIvSPFriendIcon.setImageResource(R.mipmap.icon_fold_up);
        } else {
            mIsSPFriendChecked = true;
            mLvSPFriend.setVisibility(View.VISIBLE);
            mIvSPFriendIcon.setImageResource(R.mipmap.icon_fold_down);
        }
    }

    private void friendBtnClickListener() {
        mTvFriendBtn.setTextColor(getResColor(R.color.color_3CCFD6));
        mViewFriendLine.setVisibility(View.VISIBLE);
        mTvTeamBtn.setTextColor(getResColor(R.color.color_333333));
        mViewTeamLine.setVisibility(View.INVISIBLE);
        mSvFriendsBg.setVisibility(View.VISIBLE);
        mSvTeamsBg.setVisibility(View.GONE);
    }

    private void teamBtnClickListener() {
        mTvTeamBtn.setTextColor(getResColor(R.color.color_3CCFD6));
        mViewTeamLine.setVisibility(View.VISIBLE);
        mTvFriendBtn.setTextColor(getResColor(R.color.color_333333));
        mViewFriendLine.setVisibility(View.INVISIBLE);
        mSvFriendsBg.setVisibility(View.GONE);
        mSvTeamsBg.setVisibility(View.VISIBLE);

        TeamService nimTeamService = NIMClient.getService(TeamService.class);
        int intTeamCount = nimTeamService.queryTeamCountByTypeBlock(TeamTypeEnum.Normal);  // 查询内存中的群数量
        if (intTeamCount == 0)
            ToastShowUtils.showErrorMessage(mBaseActivity, R.string.friend_009);
        getTeamGroup();
    }

    private void getTeamGroup() {
        mDoctorTeamList.clear();
        mSPTeamList.clear();
        // 131073: team contact item type
        ContactDataProvider contactDataProvider = new ContactDataProvider(new int[]{131073});
        List<AbsContactItem> contactItemList = contactDataProvider.provide(null);
        for (int i = 0; i < contactItemList.size(); i++) {
            ContactItem contactItem = (ContactItem) contactItemList.get(i);
            String itemID = contactItem.getContact().getContactId();
            Team team = NimUIKit.getTeamProvider().getTeamById(itemID);
            if (CommonUtils.isEqual(team.getExtension(), "HomeDoctorGroup")) {
                mSPTeamList.add(team);
            } else {
                mDoctorTeamList.add(team);
            }
        }
        mSPTeamAdapter.setmItemsList(mSPTeamList);
        mSPTeamAdapter.notifyDataSetChanged();
        mDoctorTeamAdapter.setmItemsList(mDoctorTeamList);
        mDoctorTeamAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClickListener(int intType) {
        // 创建讨论组
        IMContactActivity.Option option = new IMContactActivity.Option();
        option.title = NimUIKit.getContext().getString(R.string.invite_member);
        int maxCapacity = 0;
        List<String> doctorIdList = new ArrayList<>();
        ArrayList<String> spIdList = new ArrayList<>();
        try {
            List<NimUserInfo> userList = UserInfoHelper.getFriendList();
            for (int i = 0; i < userList.size(); i++) {
                NimUserInfo user = userList.get(i);
                String extension = user.getExtension();
                String accid = user.getAccount();
                String role = (new JSONObject(extension)).getString("role");
                if (CommonUtils.isEqual(role, "3")) {
                    doctorIdList.add(accid);
                } else {
                    spIdList.add(accid);
                }
            }
        } catch (Exception e) {
        }
        switch (intType) {
            case 0:
                // 学术团队
                maxCapacity = 200;
                mStrTeamType = "AcademicExchangeGroup";
                option.itemFilter = new ContactIdFilter(spIdList);
                break;
            case 1:
                // 首位医生组
                maxCapacity = 9;
                mStrTeamType = "HomeDoctorGroup";
                break;
            default:
                break;
        }
        option.maxSelectNum = maxCapacity - 1;
        option.maxSelectedTip = getString(R.string.reach_team_member_capacity, maxCapacity);
        SessionHelper.getInstance().startActivityForResult(mBaseActivity, option, REQUEST_CODE_TEAM);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestServer("4", true);
            requestServer("3", false);
        }
    }

    private void requestServer(String roleId, boolean isFresh) {
        if (isFresh) ProgressUtils.showProgressDialog(mBaseActivity);
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("token", mIDataSPManager.getStrToken());
        bodyParams.put("role_id", roleId);
        HttpRequestUtils.postDataRequest(ApiUrl.FRIEND_LIST_URL, bodyParams, ApiID.API_ID_FRIEND_LIST, mBaseActivity, new FriendsCallBack(roleId));
    }

    class FriendsCallBack implements HttpRequestUtils.RequestCallBack {

        private String mStrType;

        private FriendsCallBack(String type) {
            this.mStrType = type;
        }

        @Override
        public void onError(String errorMsg) {
            ToastShowUtils.showErrorMessage(mBaseActivity, errorMsg);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, HeadersResponse headersResponse) {
            if (response instanceof FriendListResponseInfo) {
                FriendListResponseInfo responseInfo = (FriendListResponseInfo) response;
                if (CommonUtils.isEqual(mStrType, "3")) {
                    mDoctorFriendsList = responseInfo.getmFriendList();
                    mDoctorFriendAdapter.setFriendsList(mDoctorFriendsList);
                    mDoctorFriendAdapter.notifyDataSetChanged();
                } else {
                    mSPFriendsList = responseInfo.getmFriendList();
                    mSPFriendAdapter.setFriendsList(mSPFriendsList);
                    mSPFriendAdapter.notifyDataSetChanged();
                }
            } else {
                ToastShowUtils.showCommonErrorMsg(mBaseActivity);
            }
            ProgressUtils.dismissProgressDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUnreadCount();
        getTeamGroup();
        if (mDoctorFriendAdapter != null) mDoctorFriendAdapter.notifyDataSetChanged();
        if (mSPFriendAdapter != null) mSPFriendAdapter.notifyDataSetChanged();
    }

    private void refreshUnreadCount() {

        mCircleCallBack.onCircleCallBack();

        int friendCount = UnreadUtils.getDoctorUnreadCount() + UnreadUtils.getSPUnreadCount();
        if (friendCount > 0) {
            mTvFriendCount.setVisibility(View.VISIBLE);
            mTvFriendCount.setText(friendCount + "");
        } else {
            mTvFriendCount.setVisibility(View.GONE);
        }
        int teamCount = UnreadUtils.getTeamDoctorUnreadCount() + UnreadUtils.getTeamSPUnreadCount();
        if (teamCount > 0) {
            mTvTeamCount.setVisibility(View.VISIBLE);
            mTvTeamCount.setText(teamCount + "");
        } else {
            mTvTeamCount.setVisibility(View.GONE);
        }
    }

    /***
     * item点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_circle_patient_friend_list:
                // 首位医生好友聊天
                friendsItemClickListener(mSPFriendsList, position);
                break;
            case R.id.lv_circle_doctor_friend_list:
                // 医生好友聊天
                friendsItemClickListener(mDoctorFriendsList, position);
                break;
            case R.id.lv_circle_patient_team_list:
                //  团队聊天
                String spTeamId = mSPTeamList.get(position).getId();
                SessionHelper.getInstance().startTeamSession(mBaseActivity, spTeamId, null);
                break;
            case R.id.lv_circle_doctor_team_list:
                //  团队聊天
                String doctorTeamId = mDoctorTeamList.get(position).getId();
                SessionHelper.getInstance().startTeamSession(mBaseActivity, doctorTeamId, null);
                break;
        }

    }

    private void friendsItemClickListener(ArrayList<FriendsInfo> list, int position) {
        FriendsInfo currentFriendInfo = list.get(position);
        String friendId = currentFriendInfo.getmStrFriendId();
        String friendName = currentFriendInfo.getmStrName();
        Intent sessionIntent = new Intent();
        SessionHelper.getInstance().startP2PSession(mBaseActivity, friendId, friendName, sessionIntent);
    }

    /**
     * 群信息变更
     **/
    TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            getTeamGroup();
        }

        @Override
        public void onRemoveTeam(Team team) {
            getTeamGroup();
        }
    };

    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, register);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerTeamUpdateObserver(false);
        registerMsgUnreadInfoObserver(false);
    }

    public void onActivityResult(int requestCode, Intent data) {

        if (requestCode == REQUEST_CODE_TEAM) {
            ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");  // 选择的人的账号列表
            if (selected == null || selected.isEmpty()) {
                ToastShowUtils.showErrorMessage(mBaseActivity, R.string.friend_014);
            } else {
                TeamCreateHelper.createNormalTeam(mBaseActivity, selected, false, mStrTeamType, null);
            }
        }
        if (requestCode == REQUEST_CODE_ADD) {
            requestServer("4", true);
            requestServer("3", false);
        }
    }

    public interface CircleCallBack {
        void onCircleCallBack();
    }
}
