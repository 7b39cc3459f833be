/*
 * Stand-in for the receipt endpoints of the app's web service that the receipt list, preview and
 * resubmission use (Operations.svc ReceiptResubmit and BlinkReceiptResubmit), and for the host that
 * serves receipt images. Each user's receipts (status, merchant, date, total, note, image) live in
 * StubBackend's users; a resubmission is checked, recorded, applied to its receipt and puts the
 * receipt back in processing.
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

public class ReceiptsRoutes {
    static final String IMAGES = "/Images/";
    /** Receipt statuses: 2 processing, 3 valid, 5 invalid. */
    public static final int PROCESSING = 2, VALID = 3, INVALID = 5;

    /** One resubmission as the server recorded it. */
    public static class Resubmission {
        public final int receiptId;
        public final boolean blink;
        public final String merchantName, purchaseDate, totalPrice, note, jsonData;
        public final int snapCount, imageBytes;

        Resubmission(int receiptId, boolean blink, JsonObject data, int imageBytes) {
            this.receiptId = receiptId;
            this.blink = blink;
            merchantName = string(data, "MerchantName");
            purchaseDate = string(data, "PurchaseDate");
            totalPrice = string(data, "TotalPrice");
            note = string(data, "Note");
            jsonData = string(data, "JSONData");
            snapCount = data.has("SnapCount") ? data.get("SnapCount").getAsInt() : 0;
            this.imageBytes = imageBytes;
        }
    }

    private final StubBackend backend;
    private final List<Resubmission> resubmissions = new ArrayList<>();

    ReceiptsRoutes(StubBackend backend) {
        this.backend = backend;
        backend.route("PUT", "/Operations.svc/ReceiptResubmit", true, call -> resubmit(call, false));
        backend.route("PUT", "/Operations.svc/BlinkReceiptResubmit", true, call -> resubmit(call, true));
    }

    /**
     * Adds a receipt with a small image to the user of the device holding this session token; a
     * device without a user is given one. Returns the receipt's id.
     */
    public int addReceipt(String token, int status, String storeName, String total, String date, String statusMessage) {
        synchronized (backend) {
            StubBackend.Device device = backend.device(token);
            if (device == null) {
                throw new IllegalArgumentException("No session " + token);
            }
            if (device.user == null) {
                device.user = new StubBackend.User();
                device.user.id = backend.newId();
                device.user.email = "user" + device.user.id + "@example.com";
            }
            StubBackend.Receipt receipt = new StubBackend.Receipt();
            receipt.id = backend.newId();
            receipt.status = status;
            receipt.storeName = storeName;
            receipt.total = total;
            receipt.date = date;
            receipt.statusMessage = statusMessage;
            receipt.image = placeholderImage();
            device.user.receipts.add(receipt);
            return receipt.id;
        }
    }

    /** The receipt as the receipt search lists it, or null. */
    public JsonObject receipt(int id) {
        synchronized (backend) {
            StubBackend.Receipt receipt = find(id);
            if (receipt == null) {
                return null;
            }
            JsonObject object = new JsonObject();
            object.addProperty("ReceiptID", receipt.id);
            object.addProperty("Status", receipt.status);
            object.addProperty("StoreName", receipt.storeName);
            object.addProperty("Total", receipt.total);
            object.addProperty("Date", receipt.date);
            addFields(receipt, object);
            return object;
        }
    }

    /** Sets a receipt's status, as the service's review does. */
    public void setStatus(int id, int status) {
        synchronized (backend) {
            find(id).status = status;
        }
    }

    public List<Resubmission> resubmissions() {
        synchronized (backend) {
            return new ArrayList<>(resubmissions);
        }
    }

    void addFields(StubBackend.Receipt receipt, JsonObject object) {
        object.addProperty("Currency", receipt.currency);
        object.addProperty("StatusMessage", receipt.statusMessage);
        object.addProperty("Note", receipt.note);
        object.addProperty("ImageUrl", receipt.image == null ? null : backend.baseUrl() + IMAGES.substring(1) + receipt.id + ".jpg");
    }

    private StubBackend.Receipt find(int id) {
        for (StubBackend.Device device : backend.devices()) {
            if (device.user != null) {
                for (StubBackend.Receipt receipt : device.user.receipts) {
                    if (receipt.id == id) {
                        return receipt;
                    }
                }
            }
        }
        return null;
    }

    // Only an invalid receipt of the session's user is taken; merchant, date (MM/dd/yyyy) and total
    // must be given, and a total must be a number.
    private Object resubmit(StubBackend.Call call, boolean blink) {
        JsonObject data = call.data();
        if (call.device.user == null) {
            throw new StubBackend.HttpError(403, "Not registered");
        }
        if (!data.has("UserID") || data.get("UserID").getAsInt() != call.device.user.id) {
            throw new StubBackend.HttpError(403, "UserID does not belong to the session");
        }
        int receiptId = data.get("ReceiptID").getAsInt();
        StubBackend.Receipt receipt = null;
        for (StubBackend.Receipt r : call.device.user.receipts) {
            receipt = r.id == receiptId ? r : receipt;
        }
        if (receipt == null) {
            throw new StubBackend.HttpError(404, "No such receipt");
        }
        String merchant = string(data, "MerchantName");
        String date = string(data, "PurchaseDate");
        String total = string(data, "TotalPrice");
        if (receipt.status != INVALID) {
            return reply(false, "Only an invalid receipt can be resubmitted");
        }
        if (merchant == null || merchant.trim().isEmpty() || date == null || total == null) {
            return reply(false, "Merchant, date and total are required");
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            format.setLenient(false);
            format.parse(date);
            Double.parseDouble(total);
        } catch (ParseException | NumberFormatException e) {
            return reply(false, "Unreadable date or total");
        }
        byte[] image = null;
        String imageData = string(data, "ImageData");
        if (imageData != null && !imageData.isEmpty()) {
            image = Base64.getDecoder().decode(imageData);
            receipt.image = image;
        }
        receipt.storeName = merchant.trim();
        receipt.date = date;
        receipt.total = total;
        receipt.note = string(data, "Note");
        receipt.status = PROCESSING;
        receipt.statusMessage = "Resubmitted; in review";
        resubmissions.add(new Resubmission(receiptId, blink, data, image == null ? 0 : image.length));
        return reply(true, "Receipt resubmitted");
    }

    private static String string(JsonObject object, String key) {
        return object.get(key) == null || object.get(key).isJsonNull() ? null : object.get(key).getAsString();
    }

    private static JsonObject reply(boolean success, String message) {
        JsonObject object = new JsonObject();
        object.addProperty("Success", success);
        object.addProperty("Message", message);
        return object;
    }

    void serveImage(HttpExchange exchange) throws IOException {
        byte[] image = null;
        String name = exchange.getRequestURI().getPath().substring(IMAGES.length());
        if (name.matches("\\d+\\.jpg")) {
            synchronized (backend) {
                StubBackend.Receipt receipt = find(Integer.parseInt(name.substring(0, name.length() - 4)));
                image = receipt == null ? null : receipt.image;
            }
        }
        if (image == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }

    private static byte[] placeholderImage() {
        BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 60; y++) {
                image.setRGB(x, y, 0xEEEEEE);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
