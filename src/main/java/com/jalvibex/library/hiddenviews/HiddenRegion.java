package com.jalvibex.library.hiddenviews;

import android.graphics.Rect;
import android.view.View;

import java.util.List;

/**
 * A rect to mask, in effect from its timestamp until the next region of the same list starts.
 */
public class HiddenRegion {

    public final long timestamp;
    public final Rect rect;
    public final View owner;
    /**
     * Set on regions of the newest frame or snapshot.
     */
    public boolean isLast;

    public HiddenRegion(long timestamp, Rect rect, View owner) {
        this.timestamp = timestamp;
        this.rect = rect;
        this.owner = owner;
    }

    /**
     * Copies into out the regions of src in effect at some time in [from, to], moved up by
     * topBarHeight (from screen to capture coordinates). A non-null owner keeps only its regions;
     * a non-null clip clips them and drops those outside it.
     */
    public static void collect(List<HiddenRegion> src, View owner, Rect clip, long from, long to, int topBarHeight, List<HiddenRegion> out) {
        for (int i = 0; i < src.size(); i++) {
            HiddenRegion region = src.get(i);
            HiddenRegion next = i + 1 < src.size() ? src.get(i + 1) : null;
            if (region.timestamp > to || (next != null && next.timestamp <= from) || (owner != null && region.owner != owner)) {
                continue;
            }
            Rect rect = new Rect(region.rect);
            rect.offset(0, -topBarHeight);
            if (clip != null && !rect.intersect(clip)) {
                continue;
            }
            HiddenRegion copy = new HiddenRegion(region.timestamp, rect, region.owner);
            copy.isLast = next == null;
            out.add(copy);
        }
    }

    public static Rect getBoundingRect(List<HiddenRegion> regions) {
        Rect result = new Rect(regions.get(0).rect);
        for (HiddenRegion region : regions) {
            result.union(region.rect);
        }
        return result;
    }
}
