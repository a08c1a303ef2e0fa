package com.zenrerio.selfcare.callback;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Interface for the Api Load call back.
 */
public interface ApiLoadCallback {

    /**
     * On load success using the given response data.
     *
     * @param jsonObject - the api response object
     */
    void onLoadSuccess(JSONObject jsonObject);

    /**
     * On load error using the given error details.
     *
     * @param apiError - the api error object
     */
    void onLoadError(VolleyError apiError);
}
