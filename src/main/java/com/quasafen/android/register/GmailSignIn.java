/*
 * A screen where the user enters the password for a Gmail address passed in as an argument; the
 * app then runs a foreground scraping session that signs into that account. newInstance packs the
 * mode and registration details into arguments. onCreate reads the mode, and onViewCreated reads
 * the rest, sets the title text, and in verify mode starts sign-in at once. Otherwise the button
 * validates input, stores the password, and then calls runSignIn, which wires callbacks on a
 * GmailScrapingController: success may register the device before moving on, a verification
 * request shows a dialog leading to a web sign-in, and errors show a message. The progress lock is
 * released on each of these outcomes unless the fragment is already gone.
 */
package com.quasafen.android.register;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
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
import com.quasafen.android.scraping.GmailScrapingController;
import com.quasafen.android.scraping.PasswordStore;
import com.quasafen.android.scraping.ScrapingManager;
import com.quasafen.android.text.Escapes;
import com.quasafen.android.fragment.BaseFragment2;
import com.quasafen.android.fragment.RPDialog;
import com.quasafen.android.fragment.WebViewFragment;
import com.quasafen.android.model.MerchantAccount;
import com.quasafen.android.net.InitAppRequest;
import com.quasafen.android.net.RegisterDeviceRequest;
import com.quasafen.android.net.RequestCallback;
import com.quasafen.android.net.RequestResult;
import com.quasafen.android.util.AppPreferences;
import com.quasafen.android.util.KeyboardUtils;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Gmail signin screen.
 */
public class GmailSignIn extends BaseFragment2 {

	/**
	 * Merchant id used both to look up an existing Gmail MerchantAccount and to tag a newly built
	 * one.
	 */
	private static final int GMAIL_TYPE = 1097211;

	/**
	 * Sign in state that asks for one more step.
	 */
	private static final int SIGNIN_STATE_ONE_MORE_STEP = 1;

	/**
	 * Reconnect sign in state
	 */
	private static final int SIGNIN_STATE_RECONNECT = 2;

	/**
	 * Verify sign in state
	 */
	private static final int SIGNIN_STATE_VERIFY = 3;

	/**
	 * Saves and loads the account password.
	 */
	private PasswordStore credentialVerifier;

	/**
	 * Stores the task queue
	 */
	private ScrapingManager sessionTaskQueue;
	
	/**
	 * Holds one of the SIGNIN_STATE constants, or 0 when no arguments were given. Values not
	 * handled in onViewCreated keep the layout's default texts.
	 */
	private int signInState;
	
	/**
	 * These fields are package-private so GmailSignIn$$ViewBinder can assign them.
	 */
	TextView signInTitle;
	TextView signInDescription;
	Button signInButton;
	EditText mGmailUsername;
	EditText mGmailPassword;
	TextView mUsernameError;
	TextView mPasswordError;
	View mSignInContainer;
	TextView privacyPolicyLink;

	private String username;
	private String dateOfBirth = null;
	private String gender = null;
	private String zipCode = null;
	private String jsUrl = null;
	private int jsVersion = 0;
	private boolean isRegistration = false;
	private boolean needsBackStack = false;
	// Set when additional verification is required; the dialog is shown again from onResume.
	private boolean pendingVerification = false;
	/**
	 * These hold the last verification values until the dialog is shown, so a dialog deferred by a
	 * saved state can be rebuilt in onResume.
	 */
	private String pendingToken = "";
	private String pendingChallenge = "";
	private String pendingSession = "";

