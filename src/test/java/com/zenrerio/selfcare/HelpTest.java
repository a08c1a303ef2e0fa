/*
 * Tests the help screens: escalation matrix, FAQ, feedback, and asking a query together with the
 * previous-query list, each started on a stored member session. List checks go through row(),
 * which binds one RecyclerView row and reads the texts of the given view ids in order, and
 * count(), which reads the adapter's item count. Feedback and query tests check both what the user
 * sees (toast, dialog, finishing) and what the stub server stored. The refused cases check that no
 * request was sent or that no record was added. shown() finds a dialog that is still showing by
 * its message text.
 */
package com.zenrerio.selfcare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrerio.selfcare.activities.AskAQueryActivity;
import com.zenrerio.selfcare.activities.EscalationMatrixActivity;
import com.zenrerio.selfcare.activities.FaqHelpActivity;
import com.zenrerio.selfcare.activities.FeedbackActivity;
import com.zenrerio.selfcare.activities.PreviousQueryDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Json.a;
import static stubserver.Json.s;

/** Issue 15: escalation matrix, FAQ, feedback, and asking a query with the previous queries. */
public class HelpTest extends ScreenTestBase {

    /** Stores the session as LoginActivity does for a member (asha), with the card given. */
    private static void loggedIn(String cardNo) {
        // The card number is a parameter so a test can use one the server refuses for this policy,
        // as refusedQueryIsShownAndNotReportedAsSubmitted does.
        storeSession("U", "asha", "POL2025000101", cardNo, "Asha Rao");
    }

    /** The texts of views ids in row i of the list. */
    private static List<String> row(Activity activity, int listId, int i, int... ids) {
        View row = boundRow(activity.findViewById(listId), i);
        List<String> texts = new ArrayList<>();
        // Texts follow the order of ids, so assertions compare them by position.
        for (int id : ids) texts.add(text(row, id));
        return texts;
    }

    private static int count(Activity activity, int listId) {
        // The adapter's count includes rows that are not laid out on screen.
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The dialog showing the message, or null. */
    private static Dialog shown(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.findViewById(android.R.id.message);
            // Only dialogs with the standard message view can match, and the isShowing check skips
            // ones already dismissed.
            if (m != null && message.equals(m.getText().toString()) && d.isShowing()) return d;
        }
        return null;
    }

    @Test
    public void escalationMatrixShowsThePolicysContactsEachFieldInItsPlace() {
        loggedIn("VHC1010000101");
        EscalationMatrixActivity activity = start(EscalationMatrixActivity.class, new Intent());
        idleFor("ESCALATIONMATRIX");
        assertEquals(3, count(activity, R.id.recyclerView));
        // Row 1 is the second level; each expected value is read from its own view, so two fields
        // swapped in binding would fail the test.
        assertEquals(List.of("LEVEL 2", "Ravi Kumar", "Bengaluru", "ravi.kumar@health-claims.example", "9845022222"),
                row(activity, R.id.recyclerView, 1, R.id.levelTextView, R.id.policyNoTextView, R.id.locationTextView,
                        R.id.emailTextView, R.id.mobileNoTextView));
    }

    @Test
    public void faqShowsThePolicysQuestionsAndAnswers() {
        loggedIn("VHC1010000101");
        FaqHelpActivity activity = start(FaqHelpActivity.class, new Intent());
        idleFor("GETFAQ");
        assertEquals(2, count(activity, R.id.faqRecyclerView));
        assertEquals(List.of("What is the room rent limit?", "1% of the sum insured a day."),
                row(activity, R.id.faqRecyclerView, 1, R.id.tv_question, R.id.tv_answer));
    }

    @Test
    public void feedbackTypeTextAndRatingReachTheServerInTheirOwnParameters() {
        loggedIn("VHC1010000101");
        FeedbackActivity activity = start(FeedbackActivity.class, new Intent());
        ((RadioGroup) activity.findViewById(R.id.feedbackRadioGroup)).getChildAt(1).performClick();
        // The padding around the text is expected to be trimmed before it is stored.
        type(activity, R.id.feedbackEditText, "  The claim took three weeks  ");
        ((RadioGroup) activity.findViewById(R.id.ratingRadioGroup)).getChildAt(1).performClick();
        click(activity, R.id.feedbackSubmitButton);
        idleFor("FEEDBACK");
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Takes the first feedback entry, which assumes the array holds nothing before this
        // submit.
        JsonObject stored = server.data().array("feedback").get(0).getAsJsonObject();
        assertEquals(List.of("asha", "VHC1010000101", "Complaint", "The claim took three weeks", "Good"),
                List.of(s(stored, "UserName"), s(stored, "CardNo"), s(stored, "FeedbackType"),
                        s(stored, "FeedbackText"), s(stored, "Rating")));
    }

