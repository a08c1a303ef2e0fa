package com.zenrerio.selfcare.callback;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Interface for the Api Sync call back.
 */
public interface ApiSyncCallback {

    /**
     * On sync success using the given response data.
     *
     * @param jsonObject - the api response object
     */
    void onSyncSuccess(JSONObject jsonObject);

    /**
     * On sync error using the given error details.
     *
     * @param apiError - the api error object
     */
    void onSyncError(VolleyError apiError);

    /**
     * On sync failure using the given error details.
     *
     * @param apiError - the api error object
     */
    void onSyncFailure(VolleyError apiError);

    /**
     * On sync result using the given response data.
     *
     * @param jsonObject - the api response object
     */
    void onSyncResult(JSONObject jsonObject);
}
