/*
 * Gson wrapper for an "error" object; getError returns null when the response has no "error" key.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("error")
    @Expose
    private ErrorDetails error;

    public ErrorDetails getError() {
        return error;
    }
}
