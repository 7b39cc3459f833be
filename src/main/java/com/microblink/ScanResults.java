package com.microblink;

import java.util.Date;
import java.util.List;

/**
 * Results of a scan, as fields; Gson reads and writes it.
 */
public final class ScanResults {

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
