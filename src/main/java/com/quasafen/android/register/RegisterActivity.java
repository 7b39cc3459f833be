/*
 * Registration and e-mail connection activity that chooses its first screen from the launch intent
 * in onCreate. The static createArgs methods build the extras bundles that select each path: OAuth
 * re-enable in a Chrome Custom Tab, the non-OAuth auto-discovery form, Gmail sign-in, an
 * almost-there notice, or the primary or secondary e-mail form. An OAuth result comes back as an
 * intent whose data host is oauth_success or oauth_fail. onNewIntent stores that intent and
 * onResume handles it. The flags set in showOAuthChromeCustomTab, onPause and the auth handlers
 * let onResume finish the activity when the user leaves the tab without a result.
 */
package com.quasafen.android.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import com.quasafen.android.R;
import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.events.AuthFailureEvent;
import com.quasafen.android.events.AuthSuccessEvent;
import com.quasafen.android.fragment.NotificationFragment;
import com.quasafen.android.fragment.RPInfoDialog;
import com.quasafen.android.model.EmailAddress;
import com.quasafen.android.net.InitAppRequest;
import com.quasafen.android.util.BusProvider;

public class RegisterActivity extends RPActivity {
    public static int REQ_REGISTER = 1;
    public static final String SHOW_ALMOST_THERE = "SHOW_ALMOST_THERE";
    private static final String OPENED_FROM_HELPDESK = "OPENED_FROM_HELPDESK";
    private static final String EDIT_EMAIL = "EDIT_EMAIL";
    private static final String PRIMARY_EMAIL = "PRIMARY_EMAIL";
    public static final String SET_AGE_DOB = "SET_AGE_DOB";
    private static final String OAUTH_URL = "OAUTH_URL";
    private static final String AD_EMAIL = "AD_EMAIL";
    private static final String AD_REASSOCIATION = "AD_REASSOCIATION";
    private static final String NON_OAUTH_IMAGE_PATH = "NON_OAUTH_IMAGE_PATH";
    private static final String NON_OAUTH_HEADER_TEXT = "NON_OAUTH_HEADER_TEXT";

    /**
     * Set once the custom tab has been opened; onResume's early-finish check only applies after
     * this is set.
     */
    private boolean mCustomTabLaunched;
    /**
     * Set by authSuccess and authFailure, so a handled redirect keeps onResume from closing the
     * activity.
     */
    private boolean mOAuthFlowResolved;
    /**
     * Set in onPause and cleared at the end of onResume, so the first onResume after onCreate
     * never counts as a return from the tab.
     */
    private boolean mActivityPaused;
    private boolean mOAuthIsReassociation;
    /**
     * mOAuthIsRegistration is set by showOAuthChromeCustomTab; mOAuthIsReEnable is set only on the
     * OAuth-URL path of onCreate and makes authFailure finish.
     */
    private boolean mOAuthIsRegistration, mOAuthIsReEnable;

    /**
     * Kept from showOAuthChromeCustomTab so authFailure can name the address in its event; it is
     * null if no tab was opened by this instance.
     */
    private EmailAddress mOAuthEmailAddress;
    /**
     * Holds an intent from onNewIntent until onResume handles it, so the result is processed once
     * the activity is resumed.
     */
    private Intent mNewIntent;

    /**
     * With SHOW_ALMOST_THERE true, onCreate shows the almost-there notice; otherwise PRIMARY_EMAIL
     * true makes createFragment choose the primary e-mail form.
     */
    public static Bundle createArgsForInitReg(boolean showAlmostThereOnPause) {
        Bundle args = new Bundle();
        args.putBoolean(SHOW_ALMOST_THERE, showAlmostThereOnPause);
        args.putBoolean(PRIMARY_EMAIL, true);
        args.putBoolean(SET_AGE_DOB, false);
        return args;
    }

    /**
     * Like createArgsForInitReg, but OPENED_FROM_HELPDESK makes onCreate show the helpdesk variant
     * of the notice when SHOW_ALMOST_THERE is true.
     */
    public static Bundle createArgsForRegFromHelpdesk(boolean showAlmostThereOnPause, boolean openedFromHelpdesk) {
        Bundle args = new Bundle();
        args.putBoolean(SHOW_ALMOST_THERE, showAlmostThereOnPause);
        args.putBoolean(OPENED_FROM_HELPDESK, openedFromHelpdesk);
        args.putBoolean(PRIMARY_EMAIL, true);
        args.putBoolean(SET_AGE_DOB, false);
        return args;
    }

