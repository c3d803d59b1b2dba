// Stand-in for the IM SDK's service side: one in-process directory of accounts, friends, friend
// requests, teams, sessions and the sign-in state, behind every NIMClient service but MixPush.
package com.netease.nimlib.sdk;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 进程内的IM目录：账号资料、好友、好友申请、群、各账号的会话与未读数、当前登录账号及其状态、
 * 本账号的其他在线端。服务端替代品在这里登记账号；测试通过这里模拟其他账号和其他端的操作。
 * 所有变化的通知都在主线程回调。
 */
public class ImDirectory implements AuthService, AuthServiceObserver, FriendService, MsgService, MsgServiceObserve,
        SystemMessageService, SystemMessageObserver, TeamService, UserService {

    // 登录失败：账号不存在或令牌不符
    private static final int CODE_LOGIN_FAILED = 302;
    // 未登录
    private static final int CODE_UNLOGIN = 403;
    // 账号不存在
    private static final int CODE_NOT_FOUND = 404;
    // 未被踢过，不匹配 ClientType 中任何常量
    private static final int CLIENT_TYPE_UNKNOWN = 0;

    private static ImDirectory mInstance;

    // 账号 -> IM令牌
    private final Map<String, String> mTokens = new HashMap<>();
    // 账号 -> 资料
    private final Map<String, NimUserInfo> mUsers = new HashMap<>();
    // 账号 -> 好友账号
    private final Map<String, Set<String>> mFriends = new HashMap<>();
    // 账号 -> 收到的好友申请（新的在前）
    private final Map<String, List<SystemMessage>> mSystemMessages = new HashMap<>();
    // 账号 -> 好友申请未读数
    private final Map<String, Integer> mSystemUnread = new HashMap<>();
    // 群ID -> 群
    private final Map<String, Team> mTeams = new LinkedHashMap<>();
    // 群ID -> 成员账号
    private final Map<String, List<String>> mTeamMembers = new HashMap<>();
    private int mTeamCount = 0;
    // 账号 -> (会话类型/会话ID -> 会话)
    private final Map<String, Map<String, Session>> mSessions = new HashMap<>();

    private String mLoginAccount;
    private int mKickedClientType = CLIENT_TYPE_UNKNOWN;
    private final List<OnlineClient> mOtherClients = new ArrayList<>();

    private final ObserverSet<Observer<StatusCode>> mStatusObservers = new ObserverSet<>();
    private final ObserverSet<Observer<List<OnlineClient>>> mOtherClientsObservers = new ObserverSet<>();
    private final ObserverSet<Observer<CustomNotification>> mNotificationObservers = new ObserverSet<>();
    private final ObserverSet<Observer<List<IMMessage>>> mMessageObservers = new ObserverSet<>();
    private final ObserverSet<Observer<List<RecentContact>>> mRecentContactObservers = new ObserverSet<>();
    private final ObserverSet<Observer<Integer>> mSystemUnreadObservers = new ObserverSet<>();

    public static synchronized ImDirectory getInstance() {
        if (mInstance == null) {
            mInstance = new ImDirectory();
        }
        return mInstance;
    }

    // ---------------- 账号 ----------------

    /**
     * 新建账号；已有账号则更新令牌和资料
     */
    public synchronized void registerAccount(String account, String token, String name, String extension) {
        boolean isUpdate = mUsers.containsKey(account);
        mTokens.put(account, token);
        mUsers.put(account, new NimUserInfo(account, name, extension));
        if (isUpdate) {
            fireUserInfoChanged(account);
        }
    }

    /**
     * 修改已有账号的资料
     */
    public synchronized void updateUserInfo(String account, String name, String extension) {
        if (!mUsers.containsKey(account)) {
            return;
        }
        mUsers.put(account, new NimUserInfo(account, name, extension));
        fireUserInfoChanged(account);
    }

    /**
     * 删除账号及其好友关系、好友申请、会话和群成员身份
     */
    public synchronized void removeAccount(String account) {
        mTokens.remove(account);
        mUsers.remove(account);
        Set<String> friends = mFriends.remove(account);
        if (friends != null) {
            for (String friend : friends) {
                mFriends.get(friend).remove(account);
                if (friend.equals(mLoginAccount)) {
                    NimUIKit.getContactChangedObservable().fire(o -> o.onDeletedFriends(Collections.singletonList(account)));
                }
            }
        }
        mSystemMessages.remove(account);
        mSystemUnread.remove(account);
        mSessions.remove(account);
        for (List<String> members : mTeamMembers.values()) {
            members.remove(account);
        }
    }

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        return mUsers.get(account);
    }

    private void fireUserInfoChanged(String account) {
        NimUIKit.getUserInfoObservable().fire(o -> o.onUserInfoChanged(Collections.singletonList(account)));
    }

    // ---------------- 登录与多端 ----------------

    /**
     * 账号存在且令牌相符时登录成功，否则失败且状态不变
     */
    public synchronized InvocationFuture<LoginInfo> login(LoginInfo info) {
        String token = mTokens.get(info.getAccount());
        if (token == null || !token.equals(info.getToken())) {
            // Decided at once from the stored token, with no server round trip, unlike the SDK's
            // login, which completes only after the server answers.
            return InvocationFuture.failed(CODE_LOGIN_FAILED);
        }
        mLoginAccount = info.getAccount();
        mKickedClientType = CLIENT_TYPE_UNKNOWN;
        mOtherClients.clear();
        // Only LOGINED is reported, at once; the SDK also reports connecting and logging-in states
        // first.
        fireStatus(StatusCode.LOGINED);
        return InvocationFuture.success(info);
    }

    /**
     * 当前登录账号，未登录为null
     */
    public synchronized String getLoginAccount() {
        return mLoginAccount;
    }

    @Override
    public synchronized void logout() {
        mLoginAccount = null;
        mOtherClients.clear();
        fireStatus(StatusCode.UNLOGIN);
    }

    @Override
    public synchronized void kickOtherClient(OnlineClient client) {
        if (mOtherClients.remove(client)) {
            client.setKickedBy(ClientType.Android);
            fireOtherClients();
        }
    }

    @Override
    public synchronized int getKickedClientType() {
        return mKickedClientType;
    }

    /**
     * 测试入口：当前账号在另一端登录
     */
    public synchronized OnlineClient signInOtherClient(int clientType) {
        OnlineClient client = new OnlineClient(clientType);
        mOtherClients.add(client);
        fireOtherClients();
        return client;
    }

    /**
     * 测试入口：当前账号在另一端登录并把本端踢下线
     */
    public synchronized void kickByOtherClient(int clientType) {
        mLoginAccount = null;
        mOtherClients.clear();
        mKickedClientType = clientType;
        fireStatus(StatusCode.KICKOUT);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        mStatusObservers.registerObserver(observer, register);
    }

    @Override
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        mOtherClientsObservers.registerObserver(observer, register);
    }

    private void fireStatus(StatusCode code) {
        mStatusObservers.fire(o -> o.onEvent(code));
    }

    private void fireOtherClients() {
        List<OnlineClient> clients = new ArrayList<>(mOtherClients);
        mOtherClientsObservers.fire(o -> o.onEvent(clients));
    }

    // ---------------- 好友与好友申请 ----------------

    /**
     * 两个账号互为好友
     */
    public synchronized void addFriends(String accountA, String accountB) {
        friendsOf(accountA).add(accountB);
        friendsOf(accountB).add(accountA);
        if (accountA.equals(mLoginAccount)) {
            NimUIKit.getContactChangedObservable().fire(o -> o.onAddedOrUpdatedFriends(Collections.singletonList(accountB)));
        } else if (accountB.equals(mLoginAccount)) {
            NimUIKit.getContactChangedObservable().fire(o -> o.onAddedOrUpdatedFriends(Collections.singletonList(accountA)));
        }
    }

    public synchronized boolean isMyFriend(String account) {
        return mLoginAccount != null && friendsOf(mLoginAccount).contains(account);
    }

    /**
     * 当前账号全部好友的资料
     */
    public synchronized List<NimUserInfo> getFriendList() {
        List<NimUserInfo> list = new ArrayList<>();
        if (mLoginAccount != null) {
            for (String friend : friendsOf(mLoginAccount)) {
                list.add(mUsers.get(friend));
            }
        }
        return list;
    }

    private Set<String> friendsOf(String account) {
        return mFriends.computeIfAbsent(account, k -> new LinkedHashSet<>());
    }

    @Override
    public synchronized InvocationFuture<Void> addFriend(AddFriendData data) {
        if (mLoginAccount == null) {
            return InvocationFuture.failed(CODE_UNLOGIN);
        }
        if (!sendFriendRequest(mLoginAccount, data.getAccount(), data.getMsg())) {
            return InvocationFuture.failed(CODE_NOT_FOUND);
        }
        return InvocationFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree) {
        if (mLoginAccount == null) {
            return InvocationFuture.failed(CODE_UNLOGIN);
        }
        if (agree) {
            acceptFriendRequest(mLoginAccount, account);
        } else {
            setRequestStatus(mLoginAccount, account, SystemMessageStatus.DECLINED);
        }
        return InvocationFuture.success(null);
    }

    /**
     * 好友申请：作为系统消息投递给对方，对方未读数加一。对方账号不存在时返回false
     * （测试入口：其他账号向当前账号发申请）
     */
    public synchronized boolean sendFriendRequest(String fromAccount, String toAccount, String message) {
        if (!mUsers.containsKey(toAccount)) {
            return false;
        }
        List<SystemMessage> messages = mSystemMessages.computeIfAbsent(toAccount, k -> new ArrayList<>());
        messages.add(0, new SystemMessage(fromAccount, toAccount, message, System.currentTimeMillis()));
        mSystemUnread.put(toAccount, mSystemUnread.getOrDefault(toAccount, 0) + 1);
        fireSystemUnread(toAccount);
        return true;
    }

    /**
     * accepter 通过 requester 的申请，两人成为好友（测试入口：其他账号通过当前账号的申请）
     */
    public synchronized void acceptFriendRequest(String accepter, String requester) {
        setRequestStatus(accepter, requester, SystemMessageStatus.PASSED);
        addFriends(accepter, requester);
    }

    private void setRequestStatus(String account, String requester, SystemMessageStatus status) {
        for (SystemMessage message : mSystemMessages.getOrDefault(account, Collections.emptyList())) {
            if (message.getFromAccount().equals(requester) && message.getStatus() == SystemMessageStatus.INIT) {
                message.setStatus(status);
            }
        }
    }

    @Override
    public synchronized List<SystemMessage> querySystemMessagesBlock(int offset, int limit) {
        List<SystemMessage> messages = mSystemMessages.getOrDefault(mLoginAccount, Collections.emptyList());
        int end = Math.min(messages.size(), offset + limit);
        return offset < end ? new ArrayList<>(messages.subList(offset, end)) : new ArrayList<>();
    }

    @Override
    public synchronized int querySystemMessageUnreadCountBlock() {
        return mLoginAccount == null ? 0 : mSystemUnread.getOrDefault(mLoginAccount, 0);
    }

    @Override
    public synchronized void resetSystemMessageUnreadCount() {
        if (mLoginAccount != null) {
            mSystemUnread.put(mLoginAccount, 0);
            fireSystemUnread(mLoginAccount);
        }
    }

    @Override
    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        mSystemUnreadObservers.registerObserver(observer, register);
    }

    private void fireSystemUnread(String account) {
        if (account.equals(mLoginAccount)) {
            int count = mSystemUnread.getOrDefault(account, 0);
            mSystemUnreadObservers.fire(o -> o.onEvent(count));
        }
    }

    // ---------------- 群 ----------------

    @Override
    public synchronized InvocationFuture<Team> createTeam(String name, TeamTypeEnum type, String extension, List<String> members) {
        if (mLoginAccount == null) {
            return InvocationFuture.failed(CODE_UNLOGIN);
        }
        Team team = new Team(String.valueOf(++mTeamCount), name, type, extension);
        List<String> accounts = new ArrayList<>();
        accounts.add(mLoginAccount);
        for (String member : members) {
            if (!accounts.contains(member)) {
                accounts.add(member);
            }
        }
        mTeams.put(team.getId(), team);
        mTeamMembers.put(team.getId(), accounts);
        NimUIKit.getTeamChangedObservable().fire(o -> o.onUpdateTeams(Collections.singletonList(team)));
        return InvocationFuture.success(team);
    }

    @Override
    public synchronized int queryTeamCountByTypeBlock(TeamTypeEnum type) {
        int count = 0;
        for (Team team : getMyTeams()) {
            if (team.getType() == type) {
                count++;
            }
        }
        return count;
    }

    /**
     * 当前账号所在的全部群
     */
    public synchronized List<Team> getMyTeams() {
        List<Team> teams = new ArrayList<>();
        for (Team team : mTeams.values()) {
            if (mTeamMembers.get(team.getId()).contains(mLoginAccount)) {
                teams.add(team);
            }
        }
        return teams;
    }

    public synchronized Team getTeam(String teamId) {
        return mTeams.get(teamId);
    }

    // ---------------- 消息与会话 ----------------

    /**
     * 发送文本消息：存入每个参与者的会话，接收方该会话未读数加一
     * （测试入口：其他账号给当前账号或群发消息）
     */
    public synchronized void sendTextMessage(String fromAccount, String sessionId, SessionTypeEnum type, String text) {
        List<String> members = type == SessionTypeEnum.Team ? mTeamMembers.get(sessionId) : Arrays.asList(fromAccount, sessionId);
        long time = System.currentTimeMillis();
        for (String member : members) {
            boolean isSender = member.equals(fromAccount);
            // 单聊的会话ID是对方账号
            String id = (type == SessionTypeEnum.P2P && !isSender) ? fromAccount : sessionId;
            IMMessage message = new IMMessage(id, type, fromAccount, text, time);
            Session session = mSessions.computeIfAbsent(member, k -> new LinkedHashMap<>())
                    .computeIfAbsent(type + "/" + id, k -> new Session(id, type));
            session.mMessages.add(message);
            if (!isSender) {
                session.mUnread++;
            }
            if (member.equals(mLoginAccount)) {
                if (!isSender) {
                    mMessageObservers.fire(o -> o.onEvent(Collections.singletonList(message)));
                }
                fireRecentContact(session);
            }
        }
    }

    /**
     * 当前账号某会话的全部消息
     */
    public synchronized List<IMMessage> queryMessages(String sessionId, SessionTypeEnum type) {
        Session session = findSession(sessionId, type);
        return session == null ? new ArrayList<>() : new ArrayList<>(session.mMessages);
    }

    /**
     * 当前账号某会话的未读数清零
     */
    public synchronized void clearUnreadCount(String sessionId, SessionTypeEnum type) {
        Session session = findSession(sessionId, type);
        if (session != null && session.mUnread > 0) {
            session.mUnread = 0;
            fireRecentContact(session);
        }
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int count = 0;
        for (RecentContact contact : queryRecentContactsBlock()) {
            count += contact.getUnreadCount();
        }
        return count;
    }

    @Override
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> contacts = new ArrayList<>();
        if (mLoginAccount != null) {
            for (Session session : mSessions.getOrDefault(mLoginAccount, Collections.emptyMap()).values()) {
                contacts.add(session.toRecentContact());
            }
        }
        return contacts;
    }

    /**
     * 测试入口：其他账号给 toAccount 发自定义通知
     */
    public synchronized void sendCustomNotification(String fromAccount, String toAccount, String content) {
        if (toAccount.equals(mLoginAccount)) {
            CustomNotification notification = new CustomNotification(fromAccount, SessionTypeEnum.P2P, content);
            mNotificationObservers.fire(o -> o.onEvent(notification));
        }
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        mNotificationObservers.registerObserver(observer, register);
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        mMessageObservers.registerObserver(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        mRecentContactObservers.registerObserver(observer, register);
    }

    private Session findSession(String sessionId, SessionTypeEnum type) {
        Map<String, Session> sessions = mLoginAccount == null ? null : mSessions.get(mLoginAccount);
        return sessions == null ? null : sessions.get(type + "/" + sessionId);
    }

    private void fireRecentContact(Session session) {
        RecentContact contact = session.toRecentContact();
        mRecentContactObservers.fire(o -> o.onEvent(Collections.singletonList(contact)));
    }

    /**
     * 一个账号的一个会话
     */
    private static class Session {
        private final String mId;
        private final SessionTypeEnum mType;
        private final List<IMMessage> mMessages = new ArrayList<>();
        private int mUnread = 0;

        private Session(String id, SessionTypeEnum type) {
            mId = id;
            mType = type;
        }

        private RecentContact toRecentContact() {
            return new RecentContact(mId, mType, mUnread);
        }
    }
}
