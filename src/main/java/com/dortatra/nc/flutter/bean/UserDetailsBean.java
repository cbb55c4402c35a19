package com.dortatra.nc.flutter.bean;

/**
 * One element of the user details reply, parsed with Gson; the field names are the JSON keys.
 */
public class UserDetailsBean {

    private String jid;

    private String username;

    private HeadImage headImage;

    public String getJid() {
        return jid;
    }

    public String getUsername() {
        return username;
    }

    public HeadImage getHeadImage() {
        return headImage;
    }

    public static class HeadImage {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
