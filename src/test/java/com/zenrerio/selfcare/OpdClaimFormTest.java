/*
 * Drives OpdFormActivity under Robolectric through its three stepper pages against the stub
 * server. It checks what each page shows, which errors and toasts hold it back, and what lands in
 * the saved draft and in the submitted claim. The @Before method signs in as asha before each
 * test. open builds the activity and keeps its controller so a test can recreate it later. stepOne
 * and stepTwo each fill one page and call next, so they must run in that order before the
 * checklist page is reached. Most screen access goes through helpers imported from ClaimFormTest
 * and the ScreenTestBase superclass.
 */
package com.zenrerio.selfcare;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrerio.selfcare.activities.HomeActivityNew;
import com.zenrerio.selfcare.activities.OpdFormActivity;
import com.zenrerio.selfcare.activities.PreviewDocumentsactivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import stubserver.Data;

import static com.zenrerio.selfcare.ClaimFormTest.addBill;
import static com.zenrerio.selfcare.ClaimFormTest.alertMessage;
import static com.zenrerio.selfcare.ClaimFormTest.allowFilePicking;
import static com.zenrerio.selfcare.ClaimFormTest.answerPicker;
import static com.zenrerio.selfcare.ClaimFormTest.app;
import static com.zenrerio.selfcare.ClaimFormTest.choose;
import static com.zenrerio.selfcare.ClaimFormTest.delivered;
import static com.zenrerio.selfcare.ClaimFormTest.draft;
import static com.zenrerio.selfcare.ClaimFormTest.error;
import static com.zenrerio.selfcare.ClaimFormTest.get;
import static com.zenrerio.selfcare.ClaimFormTest.items;
import static com.zenrerio.selfcare.ClaimFormTest.login;
import static com.zenrerio.selfcare.ClaimFormTest.millis;
import static com.zenrerio.selfcare.ClaimFormTest.next;
import static com.zenrerio.selfcare.ClaimFormTest.page;
import static com.zenrerio.selfcare.ClaimFormTest.pickDate;
import static com.zenrerio.selfcare.ClaimFormTest.put;
import static com.zenrerio.selfcare.ClaimFormTest.row;
import static com.zenrerio.selfcare.ClaimFormTest.rows;
import static com.zenrerio.selfcare.ClaimFormTest.stepper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Json.a;
import static stubserver.Json.o;
import static stubserver.Json.obj;
import static stubserver.Json.s;

/** The three-step OPD claim form (OpdFormActivity), step by step as a member fills it. */
public class OpdClaimFormTest extends ScreenTestBase {

    /**
     * Runs before every test: logs the stub user asha in, calls allowFilePicking so answerPicker
     * can supply files, and calls ClaimFormTest.countAnswers, so each test starts already signed
     * in.
     */
    @Before
    public void member() throws Exception {
        login(server, "asha");
        allowFilePicking();
        ClaimFormTest.countAnswers();
    }

    /**
     * Stays null until open runs; the submission test needs it afterwards to call recreate and to
     * reach the rebuilt activity through get.
     */
    private ActivityController<OpdFormActivity> controller;

    /**
     * Runs the activity through setup with the given intent, which is null in most tests, then
     * waits until page 0's employee name is filled, so callers can read or fill step 1 without
     * racing the employee record's load.
     */
    private OpdFormActivity open(Intent intent) {
        controller = Robolectric.buildActivity(OpdFormActivity.class, intent).setup();
        OpdFormActivity activity = controller.get();
        idleUntil(() -> !text(page(activity, 0), R.id.et_employeeName).isEmpty());
        return activity;
    }

    /** Step 1: what the employee record doesn't give, the scheme, the visit date and the patient. */
    private void stepOne(OpdFormActivity activity) {
        View step = page(activity, 0);
        put(step, R.id.et_claimOpd, "OPD");
        put(step, R.id.et_natureOfDisease, "Viral fever");
        tap(step, R.id.et_medicalScheme);
        choose(picker(activity), "No");
        tap(step, R.id.et_dateOFVisit);
        // The first test shows this call saved as 05/09/2025, so pickDate takes year, then a
        // 1-based month, then day.
        pickDate(2025, 9, 5);
        tap(step, R.id.et_patientName);
        choose(picker(activity), "Meera Rao");
        next(activity);
    }

