package com.microblink;

/**
 * A recognized number with the confidence of its recognition.
 */
public final class FloatType {

    private final float value;
    private final float confidence;

    public FloatType(float value, float confidence) {
        this.value = value;
        this.confidence = confidence;
    }

    public float value() {
        return value;
    }

    public float confidence() {
        return confidence;
    }

    @Override
    public String toString() {
        return "FloatType{value=" + value + ", confidence=" + confidence + '}';
    }
}
