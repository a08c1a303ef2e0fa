package com.zenrerio.selfcare.callback;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Interface for the Api Submit call back.
 */
public interface ApiSubmitCallback {

    /**
     * On submitted success using the given response data.
     *
     * @param jsonObject - the api response object
     */
    void onSubmitSuccess(JSONObject jsonObject);

    /**
     * On submitted failure using the given error details.
     *
     * @param apiError - the api error object
     */
    void onSubmitError(VolleyError apiError);

    /**
     * On submitted network failure using the given error details.
     *
     * @param apiError - the api error object
     */
    void onNetworkError(VolleyError apiError);

    /**
     * On submitted response using the given response data.
     *
     * @param jsonObject - the api response object
     */
    void onSubmitResponse(JSONObject jsonObject);
}
