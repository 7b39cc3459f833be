package com.quasafen.android.register;

import static com.quasafen.android.register.RegFlow.screen;
import static com.quasafen.android.register.RegFlow.waitFor;

import com.quasafen.android.R;
import com.quasafen.android.events.AuthSuccessEvent;
import com.quasafen.android.events.InitDataEvent;
import com.quasafen.android.fragment.RegistrationGateFragment;
import com.quasafen.android.homepage.HomePageActivity;
import com.quasafen.android.util.BusProvider;
import com.squareup.otto.Subscribe;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers that BaseFragment2 declares for all its screens run for a screen on the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class BusSubscribersTest {

    @BeforeClass
    public static void start() throws Exception {
        RegFlow.startBackend();
    }

    @AfterClass
    public static void stop() {
        RegFlow.stopBackend();
    }

    public static class InitDataListener {
        final List<InitDataEvent> events = new ArrayList<>();

        @Subscribe
        public void onInitData(InitDataEvent event) {
            events.add(event);
        }
    }

    @Test
    public void aSuccessfulSignInMakesTheScreenOnTopFetchTheInitDataAgain() throws Exception {
        HomePageActivity home = RegFlow.launch();
        home.findViewById(R.id.accountTab).performClick();
        waitFor(() -> screen(home) instanceof RegistrationGateFragment);
        InitDataListener listener = new InitDataListener();
        BusProvider.getBus().register(listener);

        BusProvider.getBus().post(new AuthSuccessEvent(false));

        waitFor(() -> !listener.events.isEmpty() && listener.events.get(0).getInitData() != null);
        BusProvider.getBus().unregister(listener);
    }
}
