package com.zenrerio.selfcare.callback;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Interface for the Api Query call back.
 */
public interface ApiQueryCallback {

    /**
     * On query success using the given response data.
     *
     * @param jsonObject - the api response object
     */
    void onQuerySuccess(JSONObject jsonObject);

    /**
     * On query error using the given error details.
     *
     * @param apiError - the api error object
     */
    void onQueryError(VolleyError apiError);
}
