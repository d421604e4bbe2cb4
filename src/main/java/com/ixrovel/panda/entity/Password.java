/*
 * Holds an old and a new password in private fields behind getters and setters.
 */
package com.ixrovel.panda.entity;

public class Password extends BaseEntity {
    private static final long serialVersionUID = 7850533724736826916L;

    private String mOldpasswd;
    private String mNewpasswd;
    
    /**
     * The argument order is old password first, then new; swapping them would store each value in
     * the wrong field.
     */
    public Password(String oldpassword, String newpassword) {
        mOldpasswd = oldpassword;
        mNewpasswd = newpassword;
    }

    public String getOldpasswd() {
        return mOldpasswd;
    }

    public void setOldpasswd(String oldpasswd) {
        this.mOldpasswd = oldpasswd;
    }

    public String getNewpasswd() {
        return mNewpasswd;
    }

    public void setNewpasswd(String newpasswd) {
        this.mNewpasswd = newpasswd;
    }

   
}
