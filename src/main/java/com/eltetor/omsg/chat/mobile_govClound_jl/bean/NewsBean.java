/*
 * Read-only holder of one message parsed from the server; with getters only, its values are
 * exactly as deserialized.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

/**
 * A message of the user's message list; readType 1 means unread.
 */
public class NewsBean {
    private String id;
    private String title;
    private String content;
    /**
     * Kept as an int, so any value the server sends other than 1 is preserved unchanged.
     */
    private int readType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getReadType() {
        return readType;
    }
}
