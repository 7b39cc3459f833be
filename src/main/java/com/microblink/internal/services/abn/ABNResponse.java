package com.microblink.internal.services.abn;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The business register's record of an ABN, as its JSON names the fields. Message carries the
 * register's error text when the lookup failed.
 */
public final class ABNResponse {
    @SerializedName("Abn")
    String abn;
    @SerializedName("EntityName")
    String entityName;
    @SerializedName("BusinessName")
    List<String> businessNames;
    @SerializedName("Message")
    String message;

    public String abn() {
        return abn;
    }

    public String entityName() {
        return entityName;
    }

    public List<String> businessNames() {
        return businessNames;
    }

    @Override
    public String toString() {
        return "ABNResponse{abn='" + abn + "', entityName='" + entityName + "', businessNames="
                + businessNames + ", message='" + message + "'}";
    }
}
