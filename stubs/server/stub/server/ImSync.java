package stub.server;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.ImDirectory;

/**
 * 服务器建的账号同步到进程内的 IM 目录（代替真实服务器在 IM 服务上注册用户）。
 * IM 账号就是 user_id，扩展字段里带角色：3 医生，4 患者。
 */
final class ImSync {

    static void register(JSONObject user) {
        ImDirectory.getInstance().registerAccount(user.getString("user_id"), user.getString("im_token"),
                user.getString("name"), extension(user));
    }

    static void update(JSONObject user) {
        ImDirectory.getInstance().updateUserInfo(user.getString("user_id"), user.getString("name"), extension(user));
    }

    static void addFriends(String a, String b) {
        ImDirectory.getInstance().addFriends(a, b);
    }

    static void remove(String account) {
        ImDirectory.getInstance().removeAccount(account);
    }

    private static String extension(JSONObject user) {
        return "{\"role\":\"" + user.getString("role_id") + "\"}";
    }
}
