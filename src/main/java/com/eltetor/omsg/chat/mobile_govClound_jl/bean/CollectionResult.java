/*
 * Holds one Gson-parsed result of collected items: data maps the JSON key data to a list of
 * Collection2Model, and total keeps the raw string from the key total.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectionResult {
    @SerializedName("total")
    public String total;
    @SerializedName("data")
    public List<Collection2Model> data;

    public List<Collection2Model> getData() {
        return data;
    }

    public String getTotal() {
        return total;
    }

    public void setData(List<Collection2Model> data) {
        this.data = data;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
