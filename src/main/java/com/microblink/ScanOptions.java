package com.microblink;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options of a scan: the retailer, the country of the receipt, logo detection and how frames are
 * stored.
 */
public final class ScanOptions implements Parcelable {

    private final Retailer retailer;
    private final String countryCode;
    private final boolean logoDetection;
    private final FrameCharacteristics frameCharacteristics;
    private final boolean detectEdges;

    private ScanOptions(Builder builder) {
        retailer = builder.retailer;
        countryCode = builder.countryCode;
        logoDetection = builder.logoDetection;
        frameCharacteristics = builder.frameCharacteristics;
        detectEdges = builder.detectEdges;
    }

    public static final Creator<ScanOptions> CREATOR = new Creator<ScanOptions>() {
        @Override
        public ScanOptions createFromParcel(Parcel in) {
            return newBuilder()
                    .retailer(Retailer.valueOf(in.readString()))
                    .countryCode(in.readString())
                    .logoDetection(in.readInt() == 1)
                    .detectEdges(in.readInt() == 1)
                    .frameCharacteristics(FrameCharacteristics.newBuilder()
                            .storeFrames(in.readInt() == 1)
                            .compressionQuality(in.readInt())
                            .externalStorage(in.readInt() == 1)
                            .build())
                    .build();
        }

        @Override
        public ScanOptions[] newArray(int size) {
            return new ScanOptions[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(retailer.name());
        dest.writeString(countryCode);
        dest.writeInt(logoDetection ? 1 : 0);
        dest.writeInt(detectEdges ? 1 : 0);
        dest.writeInt(frameCharacteristics.storeFrames() ? 1 : 0);
        dest.writeInt(frameCharacteristics.compressionQuality());
        dest.writeInt(frameCharacteristics.externalStorage() ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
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

    /**
     * Whether confirmed frames are stored (see FrameCharacteristics).
     */
    public boolean storeFrames() {
        return frameCharacteristics.storeFrames();
    }

    /**
     * Whether the camera frames are searched for the receipt's edges while scanning.
     */
    public boolean detectEdges() {
        return detectEdges;
    }

    public static final class Builder {
        private Retailer retailer = Retailer.UNKNOWN;
        private String countryCode;
        private boolean logoDetection;
        private FrameCharacteristics frameCharacteristics = FrameCharacteristics.newBuilder().build();
        private boolean detectEdges;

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

        public Builder detectEdges(boolean detectEdges) {
            this.detectEdges = detectEdges;
            return this;
        }

        public ScanOptions build() {
            return new ScanOptions(this);
        }
    }
}
