/*
 * Robolectric tests drive the agent's home and policy-details screens against the test server,
 * then check shared preferences, toasts, dialogs and the intents each tap starts. A test saves a
 * session, starts the screen, acts on it, then idles the main looper or waits on a named server
 * request before asserting, because replies and clicks finish on the looper. The home opens a
 * policy-number dialog at start, which submitPolicy fills in. The package-visible static helpers
 * turn a started intent, a dial intent, a drawer tap or the logout confirmation into a single call
 * each.
 */
package com.zenrerio.selfcare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrerio.selfcare.activities.AgentHomeActivity;
import com.zenrerio.selfcare.activities.AgentViewPolicyDetails;
import com.zenrerio.selfcare.activities.CashlessClaimsActivityNew;
import com.zenrerio.selfcare.activities.ChangePasswordActivity;
import com.zenrerio.selfcare.activities.ClaimIntimationNew;
import com.zenrerio.selfcare.activities.FaqHelpActivity;
import com.zenrerio.selfcare.activities.FeedbackActivity;
import com.zenrerio.selfcare.activities.GeoMapActivity;
import com.zenrerio.selfcare.activities.InsuredListActivityNew;
import com.zenrerio.selfcare.activities.LocateUSMapNew;
import com.zenrerio.selfcare.activities.LoginActivity;
import com.zenrerio.selfcare.activities.PPNNetworkActivity;
import com.zenrerio.selfcare.activities.ReimbursementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static stubserver.Json.s;

/** Issue 8: the agent's home (policy link, banner, cards, drawer) and the agent's policy details. */
public class AgentHomeTest extends ScreenTestBase {

    /** The session as LoginActivity leaves it for an agent (no policy linked yet). */
    private AgentHomeActivity home() {
        storeSession("A", "agent1", "", "AGT0042");
        // An empty Intent carries no extras, so the screen has only the stored session to go on;
        // it opens the policy dialog by itself at start.
        return start(AgentHomeActivity.class, new Intent());
    }

