package com.zenrerio.selfcare.callback;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Interface for the Api Save call back.
 */
public interface ApiSaveCallback {

    /**
     * On save success using the given response data.
     *
     * @param jsonObject - the api response object
     */
    void onSaveSuccess(JSONObject jsonObject);

    /**
     * On save error using the given error details.
     *
     * @param apiError - the api error object
     */
    void onSaveError(VolleyError apiError);
}
