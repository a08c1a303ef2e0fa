/*
 * Robolectric tests walk through cashless claims by home, by insured member, by card and by claim
 * number, using the test server's claim data and helpers inherited from ClaimScreens. Each test
 * logs a member in, starts a screen with the extras that pick its mode, reads rows from its list,
 * and taps row controls that either start an intent, show a toast or open an alert. A started
 * intent is checked and, for letters, passed with a request name to letter(), which returns the
 * letter's text to match. Screens opened by a tap are started by hand from the captured intent.
 */
package com.zenrerio.selfcare;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.activities.CashlessByNoActivity;
import com.zenrerio.selfcare.activities.CashlessClaimDetailsActivity;
import com.zenrerio.selfcare.activities.CashlessClaimsActivity;
import com.zenrerio.selfcare.activities.CashlessClaimsActivityNew;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: cashless claims, by card and by number, their details, documents and letters. */
public class CashlessClaimsTest extends ClaimScreens {

    @Test
    public void cashlessClaimsFromHomeShowTheirStatusDocumentsAndSettlementLetter() throws IOException {
        loggedIn("asha");
        CashlessClaimsActivityNew activity = start(CashlessClaimsActivityNew.class, new Intent().putExtra("FromHome", true));
        RecyclerView list = listed(activity, R.id.claimsRecyclerView);
        // asha's four cashless claims are listed in this order; row 0 is the pending one and row 1
        // the settled one.
        assertEquals(List.of("CL2025000102", "CL2025000106", "CL2025000107", "CL2025000108"), rowTexts(list, R.id.tv_claim_num));
        View settled = boundRow(list, 1);
        // The settled claim carries the settled stamp drawable.
        assertEquals(R.drawable.ic_stamp_settled, stamp(settled));
        settled.findViewById(R.id.v_documents).performClick();
        // Picking "Final Bill" from the documents chooser starts a screen whose urlString extra is
        // fetched and must hold that claim's bill.
        pick("Final Bill");
        String bill = fetch(nextStarted(activity).getStringExtra("urlString"));
        assertTrue(bill, bill.contains("FINAL BILL") && bill.contains("Claim No: CL2025000106"));
        settled.findViewById(R.id.iv_pdf).performClick();
        // The PDF icon on a settled claim leads to the settlement letter through the CLSETTLEDPDF
        // request.
        String letter = letter(nextStarted(activity), "CLSETTLEDPDF");
        assertTrue(letter, letter.contains("CASHLESS SETTLEMENT LETTER") && letter.contains("Approved amount: Rs 62000"));
    }

    @Test
    public void moreOpensTheTappedCardAloneAndAReusedCardOpensClosed() {
        loggedIn("asha");
        CashlessClaimsActivityNew activity = start(CashlessClaimsActivityNew.class, new Intent().putExtra("FromHome", true));
        // Runs the inherited scenario of the same name on this screen's list.
        moreOpensTheTappedCardAloneAndAReusedCardOpensClosed(listed(activity, R.id.claimsRecyclerView));
    }

    @Test
    public void anInsuredMembersCashlessClaimsAndItsQueryLetter() throws IOException {
        loggedIn("asha");
        // With FromHome false, the idCardNumber extra narrows the list to that one card holder,
        // Meera Rao.
        CashlessClaimsActivityNew activity = start(CashlessClaimsActivityNew.class,
                new Intent().putExtra("FromHome", false).putExtra("idCardNumber", "VHC1010000103"));
        RecyclerView list = listed(activity, R.id.claimsRecyclerView);
        assertEquals(List.of("Meera Rao"), rowTexts(list, R.id.tv_paitent_name));
        boundRow(list, 0).findViewById(R.id.iv_pdf).performClick();
        String letter = letter(nextStarted(activity), "CLQLETTERPDF");
        assertTrue(letter, letter.contains("CASHLESS QUERY LETTER") && letter.contains("Query: Please send the investigation reports"));
    }