    /**
     * PRIMARY_EMAIL false sends createFragment to RegisterSecondaryFragment with no address to
     * edit.
     */
    public static Bundle createArgsForAddSecMail() {
        Bundle args = new Bundle();
        args.putBoolean(SHOW_ALMOST_THERE, false);
        args.putBoolean(PRIMARY_EMAIL, false);
        args.putBoolean(SET_AGE_DOB, true);
        return args;
    }

    /**
     * EDIT_EMAIL is passed to the chosen e-mail fragment so it starts from the given address.
     */
    public static Bundle createArgsForEditEmail(boolean primaryEmail, String emailAddress) {
        Bundle args = new Bundle();
        args.putBoolean(SHOW_ALMOST_THERE, false);
        args.putBoolean(PRIMARY_EMAIL, primaryEmail);
        args.putBoolean(SET_AGE_DOB, true);
        args.putString(EDIT_EMAIL, emailAddress);
        return args;
    }

    /**
     * A non-empty OAUTH_URL routes onCreate to the custom tab with re-enable set, ahead of every
     * other extra except a data URI.
     */
    public static Bundle createArgsForOAuthReEnable(String oAuthURL, EmailAddress emailAddress, boolean isReassociation) {
        Bundle args = new Bundle();
        args.putString(OAUTH_URL, oAuthURL);
        args.putSerializable(AD_EMAIL, emailAddress);
        args.putBoolean(AD_REASSOCIATION, isReassociation);
        return args;
    }

    /**
     * onCreate takes this path only when imagePath is non-empty; with a null address,
     * openNonOAuthAutoDiscoveryPage finishes the activity instead.
     */
    public static Bundle createArgsForNonOAuthReEnable(EmailAddress emailAddress,
                                                       String imagePath,
                                                       String headerText,
                                                       boolean isReassociation) {
        Bundle args = new Bundle();
        args.putSerializable(AD_EMAIL, emailAddress);
        args.putString(NON_OAUTH_IMAGE_PATH, imagePath);
        args.putString(NON_OAUTH_HEADER_TEXT, headerText);
        args.putBoolean(AD_REASSOCIATION, isReassociation);
        return args;
    }


