package com.jalvibex.library.serialization;

import org.json.JSONObject;

public interface JsonSerializable {
    JSONObject toJsonObject();
}