    @Test
    public void cashlessClaimsByCardLeadToTheClaimsStepsAndTheirApprovalLetters() throws IOException {
        loggedIn("asha");
        // By card VHC1010000102, the first claim listed is CL2025000106.
        CashlessClaimsActivity activity = start(CashlessClaimsActivity.class, new Intent().putExtra("idCardNumber", "VHC1010000102"));
        View claim = boundRow(listed(activity, R.id.cashlessClaimsRecyclerView), 0);
        assertEquals(": CL2025000106", text(claim, R.id.claimNoTextView));
        assertEquals(": Settled", text(claim, R.id.statusTextView));
        claim.findViewById(R.id.moreDetailsImageButton).performClick();
        // Robolectric records the started intent without launching it, so the details screen is
        // started from it here.
        CashlessClaimDetailsActivity details = start(CashlessClaimDetailsActivity.class, nextStarted(activity));
        RecyclerView steps = listed(details, R.id.cashlessClaimDetailsRecyclerView);
        // Three steps: two approvals and the settlement, with approved amounts 40000, 62000 and
        // 62000.
        assertEquals(List.of(": Approved", ": Approved", ": Settled"), rowTexts(steps, R.id.statusTextView));
        assertEquals(List.of(": 40000", ": 62000", ": 62000"), rowTexts(steps, R.id.approvedAmountTextView));
        // The first step's button opens the interim approval letter and the second opens the
        // approval letter through CLFURAPPLETTERPDF.
        boundRow(steps, 0).findViewById(R.id.cashlessStatusImageButton).performClick();
        assertTrue(letter(nextStarted(details), "CLINTAPPLETTERPDF").contains("CASHLESS INTERIM APPROVAL LETTER"));
        boundRow(steps, 1).findViewById(R.id.cashlessStatusImageButton).performClick();
        String letter = letter(nextStarted(details), "CLFURAPPLETTERPDF");
        assertTrue(letter, letter.contains("CASHLESS APPROVAL LETTER") && letter.contains("Rs 62000 on 13/09/2025 19:10"));
    }

    @Test
    public void aCashlessClaimNumberShowsItsDetailsAndRejectionLetter() throws IOException {
        loggedIn("asha");
        CashlessByNoActivity search = start(CashlessByNoActivity.class, new Intent());
        // Searching by number goes straight to the details screen for CL2025000108, whose single
        // step is rejected.
        type(search, R.id.cashlessNumberEditText, "CL2025000108");
        click(search, R.id.cashlessSearchButton);
        CashlessClaimDetailsActivity details = start(CashlessClaimDetailsActivity.class, nextStarted(search));
        View step = boundRow(listed(details, R.id.cashlessClaimDetailsRecyclerView), 0);
        assertEquals(": Manipal Hospital, Bengaluru", text(step, R.id.hospitalTextView));
        assertEquals(": Rejected", text(step, R.id.statusTextView));
        step.findViewById(R.id.cashlessStatusImageButton).performClick();
        String letter = letter(nextStarted(details), "CLREJLETTERPDF");
        assertTrue(letter, letter.contains("CASHLESS REJECTION LETTER") && letter.contains("Reason: Cosmetic treatment is excluded"));
    }

    @Test
    public void aMemberWithoutCashlessClaimsIsToldSoAndTheScreenCloses() {
        loggedIn("vikram");
        CashlessClaimsActivityNew activity = start(CashlessClaimsActivityNew.class, new Intent().putExtra("FromHome", true));
        // vikram has no cashless claims, so the screen shows an alert instead of a list.
        assertEquals("No cashless claims found", alert());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler run, which finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPendingClaimHasNoLetterAndNoDocumentsYet() {
        loggedIn("asha");
        CashlessClaimsActivityNew activity = start(CashlessClaimsActivityNew.class, new Intent().putExtra("FromHome", true));
        View pending = boundRow(listed(activity, R.id.claimsRecyclerView), 0);
        // Row 0, CL2025000102, is pending: the PDF icon shows a toast and starts nothing.
        pending.findViewById(R.id.iv_pdf).performClick();
        assertEquals("Cashless Status is Pending", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
        pending.findViewById(R.id.v_documents).performClick();
        assertEquals("No Documents Found", alert());
    }

    @Test
    public void aClaimWithoutAStatusHasNoLetterToOpen() {
        // Removing Status from the claim's data before login makes the toast read "Cashless Status
        // is null" and blocks the letter.
        claim("CL2025000102").remove("Status");
        loggedIn("asha");
        CashlessClaimsActivityNew activity = start(CashlessClaimsActivityNew.class, new Intent().putExtra("FromHome", true));
        boundRow(listed(activity, R.id.claimsRecyclerView), 0).findViewById(R.id.iv_pdf).performClick();
        assertEquals("Cashless Status is null", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
    }
}
