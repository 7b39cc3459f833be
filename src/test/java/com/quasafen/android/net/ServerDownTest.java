package com.quasafen.android.net;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quasafen.android.RPApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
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
}
