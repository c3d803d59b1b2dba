package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stub.server.AppServer.data;
import static stub.server.AppServer.fail;
import static stub.server.AppServer.integer;
import static stub.server.AppServer.number;
import static stub.server.AppServer.p;
import static stub.server.AppServer.route;
import static stub.server.DataStore.mData;
import static stub.server.DataStore.mRecords;
import static stub.server.DataStore.mUsers;
import static stub.server.DataStore.money;
import static stub.server.DataStore.pick;

/**
 * 患者、好友、执业医院、处方与病历、处方统计的接口
 */
final class PatientHandlers {

    /** 金额比较的误差（应用用 float 计算） */
    private static final double DELTA = 0.01;

    private static final String[] USAGE_KEYS = {"medicineFreq", "medicineUsage", "medicineMethod"};

    private static final String[] TCM_KEYS = {"diff_of_disease", "discriminate", "prescription_mode", "total_copies",
            "copies_per_day", "times_per_copies", "money_per_copies", "should_total_money", "discount_money",
            "reality_money"};

    static void register() {
        route("/index.php/Admin/User/getPatientList", true, PatientHandlers::patientList);
        route("/index.php/Admin/User/getFriendList", true, PatientHandlers::friendList);
        route("/index.php/Admin/User/getSearchUserList", true, PatientHandlers::searchUser);
        route("/index.php/Admin/User/acceptFriend", true, PatientHandlers::acceptFriend);
        route("/index.php/Admin/User/setSelfHospital", true, PatientHandlers::selfHospital);
        route("/index.php/Admin/User/setPrescription", true, PatientHandlers::setPrescription);
        route("/index.php/Admin/User/setTcmPrescription", true, PatientHandlers::setTcmPrescription);
        route("/index.php/Admin/User/getPrescriptionList", true, PatientHandlers::recordList);
        route("/index.php/Admin/User/getPrescriptionInfo", true,
                (params, user) -> data(detail(record("prescription_id", p(params, "prescription_id")))));
        route("/index.php/Admin/User/getTcmPrescriptionInfo", true,
                (params, user) -> data(detail(record("order_id", p(params, "order_id")))));
        route("/index.php/Admin/User/getPrescriptionImgs", true, PatientHandlers::caseImages);
        route("/index.php/Admin/User/addCase", true, PatientHandlers::addCase);
        route("/index.php/Admin/User/getPrescriptionStatistic", true, PatientHandlers::statistic);
    }