    /** Step 2: a bill and the two mandatory documents. */
    private void stepTwo(OpdFormActivity activity) throws Exception {
        View step = page(activity, 1);
        // Step 2 has one row per document type from the stub's claim form data; the wait covers
        // their loading before any row button is tapped.
        idleUntil(() -> rows(step, R.id.main) == 3);
        // Row 0 takes the bill and the receipt, row 1 the Doctor Prescription; without both, next
        // stays on step 2 with a toast, as the second test shows.
        tap(row(step, R.id.main, 0), R.id.ButtonnewAddBill);
        addBill("OPD-7", "1800");
        tap(row(step, R.id.main, 0), R.id.ButtonnewAttachDocument);
        answerPicker(activity, "receipt.pdf");
        tap(row(step, R.id.main, 1), R.id.ButtonnewAttachDocument);
        answerPicker(activity, "prescription.pdf");
        next(activity);
    }

    // ---- job 1: patient and treatment ----

    @Test
    public void homeOpensTheFormAndStepOneSavesPatientAndVisit() {
        // Opens the form as a member would: the policy-details card shows a picker whose item at
        // index 1 starts OpdFormActivity, and nextStarted hands that intent to open.
        HomeActivityNew home = start(HomeActivityNew.class, null);
        click(home, R.id.cv_view_policy_details);
        shadowOf(picker(home)).clickOnItem(1);
        OpdFormActivity activity = open(nextStarted(home));
        View step = page(activity, 0);
        // These three fields are filled from the employee record, not typed in.
        assertEquals("Asha Rao", text(step, R.id.et_employeeName));
        assertEquals("ACM001", text(step, R.id.et_employeeCode));
        assertEquals("Bengaluru", text(step, R.id.et_location));
        put(step, R.id.et_claimOpd, "OPD");
        // Only the claim type is set, so next must stop on the nature-of-disease error, and no
        // draft is stored under opd_claim_form_request yet.
        next(activity);
        assertEquals("Please Fill Nature Of Disease/Accident", error(step, R.id.til_natureOfDisease));
        assertNull(draft("opd_claim_form_request"));

        put(step, R.id.et_natureOfDisease, "Viral fever");
        tap(step, R.id.et_medicalScheme);
        choose(picker(activity), "No");
        tap(step, R.id.et_dateOFVisit);
        DatePickerDialog visit = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The visit date dialog has a lower bound, checked here before a date inside it is chosen.
        assertEquals(millis(2025, 4, 1), visit.getDatePicker().getMinDate());
        pickDate(2025, 9, 5);
        tap(step, R.id.et_patientName);
        AlertDialog members = picker(activity);
        // The patient picker lists the family in this order; choosing Meera fills the age field as
        // Data.age of her birth date followed by --DAUGHTER.
        assertEquals(List.of("Asha Rao", "Rohan Rao", "Meera Rao"), items(members));
        choose(members, "Meera Rao");
        assertEquals(Data.age("21/06/2015") + "--DAUGHTER", text(step, R.id.et_ageWithRealtionship));
        next(activity);

        // Position 1 is the second page, so step 1 passed. The draft now holds the patient's card
        // number and member code, and the visit date is stored twice, as dateOfVisit and as
        // AdmissionDate.
        assertEquals(1, stepper(activity).getCurrentStepPosition());
        JsonObject draft = draft("opd_claim_form_request");
        assertEquals("Meera Rao", s(draft, "PatientName"));
        assertEquals("VHC1010000103", s(draft, "PatientCardNumber"));
        assertEquals("ACM001-03", s(draft, "MemberCode"));
        assertEquals("05/09/2025", s(draft, "dateOfVisit"));
        assertEquals("05/09/2025", s(draft, "AdmissionDate"));
        assertEquals("Viral fever", s(draft, "natureOfDisease"));
        assertEquals("No", s(draft, "underMedicalScheme"));
    }

    // ---- job 2: bills and documents ----

