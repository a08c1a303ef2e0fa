package com.zenrerio.selfcare.callback;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Interface for the Api Refresh call back.
 */
public interface ApiRefreshCallback {

    /**
     * On refresh success using the given response data.
     *
     * @param jsonObject - the api response object
     */
    void onRefreshSuccess(JSONObject jsonObject);

    /**
     * On refresh error using the given error details.
     *
     * @param apiError - the api error object
     */
    void onRefreshError(VolleyError apiError);
}
