/*
 * Queries the ABN lookup endpoint for a business by tax id, either asynchronously or blocking, and
 * parses the reply into ABNResponse. Both paths cut the JSON out of its callback(...) wrapper,
 * taking the text between the first '(' and the last ')', then parse it with Gson. Each created
 * Call goes into a shared list so cancel() can stop them through ServiceUtils. HTTP errors,
 * network failures, unparsable bodies and thrown exceptions all yield the shared EMPTY instance
 * rather than null. The exception is a cancelled asynchronous call, which delivers nothing.
 */
package com.microblink.internal.services.abn;

import com.google.gson.Gson;
import com.microblink.OnCompleteListener;
import com.microblink.internal.Logger;
import com.microblink.internal.ServiceUtils;
import com.microblink.internal.Utility;
import com.microblink.internal.services.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ABNServiceImpl implements ABNLookupService {

    private static final String TAG = "ABNServiceImpl";

    /**
     * The callback=callback parameter makes the server wrap its JSON in callback(...), which is
     * why bodies are sliced between parentheses before parsing.
     */
    private static final String ABN_HOST_API = "https://abn.business.gov.au/json/AbnDetails.aspx?callback=callback";

    /**
     * Every call made by this instance is added, and none is removed in this class, so cancel()
     * covers all of them, finished or not.
     */
    private  List<Call> calls = new ArrayList<>();

    /**
     * Shared by every failed lookup, so any change to it would be seen by all of them.
     */
    private static final ABNResponse EMPTY = new ABNResponse();

    @Override
    public void  cancel(){
        ServiceUtils.cancel(calls);
    }

    @Override
    public void enqueue(String apiKey, String taxId, final OnCompleteListener<ABNResponse> callback) {
        try{
            // The tax id goes in as abn and the key as guid, as in execute.
            Call<String> request = ServiceGenerator.createService(ABNApiService.class).fetchBusiness(ABN_HOST_API, taxId, apiKey);
            calls.add(request);
            request.enqueue(new Callback<String>() {
                @Override public void onResponse(Call<String> call, final Response<String> response) {
                    if (response.isSuccessful()){
                        try{
                            final String body = response.body();
                            ABNResponse data = null;
                            if (!Utility.isNullOrEmpty(body)){
                                try{
                                    // For a body callback({"x":1}) the slice keeps {"x":1}. With
                                    // no parentheses, indexOf gives -1 so the start becomes 0, and
                                    // lastIndexOf gives -1, which makes substring throw and leaves
                                    // data null.
                                    String subBody = body.substring(body.indexOf("(") + 1, body.lastIndexOf(")"));
                                    data = new Gson().fromJson(subBody, ABNResponse.class);
                                } catch (Exception e){
                                    Logger.e(TAG, e.toString());
                                }

                            }
                            // A null Gson result, such as one from an empty slice, also becomes
                            // EMPTY.
                            callback.onComplete(data != null ? data : EMPTY);
                        } catch (Exception e){
                            Logger.e(ABNServiceImpl.class, e.toString());
                        }
                    } else {
                        Logger.e(TAG, ServiceUtils.errorMessage(response.errorBody()));
                        callback.onComplete(EMPTY);
                    }
                }
                @Override public void onFailure(Call<String> call, Throwable t) {
                    // Cancelled calls arrive through onFailure, and returning here means a
                    // cancel() leaves the callback uncalled.
                    if (call.isCanceled()){
                        return;
                    }
                    Logger.e(TAG, t.toString());

                    callback.onComplete(EMPTY);
                }
            });
        } catch (Exception e){
            Logger.e(TAG, e.toString());
            callback.onComplete(EMPTY);
        }
    }

    @Override
    public ABNResponse execute(String apiKey, String taxId) {
        try{
            final Call<String> request = ServiceGenerator.createService(ABNApiService.class).fetchBusiness(ABN_HOST_API, taxId, apiKey);
            calls.add(request);
            // Blocks the calling thread until the response arrives or the call fails.
            final Response<String> response = request.execute();
            if (response.isSuccessful()){
                final String body = response.body();
                ABNResponse data = null;
                if (!Utility.isNullOrEmpty(body)){
                    try{
                        String subBody = body.substring(body.indexOf("(") + 1, body.lastIndexOf(")"));
                        data = new Gson().fromJson(subBody, ABNResponse.class);
                    } catch (Exception e){
                        Logger.e(TAG, e.toString());
                    }

                }
                return data != null ? data : EMPTY;
            } else{
                Logger.e(TAG, ServiceUtils.errorMessage(response.errorBody()));
                return EMPTY;
            }
        } catch (Exception e){
            Logger.e(TAG, e.toString());
            return EMPTY;
        }

    }

}
