package com.microblink.internal.services.merchants;

import com.microblink.Cancelable;
import com.microblink.internal.Logger;
import com.microblink.internal.merchant.MerchantDetection;
import com.microblink.internal.merchant.MerchantResult;
import com.microblink.internal.merchant.MerchantResultValidator;
import com.microblink.internal.merchant.MerchantResultValidatorImpl;
import com.microblink.internal.services.lookup.StoreLookupRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class that encapsulates a chain of multiple {@link MerchantDetectionProcess} objects.
 */
public class MerchantLookupProcess implements Cancelable {

    private static final String TAG = "MerchantLookupProcess";

    /**
     * Wrapped as a synchronized list so that chaining and cancelling can touch it from different
     * threads.
     */
    private List<MerchantDetectionProcess> detections;
    private MerchantResultValidator validator;

    public MerchantLookupProcess() {
        this(new MerchantResultValidatorImpl());
    }

    public MerchantLookupProcess(MerchantResultValidator validator) {
        detections = Collections.synchronizedList(new ArrayList<>());
        this.validator = validator;
    }

    /**
     * Runs when the process at index finishes. The listener is called exactly once: on the first
     * valid result, or after the last process. A null result still moves to the next process.
     * Results are keyed by merchant source, so a later result from the same source overwrites an
     * earlier one.
     */
    private void onDetectionComplete(int index, Map<String, MerchantResult> results, Listener listener, StoreLookupRequest request, MerchantDetection result) {
        int newIndex = index + 1;
        try {
            MerchantResult merchantResult = result != null ? result.merchantResult : null;
            if (merchantResult != null) {
                results.put(merchantResult.merchantSource(), merchantResult);
            }
            // When the chain is exhausted, the last result is passed on even if it is invalid or
            // null.
            if (validator.valid(merchantResult) || newIndex == detections.size()) {
                listener.onComplete(request, merchantResult, results);
            } else {
                execute(newIndex, request, listener, results);
            }

        } catch (Exception e) {
            // An exception here is only logged, and the listener is not notified.
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * Enqueues store look-up request that will execute the first query in the collection.
     * <p>
     * If the response is valid, callback will be forwarded to user; otherwise the next call will be made to the
     * next query in the collection, etc.
     * <p>
     * If the response is valid, the lookup will be stopped and listener will be notified immediately; otherwise,
     * the listener will not be notified of results, until all of them are exhausted.
     *
     * @param index      current query index in the collection
     * @param request    request
     * @param listener   callback
     * @param detections the existing look-up result map
     */
    private void execute(int index, StoreLookupRequest request, Listener listener, Map<String, MerchantResult> detections) {
        // At least one process must be chained; with none, get(0) throws.
        MerchantDetectionProcess process = this.detections.get(index);
        process.enqueue(request, result -> onDetectionComplete(
                index,
                detections,
                listener,
                request,
                result
        ));
    }

    @Override
    public void cancel() {
        try {
            for (MerchantDetectionProcess process : this.detections) {
                process.cancel();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * Adds a merchant detection process to the current chain.
     *
     * @param process the process
     * @return this
     */
    public MerchantLookupProcess chain(MerchantDetectionProcess process) {
        detections.add(process);
        return this;
    }

    /**
     * Runs the processes in order on the caller's thread and stops at the first valid result. Null
     * detections are skipped. If no result is valid, an empty detection is returned and the
     * collected map is not attached.
     */
    public MerchantDetection execute(StoreLookupRequest request) {
        MerchantDetection result = new MerchantDetection();
        Map<String, MerchantResult> detections = new HashMap<>();
        for (MerchantDetectionProcess process : this.detections) {
            MerchantDetection detection = process.execute(request);
            if (detection == null) {
                continue;
            }

            MerchantResult merchantResult = detection.merchantResult;
            if (merchantResult != null) {
                detections.put(merchantResult.merchantSource(), merchantResult);
            }
            if (validator.valid(merchantResult)) {
                result.merchantResult = merchantResult;
                result.phoneLookupMap = detections;
                return result;
            }
        }
        return result;
    }


    /**
     * Asynchronous execution of the current chain.
     *
     * @param request  the parameter
     * @param callback Listener
     */
    public void execute(StoreLookupRequest request, Listener callback) {
        // Starts at the first process with a new result map that is shared across the whole chain.
        execute(0, request, callback, new HashMap<>());
    }

    /**
     * Callback for current process.
     */
    public interface Listener {
        void onComplete(StoreLookupRequest parameter, MerchantResult result, Map<String, MerchantResult> detectionResults);
    }
}
