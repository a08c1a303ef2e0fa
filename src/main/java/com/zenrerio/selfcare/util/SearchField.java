/*
 * Tags for the fields a search or picker can target; the constants carry no data, so each is known
 * only by its exact name.
 */
package com.zenrerio.selfcare.util;

public enum SearchField {

    PatientName,
    Type,
    State,
    City,
    AccountType,
    BankName,
    Patient,
    Claimtypedata,
    DocumentType,
    Provider,
    NetworkType,
    membername,
    queryCategoryData,
    queryRelatedDate,
    viewDocumentsList,
    medicaldropdown,
    hrSearchType
}
