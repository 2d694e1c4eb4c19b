/*
 * Holds one user's login result as Strings: open ids, nickname, avatar URL, auth code, access
 * token and expiry time. None of the values are parsed, validated or derived.
 */
package com.torlaren.camera.core.bean;

public class TbUserBean extends IBean {
    private String openId;
    private String openSid;
    private String nick;
    private String avatarUrl;
    private String authCode;
    /**
     * Because IBean is Serializable, the token is written along with the rest of the object
     * whenever it is serialized.
     */
    private String accessToken;
    /**
     * Kept as the raw String. No parsing or expiry check happens here, so callers must turn it
     * into a time themselves before comparing.
     */
    private String expireTime;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getNick() {
        return nick;
    }

    /**
     * No value is required; every field stays null until its setter is called.
     */
    public String getOpenId() {
        return openId;
    }

    public String getOpenSid() {
        return openSid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOpenSid(String openSid) {
        this.openSid = openSid;
    }
}
