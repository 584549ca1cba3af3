/*
 * Models one node of a tree that Gson builds from JSON, with children holding nested PolicyBean
 * nodes parsed the same way. parentId and isRoot arrive as strings. isSubscribe is an int, so a
 * missing key leaves it 0. The class extends DBFlow's BaseModel.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class PolicyBean extends BaseModel {
    @SerializedName("cname")
    public String cname;
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public String id;
    @SerializedName("parentId")
    public String parentId;
    /**
     * Kept as the raw string from JSON and not turned into a boolean.
     */
    @SerializedName("isRoot")
    public String isRoot;

    @SerializedName("isSubscribe")
    public int isSubscribe;

    public String getCname() {
        return cname;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    /**
     * Stays null when the JSON node has no children key. The tree is as deep as the nesting in the
     * JSON.
     */
    @SerializedName("children")
    public List<PolicyBean> children;

    public String getIsRoot() {
        return isRoot;
    }

    public List<PolicyBean> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setChildren(List<PolicyBean> children) {
        this.children = children;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRoot(String isRoot) {
        this.isRoot = isRoot;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
