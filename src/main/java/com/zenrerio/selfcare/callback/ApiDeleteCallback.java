package com.zenrerio.selfcare.callback;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Callback pair for the states-name request (ApiClient.fetchStatesName); an implementation is
 * expected to handle both the success and the error outcome.
 */
public interface ApiDeleteCallback {

    /**
     * On delete success using the given response data.
     *
     * @param jsonObject - the api response object
     */
    void onDeleteSuccess(JSONObject jsonObject);

    /**
     * On delete error using the given error details.
     *
     * @param apiError - the api error object
     */
    void onDeleteError(VolleyError apiError);
}
