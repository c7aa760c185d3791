/*
 * A plain bean for one notification: its message text, the sender's user id, the send time and a
 * read flag. Firestore reads and writes it through the no-argument constructor and the getters and
 * setters, so the getter names fix the stored field names.
 */
package com.apps.costa.filseka.modules;

import java.util.Date;

/**
 * A notification, stored in notifications/{receiver uid}/userNotifications.
 */
public class NotificationModel {
    private String notificationMessage;
    /**
     * Only the id is kept, not the profile. A screen that shows the sender's name has to look the
     * profile up, and shows an empty name when no profile exists for the id.
     */
    private String senderUserId;
    private Date sendDate;
    /**
     * Because the getter is isRead, the stored field name is read.
     */
    private boolean read;

    /**
     * Needed so Firestore can build the object when it reads a notification back.
     */
    public NotificationModel() {
    }

    public NotificationModel(String notificationMessage, String senderUserId, Date sendDate, boolean read) {
        this.notificationMessage = notificationMessage;
        this.senderUserId = senderUserId;
        this.sendDate = sendDate;
        this.read = read;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public Date getSendDate() {
        return sendDate;
    }

    public void setSendDate(Date sendDate) {
        this.sendDate = sendDate;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
