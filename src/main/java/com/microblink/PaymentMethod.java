package com.microblink;

/**
 * A payment line of a receipt: how much was paid and how.
 */
public final class PaymentMethod {

    private final String type;
    private final FloatType amount;

    public PaymentMethod(String type, FloatType amount) {
        this.type = type;
        this.amount = amount;
    }

    public FloatType amount() {
        return amount;
    }

    public String type() {
        return type;
    }

    /**
     * The payment type, as the summary lists the payment methods.
     */
    @Override
    public String toString() {
        return type;
    }
}
