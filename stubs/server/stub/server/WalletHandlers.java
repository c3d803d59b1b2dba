package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.Map;

import static stub.server.AppServer.data;
import static stub.server.AppServer.fail;
import static stub.server.AppServer.integer;
import static stub.server.AppServer.number;
import static stub.server.AppServer.p;
import static stub.server.AppServer.route;
import static stub.server.DataStore.mData;
import static stub.server.DataStore.pick;

/**
 * 钱包（提现、积分兑换玉米）与推广邀请的接口
 */
final class WalletHandlers {

    /** 邀请链接，后接邀请码 */
    private static final String INVITE_URL = "http://admin.app.example/download/download.html?code=";

    static void register() {
        route("/v1/withdraw/init", true, WalletHandlers::init);
        route("/v1/withdraw/apply", true, WalletHandlers::withdraw);
        // 应用与此处都用单斜杠（JDK 的 HttpServer 在进入处理之前就以 400 拒绝以 // 开头的路径）；
        // 路径中间的连续斜杠按一个处理
        route("/v1/corn/apply", true, WalletHandlers::corn);
        route("/index.php/Admin/User/getPopularizeInfo", true, WalletHandlers::popularize);
    }

    /** 余额、积分（都由记录算出）、兑换比例和三种记录（新的在前） */
    private static JSONObject init(Map<String, String> params, JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.put("withdraw_cash_total", DataStore.money(cash(user)));
        info.put("withdraw_point", String.valueOf(points(user)));
        info.put("writeOffRate", mData.getString("writeOffRate"));
        for (String key : new String[]{"withdrawList", "cronList", "pointsList"}) {
            info.put(key, user.getJSONArray(key));
        }
        return data(info);
    }

    /** 提现到支付宝：金额大于 0 且不超过可提现余额 */
    private static JSONObject withdraw(Map<String, String> params, JSONObject user) {
        double cash = number(p(params, "withdraw_cash"), "提现金额不正确");
        double balance = cash(user);
        if (cash <= 0 || cash > balance) {
            throw fail("提现金额不正确");
        }
        if (p(params, "ali_realname").isEmpty() || p(params, "ali_account").isEmpty()) {
            throw fail("请填写支付宝姓名和账号");
        }
        JSONObject record = new JSONObject(true);
        record.put("withdrawCash", DataStore.money(cash));
        record.put("withdrawPoint", "0");
        record.put("aliAccount", p(params, "ali_account"));
        record.put("aliRealname", p(params, "ali_realname"));
        record.put("withdrawStatus", "1");
        record.put("createTime", DataStore.now());
        record.put("arriveAccountTime", "");
        user.getJSONArray("withdrawList").add(0, record);
        return new JSONObject();
    }

    /** 积分兑换玉米：积分大于 0 且不超过余额，需要钱包地址 */
    private static JSONObject corn(Map<String, String> params, JSONObject user) {
        int points = integer(p(params, "writeOffPoints"), "兑换积分不正确");
        int balance = points(user);
        if (points <= 0 || points > balance) {
            throw fail("兑换积分不正确");
        }
        if (p(params, "coinAddress").isEmpty()) {
            throw fail("请填写钱包地址");
        }
        String rate = mData.getString("writeOffRate");
        JSONObject cron = new JSONObject(true);
        cron.put("writeOffCorn", DataStore.money(points * Double.parseDouble(rate)));
        cron.put("writeOffPointForCorn", String.valueOf(points));
        cron.put("writeOffStatus", "1");
        cron.put("writeOffRate", rate);
        cron.put("coinAddress", p(params, "coinAddress"));
        cron.put("createTime", DataStore.now());
        cron.put("arriveAccountTime", "");
        user.getJSONArray("cronList").add(0, cron);
        JSONObject point = new JSONObject(true);
        point.put("title", "积分兑换玉米");
        point.put("point", String.valueOf(points));
        point.put("status", "1");
        // type 1 为扣减
        point.put("type", "1");
        point.put("createdTime", cron.getString("createTime"));
        user.getJSONArray("pointsList").add(0, point);
        return new JSONObject();
    }

    /** 可提现金额：已支付处方的收入（金额 × income_rate）减去各次提现 */
    private static double cash(JSONObject user) {
        double cash = 0;
        for (JSONObject record : DataStore.mRecords) {
            if (user.getString("user_id").equals(record.getString("doctor_id")) && "1".equals(record.getString("isPay"))) {
                cash += record.getDoubleValue("money") * mData.getDoubleValue("income_rate");
            }
        }
        for (Object item : user.getJSONArray("withdrawList")) {
            cash -= ((JSONObject) item).getDoubleValue("withdrawCash");
        }
        return Math.round(cash * 100) / 100.0;
    }

    /** 积分余额：积分记录之和，type 1（扣减）记负数 */
    private static int points(JSONObject user) {
        int points = 0;
        for (Object item : user.getJSONArray("pointsList")) {
            JSONObject point = (JSONObject) item;
            points += ("1".equals(point.getString("type")) ? -1 : 1) * point.getIntValue("point");
        }
        return points;
    }

    /** 邀请码、邀请的用户（医生金牌 1，患者银牌 2）和二维码 */
    private static JSONObject popularize(Map<String, String> params, JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject invited : DataStore.mUsers.values()) {
            if (user.getString("user_id").equals(invited.getString("inviter"))) {
                JSONObject item = pick(invited, "name");
                item.put("image_url", invited.getString("user_image"));
                item.put("point", mData.getString("invite_point"));
                item.put("type", "3".equals(invited.getString("role_id")) ? "1" : "2");
                list.add(item);
            }
        }
        JSONObject info = new JSONObject();
        info.put("code", user.getString("code"));
        info.put("list", list);
        // 邀请链接（与应用分享的 …/download.html?code=邀请码 一致）的二维码
        info.put("qrcode_url", "data:image/png;base64," + Base64.getEncoder().encodeToString(
                DataStore.qrCode(INVITE_URL + user.getString("code"))));
        return data(info);
    }
}
