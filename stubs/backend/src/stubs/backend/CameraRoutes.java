package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;

/**
 * The stub backend's receipt upload (RPWebService.uploadRequest), the end of the receipt camera:
 * PUT /Operations.svc/ReceiptUpload for a photo from the plain camera, BlinkReceiptUpload for a
 * stitched photo with the recognizer's scan results. Each upload stores a new receipt of the
 * signed-in user for the card and punch it names, as processing (status 2).
 */
final class CameraRoutes {

    static final int STATUS_PROCESSING = 2;

    private CameraRoutes() {
    }

    static void register(StubBackend backend) {
        backend.route("PUT", "/Operations.svc/ReceiptUpload", true, call -> upload(backend, call, false));
        backend.route("PUT", "/Operations.svc/BlinkReceiptUpload", true, call -> upload(backend, call, true));
    }

    private static Object upload(StubBackend backend, StubBackend.Call call, boolean blink) {
        StubBackend.ownDevice(call, Integer.parseInt(call.query.get("DeviceID")));
        StubBackend.User user = StubBackend.user(call);
        JsonObject data = call.data();
        String imageData = StubBackend.string(data, "ImageData");
        byte[] image = imageData == null ? new byte[0] : Base64.getDecoder().decode(imageData);
        if (!isJpeg(image)) {
            throw new StubBackend.HttpError(400, "ImageData must be a JPEG image");
        }
        StubBackend.Receipt receipt = new StubBackend.Receipt();
        receipt.id = backend.newId();
        receipt.status = STATUS_PROCESSING;
        receipt.date = StubBackend.now();
        receipt.cardId = data.get("CardID").getAsInt();
        receipt.punchId = data.get("PunchID").getAsInt();
        receipt.snapCount = data.get("SnapCount").getAsInt();
        receipt.image = image;
        if (blink) {
            String scanJson = StubBackend.string(data, "JSONData");
            if (scanJson == null) {
                throw new StubBackend.HttpError(400, "JSONData with the scan results is required");
            }
            receipt.scanJson = scanJson;
            receipt.storeName = merchantName(JsonParser.parseString(scanJson).getAsJsonObject());
        }
        user.receipts.add(receipt);

        JsonObject reply = new JsonObject();
        reply.addProperty("ReceiptID", receipt.id);
        reply.addProperty("Status", receipt.status);
        return reply;
    }

    /** The merchant the recognizer read, if any. */
    private static String merchantName(JsonObject scan) {
        JsonElement merchant = scan.get("merchantName");
        return merchant != null && merchant.isJsonObject() ? StubBackend.string(merchant.getAsJsonObject(), "value") : null;
    }

    private static boolean isJpeg(byte[] image) {
        return image.length > 3 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
    }
}
