package com.priralor.hospital.doctor.activity.home.info;

import java.io.Serializable;

/**
 * 用户基本信息
 */
public class UserInfo implements Serializable {

    //用户名
    private String strUserName;
    //医院名称
    private String strHospitalName;
    //头像
    private String strUserImage;
    //简介
    private String strIntroduce;
    //擅长
    private String strField;
    //姓名
    private String strName;
    //性别
    private String strSex;
    //年龄
    private String strAge;
    //手机号
    private String strPhone;
    //身份证号
    private String strCdCard;
    //邮箱
    private String strEmail;
    //民族
    private String strNation;
    //省ID
    private String strProvince;
    //市ID
    private String strCity;
    //区ID
    private String strArea;
    //详细地址
    private String strAddress;
    //身高
    private String strHeight;
    //体重
    private String strWeight;
    //过敏史
    private String strAllergicType;
    //吸烟
    private String strSmokeType;
    //饮酒
    private String strDrinkType;
    //饮食
    private String strFoodType;
    //运动
    private String strTrainType;
    //既往病史
    private String strPast;
    //认证状态
    private String strAuthStatus;

    public String getStrUserName() {
        return strUserName;
    }

    public void setStrUserName(String strUserName) {
        this.strUserName = strUserName;
    }

    public String getStrHospitalName() {
        return strHospitalName;
    }

    public void setStrHospitalName(String strHospitalName) {
        this.strHospitalName = strHospitalName;
    }

    public String getStrUserImage() {
        return strUserImage;
    }

    public void setStrUserImage(String strUserImage) {
        this.strUserImage = strUserImage;
    }

    public String getStrIntroduce() {
        return strIntroduce;
    }

    public void setStrIntroduce(String strIntroduce) {
        this.strIntroduce = strIntroduce;
    }

    public String getStrField() {
        return strField;
    }

    public void setStrField(String strField) {
        this.strField = strField;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrSex() {
        return strSex;
    }

    public void setStrSex(String strSex) {
        this.strSex = strSex;
    }

    public String getStrAge() {
        return strAge;
    }

    public void setStrAge(String strAge) {
        this.strAge = strAge;
    }

    public String getStrPhone() {
        return strPhone;
    }

    public void setStrPhone(String strPhone) {
        this.strPhone = strPhone;
    }

    public String getStrCdCard() {
        return strCdCard;
    }

    public void setStrCdCard(String strCdCard) {
        this.strCdCard = strCdCard;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
    }

    public String getStrNation() {
        return strNation;
    }

    public void setStrNation(String strNation) {
        this.strNation = strNation;
    }

    public String getStrProvince() {
        return strProvince;
    }

    public void setStrProvince(String strProvince) {
        this.strProvince = strProvince;
    }

    public String getStrCity() {
        return strCity;
    }

    public void setStrCity(String strCity) {
        this.strCity = strCity;
    }

    public String getStrArea() {
        return strArea;
    }

    public void setStrArea(String strArea) {
        this.strArea = strArea;
    }

    public String getStrAddress() {
        return strAddress;
    }

    public void setStrAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public String getStrHeight() {
        return strHeight;
    }

    public void setStrHeight(String strHeight) {
        this.strHeight = strHeight;
    }

    public String getStrWeight() {
        return strWeight;
    }

    public void setStrWeight(String strWeight) {
        this.strWeight = strWeight;
    }

    public String getStrAllergicType() {
        return strAllergicType;
    }

    public void setStrAllergicType(String strAllergicType) {
        this.strAllergicType = strAllergicType;
    }

    public String getStrSmokeType() {
        return strSmokeType;
    }

    public void setStrSmokeType(String strSmokeType) {
        this.strSmokeType = strSmokeType;
    }

    public String getStrDrinkType() {
        return strDrinkType;
    }

    public void setStrDrinkType(String strDrinkType) {
        this.strDrinkType = strDrinkType;
    }

    public String getStrFoodType() {
        return strFoodType;
    }

    public void setStrFoodType(String strFoodType) {
        this.strFoodType = strFoodType;
    }

    public String getStrTrainType() {
        return strTrainType;
    }

    public void setStrTrainType(String strTrainType) {
        this.strTrainType = strTrainType;
    }

    public String getStrPast() {
        return strPast;
    }

    public void setStrPast(String strPast) {
        this.strPast = strPast;
    }

    public String getStrAuthStatus() {
        return strAuthStatus;
    }

    public void setStrAuthStatus(String strAuthStatus) {
        this.strAuthStatus = strAuthStatus;
    }
}
