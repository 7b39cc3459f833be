package com.quasafen.android.receipts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.R;
import com.quasafen.android.databinding.ReceiptPreviewBinding;
import com.quasafen.android.fragment.BaseFragment2;
import com.quasafen.android.widget.TouchImageView;
import com.squareup.picasso.Picasso;
import com.quasafen.android.net.ImageLoader;

import java.io.File;

/**
 * One receipt on screen: its image (a local file, else the image URL) that can be zoomed, the
 * e-receipt ribbon, the submission date and note, the issues the check found (one per line of the
 * status message), and for a receipt that can be resubmitted the button that opens the
 * resubmission form.
 */
public class PreviewFragment extends BaseFragment2 {
    private static final String RECEIPT_ID = "RECEIPT_ID";
    private static final String STATUS = "STATUS";
    private static final String IMAGE_URL = "IMAGE_URL";
    private static final String E_RECEIPT = "E_RECEIPT";
    private static final String CAN_RESUBMIT = "CAN_RESUBMIT";
    private static final String IMAGE_COUNT = "IMAGE_COUNT";
    private static final String SUBMISSION_DATE = "SUBMISSION_DATE";
    private static final String NOTE = "NOTE";
    private static final String ISSUES = "ISSUES";
    private static final String FILE_PATH = "FILE_PATH";

    private ReceiptPreviewBinding binding;

    public static PreviewFragment newInstance(int receiptId, int status, String imageUrl, boolean isEReceipt, boolean canResubmit,
                                              int imageCount, String submissionDate, String note, String issues, String filePath) {
        Bundle args = new Bundle();
        args.putInt(RECEIPT_ID, receiptId);
        args.putInt(STATUS, status);
        args.putString(IMAGE_URL, imageUrl);
        args.putBoolean(E_RECEIPT, isEReceipt);
        args.putBoolean(CAN_RESUBMIT, canResubmit);
        args.putInt(IMAGE_COUNT, imageCount);
        args.putString(SUBMISSION_DATE, submissionDate);
        args.putString(NOTE, note);
        args.putString(ISSUES, issues);
        args.putString(FILE_PATH, filePath);
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTitleRes() {
        return R.string.receipt_preview_title;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ReceiptPreviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();

        binding.eReceiptRibbon.setVisibility(args.getBoolean(E_RECEIPT) ? View.VISIBLE : View.GONE);
        binding.ocrJson.setVisibility(View.GONE);

        TouchImageView image = new TouchImageView(requireContext());
        image.setContentDescription(getString(R.string.receipt_preview_image));
        binding.fragmentChildContainer.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String filePath = args.getString(FILE_PATH);
        String imageUrl = args.getString(IMAGE_URL);
        Picasso picasso = ImageLoader.with(requireContext(), rpApplication().getImageCache());
        if (!TextUtils.isEmpty(filePath)) {
            picasso.load(new File(filePath)).into(image);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            picasso.load(imageUrl).placeholder(R.drawable.ic_receipt_empty).into(image);
        }

        String issues = args.getString(ISSUES);
        boolean hasIssues = !TextUtils.isEmpty(issues);
        binding.infoImage.setVisibility(hasIssues ? View.VISIBLE : View.GONE);
        binding.receiptIssueContainer.setVisibility(hasIssues ? View.VISIBLE : View.GONE);
        if (hasIssues) {
            for (String issue : issues.split("\n")) {
                TextView line = new TextView(requireContext());
                line.setText(issue.trim());
                binding.receiptIssueContainer.addView(line);
            }
        }

        final int receiptId = args.getInt(RECEIPT_ID);
        binding.resubmitButton.setVisibility(args.getBoolean(CAN_RESUBMIT) ? View.VISIBLE : View.GONE);
        binding.resubmitButton.setOnClickListener(v -> openFragmentInContainer(ReceiptResubmitFragment.Companion.newInstance(receiptId), true, true, RPActivity.CONTAINER_DEFAULT));

        String date = args.getString(SUBMISSION_DATE);
        String note = args.getString(NOTE);
        binding.submissionDateText.setText(date == null ? null : getString(R.string.receipt_preview_submitted, date));
        binding.submissionDateText.setVisibility(date == null ? View.GONE : View.VISIBLE);
        binding.submissionNoteText.setText(note);
        binding.submissionNoteText.setVisibility(TextUtils.isEmpty(note) ? View.GONE : View.VISIBLE);
        binding.submissionContainer.setVisibility(date == null && TextUtils.isEmpty(note) ? View.GONE : View.VISIBLE);
    }
}
