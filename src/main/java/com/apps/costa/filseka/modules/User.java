/*
 * A plain bean for one user profile, read from and written to Firestore through its no-argument
 * constructor and its getters and setters. The underscored getter names become the stored field
 * names, and the screens embed whole User copies in trips, chats and subscribers.
 */
package com.apps.costa.filseka.modules;

/**
 * A user's profile, stored in Users/{user_id}.
 */
public class User {
    /**
     * The same value serves as the profile document's id, the signed-in uid and the Subscribers
     * document id for this user.
     */
    private String user_id;
    private String user_full_name;
    private String user_image;
    /**
     * Shown in parentheses after the name, as in "Sara (Female)". It also picks the male or female
     * icon on trip rows.
     */
    private String user_gender;
    private String user_phone;

    public User() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_full_name() {
        return user_full_name;
    }

    public void setUser_full_name(String user_full_name) {
        this.user_full_name = user_full_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }
}
