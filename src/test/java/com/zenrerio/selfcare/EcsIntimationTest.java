/*
 * Drives the ECS intimation screen under Robolectric against the stub server and checks that bank
 * details and a cheque image reach the member's stored record and are loaded again. Helpers open
 * the screen after storing a session, pick the account type and bank from server-fed choice
 * dialogs, validate an IFSC by moving focus away from its field, and feed a camera or gallery
 * result back to the activity. The tests cover a full save, an IFSC the server refuses, a cheque
 * photo that is not kept, and a missing cheque followed by a gallery pick served by a fake media
 * store provider. Assertions read the server's data through bank(), so they check what the save
 * stored and not only what the screen shows.
 */
package com.zenrerio.selfcare;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.zenrerio.selfcare.activities.ECSIntimation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Json.o;
import static stubserver.Json.s;

/** Issue 11: ECS intimation, the employee's bank details with a cheque image. */
public class EcsIntimationTest extends ScreenTestBase {

    /** Opens ECSIntimation as HomeActivityNew does for asha, once her details have arrived. */
    private ECSIntimation open() {
        storeSession("U", "asha", "POL2025000101", "VHC1010000101");
        // Counts the GetInsuredDetails requests made before this launch, so the wait below needs
        // one more from this activity; on a second open() in the same test the earlier request
        // would otherwise end the wait at once.
        long seen = server.received().stream().filter("GetInsuredDetails"::equals).count();
        // The "From" extra of "claims" is the one HomeTest expects the home screen's card to send.
        ECSIntimation activity = start(ECSIntimation.class, new Intent().putExtra("From", "claims"));
        idleUntil(() -> server.received().stream().filter("GetInsuredDetails"::equals).count() > seen);
        idleFor("GetInsuredDetails");
        return activity;
    }

    private JsonObject bank() {
        // Reads the Bank object straight from the stub server's member for the fixed policy and
        // card, so a test sees what the save wrote.
        return o(server.data().insured("POL2025000101", "VHC1010000101").member(), "Bank");
    }

    /** Types the IFSC and moves on, which checks it with the server. */
    private void ifsc(Activity activity, String code) {
        EditText field = activity.findViewById(R.id.ifscCodeEditText);
        // The IFSC field gets focus first and then loses it to the bank address field; losing
        // focus is what sends ValidateIfsc, so setting the text alone would not check the code.
        field.requestFocus();
        field.setText(code);
        activity.findViewById(R.id.bankAddressEditText).requestFocus();
        idleFor("ValidateIfsc");
    }

    /** Picks the account type and HDFC Bank from the server's lists, then a branch IFSC of that bank. */
    private void chooseHdfcAccount(Activity activity, String accountType) {
        // Each choice dialog lists what the server returned, so the request is awaited before an
        // item is picked by its text.
        click(activity, R.id.accountTypeEditText);
        idleFor("GetAccType");
        pickInChoiceDialog(accountType);
        click(activity, R.id.bankNameEditText);
        idleFor("GetBankName");
        pickInChoiceDialog("HDFC Bank");
        ifsc(activity, "HDFC0000240");
    }

