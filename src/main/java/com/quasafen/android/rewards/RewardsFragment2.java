/*
 * Builds the rewards tab list: a sweepstakes section loaded first, then the reward categories,
 * shown under a header that changes with the account state and above a disclaimer footer. onStart
 * chains the sweeps request into the rewards request, so the section built by bindSweeps is ready
 * when the adapter receives its data. The header picks one call to action (register, connect
 * email, connect account, take survey, or none) and may drive the parent tab's points background
 * from the list's scroll position. Tapping an item opens either the sweepstakes detail screen full
 * screen or RewardDetailFragment2 inside the parent's child container.
 */
package com.quasafen.android.rewards;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.R;
import com.quasafen.android.register.AmazonActivity;
import com.quasafen.android.fragment.BaseFragment2;
import com.quasafen.android.fragment.WebViewFragment;
import com.quasafen.android.model.rewards.RewardButton;
import com.quasafen.android.model.rewards.RewardCategory;
import com.quasafen.android.model.rewards.RewardDetail;
import com.quasafen.android.model.rewards.RewardItem;
import com.quasafen.android.net.InitAppRequest;
import com.quasafen.android.net.RequestCallback;
import com.quasafen.android.net.RequestResult;
import com.quasafen.android.net.RewardsRequest;
import com.quasafen.android.net.SweepsRequest;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import timber.log.Timber;

public class RewardsFragment2 extends BaseFragment2 implements RequestCallback<RewardsRequest.RewardsDataSet> {

    private View headerView;
    private View headerContainer;
    private View headerSpace;
    private View signUpTitle;
    private TextView headerText;
    private TextView headerButton;
    private TextView footerText;
    private ListView listView;
    /**
     * Created only when a context exists at view creation; updateHeader returns early while it is
     * null.
     */
    private RewardCategoryAdapter adapter;
    /**
     * The sweepstakes section built by bindSweeps and passed to the adapter with each rewards
     * reply. It keeps its last value, or stays null, when a sweeps reply carries no data.
     */
    private RewardCategory rewardSection;
    /**
     * The parent rewards tab, or null when hosted elsewhere. Header updates return early while it
     * is null.
     */
    private RewardsFragment listener;
    /**
     * URL of the first category button with category id 2, set by extractSurveyUrl. When it is
     * non-null and no earlier header case applies, the survey call to action is shown.
     */
    private String surveyUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment parent = getParentFragment();
        if (parent instanceof RewardsFragment) {
            listener = (RewardsFragment)parent;
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView)inflater.inflate(R.layout.rewards_list_view, container, false);
        if (getContext() != null) {
            adapter = new RewardCategoryAdapter(getContext());
        }

        // The header stays hidden until updateHeader has data to show. Both header and footer are
        // added as non-selectable rows, before setAdapter, which older platform ListView versions
        // require.
        headerView = View.inflate(getActivity(), R.layout.rewards_list_header, null);
        headerSpace = headerView.findViewById(R.id.rewards_header_space);
        headerContainer = headerView.findViewById(R.id.rewards_header_container);
        signUpTitle = headerView.findViewById(R.id.rewards_header_sign_up_title);
        headerText = (TextView)headerView.findViewById(R.id.rewards_header_text);
        headerButton = (TextView)headerView.findViewById(R.id.rewards_header_button);
        headerView.setVisibility(View.GONE);
        listView.addHeaderView(headerView, null, false);

        footerText = (TextView)View.inflate(getActivity(), R.layout.rewards_list_item_footer, null);
        footerText.setText("");
        listView.addFooterView(footerText, null, false);

