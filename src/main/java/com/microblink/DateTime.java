package com.microblink;

import java.util.Date;

/**
 * A purchase date and time as read from a receipt: the date and time strings with their
 * confidences, and the date they were parsed to.
 */
public final class DateTime {

    private Date dateTime;
    private StringType date;
    private StringType time;

    public DateTime dateTime(Date dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    public DateTime date(StringType date) {
        this.date = date;
        return this;
    }

    public DateTime time(StringType time) {
        this.time = time;
        return this;
    }

    public StringType date() {
        return date;
    }

    public StringType time() {
        return time;
    }

    @Override
    public String toString() {
        return "DateTime{dateTime=" + dateTime + ", date=" + date + ", time=" + time + '}';
    }
}
