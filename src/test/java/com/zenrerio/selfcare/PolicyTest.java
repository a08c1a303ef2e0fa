/*
 * Checks the policy screens against the stub server: the member's policies and changing the
 * default, the terms of the stored policy, the family e-cards, and fetching a card's PDF. Each
 * test first stores a session with a user, policy number and card number, then starts a screen and
 * waits with idleFor on the named request. makeDefault and ecardNames are shared steps, one
 * confirming the default-policy dialog and one reading e-card names. pref reads back what the
 * session preferences hold.
 */
package com.zenrerio.selfcare;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.selfcare.activities.EcardDetailsActivity;
import com.zenrerio.selfcare.activities.PdfViewActivity;
import com.zenrerio.selfcare.activities.PolicyActivity;
import com.zenrerio.selfcare.activities.PolicyTnCActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Json.s;

/** Issue 9: the member's policies and default policy, the policy terms, and the e-cards with their PDF. */
public class PolicyTest extends ScreenTestBase {

    /**
     * Reads a session preference, giving an empty string when the key is absent.
     */
    static String pref(String key) {
        return sessionPrefs().getString(key, "");
    }

    @Test
    public void choosingADefaultPolicyStoresItAndTheListAndEcardsShowIt() {
        // The session starts on the first policy; row 0 shows it as default and row 1 offers Make
        // Default.
        storeSession("U", "asha", "POL2025000101", "VHC1010000101");
        PolicyActivity activity = start(PolicyActivity.class, new Intent());
        idleFor("GETPOLLIST");
        View list = activity.findViewById(R.id.policyRecyclerView);
        View second = laidOutRow(list, 1);
        assertEquals("POL2025000202", text(second, R.id.policyNoTextView));
        assertEquals("Asha Rao", text(second, R.id.nameTextView));
        assertEquals("01/07/2025", text(second, R.id.policyfromTextView));
        assertEquals(View.VISIBLE, laidOutRow(list, 0).findViewById(R.id.btn_default).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.btn_makedefault).getVisibility());

        makeDefault(list, 1, "POL2025000202");
        assertEquals("Successfully Updated.", ShadowToast.getTextOfLatestToast());
        // After row 1 is chosen, both the session preference and the stub user's PolicyNo hold the
        // new number, and row 0 now offers Make Default.
        assertEquals("POL2025000202", pref("policyNo"));
        assertEquals("POL2025000202", s(server.data().user("asha"), "PolicyNo"));
        assertEquals(View.VISIBLE, laidOutRow(list, 0).findViewById(R.id.btn_makedefault).getVisibility());
        // The session keeps the log-in card of the first policy; the e-cards are the default policy's family.
        assertEquals(List.of("Asha Rao", "Kamala Rao"), ecardNames());