        listView.setAdapter(adapter);

        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the adapter created in onCreateContentView, so it runs after the view exists.
        registerCallbacks();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start refreshes both data sets. The rewards request is sent from inside the sweeps
        // callback so the adapter gets the new sweepstakes section, and it is sent even when the
        // sweeps reply has no data.
        sendRequest(new SweepsRequest(getDeviceId(), rpApplication().requestSubwayToken()), new RequestCallback<SweepsRequest.SweepsData>() {
            @Override
            public void onRequestFinished(RequestResult<SweepsRequest.SweepsData> result) {
                if (getActivity() == null || getView() == null) return;

                if (result != null && result.getData() != null) {
                    bindSweeps(result.getData());
                }

                sendRequest(new RewardsRequest(getDeviceId(), rpApplication().requestSubwayToken()), RewardsFragment2.this);
            }
        });

        // Marks this screen as current on the activity each time it becomes visible again.
        rpActivity().setCurrentFragmentCode(5);
    }

    /**
     * Wraps the sweeps data as one tier-0 category holding one text detail row and one item. That
     * item carries the sweeps data, which openRewardDetail uses to route it to the sweepstakes
     * screen.
     */
    private void bindSweeps(SweepsRequest.SweepsData data) {
        rewardSection = new RewardCategory();
        rewardSection.setTitle(getString(R.string.sweepstakes));

        List<RewardDetail> tierDetails = new ArrayList<RewardDetail>();
        RewardDetail tierDetail = new RewardDetail();
        tierDetail.setText(getString(R.string.sweeps_reward_tier_item));
        tierDetails.add(tierDetail);
        rewardSection.setDetails(tierDetails);
        rewardSection.setTier(0);

        List<RewardItem> rewards = new ArrayList<RewardItem>();
        RewardItem reward = new RewardItem();
        reward.setName(getString(R.string.sweeps_current_prize_text, data.getCurrentPrize()));
        reward.setSweepsData(data);
        rewards.add(reward);
        rewardSection.setRewards(rewards);

        updateTiers();
    }

    private void updateTiers() {
        if (rewardSection != null) {
            InitAppRequest.InitAppDataSet initAppData = getInitAppData();
            // Mode 1 applies only to a registered user; missing init data counts as unregistered
            // and gives 4. The value is written to the section and to each of its detail rows.
            int modeId = ((initAppData != null && initAppData.isRegistered()) ? 1 : 4);
            rewardSection.setState(modeId);
            List<RewardDetail> details = rewardSection.getDetails();
            if (details != null) {
                for(RewardDetail detail : details) {
                    detail.setType(modeId);
                }
            }
        }
    }

    private void updateHeader() {
        InitAppRequest.InitAppDataSet initAppData = getInitAppData();
        // Returns without showing the header until the init data, context, parent tab and a
        // non-empty adapter are all available.
        if (initAppData == null || getContext() == null || listener == null || adapter == null || adapter.isEmpty()) return;

        signUpTitle.setVisibility(initAppData.isRegistered() ? View.GONE : View.VISIBLE);
        headerSpace.setVisibility(initAppData.isRegistered() ? View.VISIBLE : View.GONE);

        // The branches are checked in order and the first match wins. An unregistered user always
        // sees the register prompt, even when a survey URL exists.
        if (initAppData.isRegistered() == false) {
            headerContainer.setVisibility(View.VISIBLE);
            headerText.setText(Html.fromHtml(getString(R.string.rewards_header_sign_up_text, initAppData.getSignUpBonus(), initAppData.getSignUpPoints())));
            headerButton.setText(R.string.register_now);
            headerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unlock(1);
                }
            });
            // In the unregistered case the points background is hidden and does not follow
            // scrolling.
            detachScrollListener();
            listener.hidePointsBackground();
        }
        else if (!initAppData.hasRewards() || initAppData.getAccountType() == 4) {
            headerContainer.setVisibility(View.VISIBLE);
            headerText.setText(Html.fromHtml(getString(initAppData.hasAdPoints() ? R.string.reward_header_ad_text_no_points : R.string.reward_header_ad_text, initAppData.getPointsValue())));
            headerButton.setText(R.string.connect_email);
            headerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unlock(3);
                }
            });
            attachScrollListener();
            listener.showPointsBackground(false);
        } else if (!initAppData.isAmazonConnected() && initAppData.canConnectAmazon()) {
            headerContainer.setVisibility(View.VISIBLE);
            headerText.setText(Html.fromHtml(getString(initAppData.hasRewardPoints() == false ? R.string.reward_header_amazon_text : R.string.reward_header_amazon_text_no_points, initAppData.getPointsValue())));
            headerButton.setText(R.string.connect_amazon);
            headerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unlock(4);
                }
            });
            attachScrollListener();
            listener.showPointsBackground(false);
        } else if (surveyUrl != null) {
            headerContainer.setVisibility(View.VISIBLE);
            headerText.setText(Html.fromHtml(getString(R.string.reward_header_demo_survey_text, initAppData.getSurveyPoints())));
            headerButton.setText(R.string.take_survey);
            headerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleUnlock(2, surveyUrl);
                }
            });
            attachScrollListener();
            listener.showPointsBackground(false);
        } else {
            headerContainer.setVisibility(View.GONE);
            detachScrollListener();
            listener.showPointsBackground(true);
        }

        headerView.setVisibility(View.VISIBLE);
    }

    private void attachScrollListener() {
        // Each attach replaces the list's previous scroll listener, so repeated updateHeader calls
        // do not stack listeners.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {}

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int scrollItemCount) {
                // A header button top of 0 would divide by zero, so that case, usually before
                // layout, is skipped.
                if (getContext() == null || listener == null || headerButton.getTop() == 0) return;

                // The header's top turns negative as it scrolls up, so the value grows with
                // scrolling. For example, header top -60 and button top 120 give 60 * 100 / 120 =
                // 50.
                int value = -headerView.getTop() * 100 / headerButton.getTop();
                listener.setPointsBackgroundLevel(value);
            }

        });
    }

    private void detachScrollListener() {
        listView.setOnScrollListener(null);
    }

    @Override
    public void onRequestFinished(RequestResult<RewardsRequest.RewardsDataSet> result) {
        try {
            // Replies that arrive after the view is gone, or before init data exists, are dropped
            // without a toast.
            if (getActivity() == null || result.getData() == null || getView() == null || getInitAppData() == null) return;
            RewardsRequest.RewardsDataSet data = result.getData();

            // Runs before updateHeader so the survey branch sees the URL from this reply.
            extractSurveyUrl(data.getRewardCategories());

            // Receives the sweepstakes section from the earlier sweeps reply, or null if none was
            // built.
            adapter.setData(data.getRewardCategories(), rewardSection, getInitAppData().isRegistered());
            updateHeader();
            // Uses the first non-empty disclaimer; with none, the footer text is set to null.
            footerText.setText(firstNonEmpty(data.getRewardDisclaimers()));
        } catch (Exception e) {
            rpActivity().showToast(R.string.unable_to_finish);
        }
    }

    /**
     * The first button with category id 2, scanning categories and their buttons in order,
     * supplies the URL. With no match, or an empty list, the URL is cleared. A null list throws,
     * and onRequestFinished turns that into a toast.
     */
    public void extractSurveyUrl(List<RewardCategory> rewardCategories) {
        for (RewardCategory category : rewardCategories) {
            List<RewardButton> buttons = category.getButtons();
            if (buttons != null) {
                for (RewardButton button : buttons) {
                    if (button.getCategoryId() == 2) {
                        surveyUrl = button.getValue();
                        return;
                    }
                }
            }
        }
        surveyUrl = null;
    }

    /**
     * Null entries and empty strings are skipped; for example ["", "Terms"] gives "Terms". A null
     * list, or one with only empty entries, gives null.
     */
    private String firstNonEmpty(List<String> list) {
        if (list != null) {
            for(String s : list) {
                if (!TextUtils.isEmpty(s)) return s;
            }
        }
        return null;
    }
    private void registerCallbacks() {
        adapter.setOnItemClickListener(new Function1<RewardItem, Unit>() {
            @Override
            public Unit invoke(RewardItem item) {
                // Setting the background level to 100 before opening the detail gives the points
                // background its fully scrolled state.
                if (listener != null) {
                    listener.setPointsBackgroundLevel(100);
                }

                openRewardDetail(item);
                return null;
            }
        });

        adapter.setOnButtonClickListener(new Function2<Integer, String, Unit>() {
            @Override
            public Unit invoke(Integer action, String surveyUrl) {
                // Button taps from category rows go through the same action switch as the header
                // button, with the button's value passed as data.
                handleUnlock(action, surveyUrl);
                return null;
            }
        });
    }

    private void unlock(int action) {
        handleUnlock(action, null);
    }

    private void handleUnlock(int action, String data) {
        // Taps are ignored unless the fragment is resumed, for example during a transition, so an
        // action cannot start twice while the screen changes.
        if (!isResumed()) return;
        Timber.d("Unlock action: " + action);
        // Codes without a case are logged and otherwise ignored.
        switch(action) {
            case 1:
                startRegistration();
                break;

            case 2:
                // demo survey
                openFragmentInContainer(WebViewFragment.newInstance(data, "Demo survey"), true, true, RPActivity.CONTAINER_FULL_SCREEN);
                break;

            case 3:
                showInfoDialog();
                break;

            case 4:
                // The activity is checked because the Intent needs a context.
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), AmazonActivity.class));
                }
                break;

        }
    }

    private void openRewardDetail(RewardItem item) {
        // The detail fragment goes into the parent's child container, so nothing opens without a
        // parent.
        if (getParentFragment() == null) return;

        FragmentManager fragmentManager = getParentFragment().getChildFragmentManager();

        // Sweepstakes items open the other detail screen. Only the rest hide the points
        // button.
        if (item.getSweepsData() != null) {
            Fragment fragment = RewardDetailFragment.Companion.newInstance(item);
            openFragmentInContainer(fragment, true, false, RPActivity.CONTAINER_FULL_SCREEN);
        } else {
            RewardsFragment parentFragment = listener;
            if (parentFragment != null) {
                parentFragment.hidePointsButton();
            }

            RewardDetailFragment2 frag = RewardDetailFragment2.newInstance(item);
            // The list is set as target only while touch exploration is active.
            if (isTouchExploreActive()) {
                frag.setTargetFragment(this, 0);
            }

            // The list is hidden rather than replaced and the transaction is put on the back
            // stack, so Back pops the detail and shows the list again. The detail slides in from
            // the left and out to the right, while the list keeps the wait animation both ways.
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.wait, R.anim.wait, R.anim.slide_out_right)
                .hide(this)
                .add(R.id.fragment_child_container, frag)
                .addToBackStack(frag.getClass().getSimpleName())
                .commit();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Want to ensure child fragments keep moving when parent
        // is transitioning.

        Fragment parent = getParentFragment();

        // Plays the wait animation when exiting while the parent is being removed, on any
        // transition while the parent is detached, or when entering while the parent is not
        // resumed.
        if (parent != null && (
                (!enter && parent.isRemoving() ||
                (parent.isDetached() ||
                (enter  && !parent.isResumed()))))
        ) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.wait);
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public void onRetryRequested(int requestId) {
        super.onRetryRequested(requestId);
        // A retry re-applies the header and tier state from the current init data without waiting
        // for new replies.
        updateHeader();
        updateTiers();
    }

    @Override
    protected boolean isCancelable() {
        return false;
    }

    @Override
    public int getTitleRes() {
        return R.string.rewards;
    }

    /** The host tab (RewardsFragment) shows the title bar above the points banner. */
    @Override
    public boolean isToolbarVisible() {
        return false;
    }
}
