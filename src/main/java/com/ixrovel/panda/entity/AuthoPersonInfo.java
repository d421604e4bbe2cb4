/*
 * Holds a nickname and user id for one authorized person; the constructor stores both as given,
 * without checks.
 */
package com.ixrovel.panda.entity;

public class AuthoPersonInfo extends BaseEntity {

    private static final long serialVersionUID = -5437579324195437788L;
    /**
     * 授权人的昵称
     */
    public String nickName;
    /**
     * 授权人的ID
     */
    public String userId;
    
    public AuthoPersonInfo(String nickName, String userId) {
        this.nickName = nickName;
        this.userId = userId;
    }
}
