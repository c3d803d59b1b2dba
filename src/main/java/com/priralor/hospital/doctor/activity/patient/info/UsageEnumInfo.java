/*
 * A Serializable pair of an id and its description for one dosage-and-usage choice, both held as
 * strings.
 */
package com.priralor.hospital.doctor.activity.patient.info;

import java.io.Serializable;

/**
 * 用法用量枚举
 */
public class UsageEnumInfo implements Serializable {

    //ID
    private String id;
    //描述
    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
