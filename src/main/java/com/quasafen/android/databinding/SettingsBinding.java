/*
 * Gives typed access to the views of the settings layout, so callers need no id lookups of their
 * own. An instance comes from one of two paths: inflate builds R.layout.settings and passes its
 * root to bind, or bind is called directly on a tree that is already inflated. bind looks up each
 * required child by id in a fixed order. It either returns an instance with every field set or
 * throws, naming the first id it could not find, so a caller never sees a partly filled binding.
 * The root must be a ScrollView, and settingsScrollView holds that same root object.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.AccountStatusSection;

/**
 * All fields are final and set once in the private constructor, and bind is the only shown caller
 * of that constructor, so a binding never changes which views it points to.
 */
public final class SettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it with the view it was given, cast to ScrollView, so it is
   * the same object as settingsScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The lookup in bind is typed as AccountStatusSection, so the view with this id must be of that
   * class or the assignment in bind throws ClassCastException. The same type rule holds for every
   * field below.
   */
  @NonNull
  public final AccountStatusSection accountStatusSection;

  @NonNull
  public final TextView debugInfoView;

  @NonNull
  public final TextView debugLabel;

  @NonNull
  public final TextView helpdeskBadge;

  @NonNull
  public final TextView helpdeskBanner;

  @NonNull
  public final TextView settingsAccounts;

  @NonNull
  public final FrameLayout settingsAccountsContainer;

  /**
   * The SwitchCompat fields are bare references. No listener or checked state is set anywhere in
   * this class, so reading and changing the toggles is left to the caller.
   */
  @NonNull
  public final SwitchCompat settingsCircanaConnectShowWebview;

  @NonNull
  public final SwitchCompat settingsCircanaConnectSummary;

  @NonNull
  public final TextView settingsDeleteAccount;

  @NonNull
  public final TextView settingsFaq;

  @NonNull
  public final TextView settingsFeedback;

  @NonNull
  public final LinearLayout settingsHelpdesk;

  @NonNull
  public final SwitchCompat settingsIgnoreCookies;

  /**
   * The AppCompatButton fields, like this one, get no click handling here. The caller has to
   * attach it.
   */
  @NonNull
  public final AppCompatButton settingsManualScrapeApv;

  @NonNull
  public final TextView settingsMhmdaPolicy;

  @NonNull
  public final TextView settingsPrivacyPolicy;

  @NonNull
  public final TextView settingsReceipts;

  @NonNull
  public final TextView settingsReferAFriend;

  /**
   * Not a child of the root but the root itself. bind assigns the cast root view here without
   * searching, so this field and getRoot() return the same instance.
   */
  @NonNull
  public final ScrollView settingsScrollView;

  @NonNull
  public final SwitchCompat settingsShowOcrResults;

  @NonNull
  public final SwitchCompat settingsShowScrapingDebugInfo;

  @NonNull
  public final SwitchCompat settingsShowWebView;

  @NonNull
  public final SwitchCompat settingsSimulateNetworkTimeouts;

  @NonNull
  public final TextView settingsTermsServices;

  @NonNull
  public final TextView settingsTutorial;

  @NonNull
  public final SwitchCompat settingsUseCanadaId;

  @NonNull
  public final SwitchCompat settingsUseLocalJs;

  @NonNull
  public final AppCompatButton settingsWipeAccountInfo;

  @NonNull
  public final TextView versionLabel;

  /**
   * Private, so an instance exists only after bind has found every view. The argument order must
   * match the call in bind exactly, because many parameters share a type (TextView, SwitchCompat),
   * and swapping two of them would still compile but would wire the wrong views.
   */
  private SettingsBinding(@NonNull ScrollView rootView,
      @NonNull AccountStatusSection accountStatusSection, @NonNull TextView debugInfoView,
      @NonNull TextView debugLabel, @NonNull TextView helpdeskBadge,
      @NonNull TextView helpdeskBanner, @NonNull TextView settingsAccounts,
      @NonNull FrameLayout settingsAccountsContainer,
      @NonNull SwitchCompat settingsCircanaConnectShowWebview,
      @NonNull SwitchCompat settingsCircanaConnectSummary, @NonNull TextView settingsDeleteAccount,
      @NonNull TextView settingsFaq, @NonNull TextView settingsFeedback,
      @NonNull LinearLayout settingsHelpdesk, @NonNull SwitchCompat settingsIgnoreCookies,
      @NonNull AppCompatButton settingsManualScrapeApv, @NonNull TextView settingsMhmdaPolicy,
      @NonNull TextView settingsPrivacyPolicy, @NonNull TextView settingsReceipts,
      @NonNull TextView settingsReferAFriend, @NonNull ScrollView settingsScrollView,
      @NonNull SwitchCompat settingsShowOcrResults,
      @NonNull SwitchCompat settingsShowScrapingDebugInfo,
      @NonNull SwitchCompat settingsShowWebView,
      @NonNull SwitchCompat settingsSimulateNetworkTimeouts,
      @NonNull TextView settingsTermsServices, @NonNull TextView settingsTutorial,
      @NonNull SwitchCompat settingsUseCanadaId, @NonNull SwitchCompat settingsUseLocalJs,
      @NonNull AppCompatButton settingsWipeAccountInfo, @NonNull TextView versionLabel) {
    this.rootView = rootView;
    this.accountStatusSection = accountStatusSection;
    this.debugInfoView = debugInfoView;
    this.debugLabel = debugLabel;
    this.helpdeskBadge = helpdeskBadge;
    this.helpdeskBanner = helpdeskBanner;
    this.settingsAccounts = settingsAccounts;
    this.settingsAccountsContainer = settingsAccountsContainer;
    this.settingsCircanaConnectShowWebview = settingsCircanaConnectShowWebview;
    this.settingsCircanaConnectSummary = settingsCircanaConnectSummary;
    this.settingsDeleteAccount = settingsDeleteAccount;
    this.settingsFaq = settingsFaq;
    this.settingsFeedback = settingsFeedback;
    this.settingsHelpdesk = settingsHelpdesk;
    this.settingsIgnoreCookies = settingsIgnoreCookies;
    this.settingsManualScrapeApv = settingsManualScrapeApv;
    this.settingsMhmdaPolicy = settingsMhmdaPolicy;
    this.settingsPrivacyPolicy = settingsPrivacyPolicy;
    this.settingsReceipts = settingsReceipts;
    this.settingsReferAFriend = settingsReferAFriend;
    this.settingsScrollView = settingsScrollView;
    this.settingsShowOcrResults = settingsShowOcrResults;
    this.settingsShowScrapingDebugInfo = settingsShowScrapingDebugInfo;
    this.settingsShowWebView = settingsShowWebView;
    this.settingsSimulateNetworkTimeouts = settingsSimulateNetworkTimeouts;
    this.settingsTermsServices = settingsTermsServices;
    this.settingsTutorial = settingsTutorial;
    this.settingsUseCanadaId = settingsUseCanadaId;
    this.settingsUseLocalJs = settingsUseLocalJs;
    this.settingsWipeAccountInfo = settingsWipeAccountInfo;
    this.versionLabel = versionLabel;
  }

  /**
   * Returns the ScrollView root. When inflate was called without attaching, the caller adds this
   * view to a hierarchy itself.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and false. The root therefore gets no layout params from a container and
   * stays detached until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. This makes inflate return the layout's own root
    // rather than the parent, which is what bind expects. A non-null parent still supplies the
    // root's layout params, and attaching is then done separately below.
    View root = inflater.inflate(R.layout.settings, parent, false);
    // With attachToParent true, parent must be non-null. A null parent makes addView throw
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated tree whose root is a ScrollView and that contains all required ids below
   * that root. The lookup order decides which id is reported when several are missing. For
   * example, if debug_label and version_label are both absent, the block breaks at debug_label
   * first, and its name goes into the exception.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Every break jumps past the return to the throw that follows the block, so the return is
    // reached only when every lookup has found a view.
    missingId: {
      id = R.id.account_status_section;
      // findChildViewById returns null when no view below rootView has the id. The variable's
      // declared type sets the class the found view is cast to.
      AccountStatusSection accountStatusSection = ViewBindings.findChildViewById(rootView, id);
      if (accountStatusSection == null) {
        break missingId;
      }

      id = R.id.debug_info_view;
      TextView debugInfoView = ViewBindings.findChildViewById(rootView, id);
      if (debugInfoView == null) {
        break missingId;
      }

      id = R.id.debug_label;
      TextView debugLabel = ViewBindings.findChildViewById(rootView, id);
      if (debugLabel == null) {
        break missingId;
      }

      id = R.id.helpdeskBadge;
      TextView helpdeskBadge = ViewBindings.findChildViewById(rootView, id);
      if (helpdeskBadge == null) {
        break missingId;
      }

      id = R.id.helpdeskBanner;
      TextView helpdeskBanner = ViewBindings.findChildViewById(rootView, id);
      if (helpdeskBanner == null) {
        break missingId;
      }

      id = R.id.settings_accounts;
      TextView settingsAccounts = ViewBindings.findChildViewById(rootView, id);
      if (settingsAccounts == null) {
        break missingId;
      }

      id = R.id.settings_accounts_container;
      FrameLayout settingsAccountsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsAccountsContainer == null) {
        break missingId;
      }

      id = R.id.settings_circana_connect_show_webview;
      SwitchCompat settingsCircanaConnectShowWebview = ViewBindings.findChildViewById(rootView, id);
      if (settingsCircanaConnectShowWebview == null) {
        break missingId;
      }

      id = R.id.settings_circana_connect_summary;
      SwitchCompat settingsCircanaConnectSummary = ViewBindings.findChildViewById(rootView, id);
      if (settingsCircanaConnectSummary == null) {
        break missingId;
      }

      id = R.id.settings_delete_account;
      TextView settingsDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (settingsDeleteAccount == null) {
        break missingId;
      }

      id = R.id.settings_faq;
      TextView settingsFaq = ViewBindings.findChildViewById(rootView, id);
      if (settingsFaq == null) {
        break missingId;
      }

      id = R.id.settings_feedback;
      TextView settingsFeedback = ViewBindings.findChildViewById(rootView, id);
      if (settingsFeedback == null) {
        break missingId;
      }

      id = R.id.settings_helpdesk;
      LinearLayout settingsHelpdesk = ViewBindings.findChildViewById(rootView, id);
      if (settingsHelpdesk == null) {
        break missingId;
      }

      id = R.id.settings_ignore_cookies;
      SwitchCompat settingsIgnoreCookies = ViewBindings.findChildViewById(rootView, id);
      if (settingsIgnoreCookies == null) {
        break missingId;
      }

      id = R.id.settings_manual_scrape_apv;
      AppCompatButton settingsManualScrapeApv = ViewBindings.findChildViewById(rootView, id);
      if (settingsManualScrapeApv == null) {
        break missingId;
      }

      id = R.id.settings_mhmda_policy;
      TextView settingsMhmdaPolicy = ViewBindings.findChildViewById(rootView, id);
      if (settingsMhmdaPolicy == null) {
        break missingId;
      }

      id = R.id.settings_privacy_policy;
      TextView settingsPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (settingsPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.settings_receipts;
      TextView settingsReceipts = ViewBindings.findChildViewById(rootView, id);
      if (settingsReceipts == null) {
        break missingId;
      }

      id = R.id.settings_refer_a_friend;
      TextView settingsReferAFriend = ViewBindings.findChildViewById(rootView, id);
      if (settingsReferAFriend == null) {
        break missingId;
      }

      // Neither lookup nor null check: the root itself is taken. id keeps the
      // settings_refer_a_friend value, and a root that is not a ScrollView throws
      // ClassCastException here, after the earlier lookups have already succeeded.
      ScrollView settingsScrollView = (ScrollView) rootView;

      id = R.id.settings_show_ocr_results;
      SwitchCompat settingsShowOcrResults = ViewBindings.findChildViewById(rootView, id);
      if (settingsShowOcrResults == null) {
        break missingId;
      }

      id = R.id.settings_show_scraping_debug_info;
      SwitchCompat settingsShowScrapingDebugInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingsShowScrapingDebugInfo == null) {
        break missingId;
      }

      id = R.id.settings_show_web_view;
      SwitchCompat settingsShowWebView = ViewBindings.findChildViewById(rootView, id);
      if (settingsShowWebView == null) {
        break missingId;
      }

      id = R.id.settings_simulate_network_timeouts;
      SwitchCompat settingsSimulateNetworkTimeouts = ViewBindings.findChildViewById(rootView, id);
      if (settingsSimulateNetworkTimeouts == null) {
        break missingId;
      }

      id = R.id.settings_terms_services;
      TextView settingsTermsServices = ViewBindings.findChildViewById(rootView, id);
      if (settingsTermsServices == null) {
        break missingId;
      }

      id = R.id.settings_tutorial;
      TextView settingsTutorial = ViewBindings.findChildViewById(rootView, id);
      if (settingsTutorial == null) {
        break missingId;
      }

      id = R.id.settings_use_canada_id;
      SwitchCompat settingsUseCanadaId = ViewBindings.findChildViewById(rootView, id);
      if (settingsUseCanadaId == null) {
        break missingId;
      }

      id = R.id.settings_use_local_js;
      SwitchCompat settingsUseLocalJs = ViewBindings.findChildViewById(rootView, id);
      if (settingsUseLocalJs == null) {
        break missingId;
      }

      id = R.id.settings_wipe_account_info;
      AppCompatButton settingsWipeAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingsWipeAccountInfo == null) {
        break missingId;
      }

      id = R.id.version_label;
      TextView versionLabel = ViewBindings.findChildViewById(rootView, id);
      if (versionLabel == null) {
        break missingId;
      }

      // Every view is non-null at this point. The arguments follow the constructor's parameter
      // order one to one, with settingsScrollView and the cast root being the same object.
      return new SettingsBinding((ScrollView) rootView, accountStatusSection, debugInfoView,
          debugLabel, helpdeskBadge, helpdeskBanner, settingsAccounts, settingsAccountsContainer,
          settingsCircanaConnectShowWebview, settingsCircanaConnectSummary, settingsDeleteAccount,
          settingsFaq, settingsFeedback, settingsHelpdesk, settingsIgnoreCookies,
          settingsManualScrapeApv, settingsMhmdaPolicy, settingsPrivacyPolicy, settingsReceipts,
          settingsReferAFriend, settingsScrollView, settingsShowOcrResults,
          settingsShowScrapingDebugInfo, settingsShowWebView, settingsSimulateNetworkTimeouts,
          settingsTermsServices, settingsTutorial, settingsUseCanadaId, settingsUseLocalJs,
          settingsWipeAccountInfo, versionLabel);
    }
    // id still holds the last id assigned, which is the one whose lookup failed. The message
    // carries its full resource name in the package:type/entry form, for example
    // "com.quasafen.android:id/version_label".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind, and inflate as well when inflate made the call, so no instance is
    // returned. The exception type alone does not set this apart from other null dereferences; the
    // message text does.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
