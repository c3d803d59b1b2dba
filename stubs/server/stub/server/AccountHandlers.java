package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import static stub.server.AppServer.data;
import static stub.server.AppServer.fail;
import static stub.server.AppServer.p;
import static stub.server.AppServer.route;
import static stub.server.DataStore.mData;
import static stub.server.DataStore.pick;

/**
 * 账号、个人资料与医生认证的接口
 */
final class AccountHandlers {

    private static final String PHONE_PATTERN = "1\\d{10}";

    static void register() {
        route("/index.php/Admin/OpenRec/updateVersion", false, AccountHandlers::updateVersion);
        route("/index.php/Admin/login/login", false, AccountHandlers::login);
        route("/index.php/Admin/OpenRec/sendCode", false, AccountHandlers::sendCode);
        route("/index.php/Admin/OpenRec/regist", false, AccountHandlers::regist);
        route("/index.php/Admin/OpenRec/resetPassword", false, AccountHandlers::resetPassword);
        route("/index.php/Admin/OpenRec/getCityList", false, AccountHandlers::cityList);
        route("/index.php/Admin/OpenRec/getTitleList", false, (params, user) -> data(mData.getJSONArray("titles")));
        route("/index.php/Admin/User/setUserPhone", true, AccountHandlers::setUserPhone);
        route("/index.php/Admin/User/removeUser", true, AccountHandlers::removeUser);
        route("/index.php/Admin/User/getBasicUserInfo", true, AccountHandlers::userInfo);
        route("/index.php/Admin/User/setBasicUserInfo", true, AccountHandlers::setUserInfo);
        route("/index.php/Admin/hospital/getHospitalList", true, AccountHandlers::hospitalList);
        route("/index.php/Admin/Department/getHospitalDepartmentList", true, AccountHandlers::departmentList);
        route("/index.php/admin/auth/add_auth", true, AccountHandlers::addAuth);
        route("/index.php/Admin/Locate/getDoctorLocateInfo", true, AccountHandlers::authInfo);
    }

    /** 检查更新：总是返回 data */
    private static JSONObject updateVersion(Map<String, String> params, JSONObject user) {
        JSONObject version = pick(mData.getJSONObject("version"), "description", "downloadPath");
        version.put("version", String.valueOf(DataStore.mVersion));
        version.put("isUpdate", DataStore.mForce ? "1" : "0");
        return data(version);
    }

    /** 登录：user_name 为手机号，只允许医生；返回会话 token 和 IM 账号 */
    private static JSONObject login(Map<String, String> params, JSONObject user) {
        JSONObject account = DataStore.findByPhone(p(params, "user_name"));
        String password = p(params, "password");
        if (account == null || password.isEmpty() || !password.equals(account.getString("password"))) {
            throw fail("账号或密码错误");
        }
        if (!"3".equals(p(params, "role_id")) || !"3".equals(account.getString("role_id"))) {
            throw fail("该账号不是医生账号");
        }
        JSONObject im = new JSONObject();
        im.put("user_id", account.getString("user_id"));
        im.put("token", account.getString("im_token"));
        JSONObject reply = data(im);
        reply.put("token", DataStore.newSession(account));
        return reply;
    }

    /** 发送验证码：注册、找回密码、修改密码、换手机号共用，不区分用途 */
    private static JSONObject sendCode(Map<String, String> params, JSONObject user) {
        String phone = p(params, "phone");
        if (!phone.matches(PHONE_PATTERN)) {
            throw fail("手机号格式不正确");
        }
        DataStore.sendCode(phone);
        return new JSONObject();
    }

    /** 注册医生账号，之后需要登录 */
    private static JSONObject regist(Map<String, String> params, JSONObject user) {
        String phone = p(params, "phone");
        if (!phone.matches(PHONE_PATTERN)) {
            throw fail("手机号格式不正确");
        }
        if (DataStore.findByPhone(phone) != null) {
            throw fail("该手机号已注册");
        }
        if (p(params, "password").isEmpty()) {
            throw fail("密码不能为空");
        }
        if (!"3".equals(p(params, "role_id"))) {
            throw fail("只能注册医生账号");
        }
        DataStore.useCode(phone, p(params, "code"));
        JSONObject fields = new JSONObject();
        for (String key : new String[]{"phone", "name", "user_name", "sex", "password", "email", "province_id",
                "city_id", "area_id", "address", "is_be_search"}) {
            fields.put(key, p(params, key));
        }
        DataStore.newUser(fields, "3");
        return new JSONObject();
    }

