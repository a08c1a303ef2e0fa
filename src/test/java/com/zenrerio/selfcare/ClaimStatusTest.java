/*
 * Exercises the claim-status screens, which are the reimbursement list, claims by card and a
 * lookup by claim number, against the stub server's "claims" data. Tests log in as a user from
 * that data, start a screen, wait for its list to fill, and then act on bound rows: More and Less
 * panels, status stamps, letter icons and the document picker. Letters go through PdfViewActivity,
 * and documents go through WebViewActivity. Each hands a link to a viewer with ACTION_VIEW, and
 * the text behind that link is fetched and searched. Changes made to the server data before a
 * screen starts, such as a removed status or an added claim, shape what the screen loads.
 */
package com.zenrerio.selfcare;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrerio.selfcare.activities.ClaimByNoActivity;
import com.zenrerio.selfcare.activities.ClaimDetailsActivity;
import com.zenrerio.selfcare.activities.ClaimsActivity;
import com.zenrerio.selfcare.activities.PdfViewActivity;
import com.zenrerio.selfcare.activities.ReimbursementActivity;
import com.zenrerio.selfcare.activities.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Json.s;

/** Issue 10: reimbursement claims, claims by card and by number, their documents and letters. */
public class ClaimStatusTest extends ClaimScreens {

    @Test
    public void reimbursementClaimsShowTheirStampsAndAQueryLetterOpens() throws IOException {
        // Whether a login step ran is irrelevant: only the stored session matters to these
        // screens.
        loggedIn("asha");
        ReimbursementActivity activity = start(ReimbursementActivity.class, new Intent().putExtra("FromHome", true));
        RecyclerView list = listed(activity, R.id.claimsRecyclerView);
        // Rows keep the server's order, so the indexes used below point at these claim numbers.
        assertEquals(List.of("CL2025000101", "CL2025000103", "CL2025000104"), rowTexts(list, R.id.tv_claim_num));
        View query = boundRow(list, 2);
        assertEquals(R.drawable.ic_stamp_query, stamp(query));
        // The PDF icon starts PdfViewActivity, and letter() checks that it asked for the query
        // letter.
        query.findViewById(R.id.iv_pdf).performClick();
        String letter = letter(nextStarted(activity), "RIQUERYLETTERPDF");
        // The letter text is the failure message, so a failed check prints what the PDF held.
        assertTrue(letter, letter.contains("CLAIM QUERY LETTER") && letter.contains("Patient: Meera Rao")
                && letter.contains("Query: Please send the original pharmacy bills"));
    }

    @Test
    public void aClaimsDocumentIsListedAndOpensInTheWebView() throws IOException {
        loggedIn("asha");
        // Granted before the screen starts, so the documents tap runs with both storage
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ReimbursementActivity activity = start(ReimbursementActivity.class, new Intent().putExtra("FromHome", true));
        // Row 1 is CL2025000103, the claim named in the fetched document below.
        boundRow(listed(activity, R.id.claimsRecyclerView), 1).findViewById(R.id.v_documents).performClick();
        assertEquals(List.of("Claim Form", "Discharge Summary", "Final Bill"), pick("Discharge Summary"));
        // The intent started after the pick is run by a real WebViewActivity, which in turn hands
        // its urlString extra to a viewer.
        WebViewActivity page = start(WebViewActivity.class, nextStarted(activity));
        Intent viewer = nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(page.getIntent().getStringExtra("urlString"), viewer.getDataString());
        String document = fetch(viewer.getDataString());
        assertTrue(document, document.contains("DISCHARGE SUMMARY") && document.contains("Claim No: CL2025000103"));
    }

    @Test
    public void fromAnInsuredMembersRowOnlyThatMembersClaimsAreListed() {
        loggedIn("asha");
        // With a card number and FromHome false, the list is narrowed to the claims of that card.
        ReimbursementActivity activity = start(ReimbursementActivity.class,
                new Intent().putExtra("idCardNumber", "VHC1010000103").putExtra("FromHome", false));
        assertEquals(List.of("Meera Rao"), rowTexts(listed(activity, R.id.claimsRecyclerView), R.id.tv_paitent_name));
    }

