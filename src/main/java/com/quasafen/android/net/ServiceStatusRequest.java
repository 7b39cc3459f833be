/*
 * Asks the service for its status with no body and no user name, and decodes a status word, a
 * message for the user and a title; the request is cacheable and never retried.
 */
package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;

public class ServiceStatusRequest extends ApiRequest<Void, ServiceStatusRequest.ServiceStatusResponse> {

    public ServiceStatusRequest() {
        super(null, null);
    }

    @Override
    public Call<ServiceStatusResponse> createCall(RPWebService webservice) {
        return webservice.getServiceStatus();
    }

    @Override
    public boolean allowsRetry() {
        return false;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    public static class ServiceStatusResponse {
        @SerializedName("Status")
        String status;

        @SerializedName("MessageToUser")
        String message;

        @SerializedName("Title")
        String title;

        public String getMessage() {
            return message;
        }

        public boolean isDown() {
            // Only the exact, case-sensitive text "Down" counts, so "down" returns false, and a
            // null status throws a NullPointerException.
            return status.equals("Down");
        }

        public String getTitle() {
            return title;
        }
    }
}
