package com.zenrerio.selfcare.model.dto;

/**
 * Declares no fields, so Gson keeps none of the parsed error's contents.
 */
public class ErrorDetails {
}
