/*
 * An immutable pair of a numeric user id and a user name.
 */
package com.drarilio.deyiyun.live.model;

public class User {
    public final int userId;
    public final String userName;
    
    public User(int id, String name) {
        this.userId = id;
        this.userName = name;
    }
}
