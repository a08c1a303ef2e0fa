package com.zenrerio.selfcare.callback;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Interface for the Api Fetch call back.
 */
public interface ApiFetchCallback {

    /**
     * On fetched success using the given response data.
     *
     * @param jsonObject - the api response object
     */
    void onFetchSuccess(JSONObject jsonObject);

    /**
     * On fetched failure using the given error details.
     *
     * @param apiError - the api error object
     */
    void onFetchError(VolleyError apiError);
}
