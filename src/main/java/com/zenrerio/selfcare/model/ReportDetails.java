/*
 * Mutable summary of a member's policy for a report: member name and id, policy number, plan,
 * start and end dates, status, city and state, all set and read as plain strings.
 */
package com.zenrerio.selfcare.model;

public class ReportDetails {
    private  String memberName = "";
    private  String policyNumber = "";
    private  String planName = "";
    /**
     * Start and end dates are plain strings with no format or ordering check, so an end date
     * before the start is stored as given.
     */
    private  String startDate = "";
    private  String endDate = "";
    private  String status = "";
    private  String memberId = "";
    /**
     * Unlike the seven fields above, city and state have no initializer, so they read back null
     * until set; code formatting them should expect null where the other getters give "".
     */
    private String city;
    private String state;



    public String getMemberName() {
        return memberName;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getPlanName() {
        return planName;
    }


    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }
}
