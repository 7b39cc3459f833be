package com.quasafen.android.model;

import com.google.gson.annotations.SerializedName;
import com.quasafen.android.homepage.HomeItem;

/**
 * A home card from the server: a receipts punch card (four punches) or the sweepstakes card. The
 * promo card is the third kind of home page.
 */
public class PunchModel implements HomeItem {
    public static final int TYPE_PROMO = 1;
    public static final int TYPE_RECEIPTS = 2;
    public static final int TYPE_SWEEPS = 3;

    @SerializedName("ID")
    private int id;

    @SerializedName("Type")
    private int type;

    @SerializedName("TotalPoints")
    private int totalPoints;

    @SerializedName("Punches")
    private PunchEvent[] punches;

    public int id() {
        return id;
    }

    @Override
    public int type() {
        return type;
    }

    public int totalPoints() {
        return totalPoints;
    }

    public PunchEvent[] punches() {
        return punches == null ? new PunchEvent[0] : punches;
    }

    /**
     * Punches still waiting for a receipt (status 3).
     */
    public int emptyPunchCount() {
        int count = 0;
        for (PunchEvent punch : punches()) {
            if (punch != null && punch.status() == 3) {
                count++;
            }
        }
        return count;
    }

    /**
     * One slot of a punch card. Status: 3 empty, 5 pending, 4 free punch, 1 accepted.
     */
    public static class PunchEvent {
        @SerializedName("PunchID")
        private int punchId;

        @SerializedName("Status")
        private int status;

        @SerializedName("ReceiptID")
        private int receiptId;

        @SerializedName("PunchIndex")
        private int punchIndex;

        public int status() {
            return status;
        }

        public int punchId() {
            return punchId;
        }

        public int getReceiptId() {
            return receiptId;
        }

        public int getPunchIndex() {
            return punchIndex;
        }
    }
}
