package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The stub backend's receipt upload (RPWebService.uploadRequest), the end of the receipt camera:
 * PUT /Operations.svc/ReceiptUpload for a photo from the plain camera, BlinkReceiptUpload for a
 * stitched photo with the recognizer's scan results. Each upload stores a new receipt of the
 * signed-in user, as processing (status 2), and keeps what came with it: the card and punch it is
 * for, the snap count, the photo and the scan results.
 */
public final class CameraRoutes {

    private static final Map<StubBackend, CameraRoutes> BY_BACKEND = Collections.synchronizedMap(new WeakHashMap<>());

    /** One upload as the backend took it. */
    public static final class Upload {
        public final int receiptId;
        public final int cardId;
        public final int punchId;
        public final int snapCount;
        public final byte[] image;
        public final String scanJson;

        Upload(int receiptId, int cardId, int punchId, int snapCount, byte[] image, String scanJson) {
            this.receiptId = receiptId;
            this.cardId = cardId;
            this.punchId = punchId;
            this.snapCount = snapCount;
            this.image = image;
            this.scanJson = scanJson;
        }
    }

    private final StubBackend backend;
    private final List<Upload> uploads = new ArrayList<>();

    private CameraRoutes(StubBackend backend) {
        this.backend = backend;
    }

    static void register(StubBackend backend) {
        CameraRoutes routes = new CameraRoutes(backend);
        BY_BACKEND.put(backend, routes);
        backend.route("PUT", "/Operations.svc/ReceiptUpload", true, call -> routes.upload(call, false));
        backend.route("PUT", "/Operations.svc/BlinkReceiptUpload", true, call -> routes.upload(call, true));
    }

    /** The camera routes of a backend. */
    public static CameraRoutes of(StubBackend backend) {
        return BY_BACKEND.get(backend);
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    private synchronized Object upload(StubBackend.Call call, boolean blink) {
        StubBackend.ownDevice(call, Integer.parseInt(call.query.get("DeviceID")));
        StubBackend.User user = StubBackend.user(call);
        JsonObject data = call.data();
        String imageData = StubBackend.string(data, "ImageData");
        byte[] image = imageData == null ? new byte[0] : Base64.getDecoder().decode(imageData);
        if (!isJpeg(image)) {
            throw new StubBackend.HttpError(400, "ImageData must be a JPEG image");
        }
        String scanJson = StubBackend.string(data, "JSONData");
        if (blink && scanJson == null) {
            throw new StubBackend.HttpError(400, "JSONData with the scan results is required");
        }
        StubBackend.Receipt receipt = new StubBackend.Receipt();
        receipt.id = backend.newId();
        receipt.status = ReceiptsRoutes.PROCESSING;
        receipt.date = StubBackend.now();
        if (blink) {
            receipt.storeName = merchantName(JsonParser.parseString(scanJson).getAsJsonObject());
        }
        user.receipts.add(receipt);
        uploads.add(new Upload(receipt.id, data.get("CardID").getAsInt(), data.get("PunchID").getAsInt(),
                data.get("SnapCount").getAsInt(), image, scanJson));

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
