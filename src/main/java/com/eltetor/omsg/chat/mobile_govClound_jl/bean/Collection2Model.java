/*
 * Describes one collected item that Gson fills from JSON using the SerializedName keys and that
 * DBFlow saves as a row through Collection2Model_Table. Only nine fields reach the table: id,
 * userId, title, url, pic, content, timeStamp, pubDate and pubUnit. createTime, docId and
 * collectSource are read from JSON but never bound there, so after a load from the database they
 * keep their defaults.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

import com.google.gson.annotations.SerializedName;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Collection2Model extends BaseModel {
    /**
     * Row key, written back by updateAutoIncrement after an insert. A value of 0 means the model
     * is not yet saved, and exists treats any value not above 0 as absent.
     */
    public int id;
    @SerializedName("userId")
    public String userId;  // 用户id
    @SerializedName("newsTitle")
    public String title;
    @SerializedName("newsUrl")
    public String url; // URL
    @SerializedName("newsImgUrl")
    public String pic;
    @SerializedName("newsAbstract")
    public String content; // 内容摘要
    @SerializedName("createTime")
    public String createTime; // 创建时间
    @SerializedName("newsId")
    public String docId;
    /**
     * A plain int, so a JSON object without collectSource leaves it at 0.
     */
    @SerializedName("collectSource")
    public int collectSource;
    /**
     * Has no SerializedName, so Gson matches a JSON key spelled timeStamp. It is stored in an
     * INTEGER column.
     */
    public long timeStamp;
    @SerializedName("newsReleaseTime")
    public String pubDate; // 新闻发布时间
    @SerializedName("newsReleaseDepartment")
    public String pubUnit; // 新闻发布单位

    public int getCollectSource() {
        return collectSource;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDocId() {
        return docId;
    }

    public int getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getPubUnit() {
        return pubUnit;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public void setCollectSource(int collectSource) {
        this.collectSource = collectSource;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setPubUnit(String pubUnit) {
        this.pubUnit = pubUnit;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
