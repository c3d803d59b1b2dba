package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static stub.server.AppServer.data;
import static stub.server.AppServer.fail;
import static stub.server.AppServer.p;
import static stub.server.AppServer.route;
import static stub.server.DataStore.mData;
import static stub.server.DataStore.pick;

/**
 * 首页、商业药品、疾病、药品与中药、用法枚举的接口
 */
final class MedicineHandlers {

    /** 中药搜索每输入一个字就请求一次，结果限制条数 */
    private static final int TCM_LIMIT = 20;

    static void register() {
        route("/index.php/Admin/Common/getIndexContent", true, (params, user) -> data(mData.getJSONObject("home")));
        route("/index.php/Admin/Hospital/getStarHospital", true, MedicineHandlers::starHospital);
        route("/index.php/Admin/Api/list_business_medicine", true, MedicineHandlers::businessList);
        route("/index.php/Admin/Api/detail_business_medicine", true, MedicineHandlers::businessDetail);
        route("/index.php/Admin/Api/list_town", true, (params, user) -> data(DataStore.towns(p(params, "area_id"))));
        route("/index.php/Admin/Api/apply_business_medicine", true, MedicineHandlers::saleApply);
        route("/index.php/Admin/Disease/getDiseaseList", true, MedicineHandlers::diseaseList);
        route("/index.php/Admin/Medicine/getMedicineList", true, MedicineHandlers::medicineList);
        route("/index.php/Admin/Medicine/getTcmMedicineList", true, MedicineHandlers::tcmList);
        route("/index.php/Admin/Api/medicineEnum", true, (params, user) -> data(mData.getJSONObject("usage")));
    }

    /** 推荐医院，按评分从高到低 */
    private static JSONObject starHospital(Map<String, String> params, JSONObject user) {
        JSONArray list = new JSONArray();
        for (Object item : mData.getJSONArray("hospitals")) {
            list.add(pick((JSONObject) item, "hospital_id", "hospital_name", "hospital_image", "hospital_phone",
                    "hospital_address", "hospital_introduction", "point"));
        }
        list.sort((a, b) -> Double.compare(((JSONObject) b).getDoubleValue("point"), ((JSONObject) a).getDoubleValue("point")));
        return data(list);
    }

    /** 商业药品列表，按名称或企业过滤 */
    private static JSONObject businessList(Map<String, String> params, JSONObject user) {
        String keyword = p(params, "keyword");
        JSONArray list = new JSONArray();
        for (Object item : mData.getJSONArray("business_medicines")) {
            JSONObject medicine = (JSONObject) item;
            if (medicine.getString("name").contains(keyword) || medicine.getString("enterprise").contains(keyword)) {
                list.add(pick(medicine, "name", "enterprise", "id", "specs", "hit_count", "is_cooperate"));
            }
        }
        return DataStore.page(list, params);
    }

    /** 商业药品详情，每看一次点击数加一 */
    private static JSONObject businessDetail(Map<String, String> params, JSONObject user) {
        JSONObject medicine = DataStore.find(mData.getJSONArray("business_medicines"), "id", p(params, "id"));
        if (medicine == null) {
            throw fail("药品不存在");
        }
        medicine.put("hit_count", String.valueOf(medicine.getIntValue("hit_count") + 1));
        JSONObject detail = new JSONObject();
        detail.put("images", String.join(",", medicine.getJSONArray("images").toJavaList(String.class)));
        detail.put("instructions", medicine.getString("instructions"));
        return data(detail);
    }

    /** 申请销售：字段都不能为空（没有区县的城市 area_id 为空，未选区县为 "0"），乡镇必须在所选区县（或该城市）下 */
    private static JSONObject saleApply(Map<String, String> params, JSONObject user) {
        String[] keys = {"name", "org", "phone", "province_id", "city_id", "area_id", "town_id", "detail_address",
                "business_medicine_id"};
        for (String key : keys) {
            if (p(params, key).isEmpty() && !key.equals("area_id")) {
                throw fail("请填写完整的申请信息");
            }
        }
        if (DataStore.find(mData.getJSONArray("business_medicines"), "id", p(params, "business_medicine_id")) == null) {
            throw fail("药品不存在");
        }
        String area = p(params, "area_id").isEmpty() || "0".equals(p(params, "area_id")) ? p(params, "city_id") : p(params, "area_id");
        if (DataStore.find(DataStore.towns(area), "id", p(params, "town_id")) == null) {
            throw fail("所选乡镇不在该地区");
        }
        JSONObject apply = new JSONObject();
        for (String key : keys) {
            apply.put(key, p(params, key));
        }
        apply.put("user_id", user.getString("user_id"));
        apply.put("create_time", DataStore.now());
        DataStore.mSaleApplies.add(apply);
        return new JSONObject();
    }

    private static JSONObject diseaseList(Map<String, String> params, JSONObject user) {
        JSONArray list = new JSONArray();
        for (Object item : mData.getJSONArray("diseases")) {
            if (((JSONObject) item).getString("name").contains(p(params, "keyword"))) {
                list.add(item);
            }
        }
        return DataStore.page(list, params);
    }

    /**
     * 西药列表：带 hospital_id 时只列该医院有库存记录的药，number 为该院库存，按名称过滤；
     * 否则按药名和生产企业过滤。
     */
    private static JSONObject medicineList(Map<String, String> params, JSONObject user) {
        JSONObject stock = null;
        if (params.containsKey("hospital_id")) {
            JSONObject hospital = DataStore.hospital(p(params, "hospital_id"));
            if (hospital == null) {
                throw fail("医院不存在");
            }
            stock = hospital.getJSONObject("stock");
        }
        JSONArray list = new JSONArray();
        for (Object item : mData.getJSONArray("medicines")) {
            JSONObject medicine = pick((JSONObject) item, "id", "cpmc", "pzwh", "pzrq", "jx", "gg", "scdw", "scdz", "cplb");
            String id = medicine.getString("id");
            if (stock != null && stock.containsKey(id) && medicine.getString("cpmc").contains(p(params, "keyword"))) {
                medicine.put("number", stock.getString(id));
                list.add(medicine);
            } else if (stock == null && medicine.getString("cpmc").contains(p(params, "medicineName"))
                    && medicine.getString("scdw").contains(p(params, "enterpriseName"))) {
                list.add(medicine);
            }
        }
        return DataStore.page(list, params);
    }

    /** 该医院某剂型（lb：1 饮片，2 颗粒）的中药，按名称过滤，不分页 */
    private static JSONObject tcmList(Map<String, String> params, JSONObject user) {
        JSONObject hospital = DataStore.hospital(p(params, "hospital_id"));
        if (hospital == null) {
            throw fail("医院不存在");
        }
        JSONArray list = new JSONArray();
        for (Object item : mData.getJSONArray("herbs")) {
            JSONObject herb = (JSONObject) item;
            if (list.size() < TCM_LIMIT && hospital.getJSONArray("herbs").contains(herb.getString("medicine_id"))
                    && herb.getString("lb").equals(p(params, "lb")) && herb.getString("cpmc").contains(p(params, "keyword"))) {
                list.add(pick(herb, "cpmc", "medicine_id", "cyl", "dj", "jj", "dw", "lrl"));
            }
        }
        return data(list);
    }
}
