package com.quasafen.android.model;

import java.util.Date;

/**
 * One notification-center message as a row shows it. The type is the drawable level of the row's
 * icon and background (1 = unread, 2 = read, the service's read status); unread rows blink.
 */
public class UserNotification {
    private final String id;
    private final String title;
    private final String message;
    private final Date date;
    private final int type;
    private final boolean blink;

    public UserNotification(String id, String title, String message, Date date, int type, boolean blink) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.date = date;
        this.type = type;
        this.blink = blink;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public boolean shouldBlink() {
        return blink;
    }
}
