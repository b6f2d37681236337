/*
 * Mutable bean for one conversation row: identity fields, display fields (names and face URL),
 * content, time and a read flag. Every field is free-form, and nothing here keeps groupId and yhdh
 * consistent, so a row can have both set.
 */
package com.drarilio.deyiyun.model;

/**
 * One conversation of the message list, kept in MyConfig.messageList and cached as JSON: a group
 * (groupId set) or a person (groupId empty, yhdh is the peer).
 */
public class MessageModel {

    private String groupId;
    private String groupName;
    private String yhdh;
    private String nickName;
    private String faceUrl;
    /**
     * Held as given; no length limit or trimming is applied here.
     */
    private String content;
    /**
     * Stored as a string with no format enforced; nothing here parses or compares it.
     */
    private String time;
    /**
     * Defaults to false, so a row built without setRead(true) counts as unread.
     */
    private boolean read;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getYhdh() {
        return yhdh;
    }

    public void setYhdh(String yhdh) {
        this.yhdh = yhdh;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
