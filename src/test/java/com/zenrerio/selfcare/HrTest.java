/*
 * Robolectric tests that drive the HR user's home screen and the HR search screen against the stub
 * server. Each test first writes an HR session into the session preferences, then starts a screen,
 * waits for the request it sends, and checks either the intent a click starts or the rows and
 * dialogs shown. The search helper picks a criterion from the list the server sends, and firstRow
 * then types a value, runs the search, checks the row count and returns the first row laid out for
 * reading and tapping. The drawer, started, nextData and confirmLogout helpers come from
 * AgentHomeTest, and updatePrompt comes from HomeTest.
 */
package com.zenrerio.selfcare;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.zenrerio.selfcare.activities.CashlessClaimsActivityNew;
import com.zenrerio.selfcare.activities.ChangePasswordActivity;
import com.zenrerio.selfcare.activities.ClaimIntimationNew;
import com.zenrerio.selfcare.activities.EscalationMatrixActivity;
import com.zenrerio.selfcare.activities.FaqHelpActivity;
import com.zenrerio.selfcare.activities.FeedbackActivity;
import com.zenrerio.selfcare.activities.GeoMapActivity;
import com.zenrerio.selfcare.activities.HrMenuActivity;
import com.zenrerio.selfcare.activities.HrSearchActivity;
import com.zenrerio.selfcare.activities.InsuredListActivityNew;
import com.zenrerio.selfcare.activities.LocateUSMapNew;
import com.zenrerio.selfcare.activities.PPNNetworkActivity;
import com.zenrerio.selfcare.activities.PdfViewActivity;
import com.zenrerio.selfcare.activities.PolicyTnCActivity;
import com.zenrerio.selfcare.activities.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static com.zenrerio.selfcare.AgentHomeTest.drawer;
import static com.zenrerio.selfcare.AgentHomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Issue 8: the HR user's home (cards, URL cards, search type) and HR search of e-cards and claims. */
public class HrTest extends ScreenTestBase {

    /** The session as LoginActivity leaves it for an HR user (its "userDetails" record left out). */
    private static void loggedIn() {
        // Only the username, display name and policy number are written. The policy number is what
        // the URL cards append to their page paths. commit writes synchronously, so the values are
        // in place before the activity reads them.
        sessionPrefs().edit().putString("username", "hr.acme").putString("displayname", "Acme Tech Pvt Ltd")
                .putString("policyNo", "POL2025000101").commit();
    }

    private HrMenuActivity home() {
        // The session has to exist before start, because the screen reads it while it starts up.
        loggedIn();
        HrMenuActivity home = start(HrMenuActivity.class, new Intent());
        // Waiting for this start-up request lets later clicks act on a screen whose first fetch is
        // done.
        idleFor("selfcare/CORPLOGOHP");
        return home;
    }

