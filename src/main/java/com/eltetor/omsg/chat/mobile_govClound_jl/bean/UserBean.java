/*
 * Holds one user's login record: tokens and their expiry, certificate details, login identifiers,
 * mobile number and real-name fields, all kept as strings. The @SerializedName annotations give
 * the Gson JSON keys, which equal the field names. Extending BaseModel lets the object be saved,
 * updated and loaded through UserBean_Table, which maps each field to a column of the same name.
 * `id` is that table's auto-increment key and has no accessors, so the table reads and writes the
 * field directly.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

import com.google.gson.annotations.SerializedName;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class UserBean extends BaseModel {
  /**
   * Kept with refreshToken and tokenExpireTime as plain strings. Nothing in this class checks or
   * refreshes them.
   */
  @SerializedName("accessToken")
  public String accessToken;
  /**
   * Both certificate dates are strings in whatever format they arrive in. Nothing here parses or
   * compares them.
   */
  @SerializedName("certEffDate")
  public String certEffDate;
  @SerializedName("certExpDate")
  public String certExpDate;
  @SerializedName("certName")
  public String certName;
  @SerializedName("certNo")
  public String certNo;
  @SerializedName("certType")
  public String certType;
  /**
   * Row key filled in by the database after an insert through UserBean_Table.updateAutoIncrement.
   * While it is 0, as on a new instance, UserBean_Table.exists reports false without querying.
   */
  public int id;
  @SerializedName("isReal")
  public String isReal;
  @SerializedName("loginNo")
  public String loginNo;
  @SerializedName("loginType")
  public String loginType;
  @SerializedName("mobileNo")
  public String mobileNo;
  @SerializedName("realLevel")
  public String realLevel;
  @SerializedName("refreshToken")
  public String refreshToken;
  /**
   * Stored as text. Any conversion to a time value happens outside this class.
   */
  @SerializedName("tokenExpireTime")
  public String tokenExpireTime;
  @SerializedName("userId")
  public String userId;

  public String getAccessToken() {
    return accessToken;
  }

  public String getCertEffDate() {
    return certEffDate;
  }

  public String getCertExpDate() {
    return certExpDate;
  }

  public String getCertName() {
    return certName;
  }

  public String getCertNo() {
    return certNo;
  }

  public String getCertType() {
    return certType;
  }

  public String getIsReal() {
    return isReal;
  }

  public String getLoginNo() {
    return loginNo;
  }

  public String getLoginType() {
    return loginType;
  }

  public String getMobileNo() {
    return mobileNo;
  }

  public String getRealLevel() {
    return realLevel;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public String getTokenExpireTime() {
    return tokenExpireTime;
  }

  public String getUserId() {
    return userId;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public void setCertEffDate(String certEffDate) {
    this.certEffDate = certEffDate;
  }

  public void setCertExpDate(String certExpDate) {
    this.certExpDate = certExpDate;
  }

  public void setCertName(String certName) {
    this.certName = certName;
  }

  public void setCertNo(String certNo) {
    this.certNo = certNo;
  }

  public void setCertType(String certType) {
    this.certType = certType;
  }

  public void setIsReal(String isReal) {
    this.isReal = isReal;
  }

  public void setLoginNo(String loginNo) {
    this.loginNo = loginNo;
  }

  public void setLoginType(String loginType) {
    this.loginType = loginType;
  }

  public void setMobileNo(String mobileNo) {
    this.mobileNo = mobileNo;
  }

  public void setRealLevel(String realLevel) {
    this.realLevel = realLevel;
  }

  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  public void setTokenExpireTime(String tokenExpireTime) {
    this.tokenExpireTime = tokenExpireTime;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