    @Test
    public void blankFeedbackIsFlaggedAndNothingSent() {
        loggedIn("VHC1010000101");
        FeedbackActivity activity = start(FeedbackActivity.class, new Intent());
        ((RadioGroup) activity.findViewById(R.id.feedbackRadioGroup)).getChildAt(0).performClick();
        // Text of spaces only counts as blank.
        type(activity, R.id.feedbackEditText, "   ");
        ((RadioGroup) activity.findViewById(R.id.ratingRadioGroup)).getChildAt(0).performClick();
        click(activity, R.id.feedbackSubmitButton);
        assertEquals("Empty feedback.", ShadowToast.getTextOfLatestToast());
        // Idling first lets any queued request go out, so the check below would see it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.received().contains("FEEDBACK"));
        assertFalse(activity.isFinishing());
    }

    /** Picks the category and the related query, types the query and asks. */
    private AskAQueryActivity ask(String category, String related, String query) {
        AskAQueryActivity activity = start(AskAQueryActivity.class, new Intent());
        idleFor("selfcare/QueryCategory");
        click(activity, R.id.et_category);
        pickInChoiceDialog(category);
        // Picking a category fetches the related-query list, which has to be answered before its
        // dialog is opened.
        idleFor("selfcare/QueryRelatedTo");
        click(activity, R.id.et_queryRelated);
        pickInChoiceDialog(related);
        type(activity, R.id.askQueryEditText, query);
        click(activity, R.id.askButton);
        idleFor("selfcare/SubmitQuery");
        return activity;
    }

    @Test
    public void askedQueryIsStoredAndThePreviousQueriesListItWithItsDetails() {
        loggedIn("VHC1010000101");
        AskAQueryActivity activity = ask("Claims", "Claim status", "Where is my claim for June?");
        Dialog success = shown("Query Submitted Successfully");
        assertTrue(success != null);
        JsonArray submitted = a(server.data().object("queries"), "submitted");
        // The last entry is taken because the array already holds one before this test; the
        // refused test expects a size of 1.
        JsonObject stored = submitted.get(submitted.size() - 1).getAsJsonObject();
        assertEquals(List.of("POL2025000101", "VHC1010000101", "Claims", "Claim status", "Where is my claim for June?"),
                List.of(s(stored, "PolicyNo"), s(stored, "CardNo"), s(stored, "Category"), s(stored, "RelatedTo"),
                        s(stored, "Remark")));

        click(activity, R.id.previousQueryButton);
        // The intent AskAQueryActivity started is run, so the list screen gets the extras it was
        // sent.
        PreviousQueryDetailsActivity previous = start(PreviousQueryDetailsActivity.class, nextStarted(activity));
        idleFor("GETQUERY");
        assertEquals(2, count(previous, R.id.previousQueryRecyclerView));
        // Row 1 is the new query, after the entry already stored, with no reply yet and today's
        // date.
        assertEquals(List.of("Asha Rao", "Acme Tech Pvt Ltd", "Where is my claim for June?", "Reply awaited", Data.today()),
                row(previous, R.id.previousQueryRecyclerView, 1, R.id.tv_insured_name, R.id.tv_proposer_name,
                        R.id.tv_query_remarks, R.id.tv_query_reply, R.id.tv_query_date));

        ((androidx.appcompat.app.AlertDialog) success).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling delivers the click, after which the ask screen finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedQueryIsShownAndNotReportedAsSubmitted() {
        // The server refuses this card for the policy.
        loggedIn("VHC2020000102");
        ask("E-card", "E-card download", "Please send my e-card");
        assertEquals("Invalid card number for this policy", ShadowToast.getTextOfLatestToast());
        assertTrue(shown("Query Submitted Successfully") == null);
        // The submitted list keeps only the entry that was there before.
        assertEquals(1, a(server.data().object("queries"), "submitted").size());
    }

    @Test
    public void relatedQueryNeedsACategoryFirst() {
        loggedIn("VHC1010000101");
        AskAQueryActivity activity = start(AskAQueryActivity.class, new Intent());
        idleFor("selfcare/QueryCategory");
        Dialog before = ShadowDialog.getLatestDialog();
        click(activity, R.id.et_queryRelated);
        assertEquals("Kindly,Select Query Category first ", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the same object as before, so no choice dialog was opened.
        assertTrue(before == ShadowDialog.getLatestDialog());
    }
}
