package com.zenrerio.selfcare.callback;

import c.a.a.s;

import org.json.JSONObject;

/**
 * Interface for the Api Cancel call back.
 */
public interface ApiCancelCallback {

    /**
     * On cancel success using the given response data.
     *
     * @param jsonObject - the api response object
     */
    void onCancelSuccess(JSONObject jsonObject);

    /**
     * On cancel error using the given error details.
     *
     * @param apiError - the api error object
     */
    void onCancelError(s apiError);

    /**
     * On cancel failure using the given error details.
     *
     * @param apiError - the api error object
     */
    void onCancelFailure(s apiError);

    /**
     * On cancel result using the given response data.
     *
     * @param jsonObject - the api response object
     */
    void onCancelResult(JSONObject jsonObject);
}