    /** Chooses the action of the upload dialog. */
    private static void uploadCheque(Activity activity, int action) {
        click(activity, R.id.uploadChequeButton);
        // Item 0 is taken by photographCheque and leads to the camera; item 1 is taken by the
        // gallery test and leads to a pick chooser.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(action);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes a photo of the cheque with the camera, the permissions granted. */
    private static void photographCheque(Activity activity) {
        // Camera and storage permissions are granted first, so the upload action goes straight to
        // the capture intent, as the assertion below requires.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        uploadCheque(activity, 0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 40 by 20 gray bitmap is returned in the "data" extra, where ACTION_IMAGE_CAPTURE puts
        // its thumbnail when no output uri is given.
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void bankDetailsWithAChequePhotoAreStoredAndShownNextTime() {
        ECSIntimation activity = open();
        // These values come from the member's stored bank record before anything is edited.
        assertEquals("Asha Rao", text(activity, R.id.accountHolderNameEditText));
        assertEquals("SBIN0001234", text(activity, R.id.ifscCodeEditText));
        assertEquals("State Bank of India", text(activity, R.id.bankNameEditText));

        chooseHdfcAccount(activity, "Current");
        // The toast shows that the server accepted the new IFSC.
        assertEquals("Valid IFSC code.", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.accountNumberEditText, "50100123456789");
        type(activity, R.id.bankAddressEditText, "Koramangala, Bengaluru");
        type(activity, R.id.mobileNumberEditText, "9876500101");
        type(activity, R.id.emailEditText, "asha.rao@example.com");
        photographCheque(activity);
        click(activity, R.id.submitButton);
        idleFor("Selfcare/SaveEcsIntimation");

        assertEquals("ECS saved successfully.", alertText());
        assertEquals("HDFC0000240", s(bank(), "IfscCode"));
        assertEquals("Current", s(bank(), "AccountType"));
        // Only a positive size is checked, since the bytes depend on how the activity encodes the
        // gray bitmap.
        assertTrue(Integer.parseInt(s(bank(), "ChequeImageSize")) > 0);

        // Opening the screen again loads the record from the server, so these two fields prove the
        // saved values come back.
        ECSIntimation again = open();
        assertEquals("HDFC Bank", text(again, R.id.bankNameEditText));
        assertEquals("50100123456789", text(again, R.id.accountNumberEditText));
    }

    @Test
    public void anIfscTheServerDoesNotKnowIsRefusedWithItsMessage() {
        ECSIntimation activity = open();
        ifsc(activity, "ABCD0000001");
        // A refused IFSC is reported twice: as a toast and as the error of the field's
        // TextInputLayout.
        assertEquals("Invalid IFSC code.", ShadowToast.getTextOfLatestToast());
        assertEquals("Invalid IFSC code.",
                String.valueOf(((TextInputLayout) activity.findViewById(R.id.ifscCodeLayout)).getError()));

        type(activity, R.id.mobileNumberEditText, "9876500101");
        type(activity, R.id.emailEditText, "asha.rao@example.com");
        photographCheque(activity);
        // Submitting still reaches the server; the refusal comes back in the alert and the stored
        // IFSC keeps its old value.
        click(activity, R.id.submitButton);
        idleFor("Selfcare/SaveEcsIntimation");

        assertEquals("ECS not saved.\nInvalid IFSC code ABCD0000001", alertText());
        assertEquals("SBIN0001234", s(bank(), "IfscCode"));
    }

    @Test
    public void aChequeThatIsNoLongerShownIsNotSent() {
        ECSIntimation activity = open();
        ImageView cheque = activity.findViewById(R.id.chequeImageView);
        type(activity, R.id.mobileNumberEditText, "9876500101");
        type(activity, R.id.emailEditText, "asha.rao@example.com");
        File storage = Environment.getExternalStorageDirectory();
        // External storage is pointed at a subdirectory, after which the test expects the photo
        // not to be kept: the image view holds a drawable with a null bitmap, and submit asks for
        // a cheque.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath().resolve("unmounted"));
        photographCheque(activity);
        assertNull(((BitmapDrawable) cheque.getDrawable()).getBitmap());
        click(activity, R.id.submitButton);
        assertEquals("Upload cheque image.", ShadowToast.getTextOfLatestToast());

        // Storage is restored so the next photo shows in the image view.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        photographCheque(activity);
        assertNotNull(((BitmapDrawable) cheque.getDrawable()).getBitmap());
        // Reset clears the form, including the cheque, so after every other field is filled again
        // submit is refused before any request is sent.
        click(activity, R.id.resetButton);
        type(activity, R.id.accountHolderNameEditText, "Asha Rao");
        type(activity, R.id.accountNumberEditText, "50100123456789");
        chooseHdfcAccount(activity, "Savings");
        type(activity, R.id.bankAddressEditText, "Koramangala, Bengaluru");
        type(activity, R.id.mobileNumberEditText, "9876500101");
        type(activity, R.id.emailEditText, "asha.rao@example.com");
        click(activity, R.id.submitButton);
        assertEquals("Upload cheque image.", ShadowToast.getTextOfLatestToast());
        assertFalse(server.received().contains("Selfcare/SaveEcsIntimation"));
    }

    /** The system's media store as far as the gallery pick reads it: the picked image's size. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row with only the SIZE column, 20480 bytes, whatever the uri, projection
            // or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.SIZE});
            cursor.addRow(new Object[]{20480L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates change nothing and report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void noChequeImageIsFlaggedAndOneFromTheGalleryIsSent() {
        ECSIntimation activity = open();
        type(activity, R.id.mobileNumberEditText, "9876500101");
        type(activity, R.id.emailEditText, "asha.rao@example.com");
        click(activity, R.id.submitButton);
        assertEquals("Upload cheque image.", ShadowToast.getTextOfLatestToast());
        assertFalse(server.received().contains("Selfcare/SaveEcsIntimation"));

        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        uploadCheque(activity, 1);
        // The activity starts a chooser wrapping an ACTION_PICK intent in EXTRA_INTENT, and the
        // picked uri is delivered as the chooser's result.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        click(activity, R.id.submitButton);
        idleFor("Selfcare/SaveEcsIntimation");

        assertEquals("ECS saved successfully.", alertText());
        // The mobile number typed before the first refused submit is what the server stored.
        assertEquals("9876500101", s(bank(), "Mobile"));
    }
}