    @Test
    public void stepTwoListsBillsAndFilesAndThePreviewRemovesThem() throws Exception {
        OpdFormActivity activity = open(null);
        stepOne(activity);
        View step = page(activity, 1);
        idleUntil(() -> rows(step, R.id.main) == 3);
        // Row 1 is the Doctor Prescription type; pressing next with nothing added fails with the
        // mandatory-document toast.
        assertEquals("Doctor Prescription", text(row(step, R.id.main, 1), R.id.tvnewDocumentType));
        next(activity);
        assertEquals("Please fill mandatory document details", ShadowToast.getTextOfLatestToast());

        // The bill header stays hidden until a bill exists.
        assertEquals(View.GONE, step.findViewById(R.id.header_detail_bills).getVisibility());
        tap(row(step, R.id.main, 0), R.id.ButtonnewAddBill);
        addBill("OPD-7", "1800");
        assertEquals(View.VISIBLE, step.findViewById(R.id.header_detail_bills).getVisibility());
        tap(row(step, R.id.main, 0), R.id.ButtonnewAttachDocument);
        answerPicker(activity, "receipt.pdf");
        // Row 0's count text gives bills, then documents; one bill plus receipt.pdf reads 1 Bills
        // Added,1 Document attached.
        assertEquals("1 Bills Added,1 Document attached", text(row(step, R.id.main, 0), R.id.tvDocumentsAttached));

        tap(row(step, R.id.main, 0), R.id.ButtonnewPreview);
        // The preview is started from the intent Preview sent, passed through delivered, so the
        // test runs that screen itself.
        PreviewDocumentsactivity preview = start(PreviewDocumentsactivity.class, delivered(nextStarted(activity)));
        View screen = preview.getWindow().getDecorView();
        assertEquals("OPD-7", text(row(screen, R.id.rv_detailofbills, 0), R.id.tv_bill_number));
        assertEquals("receipt.pdf", text(row(screen, R.id.rv_document_list, 0), R.id.tv_file_name));
        // Deleting the only bill empties the preview's bill list; after finish, row 0 on step 2
        // counts 0 bills but keeps the document.
        tap(row(screen, R.id.rv_detailofbills, 0), R.id.img_btn_delete);
        assertEquals(0, rows(screen, R.id.rv_detailofbills));
        preview.finish();

        assertEquals("0 Bills Added,1 Document attached", text(row(step, R.id.main, 0), R.id.tvDocumentsAttached));
        // Clearing earlier toasts makes showedToast see only what this next raises.
        ShadowToast.reset();
        next(activity);
        assertTrue(ShadowToast.showedToast("Please fill bill details"));
        // Without a bill, next stays on position 1.
        assertEquals(1, stepper(activity).getCurrentStepPosition());

        tap(row(step, R.id.main, 0), R.id.ButtonnewAddBill);
        addBill("OPD-8", "1250");
        next(activity);
        // A new bill clears that check, and the missing prescription becomes the next blocker.
        assertEquals("Please attach Doctor Prescription", ShadowToast.getTextOfLatestToast());
        tap(row(step, R.id.main, 1), R.id.ButtonnewAttachDocument);
        answerPicker(activity, "prescription.pdf");
        // A file browsed at the top, with no document type chosen, is not of the type last attached through a row.
        tap(step, R.id.btn_browse);
        answerPicker(activity, "scan.pdf");
        next(activity);

        // Position 2 is the checklist. ClaimAmount equals the one remaining bill's 1250, and
        // BillDetails starts with OPD-8. DocumentDetails has three entries: the receipt, the
        // prescription and the browsed scan, whose DocumentType is empty.
        assertEquals(2, stepper(activity).getCurrentStepPosition());
        JsonObject draft = draft("opd_claim_form_request");
        assertEquals("1250", s(draft, "ClaimAmount"));
        assertEquals("OPD-8", s(a(draft, "BillDetails").get(0).getAsJsonObject(), "BillNo"));
        assertEquals(3, a(draft, "DocumentDetails").size());
        assertEquals("", s(a(draft, "DocumentDetails").get(2).getAsJsonObject(), "DocumentType"));
    }

    @Test
    public void stepTwoShowsNoCountOnATypeItDoesNotCountWhenACardIsReused() throws Exception {
        // Adds an optional Referral Letter type to the stub's OPD document types, so step 2 shows
        // four rows instead of three.
        a(o(server.data().object("claimform"), "DocumentType"), "OPD").add(obj("DocumentType", "Referral Letter", "IsMandatory", false));
        OpdFormActivity activity = open(null);
        stepOne(activity);
        View step = page(activity, 1);
        idleUntil(() -> rows(step, R.id.main) == 4);
        tap(row(step, R.id.main, 0), R.id.ButtonnewAddBill);
        addBill("OPD-7", "1800");
        RecyclerView list = step.findViewById(R.id.main);
        // Makes a holder outside the list's own layout and binds it to row 0, then rebinds the
        // same holder to row 3, as a recycled card would be.
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(card, 0);
        assertEquals("1 Bills Added,0 Document attached", text(card.itemView, R.id.tvDocumentsAttached));
        // The bills card, scrolled off and reused for the fourth type.
        list.getAdapter().bindViewHolder(card, 3);
        assertEquals("Referral Letter", text(card.itemView, R.id.tvnewDocumentType));
        // The reused card must lose row 0's bill count and hide Preview; the test fails if text
        // from the earlier binding survives.
        assertEquals("", text(card.itemView, R.id.tvDocumentsAttached));
        assertEquals(View.GONE, card.itemView.findViewById(R.id.ButtonnewPreview).getVisibility());
    }

    // ---- job 3: checklist and submission ----

