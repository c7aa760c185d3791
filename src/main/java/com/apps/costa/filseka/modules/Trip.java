/*
 * A plain bean for one trip, read from and written to Firestore through its no-argument
 * constructor and its getters and setters. The underscored getter names become the stored field
 * names, such as from_loc and trip_cost, so renaming a getter changes the stored data. The screens
 * take their header text, directions and join and menu rules from these fields.
 */
package com.apps.costa.filseka.modules;

import com.google.firebase.firestore.GeoPoint;

import java.util.Date;

/**
 * A trip, stored in Trips/{id}. uid is the owner's uid and user the owner's profile.
 */
public class Trip {
    /**
     * Holds the same value as the document's id. It is set before the trip is written, so the
     * stored trip carries its own id.
     */
    private String id;
    private String from_loc;
    private String to_loc;
    private String from_city;
    private String to_city;
    /**
     * A latitude and longitude pair. The trip screen's directions put them in latitude,longitude
     * order, so 30.0 and 31.2 give origin=30.0,31.2.
     */
    private GeoPoint from_latlng;
    private GeoPoint to_latlng;
    /**
     * The start time. Screens show its day and its 12-hour time, and a start time in the past
     * hides the join button and the owner's menu.
     */
    private Date from_date;
    private String uid;
    /**
     * Holds available or canceled as the shown code uses it. Cancelling from the owner's menu
     * writes canceled.
     */
    private String status;
    /**
     * A boxed Integer, so it is null on a trip built without it. The details screen shows "1
     * Seat." for one seat and "3 Seats." for three.
     */
    private Integer seats;
    private Integer trip_cost;
    /**
     * A copy of the owner's profile, stored inside the trip, so the owner's name and gender can be
     * shown without reading Users.
     */
    private User user;

    public Trip() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom_loc() {
        return from_loc;
    }

    public void setFrom_loc(String from_loc) {
        this.from_loc = from_loc;
    }

    public String getTo_loc() {
        return to_loc;
    }

    public void setTo_loc(String to_loc) {
        this.to_loc = to_loc;
    }

    public String getFrom_city() {
        return from_city;
    }

    public void setFrom_city(String from_city) {
        this.from_city = from_city;
    }

    public String getTo_city() {
        return to_city;
    }

    public void setTo_city(String to_city) {
        this.to_city = to_city;
    }

    public GeoPoint getFrom_latlng() {
        return from_latlng;
    }

    public void setFrom_latlng(GeoPoint from_latlng) {
        this.from_latlng = from_latlng;
    }

    public GeoPoint getTo_latlng() {
        return to_latlng;
    }

    public void setTo_latlng(GeoPoint to_latlng) {
        this.to_latlng = to_latlng;
    }

    public Date getFrom_date() {
        return from_date;
    }

    public void setFrom_date(Date from_date) {
        this.from_date = from_date;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getSeats() {
        return seats;
    }

    public void setSeats(Integer seats) {
        this.seats = seats;
    }

    public Integer getTrip_cost() {
        return trip_cost;
    }

    public void setTrip_cost(Integer trip_cost) {
        this.trip_cost = trip_cost;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
