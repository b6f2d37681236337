/*
 * An immutable message made of a type, a sender and text content.
 */
package com.drarilio.deyiyun.live.model;

public class Message {
    public static final int TYPE_TEXT = 1;

    private int type;
    private User sender;
    private String content;

    public Message(int type, User sender, String content) {
        this.type = type;
        this.sender = sender;
        this.content = content;
    }

    /**
     * This form sets the type to 0, not to TYPE_TEXT, which is 1.
     */
    public Message(User sender, String content) {
        this(0, sender, content);
    }

    public User getSender() {
        return sender;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
