/*
 * Tests the member home screen: drawer header, version label and banner, the intents its cards and
 * drawer items start, the web pages opened from the policy's URL settings, the rate-us link and
 * the update prompt driven by the server's app version. home() stores a session and waits until
 * the screen has saved its userInformation setting and asked for the version; most tests then
 * click a view and read the next started intent without running the target. Where a test needs
 * other settings or versions, it edits the server's data before calling home(), so the screen
 * loads the edited values. The last test checks that two further activities are declared and show
 * their layout.
 */
package com.zenrerio.selfcare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.zenrerio.selfcare.activities.AskAQueryActivity;
import com.zenrerio.selfcare.activities.CashlessClaimsActivityNew;
import com.zenrerio.selfcare.activities.ChangePasswordActivity;
import com.zenrerio.selfcare.activities.ClaimFormAcitivity;
import com.zenrerio.selfcare.activities.ClaimIntimationNew;
import com.zenrerio.selfcare.activities.ECSIntimation;
import com.zenrerio.selfcare.activities.EcardDetailsActivity;
import com.zenrerio.selfcare.activities.EscalationMatrixActivity;
import com.zenrerio.selfcare.activities.FaqHelpActivity;
import com.zenrerio.selfcare.activities.FeedbackActivity;
import com.zenrerio.selfcare.activities.GeoMapActivity;
import com.zenrerio.selfcare.activities.HomeActivity;
import com.zenrerio.selfcare.activities.HomeActivityNew;
import com.zenrerio.selfcare.activities.InsuredListActivityNew;
import com.zenrerio.selfcare.activities.LocateUSMapNew;
import com.zenrerio.selfcare.activities.OpdFormActivity;
import com.zenrerio.selfcare.activities.PPNNetworkActivity;
import com.zenrerio.selfcare.activities.PolicyActivity;
import com.zenrerio.selfcare.activities.ReimbursementActivity;
import com.zenrerio.selfcare.activities.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the member's home screen, its cards, drawer, update prompt and web pages. */
public class HomeTest extends ScreenTestBase {

    /** Opens the home screen on asha's session, stored as LoginActivity stores it, once its opening calls are answered. */
    private HomeActivityNew home() {
        storeSession("U", "asha", "POL2025000101", "VHC1010000101", "Asha Rao");
        HomeActivityNew home = start(HomeActivityNew.class, new Intent());
        // The screen writes userInformation from the server's answer, and the web pages read their
        // URLs from it, so later steps need it in place.
        idleUntil(() -> !sessionPrefs().getString("userInformation", "").isEmpty());
        idleFor("MobileApp/GetVersion");
        return home;
    }

    private static Intent clickCard(HomeActivityNew home, int card) {
        click(home, card);
        // Reading the next started activity takes it off the queue, so each click sees its own
        // intent; it is null when nothing was started.
        return shadowOf(home).getNextStartedActivity();
    }

