/*
 * Holds a user id with the old and new password as one Serializable value. The fields are public,
 * so the setters are not the only way to change them.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

import java.io.Serializable;

public class ChangePsdBean implements Serializable {
    public String userid;
    public String oldPassword;
    public String newPassword;

    public String getNewPassword() {
        return newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getUserid() {
        return userid;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, each in single quotes; a null prints as null.
        return "ChangePsdBean{" +
                "userid='" + userid + '\'' +
                ", oldPassword='" + oldPassword + '\'' +
                ", newPassword='" + newPassword + '\'' +
                '}';
    }
}