    /** HR search of the type, with the criterion picked by its name from the server's list. */
    private HrSearchActivity search(String type, String criterion) {
        loggedIn();
        HrSearchActivity search = start(HrSearchActivity.class, new Intent().putExtra("type", type));
        // Clicking the type field is what asks for the criterion list. The request path depends on
        // the type: "claims" uses HR/ClaimsList, and any other type, "ecard" included, uses
        // HR/EcardList.
        click(search, R.id.et_searchType);
        idleFor(type.equals("claims") ? "HR/ClaimsList" : "HR/EcardList");
        // The list appears as the latest platform AlertDialog. The cast would throw if a dialog of
        // another class were shown last.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // The match uses equals on the adapter item, so the items must be the criterion
            // strings themselves.
            if (criterion.equals(items.getItem(i))) {
                // getView builds a fresh row with no parent. Clicking its cv_select view runs the
                // listener the adapter set on it, and idling the main looper lets the posted
                // follow-up work run before the checks.
                items.getView(i, null, list).findViewById(R.id.cv_select).performClick();
                ShadowLooper.idleMainLooper();
                // After a pick, the field shows the criterion and the search button becomes
                // visible. Returning here stops at the first match.
                assertEquals(criterion, text(search.findViewById(android.R.id.content), R.id.et_searchType));
                assertEquals(View.VISIBLE, search.findViewById(R.id.search_button).getVisibility());
                return search;
            }
        }
        // Reached only when no item matches. fail throws, so the return after it only satisfies
        // the compiler.
        fail("no criterion " + criterion);
        return null;
    }

    private View firstRow(HrSearchActivity search, String value, int rows) {
        // The row count is checked before a row is returned, so a search that finds a different
        // number fails here and not in a later text check.
        type(search, R.id.et_criteria, value);
        click(search, R.id.search_button);
        idleFor("HR/Search");
        RecyclerView list = search.findViewById(R.id.hrSearchDataRecyclerView);
        assertEquals(rows, list.getAdapter().getItemCount());
        // The row is laid out so its text views can be read and its buttons tapped.
        return laidOutRow(list, 0);
    }

    @Test
    public void cardsAndDrawerOpenTheirScreens() {
        // Each click or drawer item is followed by started, which checks the next started intent.
        // Keeping them in pairs ties each action to its own screen.
        HrMenuActivity home = home();
        click(home, R.id.cv_ppn_network);
        started(home, PPNNetworkActivity.class);
        click(home, R.id.cv_network_list);
        started(home, GeoMapActivity.class);
        click(home, R.id.cv_relationship_matrix);
        started(home, EscalationMatrixActivity.class);
        click(home, R.id.cv_locate_us);
        started(home, LocateUSMapNew.class);
        drawer(home, R.id.nav_faq);
        started(home, FaqHelpActivity.class);
        drawer(home, R.id.nav_feedback);
        started(home, FeedbackActivity.class);
        drawer(home, R.id.nav_change_pasword);
        started(home, ChangePasswordActivity.class);
        drawer(home, R.id.nav_tollfree);
        // The toll-free item starts a dial intent whose data is "tel:" plus the tollfree string
        // resource.
        assertEquals("tel:" + home.getString(R.string.tollfree), AgentHomeTest.nextData(home));
        drawer(home, R.id.nav_log_out);
        AgentHomeTest.confirmLogout(home);
    }

    @Test
    public void serverVersionNotOfThreeNumbersShowsNoUpdatePrompt() {
        // Neither a two-part version nor one with a non-number part may bring up an update prompt.
        String[] versions = {"1.0", "1.x.0"};
        for (int i = 0; i < versions.length; i++) {
            // asked counts the GetVersion requests expected so far, one per home() call. On the
            // second pass the wait therefore needs the second request and cannot pass on the
            // first. As a local copy it is also effectively final, which the lambda needs.
            int asked = i + 1;
            // The stub's data is changed before home() runs, so the new screen fetches the changed
            // value.
            server.data().object("app").getAsJsonObject("versions").addProperty("AndroidHP", versions[i]);
            home();
            idleUntil(() -> Collections.frequency(server.received(), "MobileApp/GetVersion") == asked);
            idleFor("MobileApp/GetVersion");
            // The version is passed as the assertion message, so a failure names the version that
            // showed a prompt.
            assertNull(versions[i], HomeTest.updatePrompt());
        }
    }

    @Test
    public void urlCardsOpenTheSettingsTheScreenFetched() {
        HrMenuActivity home = home();
        // Expected URL: server base + "/page/" + slug + "/" + the policy number from loggedIn. For
        // example, cv_download gives title "Downloads" and ".../page/downloads/POL2025000101".
        String page = server.url() + "/page/";
        int[] cards = {R.id.cv_download, R.id.cv_ecs_intimation, R.id.cv_covid_19_support_care, R.id.cv_covid_reference};
        String[] titles = {"Downloads", "Escalation", "Covid19 Support Care", "Covid19 Reference Guide"};
        String[] pages = {"downloads", "escalation", "covid-support-care", "covid-reference-guide"};
        // cards, titles and pages are read with the same index, so they must keep the same length
        // and order.
        for (int i = 0; i < cards.length; i++) {
            click(home, cards[i]);
            Intent web = started(home, WebViewActivity.class);
            assertEquals(titles[i], web.getStringExtra("title"));
            assertEquals(page + pages[i] + "/POL2025000101", web.getStringExtra("urlString"));
        }
    }

    @Test
    public void searchCardOpensHrSearchForEcardsOrClaims() {
        HrMenuActivity home = home();
        String[] choices = {"ecard", "claims"};
        int[] views = {R.id.cv_ecard, R.id.cv_claims};
        for (int i = 0; i < 2; i++) {
            click(home, R.id.cv_search);
            // The chooser is found by its "ok" tag on each pass, because each click shows a new
            // one.
            DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ok");
            dialog.getDialog().findViewById(views[i]).performClick();
            ShadowLooper.idleMainLooper();
            // Passes when the dialog has been released (getDialog null) or is no longer showing.
            assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
            // The type extra is the value that search() later passes to HrSearchActivity.
            assertEquals(choices[i], started(home, HrSearchActivity.class).getStringExtra("type"));
        }
    }

    @Test
    public void ecardSearchShowsTheRowsAndTheirActions() {
        HrSearchActivity search = search("ecard", "Employee Code");
        // Searching by employee code returns three rows, and only the first one is checked.
        View row = firstRow(search, "ACM001", 3);
        assertEquals("Asha Rao", text(row, R.id.hrpolicyNoTextView));
        assertEquals("POL2025000101", text(row, R.id.hrtvPolicyNumber));
        assertEquals("SELF", text(row, R.id.hrtv_relationship));
        assertEquals("ACM001", text(row, R.id.hrtv_emp_id));
        assertEquals("VHC1010000101", text(row, R.id.hrtv_corp_id));
        assertEquals("01/04/2025", text(row, R.id.hrtv_policy_period));
        // The age is computed from the birth date by the stub's Data.age, so the expected text
        // stays right as time passes.
        assertEquals(stubserver.Data.age("12/04/1988") + "yrs", text(row, R.id.hrtvAge));

        // Even from HR search, the PDF screen is told its parent is InsuredDetailsActivity.
        tap(row, R.id.hrfab_ecard_pdf);
        Intent pdf = started(search, PdfViewActivity.class);
        assertEquals("InsuredDetailsActivity", pdf.getStringExtra("ParentActivity"));
        assertEquals("VHC1010000101", pdf.getStringExtra("idCardNumber"));
        assertEquals("POL2025000101", pdf.getStringExtra("policyNumber"));
        tap(row, R.id.hrfab_claimIntimation);
        Intent intimation = started(search, ClaimIntimationNew.class);
        assertEquals("Asha Rao", intimation.getStringExtra("PatientName"));
        assertEquals("VHC1010000101", intimation.getStringExtra("IdCardNumber"));
        assertEquals("POL2025000101", intimation.getStringExtra("PolicyNumber"));
        tap(row, R.id.hrfab_cashless_details);
        Intent cashless = started(search, CashlessClaimsActivityNew.class);
        // Both the cashless and the insured-list screens get From "hrsearch" and the member's
        // username. InsuredTest uses the same pair of extras to choose the member.
        assertEquals("hrsearch", cashless.getStringExtra("From"));
        assertEquals("asha", cashless.getStringExtra("username"));
        assertEquals("VHC1010000101", cashless.getStringExtra("idCardNumber"));
        tap(row, R.id.hrinsureddetails);
        Intent insured = started(search, InsuredListActivityNew.class);
        assertEquals("hrsearch", insured.getStringExtra("From"));
        assertEquals("asha", insured.getStringExtra("username"));
        tap(row, R.id.hrfab_policy_tandc);
        started(search, PolicyTnCActivity.class);
    }

    @Test
    public void claimSearchShowsTheClaimInItsPlaces() {
        HrSearchActivity search = search("claims", "Claim Number");
        // A claim number matches exactly one row.
        View row = firstRow(search, "CL2025000101", 1);
        assertEquals("Rohan Rao", text(row, R.id.hrpolicyNoTextView));
        assertEquals("CL2025000101", text(row, R.id.hrClaimNo));
        assertEquals("Paid", text(row, R.id.hrclaimstv_claimstatus));
        assertEquals("VHC1010000102", text(row, R.id.hrclaimstv_corp_id));
        assertEquals("10/05/2025", text(row, R.id.hrclaimstv_admissiondate));
        assertEquals("13/05/2025", text(row, R.id.hrclaimstv_dischargedate));
        assertEquals("20/05/2025", text(row, R.id.hrclaimstv_receiveddate));
        assertEquals("Reimbursement", text(row, R.id.hrclaimstv_claimtype));
        // The amount is shown as the bare number, with no currency or grouping.
        assertEquals("37500", text(row, R.id.hrclaimstv_claimsamount));

        tap(row, R.id.hrclaimsfab_cashless_details);
        Intent cashless = started(search, CashlessClaimsActivityNew.class);
        assertEquals("asha", cashless.getStringExtra("username"));
        assertEquals("VHC1010000102", cashless.getStringExtra("idCardNumber"));
        tap(row, R.id.hrclaimsfab_claimIntimation);
        Intent intimation = started(search, ClaimIntimationNew.class);
        assertEquals("Rohan Rao", intimation.getStringExtra("PatientName"));
        assertEquals("VHC1010000102", intimation.getStringExtra("IdCardNumber"));
    }

    @Test
    public void aClaimRowsEcardPdfOpensThePatientsEcard() throws Exception {
        HrSearchActivity search = search("claims", "Claim Number");
        View row = firstRow(search, "CL2025000101", 1);
        tap(row, R.id.hrclaimsfab_ecard_pdf);
        // The tap only yields the intent. Starting it for real makes the PDF screen fetch ECARDPDF
        // and then start a next activity whose data string is the document's URL.
        PdfViewActivity pdf = start(PdfViewActivity.class, started(search, PdfViewActivity.class));
        idleFor("ECARDPDF");
        String document;
        try (InputStream in = new URL(nextStarted(pdf).getDataString()).openStream()) {
            // ISO_8859_1 maps each byte to one char, so any bytes decode and the ASCII text in the
            // document can be searched.
            document = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        // The whole document is the failure message, so a miss shows what was received.
        assertTrue(document, document.contains("Name of Insured: Rohan Rao") && document.contains("Policy Number: POL2025000101"));
    }

    @Test
    public void anEmptyCriterionIsFlaggedAndAnUnmatchedOneFindsNothing() {
        HrSearchActivity search = search("ecard", "ID Card Number");
        // With the criteria field empty, the click sets an error on the TextInputLayout instead of
        // sending HR/Search.
        click(search, R.id.search_button);
        assertEquals("* Required", ((TextInputLayout) search.findViewById(R.id.til_criteria)).getError());
        assertFalse(server.received().contains("HR/Search"));

        type(search, R.id.et_criteria, "VHC9999999999");
        click(search, R.id.search_button);
        // An unknown card does reach the server. The reply gives a toast and leaves the list with
        // zero rows.
        idleFor("HR/Search");
        assertEquals("Data not found.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.hrSearchDataRecyclerView)).getAdapter().getItemCount());
    }
}