    /** 找回或修改密码；带 old_password 时必须与原密码一致 */
    private static JSONObject resetPassword(Map<String, String> params, JSONObject user) {
        String phone = p(params, "phone");
        JSONObject account = DataStore.findByPhone(phone);
        if (account == null) {
            throw fail("该手机号未注册");
        }
        String password = p(params, "password");
        if (password.isEmpty()) {
            throw fail("新密码不能为空");
        }
        if (params.containsKey("old_password") && !p(params, "old_password").equals(account.getString("password"))) {
            throw fail("原密码错误");
        }
        DataStore.useCode(phone, p(params, "code"));
        account.put("password", password);
        return new JSONObject();
    }

    /** 省市区三级（省的 id 键是 provinces_id，与应用的解析一致） */
    private static JSONObject cityList(Map<String, String> params, JSONObject user) {
        JSONArray provinces = new JSONArray();
        for (Object item : mData.getJSONArray("regions")) {
            JSONObject province = (JSONObject) item;
            JSONArray cities = new JSONArray();
            for (Object cityItem : province.getJSONArray("cities")) {
                JSONObject city = (JSONObject) cityItem;
                JSONArray areas = new JSONArray();
                for (Object areaItem : city.getJSONArray("areas")) {
                    JSONObject area = (JSONObject) areaItem;
                    JSONObject outArea = new JSONObject(true);
                    outArea.put("area_id", area.getString("id"));
                    outArea.put("area_name", area.getString("name"));
                    areas.add(outArea);
                }
                JSONObject outCity = new JSONObject(true);
                outCity.put("city_id", city.getString("id"));
                outCity.put("city_name", city.getString("name"));
                outCity.put("areas", areas);
                cities.add(outCity);
            }
            JSONObject outProvince = new JSONObject(true);
            outProvince.put("provinces_id", province.getString("id"));
            outProvince.put("province_name", province.getString("name"));
            outProvince.put("cities", cities);
            provinces.add(outProvince);
        }
        return data(provinces);
    }

    /** 更换登录手机号 */
    private static JSONObject setUserPhone(Map<String, String> params, JSONObject user) {
        String phone = p(params, "phone");
        if (!phone.matches(PHONE_PATTERN)) {
            throw fail("手机号格式不正确");
        }
        JSONObject other = DataStore.findByPhone(phone);
        if (other != null && other != user) {
            throw fail("该手机号已被使用");
        }
        DataStore.useCode(phone, p(params, "code"));
        user.put("phone", phone);
        return new JSONObject();
    }

    /** 注销账号，旧 token 随之失效 */
    private static JSONObject removeUser(Map<String, String> params, JSONObject user) {
        DataStore.removeUser(user);
        return new JSONObject();
    }

    /** 个人资料；带 user_id 时返回该用户（开方时的患者） */
    private static JSONObject userInfo(Map<String, String> params, JSONObject user) {
        JSONObject target = user;
        if (!p(params, "user_id").isEmpty()) {
            target = DataStore.mUsers.get(p(params, "user_id"));
            if (target == null) {
                throw fail("用户不存在");
            }
        }
        return data(pick(target, DataStore.PROFILE_KEYS));
    }

    /** 修改个人资料，头像是 base64 JPEG */
    private static JSONObject setUserInfo(Map<String, String> params, JSONObject user) {
        String image = p(params, "user_image");
        if (!image.isEmpty()) {
            user.put("user_image", DataStore.saveImage(image));
        }
        for (String key : new String[]{"age", "name", "sex", "nation", "province_id", "city_id", "area_id", "address"}) {
            user.put(key, p(params, key));
        }
        ImSync.update(user);
        return new JSONObject();
    }

