/*
 * Carries an action, the id of the user being set, and a list of PolicyBean entries, tying labels
 * to policies. It holds plain public fields with accessors and no checks or persistence.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

import java.util.List;

/**
 * 标签与策略关联
 */
public class SubPolicyBean {

    public String action;
    public String userId;
    /**
     * Null until assigned. The getter returns this same list instance, so changes made through it
     * change this object.
     */
    public List<PolicyBean> labelInfo;

    /**
     * @return 操作类型
     */
    public String getAction() {
        return action;
    }

    /**
     * 被设置用户
     * @return 用户id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 属性信息
     * @return List<PolicyBean>
     */
    public List<PolicyBean> getLabelInfo() {
        return labelInfo;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLabelInfo(List<PolicyBean> labelInfo) {
        this.labelInfo = labelInfo;
    }

}
