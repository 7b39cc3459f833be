package com.quasafen.android.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.RPApplication;
import com.quasafen.android.TestBackend;
import com.quasafen.android.homepage.HomePageActivity;
import com.quasafen.android.model.ticket.TicketComment;
import com.quasafen.android.net.ApiRequest;
import com.quasafen.android.net.InitAppRequest;
import com.quasafen.android.net.RegisterUserRequest;
import com.quasafen.android.net.RequestResult;
import com.quasafen.android.net.SubmitTicketRequest;

import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import stubs.backend.HelpdeskRoutes;
import stubs.backend.StubBackend;

/**
 * The helpdesk tests' stub backend, the app started from its launcher against it, and the images
 * the system picker hands out.
 */
class HelpdeskTestSupport {
    static StubBackend backend;

    static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    static void stopBackend() {
        TestBackend.stop(backend);
    }

    static RPApplication app() {
        return ApplicationProvider.getApplicationContext();
    }

    static void waitFor(Supplier<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.get());
    }

    static <T> RequestResult<T> run(ApiRequest<?, T> request) {
        AtomicReference<RequestResult<T>> result = new AtomicReference<>();
        request.prepare(app(), app().getWebService(), result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /**
     * Starts the launcher (a new device and session) and follows it to the home page; a registered
     * user has signed up on this device first.
     */
    static HomePageActivity startApp(boolean registered) throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent home = shadowOf(splash).getNextStartedActivity();
        if (registered) {
            int deviceId = app().getAppPreferences().getDeviceId();
            run(new RegisterUserRequest(deviceId, "user" + deviceId + "@example.com", null, 'F', "90210", app().requestSubwayToken()));
            app().onRequestFinished(run(new InitAppRequest(false, false, app().requestSubwayToken())));
            assertTrue(app().getInitAppDataSet().isRegistered());
        }
        return Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
    }

    static List<HelpdeskRoutes.Ticket> tickets() {
        return backend.helpdesk.tickets(app().requestSubwayToken());
    }

    /** A ticket written through the app's own request; returns its id. */
    static int submitTicket(String topic, String text) {
        TicketComment description = new TicketComment();
        description.setText(text);
        run(new SubmitTicketRequest("CA", topic, description, app().getAppPreferences().getDeviceId(), app().requestSubwayToken()));
        return tickets().get(tickets().size() - 1).id;
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out so that its rows are bound. */
    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** Taps the row of a list showing this text. */
    static void clickRow(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowText(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static String rowText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(rowText(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return text.toString();
    }

    /** The picker's answer: the images picked, as content URIs of the provider below. */
    static Intent picked(int count) {
        Robolectric.setupContentProvider(Images.class, Images.AUTHORITY);
        ClipData clip = null;
        for (int i = 1; i <= count; i++) {
            Uri uri = Uri.parse("content://" + Images.AUTHORITY + "/photo" + i + ".png");
            shadowOf(app().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(Images.PNG));
            if (clip == null) {
                clip = ClipData.newRawUri("images", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        return data;
    }

    static void assertText(String expected, TextView view) {
        assertEquals(expected, view.getText().toString());
    }

    /** The picked images' names and sizes, as the system's document provider tells them. */
    public static class Images extends ContentProvider {
        static final String AUTHORITY = "test.images";
        static final byte[] PNG = png();

        private static byte[] png() {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF1E88E5);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), (long) PNG.length});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
