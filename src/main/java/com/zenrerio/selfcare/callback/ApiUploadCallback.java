package com.zenrerio.selfcare.callback;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Interface for the Api Upload call back.
 */
public interface ApiUploadCallback {

    /**
     * On upload success using the given response data.
     *
     * @param jsonObject - the api response object
     */
    void onUploadSuccess(JSONObject jsonObject);

    /**
     * On upload error using the given error details.
     *
     * @param apiError - the api error object
     */
    void onUploadError(VolleyError apiError);

    /**
     * On upload failure using the given error details.
     *
     * @param apiError - the api error object
     */
    void onUploadFailure(VolleyError apiError);

    /**
     * On upload progress using the given progress details.
     *
     * @param response  - the current response object
     * @param isDependent - the flag passed to fetchMemberDetailAll, handed back unchanged
     */
    void onUploadProgress(JSONObject response, boolean isDependent);
}
