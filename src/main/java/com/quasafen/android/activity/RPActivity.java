package com.quasafen.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quasafen.android.R;
import com.quasafen.android.RPApplication;
import com.quasafen.android.databinding.BaseLayoutBinding;
import com.quasafen.android.fragment.AppFragment;
import com.quasafen.android.fragment.BaseFragment2;
import com.quasafen.android.fragment.RPDialog;
import com.quasafen.android.net.ApiRequest;
import com.quasafen.android.net.RequestCallback;
import com.quasafen.android.net.RequestResult;
import com.quasafen.android.net.ServiceStatusRequest;
import com.quasafen.android.register.RegisterActivity;
import com.quasafen.android.util.AppPreferences;

import java.util.List;

/**
 * Base of the app's activities. It shows R.layout.base_layout (fragment container, progress bar,
 * tab bar; only the home page shows the tab bar), opens fragments, sends requests, shows dialogs
 * and toasts, and hands activity and permission results to the fragment on screen, which asked
 * for them through this activity.
 */
public class RPActivity extends AppCompatActivity {
    /** openFragment containers: the screen's container, the whole window, on top of the screen. */
    public static final int CONTAINER_DEFAULT = 0;
    public static final int CONTAINER_FULL_SCREEN = 2;
    public static final int CONTAINER_OVERLAY = 4;

    protected BaseLayoutBinding baseLayout;
    private boolean progressBarLocked;
    private int currentFragmentCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseLayout = BaseLayoutBinding.inflate(getLayoutInflater());
        setContentView(baseLayout.getRoot());
        baseLayout.tabBar.setVisibility(View.GONE);
        setProgressBarVisible(false);
    }

    /**
     * The scrapes of linked accounts run with the activity in front (they show dialogs and send
     * requests through it); the last one to go stops them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getRPApplication().getScrapingManager().attachActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (getRPApplication().getScrapingManager().getActivity() == this) {
            getRPApplication().getScrapingManager().detachActivityAndStopScraping();
        }
        super.onDestroy();
    }

    public RPApplication getRPApplication() {
        return (RPApplication) getApplication();
    }

    public AppPreferences getPreferences() {
        return getRPApplication().getAppPreferences();
    }

    public void openFragment(Fragment fragment, boolean isForward) {
        openFragment(fragment, isForward, true);
    }

    public void openFragment(Fragment fragment, boolean isForward, boolean isAnimated) {
        openFragment(fragment, isForward, isAnimated, CONTAINER_DEFAULT);
    }

    /**
     * A forward step goes on the back stack; any other replaces the screen and forgets the back
     * stack. The overlay container adds the fragment on top of the screen, the full-screen one over
     * the whole window (tab bar included).
     */
    public void openFragment(Fragment fragment, boolean isForward, boolean isAnimated, int containerId) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.isStateSaved()) {
            return;
        }
        if (!isForward) {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (isAnimated) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        }
        String tag = fragment.getClass().getSimpleName();
        if (containerId == CONTAINER_OVERLAY) {
            transaction.add(R.id.fragment_container, fragment, tag);
        } else if (containerId == CONTAINER_FULL_SCREEN) {
            transaction.add(android.R.id.content, fragment, tag);
        } else {
            transaction.replace(R.id.fragment_container, fragment, tag);
        }
        if (isForward) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Sends the request; its result comes back on the main thread. A failed request goes through
     * onRequestError first, which may keep it from the callback.
     */
    public <T> void startRequest(ApiRequest<?, T> request, final RequestCallback<T> callback) {
        request.prepare(this, getRPApplication().getWebService(), result -> {
            if (result.isError() && !onRequestError(result, callback)) {
                return;
            }
            if (callback != null) {
                callback.onRequestFinished(result);
            }
        });
    }

    /**
     * Tells the user the request failed. Returns whether the callback should still get the
     * result.
     */
    public <T> boolean onRequestError(RequestResult<?> result, RequestCallback<T> callback) {
        if (!isFinishing()) {
            showToast(hasConnectivity() ? R.string.unable_to_finish : R.string.error_no_connection);
        }
        return true;
    }

    /**
     * Asks the service whether it is down and, if so, shows its message.
     */
    public void checkServiceStatus() {
        startRequest(new ServiceStatusRequest(), result -> {
            ServiceStatusRequest.ServiceStatusResponse status = result.getData();
            if (status != null && status.isDown()) {
                showDialog(RPDialog.newInstance(status.getTitle(), status.getMessage(), getString(android.R.string.ok), null));
            }
        });
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * While the progress bar is locked, it keeps its visibility.
     */
    public void setProgressBarVisible(boolean visible) {
        if (progressBarLocked) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        baseLayout.progressBar.setVisibility(visibility);
        baseLayout.progressBarBackround.setVisibility(visibility);
    }

    public boolean isProgressBarVisible() {
        return baseLayout.progressBar.getVisibility() == View.VISIBLE;
    }

    public void lockProgressBar(boolean locked) {
        progressBarLocked = locked;
    }

    public void showDialog(DialogFragment dialog) {
        FragmentManager manager = getSupportFragmentManager();
        if (!isFinishing() && !manager.isStateSaved()) {
            dialog.show(manager, dialog.getClass().getSimpleName());
        }
    }

    public boolean hasOpenedDialogFragments() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getShowsDialog()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasConnectivity() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void startRegisterActivity() {
        startActivity(new Intent(this, RegisterActivity.class).putExtras(RegisterActivity.createArgsForInitReg(false)));
    }

    public boolean isTouchExploreEnabled() {
        AccessibilityManager manager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /**
     * Opens the mail composer with the given addresses, subject and text; showChooser lets the
     * user pick the mail app under the title resId.
     */
    public void openGmailActivity(int resId, String subject, String body, int attachmentCount, boolean screenshotNeeded,
                                  boolean showChooser, String to, String cc, String bcc) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        if (!TextUtils.isEmpty(to)) intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        if (!TextUtils.isEmpty(cc)) intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        if (!TextUtils.isEmpty(bcc)) intent.putExtra(Intent.EXTRA_BCC, new String[]{bcc});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(showChooser ? Intent.createChooser(intent, getString(resId)) : intent);
    }

    /**
     * Shares the text through the apps the user picks.
     */
    public void openShareSheet(String subject, List<Integer> labels) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, subject);
        startActivity(Intent.createChooser(intent, null));
    }

    public int getCurrentFragmentCode() {
        return currentFragmentCode;
    }

    public void setCurrentFragmentCode(int currentFragmentCode) {
        this.currentFragmentCode = currentFragmentCode;
    }

    protected Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * A screen that locks navigation keeps the user on it; an AppFragment may handle back itself.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getCurrentFragment();
        if (current instanceof BaseFragment2 && ((BaseFragment2) current).isNavigationLocked()) {
            return;
        }
        if (current instanceof AppFragment && ((AppFragment) current).onBackPressed()) {
            return;
        }
        onBackNotHandled();
    }

    /**
     * Back that no screen handled: the back stack pops, or else the activity finishes.
     */
    protected void onBackNotHandled() {
        super.onBackPressed();
    }

    // Request codes above 16 bits are the fragments' own (routed by the fragment manager); the
    // others were asked for through this activity by the fragment on screen.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment current = getCurrentFragment();
        if (current != null && (requestCode & 0xffff0000) == 0) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment current = getCurrentFragment();
        if (current != null && (requestCode & 0xffff0000) == 0) {
            current.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