    /**
     * These keys match what openGmailSignIn reads; the username key alone is what routes onCreate
     * to Gmail sign-in.
     */
    public static Bundle createArgsForGmail(int gmailSignInStatus, String username,
                                            String jsUrl, int jsVersion, boolean needBackStackNavigation, boolean isRegistrationEmailAddress, String dateOfBirth, String gender, String zip) {
        Bundle arguments = new Bundle();
        arguments.putInt("sign_in_state", gmailSignInStatus);
        arguments.putString("username_param", username);
        arguments.putString("dateOfBirth_param", dateOfBirth);
        arguments.putString("gender_param", gender);
        arguments.putString("zip_param", zip);
        arguments.putBoolean("isRegistration_param", isRegistrationEmailAddress);
        arguments.putString("jsurl_param", jsUrl);
        arguments.putInt("jsversion_param", jsVersion);
        arguments.putBoolean("needsBackStack_param", needBackStackNavigation);
        return arguments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        // A data URI means the activity was started by the OAuth redirect itself, so it is handled
        // before any extras are looked at.
        Uri uri = getIntent().getData();

        if (uri != null) {
            handleOAuthUri(uri);
        } else if (!TextUtils.isEmpty(getOAuthUrl())) {
            mOAuthIsReEnable = true; //reenable oauth
            // Trace: OAUTH_URL set gives mOAuthIsReEnable true, the tab opens and
            // mCustomTabLaunched is true; the first onResume sees mActivityPaused false and stays
            // open.
            showOAuthChromeCustomTab(getOAuthUrl(), getADEmail(), isADReassociation(), false);
        } else if (!TextUtils.isEmpty(getNonOauthImagePath())) {
            openNonOAuthAutoDiscoveryPage();
        } else if (getIntent().hasExtra("username_param"))
            openGmailSignIn();
        else if (showAlmostThere()) {
            if (isOpenedFromHelpdesk())
                openFragment(NotificationFragment.newInstance(R.layout.register_done_helpdesk, true, true), true, true);
            else
                openFragment(NotificationFragment.newInstance(R.layout.register_almost_there, true, true), true, true);
        } else if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RegisterFragmentBase))
            openFragment(createFragment(), false, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is only stored here; onResume handles it, so a result that arrives while
        // paused is processed after resuming.
        mNewIntent = intent;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mNewIntent != null) {
            Uri uri = mNewIntent.getData();
            // Handling the redirect before the finish check lets authSuccess or authFailure set
            // mOAuthFlowResolved first, so a real result does not trigger the early finish.
            handleOAuthUri(uri);
            mNewIntent = null;
        }

        // Finish activity if the Chrome Custom Tab has left the activity without doing anything
        if (mCustomTabLaunched && !mOAuthFlowResolved && mActivityPaused) {
            // Trace: the tab is opened and onPause sets mActivityPaused; the user closes the tab
            // and no intent arrives, so onResume sees launched, unresolved and paused and
            // finishes.
            finish();
        }

        // Cleared after the check so only a pause that happened since the last resume counts.
        mActivityPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActivityPaused = true;
    }

    /**
     * A null URI is ignored, and so is any host other than the two result hosts, which leaves the
     * early-finish check in onResume in effect.
     */
    private void handleOAuthUri(Uri mUri) {
        // Handle OAuth re-auth Uri
        if (mUri != null) {
            String host = mUri.getHost();
            if (host.equals("oauth_success")) {
                authSuccess();
            } else if (host.equals("oauth_fail")) {
                authFailure();
            }
        }
    }

    /**
     * The choice follows PRIMARY_EMAIL, which defaults to false, so a missing extra leads to the
     * secondary e-mail form.
     */
    Fragment createFragment() {

        if (isPrimaryEmail()) {
            return RegisterEmailFragment.Companion.newInstance(getEditEmail());
        } else {
            return RegisterSecondaryFragment.Companion.newInstance(getEditEmail());
        }
    }

    boolean showAlmostThere() {
        Intent intent = getIntent();
        // These getters all read the current launch intent; a missing boolean extra reads as
        // false.
        return intent != null && intent.getBooleanExtra(SHOW_ALMOST_THERE, false);
    }

    String getEditEmail() {
        Intent intent = getIntent();
        // The "" default applies only when there is no intent; a missing extra still comes back as
        // null from getStringExtra.
        return intent == null ? "" : intent.getStringExtra(EDIT_EMAIL);
    }

    public boolean isOpenedFromHelpdesk() {
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra(OPENED_FROM_HELPDESK, false);
    }

    boolean isPrimaryEmail() {
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra(PRIMARY_EMAIL, false);
    }

    boolean getSetAgeDOB() {
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra(SET_AGE_DOB, false);
    }

    String getOAuthUrl() {
        Intent intent = getIntent();
        // Returns null when the extra is absent, which is why onCreate tests it with
        // TextUtils.isEmpty.
        return intent == null ? "" : intent.getStringExtra(OAUTH_URL);
    }

    private EmailAddress getADEmail() {
        Intent intent = getIntent();
        // The address is stored as a Serializable extra by the createArgs methods and cast back
        // here.
        return intent == null ? null : (EmailAddress) intent.getSerializableExtra(AD_EMAIL);
    }

    boolean isADReassociation() {
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra(AD_REASSOCIATION, false);
    }

    private String getNonOauthImagePath() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getStringExtra(NON_OAUTH_IMAGE_PATH);
    }

    private String getNonOauthHeaderText() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getStringExtra(NON_OAUTH_HEADER_TEXT);
    }

    @Override
    public void onBackPressed() {
        // A notification screen is treated as the end of the flow, so back closes the whole
        // activity instead of popping to an earlier form.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NotificationFragment)
            finish();
        else {
            super.onBackPressed();
            // Slide back out to the right
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Opens the given Url in a Chrome Custom Tab
     */
    public void showOAuthChromeCustomTab(String url, EmailAddress emailAddress, boolean isReassociation, boolean isRegistration) {

        // These values are kept for authSuccess and authFailure, which run later when the redirect
        // arrives.
        mOAuthEmailAddress = emailAddress;
        mOAuthIsReassociation = isReassociation;
        mOAuthIsRegistration = isRegistration;

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        int colorInt = getResources().getColor(R.color.blue);
        builder.setToolbarColor(colorInt);

        // Slide this view in from the left and out to the right:
        builder.setStartAnimations(this, R.anim.slide_in_left, R.anim.wait);
        // The exit animation uses 0 for the entering side, so only the tab slides out.
        builder.setExitAnimations(this, 0, R.anim.slide_out_right);

        CustomTabsIntent customTabsIntent = builder.build();

        customTabsIntent.launchUrl(this, Uri.parse(url));

        // Set after the tab is launched; together with the pause flag it lets onResume detect a
        // return without a result.
        mCustomTabLaunched = true;
    }

    void authSuccess() {

        // The subtitle id stays 0 unless this is a registration; reassociation takes priority over
        // registration when the message is chosen.
        int subTitleId = 0;
        if (mOAuthIsRegistration) {
            subTitleId = R.string.register_done_with_connection_subtitle;
        }
        int messageId = R.string.autodiscovery_registration_success_message;
        if (mOAuthIsReassociation) {
            messageId = R.string.autodiscovery_reassoviation_success_message;
        } else if (mOAuthIsRegistration) {
            messageId = R.string.register_done_with_connection_message;
        }

        RPInfoDialog dialog = RPInfoDialog.newInstance(getResources(),
                R.string.autodiscovery_registration_success_title,
                subTitleId, messageId);

        // Announce the successful authorization
        BusProvider.getBus().post(new AuthSuccessEvent(isADReassociation()));

        // Dismissing the success dialog is what closes the activity in this path.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RegisterActivity.this.finish();
            }
        });
        showDialog(dialog);

        // Keeps onResume from finishing the activity
        mOAuthFlowResolved = true;

        // Init app again for success case
        startRequest(new InitAppRequest(false, false, getRPApplication().requestSubwayToken()), getRPApplication());
    }

    void authFailure() {
        // Announce the failed authorization
        BusProvider.getBus().post(new AuthFailureEvent(mOAuthEmailAddress));
        // Only the re-enable path closes immediately; in other OAuth flows the activity stays open
        // on the current screen.
        if (mOAuthIsReEnable) // re-auth flow
            finish();
        // Keeps onResume from finishing the activity
        mOAuthFlowResolved = true;
    }

    private void openNonOAuthAutoDiscoveryPage() {
        final EmailAddress emailAddress = getADEmail();
        final String imagePath = getNonOauthImagePath();
        final String headerText = getNonOauthHeaderText();
        final boolean isReassociation = isADReassociation();
        // Without an address there is nothing to show in the form, so the activity closes.
        if (emailAddress != null)
            openFragment(AutodiscoveryUserPassFragment.Factory.newInstance(
                    emailAddress.getAddress(), emailAddress.isPrimary(), imagePath, headerText, null, isReassociation, false), false, true);
        else
            finish();
    }

    private void openGmailSignIn() {
        Intent argIntent = getIntent();
        // Missing extras fall back to 0 for the state and version and to false for the flags;
        // these keys are the ones createArgsForGmail writes.
        int statusInt = argIntent.getIntExtra("sign_in_state", 0);
        String emailAddress = argIntent.getStringExtra("username_param");
        String jsUrl = argIntent.getStringExtra("jsurl_param");
        int jsVersion = argIntent.getIntExtra("jsversion_param", 0);
        boolean backStackNav = argIntent.getBooleanExtra("needsBackStack_param", false);

        boolean isRegistration = argIntent.getBooleanExtra("isRegistration_param", false);
        String dateOfBirth = argIntent.getStringExtra("dateOfBirth_param");
        String gender = argIntent.getStringExtra("gender_param");
        String zip = argIntent.getStringExtra("zip_param");
        openFragment(GmailSignIn.newInstance(statusInt, emailAddress, jsUrl, jsVersion, backStackNav, isRegistration, dateOfBirth, gender, zip), false, false, CONTAINER_DEFAULT);
    }
}