    @Test
    public void aPaidClaimHasNoLetterToOpen() {
        loggedIn("asha");
        ReimbursementActivity activity = start(ReimbursementActivity.class, new Intent().putExtra("FromHome", true));
        View paid = boundRow(listed(activity, R.id.claimsRecyclerView), 0);
        assertEquals(R.drawable.ic_stamp_paid, stamp(paid));
        paid.findViewById(R.id.iv_pdf).performClick();
        // A paid claim gets a toast naming its status, and no activity is started.
        assertEquals("Claim Status is Paid", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
    }

    @Test
    public void aClaimWithoutAStatusHasNoLetterToOpen() {
        // The claim object is the live one inside the server data, so removing Status changes what
        // the screen loads.
        claim("CL2025000101").remove("Status");
        loggedIn("asha");
        ReimbursementActivity activity = start(ReimbursementActivity.class, new Intent().putExtra("FromHome", true));
        boundRow(listed(activity, R.id.claimsRecyclerView), 0).findViewById(R.id.iv_pdf).performClick();
        // The absent status shows up as the word null in the toast text.
        assertEquals("Claim Status is null", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void moreShowsAClaimsDetailsPanelOnScreenAndLessHidesIt() {
        loggedIn("asha");
        ReimbursementActivity activity = start(ReimbursementActivity.class, new Intent().putExtra("FromHome", true));
        RecyclerView list = listed(activity, R.id.claimsRecyclerView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getChildAt takes a row the RecyclerView itself laid out, unlike boundRow, so heights and
        // visible rectangles are meaningful.
        View claim = list.getChildAt(0);
        View panel = claim.findViewById(R.id.cl_more_details);
        tap(claim, R.id.v_more);
        // Idling lets the panel lay out after More before its height is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("panel is " + panel.getHeight() + " px high", panel.isShown() && panel.getHeight() > 0);
        // A visible global rectangle means the hospital line is actually on screen, not just
        // marked visible.
        assertTrue(claim.findViewById(R.id.tv_hospital).getGlobalVisibleRect(new Rect()));
        assertEquals("Sakra World Hospital, Bengaluru", text(claim, R.id.tv_hospital));
        tap(claim, R.id.v_more);
        // Less hides the panel at once, without any looper idling.
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void moreOpensTheTappedClaimAloneAndAReusedCardOpensClosed() {
        loggedIn("asha");
        ReimbursementActivity activity = start(ReimbursementActivity.class, new Intent().putExtra("FromHome", true));
        moreOpensTheTappedCardAloneAndAReusedCardOpensClosed(listed(activity, R.id.claimsRecyclerView));
    }

    @Test
    public void claimsByCardShowAClaimsDetailsOnMore() {
        loggedIn("asha");
        ClaimsActivity activity = start(ClaimsActivity.class,
                new Intent().putExtra("idCardNumber", "VHC1010000102").putExtra("policyNumber", "POL2025000101"));
        RecyclerView list = listed(activity, R.id.claimsRecyclerView);
        // Only one claim belongs to this card in the server data.
        assertEquals(List.of("CL2025000101"), rowTexts(list, R.id.tv_claim_num));
        View claim = boundRow(list, 0);
        claim.findViewById(R.id.v_more).performClick();
        // More on this screen fetches the claim by number first, so the panel opens only after
        // that answer.
        idleUntil(() -> claim.findViewById(R.id.cl_more_details).getVisibility() == View.VISIBLE);
        assertEquals("Sakra World Hospital, Bengaluru", text(claim, R.id.tv_hospital));
        assertEquals("NEFT2506050031", text(claim, R.id.tv_payment_ref));
        claim.findViewById(R.id.iv_pdf).performClick();
        // The letter intent carries the policy number the screen was opened with.
        assertEquals("POL2025000101", nextStarted(activity).getStringExtra("policyNumber"));
    }

    @Test
    public void moreOnClaimsByCardOpensEachTappedClaimAndAReusedCardShowsOnlyItsOwn() {
        // A copy of an existing claim under a new number and hospital gives the card a second
        // claim to open.
        JsonObject later = claim("CL2025000101").deepCopy();
        later.addProperty("ClaimNo", "CL2025000109");
        later.addProperty("Hospital", "Manipal Hospital, Bengaluru");
        server.data().array("claims").add(later);
        loggedIn("asha");
        ClaimsActivity activity = start(ClaimsActivity.class,
                new Intent().putExtra("idCardNumber", "VHC1010000102").putExtra("policyNumber", "POL2025000101"));
        RecyclerView list = listed(activity, R.id.claimsRecyclerView);
        assertEquals(List.of("CL2025000101", "CL2025000109"), rowTexts(list, R.id.tv_claim_num));
        // A holder created apart from the RecyclerView can be rebound to another position at will,
        // imitating scroll reuse.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        View second = boundRow(list, 1);
        first.itemView.findViewById(R.id.v_more).performClick();
        idleUntil(() -> first.itemView.findViewById(R.id.cl_more_details).getVisibility() == View.VISIBLE);
        second.findViewById(R.id.v_more).performClick();
        idleUntil(() -> second.findViewById(R.id.cl_more_details).getVisibility() == View.VISIBLE);
        assertEquals("Manipal Hospital, Bengaluru", text(second, R.id.tv_hospital));

        // The open first card's holder, scrolled off and reused for the second claim.
        list.getAdapter().bindViewHolder(first, 1);
        assertEquals(View.GONE, first.itemView.findViewById(R.id.cl_more_details).getVisibility());

        // More on the first claim, and its holder reused for the second claim before the answer comes.
        list.getAdapter().bindViewHolder(first, 0);
        first.itemView.findViewById(R.id.v_more).performClick();
        list.getAdapter().bindViewHolder(first, 1);
        // Three CLAIMBYCLAIMNO requests are one for each More tap so far: the first claim, the
        // second, then the first again.
        idleUntil(() -> server.received().stream().filter("CLAIMBYCLAIMNO"::equals).count() == 3);
        // The late answer for the first claim arrives after its holder now shows the second claim,
        // and must not open that panel.
        idleFor("CLAIMBYCLAIMNO");
        assertEquals(View.GONE, first.itemView.findViewById(R.id.cl_more_details).getVisibility());
    }

    @Test
    public void aClaimByCardOfAPatientStillInHospitalIsListed() {
        loggedIn("hr.acme");
        ClaimsActivity activity = start(ClaimsActivity.class,
                new Intent().putExtra("idCardNumber", "VHC1010000301").putExtra("policyNumber", "POL2025000101"));
        // The list is read only after the card's claims have come back.
        idleFor("CLAIMBYCARDNO");
        RecyclerView list = activity.findViewById(R.id.claimsRecyclerView);
        assertEquals(List.of("CL2025000105"), rowTexts(list, R.id.tv_claim_num));
        assertEquals("02/09/2025", text(boundRow(list, 0), R.id.tv_adm_date));
        // A patient still in hospital has an empty discharge date, and the row is still listed.
        assertEquals("", text(boundRow(list, 0), R.id.tv_discarge_date));
        View row = boundRow(list, 0);
        row.findViewById(R.id.v_more).performClick();
        // More still opens for that claim despite the missing discharge date.
        idleUntil(() -> row.findViewById(R.id.cl_more_details).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aClaimNumberShowsThatClaimAndItsRejectionLetter() throws IOException {
        loggedIn("vikram");
        ClaimByNoActivity search = start(ClaimByNoActivity.class, new Intent());
        // The trailing space does not stop the lookup of CL2025000201.
        type(search, R.id.claimNumberEditText, "CL2025000201 ");
        click(search, R.id.claimByNumberSearchButton);
        ClaimDetailsActivity details = start(ClaimDetailsActivity.class, nextStarted(search));
        View claim = boundRow(listed(details, R.id.cashlessClaimDetailsRecyclerView), 0);
        // Values on the details screen carry a ": " prefix, so the expected texts include it.
        assertEquals(": CL2025000201", text(claim, R.id.claimNoTextView));
        assertEquals(": Vikram Shah", text(claim, R.id.patientNameTextView));
        assertEquals(": Rejected", text(claim, R.id.statusTextView));
        claim.findViewById(R.id.claimStatusImageButton).performClick();
        String letter = letter(nextStarted(details), "RIREJLETTERPDF");
        assertTrue(letter, letter.contains("CLAIM REJECTION LETTER") && letter.contains("Reason: Treatment taken as an outpatient"));
    }

    @Test
    public void anEmptyClaimNumberIsFlaggedAndNothingSent() {
        loggedIn("asha");
        ClaimByNoActivity search = start(ClaimByNoActivity.class, new Intent());
        click(search, R.id.claimByNumberSearchButton);
        assertEquals("Empty claim no.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(search));
        // No request at all went out: starting the screen and logging in made none either.
        assertTrue(server.received().isEmpty());
    }
}

/** The session, lists, choice dialog and letters that the claim-status screens share (ClaimStatusTest, CashlessClaimsTest). */
abstract class ClaimScreens extends ScreenTestBase {

    /** Stores the session as LoginActivity's success handler does for the user of the server's data. */
    void loggedIn(String userName) {
        // The session fields come from the user's record in the server data, so sessions always
        // match the stub's data.
        JsonObject user = server.data().user(userName);
        storeSession(s(user, "UserType"), userName, s(user, "PolicyNo"), s(user, "CardNo"), s(user, "DisplayName"));
    }

    /** The claim of the server's data with the number. */
    JsonObject claim(String claimNo) {
        for (com.google.gson.JsonElement c : server.data().array("claims")) {
            // Returns the object held in the server data, not a copy, so callers can change the
            // data in place.
            if (s(c.getAsJsonObject(), "ClaimNo").equals(claimNo)) return c.getAsJsonObject();
        }
        // An unknown number fails the test at once instead of returning null.
        throw new AssertionError("no claim " + claimNo);
    }

    /** The drawable resource of a claim card's status stamp. */
    static int stamp(View row) {
        // Robolectric records the resource a drawable was created from, so the stamp can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_claim_status)).getDrawable()).getCreatedFromResId();
    }

    /** Runs the main looper until the list has rows, and returns it. */
    RecyclerView listed(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Rows arrive after a server answer, so the list is only returned once its adapter reports
        // at least one item.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** More on the first card, then on the second, opens the second; the first card's holder reused for the third opens closed. */
    void moreOpensTheTappedCardAloneAndAReusedCardOpensClosed(RecyclerView list) {
        // The first row gets a standalone holder so it can later be rebound to position 2; the
        // list therefore needs at least three claims.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        View second = boundRow(list, 1);
        tap(first.itemView, R.id.v_more);
        tap(second, R.id.v_more);
        assertEquals(View.VISIBLE, second.findViewById(R.id.cl_more_details).getVisibility());
        assertEquals("Less", text(second, R.id.tv_more));

        // The first card's holder, scrolled off and reused for the third claim.
        list.getAdapter().bindViewHolder(first, 2);
        assertEquals(View.GONE, first.itemView.findViewById(R.id.cl_more_details).getVisibility());
        assertEquals("More", text(first.itemView, R.id.tv_more));
    }

    /** Runs the main looper until a dialog of the type (not a progress dialog) shows, and returns it. */
    <T extends Dialog> T showing(Class<T> type) {
        // ProgressDialog is itself an AlertDialog, so loading dialogs are skipped and only the
        // dialog the test is waiting for is returned.
        idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Taps item in the DocumentTypeDialog once it shows; returns the items it lists. */
    List<String> pick(String item) {
        AlertDialog dialog = showing(AlertDialog.class);
        assertEquals("Select Document Type", shadowOf(dialog).getTitle().toString());
        ListView list = dialog.getListView();
        ListAdapter adapter = list.getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        if (!items.contains(item)) fail("no " + item + " in " + items);
        // The click handler sits on cv_select inside each row, so the row view is built from the
        // adapter and that child is clicked.
        adapter.getView(items.indexOf(item), null, list).findViewById(R.id.cv_select).performClick();
        // Idling runs whatever the pick started before the caller looks for the next activity.
        shadowOf(Looper.getMainLooper()).idle();
        return items;
    }

    /** Opens PdfViewActivity with the intent the app made, and returns the text of the PDF it hands to a viewer. */
    String letter(Intent intent, String call) throws IOException {
        assertEquals(PdfViewActivity.class.getName(), intent.getComponent().getClassName());
        PdfViewActivity pdf = start(PdfViewActivity.class, intent);
        // PdfViewActivity fetches the letter first, so the test waits until it has started the
        // viewer.
        idleUntil(() -> shadowOf(pdf).peekNextStartedActivity() != null);
        assertTrue(server.received().contains(call));
        Intent viewer = nextStarted(pdf);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // PdfViewActivity finishes itself once it has handed the file to the viewer.
        assertTrue(pdf.isFinishing());
        return fetch(viewer.getDataString());
    }

    static String fetch(String link) throws IOException {
        try (InputStream in = new URL(link).openStream()) {
            // ISO-8859-1 maps each byte to one character, so PDF bytes never fail to decode and
            // plain-text markers can be searched.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** The message of the alert (AppUtils.showAlert and showAlertAndExit) once it shows. */
    String alert() {
        // Both alert helpers show an androidx AlertDialog whose text sits in the platform message
        // view.
        return ((TextView) showing(androidx.appcompat.app.AlertDialog.class).findViewById(android.R.id.message)).getText().toString();
    }
}
