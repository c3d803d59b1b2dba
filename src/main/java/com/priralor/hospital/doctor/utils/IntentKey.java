package com.priralor.hospital.doctor.utils;

/**
 * Intent传递参数key
 */

public class IntentKey {
    /**
     * 用户信息
     */
    public static final String KEY_USER_INFO = "userInfo";

    /**
     * 金额
     */
    public static final String KEY_MONEY = "money";

    /**
     * 姓名
     */
    public static final String KEY_FRIEND_NAME = "strFriendName";

    /**
     * 订单编号
     */
    public static final String KEY_ORDER_ID = "order_id";

    /**
     * 创建时间
     */
    public static final String KEY_CREATE_TIME = "createTime";

    /**
     * 参数
     */
    public static final String KEY_EXTRA_ID = "EXTRA_ID";

    /**
     * 处方id
     */
    public static final String KEY_PRESCRIPTION_ID = "mStrPrescriptionId";

    /**
     * 好友信息
     */
    public static final String KEY_FRIEND_INFO = "FriendInfo";

    /**
     * 是否好友
     */
    public static final String KEY_IS_FRIEND = "isFriend";

    /**
     * 明星医生信息
     */
    public static final String KEY_STAR_DOCTOR_INFO = "StarDoctorInfo";

    /**
     * 科室信息
     */
    public static final String KEY_DEPARTMENT_INFO = " mDepartmentInfo";

    /**
     * 消息内容
     */
    public static final String KEY_MSG_CONTENT = "msgContent";

    /**
     * 患者id
     */
    public static final String KEY_PATIENT_ID = "patientId";

    /**
     * 积分金额信息
     */
    public static final String KEY_SCORE_INFO = "scoreMoneyInfo";

    /**
     * 诊断信息
     */
    public static final String KEY_CASE_RECORDS_INFO = "caseRecordsInfo";

    /**
     * 医院id
     */
    public static final String KEY_HOSPITAL_ID = "hospitalId";

    /**
     * 病患详情
     */
    public static final String KEY_PATIENT_INFO = "patientInfo";

    /**
     * 医院详情
     */
    public static final String KEY_HOSPITAL_INFO = "hospitalInfo";

    /**
     * 医生详情
     */
    public static final String KEY_DOCTOR_INFO = "doctorInfo";

    /**
     * 中药开单详情
     */
    public static final String KEY_RECIPE_CHINESE_DETAIL_INFO = "mRecipeChineseDetailInfo";

    /**
     * 药品信息
     */
    public static final String KEY_MEDICINE_INFO = "medicineInfo";

    /**
     * 药品id
     */
    public static final String KEY_MEDICINE_ID = "medicineId";

    /**
     * 结果标记
     */
    public static final String KEY_RESULT_FLAG = "resultFlag";

    /**
     * pdfPath
     */
    public static final String KEY_PDF_PATH = "pdfPath";

    /**
     * 页面标记
     */
    public static final String KEY_PAGE_FLAG = "page_flag";

    /**
     * 药品标记
     */
    public static final String KEY_MEDICINE_FLAG = "medicineFlag";

    /**
     * 疾病信息
     */
    public static final String KEY_DISEASE_INFO = "diseaseInfo";

    /**
     * 是否自己上传
     */
    public static final String KEY_IS_SELF_UPLOAD = "is_self_upload";

    /**
     * 是否授权查看
     */
    public static final String KEY_AUTH_FLAG = "authFlag";

    /**
     * 挂号信息
     */
    public static final String KEY_REGISTER_INFO = "registerInfo";
}
