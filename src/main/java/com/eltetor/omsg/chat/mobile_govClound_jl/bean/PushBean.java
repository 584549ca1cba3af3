/*
 * Read-only push payload. Extra holds the url, and extra stays null unless the parsed body sets
 * it.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

/**
 * The body of a push notification; its extra names the policy page to open.
 */
public class PushBean {
    private Extra extra;

    public Extra getExtra() {
        return extra;
    }

    public static class Extra {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
