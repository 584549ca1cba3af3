/*
 * Carries a user id, a new mobile number and an SMS code as one Serializable value. It has getters
 * and setters over public fields and a toString that quotes each field.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

import java.io.Serializable;

public class ChangePhoneBean implements Serializable {
    public String userid;
    public String mobilePhone;
    public String smsCode;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getUserid() {
        return userid;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, and a null field prints as null.
        return "ChangePhoneBean{" +
                "userid='" + userid + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", smsCode='" + smsCode + '\'' +
                '}';
    }
}
