/*
 * Copies capture settings from a string map into AppPreferences and turns a stored
 * region-of-interest string into a RectF inside the unit square. applyCaptureOptions stores the
 * region text unparsed. parseRegionOfInterest does the validation and returns null when the text
 * is malformed or out of range.
 */
package com.quasafen.android.util;

import android.graphics.RectF;

import logging.core.Logger2;

import java.util.Map;

public class CaptureOptionsParser {
    public static void applyCaptureOptions(Map<String, String> options, AppPreferences appPreferences) {
        if(options != null) {
            // Boolean.parseBoolean treats a missing key or any text other than "true" (in any
            // case) as false.
            boolean enabled = Boolean.parseBoolean(options.get("CaptureOptionsEnabled"));
            appPreferences.setCaptureOptionsEnabled(enabled);
            
            String regionOfInterest = options.get("RegionOfInterest");
            appPreferences.setRegionOfInterest(regionOfInterest);
            
            // A missing or non-numeric CompressionRatio throws NumberFormatException; it is logged
            // and the stored ratio stays as it was.
            try {
                int intCompRatio = Integer.parseInt(options.get("CompressionRatio"));
                appPreferences.setCompressionRatio(intCompRatio);
            } catch (NumberFormatException e) {
                Logger2.forTag("CAPTURE_OPTIONS_HELPER").error(e.getMessage());
            }
        }
    }
    
    /**
     * Drops one character from each end, then expects four comma-separated numbers in the order
     * left, right, top, bottom. For example "(0.1, 0.9, 0.2, 0.8)" gives left 0.1, top 0.2, right
     * 0.9, bottom 0.8. Null input, a count other than four, non-numeric parts, empty or inverted
     * spans, and values outside 0..1 all give null.
     */
    public static RectF parseRegionOfInterest(String settingsROI) {
        RectF domainRectF = null;
        try {
            settingsROI = settingsROI.substring(1, settingsROI.length() - 1); // remove edge parentheses
            String[] xyStringArray = settingsROI.split(",");
            if (xyStringArray.length == 4) {
                float[] numbersArray = new float[xyStringArray.length];
                for (int i = 0; i < xyStringArray.length; i++) {
                    numbersArray[i] = Float.parseFloat(xyStringArray[i].trim());
                }
                // RectF takes left, top, right, bottom, so the second and third parsed values
                // change places here.
                RectF parsedRectF = new RectF(numbersArray[0], numbersArray[2], numbersArray[1], numbersArray[3]);
                
                boolean notGoodX = parsedRectF.left >= parsedRectF.right;
                boolean notGoodY = parsedRectF.top >= parsedRectF.bottom;
                if (notGoodX || notGoodY) {
                    throw new Exception();
                }
                
                boolean notGoodEdge = parsedRectF.left < 0 || parsedRectF.right > 1
                        || parsedRectF.top < 0 || parsedRectF.bottom > 1;
                if (notGoodEdge) {
                    throw new Exception();
                }
                domainRectF = parsedRectF;
            }
        } catch (Exception e) {
            Logger2.error("Error parsing regionOfInterest!");
        }
        
        return domainRectF;
    }
}
