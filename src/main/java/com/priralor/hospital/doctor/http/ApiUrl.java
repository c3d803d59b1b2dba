/*
 * Holds the full endpoint address for each server request as a string constant. Most of them share
 * one base and an index.php/Admin path followed by a controller and an action. The last three, the
 * withdrawal and corn entries, use a separate v1 path on the same host. Most names match an ApiID
 * constant with the same suffix, but nothing in code enforces that pairing.
 */
package com.priralor.hospital.doctor.http;

/**
 * The base address is repeated in full inside every literal, so moving to another host means
 * editing each constant, including the v1 ones. The controller segments mix upper and lower case,
 * and whether the server treats them the same is not shown here, so copy a path exactly as
 * written. Because each value is a static final String literal, the compiler inlines it wherever
 * it is used, so code that uses it must be recompiled after a change.
 */
public class ApiUrl {

    /**
     * 检查更新
     */
    public static final String UPDATE_VERSION_URL = "https://server.example/index.php/Admin/OpenRec/updateVersion";

    /**登录*/
    public static final String LOGIN_URL = "https://server.example/index.php/Admin/login/login";

    /**注册*/
    public static final String REGISTER_URL = "https://server.example/index.php/Admin/OpenRec/regist";

    /**
     * 首页内容
     */
    public static final String HOME_URL = "https://server.example/index.php/Admin/Common/getIndexContent";

    /**
     * 城市列表
     */
    public static final String GET_CITY_URL = "https://server.example/index.php/Admin/OpenRec/getCityList";

    /**
     * 发送短信
     */
    public static final String SEND_CODE_URL = "https://server.example/index.php/Admin/OpenRec/sendCode";

    /**
     * 重置密码
     */
    public static final String RESET_PASSWORD_URL = "https://server.example/index.php/Admin/OpenRec/resetPassword";

    /**
     * 医生列表
     */
    public static final String DOCTOR_LIST_URL = "https://server.example/index.php/Admin/User/getUserList";

    /**
     * 个人中心积分
     */
    public static final String POINT_URL = "https://server.example/index.php/Admin/User/point";

    /**
     * 用药数据
     */
    public static final String MEDICINE_HOME_URL = "https://server.example/index.php/Admin/Common/getMedecineIndexContent";

    /**
     * 医院列表
     */
    public static final String HOSPITAL_LIST_URL = "https://server.example/index.php/Admin/hospital/getHospitalList";

    /**
     * 药品列表
     */
    public static final String MEDICINE_LIST_URL = "https://server.example/index.php/Admin/Medicine/getMedicineList";

    /**
     * 好友列表
     */
    public static final String FRIEND_LIST_URL = "https://server.example/index.php/Admin/User/getFriendList";

    /**
     * 接受添加
     */
    public static final String ACCEPT_FRIEND_URL = "https://server.example/index.php/Admin/User/acceptFriend";

    /**
     * 删除好友
     */
    public static final String DEL_FRIEND_URL = "https://server.example/index.php/Admin/User/delFriend";

    /**
     * 用户信息
     */
    public static final String USER_INFO_URL = "https://server.example/index.php/Admin/User/getBasicUserInfo";

    /**
     * 用药管理
     */
    public static final String USER_MEDICINE_URL = "https://server.example/index.php/Admin/User/getUserMedicineList";

    /**
     * 删除用药
     */
    public static final String DEL_USER_MEDICINE_URL = "https://server.example/index.php/Admin/User/delUserMedicineList";

    /**添加到用药管理*/
    public static final String ADD_USER_MEDICINE_URL = "https://server.example/index.php/Admin/User/addUserMedicineList";

    /**
     * 组合用药列表
     */
    public static final String USER_CASE_URL = "https://server.example/index.php/Admin/User/getPrescriptionList";

    /**
     * 所属医生信息
     */
    public static final String USER_DOCTOR_URL = "https://server.example/index.php/Admin/User/getUserDoctorList";

    /**
     * 设置个人信息
     */
    public static final String SER_USER_INFO_URL = "https://server.example/index.php/Admin/User/setBasicUserInfo";

    /**
     * 设置个人健康状况
     */
    public static final String SER_HEALTH_URL = "https://server.example/index.php/Admin/User/setUserHealth";

    /**
     * 获取患者列表 API
     */
    public static final String PATIENT_LIST_URL = "https://server.example/index.php/Admin/User/getPatientList";

