/*
 * Shows the user's notifications in a swipe-to-refresh list. The list is first filled from the
 * copy cached on the application object. Every onStart and every swipe then fetches the list from
 * the server with the session token, gives the items to the adapter and writes a fresh copy back
 * to that cache. Status requests mark notifications read or remove one. The empty view appears
 * when a load fails or returns no items.
 */
package com.quasafen.android.c;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quasafen.android.R;
import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.fragment.BaseFragment3;
import com.quasafen.android.homepage.HomePageActivity;
import com.quasafen.android.net.NotificationRequest;
import com.quasafen.android.net.NotificationStatusRequest;
import com.quasafen.android.net.RequestCallback;
import com.quasafen.android.net.RequestResult;

import java.util.ArrayList;
import java.util.Arrays;

public class NotificationCenterFragment extends BaseFragment3 {

	private RecyclerView notificationsRecycler;
	private SwipeRefreshLayout refreshLayout;
	private NotificationCenterFragment self;
	private NotificationListAdapter adapter;
	private View emptyView;

	public static NotificationCenterFragment newInstance(boolean unScannedNotificationFound) {
		NotificationCenterFragment fragment = new NotificationCenterFragment();
		Bundle arg = new Bundle();
		fragment.setArguments(arg);
		return fragment;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		self = this;
		View view = inflater.inflate(R.layout.notification_center, container, false);
		bindViews(view);
		initList(view);
		return view;
	}

	/**
	 * Builds the adapter from the cached notifications so rows show before the network load in
	 * onStart finishes; with no cache the adapter gets null instead of an array.
	 */
	void initList(View view) {
		emptyView.setVisibility(View.INVISIBLE);
		NotificationRequest.NotificationDataSet[] unpackedNotificationList;
		if (rpApplication().getNotifications() != null) {
			unpackedNotificationList = new NotificationRequest.NotificationDataSet[rpApplication().getNotifications().size()];
			rpApplication().getNotifications().toArray(unpackedNotificationList);
		} else {
			unpackedNotificationList = null;
		}
		adapter = new NotificationListAdapter(notificationsRecycler, getContext(), unpackedNotificationList, self);
		refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.blue));
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadNotifications();
			}
		});
	}


	@Override
	public void onStart() {
		super.onStart();
		rpActivity().setCurrentFragmentCode(0);
		loadNotifications();
	}

	private void loadNotifications() {
		if(rpApplication() != null){
			String sessionId = rpApplication().requestSubwayToken();
			// Without a session token no request is sent and the refresh control is left as it is.
			if(TextUtils.isEmpty(sessionId)) return;
			// Turning off the swipe gesture keeps a second pull from starting an overlapping load;
			// the callback turns it back on whether or not the request failed.
			refreshLayout.setEnabled(false);
			sendRequest(new NotificationRequest(getDeviceId(), sessionId), new RequestCallback<NotificationRequest.NotificationSet>() {
				@Override
				public void onRequestFinished(RequestResult<NotificationRequest.NotificationSet> result) {
					// The callback can arrive after the fragment has left its activity, so nothing
					// is touched then.
					if(getActivity() != null) {
						if (!result.isError()) {
							adapter.setItems(result.getData().getItems());
							// The cached copy lets the next initList show these items at once.
							rpApplication().setNotifications(new ArrayList(Arrays.asList(result.getData().getItems())));
						}
						// On error getData is never reached, because && stops at isError; an error
						// and an empty list both show the empty view.
						emptyView.setVisibility((!result.isError() && result.getData().getItems().length != 0) ? View.INVISIBLE : View.VISIBLE);
						refreshLayout.setEnabled(true);
						refreshLayout.setRefreshing(false);
					}
				}
			});
		}
	}

	/**
	 * Removes one notification on the server and, only on success, from the application cache; the
	 * adapter itself is not updated here. The loop keeps the last matching index, so with cached
	 * ids 4, 7, 9 and id 7 the entry at index 1 is removed; an id not in the cache changes
	 * nothing.
	 */
	void removeNotification(final int id) {
		sendRequest(new NotificationStatusRequest(getDeviceId(), new Integer[]{id}, 3, rpApplication().requestSubwayToken()), new RequestCallback<NotificationStatusRequest.NotificationStatusDataSet>() {
			@Override
			public void onRequestFinished(RequestResult<NotificationStatusRequest.NotificationStatusDataSet> result) {
				if(!result.isError() && getActivity() != null) {
					int index = -1;
					for (int i = 0; i < rpApplication().getNotifications().size(); i++) {
						if (((NotificationRequest.NotificationDataSet) rpApplication().getNotifications().get(i)).getId() == id) {
							index = i;
						}
					}
					if(index != -1) {
						rpApplication().getNotifications().remove(index);
					}
				}
			}
		});
	}

	void bindViews(View view) {
		emptyView = view.findViewById(R.id.empty);
		notificationsRecycler = (RecyclerView) view.findViewById(R.id.notifications_recycler);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
	}

	public void showEmptyState(){
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Passes markRead as false, so the home-page notification count is not reset.
	 */
	public void markAsRead(Integer id){
		ArrayList<Integer> list = new ArrayList<>();
		list.add(id);
		updateStatus(list, false);
	}

	/**
	 * Sends one status request for all ids with NotificationListAdapter.READ as the status. The
	 * badge count is reset to 0 right away, before the server answers. The home-page count is
	 * reset only in the callback, only when markRead is true, and whatever the result.
	 */
	public void updateStatus(ArrayList<Integer> ids, final boolean markRead){
		Integer[] idArray = new Integer[ids.size()];
		sendRequest(new NotificationStatusRequest(getDeviceId(), ids.toArray(idArray), NotificationListAdapter.READ, rpApplication().requestSubwayToken()), new RequestCallback<NotificationStatusRequest.NotificationStatusDataSet>() {
			@Override
			public void onRequestFinished(RequestResult<NotificationStatusRequest.NotificationStatusDataSet> result) {
				if(markRead) {
					RPActivity activity = rpActivity();
					if (activity instanceof HomePageActivity) {
						((HomePageActivity) activity).setNotificationCount(0);
					}
				}
			}
		});

		if(getInitAppData() != null) getInitAppData().setBadgeCount(0);
	}

	@Override
	public int getTitleRes() {
		return R.string.notification_center;
	}
}