        // Switching back brings the first policy's three family cards back.
        makeDefault(list, 0, "POL2025000101");
        assertEquals(List.of("Asha Rao", "Rohan Rao", "Meera Rao"), ecardNames());
    }

    /** Taps "Make Default" on the policy's row, answers Yes, and waits for the list to show it as the default. */
    private void makeDefault(View list, int position, String policyNo) {
        tap(laidOutRow(list, position), R.id.btn_makedefault);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog must name the policy before Yes is pressed.
        assertTrue(shadowOf(dialog).getMessage().toString().contains(policyNo));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list is asked again after the update and shows the new default.
        idleUntil(() -> laidOutRow(list, position).findViewById(R.id.btn_default).getVisibility() == View.VISIBLE);
    }

    private List<String> ecardNames() {
        EcardDetailsActivity cards = start(EcardDetailsActivity.class, new Intent().putExtra("isFromMenu", true));
        RecyclerView list = cards.findViewById(R.id.ecardRecyclerView);
        // Since && binds tighter than ||, the wait ends once the adapter has rows or once the
        // screen is finishing, so a screen that closes without cards does not hang the wait.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 || cards.isFinishing());
        return rowTexts(list, R.id.tv_name);
    }

    @Test
    public void termsOfTheSessionPolicyAreListed() {
        storeSession("U", "asha", "POL2025000202", "VHC2020000101");
        PolicyTnCActivity activity = start(PolicyTnCActivity.class, new Intent());
        idleFor("GetPolTNC");
        View list = activity.findViewById(R.id.policyTnCRecyclerView);
        // The stored policy has two terms; row 1 shows the waiting-period condition and its
        // remarks.
        assertEquals(2, ((RecyclerView) list).getAdapter().getItemCount());
        assertEquals("WAITING PERIOD", text(laidOutRow(list, 1), R.id.conditionTextView));
        assertEquals("30 days for illnesses, none for accidents", text(laidOutRow(list, 1), R.id.remarksTextView));
    }

    @Test
    public void termsWithoutAStoredPolicyAskNothing() {
        // With an empty stored policy number, the screen shows a toast and makes no GetPolTNC
        // request.
        storeSession("U", "asha", "", "VHC1010000101");
        start(PolicyTnCActivity.class, new Intent());
        assertEquals("Policy no. not available.", ShadowToast.getTextOfLatestToast());
        assertFalse(server.received().contains("GetPolTNC"));
    }

    @Test
    public void ecardsOfTheFamilyAndACardsPdfOpensInAViewer() throws Exception {
        storeSession("U", "asha", "POL2025000101", "VHC1010000101");
        EcardDetailsActivity cards = start(EcardDetailsActivity.class,
                new Intent().putExtra("isFromMenu", true));
        idleFor("GetEcard");
        View list = cards.findViewById(R.id.ecardRecyclerView);
        // The family has three cards; row 1 shows Rohan's relation and sex with two spaces between
        // them.
        assertEquals(3, ((RecyclerView) list).getAdapter().getItemCount());
        View rohan = laidOutRow(list, 1);
        assertEquals("Rohan Rao", text(rohan, R.id.tv_name));
        assertEquals("SPOUSE  (MALE)", text(rohan, R.id.tv_sex));

        tap(rohan, R.id.ecardDetailsCardView);
        // Tapping the card starts PdfViewActivity.
        Intent opened = nextStarted(cards);
        assertEquals(PdfViewActivity.class.getName(), opened.getComponent().getClassName());
        // As on a device, the extras reach the PDF screen through a Parcel.
        Parcel parcel = Parcel.obtain();
        opened.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        received.setExtrasClassLoader(getClass().getClassLoader());

        PdfViewActivity pdf = start(PdfViewActivity.class, received);
        idleFor("ECARDPDF");
        // After ECARDPDF the screen hands off an ACTION_VIEW intent and finishes.
        Intent view = nextStarted(pdf);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(pdf.isFinishing());
        byte[] body;
        // The view intent's data string is opened as a URL. Its bytes are read as ISO-8859-1,
        // which maps each byte to one char, so the %PDF header and the text lines can be searched.
        try (InputStream in = new URL(view.getDataString()).openStream()) {
            body = in.readAllBytes();
        }
        String document = new String(body, StandardCharsets.ISO_8859_1);
        assertTrue(document.startsWith("%PDF"));
        assertTrue(document.contains("Name of Insured: Rohan Rao"));
        assertTrue(document.contains("ID Card Number: VHC1010000102"));
        assertTrue(document.contains("Policy Number: POL2025000101"));
    }

    @Test
    public void ecardOfACancelledCoverShowsTheServersMessageInsteadOfAViewer() {
        storeSession("U", "vikram", "POL2025000101", "VHC1010000201");
        PdfViewActivity pdf = start(PdfViewActivity.class, new Intent()
                .putExtra("ParentActivity", "InsuredDetailsActivity")
                .putExtra("idCardNumber", "VHC1010000202").putExtra("policyNumber", "POL2025000101"));
        idleFor("ECARDPDF");
        // For a cancelled cover no viewer starts; the alert quotes the server's message with the
        // card number.
        assertNull(nextStarted(pdf));
        assertTrue(alertText().contains("VHC1010000202 is not available: cover Cancelled"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work queued by the OK click run, after which the screen
        // is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pdf.isFinishing());
    }
}
