/*
 * Holds a case-record patient's details: id, sex, age, avatar and name, plus notes on allergies,
 * smoking, drinking, diet, exercise, medicine and other matters, all as strings, along with a
 * boolean friend flag. It is a Serializable bean with a getter and a setter for each field, so it
 * can travel in Intent extras. Only the default constructor exists, so every string stays null and
 * the flag stays false until a setter is called.
 */
package com.priralor.hospital.doctor.activity.home.info;

import java.io.Serializable;

/**
 * 病例病人对象
 */

public class PatientInfo implements Serializable {
    private String mStrPatientId;
    private String mStrSex;
    /**
     * Age is stored as text, so any arithmetic on ages or sorting by age needs parsing first.
     */
    private String mStrAge;
    private String mStrAvatar;
    private String mStrName;
    private String mStrAllergic;
    private String mStrSmoke;
    private String mStrDrink;
    private String mStrDiet;
    private String mStrExercise;
    private String mStrMedicine;
    private String mStrOther;
    /**
     * Defaults to false; its accessors are isFriend and setIsFriend, unlike the getm and setm
     * names used for the other fields.
     */
    private boolean mIsFriend;

    public String getmStrAvatar() {
        return mStrAvatar;
    }

    public void setmStrAvatar(String mStrAvatar) {
        this.mStrAvatar = mStrAvatar;
    }

    public String getmStrName() {
        return mStrName;
    }

    public void setmStrName(String mStrName) {
        this.mStrName = mStrName;
    }

    public String getmStrPatientId() {
        return mStrPatientId;
    }

    public void setmStrPatientId(String mStrPatientId) {
        this.mStrPatientId = mStrPatientId;
    }

    public String getmStrSex() {
        return mStrSex;
    }

    public void setmStrSex(String mStrSex) {
        this.mStrSex = mStrSex;
    }

    public String getmStrAllergic() {
        return mStrAllergic;
    }

    public void setmStrAllergic(String mStrAllergic) {
        this.mStrAllergic = mStrAllergic;
    }

    public String getmStrSmoke() {
        return mStrSmoke;
    }

    public void setmStrSmoke(String mStrSmoke) {
        this.mStrSmoke = mStrSmoke;
    }

    public String getmStrDrink() {
        return mStrDrink;
    }

    public void setmStrDrink(String mStrDrink) {
        this.mStrDrink = mStrDrink;
    }

    public String getmStrDiet() {
        return mStrDiet;
    }

    public void setmStrDiet(String mStrDiet) {
        this.mStrDiet = mStrDiet;
    }

    public String getmStrExercise() {
        return mStrExercise;
    }

    public void setmStrExercise(String mStrExercise) {
        this.mStrExercise = mStrExercise;
    }

    public String getmStrMedicine() {
        return mStrMedicine;
    }

    public void setmStrMedicine(String mStrMedicine) {
        this.mStrMedicine = mStrMedicine;
    }

    public String getmStrOther() {
        return mStrOther;
    }

    public void setmStrOther(String mStrOther) {
        this.mStrOther = mStrOther;
    }

    public boolean isFriend() {
        return mIsFriend;
    }

    public void setIsFriend(boolean mIsFriend) {
        this.mIsFriend = mIsFriend;
    }

    public String getmStrAge() {
        return mStrAge;
    }

    public void setmStrAge(String mStrAge) {
        this.mStrAge = mStrAge;
    }
}
