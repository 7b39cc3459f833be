/*
 * Shared base for screens hosted by RPActivity. Most helpers fetch the host through rpActivity()
 * and forward to it, doing nothing while the fragment is detached. While started, the fragment
 * listens on the Otto bus through an inner subscriber object that is registered in onStart and
 * unregistered in onStop. On each onStart it checks the application's init data: valid or absent
 * data is announced with an InitDataEvent, while data that exists but is not valid triggers a
 * service status check and a fresh InitAppRequest whose callback is the application itself. An
 * AuthSuccessEvent issues that same request, using the event's discovery flag.
 */
package com.quasafen.android.fragment;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quasafen.android.RPApplication;
import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.events.AuthSuccessEvent;
import com.quasafen.android.events.InitDataEvent;
import com.quasafen.android.net.ApiRequest;
import com.quasafen.android.net.InitAppRequest;
import com.quasafen.android.net.RequestCallback;
import com.quasafen.android.util.AppPreferences;
import com.quasafen.android.util.AppServices;
import com.quasafen.android.util.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.List;

public abstract class BaseFragment2 extends BaseFragment {

    /**
     * True only between this fragment's onResume and onPause. It is set after super.onResume,
     * cleared before super.onPause, and read through isResumed2.
     */
    private boolean resumed;

    /**
     * Otto looks for @Subscribe methods only on the registered object's own class, never on its
     * superclasses, so this class's handlers reach the bus through this object.
     */
    private final Object busSubscriber = new Object() {
        @Subscribe
        public void onAutoDiscoverySuccess(AuthSuccessEvent event) {
            // Forwards to the outer method, so subclasses that override onAutoDiscoverySuccess
            // still receive the event.
            BaseFragment2.this.onAutoDiscoverySuccess(event);
        }
    };

    public RPActivity rpActivity() {
        // The host is cast without a check, so a host that is not an RPActivity throws
        // ClassCastException here. The result is null while detached.
        return (RPActivity)super.getActivity();
    }

    public RPApplication rpApplication() {
        // Null when detached; otherwise the host's application object, which init requests below
        // also use as their callback.
        return (rpActivity() == null) ? null : rpActivity().getRPApplication();
    }


    /**
     * Shorthand for an animated transition into the default container.
     */
    protected void openFragment2(Fragment fragment, boolean isForward) {
        openFragmentAnimated(fragment, isForward, true);
    }

    protected void openFragmentAnimated(Fragment fragment, boolean isForward, boolean isAnimated) {
        if (rpActivity() != null) {
            rpActivity().openFragment(fragment, isForward, isAnimated, RPActivity.CONTAINER_DEFAULT);
        }
    }

    protected void openFragmentInContainer(Fragment fragment, boolean isForward, boolean isAnimated, int containerId) {
        if (rpActivity() != null) {
            rpActivity().openFragment(fragment, isForward, isAnimated, containerId);
        }
    }

    /**
     * Requests only start through the host activity. While detached, the request is dropped and
     * the callback is never called.
     */
    protected <T> void sendRequest(ApiRequest<?, T> request, RequestCallback<T> requestCallback) {
        if (rpActivity() != null) {
            rpActivity().startRequest(request, requestCallback);
        }
    }

    protected void checkServiceStatus2() {
        rpActivity().checkServiceStatus();
    }

    /**
     * -1 means there is no host activity; otherwise this is the id stored in the host's
     * preferences.
     */
    public final int getDeviceId() {
        if(rpActivity() == null){
            return -1;
        }
        return rpActivity().getPreferences().getDeviceId();
    }

    public void showToastRes(int resId) {
        RPActivity rpActivity = rpActivity();
        if (rpActivity == null) {
            return;
        }

        rpActivity.showToast(resId);
    }

    public void showToast2(String text) {
        RPActivity rpActivity = rpActivity();
        if (rpActivity == null) {
            return;
        }

        rpActivity.showToast(text);
    }

    public InitAppRequest.InitAppDataSet getInitAppData(){
        RPActivity activity = rpActivity();
        return activity != null ? activity.getRPApplication().getInitAppDataSet() : null;
    }

    @Override
    public void onStart() {
        super.onStart();
        BusProvider.getBus().register(busSubscriber);
        ensureInitData();
    }

    @Override
    public void onStop() {
        BusProvider.getBus().unregister(busSubscriber);
        super.onStop();
    }

