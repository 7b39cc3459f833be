/*
 * Builds a shared Gson that accepts empty strings and two date layouts. getGson creates it on the
 * first call through createGson. createGson registers deserializers for Date and for boxed Long,
 * Integer and Double, plus a ReceiptAdapter for MerchantAccount. Each numeric deserializer reads
 * the JSON value as text and maps an empty string to zero. The date deserializer maps an empty
 * string to null and passes any other value to parseDate, which tries the formats in order.
 */
package com.quasafen.android.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.quasafen.android.model.MerchantAccount;
import com.quasafen.android.model.ReceiptAdapter;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GsonUtils {
    private static Gson gson;
    /**
     * SimpleDateFormat instances hold mutable parse state; parseDate is synchronized around its
     * use of them.
     */
    static final SimpleDateFormat[] DATE_FORMATS = new SimpleDateFormat[] {
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US),
            new SimpleDateFormat("MM/dd/yyyy", Locale.US)
    };
    
    /**
     * Returns the cached instance after the first call; createGson builds a new, independent
     * instance each time.
     */
    public static Gson getGson() {
        if(gson == null) {
            gson = createGson();
        }
        return gson;
    }
    
    public static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, dateDeserializer())
                .registerTypeAdapter(Long.class, longDeserializer())
                .registerTypeAdapter(Integer.class, integerDeserializer())
                .registerTypeAdapter(Double.class, doubleDeserializer())
                .registerTypeAdapter(MerchantAccount.class, new ReceiptAdapter())
                .create();
    }
    
    public static JsonDeserializer<Date> dateDeserializer() {
        return new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                return convert(json, typeOfT, context);
            }

            // getAsString returns the text of a JSON string or number; text that matches neither
            // format gives null from parseDate instead of an exception.
            public Date convert(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                String val = json.getAsString();
                return isBlank(val) ? null : parseDate(val);
            }
        };
    }
    
    public static JsonDeserializer<Integer> integerDeserializer() {
        return new JsonDeserializer<Integer>() {
            @Override
            public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                return convert(json, typeOfT, context);
            }

            public Integer convert(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                String val = json.getAsString();
                // An empty string becomes 0; any other non-numeric text makes Integer.parseInt
                // throw NumberFormatException, which propagates out of the deserializer.
                return isBlank(val) ? 0 : Integer.parseInt(val);
            }
        };
    }
    
    public static JsonDeserializer<Double> doubleDeserializer() {
        return new JsonDeserializer<Double>() {
            @Override
            public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                return convert(json, typeOfT, context);
            }

            public Double convert(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                String val = json.getAsString();
                // Follows the same rule as the integer case: "" gives 0.0 and "12.5" gives 12.5.
                return isBlank(val) ? 0d : Double.parseDouble(val);
            }
        };
    }

    public static JsonDeserializer<Long> longDeserializer() {
        return new JsonDeserializer<Long>() {
            @Override
            public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                return convert(json, typeOfT, context);
            }

            public Long convert(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                String val = json.getAsString();
                // An empty string gives 0L; text outside the long range, such as
                // "9223372036854775808", throws NumberFormatException.
                return isBlank(val) ? 0l : Long.parseLong(val);
            }
        };
    }
    
    /**
     * Returns the first successful parse. A year-month-day value with a time matches the first
     * pattern; a month/day/year value fails it and matches the second; anything else gives null.
     * parse(String) reads from the start and may ignore trailing characters.
     */
    public static synchronized Date parseDate(String dateStr){
        for (SimpleDateFormat parser : DATE_FORMATS) {
            try {
                return parser.parse(dateStr);
            } catch (ParseException e) {
                continue;
            }
        }
        return null;
    }
    
    /**
     * Only null or zero length counts as blank; whitespace such as " " is not blank and reaches
     * the parsers.
     */
    public static boolean isBlank(String val) {
        return val == null || val.length() <= 0;
    }
}