	/**
	 * The argument keys written here must match the keys read back in onCreate and onViewCreated.
	 */
	public static GmailSignIn newInstance(int signInState, String username, String jsurl, int jsversion, boolean needsBackStack, boolean isRegistration, String dateOfBirth, String gender, String zip) {
		Bundle args = new Bundle();
		args.putInt("sign_in_state", signInState);
		args.putString("username_param", username);
		args.putString("dateOfBirth_param", dateOfBirth);
		args.putString("gender_param", gender);
		args.putString("zip_param", zip);
		args.putBoolean("isRegistration_param", isRegistration);
		args.putString("jsurl_param", jsurl);
		args.putInt("jsversion_param", jsversion);
		args.putBoolean("needsBackStack_param", needsBackStack);
		GmailSignIn fragment = new GmailSignIn();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This may be null. attemptSignIn and performSignIn only proceed when it is set.
		sessionTaskQueue = rpApplication().getScrapingManager();
		if (getArguments() != null) {
			signInState = getArguments().getInt("sign_in_state", 0);
		}

		credentialVerifier = new PasswordStore(rpApplication());

	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gmail_signin, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (getArguments() != null) {
			username = getArguments().getString("username_param");
			mGmailUsername.setText(username);
			isRegistration = getArguments().getBoolean("isRegistration_param");
			needsBackStack = getArguments().getBoolean("needsBackStack_param");
			dateOfBirth = getArguments().getString("dateOfBirth_param");
			gender = getArguments().getString("gender_param");
			zipCode = getArguments().getString("zip_param");
			jsUrl = getArguments().getString("jsurl_param");
			jsVersion = getArguments().getInt("jsversion_param");
		}

		// The address can't be edited, and performSignIn reads the username back from this field,
		// so the lookup always uses the address passed in.
		mGmailUsername.setInputType(InputType.TYPE_NULL);
		mGmailUsername.setEnabled(false);
		mGmailPassword.setHint(getString(R.string.x_password, getString(R.string.gmail)));

		switch (signInState) {
			case SIGNIN_STATE_ONE_MORE_STEP:
				signInTitle.setText(R.string.one_more_step);
				signInDescription.setText(R.string.gmail_thanks_for_verifying);
				break;
			case SIGNIN_STATE_RECONNECT:
				signInTitle.setText(R.string.gmail_reconnect_your);
				signInDescription.setText(R.string.reconnect_email_text);
				break;
			case SIGNIN_STATE_VERIFY:
				signInDescription.setVisibility(View.GONE);
				break;
		}

		signInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attemptSignIn();
			}
		});

		mSignInContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtils.hideKeyboard(getActivity());
			}
		});

		privacyPolicyLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFragment2(WebViewFragment.newInstance(getInitAppData().getPrivacyPolicyUrl(), getString(R.string.privacy_policy)), true);
			}
		});

		// In verify mode there is no button press. The stored password is loaded into the field,
		// and sign-in runs for the account already known for this address.
		if (isVerifyMode()) {
			showProgressBar();
			setProgressLocked(true);

			MerchantAccount ma = getInitAppData().findMerchantAccount(GMAIL_TYPE, username);
			credentialVerifier.loadPassword(ma, this::fillPassword);
			runSignIn(ma);
		}
	}

	/**
	 * Callback for loadPassword. The salt is ignored, and null is returned as the Kotlin Unit
	 * result.
	 */
	private Unit fillPassword(String password, String salt) {
		mGmailPassword.setText(password);
		return null;
	}

	private void attemptSignIn() {
		KeyboardUtils.hideKeyboard(getActivity());
		// performSignIn repeats these checks, so it stays guarded even when called directly.
		if (validateInputs() && sessionTaskQueue != null && rpActivity() != null) {
			performSignIn();
		}
	}

	private void performSignIn() {
		if (validateInputs() && sessionTaskQueue != null && rpActivity() != null) {
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			showProgressBar();
			setProgressLocked(true);

			String username = mGmailUsername.getText().toString();

			// An existing account is only searched when the app data has a merchant account list.
			MerchantAccount ma = null;
			if (getInitAppData().getMerchantAccounts() != null) {
				ma = getInitAppData().findMerchantAccount(GMAIL_TYPE, username);
			}

			// If no account exists, a new one is built with status 4 and a last-updated time of
			// zero. Its id is recorded as pending in the user session.
			if (ma == null) {
				ma = new MerchantAccount();
				ma.setUsername(username);
				ma.setMerchantId(GMAIL_TYPE);
				ma.setStatus(4);
				ma.setLastUpdated(new Date(0));
				ma.setJsUrl(jsUrl);
				ma.setJsVersion(jsVersion);
				ma.setEnabled(true);
				getUserSession().addPendingAccount(ma.getId());
			}

			final MerchantAccount m = ma;

			// Sign-in starts only inside the completion callback, so the password is stored before
			// the controller runs.
			credentialVerifier.storePassword(m, mGmailPassword.getText().toString(), new Function0<Unit>() {
				@Override
				public Unit invoke() {
					runSignIn(m);
					return null;
				}
			});
		}
	}

	/**
	 * Errors from an earlier attempt are cleared first. Both fields are then checked, so both
	 * messages can show together. For example, a filled username with an empty password shows only
	 * the password error and returns false.
	 */
	private boolean validateInputs() {
		boolean success = true;

		// Reset errors.
		mUsernameError.animate().alpha(0f).start();
		mPasswordError.animate().alpha(0f).start();
		mGmailUsername.setBackgroundResource(R.drawable.email_connection_edittext);
		mGmailPassword.setBackgroundResource(R.drawable.email_connection_edittext);


		if (TextUtils.isEmpty(mGmailUsername.getText())) {
			showUsernameError(getString(R.string.invalid_email_message));
			success = false;
		}

		if (TextUtils.isEmpty(mGmailPassword.getText())) {
			showPasswordError(getString(R.string.invalid_password_message));
			success = false;
		}

		return success;
	}

	private void runSignIn(final MerchantAccount account) {
		final GmailScrapingController controller = new GmailScrapingController(rpApplication(), account);
		// Requests are enabled only in verify mode or when the app preferences report that setup
		// is required.
		controller.setRequestEnabled(isVerifyMode() || isSetupRequired());
		sessionTaskQueue.requestForegroundScraping(controller);

		controller.setOnSignInFinished(new Function0<Unit>() {
			@Override
			public Unit invoke() {
				// Callbacks can arrive after the fragment has left, so each one exits early in
				// that case.
				if (isRemoving() || getActivity() == null) {
					return null;
				}

				// An account that needs registration is reported to the server as a successful
				// connection before moving on.
				if (account.needsRegistration()) {
					RegisterDeviceRequest rpr = new RegisterDeviceRequest(getDeviceId(), account.getEmail(), account.getMerchantId(), true, isRegistration, dateOfBirth, gender, zipCode, rpApplication().requestSubwayToken());
					sendRequest(rpr, new RequestCallback<RegisterDeviceRequest.RegisterDeviceResponse>() {
						@Override
						public void onRequestFinished(RequestResult<RegisterDeviceRequest.RegisterDeviceResponse> result) {
							if (result.getData() == null || !result.getData().isSuccess() || isRemoving() || getContext() == null) {
								onSignInFailed(null);
								return;
							}

							MerchantAccount m = account;
							// The first returned account with the same merchant id matches when
							// the current email is null. After that, later entries only replace it
							// when their address equals the new match's address, ignoring case.
							// For example, with a null email and accounts a@ and b@ for the same
							// merchant, a@ is kept.
							for (MerchantAccount ma : result.getData().getMerchantDiscoveryAccounts()) {
								boolean sameAddress = Escapes.Companion.equalsIgnoreCase(m.getEmail(), ma.getEmail());

								if (m.getMerchantId() == ma.getMerchantId() && (m.getEmail() == null || sameAddress)) {
									m = ma;
								}
							}
							// The app data is refreshed. Its result is not inspected; once it
							// finishes, the controller switches to the matched account.
							InitAppRequest ir = new InitAppRequest(true, rpApplication().requestSubwayToken());

							final MerchantAccount found = m;
							sendRequest(ir, new RequestCallback<InitAppRequest.InitAppDataSet>() {
								@Override
								public void onRequestFinished(RequestResult<InitAppRequest.InitAppDataSet> result) {
									if (found == null) {
										timber.log.Timber.e("No merchant accounts received");
										onSignInFailed(null);
									} else {
										controller.setAccount(found);
										navigateToNext();
									}
								}
							});
						}
					});
				} else {
					navigateToNext();
				}

				return null;
			}
		});

		// The account email and the two values from the controller become the token, challenge and
		// session handed to onVerificationRequired.
		controller.setOnCredentialsReady(new Function2<String, String, Unit>() {
			@Override
			public Unit invoke(String token, String url) {
				onVerificationRequired(account.getEmail(), token, url);
				return null;
			}
		});

		controller.setOnSignInError(new Function1<String, Unit>() {
			@Override
			public Unit invoke(String error) {
				if (isRemoving() || getActivity() == null) {
					return null;
				}

				// The failed connection is reported to registration with the success flag false.
				// Scraping is cancelled once that request returns.
				if (account.needsRegistration()) {
					RegisterDeviceRequest rpr = new RegisterDeviceRequest(getDeviceId(), account.getEmail(), account.getMerchantId(), false, isRegistration, dateOfBirth, gender, zipCode, rpApplication().requestSubwayToken());
					sendRequest(rpr, new RequestCallback<RegisterDeviceRequest.RegisterDeviceResponse>() {
						@Override
						public void onRequestFinished(RequestResult<RegisterDeviceRequest.RegisterDeviceResponse> result) {
							sessionTaskQueue.cancelCurrentScraping();
						}
					});
				}

				String errorText = null;
				// Only this exact English message maps to the localized wrong-password text. Any
				// other error becomes null, so onSignInFailed shows its generic message.
				if (!TextUtils.isEmpty(error) && "Wrong password. Try again.".equals(error)) {
					errorText = getString(R.string.gmail_wrong_password);
				}
				onSignInFailed(errorText);
				return null;
			}
		});
	}

	/**
	 * Releases the progress lock and the keep-screen-on flag, then replaces the screen with the
	 * full-screen GmailTier1Fragment.
	 */
	private void navigateToNext() {
		if (isRemoving() || getActivity() == null) {
			return;
		}
		setProgressLocked(false);
		hideProgressBar();
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		openFragmentInContainer(GmailTier1Fragment.Companion.newInstance(needsBackStack), true, true, RPActivity.CONTAINER_FULL_SCREEN);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A dialog that could not be shown while the state was saved is shown here instead.
		if (pendingVerification && !isRemoving() && getActivity() != null && !isStateSaved()) {
			showVerificationDialog(pendingToken, pendingChallenge, pendingSession);
		}
	}

	private void showVerificationDialog(final String token, final String challenge, final String session) {
		// The flag is cleared first so a later onResume does not show the dialog a second time.
		pendingVerification = false;
		final RPDialog dialog = RPDialog.newInstance(
				getString(R.string.additional_verification),
				getString(R.string.gmail_additional_verification_text),
				getString(R.string.action_ok),
				null
		);
		dialog.setPositiveListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				openFragmentInContainer(GmailSignInWebFragment.newInstance(token, jsUrl, jsVersion, challenge, session, needsBackStack, isRegistration, dateOfBirth, gender, zipCode), true, true, RPActivity.CONTAINER_FULL_SCREEN);
				// The dialog is closed only after the web sign-in fragment has been opened.
				dialog.cancel();
			}
		});
		showDialog2(dialog);
	}

	private void onVerificationRequired(String token, String challenge, String session) {
		// The values are saved before the lifecycle checks, so they survive even when the dialog
		// can't be shown now.
		pendingVerification = true;
		pendingToken = token;
		pendingChallenge = challenge;
		pendingSession = session;
		if (isRemoving() || getActivity() == null) {
			return;
		}
		setProgressLocked(false);
		hideProgressBar();
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (!isStateSaved()) {
			showVerificationDialog(token, challenge, session);
		}
	}

	private void onSignInFailed(String error) {
		// Scraping is cancelled even when the fragment is already gone.
		sessionTaskQueue.cancelCurrentScraping();

		if (isRemoving() || getActivity() == null) {
			return;
		}

		// Null and empty messages both fall back to the generic unable-to-log-in text.
		if (TextUtils.isEmpty(error)) {
			error = getString(R.string.unable_to_log_in);
		}

		// Sign-in failures are always shown under the username field, never under the password
		// field.
		showUsernameError(error);
		setProgressLocked(false);
		hideProgressBar();
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void showUsernameError(String message) {
		mGmailUsername.setBackgroundResource(R.drawable.email_connection_edittext_invalid);
		mUsernameError.setText(message);
		mUsernameError.animate().alpha(1f).start();
	}

	private void showPasswordError(String message) {
		mGmailPassword.setBackgroundResource(R.drawable.email_connection_edittext_invalid);
		mPasswordError.setText(message);
		mPasswordError.animate().alpha(1f).start();
	}

	@Override
	public boolean isNavigationLocked() {
		// Navigation stays blocked while the progress bar is visible, and also when there is no
		// activity.
		return rpActivity() == null || rpActivity().isProgressBarVisible();
	}

	@Override
	protected boolean isCancelable() {
		return false;
	}

	private boolean isVerifyMode() {
		return signInState == SIGNIN_STATE_VERIFY;
	}

	/**
	 * Returns false when there is no activity or no preferences object.
	 */
	private boolean isSetupRequired() {
		if (rpActivity() != null) {
			final AppPreferences appPrefs = rpApplication().getAppPreferences();
			if (appPrefs != null) {
				return appPrefs.isSetupRequired();
			}
		}
		return false;
	}
}