    private static Intent pickDrawerItem(HomeActivityNew home, int item) {
        NavigationView drawer = home.findViewById(R.id.navigationView);
        // Runs the menu item's handler as a tap on it would.
        drawer.getMenu().performIdentifierAction(item, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    private static String pageOf(String path) {
        // Every page URL ends with the policy number.
        return path + "/POL2025000101";
    }

    @Test
    public void homeShowsTheMemberTheBannerAndStoresTheUrlSettings() {
        HomeActivityNew home = home();
        View header = ((NavigationView) home.findViewById(R.id.navigationView)).getHeaderView(0);
        assertEquals("Asha Rao", ((TextView) header.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1.0.0", ((TextView) home.findViewById(R.id.tv_versionname)).getText().toString());
        idleUntilPicassoLoaded(home.findViewById(R.id.iv_banner));
        // The stored settings hold the full URL, built on the stub server's base address.
        assertTrue(sessionPrefs().getString("userInformation", "").contains(server.url() + pageOf("/page/wellness")));
    }

    @Test
    public void eachCardOpensItsScreenWithItsExtras() {
        HomeActivityNew home = home();
        // Each row holds the card, the expected activity and, optionally, one extra's key and
        // value; a row without them expects the intent to carry no extras.
        Object[][] cards = {
                {R.id.cv_insured_details, InsuredListActivityNew.class, "From", "home"},
                {R.id.cv_ecard, EcardDetailsActivity.class, "isFromMenu", true},
                {R.id.cv_change_policies, PolicyActivity.class},
                {R.id.cv_claimform, ClaimIntimationNew.class, "isFromMenu", true},
                {R.id.cv_reimbursement, ReimbursementActivity.class, "FromHome", true},
                {R.id.cv_cashless_claims, CashlessClaimsActivityNew.class, "FromHome", true},
                {R.id.cv_escalation, ECSIntimation.class, "From", "claims"},
                {R.id.cv_ask_query, AskAQueryActivity.class},
                {R.id.cv_relationship_matrix, EscalationMatrixActivity.class},
                {R.id.cv_locate_us, LocateUSMapNew.class},
                {R.id.cv_network_list, GeoMapActivity.class},
                {R.id.cv_ppn_network, PPNNetworkActivity.class}};
        for (Object[] card : cards) {
            Intent started = clickCard(home, (Integer) card[0]);
            String name = ((Class<?>) card[1]).getSimpleName();
            assertEquals(((Class<?>) card[1]).getName(), started.getComponent().getClassName());
            if (card.length > 2) {
                // The simple class name is the assertion message, so a failure names its card.
                assertEquals(name, card[3], started.getExtras().get((String) card[2]));
            } else {
                assertNull(name, started.getExtras());
            }
        }
    }

    @Test
    public void claimSubmissionOpensTheHospitalisationOrTheOpdForm() {
        HomeActivityNew home = home();
        Class<?>[] forms = {ClaimFormAcitivity.class, OpdFormActivity.class};
        for (int choice = 0; choice < forms.length; choice++) {
            click(home, R.id.cv_view_policy_details);
            // The claim card shows a dialog fragment tagged "ok" whose item 0 leads to the
            // hospitalisation form and item 1 to the OPD form.
            AlertDialog dialog = (AlertDialog) ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ok")).getDialog();
            assertEquals("OPD Claim", shadowOf(dialog).getItems()[1].toString());
            shadowOf(dialog).clickOnItem(choice);
            // Waits until the fragment is gone before reading the started intent, and so that the
            // next round finds a new one.
            idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("ok") == null);
            assertEquals(forms[choice].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void webPagesLoadTheirUrlsFromTheStoredSettings() {
        HomeActivityNew home = home();
        // Each row holds the card, the page path and the title the web screen is given.
        Object[][] pages = {
                {R.id.cv_wellness, "/page/wellness", "Wellness"},
                {R.id.cv_enroll2, "/page/enrollment", "Enrollment"},
                {R.id.cv_download, "/page/downloads", "Downloads"},
                {R.id.cv_ecs_intimation, "/page/escalation", "Escalation"},
                {R.id.cv_covid_19_support_care, "/page/covid-support-care", "Covid19 Support Care"},
                {R.id.cv_covid_reference, "/page/covid-reference-guide", "Covid19 Reference Guide"}};
        for (Object[] page : pages) {
            Intent started = clickCard(home, (Integer) page[0]);
            assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(page[2], started.getStringExtra("title"));
            // The web screen is run with the intent to read the URL its WebView loaded.
            WebViewActivity web = start(WebViewActivity.class, started);
            assertEquals(server.url() + pageOf((String) page[1]), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void webPagesShowTheReasonWhenTheSettingsHaveNoUrl() {
        // Before home() runs: VALID false with a REMARK closes wellness with that remark, an empty
        // enrollment URL gives a fixed message, and a missing download URL starts nothing.
        JsonObject urls = server.data().policy("POL2025000101").getAsJsonObject("Urls");
        urls.addProperty("VALID", "false");
        urls.addProperty("REMARK", "Wellness programme opens on 1 April");
        urls.addProperty("ENROLLMENTURL", "");
        urls.remove("DOWNLOADURL");
        HomeActivityNew home = home();
        assertNull(clickCard(home, R.id.cv_download));
        assertEquals("Downloads url not found", ShadowToast.getTextOfLatestToast());
        String[] reasons = {"Wellness programme opens on 1 April", "Enrollment has been closed"};
        int[] cards = {R.id.cv_wellness, R.id.cv_enroll2};
        for (int i = 0; i < cards.length; i++) {
            WebViewActivity web = start(WebViewActivity.class, clickCard(home, cards[i]));
            // A blocked page hides the WebView and shows its reason in the error text.
            assertEquals(View.GONE, web.findViewById(R.id.webView).getVisibility());
            assertEquals(reasons[i], ((TextView) web.findViewById(R.id.errorTextView)).getText().toString());
        }
    }

    @Test
    public void wellnessWithoutItsOpenSettingShowsTheReason() {
        JsonObject urls = server.data().policy("POL2025000101").getAsJsonObject("Urls");
        // Without VALID the wellness page is still closed and shows the remark.
        urls.remove("VALID");
        urls.addProperty("REMARK", "Wellness programme opens on 1 April");
        WebViewActivity web = start(WebViewActivity.class, clickCard(home(), R.id.cv_wellness));
        assertEquals("Wellness programme opens on 1 April", ((TextView) web.findViewById(R.id.errorTextView)).getText().toString());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndDialTheTollFreeNumber() {
        HomeActivityNew home = home();
        assertEquals(ChangePasswordActivity.class.getName(), pickDrawerItem(home, R.id.nav_change_pasword).getComponent().getClassName());
        assertEquals(FaqHelpActivity.class.getName(), pickDrawerItem(home, R.id.nav_faq).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), pickDrawerItem(home, R.id.nav_feedback).getComponent().getClassName());
        Intent dial = pickDrawerItem(home, R.id.nav_tollfree);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is the toll free number, spaces included.
        assertEquals("tel:1800 555 0100", dial.getData().toString());
    }

    /** Lets an app outside this one answer ACTION_VIEW for the scheme. */
    private static void installViewer(String scheme) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        // The viewer sits in a package outside the app, so only it can answer the scheme.
        ComponentName viewer = new ComponentName("org.example." + scheme, "org.example." + scheme + ".Viewer");
        packages.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void rateUsOpensTheStoreOrItsWebPageWhenNoStoreAppAnswers() {
        HomeActivityNew home = home();
        // With activity checks on, starting an intent no activity answers throws, so the http
        // address is used while no market viewer exists and the market uri once one does.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        installViewer("http");
        assertEquals("http://play.google.com/store/apps/details?id=com.zenrerio.selfcare",
                pickDrawerItem(home, R.id.nav_rate_us).getDataString());
        installViewer("market");
        assertEquals("market://details?id=com.zenrerio.selfcare", pickDrawerItem(home, R.id.nav_rate_us).getDataString());
    }

    private HomeActivityNew homeWithServerVersion(String version) {
        // The app itself is 1.0.0, as the version label shows, so this value decides whether the
        // update prompt appears.
        server.data().object("app").getAsJsonObject("versions").addProperty("AndroidHP", version);
        return home();
    }

    /** The update prompt BaseActivity.showUpdateDialog shows, or null. */
    static AlertDialog updatePrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && "Update Available!!!".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void majorUpdateHidesUpdateLater() {
        homeWithServerVersion("2.0.0");
        idleUntil(() -> updatePrompt() != null);
        // A change in the first number hides the negative button, leaving only the update choice.
        assertEquals(View.INVISIBLE, updatePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void minorUpdateKeepsUpdateLater() {
        homeWithServerVersion("1.1.0");
        idleUntil(() -> updatePrompt() != null);
        // A change in the second number keeps the negative button visible.
        assertEquals(View.VISIBLE, updatePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void sameVersionShowsNoPrompt() {
        homeWithServerVersion("1.0.0");
        // home() has already waited for the version request, so no prompt is shown for an equal
        // version.
        assertNull(updatePrompt());
    }

    @Test
    public void serverVersionNotOfThreeNumbersShowsNoPrompt() {
        String[] versions = {"1.0", "1.x.0"};
        for (int i = 0; i < versions.length; i++) {
            // Each round opens home again, so it waits for that round's own version request, the
            // first or the second, instead of one from before.
            int asked = i + 1;
            homeWithServerVersion(versions[i]);
            idleUntil(() -> Collections.frequency(server.received(), "MobileApp/GetVersion") == asked);
            idleFor("MobileApp/GetVersion");
            assertNull(versions[i], updatePrompt());
        }
    }

    @Test
    public void declaredHomeActivityAndLoginActivityMxShowTheirLayouts() {
        Context context = RuntimeEnvironment.getApplication();
        for (Class<? extends Activity> type : java.util.List.of(HomeActivity.class, LoginActivityMx.class)) {
            Intent intent = new Intent().setClassName(context, type.getName());
            // A non-null resolution shows the activity is declared in the manifest.
            assertNotNull(type.getName(), context.getPackageManager().resolveActivity(intent, 0));
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The layout root is the first child of the content view, and its first child is the
            // title text.
            ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("Acme Self Care", ((TextView) layout.getChildAt(0)).getText().toString());
        }
    }
}
