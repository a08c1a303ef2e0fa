/*
 * Gson wrapper turning the "data" array into Employee objects; getEmployees returns null when
 * "data" is missing.
 */
package com.zenrerio.selfcare.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmployeeListResponse {
    @SerializedName("data")
    @Expose
    private List<Employee> employees = null;

    public List<Employee> getEmployees() {
        return employees;
    }
}
