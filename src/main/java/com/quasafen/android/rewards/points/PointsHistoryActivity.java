package com.quasafen.android.rewards.points;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quasafen.android.R;
import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.databinding.PointsHistoryLayoutBinding;
import com.quasafen.android.model.points.PointItem;
import com.quasafen.android.net.PointsHistoryRequest;
import com.quasafen.android.net.RequestCallback;
import com.quasafen.android.net.RequestResult;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * The user's points history, opened from the rewards tab's points button: the points held now,
 * and the points earned or spent by month, with a filter between the two.
 */
public class PointsHistoryActivity extends RPActivity implements RequestCallback<PointsHistoryRequest.PointsHistoryData> {
    private PointsHistoryAdapter adapter;
    private PointsHistoryLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PointsHistoryLayoutBinding.inflate(getLayoutInflater(), baseLayout.fragmentContainer, true);

        adapter = new PointsHistoryAdapter(this);
        binding.pointsHistoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.pointsHistoryRecycler.setAdapter(adapter);

        binding.pointsEarnedButton.setOnClickListener(v -> showEarned(true));
        binding.pointsDeductedButton.setOnClickListener(v -> showEarned(false));
        showEarned(true);

        startRequest(new PointsHistoryRequest(getPreferences().getDeviceId(), getRPApplication().requestSubwayToken()), this);
    }

    private void showEarned(boolean earned) {
        binding.pointsEarnedButton.setSelected(earned);
        binding.pointsDeductedButton.setSelected(!earned);
        adapter.rebuildItems(earned);
    }

    @Override
    public void onRequestFinished(RequestResult<PointsHistoryRequest.PointsHistoryData> result) {
        PointsHistoryRequest.PointsHistoryData data = result.getData();
        if (data == null) {
            showToast(R.string.unable_to_finish);
            return;
        }
        binding.pointsValueText.setText(
                getString(R.string.points_x, NumberFormat.getIntegerInstance().format(data.getPoints())));
        adapter.setItems(data.getItems() == null ? new ArrayList<PointItem>() : new ArrayList<>(data.getItems()));
    }
}
