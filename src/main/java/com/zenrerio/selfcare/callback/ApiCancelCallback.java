package com.zenrerio.selfcare.callback;

import com.android.volley.VolleyError;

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
    void onCancelError(VolleyError apiError);

    /**
     * On cancel failure using the given error details.
     *
     * @param apiError - the api error object
     */
    void onCancelFailure(VolleyError apiError);

    /**
     * On cancel result using the given response data.
     *
     * @param jsonObject - the api response object
     */
    void onCancelResult(JSONObject jsonObject);
}
