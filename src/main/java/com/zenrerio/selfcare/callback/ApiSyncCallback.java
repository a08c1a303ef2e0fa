package com.zenrerio.selfcare.callback;

import c.a.a.s;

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
    void onSyncError(s apiError);

    /**
     * On sync failure using the given error details.
     *
     * @param apiError - the api error object
     */
    void onSyncFailure(s apiError);

    /**
     * On sync result using the given response data.
     *
     * @param jsonObject - the api response object
     */
    void onSyncResult(JSONObject jsonObject);
}
