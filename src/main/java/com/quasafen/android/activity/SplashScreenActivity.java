package com.quasafen.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quasafen.android.R;
import com.quasafen.android.databinding.SplashScreenBinding;
import com.quasafen.android.fragment.RPDialog;
import com.quasafen.android.homepage.HomePageActivity;
import com.quasafen.android.net.InitAppRequest;
import com.quasafen.android.net.ServiceStatusRequest;
import com.quasafen.android.notifications.NotificationsActivity;

/**
 * The launcher: over the splash screen it asks whether the service is up, then fetches the init
 * data (which starts or renews the session) and opens the home page. A service that is down shows
 * its message; a failed request offers to try again.
 */
public class SplashScreenActivity extends RPActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashScreenBinding.inflate(getLayoutInflater(), baseLayout.fragmentContainer, true);
        start();
    }

    void start() {
        setProgressBarVisible(true);
        startRequest(new ServiceStatusRequest(), result -> {
            ServiceStatusRequest.ServiceStatusResponse status = result.getData();
            if (status == null) {
                showRetry();
            } else if (status.isDown()) {
                setProgressBarVisible(false);
                RPDialog dialog = RPDialog.newInstance(status.getTitle(), status.getMessage(), getString(android.R.string.ok), null);
                dialog.setPositiveListener((d, which) -> finish());
                showDialog(dialog);
            } else {
                fetchInitData();
            }
        });
    }

    private void fetchInitData() {
        String token = getRPApplication().requestSubwayToken();
        startRequest(new InitAppRequest(false, token == null, token), result -> {
            getRPApplication().onRequestFinished(result);
            if (result.getData() != null && result.getData().isValid()) {
                openHomePage();
                finish();
            } else {
                showRetry();
            }
        });
    }

    /**
     * A tapped system notification opens the app with ACTION_VIEW: the messages screen then opens
     * over the home page.
     */
    private void openHomePage() {
        Intent home = new Intent(this, HomePageActivity.class);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            startActivities(new Intent[]{home, new Intent(this, NotificationsActivity.class)});
        } else {
            startActivity(home);
        }
    }

    private void showRetry() {
        setProgressBarVisible(false);
        RPDialog dialog = RPDialog.newInstance(getString(R.string.oops), getString(R.string.error_no_connection),
                getString(R.string.action_try_again), null);
        dialog.setPositiveListener((d, which) -> start());
        showDialog(dialog);
    }
}