    /**
     * Called from every onStart. Both null data (no activity) and valid data post an
     * InitDataEvent, so subscribers must accept a null payload. Only data that exists but is not
     * valid leads to a status check and a refetch.
     */
    protected void ensureInitData() {
        InitAppRequest.InitAppDataSet initData = getInitAppData();

        if (initData == null || initData.isValid()) {
            BusProvider.getBus().post(new InitDataEvent(initData));
        } else {
            checkServiceStatus2();
            fetchInitData();
        }
    }

    protected void fetchInitData() {
        // Ordinary refresh: it is not an initial discovery, so it is only sent when a token
        // exists.
        requestInitData(false);
    }

    protected void requestInitData(boolean isInitialDiscovery) {

        if (rpActivity() != null) {
            // This is the token gate. A request goes out for an initial discovery, or otherwise
            // only when the token is non-empty. The token is read again when the request is built.
            String token = rpApplication().requestSubwayToken();

            if (isInitialDiscovery || !TextUtils.isEmpty(token)) {
                // The application object is the request callback, so the result is delivered to
                // RPApplication rather than to this fragment.
                sendRequest(new InitAppRequest(isInitialDiscovery,
                                               false,
                                               rpApplication().requestSubwayToken()), rpApplication());
            }
        }
    }

    @Override
    protected boolean isCancelable(){
        // RegistrationGateFragment overrides this to return false.
        return true;
    }

    public void showDialog2(androidx.fragment.app.DialogFragment dialog) {
        if (rpActivity() != null) {
            rpActivity().showDialog(dialog);
        }
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void onDataReady() {
    }

    /**
     * By default navigation is not locked; subclasses override this to lock it.
     */
    public boolean isNavigationLocked() {
        return false;
    }

    public void onRetryRequested(int requestCode) {
        // default is to do nothing (unless overriden in child class)
    }

    public void startRegistration() {
        RPActivity activity = rpActivity();

        if(activity != null) {
            activity.startRegisterActivity();
        }
    }

    public AppServices getAppServices() {
        // Unlike rpActivity(), this only requires the host's Application to be an RPApplication,
        // not the activity itself. It assumes an activity is attached.
        return ((RPApplication)getActivity().getApplication()).getServices();
    }

    protected boolean isTouchExploreActive() {
        RPActivity activity = rpActivity();
        // False while detached.
        return activity != null && activity.isTouchExploreEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Subscribe
    public void onAutoDiscoverySuccess(AuthSuccessEvent event) {
        // The event's initialDiscovery flag decides whether the token check in requestInitData is
        // bypassed.
        requestInitData(event.initialDiscovery);
    }

    protected boolean isResumed2() {
        return resumed;
    }

    public AppPreferences getUserSession() {
        return rpApplication().getAppPreferences();
    }

    protected void showProgressBar() {
        // Uses an instanceof check instead of rpActivity(), so a host of another type is skipped
        // rather than cast.
        if (getActivity() != null && getActivity() instanceof RPActivity) {
            ((RPActivity)getActivity()).setProgressBarVisible(true);
        }
    }

    protected void hideProgressBar() {
        if (getActivity() != null && getActivity() instanceof RPActivity) {
            ((RPActivity)getActivity()).setProgressBarVisible(false);
        }
    }

    protected void setProgressLocked(boolean isLocked) {
        // Delegates to the host's lockProgressBar; that method decides how the lock affects later
        // show and hide calls.
        if (getActivity() != null && getActivity() instanceof RPActivity) {
            ((RPActivity)getActivity()).lockProgressBar(isLocked);
        }
    }

    protected void showInfoDialog() {
        // getFragmentManager is null when the fragment has no manager, and then no dialog is
        // shown.
        if(getFragmentManager() != null) {
            InfoDialogFragment dialog = new InfoDialogFragment();
            // The dialog keeps this fragment as its callback target, and the dialog class's simple
            // name serves as the transaction tag.
            dialog.setCallbackFragment(this);
            dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    public void openGmail(final int resId, final String subject, final String body, final int
            attachmentCount, final boolean screenshotNeeded, final boolean showChooser, final
                          String to, final String cc, final String bcc){
        if (rpActivity() != null) {
            // Every argument passes straight through to the host; nothing is opened while
            // detached.
            rpActivity().openGmailActivity(resId,subject,body,attachmentCount,screenshotNeeded,showChooser,to,cc,bcc);
        }
    }

    public void openShareSheet(final String subject, final List<Integer> labels) {
        RPActivity activity = rpActivity();
        if (activity != null) {
            activity.openShareSheet(subject, labels);
        }
    }

    /**
     * The screen's header bar action (a button at its right end).
     */
    public ActionBarController getActionBarController() {
        // A new controller bound to this fragment is built on every call, so two calls never
        // return the same instance.
        return new ActionBarController(this);
    }
}