    /** Types the number into the policy dialog that the home opens and submits it; returns the dialog. */
    private static Dialog submitPolicy(String policyNo) {
        // Takes the most recently shown dialog, so it must run while the home's policy dialog is
        // still the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no policy dialog", dialog != null && dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.et_policy_number)).setText(policyNo);
        dialog.findViewById(R.id.btn_submit).performClick();
        // The submit handler's work is posted to the main looper; idling here lets callers check
        // isShowing and the server right away.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** Asserts the next started screen and returns its intent. */
    static Intent started(Activity from, Class<?> screen) {
        Intent intent = nextStarted(from);
        assertTrue("nothing started, expected " + screen.getSimpleName(), intent != null);
        // Compares full class names from the intent's component; an intent without an explicit
        // component would throw at getComponent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The number that the next started dialler dials. */
    static String nextData(Activity from) {
        Intent dial = nextStarted(from);
        // Checks for a dial intent, not a call, and returns its data URI string, for example
        // "tel:1800 555 0100".
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getDataString();
    }

    static void drawer(Activity activity, int item) {
        NavigationView nav = activity.findViewById(R.id.navigationView);
        // Runs the item's menu handler as a tap would, with no flags (0), without opening the
        // drawer.
        nav.getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Confirms the drawer's logout dialog: the session is wiped and the login screen opens. */
    static void confirmLogout(androidx.fragment.app.FragmentActivity activity) {
        // The dialog is looked up by its fragment tag "Logout"; if it was never shown the lookup
        // is null and the cast and click fail.
        DialogFragment logout = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Logout");
        ((AlertDialog) logout.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        started(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
        // Reads with "" as the default, so the check passes whether the username key was removed
        // or emptied.
        assertEquals("", sessionPrefs().getString("username", ""));
    }

    @Test
    public void aPolicyOfTheAgentIsLinkedAndItsBannerLoads() {
        AgentHomeActivity home = home();
        Dialog dialog = submitPolicy("POL2025000202");
        // The dialog closes on submit, before the validation reply has been handled.
        assertFalse(dialog.isShowing());
        idleFor("VALIDATEAGPOLNO");
        assertEquals("POL2025000202", sessionPrefs().getString("policyNo", ""));
        assertEquals("agent1", sessionPrefs().getString("username", ""));
        // The link also reaches the server's own user record, not just the app's preferences.
        assertEquals("POL2025000202", s(server.data().user("agent1"), "PolicyNo"));
        // The banner is requested only after a successful link; the refusal test below checks that
        // it is never requested.
        idleFor("CORPBANNER");
        ImageView banner = home.findViewById(R.id.iv_banner);
        // Picasso's dispatcher hands results over after a delay, on the clock that idling the main looper moves.
        idleUntil(() -> {
            // Each round moves the main looper clock 300 ms so Picasso's delayed delivery
            // eventually reaches the ImageView.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return banner.getDrawable() != null;
        });
        // Picasso's drawable, not the fallback card that a failed load shows.
        assertEquals("PicassoDrawable", banner.getDrawable().getClass().getSimpleName());
    }

    @Test
    public void aPolicyNotLinkedToTheAgentShowsTheServersRefusal() {
        home();
        submitPolicy("POL2025000999");
        idleFor("VALIDATEAGPOLNO");
        // The refusal text is shown as the server sends it, with the submitted number inside.
        assertEquals("INVALID POLICY: POL2025000999 is not linked to you", ShadowToast.getTextOfLatestToast());
        // A refused number is not saved, so policyNo keeps its "" default and no CORPBANNER
        // request follows.
        assertEquals("", sessionPrefs().getString("policyNo", ""));
        assertFalse(server.received().contains("CORPBANNER"));
    }

    @Test
    public void anEmptyPolicyNumberIsFlaggedAndNothingIsSent() {
        home();
        Dialog dialog = submitPolicy("");
        // An empty number keeps the dialog open with "Required" on its layout, and the check
        // happens before any request: the server has received nothing.
        assertTrue(dialog.isShowing());
        assertEquals("Required", ((TextInputLayout) dialog.findViewById(R.id.til_policy_number)).getError());
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void cardsAndDrawerOpenTheirScreens() {
        AgentHomeActivity home = home();
        Dialog first = ShadowDialog.getLatestDialog();
        // Dismisses the start-up dialog so the change-policies card can later be shown to open a
        // new dialog rather than reuse this one.
        first.findViewById(R.id.btn_cancel).performClick();
        click(home, R.id.cv_insured_details);
        // Each card passes its own extra: "From" set to "home", isFromMenu, or FromHome set to
        // true.
        assertEquals("home", started(home, InsuredListActivityNew.class).getStringExtra("From"));
        click(home, R.id.cv_claim_intimation);
        assertTrue(started(home, ClaimIntimationNew.class).getBooleanExtra("isFromMenu", false));
        click(home, R.id.cv_reimbursement);
        assertTrue(started(home, ReimbursementActivity.class).getBooleanExtra("FromHome", false));
        click(home, R.id.cv_cashless_claims);
        assertTrue(started(home, CashlessClaimsActivityNew.class).getBooleanExtra("FromHome", false));
        click(home, R.id.cv_view_policy_details);
        started(home, AgentViewPolicyDetails.class);
        click(home, R.id.cv_locate_us);
        started(home, LocateUSMapNew.class);
        click(home, R.id.cv_network_list);
        started(home, GeoMapActivity.class);
        click(home, R.id.cv_ppn_network);
        started(home, PPNNetworkActivity.class);
        click(home, R.id.cv_change_policies);
        Dialog again = ShadowDialog.getLatestDialog();
        // A different Dialog instance, so the card builds a fresh policy dialog each time.
        assertNotSame(first, again);
        assertTrue(again.isShowing());

        drawer(home, R.id.nav_faq);
        started(home, FaqHelpActivity.class);
        drawer(home, R.id.nav_feedback);
        started(home, FeedbackActivity.class);
        drawer(home, R.id.nav_change_pasword);
        started(home, ChangePasswordActivity.class);
        drawer(home, R.id.nav_tollfree);
        assertEquals("tel:1800 555 0100", nextData(home));
        drawer(home, R.id.nav_log_out);
        confirmLogout(home);
    }

    @Test
    public void policyDetailsListTheLinkedPolicysRows() {
        // The session is written directly with a policy already linked, so the details screen can
        // request its rows at once.
        sessionPrefs().edit().putString("username", "agent1").putString("policyNo", "POL2025000202").commit();
        AgentViewPolicyDetails details = start(AgentViewPolicyDetails.class, new Intent());
        idleFor("VIEWPOLDETAIL");
        RecyclerView list = details.findViewById(R.id.policiesRecyclerView);
        // Two rows come back; row 1, the second one, is the one checked field by field.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = laidOutRow(list, 1);
        assertEquals("POL2025000202", text(row, R.id.policyNoTextView));
        assertEquals("Kamala Rao", text(row, R.id.nameTextView));
        assertEquals("01/07/2025", text(row, R.id.policyfromTextView));
    }

    @Test
    public void policyDetailsShowTheServersRefusalForAPolicyNotLinked() {
        // With no policy linked the server answers with a refusal, shown as a toast, and the list
        // stays empty.
        sessionPrefs().edit().putString("username", "agent1").putString("policyNo", "").commit();
        AgentViewPolicyDetails details = start(AgentViewPolicyDetails.class, new Intent());
        idleFor("VIEWPOLDETAIL");
        assertEquals("Policy details not found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) details.findViewById(R.id.policiesRecyclerView)).getAdapter().getItemCount());
    }
}
