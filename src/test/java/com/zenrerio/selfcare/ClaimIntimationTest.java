/*
 * Drives both claim intimation screens end to end against the stub server and checks what reaches
 * its "intimation" data. Each test stores a session, starts a screen with the intent extras its
 * caller would pass, fills it through the dialogs that the NETSTATE, NETCITY, InsDetails and
 * GetHospType calls feed, then submits. Saved records are read back from the server data, while
 * refusals are read from the alert or toast the screen shows.
 */
package com.zenrerio.selfcare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrerio.selfcare.activities.ClaimIntimationActivity;
import com.zenrerio.selfcare.activities.ClaimIntimationNew;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Json.s;

/** Issue 11: claim intimation from the home cards and HR search (ClaimIntimationNew) and from an insured member (ClaimIntimationActivity). */
public class ClaimIntimationTest extends ScreenTestBase {

    /**
     * The stub server's list of saved intimations, read fresh on each call so it reflects every
     * SaveClaimIntimation handled so far.
     */
    private JsonArray intimations() {
        return server.data().object("intimation").getAsJsonArray("Intimations");
    }

    /**
     * Formats the current moment with the default locale and time zone, the same way the screens
     * stamp their dates, so expected and stored dates agree.
     */
    private static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Picks a state and a city through NETSTATE and NETCITY with the screen's two buttons. */
    private void chooseStateAndCity(Activity activity, int stateButton, int cityButton, String state, String city) {
        // The city button comes after the state is picked, so the NETCITY answer can depend on the
        // chosen state.
        click(activity, stateButton);
        idleFor("NETSTATE");
        pickInChoiceDialog(state);
        click(activity, cityButton);
        idleFor("NETCITY");
        pickInChoiceDialog(city);
    }

