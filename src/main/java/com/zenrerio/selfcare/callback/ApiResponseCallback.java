package com.zenrerio.selfcare.callback;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Interface for the Api Response call back.
 */
public interface ApiResponseCallback {

    /**
     * On response success using the given response data.
     *
     * @param jsonObject - the api response object
     */
    void onResponse(JSONObject jsonObject);

    /**
     * On response failure using the given error details.
     *
     * @param apiError - the api error object
     */
    void onFailure(VolleyError apiError);
}
