/*
 * Runs and displays an email import for the currently active scrape session. onCreate reads two
 * flags from the arguments and picks up the active session. onViewCreated registers timeout,
 * progress, item-imported and completion listeners on that session, then starts the import. The
 * callbacks update the title, text, progress bar and note; showComplete or showTimeout then
 * detaches all four listeners and clears importRunning. The done button and the back press both
 * lead to onDoneClicked. It either ends registration with a success dialog and events, or pops
 * back to a settings screen.
 */
package com.quasafen.android.register;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quasafen.android.R;
import com.quasafen.android.account.AccountSettingsFragment;
import com.quasafen.android.events.EmailRegisteredEvent;
import com.quasafen.android.fragment.AppFragment;
import com.quasafen.android.fragment.RPInfoDialog;
import com.quasafen.android.homepage.HomepageRefreshEvent;
import com.quasafen.android.net.InitAppRequest;
import com.quasafen.android.scrape.scrape.ScrapeSession;
import com.quasafen.android.scrape.scrape.ScrapeSessionSource;
import com.quasafen.android.settings.RegSettingsFragment;
import com.quasafen.android.util.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public class GmailTier1 extends AppFragment {
    @Bind(R.id.tier1_title) TextView title;
    @Bind(R.id.tier1_text) TextView text;
    @Bind(R.id.tier1_progress_border) View progressBorder;
    @Bind(R.id.tier1_progress_bar) ProgressBar progressBar;
    @Bind(R.id.tier1_progress_icon) ImageView progressIcon;
    @Bind(R.id.tier1_progress_note) TextView progressNote;
    @Bind(R.id.tier1_done) Button buttonDone;

    /**
     * showComplete and showTimeout dereference this without a check. They are only reached after
     * onViewCreated has found it non-null.
     */
    private ScrapeSession importSession;
    /**
     * True from startImport until showComplete or showTimeout. It stops a recreated view from
     * registering listeners and starting the import a second time. It also makes back presses do
     * nothing in the meantime.
     */
    private boolean importRunning = false;
    private int pendingStep = 1;
    /**
     * Lets the first timeout retry and makes the second one give up.
     */
    private boolean retried = false;
    private boolean isRegistrationEmailAddress = false;
    private boolean needsNavigation = false;
    /**
     * Cleared on each onViewCreated and set only by showComplete. onDoneClicked needs both this
     * and needsNavigation to take the success path.
     */
    private boolean isComplete = false;

    /**
     * The keys must match the ones read in onCreate. If the arguments are absent, both flags stay
     * false.
     */
    public static GmailTier1 newInstance(boolean isRegistrationEmailAddress, boolean needsNavigation) {
        Bundle args = new Bundle();
        args.putBoolean("isRegistrationEmailAddress_param", isRegistrationEmailAddress);
        args.putBoolean("needsNavigation_param", needsNavigation);
        GmailTier1 fragment = new GmailTier1();
        fragment.setArguments(args);

        return fragment;
    }

    /* LIFECYCLE */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            isRegistrationEmailAddress = getArguments().getBoolean("isRegistrationEmailAddress_param");
            needsNavigation = getArguments().getBoolean("needsNavigation_param");
        }

        // importSession stays null unless the active session is a ScrapeSession. onViewCreated
        // then returns early without starting an import.
        ScrapeSessionSource sessionSource = this.getApp().getScrapeManager().getActiveSession();

        if (sessionSource instanceof ScrapeSession) {
            this.importSession = (ScrapeSession) sessionSource;
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gmail_tier1, container, false);
        // Must run before onViewCreated, which uses the bound views straight away.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneClicked();
            }
        });

        // The bar runs from 0 to 100, and showComplete sets it to the end. Calling
        // updateProgressNote with (0, 0) blanks the note until the first real update arrives.
        this.progressBar.setMax(100);
        updateProgressNote(0, 0);

        // Reset here so a recreated view counts as incomplete until showComplete runs again.
        isComplete = false;

        if (this.importSession == null) {
            return;
        }

        if (this.importSession.needsImport()) {
            if (importRunning) {
                // already running, don't listen for results again
                return;
            }

            importSession.setOnTimeoutListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (retried) {
                        // it's the second time already and still failed
                        // stop importing
                        importSession.setActive(false);
                        showTimeout();
                    } else {
                        // The first timeout only sets the retry flag and changes the title. The
                        // session is left active.
                        retried = true;
                        showRetrying();
                    }

                    return null;
                }
            });

            importSession.setOnProgressListener(new Function3<Integer, Integer, Integer, Unit>() {
                @Override
                public Unit invoke(final Integer progress, final Integer page, final Integer total) {
                    // Callbacks can still arrive while the fragment is being removed. This check
                    // skips touching the views in that case.
                    if (!isRemoving()) {
                        progressBar.setProgress(progress);
                        updateProgressNote(page, total);
                    }

                    return null;
                }
            });

            importSession.setOnCompleteListener(new Function2<String, String, Unit>() {
                @Override
                public Unit invoke(String startTime, String endTime) {
                    // import is complete
                    showComplete();
                    importSession.setActive(false);

                    return null;
                }
            });

            importSession.setOnItemImportedListener(new Function2<Integer, Integer, Unit>() {
                @Override
                public Unit invoke(Integer count, Integer total) {
                    updateProgressNote(count, total);
                    // intValue compares the values. Using == on two Integer objects compares
                    // identities, which can differ for equal values outside the small cached
                    // range. Example: count 5 and total 5 finish the import here, without waiting
                    // for the complete callback.
                    if (count.intValue() == total.intValue()) {
                        // this is all - we must show complete message
                        showComplete();
                        importSession.setActive(false);
                    }

                    return null;
                }
            });

            // Set before startImport. If a completion or timeout arrives during the call,
            // showComplete or showTimeout clears the flag, and it is not set back afterwards.
            importRunning = true;
            importSession.startImport();
        } else {
            // A session that needs no import goes straight to the complete state.
            showComplete();
        }
    }

    /* UI */
    private void updateProgressNote(int page, int total) {
        if (!isRemoving()) {
            // Both values at zero is the reset case and blanks the note. Otherwise the importing
            // string is formatted with the two numbers; for example (3, 10) passes 3 and 10 as its
            // arguments.
            if (page == 0 && total == 0) {
                this.progressNote.setText("");
            } else {
                this.progressNote.setText(getString(R.string.importing, page, total));
            }
        }
    }

    private void showRetrying() {
        if (!isRemoving()) {
            this.title.setText(R.string.retrying);
        }
    }

    private void showComplete() {
        if (!isRemoving()) {
            // Set only while the views can still be updated. A completion that arrives during
            // removal therefore does not enable the success path.
            isComplete = true;
            this.title.setText(R.string.you_are_all_set);
            this.text.setText(R.string.gmail_tier1_complete_text);
            this.progressIcon.setVisibility(View.VISIBLE);
            this.progressNote.setText(R.string.complete);
            if (this.getContext() != null) {
                Typeface tf = ResourcesCompat.getFont(this.getContext(), R.font.avenir_heavy);
                this.progressNote.setTypeface(tf);
            }
            this.progressNote.setTextColor(getResources().getColor(R.color.green));
            this.progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(100);
                }
            });
            this.buttonDone.setVisibility(View.VISIBLE);
        }

        // The listeners are detached and importRunning is cleared even during removal. This way no
        // further callbacks reach this fragment, and a later view can register again.
        this.importSession.setOnItemImportedListener(null);
        this.importSession.setOnTimeoutListener(null);
        this.importSession.setOnCompleteListener(null);
        this.importSession.setOnProgressListener(null);
        importRunning = false;
    }

    private void showTimeout() {
        if (!isRemoving()) {
            this.title.setText(R.string.tier1_timeout_title);
            this.text.setText(R.string.tier1_timeout_description);
            this.buttonDone.setText(R.string.action_ok);
            this.buttonDone.setVisibility(View.VISIBLE);
            // Hides the progress area and leaves the explanation and an OK button. The button
            // leads to onDoneClicked, and because isComplete stays false it takes the back-stack
            // branch.
            this.progressBorder.setVisibility(View.GONE);
            this.progressNote.setVisibility(View.GONE);
        }

        this.importSession.setOnItemImportedListener(null);
        this.importSession.setOnTimeoutListener(null);
        this.importSession.setOnCompleteListener(null);
        this.importSession.setOnProgressListener(null);
        importRunning = false;
    }

    /* DEFAULT BEHAVIOURS */
    @Override
    public boolean onBackPressed() {
        // Always returns true, so the back press is consumed. While importing it does nothing;
        // otherwise it acts like the done button.
        if (! importRunning) {
            onDoneClicked();
        }

        return true;
    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }

    private void onDoneClicked() {
        // The success path needs both flags. In every other case, including after a timeout, it
        // pops the back stack to the entries named after the two settings fragment classes.
        if (needsNavigation && isComplete) {
            EventBus.getInstance().post(new EmailRegisteredEvent(false));

            RPInfoDialog dialog = RPInfoDialog.newInstance(getResources(), R.string.autodiscovery_registration_success_title, R.string.autodiscovery_registration_success_message);
            // Dismissing the dialog ends the flow. A RegisterActivity host is finished; any other
            // host gets c() called on the fragment manager.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (GmailTier1.this.getActivity() instanceof RegisterActivity) {
                        GmailTier1.this.getActivity().finish();
                    } else {
                        GmailTier1.this.getFragmentManager().c();
                    }
                }
            });

            showDialog2(dialog);

            // After the dialog is shown, this sends an InitAppRequest for the current user and
            // posts a homepage refresh event.
            sendRequest(new InitAppRequest(false, false, getApp().getUserId()), getApp());

            EventBus.getInstance().post(new HomepageRefreshEvent());

            FragmentActivity activity = getActivity();
            if(activity != null && activity instanceof RegisterActivity){
                ((RegisterActivity) activity).sendRegisterEmailEvent();
            }

        } else {
            popBackStackTo(new String[] {RegSettingsFragment.class.getSimpleName(), AccountSettingsFragment.class.getSimpleName()});
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // importSession is null when the active session was not a ScrapeSession. Otherwise its
        // listeners are cleared, so callbacks stop reaching this destroyed fragment.
        if (importSession != null) {
            importSession.setOnProgressListener(null);
            importSession.setOnTimeoutListener(null);
            importSession.setOnCompleteListener(null);
            importSession.setOnItemImportedListener(null);
        }
    }
}
