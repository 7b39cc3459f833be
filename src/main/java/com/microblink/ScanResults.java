package com.microblink;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Results of a scan, as fields; Gson reads and writes it, and it travels in a Parcel as that JSON.
 */
public final class ScanResults implements Parcelable {

    /** Dates go into the Parcel as milliseconds, so none is lost. */
    private static final Gson PARCEL_GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> new Date(json.getAsLong()))
            .create();

    public static final Creator<ScanResults> CREATOR = new Creator<ScanResults>() {
        @Override
        public ScanResults createFromParcel(Parcel in) {
            return PARCEL_GSON.fromJson(in.readString(), ScanResults.class);
        }

        @Override
        public ScanResults[] newArray(int size) {
            return new ScanResults[size];
        }
    };

    private Date receiptDateTime;
    private Retailer retailerId;
    private boolean subtotalMatches;
    private String merchantSource;
    private String blinkReceiptId;
    private StringType storeNumber;
    private StringType cashierId;
    private StringType registerId;
    private StringType last4cc;
    private StringType transactionId;
    private StringType merchantName;
    private StringType storeAddress;
    private StringType storeCity;
    private StringType storeState;
    private StringType storeZip;
    private StringType storeCountry;
    private StringType storePhone;
    private FloatType subtotal;
    private FloatType taxes;
    private FloatType total;
    private List<PaymentMethod> paymentMethods;
    private List<Product> products;
    private List<Coupon> coupons;

    private ScanResults() {
    }

    /**
     * What the recognizer read of one receipt; the fields it did not read stay empty.
     */
    ScanResults(String blinkReceiptId, Retailer retailerId, StringType merchantName, String merchantSource, List<Product> products) {
        this.blinkReceiptId = blinkReceiptId;
        this.retailerId = retailerId;
        this.merchantName = merchantName;
        this.merchantSource = merchantSource;
        this.products = new ArrayList<>(products);
        this.paymentMethods = new ArrayList<>();
        this.coupons = new ArrayList<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PARCEL_GSON.toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Date receiptDateTime() {
        return receiptDateTime;
    }

    public Retailer retailerId() {
        return retailerId;
    }

    public boolean subtotalMatches() {
        return subtotalMatches;
    }

    public String merchantSource() {
        return merchantSource;
    }

    public String blinkReceiptId() {
        return blinkReceiptId;
    }

    public StringType storeNumber() {
        return storeNumber;
    }

    public StringType cashierId() {
        return cashierId;
    }

    public StringType registerId() {
        return registerId;
    }

    public StringType last4cc() {
        return last4cc;
    }

    public StringType transactionId() {
        return transactionId;
    }

    public StringType merchantName() {
        return merchantName;
    }

    public StringType storeAddress() {
        return storeAddress;
    }

    public StringType storeCity() {
        return storeCity;
    }

    public StringType storeState() {
        return storeState;
    }

    public StringType storeZip() {
        return storeZip;
    }

    public StringType storeCountry() {
        return storeCountry;
    }

    public StringType storePhone() {
        return storePhone;
    }

    public FloatType subtotal() {
        return subtotal;
    }

    public FloatType taxes() {
        return taxes;
    }

    public FloatType total() {
        return total;
    }

    public List<PaymentMethod> paymentMethods() {
        return paymentMethods;
    }

    public List<Product> products() {
        return products;
    }

    public List<Coupon> coupons() {
        return coupons;
    }

    @Override
    public String toString() {
        return "ScanResults{blinkReceiptId='" + blinkReceiptId + "', retailerId=" + retailerId
                + ", merchantName=" + merchantName + ", total=" + total + ", products=" + products + '}';
    }
}
