package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;

/**
 * Registers the user of this device (e-mail, birth date, gender, zip code). The server answers
 * with the same body, filled with the outcome.
 */
public class RegisterUserRequest extends ApiRequest<RegisterUserRequest.ClientUserBody, RegisterUserRequest.ClientUserBody> {
    private final String subwayToken;
    private boolean setupComplete;
    private boolean sessionPreserved;

    public RegisterUserRequest(int deviceId, String email, Date birthDate, char gender, String zipCode, String subwayToken) {
        this(deviceId, email, birthDate, gender, zipCode, subwayToken, null);
    }

    public RegisterUserRequest(int deviceId, String email, Date birthDate, char gender, String zipCode, String subwayToken, String deviceFingerprint) {
        super(new ClientUserBody(deviceId, email, birthDate == null ? null : new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(birthDate),
                gender == 0 ? null : String.valueOf(gender), zipCode, deviceFingerprint));
        this.subwayToken = subwayToken;
    }

    @Override
    public Call<ClientUserBody> createCall(RPWebService service) {
        return service.registerUser(subwayToken, getBody());
    }

    public boolean isSetupComplete() {
        return setupComplete;
    }

    public void setSetupComplete(boolean setupComplete) {
        this.setupComplete = setupComplete;
    }

    public boolean isSessionPreserved() {
        return sessionPreserved;
    }

    public void setSessionPreserved(boolean sessionPreserved) {
        this.sessionPreserved = sessionPreserved;
    }

    public static class ClientUserBody extends ApiResponse {
        @SerializedName("DeviceID")
        private int deviceId;

        @SerializedName("Email")
        private String email;

        @SerializedName("DOB")
        private String dateOfBirth;

        @SerializedName("Gender")
        private String gender;

        @SerializedName("ZipCode")
        private String zipCode;

        @SerializedName("BlackBox")
        private String blackBox;

        @SerializedName("Status")
        private String status;

        @SerializedName("IsReassociation")
        private boolean reassociation;

        ClientUserBody(int deviceId, String email, String dateOfBirth, String gender, String zipCode, String blackBox) {
            this.deviceId = deviceId;
            this.email = email;
            this.dateOfBirth = dateOfBirth;
            this.gender = gender;
            this.zipCode = zipCode;
            this.blackBox = blackBox;
        }

        @Override
        public String getStatusText() {
            return status;
        }

        public boolean isReassociation() {
            return reassociation;
        }
    }
}
