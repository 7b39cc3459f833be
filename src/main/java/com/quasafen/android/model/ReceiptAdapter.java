package com.quasafen.android.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a MerchantAccount with a Gson of its own, so the app-wide Gson's number and date rules do
 * not apply inside an account; a JSON null gives null.
 */
public class ReceiptAdapter implements JsonDeserializer<MerchantAccount> {
    private final Gson gson = new Gson();

    @Override
    public MerchantAccount deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return json.isJsonNull() ? null : gson.fromJson(json, MerchantAccount.class);
    }
}
