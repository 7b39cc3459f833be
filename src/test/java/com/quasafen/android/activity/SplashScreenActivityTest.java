package com.quasafen.android.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quasafen.android.R;
import com.quasafen.android.TestBackend;
import com.quasafen.android.fragment.RPDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import android.widget.TextView;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = TestBackend.start();
        backend.down = true;
    }

    @AfterClass
    public static void stopBackend() {
        TestBackend.stop(backend);
    }

    @Test
    public void aServiceThatIsDownShowsItsMessageAndNoHomePage() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AppStartTest.waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("RPDialog") != null);
        RPDialog dialog = (RPDialog) splash.getSupportFragmentManager().findFragmentByTag("RPDialog");
        AppStartTest.waitFor(() -> dialog.getView() != null);
        TextView text = dialog.getView().findViewById(R.id.dialog_text);
        assertTrue(text.getText().toString().contains("down for maintenance"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
