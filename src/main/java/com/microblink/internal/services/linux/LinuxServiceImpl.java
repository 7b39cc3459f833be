/*
 * Uploads one cropped receipt frame to a remote parsing endpoint in a single blocking call. First,
 * write compresses the bitmap to a JPEG in a subdirectory of the app's files directory. Then
 * execute builds a time-stamped encrypted token and sends the image and metadata as a multipart
 * request through a Retrofit service. The directory is deleted once a response or exception
 * arrives. The caller gets the parsed response, EMPTY for an error field, an empty body, a failed
 * response or a failed write, or a LinuxResponse carrying the exception text.
 */
package com.microblink.internal.services.linux;

import android.content.Context;
import android.graphics.Bitmap;

import com.microblink.FrameCharacteristics;
import com.microblink.ReceiptSdk;
import com.microblink.SdkVersion;
import com.microblink.internal.AESCrypt;
import com.microblink.internal.DiskUtils;
import com.microblink.internal.Logger;
import com.microblink.internal.ServiceUtils;
import com.microblink.internal.Utility;
import com.microblink.internal.services.ServiceGenerator;

import java.io.File;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Response;

public final class LinuxServiceImpl implements LinuxService {
    private static final String TAG = "LinuxSdkRepository";
    private final static String LINUX_DIRECTORY = "microblink/linux";
    private final Context context;

    public LinuxServiceImpl(Context context) {
        // Keeping the application context avoids holding on to a shorter-lived component context.
        this.context = context.getApplicationContext();
    }

    /**
     * Uses the context argument, not the field; returns null on any failure so that execute skips
     * the upload.
     */
    public File write(Context context, Bitmap bitmap, int frameIndex) {
        try {
            // The index alone names the file, for example index 2 gives "linux_ocr_frame_2.jpeg",
            // so writing the same index again overwrites the earlier frame.
            String filePath = String.format(Locale.US, "linux_ocr_frame_%d.jpeg", frameIndex);
            FrameCharacteristics frameCharacteristics = FrameCharacteristics.newBuilder().compressionQuality(95).build();
            File outputDir = new File(context.getFilesDir(), LINUX_DIRECTORY);
            // The result of mkdirs is ignored; if the directory is missing, opening the sink
            // throws and the catch below returns null.
            outputDir.mkdirs();
            File jpeg = new File(outputDir.getAbsolutePath(), filePath);

            BufferedSink sink = Okio.buffer(Okio.sink(jpeg));
            try {
                bitmap.compress(frameCharacteristics.compressFormat(),
                        frameCharacteristics.compressionQuality(),
                        sink.outputStream()
                );
                sink.flush();
            } finally {
                // Closing in finally releases the file handle even when compress throws.
                sink.close();
            }

            // The file is returned only when DiskUtils still finds it on disk after writing.
            return !DiskUtils.fileExists(jpeg) ? null : jpeg;

        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return null;
    }

    @Override
    public LinuxResponse execute(String country, Bitmap croppedImage, String nonce, int secondSideImagesCount, int attempts, boolean sortedSecondSideImages, int sessionNumber) {

        try {
            // A null or empty country falls back to "US" before it is sent.
            if (Utility.isNullOrEmpty(country)) country = "US";

            // The second-side image count doubles as the frame index of the file name.
            File file = write(context, croppedImage, secondSideImagesCount);
            if (file != null) {
                long time = System.currentTimeMillis();
                // Whole seconds since the epoch, for example 1700000123456 ms becomes 1700000123.
                time = time / 1000;
                // The token encrypts the nonce and those seconds joined by "&", e.g. "abc&12345"
                // (the whole seconds, not rounded through a float).
                String token = AESCrypt.encrypt(
                        Utility.linuxToken(),
                        nonce + "&" + time
                );
                // Despite its name, this holds the package name from ReceiptSdk.packageName; the
                // SDK version part is sent separately from SdkVersion.versionName().
                String sdkVersion = ReceiptSdk.packageName(context);
                RequestBody requestFile =
                        RequestBody.create(ServiceUtils.MULTI_MEDIA_TYPE, file);

                // MultipartBody.Part is used to send also the actual file name
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("image", file.getName(), requestFile);
                LinuxRemoteService linuxRemoteService = ServiceGenerator.createService(LinuxRemoteService.class);
                // The parts are positional, so their order must match the parameter order of
                // LinuxRemoteService.recognize. Because execute blocks, a call on the Android main
                // thread throws, and the catch below returns that exception as the response.
                Response<LinuxResponse> response = linuxRemoteService.recognize(
                        "https://scan.vendor.example/parse_receipt.php",
                        body,
                        RequestBody.create(ServiceUtils.MULTI_MEDIA_TYPE, nonce),
                        RequestBody.create(ServiceUtils.MULTI_MEDIA_TYPE, Integer.toString(secondSideImagesCount + 1)),
                        RequestBody.create(ServiceUtils.MULTI_MEDIA_TYPE, SdkVersion.versionName()),
                        RequestBody.create(ServiceUtils.MULTI_MEDIA_TYPE, token),
                        RequestBody.create(ServiceUtils.MULTI_MEDIA_TYPE, country),
                        RequestBody.create(ServiceUtils.MULTI_MEDIA_TYPE, sdkVersion),
                        RequestBody.create(ServiceUtils.MULTI_MEDIA_TYPE, String.valueOf(attempts)),
                        RequestBody.create(ServiceUtils.MULTI_MEDIA_TYPE, sortedSecondSideImages ? "1" : "0"),
                        RequestBody.create(ServiceUtils.MULTI_MEDIA_TYPE, String.valueOf(sessionNumber))

                ).execute();
                // Each outcome deletes the frame directory before returning.
                if (response.isSuccessful()) {
                    LinuxResponse linuxResponse = response.body();
                    if (linuxResponse != null) {
                        DiskUtils.deleteFile(context, LINUX_DIRECTORY, false);
                        if (!Utility.isNullOrEmpty(linuxResponse.error())) {
                            Logger.e(TAG, linuxResponse.error());
                            // A body with a non-empty error field is logged and replaced by EMPTY,
                            // so callers never see a response carrying an error.
                            linuxResponse = LinuxService.EMPTY;
                        }
                        return linuxResponse;

                    } else {
                        DiskUtils.deleteFile(context, LINUX_DIRECTORY, false);
                        return LinuxService.EMPTY;
                    }
                } else {
                    // A failed HTTP status is logged and cleaned up, then falls through to return
                    // EMPTY.
                    Logger.e(TAG, ServiceUtils.errorMessage(response.errorBody()));
                    DiskUtils.deleteFile(context, LINUX_DIRECTORY, false);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            DiskUtils.deleteFile(context, LINUX_DIRECTORY, false);
            // Exceptions are not rethrown; they come back as a LinuxResponse built from the
            // exception text.
            return new LinuxResponse(e.toString());
        }

        // Also reached when write returned null; in that case no cleanup runs.
        return LinuxService.EMPTY;
    }
}