    @Test
    public void completeSendsTheClaimWithFilesAndShowsTheClaimNumber() throws Exception {
        OpdFormActivity activity = open(null);
        stepOne(activity);
        stepTwo(activity);
        View step = page(activity, 2);
        // Step 3's checklist has three rows; after step 2 attached a receipt, row 0 shows ticked
        // and cannot be clicked.
        idleUntil(() -> rows(step, R.id.rv_checklist) == 3);
        CheckBox receipt = row(step, R.id.rv_checklist, 0).findViewById(R.id.checkbox);
        assertEquals("Bill / Payment Receipt*", receipt.getText().toString());
        assertTrue(receipt.isChecked());
        assertFalse(receipt.isClickable());
        assertEquals("Asha Rao", text(step, R.id.et_employeeName));
        // The expected date is today in dd-MMM-yyyy with the default locale, so it only matches
        // while the screen formats with the same clock and locale.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), text(step, R.id.et_Date));

        // Complete with Place empty shows the place error and sends no SubmitEClaim request.
        stepper(activity).getCompleteButton().performClick();
        ClaimFormTest.idle();
        assertEquals("Place cannot be empty", error(step, R.id.til_place));
        assertFalse(server.received().contains("ClaimForm/SubmitEClaim"));

        put(step, R.id.et_place, "Mysuru");
        put(step, R.id.et_employeeName, "Asha R. Rao");
        // Ticks the third checklist row, which the claim below carries as Others = 1.
        row(step, R.id.rv_checklist, 2).findViewById(R.id.checkbox).performClick();

        // A file gone from the device is not sent: the alert names it, the request stays.
        File receiptFile = new File(app().getCacheDir(), "receipt.pdf");
        byte[] receiptBytes = Files.readAllBytes(receiptFile.toPath());
        assertTrue(receiptFile.delete());
        stepper(activity).getCompleteButton().performClick();
        ClaimFormTest.idle();
        assertEquals("The file receipt.pdf can't be read. Please attach it again.", alertMessage());
        assertFalse(server.received().contains("ClaimForm/SubmitEClaim"));
        ShadowDialog.getLatestDialog().dismiss();

        // Puts the same bytes back so the FileData sent can be compared with the file.
        Files.write(receiptFile.toPath(), receiptBytes);
        stepper(activity).getCompleteButton().performClick();
        // Waits for the success alert, whose message starts with Claim Number : then the number
        // the stub stored for the first submitted claim, then a newline.
        idleUntil(() -> alertMessage().startsWith("Claim Number"));
        JsonObject claim = a(server.data().object("claimform"), "Submitted").get(0).getAsJsonObject();
        String claimNo = s(claim, "ClaimNumber");
        assertTrue(alertMessage().startsWith("Claim Number : " + claimNo + "\n"));
        // A successful submit clears the saved draft.
        assertNull(draft("opd_claim_form_request"));
        assertEquals("Meera Rao", s(claim, "PatientName"));
        assertEquals("Mysuru", s(claim, "Location"));
        assertEquals("Asha R. Rao", s(claim, "EmployeeName"));
        // The checklist is sent as string counts: one receipt, one prescription, and the ticked
        // third row.
        assertEquals("1", s(claim, "BillPaymentReceipts"));
        assertEquals("1", s(claim, "DoctorPrescription"));
        assertEquals("1", s(claim, "Others"));
        JsonObject sent = a(claim, "DocumentDetails").get(0).getAsJsonObject();
        assertEquals("receipt.pdf", s(sent, "FileName"));
        // FileData is Base64 of the file bytes; the MIME decoder also accepts line breaks inside
        // it.
        assertTrue(Arrays.equals(Files.readAllBytes(new File(app().getCacheDir(), "receipt.pdf").toPath()),
                Base64.getMimeDecoder().decode(s(sent, "FileData"))));
        // The new claim number also appears in the member's claim list from the stub server.
        assertTrue(get(server, "CLAIMDETAILSALL?UserName=asha&desc=CLAIMDETAILSALL").contains(claimNo));

        // Kept before recreate so its button can still be clicked after the activity is rebuilt.
        androidx.appcompat.app.AlertDialog done = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();

        // Turned while the alert shows, the form comes back on this step; Complete has nothing left to send.
        controller.recreate();
        ClaimFormTest.idle();
        assertEquals(2, stepper(controller.get()).getCurrentStepPosition());
        stepper(controller.get()).getCompleteButton().performClick();
        ClaimFormTest.idle();
        assertEquals(1, a(server.data().object("claimform"), "Submitted").size());

        // The alert's positive button finishes the original activity instance.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ClaimFormTest.idle();
        assertTrue(activity.isFinishing());
    }
}
