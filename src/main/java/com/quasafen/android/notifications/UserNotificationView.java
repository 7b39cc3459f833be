/*
 * A card view for one UserNotification that inflates a three-row layout into itself and fills the
 * rows from the title, the formatted date and the message. setUserNotification stores the
 * notification and rebinds at once, so one view can be reused. Binding also extracts the first
 * link and restarts or stops the background blink. That link is the state onClick reads later, to
 * route a tap to the link callback or the item callback.
 */
package com.quasafen.android.notifications;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasafen.android.R;
import com.quasafen.android.model.UserNotification;
import com.quasafen.android.util.NotificationTextFormatter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserNotificationView extends FrameLayout implements View.OnClickListener {

    public interface OnLinkClickListener {
        void onLinkClicked(String url, String notificationId);
    }

    public UserNotificationView(Context context) {
        super(context, null);
        initViews();
    }

    private UserNotification userNotification;

    public UserNotification getUserNotification() {
        return userNotification;
    }

    public void setUserNotification(UserNotification userNotification) {
        this.userNotification = userNotification;
        bindNotification();
    }

    private OnLinkClickListener linkClickListener;

    public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        this.linkClickListener = onLinkClickListener;
    }

    private OnClickListener itemClickListener;

    public void setOnItemClickListener(OnClickListener clickListener) {
        itemClickListener = clickListener;
    }

    private View itemView;
    private ImageView icon;
    private TextView firstRow;
    private TextView secondRow;
    private TextView thirdRow;
    private String linkUrl;

    private void initViews() {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.user_notification_view_background));
        // Inflated with no root and then added by hand, so the findViewById calls below find the
        // rows in this new child.
        itemView = View.inflate(getContext(), R.layout.user_notification_list_item, /* root = */null);
        addView(itemView);
        icon = (ImageView) findViewById(R.id.icon);
        firstRow = (TextView) findViewById(R.id.row1);
        secondRow = (TextView) findViewById(R.id.row2);
        thirdRow = (TextView) findViewById(R.id.row3);
        // The whole card listens to its own taps, and onClick picks the callback.
        setOnClickListener(this);
    }

    void bindNotification() {
        firstRow.setText(userNotification.getTitle());
        secondRow.setText(NotificationTextFormatter.format(getContext(), userNotification.getDate()));

        // The first link in the message is remembered for clicks and removed from the shown text
        String text = userNotification.getMessage();
        Matcher m = Pattern.compile("(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]", Pattern.DOTALL).matcher(text);
        // Reset so that a reused view bound to a message without a link does not keep the previous
        // link.
        linkUrl = null;
        while (m.find()) {
            linkUrl = m.group();
            break;
        }
        if (linkUrl != null) {
            // String.replace removes every occurrence of that URL, not only the first.
            text = text.replace(linkUrl, "");
        }
        thirdRow.setText(text);

        int level = userNotification.getType();
        icon.getDrawable().setLevel(level);
        itemView.getBackground().setLevel(level);

        setBlinking(userNotification.shouldBlink());
    }

    private AnimatorSet blinkAnimator;

    void setBlinking(boolean shouldBlink) {
        // Any running blink is cancelled first, so rebinding never leaves two animators on the
        // same background.
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
            blinkAnimator = null;
        }
        if (shouldBlink) {
            blinkAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.user_notification_blink);
            blinkAnimator.setTarget(itemView.getBackground());
            blinkAnimator.start();
        }
    }

    @Override
    public void onClick(View v) {
        // When the message has a link and a link listener is set, it gets the tap, and the item
        // listener is not called.
        if (linkUrl != null && linkClickListener != null) {
            linkClickListener.onLinkClicked(linkUrl, userNotification.getId());
        } else if (itemClickListener != null) {
            itemClickListener.onClick(this);
        }
    }
}