    /**
     * 开处方 API
     */
    public static final String CASE_ADD_URL = "https://server.example/index.php/Admin/User/addCase";

    /**
     * 认证
     */
    public static final String AUTH_URL = "https://server.example/index.php/admin/auth/add_auth";

    /**
     * 医生职称
     */
    public static final String DOCTOR_TITLE_URL = "https://server.example/index.php/Admin/OpenRec/getTitleList";

    /**
     * 科室
     */
    public static final String OFFICES_URL = "https://server.example/index.php/Admin/Department/getHospitalDepartmentList";

    /**
     * 所患疾病列表
     */
    public static final String DISEASE_LIST_URL = "https://server.example/index.php/Admin/Disease/getDiseaseList";

    /**
     * 设置用户手机号
     */
    public static final String USER_PHONE_URL = "https://server.example/index.php/Admin/User/setUserPhone";

    /**
     * 推荐医生
     */
    public static final String STAR_DOCTOR_URL = "https://server.example/index.php/Admin/User/getStarDoctor";

    /**
     * 推荐医院
     */
    public static final String STAR_HOSPITAL_URL = "https://server.example/index.php/Admin/Hospital/getStarHospital";

    /**
     * 保存处方
     */
    public static final String SET_PRESCRIPTION_URL = "https://server.example/index.php/Admin/User/setPrescription";

    /**
     * 保存中医处方 API
     */
    public static final String SET_TCM_PRESCRIPTION_URL = "https://server.example/index.php/Admin/User/setTcmPrescription";

    /**
     * 疾病详情
     */
    public static final String USER_CASE_DETAIL_URL = "https://server.example/index.php/Admin/User/getPrescriptionInfo";

    /**
     * 设置所在医院
     */
    public static final String SET_HOSPITAL_URL = "https://server.example/index.php/Admin/User/setSelfHospital";

    /**
     * 搜索好友
     */
    public static final String SEARCH_USER_URL = "https://server.example/index.php/Admin/User/getSearchUserList";

    /**
     * 同步通讯录
     */
    public static final String SYNCHRONIZE_FRIEND_URL = "https://server.example/index.php/Admin/User/synchronizeFriend";

    /**
     * 历史处方列表
     */
    public static final String CASE_URL = "https://server.example/index.php/Admin/User/getPrescriptionStatistic";

    /**
     * 获取认证信息
     */
    public static final String AUTH_MESSAGE_URL = "https://server.example/index.php/Admin/Locate/getDoctorLocateInfo";

    /**获取推广*/
    public static final String POPULARIZE_INFO_URL = "https://server.example/index.php/Admin/User/getPopularizeInfo";

    /**获取处方图片信息*/
    public static final String GET_PRESCRIPTION_IMG_URL = "https://server.example/index.php/Admin/User/getPrescriptionImgs";

    /**中药列表*/
    public static final String TCM_MEDICINE_URL = "https://server.example/index.php/Admin/Medicine/getTcmMedicineList";

    /**中药处方详情*/
    public static final String USER_CASE_DETAIL_CN_URL = "https://server.example/index.php/Admin/User/getTcmPrescriptionInfo";

    /**删除用户*/
    public static final String REMOVE_USER_URL = "https://server.example/index.php/Admin/User/removeUser";

    /**商业药品列表*/
    public static final String BUSINESS_MEDICINE_URL = "https://server.example/index.php/Admin/Api/list_business_medicine";

    /**申请销售*/
    public static final String SALE_APPLY_URL = "https://server.example/index.php/Admin/Api/apply_business_medicine";

    /**药品详情*/
    public static final String MEDICINE_DETAIL_URL = "https://server.example/index.php/Admin/Api/detail_business_medicine";

    /**乡村*/
    public static final String TOWN_URL = "https://server.example/index.php/Admin/Api/list_town";

    /**枚举类*/
    public static final String MEDICINE_ENUM_URL = "https://server.example/index.php/Admin/Api/medicineEnum";

    /**提现初始化*/
    public static final String WITHDRAW_INIT_URL = "https://server.example/v1/withdraw/init";

    /**玉米提现申请*/
    public static final String WITHDRAW_APPLY_URL = "https://server.example/v1/withdraw/apply";

    /**玉米申请*/
    public static final String CORN_APPLY_URL = "https://server.example/v1/corn/apply";

}
