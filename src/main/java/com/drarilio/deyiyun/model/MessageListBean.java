/*
 * Mutable code/text pair used as the messageList item by most reply classes here;
 * ManagerQuestionModel and MyQuestionModel declare their own same-named nested class instead.
 */
package com.drarilio.deyiyun.model;

/**
 * One entry of the server's messageList: a message code and its text.
 */
public class MessageListBean {

    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
