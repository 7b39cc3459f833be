package com.quasafen.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.RPApplication;
import com.quasafen.android.TestBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ServiceStatusRequestTest {
    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        TestBackend.stop(backend);
    }

    static <T> RequestResult<T> run(ApiRequest<?, T> request) {
        RPApplication app = ApplicationProvider.getApplicationContext();
        AtomicReference<RequestResult<T>> result = new AtomicReference<>();
        request.prepare(app, app.getWebService(), result::set);
        long deadline = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return result.get();
    }

    @Test
    public void reportsTheServiceUp() {
        backend.down = false;
        RequestResult<ServiceStatusRequest.ServiceStatusResponse> result = run(new ServiceStatusRequest());
        assertFalse(result.isError());
        assertFalse(result.getData().isDown());
    }

    @Test
    public void reportsTheServiceDownWithItsMessage() {
        backend.down = true;
        RequestResult<ServiceStatusRequest.ServiceStatusResponse> result = run(new ServiceStatusRequest());
        assertTrue(result.getData().isDown());
        assertEquals("Down for maintenance", result.getData().getTitle());
    }

    @Test
    public void aRequestWithoutSessionGetsAnHttpError() {
        RequestResult<RewardsRequest.RewardsDataSet> result = run(new RewardsRequest(1, "no-such-token"));
        assertTrue(result.isError());
        assertNull(result.getData());
        assertEquals(401, ((retrofit2.HttpException) result.getError()).code());
    }
}
