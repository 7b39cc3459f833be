package com.quasafen.android.c;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasafen.android.R;
import com.quasafen.android.databinding.NotificationCenterDetailsBinding;
import com.quasafen.android.model.UserNotification;
import com.quasafen.android.net.NotificationRequest;
import com.quasafen.android.notifications.UserNotificationView;
import com.quasafen.android.util.NotificationTextFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The notification center's rows, one UserNotificationView each; it attaches itself to the list.
 * Tapping a row shows the message in full, tapping one with a link opens the link; either marks it
 * read. The last unread one read clears the home page's count. Swiping a row away deletes it.
 */
class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.Holder> {
    /** The service's read status of a message not read yet (2 = read). */
    static final int UNREAD = 1;
    static final int READ = 2;

    private final Context context;
    private final NotificationCenterFragment fragment;
    private final List<NotificationRequest.NotificationDataSet> items = new ArrayList<>();
    // Ids read here; the service's status of a listed message may still say unread.
    private final Set<Integer> readIds = new HashSet<>();

    static class Holder extends RecyclerView.ViewHolder {
        Holder(UserNotificationView view) {
            super(view);
        }
    }

    NotificationListAdapter(RecyclerView recycler, Context context, NotificationRequest.NotificationDataSet[] items,
                            NotificationCenterFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        setItems(items);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(this);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                remove(holder.getAdapterPosition());
            }
        }).attachToRecyclerView(recycler);
    }

    /** A null array shows no rows. */
    void setItems(NotificationRequest.NotificationDataSet[] items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(Arrays.asList(items));
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserNotificationView view = new UserNotificationView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final NotificationRequest.NotificationDataSet item = items.get(position);
        UserNotificationView view = (UserNotificationView) holder.itemView;
        boolean unread = isUnread(item);
        view.setUserNotification(new UserNotification(String.valueOf(item.getId()), item.getTitle(), item.getMessage(),
                item.getDate(), unread ? UNREAD : READ, unread));
        view.setOnItemClickListener(v -> {
            showDetails(item);
            markRead(item);
        });
        view.setOnLinkClickListener((url, notificationId) -> {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            markRead(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    boolean isUnread(NotificationRequest.NotificationDataSet item) {
        return item.getReadStatus() == UNREAD && !readIds.contains(item.getId());
    }

    /**
     * Sends the read status of an unread message; when no unread one is left, the request also
     * resets the home page's count.
     */
    void markRead(NotificationRequest.NotificationDataSet item) {
        if (!isUnread(item)) {
            return;
        }
        readIds.add(item.getId());
        notifyItemChanged(items.indexOf(item));
        boolean lastUnread = true;
        for (NotificationRequest.NotificationDataSet other : items) {
            lastUnread &= !isUnread(other);
        }
        if (lastUnread) {
            fragment.updateStatus(new ArrayList<>(Collections.singletonList(item.getId())), true);
        } else {
            fragment.markAsRead(item.getId());
        }
    }

    void showDetails(NotificationRequest.NotificationDataSet item) {
        NotificationCenterDetailsBinding details = NotificationCenterDetailsBinding.inflate(LayoutInflater.from(context));
        details.notificationTitle.setText(item.getTitle());
        details.notificationTimestamp.setText(NotificationTextFormatter.format(context, item.getDate()));
        details.notificationContent.setText(item.getMessage());
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(details.getRoot()).create();
        details.continueButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** Deletes the message on the service; the list shows its empty state after the last one. */
    void remove(int position) {
        NotificationRequest.NotificationDataSet item = items.remove(position);
        notifyItemRemoved(position);
        fragment.removeNotification(item.getId());
        if (items.isEmpty()) {
            fragment.showEmptyState();
        }
    }
}
