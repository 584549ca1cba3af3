/*
 * Holds one column entry (channel id, name, selection flag, status, url and timeStamp) that DBFlow
 * saves through ColumnBean2Model_Table. setTimeStamp replaces the given value for three fixed
 * names, so name must be set before timeStamp for that override to apply.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ColumnBean2Model extends BaseModel {

    public int id;
    public String chnlId;
    public String name;
    public boolean select;
    public String status;
    public String url;
    public long timeStamp;

    public String getChnlId() {
        return chnlId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setChnlId(String chnlId) {
        this.chnlId = chnlId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * With name equal to the second listed name, setTimeStamp(1700) stores -1. With any other
     * name, including null, the argument is kept, since equals is called on the constant and not
     * on name.
     */
    public void setTimeStamp(long timeStamp) {
        // these named columns always get fixed negative timestamps
        if ("要闻".equals(name)) {
            this.timeStamp = -3;
        } else if ("省长".equals(name)) {
            this.timeStamp = -1;
        } else if ("省政府".equals(name)) {
            this.timeStamp = -2;
        } else {
            this.timeStamp = timeStamp;
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
