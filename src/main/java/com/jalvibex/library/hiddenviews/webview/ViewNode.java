package com.jalvibex.library.hiddenviews.webview;

import android.graphics.Rect;

import com.jalvibex.library.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A hidden view of the page, its bounds in CSS pixels of the document.
 */
public class ViewNode {

    private static final String TAG = ViewNode.class.getSimpleName();

    public final Rect bounds;

    ViewNode(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * Parses the page script's report, [{"left":..,"top":..,"right":..,"bottom":..}, ...]; bounds
     * are widened to whole pixels. Bad JSON gives no nodes.
     */
    public static ViewNode[] parse(String json) {
        try {
            JSONArray array = new JSONArray(json);
            ViewNode[] nodes = new ViewNode[array.length()];
            for (int i = 0; i < nodes.length; i++) {
                JSONObject o = array.getJSONObject(i);
                nodes[i] = new ViewNode(new Rect((int) Math.floor(o.getDouble("left")), (int) Math.floor(o.getDouble("top")),
                        (int) Math.ceil(o.getDouble("right")), (int) Math.ceil(o.getDouble("bottom"))));
            }
            return nodes;
        } catch (Exception e) {
            Logger2.error(TAG, "Failed to parse views: " + json, e);
            return new ViewNode[0];
        }
    }
}
