package com.microblink;

/**
 * Options of a scan: the retailer, the country of the receipt, logo detection and how frames are
 * stored.
 */
public final class ScanOptions {

    private final Retailer retailer;
    private final String countryCode;
    private final boolean logoDetection;
    private final FrameCharacteristics frameCharacteristics;

    private ScanOptions(Builder builder) {
        retailer = builder.retailer;
        countryCode = builder.countryCode;
        logoDetection = builder.logoDetection;
        frameCharacteristics = builder.frameCharacteristics;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * ISO code of the receipt's country, e.g. "US".
     */
    public String countryCode() {
        return countryCode;
    }

    public FrameCharacteristics frameCharacteristics() {
        return frameCharacteristics;
    }

    public static final class Builder {
        private Retailer retailer = Retailer.UNKNOWN;
        private String countryCode;
        private boolean logoDetection;
        private FrameCharacteristics frameCharacteristics = FrameCharacteristics.newBuilder().build();

        public Builder retailer(Retailer retailer) {
            this.retailer = retailer;
            return this;
        }

        public Builder countryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder logoDetection(boolean logoDetection) {
            this.logoDetection = logoDetection;
            return this;
        }

        public Builder frameCharacteristics(FrameCharacteristics frameCharacteristics) {
            this.frameCharacteristics = frameCharacteristics;
            return this;
        }

        public ScanOptions build() {
            return new ScanOptions(this);
        }
    }
}
