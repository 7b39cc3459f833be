package com.quasafen.android.model;

import com.quasafen.android.net.InitAppRequest;

import java.io.Serializable;

/**
 * One of the user's e-mail addresses: the primary one the account was registered with, or a
 * secondary one, and whether the account's data already knows it.
 */
public class EmailAddress implements Serializable {
    public static final int DEFAULT_TYPE = 0;
    public static final int DEFAULT_SOURCE = 0;
    public static final int DEFAULT_STATUS = 0;
    /** Status of an address that the init data lists as the account's e-mail. */
    public static final int STATUS_REGISTERED = 1;

    private final String address;
    private final int type;
    private final int source;
    private int status;
    private final boolean primary;

    public EmailAddress(String address, int type, int source, int status, boolean primary) {
        this.address = address;
        this.type = type;
        this.source = source;
        this.status = status;
        this.primary = primary;
    }

    /**
     * Marks the address as registered when the init data names it as the account's e-mail.
     */
    public void applyInitData(InitAppRequest.InitAppDataSet data) {
        if (data != null && address != null && address.equalsIgnoreCase(data.getEmail())) {
            status = STATUS_REGISTERED;
        }
    }

    public String getAddress() {
        return address;
    }

    public int getStatus() {
        return status;
    }

    public boolean isPrimary() {
        return primary;
    }
}
