package com.apps.costa.filseka.modules;

/**
 * A user's request to join a trip, stored in Trips/{trip id}/Subscribers/{user id}. status is
 * "Pending", "Approved" or "Rejected".
 */
public class Subscriber {
    private Trip trip;
    private User user;
    private String status;

    public Subscriber() {
    }

    public Subscriber(Trip trip, User user, String status) {
        this.trip = trip;
        this.user = user;
        this.status = status;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
