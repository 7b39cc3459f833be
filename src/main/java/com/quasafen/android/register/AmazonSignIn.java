/*
 * Shows an Amazon sign-in form, checks the username and password, and drives account discovery and
 * scraping. The state passed to newInstance picks the title and description and pre-fills the
 * username; state 3 skips the form and starts account setup at once with the stored password. A
 * manual sign-in sends a merchant discovery request, saves the matching account, stores the
 * password and then starts a ScrapingController. The controller's callbacks lead to the tier
 * screen, to an additional-verification dialog that opens a web sign-in fragment, or to an error
 * under the username field. The progress lock set when work starts is released by each of those
 * handlers, which also clear the keep-screen-on flag.
 */
package com.quasafen.android.register;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.R;
import com.quasafen.android.model.MerchantAccount;
import com.quasafen.android.fragment.BaseFragment2;
import com.quasafen.android.fragment.RPDialog;
import com.quasafen.android.fragment.WebViewFragment;
import com.quasafen.android.net.MerchantDiscoveryRequest;
import com.quasafen.android.net.MerchantDiscoveryRequest.MerchantDiscoveryBody;
import com.quasafen.android.net.MerchantDiscoveryRequest.MerchantDiscoveryResponse;
import com.quasafen.android.net.RequestCallback;
import com.quasafen.android.net.RequestResult;
import com.quasafen.android.scraping.PasswordStore;
import com.quasafen.android.scraping.ScrapingController;
import com.quasafen.android.scraping.ScrapingManager;
import com.quasafen.android.text.Escapes;
import com.quasafen.android.util.AppPreferences;
import com.quasafen.android.util.KeyboardUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public class AmazonSignIn extends BaseFragment2{
    /**
     * Argument keys that newInstance writes and onCreate and onViewCreated read back.
     */
    private static final String USERNAME_PARAM = "username_param";
    private String username;

    /**
     * Stays 0 when there are no arguments; 1, 2 and 3 choose the screen copy, and 3 also means
     * verification mode.
     */
    private int signInState;
    private static final String SIGN_IN_STATE = "sign_in_state";

    /**
     * These fields are package-private so the generated view binder can assign them; they are null
     * until onCreateContentView binds the layout.
     */
    TextView signInTitle;
    TextView signInDescription;
    Button signInButton;

    EditText mAmazonUsername;
    EditText mAmazonPassword;

    TextView mUsernameError;
    TextView mPasswordError;
    View mSignInContainer;
    TextView privacyPolicyLink;

    /**
     * Taken from the application in onCreate; sign-in is refused while it is null.
     */
    private ScrapingManager sessionStore;
    private PasswordStore amazonAccountManager;

    public static AmazonSignIn newInstance(int signInState,String username) {

        Bundle args = new Bundle();

        args.putInt(SIGN_IN_STATE,signInState);
        args.putString(USERNAME_PARAM,username);


        AmazonSignIn fragment = new AmazonSignIn();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionStore = rpApplication().getScrapingManager();
        if (getArguments() != null) {
            // A missing key gives 0, which reaches the default branch of onViewCreated and changes
            // no text.
            signInState = getArguments().getInt(SIGN_IN_STATE,0);
        }
        amazonAccountManager = new PasswordStore(rpApplication());
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.amazon_signin,container,false);
        // Binding must happen before onViewCreated, which uses the fields straight away.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        switch (signInState){
            case 1:

                if(getArguments() != null){
                    username = getArguments().getString(USERNAME_PARAM);
                    mAmazonUsername.setText(username);
                }

                signInTitle.setText(R.string.one_more_step);
                signInDescription.setText(R.string.amazon_thanks_for_verifying);
                break;
            case 2:

                if(getArguments() != null){
                    username = getArguments().getString(USERNAME_PARAM);
                    mAmazonUsername.setText(username);
                }

                signInTitle.setText(R.string.reconnect_your_amazon);
                signInDescription.setText(getString(R.string.reconnect_amazon_text));
                break;
            case 3:

                if(getArguments() != null){
                    username = getArguments().getString(USERNAME_PARAM);
                    mAmazonUsername.setText(username);
                }
                // State 3 keeps the layout's own title and only hides the description.
                signInDescription.setVisibility(View.GONE);

                break;
            default:
                break;

        }

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSignInClicked();
            }
        });

        mSignInContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });
        privacyPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFragment2(WebViewFragment.newInstance(
                        getInitAppData().getPrivacyPolicyUrl(), getString(R.string.privacy_policy)), true);
            }
        });

        // In verification mode no click is needed: the saved account for merchant 200087 and the
        // argument username is looked up, its stored password is loaded into the field, and setup
        // starts with that account.
        if(isVerificationMode()){
            showProgressBar();
            setProgressLocked(true);

            final MerchantAccount account = getInitAppData().findMerchantAccount(200087, username);
            // The second callback value is ignored; only the password is shown.
            amazonAccountManager.loadPassword(account, (password,cert)-> fillPassword(password,cert));

            startAccountSetup(account);
        }

    }

    /**
     * Returns null in place of Unit so the method fits the Kotlin two-argument function type that
     * loadPassword takes.
     */
    private Unit fillPassword(String password,String cert){
        mAmazonPassword.setText(password);
        return null;
    }

    private void onSignInClicked(){

        KeyboardUtils.hideKeyboard(getActivity());
        boolean isValid = validateInputs();
        // performSignIn repeats these checks, so a click validates twice; the second pass resets
        // and redraws the same error state.
        if(isValid && sessionStore != null && rpActivity() != null){

            performSignIn();
        }
    }


    private void showAdditionalVerification(String username,final String userAgent,final String interactionUrl){
        // If the fragment is leaving or detached, nothing is touched, and the progress lock stays
        // as it is.
        if (isRemoving() || getActivity() == null) {
            return;
        }

        setProgressLocked(false);
        hideProgressBar();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        fetchInitData();

        // The dialog is skipped once instance state is saved; the user then sees only the unlocked
        // form.
        if (!isStateSaved()) {

            final RPDialog verificationDialog = RPDialog.newInstance(getString(R.string.additional_verification),
                    getString(R.string.amazon_additional_verification_text),getString(R.string.action_ok),null);
            verificationDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // OK opens the web sign-in fragment full screen with the user agent and
                    // interaction URL that the controller reported, then closes the dialog.
                    openFragmentInContainer(AmazonSignInWebFragment.newInstance(username, userAgent, interactionUrl)
                            , true,true, RPActivity.CONTAINER_FULL_SCREEN);

                    verificationDialog.cancel();
                }
            });
            showDialog2(verificationDialog);
        }

    }

        private void performSignIn(){
            boolean isValid  = validateInputs();
            if(!isValid || sessionStore == null || rpActivity() == null){
                return;
            }

            showProgressBar();
            setProgressLocked(true);

            // Keeps the screen on through the network request and scraping; the success, error and
            // verification handlers clear it.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // The request uses the typed username, while path below uses the username member taken
            // from the arguments.
            final String username = mAmazonUsername.getText().toString();
            final String path = getInitAppData() != null && Escapes.Companion.findByUsername(getInitAppData().getMerchantAccounts(),
                    AmazonSignIn.this.username) != null ? AmazonSignIn.this.username : null;

            // The empty string and the numbers 200087 and 4 are passed as they stand; 200087 is
            // the same merchant id used in verification mode.
            final MerchantDiscoveryBody body = new MerchantDiscoveryBody(rpApplication().getAppPreferences().getDeviceId(), username,
                    "", 200087, 4,
                    path);


            final MerchantDiscoveryRequest request = new MerchantDiscoveryRequest(body, rpApplication().requestSubwayToken());

            rpActivity().startRequest(request, new RequestCallback<MerchantDiscoveryResponse>() {
                @Override
                public void onRequestFinished(final RequestResult<MerchantDiscoveryResponse> result) {

                    // A missing result or data, or a missing session store, ends with the generic
                    // sign-in error.
                    if (result == null || result.getData() == null || sessionStore == null){
                        showSignInError(null);
                        return;
                    }

                    if(result.getData().isSuccess()){

                        // If the fragment was detached meanwhile, the successful response is
                        // dropped without a UI update.
                        if(getActivity() == null){
                            return;
                        }

                        final MerchantAccount account = Escapes.Companion.findByUsername(result.getData().getMerchantDiscoveryAccounts(), username);
                        rpApplication().getMerchantAccountStore().save(account);

                        if (account != null) {
                            // Only an account with status 4 becomes the session's current merchant
                            // account.
                            if(account.getStatus() == 4) {
                                getUserSession().setMerchantAccountId(account.getAccountId());
                            }

                            // Scraping starts from the completion callback, so it begins only
                            // after the password has been stored.
                            amazonAccountManager.storePassword(account, mAmazonPassword.getText().toString(),
                                    new Function0() {
                                        public Unit runAction() {

                                            startAccountSetup(account);
                                            return null;
                                        }

                                        @Override
                                        public Object invoke() {
                                            // invoke delegates to runAction, which returns null as
                                            // the Unit result.
                                            return runAction();
                                        }
                                    });
                        } else {
                            showSignInError("Merchant account was not found");
                        }
                    }else{
                        // The server's message is shown as is; an empty one falls back to the
                        // generic text.
                        showSignInError(result.getData().getMessage());
                    }

                }

            });

        }


    /**
     * Every error is shown under the username field, including server and scraping failures; a
     * null or empty message becomes the unable_to_log_in text.
     */
    private void showSignInError(String error){
        if(isRemoving() || getActivity() == null){
            return;
        }
        showUsernameError(TextUtils.isEmpty(error) ? getString(R.string.unable_to_log_in) : error);
        setProgressLocked(false);
        hideProgressBar();
        fetchInitData();

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Clears both error labels and backgrounds first, then checks each field on its own, so both
     * errors can show at once. For example, with both fields empty it shows two errors and returns
     * false.
     */
    private boolean validateInputs(){
        mUsernameError.animate().alpha(0.0f).start();
        mPasswordError.animate().alpha(0.0f).start();

        mAmazonUsername.setBackgroundResource(R.drawable.email_connection_edittext);
        mAmazonPassword.setBackgroundResource(R.drawable.email_connection_edittext);

        boolean isValidInputs = true;

        if (TextUtils.isEmpty(mAmazonUsername.getText())) {
            showUsernameError(getString(R.string.invalid_email_message));
            isValidInputs = false;
        }

        if(TextUtils.isEmpty(mAmazonPassword.getText())){
            showPasswordError(getString(R.string.invalid_password_message));
            isValidInputs = false;
        }

        return isValidInputs;
    }


    private void startAccountSetup(final MerchantAccount account){

        final ScrapingController controller = new ScrapingController(rpApplication(), account);
        // Requests are enabled only in verification mode or when the preferences force
        // verification.
        controller.setRequestEnabled(isVerificationMode() || isMerchantAccount());

        sessionStore.requestForegroundScraping(controller);

        // A signed-in account runs the pending tier-1 step: here the import screen, which starts
        // tier 1 itself. The controller calls onFinished only when the sign-in fails.
        controller.setTier1Retry(new Function0() {
            public Unit runAction() {
                onSignInSuccess();
                return null;
            }

            @Override
            public Object invoke() {
                return runAction();
            }
        });

        // Finishing without signing in and throwing an exception both end in the generic error.
        controller.setOnFinished(new Function0() {
            @Override
            public Object invoke() {
                showSignInError(null);
                return null;
            }
        });

        controller.setOnWebSignInDone(new Function2() {
            @Override
            public Object invoke(Object o, Object o2) {
                // The two untyped arguments are cast to the user agent and the interaction URL, in
                // that order.
                return handleResult((String) o, (String) o2);
            }

            public Unit handleResult(String userAgent, String interactionUrl) {
                // Uses the account's own username, not the text typed in the field.
                showAdditionalVerification(account.getUsername(), userAgent, interactionUrl);
                return null;
            }
        });

        controller.setOnException(new Function0() {
            @Override
            public Object invoke() {
                showSignInError(null);
                return null;
            }
        });

    }



    /**
     * Returns without effect if the fragment is leaving; otherwise it releases the lock, clears
     * the screen-on flag and opens the tier screen full screen.
     */
    private void onSignInSuccess(){
        if(isRemoving() || getActivity() == null){
            return;
        }

        setProgressLocked(false);
        hideProgressBar();

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        openFragmentInContainer(new AmazonTierFragment(),true,true,
                RPActivity.CONTAINER_FULL_SCREEN);

    }

    /**
     * Switches the field to its invalid background and fades the message in; validateInputs fades
     * it out again.
     */
    private void showUsernameError(String error){

        mAmazonUsername.setBackgroundResource(R.drawable.email_connection_edittext_invalid);
        mUsernameError.setText(error);
        mUsernameError.animate().alpha(1.0f).start();
    }

    private void showPasswordError(String error){

        mAmazonPassword.setBackgroundResource(R.drawable.email_connection_edittext_invalid);
        mPasswordError.setText(error);
        mPasswordError.animate().alpha(1.0f).start();
    }

    private boolean isVerificationMode(){
        return (signInState == 3);
    }

    /**
     * Returns the forced-verification preference, and false when there is no activity or no
     * preferences.
     */
    private boolean isMerchantAccount(){
        if (rpActivity() != null) {
            AppPreferences appPrefs = rpApplication().getAppPreferences();
            if (appPrefs != null) {
                return appPrefs.isVerificationForced();
            }
        }

        return false;
    }

    /**
     * Always returns true. When no progress bar is visible it also finishes the activity, so going
     * back while idle closes the activity, and while busy it does nothing.
     */
    @Override
    public boolean isNavigationLocked() {
        if(rpActivity() == null) {
            return true;
        }
        if(!rpActivity().isProgressBarVisible()) {
            rpActivity().finish();
            return true;
        }
        return true;
    }

    /**
     * Returns false, so this screen can't be cancelled.
     */
    @Override
    protected boolean isCancelable(){
        return false;
    }

}
