/*
 * Shows one reward's name, points, description and image, then runs a confirm-then-redeem flow for
 * it. The reward comes from the fragment arguments, and redemption goes through a confirmation
 * dialog, an optional device-fingerprint step and a RedeemRequest whose reply arrives in
 * onRequestFinished. A successful reply picks a share-promoting or plain result notification using
 * the game and camera flags captured when the views were bound, stores the new point balance and
 * asks the parent rewards tab to refresh its points text.
 */
package com.quasafen.android.rewards;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quasafen.android.R;
import com.quasafen.android.fragment.BaseFragment2;
import com.quasafen.android.fragment.ConfirmDialogFragment;
import com.quasafen.android.fragment.NotificationFragment;
import com.quasafen.android.model.feature.CameraEligibility;
import com.quasafen.android.model.feature.GameResult;
import com.quasafen.android.model.rewards.RewardItem;
import com.quasafen.android.net.ImageLoader;
import com.quasafen.android.net.InitAppRequest;
import com.quasafen.android.net.RedeemRequest;
import com.quasafen.android.net.RequestCallback;
import com.quasafen.android.net.RequestResult;
import com.quasafen.android.net.RewardRedeemRequest;
import com.quasafen.android.util.AdTracker;
import com.quasafen.android.util.CameraHelper;
import com.quasafen.android.util.DeviceFingerprintTask;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class RewardDetailFragment2 extends BaseFragment2 implements RequestCallback {

    /**
     * Parent tab, set only when the parent fragment is a RewardsFragment; stays null otherwise,
     * and then the points text is not refreshed after a redeem.
     */
    private RewardsFragment rewardsFragment;
    /**
     * Captured from the init-app data in bindViews; null when that data was missing, which turns
     * off the share layout and the share-done action.
     */
    private GameResult gameResult;
    private CameraEligibility cameraEligibility;

    /**
     * The item is stored as a Parcelable under the "RewardDetail" key, which getRewardItem reads
     * back, so it survives fragment recreation.
     */
    public static RewardDetailFragment2 newInstance(RewardItem item) {
        RewardDetailFragment2 fragment = new RewardDetailFragment2();
        Bundle arguments = new Bundle();
        arguments.putParcelable("RewardDetail", item);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is guarded so this fragment can also be hosted by a parent that is not the
        // rewards tab.
        Fragment parent = getParentFragment();
        if (parent instanceof RewardsFragment) {
            rewardsFragment = (RewardsFragment)parent;
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rewards_item_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
    }

    private void bindViews(View view) {
        TextView name = view.findViewById(R.id.reward_name);
        TextView points = view.findViewById(R.id.reward_points);
        TextView desc = view.findViewById(R.id.reward_description);
        ImageView image = view.findViewById(R.id.reward_image);
        // Cleared first so no earlier drawable stays visible while the new image loads or when the
        // item has no image URL.
        image.setImageDrawable(null);

        Button redeemButton = view.findViewById(R.id.redeem_button);
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmRedeem();
            }
        });

        final RewardItem item = getRewardItem();
        name.setText(item.getName());
        points.setText(getString(R.string.reward_details_points_x, item.getPoints()));
        points.setContentDescription(getString(R.string.a11y_points_x, item.getPoints()));
        desc.setText(item.getDescription());
        loadImage(item.getImageUrl(), image);

        // Sent on every bind with no callback given here, so its reply is not routed into this
        // fragment's onRequestFinished.
        sendRequest(new RewardRedeemRequest(getDeviceId(), item.getRewardId(), rpApplication().requestSubwayToken()), null);

        InitAppRequest.InitAppDataSet initAppData = getInitAppData();
        if (initAppData != null) {
            gameResult = initAppData.getGameResult();
            cameraEligibility = initAppData.getCameraEligibility();
        }
    }

    /**
     * No progress bar is shown when there is no activity or the URL is empty. Both Picasso
     * callbacks hide it, so a failed load never leaves the spinner running.
     */
    private void loadImage(final String url, final ImageView imageView) {
        if (getActivity() == null || TextUtils.isEmpty(url)) return;
        showProgressBar();
        ImageLoader.with(getActivity(), rpApplication().getImageCache())
            .load(url)
            .into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    hideProgressBar();
                }

                @Override
                public void onError(Exception e) {
                    hideProgressBar();
                }
            });
    }

    /**
     * Redemption only starts from the dialog's confirm button; dismissing the dialog any other way
     * sends nothing.
     */
    public void confirmRedeem(){
        ConfirmDialogFragment confirm = ConfirmDialogFragment.newInstance(R.string.are_you_sure_redeem);
        confirm.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RewardDetailFragment2.this.redeem();
            }
        });
        showDialog2(confirm);
    }

    protected void redeem() {
        // The request helpers and the reward arguments need an attached fragment, so a confirm
        // that arrives after detaching is ignored.
        if (getActivity() == null) return;

        if (getInitAppData() != null && getInitAppData().isRedeemConfirmRequired()) {
            try {
                final RewardDetailFragment2 self = this;
                // The fingerprint is computed asynchronously and the request is only sent from its
                // callback, so the header value is present. The activity is checked again because
                // the fragment may have detached while the task ran.
                new DeviceFingerprintTask(getContext(), new DeviceFingerprintTask.ResultCallback() {
                    @Override
                    public void onResult(String headerValue) {
                        if (getActivity() != null) {
                            sendRequest(new RedeemRequest(getDeviceId(), getRewardItem().getRewardId(),
                                    rpApplication().requestSubwayToken(), headerValue), self);
                        }
                    }
                }).execute();
            } catch (Exception e) {
                // If building or starting the fingerprint task throws, the redeem still goes out,
                // with an empty header value.
                sendRequest(new RedeemRequest(getDeviceId(), getRewardItem().getRewardId(),
                        rpApplication().requestSubwayToken(), ""), this);
            }
        } else {
            // Without the confirm requirement, the three-argument request is used and no
            // fingerprint header is added.
            sendRequest(new RedeemRequest(getDeviceId(), getRewardItem().getRewardId(), rpApplication().requestSubwayToken()), this);
        }
    }

    /**
     * Requires arguments set through newInstance; with none, getArguments returns null and this
     * throws.
     */
    public RewardItem getRewardItem() {
        return getArguments().getParcelable("RewardDetail");
    }

    @Override
    public void onRequestFinished(RequestResult result) {
        if (getActivity() == null) return;

        try {
            Object data = result.getData();
            // A reply with no data is turned into an exception so it ends in the same toast as any
            // other failure.
            if (data == null) {
                throw new IllegalStateException();
            }

            // Replies of any other data type are ignored without a toast.
            if (data instanceof RedeemRequest.RedeemResult) {
                handleRedeemResult(result);
            }
        } catch (Exception e) {
            rpActivity().showToast(R.string.unable_to_finish);
        }
    }

    public void handleRedeemResult(RequestResult<RedeemRequest.RedeemResult> result) {
        if (rpActivity() == null) return;

        try {
            NotificationFragment notification;
            RedeemRequest.RedeemResult redeemResult = result.getData();
            final boolean success = redeemResult.isSuccess();

            // The share layout is used only when all four conditions hold, for example a
            // successful redeem where sharing is both allowed and promoted. In every other case,
            // including failure, the plain result layout is used.
            if (success && gameResult != null && gameResult.isShareAllowed() && gameResult.isSharePromoted()) {
                notification = NotificationFragment.newInstance(
                        R.layout.rewards_redeem_share,
                        true,
                        false,
                        buildTextInitializers(redeemResult, getString(R.string.action_continue)),
                        false);

                // Sharing logs the redeem event before the share sheet opens. gameResult is
                // checked again because the listener runs later.
                notification.setOnShareDoneListener(new NotificationFragment.OnShareDoneListener() {
                    @Override
                    public void onShareDone() {
                        if (gameResult != null) {
                            logRedeemEvent();
                            openShareSheet(gameResult.getShareText(), gameResult.getShareTargets());
                        }
                    }
                });
            } else {
                notification = NotificationFragment.newInstance(
                        R.layout.rewards_redeem_result,
                        true,
                        false,
                        buildTextInitializers(redeemResult),
                        false);
            }

            // Without a fragment manager no notification is shown, but the points are still
            // updated below.
            if (getFragmentManager() != null) {
                notification.show(getFragmentManager(), NotificationFragment.class.getSimpleName());
                // Closing the notification after a successful redeem launches the camera only when
                // the user is eligible and the camera is ready, as checked by isShareEnabled.
                notification.setOnDismissListener(new NotificationFragment.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (success && isShareEnabled()) {
                            CameraHelper.INSTANCE.launch(rpActivity());
                        }
                    }
                });
            }

            if (getInitAppData() != null) {
                // The balance returned by the server replaces the cached points before the parent
                // redraws its points text from it.
                getInitAppData().setPoints(redeemResult.getPoints());
            }
            if (rewardsFragment != null) {
                rewardsFragment.updatePointsText();
            }
        } catch (Exception e) {
            showToastRes(R.string.unable_to_finish);
        }
    }

    ArrayList<NotificationFragment.TextInitializer> buildTextInitializers(RedeemRequest.RedeemResult result) {
        return buildTextInitializers(result, null);
    }

    /**
     * Gives two or three entries: the title (congrats on success, oops otherwise), the server
     * message, and the done-button label only when doneText is non-empty. The one-argument
     * overload passes null, so the plain layout keeps its default button text.
     */
    ArrayList<NotificationFragment.TextInitializer> buildTextInitializers(RedeemRequest.RedeemResult result, String doneText) {

        ArrayList<NotificationFragment.TextInitializer> textInitializers =
                new ArrayList<NotificationFragment.TextInitializer>();

        textInitializers.add(
                new NotificationFragment.TextInitializer(
                        R.id.title, result.isSuccess() ? getString(R.string.congrats) : getString(R.string.oops)));

        textInitializers.add(
                new NotificationFragment.TextInitializer(R.id.message, result.getMessage()));

        if (!TextUtils.isEmpty(doneText)) {
            textInitializers.add(
                    new NotificationFragment.TextInitializer(R.id.done_button, doneText));
        }

        return textInitializers;
    }

    private boolean isShareEnabled() {
        return cameraEligibility != null && cameraEligibility.isEligible() && cameraEligibility.isReady();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Want to ensure child fragments keep moving when parent
        // is transitioning.

        Fragment parent = getParentFragment();

        // Plays the wait animation when this fragment exits while its parent is being removed or
        // is detached, or enters while the parent is not yet resumed. Otherwise the default
        // animation is used.
        if (parent != null && (
                (!enter && (parent.isRemoving() || parent.isDetached()) ||
                (enter  && !parent.isResumed())))
        ) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.wait);
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    private void logRedeemEvent() {
        AdTracker.INSTANCE.trackEvent(this.rpActivity(), 2, 1, 6);
    }

    @Override
    protected boolean isCancelable() {
        return false;
    }

    @Override
    public int getTitleRes() {
        return R.string.rewards;
    }
}
