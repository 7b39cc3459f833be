package com.quasafen.android.net;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quasafen.android.R;
import com.quasafen.android.RPApplication;
import com.quasafen.android.activity.AppStartTest;
import com.quasafen.android.activity.SplashScreenActivity;
import com.quasafen.android.fragment.RPDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ServerDownTest {

    @BeforeClass
    public static void pointAtAClosedPort() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(RPApplication.API_BASE_URL, "http://localhost:" + port + "/");
    }

    @AfterClass
    public static void clear() {
        System.clearProperty(RPApplication.API_BASE_URL);
    }

    @Test
    public void aFailedConnectionReachesTheErrorPath() {
        RequestResult<ServiceStatusRequest.ServiceStatusResponse> result = ServiceStatusRequestTest.run(new ServiceStatusRequest());
        assertTrue(result.isError());
        assertTrue(result.getError() instanceof IOException);
        assertNull(result.getData());
    }

    @Test
    public void theLauncherOffersToTryAgainWhenTheServiceCantBeReached() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AppStartTest.waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("RPDialog") != null);
        RPDialog dialog = (RPDialog) splash.getSupportFragmentManager().findFragmentByTag("RPDialog");
        AppStartTest.waitFor(() -> dialog.getView() != null);
        assertEquals(splash.getString(R.string.error_no_connection),
                ((android.widget.TextView) dialog.getView().findViewById(R.id.dialog_text)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
