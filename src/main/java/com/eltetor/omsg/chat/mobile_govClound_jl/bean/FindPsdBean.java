/*
 * Groups a login name, a new password and a verification code into one Serializable value with
 * plain getters and setters.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

import java.io.Serializable;

public class FindPsdBean implements Serializable {
    public String newPassword;
    public String loginName;
    public String vericode;

    public String getLoginName() {
        return loginName;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getVericode() {
        return vericode;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setVericode(String vericode) {
        this.vericode = vericode;
    }

    @Override
    public String toString() {
        // Prints loginName first, unlike the declaration order; each value is single-quoted and a
        // null prints as null.
        return "FindPsdBean{" +
                "loginName='" + loginName + '\'' +
                ", newPassword='" + newPassword + '\'' +
                ", vericode='" + vericode + '\'' +
                '}';
    }
}
