package com.quasafen.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.RPApplication;
import com.quasafen.android.TestBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class InitAppRequestTest {
    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        TestBackend.stop(backend);
    }

    @Test
    public void initStartsASessionThatTheNextInitKeeps() {
        RPApplication app = ApplicationProvider.getApplicationContext();
        assertNull(app.requestSubwayToken());

        RequestResult<InitAppRequest.InitAppDataSet> first = ServiceStatusRequestTest.run(new InitAppRequest(false, true, app.requestSubwayToken()));
        app.onRequestFinished(first);
        String token = app.requestSubwayToken();
        int deviceId = app.getAppPreferences().getDeviceId();
        assertNotNull(token);
        assertTrue(deviceId > 0);

        RequestResult<InitAppRequest.InitAppDataSet> second = ServiceStatusRequestTest.run(new InitAppRequest(false, false, token));
        app.onRequestFinished(second);
        assertEquals(token, app.requestSubwayToken());
        assertEquals(deviceId, app.getInitAppDataSet().getDeviceId());
    }
}
