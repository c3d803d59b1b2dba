/*
 * Assigns a distinct int code to each server request: user accounts, friends, patients,
 * prescriptions, medicines, hospitals and withdrawals. The codes run from 1 to 53 with no gaps and
 * no repeats. Most names mirror a constant in ApiUrl, but nothing in either class links the two,
 * so keep them matched by hand.
 */
package com.priralor.hospital.doctor.http;

/**
 * Every constant is a static final int literal, so each is a compile-time constant and can serve
 * as a switch case label. Uniqueness is kept only by hand. A new request would take 54, the next
 * free value, since reusing a number would make two requests look the same to any code that
 * branches on these values. Removing one leaves a gap but changes no other code's value.
 */
public class ApiID {

    /**
     * 检查更新
     */
    public static final int API_ID_UPDATE_VERSION = 1;

    /**登录*/
    public static final int API_ID_LOGIN = 2;

    /**注册*/
    public static final int API_ID_REGISTER = 3;

    /**
     * 首页内容
     */
    public static final int API_ID_HOME = 4;

    /**
     * 城市列表
     */
    public static final int API_ID_GET_CITY = 5;

    /**
     * 发送短信
     */
    public static final int API_ID_SEND_CODE = 6;

    /**
     * 重置密码
     */
    public static final int API_ID_RESET_PASSWORD = 7;

    /**
     * 医生列表
     */
    public static final int API_ID_DOCTOR_LIST = 8;

    /**
     * 个人中心积分
     */
    public static final int API_ID_POINT = 9;

    /**
     * 用药数据
     */
    public static final int API_ID_MEDICINE_HOME = 10;

    /**
     * 医院列表
     */
    public static final int API_ID_HOSPITAL_LIST = 11;

    /**
     * 药品列表
     */
    public static final int API_ID_MEDICINE_LIST = 12;

    /**
     * 好友列表
     */
    public static final int API_ID_FRIEND_LIST = 13;

    /**
     * 接受添加
     */
    public static final int API_ID_ACCEPT_FRIEND = 14;

    /**
     * 申请添加好友
     */
    public static final int API_ID_ADD_FRIEND = 15;

    /**
     * 删除好友
     */
    public static final int API_ID_DEL_FRIEND = 16;

    /**
     * 用户信息
     */
    public static final int API_ID_USER_INFO = 17;

    /**
     * 用药管理
     */
    public static final int API_ID_USER_MEDICINE = 18;

    /**
     * 删除用药
     */
    public static final int API_ID_DEL_USER_MEDICINE = 19;

    /**添加到用药管理*/
    public static final int API_ID_ADD_USER_MEDICINE = 20;

    /**
     * 组合用药列表
     */
    public static final int API_ID_USER_CASE = 21;

    /**
     * 所属医生信息
     */
    public static final int API_ID_USER_DOCTOR = 22;

    /**
     * 设置个人信息
     */
    public static final int API_ID_SER_USER_INFO = 23;

    /**
     * 设置个人健康状况
     */
    public static final int API_ID_SER_HEALTH = 24;

    /**
     * 获取患者列表 API
     */
    public static final int API_ID_PATIENT_LIST = 25;

    /**
     * 开处方 API
     */
    public static final int API_ID_CASE_ADD = 26;

    /**
     * 认证
     */
    public static final int API_ID_AUTH = 27;

    /**
     * 医生职称
     */
    public static final int API_ID_DOCTOR_TITLE = 28;

    /**
     * 科室
     */
    public static final int API_ID_OFFICES = 29;

    /**
     * 所患疾病列表
     */
    public static final int API_ID_DISEASE_LIST = 30;

    /**
     * 设置用户手机号
     */
    public static final int API_ID_USER_PHONE = 31;

    /**
     * 推荐医生
     */
    public static final int API_ID_STAR_DOCTOR = 32;

    /**
     * 推荐医院
     */
    public static final int API_ID_STAR_HOSPITAL = 33;

    /**
     * 保存处方
     */
    public static final int API_ID_SET_PRESCRIPTION = 34;

    /**
     * 疾病详情
     */
    public static final int API_ID_USER_CASE_DETAIL = 35;

    /**
     * 设置所在医院
     */
    public static final int API_ID_SET_HOSPITAL = 36;

    /**
     * 搜索好友
     */
    public static final int API_ID_SEARCH_USER = 37;

    /**
     * 同步通讯录
     */
    public static final int API_ID_SYNCHRONIZE_FRIEND = 38;

    /**
     * 历史处方列表
     */
    public static final int API_ID_CASE = 39;

    /**
     * 获取认证信息
     */
    public static final int API_ID_AUTH_MESSAGE = 40;

    /**获取推广*/
    public static final int API_ID_POPULARIZE_INFO = 41;

    /**获取处方图片信息*/
    public static final int API_ID_PRESCRIPTION_IMG = 42;

    /**中药列表*/
    public static final int API_ID_TCM_MEDICINE = 43;

    /**中药处方详情*/
    public static final int API_ID_USER_CASE_DETAIL_CN = 44;

    /**移除用户*/
    public static final int API_ID_REMOVE_USER = 45;

    /**商业药品列表*/
    public static final int API_ID_BUSINESS_MEDICINE = 46;

    /**申请销售*/
    public static final int API_ID_SALE_APPLY = 47;

    /**药品详情*/
    public static final int API_ID_MEDICINE_DETAIL = 48;

    /**乡村*/
    public static final int API_ID_TOWN = 49;

    /**枚举类*/
    public static final int API_ID_MEDICINE_ENUM = 50;

    /**提现初始化*/
    public static final int API_ID_WITHDRAW_INIT = 51;

    /**玉米提现申请*/
    public static final int API_ID_WITHDRAW_APPLY = 52;

    /**玉米申请*/
    public static final int API_ID_CORN_APPLY = 53;

}
