/*
 * A plain bean for one chat message: the trip it belongs to, the sender's profile, the text and
 * the send time. Firestore fills it through the no-argument constructor and setters, or writes it
 * through the getters, with the whole trip and user embedded as nested maps.
 */
package com.apps.costa.filseka.modules;

import java.util.Date;

/**
 * One chat message, stored in Trips/{trip id}/Chat. user is the sender.
 */
public class Chat {
    /**
     * The whole trip is stored inside each message, so the stored message carries the trip's id
     * among its nested fields.
     */
    private Trip trip;
    private User user;
    private String msg;
    private Date date;

    /**
     * Needed so Firestore can build the object when it reads a message back.
     */
    public Chat() {
    }

    public Chat(Trip trip, User user, String msg, Date date) {
        this.trip = trip;
        this.user = user;
        this.msg = msg;
        this.date = date;
    }

    public Trip getTrip() {
        return trip;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