    /** Picks today in the date picker that the field opens. */
    private static void pickToday(Activity activity, int field) {
        click(activity, field);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the date chosen by the positive button is written into the
        // field before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills every free-text field shared by both ClaimIntimationNew tests that submit; state, city
     * and dates are set separately.
     */
    private static void fillHospitalAndContact(Activity activity) {
        type(activity, R.id.hospitalNameEditText, "Lakeview Hospital");
        type(activity, R.id.hospitalAddressEditText, "100 Feet Road, Indiranagar");
        type(activity, R.id.hospitalPhoneEditText, "08041110021");
        type(activity, R.id.estimatedCostEditText, "45000.50");
        type(activity, R.id.contactNumberEditText, "9876500101");
        type(activity, R.id.emailEditText, "asha.rao@example.com");
    }

    @Test
    public void intimationFromTheHomeCardIsStoredAndConfirmed() {
        storeSession("U", "asha", "POL2025000101", "VHC1010000101");
        ClaimIntimationNew activity = start(ClaimIntimationNew.class, new Intent().putExtra("isFromMenu", true));
        // Tapping the patient field fetches the insured members (InsDetails), and picking one
        // fills the card and policy fields from that member.
        click(activity, R.id.patientNameEditText);
        idleFor("InsDetails");
        pickInChoiceDialog("Meera Rao");
        assertEquals("VHC1010000103", text(activity, R.id.idCardNumberEditText));
        assertEquals("POL2025000101", text(activity, R.id.policyNumberEditText));

        // Each required field is filled before submitting, so the request is not stopped by the
        // screen's own checks.
        fillHospitalAndContact(activity);
        chooseStateAndCity(activity, R.id.hospitalStateText, R.id.hospitalCityText, "Karnataka", "Bengaluru");
        pickToday(activity, R.id.admissionDateEditText);
        pickToday(activity, R.id.dischargeDateEditText);
        click(activity, R.id.submitButton);
        idleFor("SaveClaimIntimation");

        JsonObject saved = intimations().get(0).getAsJsonObject();
        // The reference id is issued by the server and shown to the user, so it is read back from
        // the saved record, not predicted.
        assertTrue(s(saved, "ReferenceId").startsWith("CI"));
        assertEquals("Claim intimation saved.\n" + s(saved, "ReferenceId"), alertText());
        assertEquals("Meera Rao", s(saved, "Patient"));
        assertEquals("VHC1010000103", s(saved, "CardNo"));
        // No hospital type is picked on this screen, yet "Network" is stored.
        assertEquals("Network", s(saved, "HospitalType"));
        assertEquals("Bengaluru", s(saved, "HospitalCity"));
        assertEquals(today("dd/MM/yyyy"), s(saved, "AdmissionDate"));
        // The estimated cost keeps its two decimals as typed text, with no rounding or
        // reformatting.
        assertEquals("45000.50", s(saved, "EstimatedAmount"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK on the confirmation alert closes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingFieldsAreFlaggedAndNothingIsSent() {
        // An HR session with an empty card number, so the patient, card and policy come only from
        // the hrsearch extras.
        storeSession("H", "hr.acme", "POL2025000101", "");
        ClaimIntimationNew activity = start(ClaimIntimationNew.class, new Intent().putExtra("From", "hrsearch")
                .putExtra("IdCardNumber", "VHC1010000301").putExtra("PolicyNumber", "POL2025000101")
                .putExtra("PatientName", "Karan Mehta"));
        assertEquals("Karan Mehta", text(activity, R.id.patientNameEditText));

        // Tapping the discharge date before an admission date exists shows a toast rather than a
        // picker.
        click(activity, R.id.dischargeDateEditText);
        assertEquals("Please select admission date first!!!", ShadowToast.getTextOfLatestToast());
        // Five digits are too few, so the phone field gets the phone message rather than "Required
        // !!!".
        type(activity, R.id.contactNumberEditText, "98765");
        click(activity, R.id.submitButton);

        for (int id : new int[]{R.id.hospitalNameLayout, R.id.hospitalStateLayout, R.id.hospitalCityLayout,
                R.id.admissionDateLayout, R.id.estimatedCostLayout, R.id.emailLayout}) {
            // String.valueOf turns the CharSequence error into text, so a missing error would fail
            // as "null" instead of throwing.
            assertEquals("Required !!!", String.valueOf(((TextInputLayout) activity.findViewById(id)).getError()));
        }
        assertEquals("Please enter valid phone number",
                String.valueOf(((TextInputLayout) activity.findViewById(R.id.contactNumberLayout)).getError()));
        // The patient name came from the extras, so that layout carries no error.
        assertNull(((TextInputLayout) activity.findViewById(R.id.patientNameLayout)).getError());
        // Validation stops the submit on the device, so no save request reaches the server.
        assertFalse(server.received().contains("SaveClaimIntimation"));
    }

    @Test
    public void aCardOutsideTheUsersPoliciesIsRefusedWithTheServersMessage() {
        storeSession("H", "hr.acme", "POL2025000101", "");
        // The card's policy differs from the HR session's policy, and the server answers with its
        // own refusal text.
        ClaimIntimationNew activity = start(ClaimIntimationNew.class, new Intent().putExtra("From", "hrsearch")
                .putExtra("IdCardNumber", "VHC2020000102").putExtra("PolicyNumber", "POL2025000202")
                .putExtra("PatientName", "Kamala Rao"));
        fillHospitalAndContact(activity);
        chooseStateAndCity(activity, R.id.hospitalStateText, R.id.hospitalCityText, "Tamil Nadu", "Chennai");
        pickToday(activity, R.id.admissionDateEditText);
        pickToday(activity, R.id.dischargeDateEditText);
        click(activity, R.id.submitButton);
        idleFor("SaveClaimIntimation");

        assertEquals("This policy is not linked to you", alertText());
        // The refused request leaves the server's list empty.
        assertEquals(0, intimations().size());
    }

    /** Opens ClaimIntimationActivity as InsuredDetailsActivity does for a member of the InsDetails list. */
    private ClaimIntimationActivity fromInsuredMember() {
        // A member session whose card differs from the patient's card, so the patient comes only
        // from the extras.
        storeSession("U", "asha", "POL2025000101", "VHC1010000101");
        ClaimIntimationActivity activity = start(ClaimIntimationActivity.class, new Intent()
                .putExtra("PatientName", "Rohan Rao").putExtra("IdCardNumber", "VHC1010000102")
                .putExtra("PolicyNumber", "POL2025000101"));
        assertEquals("Rohan Rao", text(activity, R.id.patientNameTextView));
        // Unlike ClaimIntimationNew, this screen asks for the hospital type, picked from the
        // GetHospType list.
        click(activity, R.id.selectHospitalTypeButton);
        idleFor("GetHospType");
        pickInChoiceDialog("Non-Network");
        chooseStateAndCity(activity, R.id.selectHospitalStateButton, R.id.selectHospitalCityButton, "Maharashtra", "Pune");
        type(activity, R.id.hospitalNameEditText, "Deccan Care Hospital");
        type(activity, R.id.hospitalAddressEditText, "FC Road, Pune");
        type(activity, R.id.hospitalPhoneNoEditText, "02025530001");
        type(activity, R.id.estimatedCostEditText, "18000");
        type(activity, R.id.mobileNoEditText, "9876500101");
        type(activity, R.id.emailIdEditText, "asha.rao@example.com");
        // Everything but the two dates is filled, so each caller decides which dates to submit.
        return activity;
    }

    @Test
    public void intimationForAnInsuredMemberIsStored() {
        ClaimIntimationActivity activity = fromInsuredMember();
        assertEquals("Non-Network", text(activity, R.id.hospitalTypeTextView));
        // These date fields accept typed text, so today's date is typed in the screen's dd/MM/yyyy
        // form instead of picked.
        type(activity, R.id.admissionDateEditText, today("dd/MM/yyyy"));
        type(activity, R.id.expectedDischargeDateEditText, today("dd/MM/yyyy"));
        click(activity, R.id.submitImageButton);
        idleFor("SaveClaimIntimation");

        JsonObject saved = intimations().get(0).getAsJsonObject();
        // This screen confirms with a toast rather than an alert.
        assertEquals("Claim intimation saved.\n" + s(saved, "ReferenceId"), ShadowToast.getTextOfLatestToast());
        assertEquals("Rohan Rao", s(saved, "Patient"));
        assertEquals("Non-Network", s(saved, "HospitalType"));
        assertEquals("Pune", s(saved, "HospitalCity"));
        // The intimation date is stored with an abbreviated month name, unlike the two-digit
        // admission date.
        assertEquals(today("dd/MMM/yyyy"), s(saved, "IntimationDate"));
    }

    @Test
    public void anAdmissionDateTheServerCannotReadIsRefused() {
        ClaimIntimationActivity activity = fromInsuredMember();
        // Free text is not checked on the device; it reaches the server, which refuses it.
        type(activity, R.id.admissionDateEditText, "yesterday");
        type(activity, R.id.expectedDischargeDateEditText, "today");
        click(activity, R.id.submitImageButton);
        idleFor("SaveClaimIntimation");

        assertEquals("Invalid submission.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, intimations().size());
    }
}