    /**
     * 医生的患者（好友、邀请的用户或给他开过处方的）：按用药、疾病、地区过滤（"" 和 "0" 不过滤），
     * isFriend 表示是否是调用者的好友
     */
    private static JSONObject patientList(Map<String, String> params, JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject patient : mUsers.values()) {
            if (!"4".equals(patient.getString("role_id")) || !isPatientOf(patient, user.getString("user_id"))
                    || !matches(patient.getJSONArray("medicines"), p(params, "medicine_id"))
                    || !matches(patient.getJSONArray("diseases"), p(params, "disease_id"))) {
                continue;
            }
            boolean inRegion = true;
            for (String key : new String[]{"province_id", "city_id", "area_id"}) {
                inRegion &= matches(Collections.singletonList(patient.getString(key)), p(params, key));
            }
            if (!inRegion) {
                continue;
            }
            JSONObject item = pick(patient, "user_id", "name", "user_image", "sex", "allergic_type", "smoke_type",
                    "drink_type", "food_type", "train_type", "past");
            StringBuilder medicines = new StringBuilder();
            for (Object id : patient.getJSONArray("medicines")) {
                medicines.append(medicines.length() > 0 ? "、" : "")
                        .append(DataStore.find(mData.getJSONArray("medicines"), "id", (String) id).getString("cpmc"));
            }
            item.put("medicine", medicines.toString());
            item.put("isFriend", DataStore.isFriend(user.getString("user_id"), patient.getString("user_id")) ? "1" : "0");
            list.add(item);
        }
        return DataStore.page(list, params);
    }

    private static boolean isPatientOf(JSONObject patient, String doctorId) {
        String patientId = patient.getString("user_id");
        if (DataStore.isFriend(doctorId, patientId) || doctorId.equals(patient.getString("inviter"))) {
            return true;
        }
        for (JSONObject record : mRecords) {
            if (doctorId.equals(record.getString("doctor_id")) && patientId.equals(record.getString("patient_id"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(List<Object> values, String filter) {
        return filter.isEmpty() || "0".equals(filter) || values.contains(filter);
    }

    /** 调用者某角色（3 医生，4 患者）的好友 */
    private static JSONObject friendList(Map<String, String> params, JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject friend : mUsers.values()) {
            if (friend.getString("role_id").equals(p(params, "role_id"))
                    && DataStore.isFriend(user.getString("user_id"), friend.getString("user_id"))) {
                JSONObject item = pick(friend, "user_id", "name", "hospital_name", "user_image");
                item.put("friend_type", friend.getString("role_id"));
                list.add(item);
            }
        }
        return data(list);
    }

    /** 搜索用户：手机号相同或名字包含关键字，只含允许被搜索的用户 */
    private static JSONObject searchUser(Map<String, String> params, JSONObject user) {
        String keyword = p(params, "keyword");
        JSONArray list = new JSONArray();
        for (JSONObject other : mUsers.values()) {
            if (!keyword.isEmpty() && other != user && "1".equals(other.getString("is_be_search"))
                    && (other.getString("phone").equals(keyword) || other.getString("name").contains(keyword))) {
                JSONObject item = pick(other, "user_id", "user_name", "introduce", "user_image", "field", "name",
                        "sex", "age", "phone");
                item.put("isFriend", DataStore.isFriend(user.getString("user_id"), other.getString("user_id")) ? "1" : "0");
                list.add(item);
            }
        }
        return data(list);
    }

    /** 接受好友申请：user_id 为申请人 */
    private static JSONObject acceptFriend(Map<String, String> params, JSONObject user) {
        JSONObject other = mUsers.get(p(params, "user_id"));
        if (other == null || other == user) {
            throw fail("用户不存在");
        }
        DataStore.makeFriends(user.getString("user_id"), other.getString("user_id"));
        return new JSONObject();
    }

    /** 医生可开方的执业医院及科室（认证通过的） */
    private static JSONObject selfHospital(Map<String, String> params, JSONObject user) {
        Map<String, JSONObject> hospitals = new LinkedHashMap<>();
        for (Object item : user.getJSONArray("practice")) {
            JSONObject practice = (JSONObject) item;
            JSONObject hospital = hospitals.computeIfAbsent(practice.getString("hospital_id"), id -> {
                JSONObject out = pick(DataStore.hospital(id), "hospital_id", "hospital_name");
                out.put("department_list", new JSONArray());
                return out;
            });
            JSONObject department = pick(DataStore.find(mData.getJSONArray("departments"), "department_id",
                    practice.getString("department_id")), "department_id", "department_name");
            department.put("doctor_type", "1");
            hospital.getJSONArray("department_list").add(department);
        }
        return data(new JSONArray(new ArrayList<Object>(hospitals.values())));
    }

    /** 西药处方：1 到 5 种药，同一患者，药在该院有库存，用法是枚举里的值 */
    static JSONObject setPrescription(Map<String, String> params, JSONObject user) {
        JSONObject hospital = practiceHospital(user, p(params, "hospital_id"), p(params, "department_id"));
        JSONArray items = list(p(params, "prescriptionList"));
        if (items.size() > 5) {
            throw fail("每张处方最多5种药品");
        }
        String patientId = items.getJSONObject(0).getString("patient_id");
        JSONObject patient = DataStore.user(patientId, "4");
        if (patient == null) {
            throw fail("患者不存在");
        }
        JSONObject stock = hospital.getJSONObject("stock");
        Map<String, Integer> used = new HashMap<>();
        JSONArray lines = new JSONArray();
        double total = 0;
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (!patientId.equals(item.getString("patient_id"))) {
                throw fail("处方中的患者不一致");
            }
            String medicineId = item.getString("medicine_id");
            JSONObject medicine = DataStore.find(mData.getJSONArray("medicines"), "id", medicineId);
            if (medicine == null || !stock.containsKey(medicineId)) {
                throw fail("该医院没有此药品");
            }
            int count = integer(String.valueOf(item.get("number")), "药品数量不正确");
            double price = number(String.valueOf(item.get("price")), "药品单价不正确");
            if (count < 1 || used.merge(medicineId, count, Integer::sum) > stock.getIntValue(medicineId)) {
                throw fail(medicine.getString("cpmc") + "数量不正确或库存不足");
            }
            if (price < 0) {
                throw fail("药品单价不正确");
            }
            for (String key : USAGE_KEYS) {
                if (DataStore.find(mData.getJSONObject("usage").getJSONArray(key), "id", String.valueOf(item.get(key))) == null) {
                    throw fail("请选择药品用法");
                }
            }
            JSONObject line = pick(medicine, "cpmc", "pzwh", "jx", "gg", "scdw", "scdz", "cplb", "pzrq");
            line.putAll(pick(item, "medicine_id", "number", "price", "medicineFreq", "medicineUsage", "medicineMethod",
                    "moreInfo", "medicineNumPerTime"));
            // 金额保留到分
            line.put("price", money(price));
            lines.add(line);
            total += count * price;
        }
        // 开方后扣减库存
        used.forEach((id, count) -> stock.put(id, stock.getIntValue(id) - count));
        JSONObject record = newRecord(user, patient, hospital, p(params, "department_id"), "1");
        record.put("opinion", p(params, "opinion"));
        record.put("diseases", p(params, "opinion"));
        record.put("medicine_list", lines);
        record.put("money", money(total));
        return new JSONObject();
    }

    /** 中药处方：核对药价、总价、实付和最大优惠（应用自己的规则） */
    private static JSONObject setTcmPrescription(Map<String, String> params, JSONObject user) {
        JSONObject patient = DataStore.user(p(params, "patient_id"), "4");
        if (patient == null) {
            throw fail("患者不存在");
        }
        JSONObject hospital = practiceHospital(user, p(params, "hospital_id"), p(params, "department_id"));
        JSONArray items = list(p(params, "prescriptionList"));
        double perCopy = 0;
        double minPerCopy = 0;
        JSONArray lines = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject herb = DataStore.find(mData.getJSONArray("herbs"), "medicine_id", item.getString("tcm_medicine_id"));
            if (herb == null || !hospital.getJSONArray("herbs").contains(herb.getString("medicine_id"))
                    || !herb.getString("lb").equals(p(params, "prescription_mode"))) {
                throw fail("该医院没有此剂型的中药");
            }
            int grammage = integer(String.valueOf(item.get("grammage")), "中药用量不正确");
            if (grammage < 1) {
                throw fail(herb.getString("cpmc") + "用量不正确");
            }
            perCopy += herb.getDoubleValue("dj") * grammage;
            minPerCopy += herb.getDoubleValue("jj") * (1 + herb.getDoubleValue("lrl") / 100) * grammage;
            JSONObject line = pick(herb, "cpmc", "medicine_id");
            line.put("grammage", String.valueOf(grammage));
            lines.add(line);
        }
        int copies = integer(p(params, "total_copies"), "剂数不正确");
        integer(p(params, "copies_per_day"), "每日剂数不正确");
        integer(p(params, "times_per_copies"), "每剂次数不正确");
        if (copies < 1) {
            throw fail("剂数至少为1");
        }
        double should = number(p(params, "should_total_money"), "应付金额不正确");
        double discount = number(p(params, "discount_money"), "优惠金额不正确");
        if (Math.abs(number(p(params, "money_per_copies"), "每剂金额不正确") - perCopy) > DELTA
                || Math.abs(should - copies * perCopy) > DELTA
                || Math.abs(number(p(params, "reality_money"), "实付金额不正确") - (should - discount)) > DELTA) {
            throw fail("处方金额不正确");
        }
        if (discount < 0 || discount > should - copies * minPerCopy + DELTA) {
            throw fail("优惠金额超出范围");
        }
        JSONObject record = newRecord(user, patient, hospital, p(params, "department_id"), "7");
        record.putAll(pick(new JSONObject(new HashMap<String, Object>(params)), TCM_KEYS));
        for (String key : new String[]{"money_per_copies", "should_total_money", "discount_money", "reality_money"}) {
            record.put(key, money(number(p(params, key), "")));
        }
        record.put("opinion", "");
        record.put("diseases", p(params, "diff_of_disease"));
        record.put("medicine_list", lines);
        record.put("money", money(number(p(params, "reality_money"), "")));
        return new JSONObject();
    }

    /** 医生在该医院科室执业，返回医院 */
    private static JSONObject practiceHospital(JSONObject user, String hospitalId, String departmentId) {
        for (Object item : user.getJSONArray("practice")) {
            JSONObject practice = (JSONObject) item;
            if (practice.getString("hospital_id").equals(hospitalId) && practice.getString("department_id").equals(departmentId)) {
                return DataStore.hospital(hospitalId);
            }
        }
        throw fail("您未在该医院科室执业");
    }

    /** 解析 prescriptionList，至少一项 */
    private static JSONArray list(String text) {
        JSONArray items;
        try {
            items = JSON.parseArray(text);
        } catch (JSONException | ClassCastException e) {
            throw fail("药品列表格式不正确");
        }
        if (items == null || items.isEmpty()) {
            throw fail("请添加药品");
        }
        return items;
    }

    /** 新处方记录：未支付，新的处方 id、订单号、处方编号 */
    private static JSONObject newRecord(JSONObject doctor, JSONObject patient, JSONObject hospital, String departmentId,
            String type) {
        JSONObject record = new JSONObject();
        String id = DataStore.nextId();
        record.put("prescription_id", id);
        record.put("order_id", "DD" + id);
        record.put("prescription_number", "CF" + LocalDate.now().toString().replace("-", "") + id);
        record.put("type", type);
        record.put("is_self_upload", "0");
        record.put("doctor_id", doctor.getString("user_id"));
        record.put("doctorname", doctor.getString("name"));
        record.put("patient_id", patient.getString("user_id"));
        record.put("patientname", patient.getString("name"));
        record.put("originalhospital", hospital.getString("hospital_name"));
        record.put("department_name", DataStore.find(mData.getJSONArray("departments"), "department_id", departmentId)
                .getString("department_name"));
        record.put("create_time", DataStore.now());
        record.put("isPay", "0");
        record.put("pay_time", "");
        record.put("prescription_images", "");
        mRecords.add(record);
        return record;
    }

    /** 患者的处方与上传病历，新的在前，按疾病、医生、医院关键字过滤 */
    private static JSONObject recordList(Map<String, String> params, JSONObject user) {
        String keyword = p(params, "keyword");
        JSONArray list = new JSONArray();
        for (int i = mRecords.size() - 1; i >= 0; i--) {
            JSONObject record = mRecords.get(i);
            if (record.getString("patient_id").equals(p(params, "patient_id"))
                    && (record.getString("diseases").contains(keyword) || record.getString("doctorname").contains(keyword)
                    || record.getString("originalhospital").contains(keyword))) {
                list.add(pick(record, "create_time", "doctorname", "prescription_id", "order_id", "originalhospital",
                        "patientname", "patient_id", "is_self_upload", "diseases", "type"));
            }
        }
        return DataStore.page(list, params);
    }

    static JSONObject record(String key, String value) {
        for (JSONObject record : mRecords) {
            if (!value.isEmpty() && record.getString(key).equals(value)) {
                return record;
            }
        }
        throw fail("处方不存在");
    }

    /** 处方详情；中药处方另带剂数与金额 */
    private static JSONObject detail(JSONObject record) {
        JSONObject patient = mUsers.getOrDefault(record.getString("patient_id"), new JSONObject());
        JSONObject detail = pick(record, "prescription_number", "department_name", "prescription_images",
                "is_self_upload", "opinion", "isPay");
        detail.put("doctor_name", record.getString("doctorname"));
        detail.put("medicine_doctor_name", "");
        detail.put("review_doctor_name", "");
        detail.put("patient_name", record.getString("patientname"));
        detail.put("patient_sex", patient.getOrDefault("sex", ""));
        detail.put("patient_age", patient.getOrDefault("age", ""));
        detail.put("patient_phone", patient.getOrDefault("phone", ""));
        // 医生开的处方有处方笺 PDF，患者上传的没有
        String document = "0".equals(record.getString("is_self_upload")) ? document(record, patient) : "";
        detail.put("prescription_pdf_url", document);
        detail.put("prescription_img_url", document);
        if ("7".equals(record.getString("type"))) {
            detail.putAll(pick(record, TCM_KEYS));
        }
        detail.put("medicine_list", record.getOrDefault("medicine_list", new JSONArray()));
        return detail;
    }

    /** 生成处方笺 PDF 并返回地址；只写 ASCII，中文字段用 id 和数字代替 */
    private static String document(JSONObject record, JSONObject patient) {
        boolean tcm = "7".equals(record.getString("type"));
        List<String> lines = new ArrayList<>();
        lines.add("Prescription No. " + record.getString("prescription_number"));
        lines.add("Date: " + record.getString("create_time"));
        lines.add("Patient ID: " + record.getString("patient_id") + "   Sex: " + ("1".equals(patient.getString("sex")) ? "F" : "M")
                + "   Age: " + patient.getString("age"));
        lines.add("Doctor ID: " + record.getString("doctor_id"));
        for (Object item : record.getJSONArray("medicine_list")) {
            JSONObject line = (JSONObject) item;
            lines.add(tcm ? "Herb " + line.getString("medicine_id") + ": " + line.getString("grammage") + " per copy"
                    : "Medicine " + line.getString("medicine_id") + ": " + line.getString("number") + " x " + line.getString("price"));
        }
        if (tcm) {
            lines.add("Copies: " + record.getString("total_copies"));
        }
        lines.add("Total: " + record.getString("money"));
        String name = "prescription" + record.getString("prescription_id") + ".pdf";
        DataStore.mFiles.put(name, DataStore.pdf(lines));
        return AppServer.FILE_URL + name;
    }

    /** 患者上传的病历图片，逗号连接 */
    private static JSONObject caseImages(Map<String, String> params, JSONObject user) {
        StringBuilder images = new StringBuilder();
        for (JSONObject record : mRecords) {
            if (record.getString("patient_id").equals(p(params, "user_id")) && "1".equals(record.getString("is_self_upload"))) {
                images.append(images.length() > 0 ? "," : "").append(record.getString("prescription_images"));
            }
        }
        JSONObject info = new JSONObject();
        info.put("prescription_images", images.toString());
        return data(info);
    }

    /** 给患者添加病历记录 */
    private static JSONObject addCase(Map<String, String> params, JSONObject user) {
        if (DataStore.user(p(params, "patient_id"), "4") == null) {
            throw fail("患者不存在");
        }
        JSONObject note = pick(new JSONObject(new HashMap<String, Object>(params)), "case_title", "content", "patient_id");
        note.put("doctor_id", user.getString("user_id"));
        note.put("create_time", DataStore.now());
        DataStore.mCases.add(note);
        return new JSONObject();
    }

    /** 本年某月的处方统计；status "0" 列已支付，"1" 列未支付 */
    private static JSONObject statistic(Map<String, String> params, JSONObject user) {
        int month = integer(p(params, "month"), "月份不正确");
        String status = p(params, "status");
        if (month < 1 || month > 12 || !("0".equals(status) || "1".equals(status))) {
            throw fail("查询条件不正确");
        }
        String prefix = String.format(Locale.ROOT, "%d-%02d", LocalDate.now().getYear(), month);
        double total = 0;
        double payed = 0;
        JSONArray details = new JSONArray();
        for (JSONObject record : mRecords) {
            if (!record.getString("doctor_id").equals(user.getString("user_id")) || !record.getString("create_time").startsWith(prefix)) {
                continue;
            }
            boolean isPay = "1".equals(record.getString("isPay"));
            total += record.getDoubleValue("money");
            payed += isPay ? record.getDoubleValue("money") : 0;
            if (isPay == "0".equals(status)) {
                JSONObject detail = pick(record, "money", "pay_time");
                detail.put("name", record.getString("patientname"));
                details.add(detail);
            }
        }
        JSONObject info = new JSONObject();
        info.put("total", money(total));
        info.put("payed_total", money(payed));
        info.put("unpayed_total", money(total - payed));
        info.put("detailList", details);
        return data(info);
    }
}