    /** 医院列表，按名称关键字过滤并分页 */
    private static JSONObject hospitalList(Map<String, String> params, JSONObject user) {
        JSONArray list = new JSONArray();
        for (Object item : mData.getJSONArray("hospitals")) {
            JSONObject hospital = (JSONObject) item;
            if (hospital.getString("hospital_name").contains(p(params, "keyword"))) {
                list.add(pick(hospital, "hospital_id", "hospital_name", "hospital_image", "hospital_phone",
                        "hospital_address", "hospital_introduction"));
            }
        }
        return DataStore.page(list, params);
    }

    /** 医院的科室；没有医院 id（首次认证）时返回全部科室 */
    private static JSONObject departmentList(Map<String, String> params, JSONObject user) {
        String hospitalId = p(params, "hospital_id");
        JSONArray ids = null;
        if (!hospitalId.isEmpty() && !"null".equals(hospitalId)) {
            JSONObject hospital = DataStore.hospital(hospitalId);
            if (hospital == null) {
                throw fail("医院不存在");
            }
            ids = hospital.getJSONArray("departments");
        }
        JSONArray list = new JSONArray();
        for (Object item : mData.getJSONArray("departments")) {
            JSONObject department = (JSONObject) item;
            if ((ids == null || ids.contains(department.getString("department_id")))
                    && department.getString("department_name").contains(p(params, "keyword"))) {
                list.add(department);
            }
        }
        return DataStore.page(list, params);
    }

    /**
     * 医生认证：auth_type 1 选已有医院，0 填原医院名称并上传证件照。
     * 提交后保存申请，认证状态为审核中（"1"），只有 "2" 算已认证。
     */
    private static JSONObject addAuth(Map<String, String> params, JSONObject user) {
        if (p(params, "name").isEmpty() || p(params, "idcard").isEmpty()) {
            throw fail("请填写姓名和身份证号");
        }
        JSONObject title = DataStore.find(mData.getJSONArray("titles"), "title_id", p(params, "title_id"));
        if (title == null) {
            throw fail("请选择职称");
        }
        String departmentId = p(params, "department_id");
        String type = p(params, "auth_type");
        if ("1".equals(type)) {
            JSONObject hospital = DataStore.hospital(p(params, "hospital_id"));
            if (hospital == null) {
                throw fail("请选择医院");
            }
            if (!hospital.getJSONArray("departments").contains(departmentId)) {
                throw fail("请选择科室");
            }
        } else if ("0".equals(type)) {
            if (p(params, "original_hospital_name").isEmpty()) {
                throw fail("请填写医院名称");
            }
            if (DataStore.find(mData.getJSONArray("departments"), "department_id", departmentId) == null) {
                throw fail("请选择科室");
            }
            if (p(params, "id_card_image").split(",").length < 2 || p(params, "title_image").split(",").length < 3) {
                throw fail("请上传身份证正反面和至少3张资质照片");
            }
        } else {
            throw fail("认证类型不正确");
        }
        JSONObject auth = pick(new JSONObject(new HashMap<String, Object>(params)), "name", "idcard", "hospital_id", "original_hospital_name",
                "department_id", "title_id", "professional", "introduce", "field", "auth_type");
        auth.put("title_name", title.getString("title_name"));
        auth.put("id_card_image", DataStore.saveImages(p(params, "id_card_image")));
        auth.put("title_image", DataStore.saveImages(p(params, "title_image")));
        user.put("auth", auth);
        // 审核中
        user.put("auth_status", "1");
        return new JSONObject();
    }

    /** 最近一次认证资料，图片为 JSON 数组文本，没有上传时为空串 */
    private static JSONObject authInfo(Map<String, String> params, JSONObject user) {
        JSONObject auth = user.getJSONObject("auth");
        JSONObject info = pick(auth == null ? new JSONObject() : auth, "name", "idcard", "title_name", "title_id",
                "professional", "introduce", "field");
        for (String key : new String[]{"id_card_image", "title_image"}) {
            info.put(key, auth == null || auth.getJSONArray(key).isEmpty() ? "" : auth.getJSONArray(key).toJSONString());
        }
        return data(info);
    }
}
