/*
 * Holds crash signatures as a string set and converts it to and from JSON of the form
 * {"Signatures": [...]} for storage.
 */
package com.jalvibex.library.crash;

import com.jalvibex.library.serialization.JsonSerializable;
import com.jalvibex.library.util.Logger2;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashSignatures implements JsonSerializable {

    private static final String TAG = CrashSignatures.class.getSimpleName();

    public final HashSet<String> signatures = new HashSet<>();

    @Override
    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();

        try {
            // On failure the error is logged and an object without the key is returned.
            result.put("Signatures", new JSONArray(signatures));
        } catch (Exception e) {
            Logger2.error(TAG, "Failed to convert to json.", e);
        }

        return result;
    }

    public static CrashSignatures fromJson(String json) {
        if (json == null) {
            return null;
        }

        CrashSignatures result = new CrashSignatures();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing key yields an empty set, and duplicate array entries collapse in the
            // HashSet.
            if (jsonObject.has("Signatures")) {
                JSONArray jArray = jsonObject.getJSONArray("Signatures");
                for (int i = 0; i < jArray.length(); ++i) {
                    result.signatures.add(jArray.getString(i));
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "Failed to parse json for: " + json, e);
            // Null input and unparseable JSON both return null, which callers must handle.
            return null;
        }

        return result;
    }
}
