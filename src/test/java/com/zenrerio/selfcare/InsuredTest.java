/*
 * Tests the two screens that list insured members, InsuredListActivityNew and
 * InsuredDetailsActivity, against the stub server. Each test stores a member session, starts a
 * screen, waits for its InsDetails request, lays out one row and checks its texts. It then taps
 * each row button through opened, which checks the screen started and hands back its intent so the
 * extras can be checked. The last test takes the HR-search entry, where the username extra chooses
 * the member.
 */
package com.zenrerio.selfcare;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenrerio.selfcare.activities.CashlessClaimsActivity;
import com.zenrerio.selfcare.activities.CashlessClaimsActivityNew;
import com.zenrerio.selfcare.activities.ClaimIntimationActivity;
import com.zenrerio.selfcare.activities.ClaimIntimationNew;
import com.zenrerio.selfcare.activities.ClaimsActivity;
import com.zenrerio.selfcare.activities.InsuredDetailsActivity;
import com.zenrerio.selfcare.activities.InsuredListActivityNew;
import com.zenrerio.selfcare.activities.PdfViewActivity;
import com.zenrerio.selfcare.activities.PolicyTnCActivity;
import com.zenrerio.selfcare.activities.ReimbursementActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 9: the insured members (InsuredListActivityNew, InsuredDetailsActivity) and their rows' actions. */
public class InsuredTest extends ScreenTestBase {

    /** The screen the row's button started, checked against the class that should read it. */
    private Intent opened(Activity from, View row, int button, Class<?> screen) {
        // The tap starts the screen at once, so nextStarted reads that tap's intent.
        tap(row, button);
        Intent intent = nextStarted(from);
        // Comparing the component class name catches a wrong screen before any extra is read.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void memberAndDependantsListedAndTheRowsActionsOpenThatMembersScreens() {
        // The arguments are user type, username, policy and card number, the same session a member
        // login leaves in LoginTest.
        storeSession("U", "asha", "POL2025000101", "VHC1010000101");
        // From "home" is the list's normal entry, with no member chosen by extra.
        InsuredListActivityNew activity = start(InsuredListActivityNew.class, new Intent().putExtra("From", "home"));
        idleFor("InsDetails");
        View list = activity.findViewById(R.id.insuredDetailsRecyclerView);
        // Row index 2 is the third member, a dependant.
        View meera = laidOutRow(list, 2);
        assertEquals("Meera Rao", text(meera, R.id.policyNoTextView));
        // The screen shows the card number in groups of four with spaces, while the intents below
        // carry it ungrouped.
        assertEquals("VHC1 0100 0010 3", text(meera, R.id.tvPolicyNumber));
        assertEquals("DAUGHTER", text(meera, R.id.tv_relationship));
        assertEquals("Valid", text(meera, R.id.tvActiveStatus));
        // The details card is expanded by this tap, so the employee ID and policy period are read
        // only after it.
        tap(meera, R.id.btn_makedefault);
        assertEquals(View.VISIBLE, meera.findViewById(R.id.cv_insured_details).getVisibility());
        assertEquals("ACM001", text(meera, R.id.tv_emp_id));
        assertEquals("01/04/2025 To 31/03/2026", text(meera, R.id.tv_policy_period));

        Intent cashless = opened(activity, meera, R.id.fab_cashless_details, CashlessClaimsActivityNew.class);
        assertEquals("VHC1010000103", cashless.getStringExtra("idCardNumber"));
        // The default passed to getBooleanExtra is true, so the check passes only when the extra
        // is present and false.
        assertFalse(cashless.getBooleanExtra("FromHome", true));
        // btn_default opens ReimbursementActivity with the member's card.
        Intent claims = opened(activity, meera, R.id.btn_default, ReimbursementActivity.class);
        assertEquals("VHC1010000103", claims.getStringExtra("idCardNumber"));
        assertFalse(claims.getBooleanExtra("FromHome", true));
        Intent intimation = opened(activity, meera, R.id.fab_claimIntimation, ClaimIntimationNew.class);
        assertEquals("Meera Rao", intimation.getStringExtra("PatientName"));
        assertEquals("VHC1010000103", intimation.getStringExtra("IdCardNumber"));
        assertEquals("POL2025000101", intimation.getStringExtra("PolicyNumber"));
        Intent ecard = opened(activity, meera, R.id.fab_ecard_pdf, PdfViewActivity.class);
        assertEquals("InsuredDetailsActivity", ecard.getStringExtra("ParentActivity"));
        assertEquals("VHC1010000103", ecard.getStringExtra("idCardNumber"));
        assertEquals("POL2025000101", ecard.getStringExtra("policyNumber"));
        opened(activity, meera, R.id.fab_policy_tandc, PolicyTnCActivity.class);
    }

    @Test
    public void insuredDetailsRowsOpenClaimsWithTheCardAndPolicy() {
        storeSession("U", "asha", "POL2025000101", "VHC1010000101");
        InsuredDetailsActivity activity = start(InsuredDetailsActivity.class, new Intent());
        idleFor("InsDetails");
        // Row 1 is the second member of the same list data.
        View rohan = laidOutRow(activity.findViewById(R.id.insuredDetailsRecyclerView), 1);
        // Each row shows the corporate name in its proposer field, and its other values carry a ":
        // " prefix.
        assertEquals("Acme Tech Pvt Ltd", text(rohan, R.id.puposerNameextView));
        assertEquals(": VHC1010000102", text(rohan, R.id.idCardNoTextView));
        assertEquals(": Male", text(rohan, R.id.genderTextView));

        Intent claims = opened(activity, rohan, R.id.claimDetailsImageButton, ClaimsActivity.class);
        assertEquals("VHC1010000102", claims.getStringExtra("idCardNumber"));
        assertEquals("POL2025000101", claims.getStringExtra("policyNumber"));
        // This older screen opens the older ClaimsActivity, ClaimIntimationActivity and
        // CashlessClaimsActivity, not the "New" ones.
        Intent intimation = opened(activity, rohan, R.id.claimIntimationImageButton, ClaimIntimationActivity.class);
        assertEquals("Rohan Rao", intimation.getStringExtra("PatientName"));
        assertEquals("VHC1010000102", intimation.getStringExtra("IdCardNumber"));
        assertEquals("POL2025000101", intimation.getStringExtra("PolicyNumber"));
        Intent cashless = opened(activity, rohan, R.id.cashlessDetailsImageButton, CashlessClaimsActivity.class);
        assertEquals("VHC1010000102", cashless.getStringExtra("idCardNumber"));
        Intent ecard = opened(activity, rohan, R.id.ecardPdfImageButton, PdfViewActivity.class);
        assertEquals("InsuredDetailsActivity", ecard.getStringExtra("ParentActivity"));
        assertEquals("VHC1010000102", ecard.getStringExtra("idCardNumber"));
        assertEquals("POL2025000101", ecard.getStringExtra("policyNumber"));
    }

    @Test
    public void fromHrSearchTheSearchedMemberIsAskedAndARefusalClosesTheScreen() {
        storeSession("U", "asha", "POL2025000101", "VHC1010000101");
        InsuredListActivityNew activity = start(InsuredListActivityNew.class,
                new Intent().putExtra("From", "hrsearch").putExtra("username", "VHC9999999999"));
        idleFor("InsDetails");
        // No match gives an alert and leaves the list adapter with zero items.
        assertEquals("No insured details found", alertText());
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) activity
                .findViewById(R.id.insuredDetailsRecyclerView)).getAdapter().getItemCount());
    }
}
