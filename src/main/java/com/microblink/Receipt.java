package com.microblink;

/**
 * What was read from a receipt, as its fields; Gson reads and writes it.
 */
public final class Receipt {

    private DateTime purchaseDateTime;
    private StringType storePhone;
    private FloatType total;
    private StringType last4Digits;
    private StringType transactionId;
    private StringType cashierId;
    private StringType merchantName;
    private StringType registerId;

    public DateTime purchaseDateTime() {
        return purchaseDateTime;
    }

    public StringType storePhone() {
        return storePhone;
    }

    public FloatType total() {
        return total;
    }

    public StringType last4Digits() {
        return last4Digits;
    }

    public StringType transactionId() {
        return transactionId;
    }

    public StringType cashierId() {
        return cashierId;
    }

    public StringType merchantName() {
        return merchantName;
    }

    public StringType registerId() {
        return registerId;
    }
}
