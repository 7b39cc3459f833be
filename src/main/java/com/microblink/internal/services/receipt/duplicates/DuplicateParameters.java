/*
 * Holds the receipt fields used for a duplicate search, both as the request input and as the
 * params object Gson reads from the reply. Callers fill it through the chained Builder, whose
 * build copies every field into a new instance. The read-only accessors feed
 * DuplicateSearchServiceImpl, which turns them into form fields.
 */
package com.microblink.internal.services.receipt.duplicates;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public final class DuplicateParameters {

    @Nullable
    @SerializedName("barcode")
    private String barcode;
    @Nullable
    @SerializedName("cashier_id")
    private String cashierId;
    @Nullable
    @SerializedName("last_4_cc")
    private String last4CreditCard;
    /**
     * Purchase date text; DuplicateSearchServiceImpl sends it as purchased_date.
     */
    @Nullable
    @SerializedName("purchased_date")
    private String date;
    /**
     * Has no SerializedName, so Gson maps it under its own field name. DuplicateSearchServiceImpl
     * does not send it in the request.
     */
    @Nullable
    private Date receiptDateTime;
    @Nullable
    @SerializedName("register_id")
    private String registerId;
    @Nullable
    @SerializedName("phone_number")
    private String phoneNumber;
    /**
     * Primitive, so an unset count reads as 0, and the request always includes it.
     */
    @SerializedName("product_count")
    private int productCount;
    /**
     * Serialized here as purchased_time_string, but DuplicateSearchServiceImpl sends it under
     * purchased_time_hh_mm.
     */
    @Nullable
    @SerializedName("purchased_time_string")
    private String time;
    /**
     * Primitive, so an unset total reads as 0.0, and the request always includes it.
     */
    @SerializedName("total")
    private float total;
    @Nullable
    @SerializedName("transaction_id")
    private String transactionId;
    @Nullable
    @SerializedName("merchant_name")
    private String merchantName;

    /**
     * Leaves every reference field null and every number zero. Gson can use it when it builds an
     * instance from a reply.
     */
    public DuplicateParameters() { }

    /**
     * Copies every builder field by assignment, so later setter calls on the builder do not change
     * this instance.
     */
    public DuplicateParameters(@NonNull Builder builder) {
        barcode = builder.barcode;
        phoneNumber = builder.phoneNumber;
        total = builder.total;
        last4CreditCard = builder.last4CreditCard;
        time = builder.time;
        transactionId = builder.transactionId;
        cashierId = builder.cashierId;
        merchantName = builder.merchantName;
        registerId = builder.registerId;
        productCount = builder.productCount;
        date = builder.date;
        receiptDateTime = builder.receiptDateTime;
    }

    /**
     * Returns a fresh Builder with all fields unset, so each chain starts empty.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    @Nullable
    public final String barcode() {
        return barcode;
    }

    @Nullable
    public final String cashierId() {
        return cashierId;
    }

    @Nullable
    public final String date() {
        return date;
    }

    @Nullable
    public final String last4CreditCard() {
        return last4CreditCard;
    }

    @Nullable
    public final String merchantName() {
        return merchantName;
    }

    @Nullable
    public final String phoneNumber() {
        return phoneNumber;
    }

    @Nullable
    public final int productCount() {
        return productCount;
    }

    @Nullable
    public final Date receiptDateTime() {
        return receiptDateTime;
    }

    @Nullable
    public final String registerId() {
        return registerId;
    }

    @Nullable
    public final String time() {
        return time;
    }

    /**
     * Lists every field, including total and the date-time, for log output.
     */
    @Override
    public final String toString() {
        return "DuplicateParameters{" +
                ", barcode='" + barcode + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", total=" + total +
                ", last4CreditCard='" + last4CreditCard + '\'' +
                ", time='" + time + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", cashierId='" + cashierId + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", registerId='" + registerId + '\'' +
                ", productCount=" + productCount +
                ", date='" + date + '\'' +
                ", receiptDateTime=" + receiptDateTime +
                '}';
    }

    /**
     * Returns 0.0 when no total was set.
     */
    public final float total() {
        return total;
    }

    @Nullable
    public final String transactionId() {
        return transactionId;
    }

    /**
     * Mutable builder that mirrors the fields of DuplicateParameters. Each setter returns the same
     * builder for chaining, and a field left unset stays null or zero.
     */
    public static final class Builder {

        @Nullable
        private String barcode;
        @Nullable
        private String cashierId;
        @Nullable
        private String last4CreditCard;
        @Nullable
        private String date;
        @Nullable
        private Date receiptDateTime;
        @Nullable
        private String registerId;
        @Nullable
        private String phoneNumber;
        private int productCount;
        @Nullable
        private String time;
        private float total;
        @Nullable
        private String transactionId;
        @Nullable
        private String merchantName;

        public final Builder barcode(@Nullable String barcode) {
            this.barcode = barcode;
            return this;
        }

        /**
         * Can be called more than once; each call produces a separate instance from the builder's
         * current values.
         */
        public final DuplicateParameters build() {
            return new DuplicateParameters(this);
        }

        public final Builder cashierId(@Nullable String cashierId) {
            this.cashierId = cashierId;
            return this;
        }

        public final Builder last4CreditCard(@Nullable String last4CreditCard) {
            this.last4CreditCard = last4CreditCard;
            return this;
        }

        public final Builder date(@Nullable String date) {
            this.date = date;
            return this;
        }

        public final Builder receiptDateTime(Date receiptDateTime) {
            this.receiptDateTime = receiptDateTime;
            return this;
        }

        public final Builder registerId(@Nullable String registerId) {
            this.registerId = registerId;
            return this;
        }

        public final Builder merchantName(@Nullable String merchantName) {
            this.merchantName = merchantName;
            return this;
        }

        public final Builder phoneNumber(@Nullable String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        /**
         * The value is stored as given, with no range check.
         */
        public final Builder productCount(int productCount) {
            this.productCount = productCount;
            return this;
        }

        public final Builder time(@Nullable String time) {
            this.time = time;
            return this;
        }

        @Override
        public final String toString() {
            return "Builder{" +
                    ", barcode='" + barcode + '\'' +
                    ", phoneNumber='" + phoneNumber + '\'' +
                    ", total=" + total +
                    ", last4CreditCard='" + last4CreditCard + '\'' +
                    ", time='" + time + '\'' +
                    ", transactionId='" + transactionId + '\'' +
                    ", cashierId='" + cashierId + '\'' +
                    ", merchantName='" + merchantName + '\'' +
                    ", registerId='" + registerId + '\'' +
                    ", productCount=" + productCount +
                    ", date='" + date + '\'' +
                    ", receiptDateTime=" + receiptDateTime +
                    '}';
        }

        /**
         * The value is stored as given; an unset total stays 0.0.
         */
        public final Builder total(float total) {
            this.total = total;
            return this;
        }

        public final Builder transactionId(@Nullable String transactionId) {
            this.transactionId = transactionId;
            return this;
        }
    }
}
