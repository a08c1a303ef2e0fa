/*
 * Drives the hospitalisation claim form through Robolectric against a stub server, the way a
 * member fills it, and checks both the screens and the draft the form saves. The static helpers
 * simulate what a device supplies: a document picker backed by the TestFiles provider and
 * answerPicker, and intents parcelled as on delivery. Every Volley request that finishes is
 * recorded in the shared answered list, so tests can wait until the app has handled a given answer
 * before reading the screen. The @Before method logs in, enables file picking and resets that
 * list; each test then opens the form and walks the steps in order, because a later step reads the
 * draft that earlier steps saved under "claim_form_request".
 */
package com.zenrerio.selfcare;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.stepstone.stepper.StepperLayout;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.activities.ClaimFormAcitivity;
import com.zenrerio.selfcare.activities.ClaimSubmissionPreviewDocumentsActivity;
import com.zenrerio.selfcare.activities.HomeActivityNew;
import com.zenrerio.selfcare.activities.SearchHospitalActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Json.a;
import static stubserver.Json.s;

/** The six-step hospitalisation claim form (ClaimFormAcitivity), step by step as a member fills it. */
public class ClaimFormTest extends ScreenTestBase {

    /** The stepper stand-in's pager id, which names the step fragments "android:switcher:<id>:<position>". */
    private static final int PAGER = 0x00f00001;

    // ---- helpers, also used by OpdClaimFormTest ----

    static Context app() {
        // Cache files and the package manager and content resolver changes below all go through
        // this one application object.
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the session of a member (user type U) under the keys LoginActivity stores it under. */
    static void login(StubServer server, String userName) {
        JsonObject user = server.data().user(userName);
        // The session fields are read from the user record the stub server holds under that name;
        // "U" is passed as the user type.
        storeSession("U", s(user, "UserName"), s(user, "PolicyNo"), s(user, "CardNo"), s(user, "DisplayName"));
    }

    /** The URLs of the app's requests whose answers have been handed to the app, in order. */
    static final List<String> answered = new ArrayList<>();

    /** Starts counting the answers the app has handled (Volley finishes a request after its listener ran). */
    static void countAnswers() {
        // The list is static and outlives a test, so it is emptied first; otherwise counts left
        // from an earlier test could satisfy a wait before the app has made its own call.
        answered.clear();
        // Volley fires this listener when a request finishes, which is after its response listener
        // ran, so a recorded URL means the screen has already processed that answer.
        ApiClient.getInstance().getRequestQueue().addRequestFinishedListener(request -> answered.add(request.getUrl()));
    }

    /** How many answers to the call (a GET NAME or a POST path) the app has handled. */
    static long answers(String call) {
        // A URL counts if it ends with "/call" or has "/call?" inside it. For
        // "ClaimForm/ProviderType", both ".../ClaimForm/ProviderType" and
        // ".../ClaimForm/ProviderType?x=1" match, but ".../ClaimForm/ProviderTypes" does not; trim
        // drops trailing whitespace before the end test.
        return answered.stream().filter(url -> url.trim().endsWith("/" + call) || url.contains("/" + call + "?")).count();
    }

    static void idle() {
        // Runs the tasks queued on the paused main looper, such as posted callbacks and dialog
        // work, so the next assertion sees their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Names and sizes the files of the cache folder as content://<AUTHORITY>/<name>, as a document
     * picker's provider does; their content is registered with the resolver by answerPicker (a
     * ParcelFileDescriptor can't be made here), and a file gone from the folder can't be opened.
     */
    public static class TestFiles extends ContentProvider {
        /**
         * Must match the Uri built in answerPicker and the registration in allowFilePicking, or
         * the resolver will not route queries here.
         */
        static final String AUTHORITY = "com.zenrerio.selfcare.testfiles";

        static File file(Uri uri) {
            // The Uri's last segment is the file name in the cache folder, so the Uri and the file
            // answerPicker writes share one name.
            return new File(app().getCacheDir(), uri.getLastPathSegment());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            // Gives one row. File.length() reports 0 for a missing file, so a deleted file is
            // still listed, with size 0.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), file(uri).length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Always fails. Streams the screen opens through the resolver come from the supplier
            // that answerPicker registers, so only descriptor-based opens reach this method.
            throw new FileNotFoundException(uri.toString());
        }

        @Override
        public String getType(Uri uri) {
            // One generic type for every Uri, whatever its extension, including the png cheque.
            return "application/octet-stream";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: nothing is inserted.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Reports zero rows deleted.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports zero rows updated.
            return 0;
        }
    }

    /** A device with a document picker, the files provider and the storage permission granted. */
    static void allowFilePicking() throws Exception {
        Robolectric.setupContentProvider(TestFiles.class, TestFiles.AUTHORITY);
        // With the permission granted, the screen's permission check succeeds without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // An activity is registered for ACTION_GET_CONTENT, so the screen's picker intent resolves
        // to a handler instead of finding none.
        ComponentName picker = new ComponentName("com.android.documentsui", "com.android.documentsui.PickActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addDataType("*/*");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(picker, filter);
    }

    /** Writes a small file and answers the picker the screen opened with its content Uri. */
    static byte[] answerPicker(Activity activity, String name) throws Exception {
        // The content begins with a PDF header and includes the name, so each file differs and the
        // bytes uploaded later can be compared with these.
        byte[] bytes = ("%PDF-1.4 " + name + " scanned page").getBytes(StandardCharsets.UTF_8);
        File file = new File(app().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        Uri uri = Uri.parse("content://" + TestFiles.AUTHORITY + "/" + name);
        // Existence is checked on every open, so deleting the file afterwards makes the supplier
        // return null instead of a stream; the submit test relies on this to make a file
        // unreadable.
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return file.exists() ? new FileInputStream(file) : null;
            } catch (FileNotFoundException e) {
                return null;
            }
        });
        // Consumes the next started-for-result intent. Asserting it is the GET_CONTENT request
        // makes a different pending request fail the test rather than receive the file.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Passing the same request intent back lets the shadow match the request code the activity
        // used.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        return bytes;
    }

    /**
     * Steps are fragments in a pager tagged with the pager id and position; only steps the adapter
     * has already made exist, so a missing one fails with the step number.
     */
    static View page(FragmentActivity activity, int position) {
        Fragment step = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + PAGER + ":" + position);
        assertNotNull("step " + position + " not made", step);
        return step.getView();
    }

    static StepperLayout stepper(Activity activity) {
        return activity.findViewById(R.id.stepperLayout);
    }

    static void next(Activity activity) {
        // performClick returns true only when a click listener handled the tap, so a stepper with
        // no working Next fails here.
        assertTrue(stepper(activity).getNextButton().performClick());
        idle();
    }

    static void put(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String error(View root, int id) {
        // The id must name the TextInputLayout, not its EditText; a missing error reads as null.
        CharSequence error = ((TextInputLayout) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The row at the position of a RecyclerView, laid out if the list has not been yet. */
    static View row(View root, int id, int position) {
        RecyclerView list = root.findViewById(id);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A RecyclerView that has not been laid out binds no holders yet.
        if (holder == null) {
            // Exactly 1000 px wide and unbounded in height, so every row is measured.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Lays out at the measured height so all rows get bound, then looks the position up
            // again.
            list.layout(0, 0, 1000, list.getMeasuredHeight());
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    static int rows(View root, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(id)).getAdapter();
        // Gives 0 while no adapter is set, so idleUntil conditions can poll before the data
        // arrives.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static List<String> items(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            // Each item is compared by its String.valueOf text, so the adapter's items must print
            // as their labels.
            items.add(String.valueOf(dialog.getListView().getAdapter().getItem(i)));
        }
        return items;
    }

    /** Taps the card of the item in the list dialog. */
    static void choose(AlertDialog dialog, String item) {
        ListView list = dialog.getListView();
        // The position is the index of the label in the adapter's items.
        int position = items(dialog).indexOf(item);
        assertTrue(item + " not in " + items(dialog), position >= 0);
        // The card is the view the adapter's getView makes, clicked directly, so the adapter's own
        // click listener must handle it; the ListView's item click is not used.
        assertTrue(list.getAdapter().getView(position, null, list).performClick());
        idle();
    }

    /** Sets the date in the date picker last shown and presses OK; month 1-12. */
    static DatePickerDialog pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 8 is passed as 7.
        dialog.updateDate(year, month - 1, day);
        // The positive button delivers the date to the screen's date-set listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    static long millis(int year, int month, int day) {
        // clear() zeroes the time fields first, so the result is midnight of that day in the
        // default time zone, the form compared with a DatePicker's min date.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    static <T extends View> List<T> all(View root, Class<T> type, List<T> found) {
        // Depth-first, in child order, so the list follows the layout order of the views.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    /** Fills AddBillDialog, the dialog last shown, and presses Add. */
    static void addBill(String billNo, String amount) {
        // Captured before the date picker opens; after that, getLatestDialog returns the picker
        // instead of the bill dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The indices depend on AddBillDialog's field order: 0 bill number, 1 the date field, 2 to
        // 5 the text fields, with 4 the amount.
        List<EditText> fields = all(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<>());
        fields.get(0).setText(billNo);
        fields.get(2).setText("City Pharmacy");
        fields.get(3).setText("Medicines");
        fields.get(4).setText(amount);
        fields.get(5).setText("Sunrise Multispeciality Hospital");
        // Tapping the date field opens the picker that pickDate then sets.
        assertTrue(fields.get(1).performClick());
        idle();
        pickDate(2025, 8, 12);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The message of the dialog last shown if it still shows (AppUtils' alerts), else "". */
    static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null or dismissed dialog gives "", so a check made after dismissing does not read
        // stale text.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** The server's answer to a GET call of the old web service, as text. */
    static String get(StubServer server, String nameAndQuery) throws Exception {
        // Talks to the stub server directly over HTTP, outside the app, to inspect server state;
        // try-with-resources closes the stream.
        try (InputStream in = new URL(server.url() + "/MOBAPPWEBSERVICE/Claimdata_web.asmx/" + nameAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The intent as the started screen gets it on a device: its extras parcelled, so lists arrive as copies. */
    static Intent delivered(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 before reading back what was just written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Returns the parcel to its pool; the copy no longer needs it.
        parcel.recycle();
        return copy;
    }

    static JsonObject draft(String key) {
        // The draft is a JSON string in the session preferences; null means nothing was saved, for
        // example before step 1 passes validation.
        String json = sessionPrefs().getString(key, null);
        return json == null ? null : com.google.gson.JsonParser.parseString(json).getAsJsonObject();
    }

    // ---- the steps, as the jobs' tests share them ----

    @Before
    public void member() throws Exception {
        // Runs before each test; a test may log in again as another member before opening the
        // form.
        login(server, "asha");
        allowFilePicking();
        countAnswers();
    }

    private ActivityController<ClaimFormAcitivity> controller;

    private ClaimFormAcitivity open() {
        // setup() runs the activity through create, start and resume with no intent.
        controller = Robolectric.buildActivity(ClaimFormAcitivity.class, null).setup();
        ClaimFormAcitivity activity = controller.get();
        // Waits until step 1 shows the member's mobile number, so the member data has loaded
        // before the test taps anything.
        idleUntil(() -> !text(page(activity, 0), R.id.et_mobile).isEmpty());
        return activity;
    }

    /** Step 1: the type from the picker and, for hospitalisation, the patient from the member picker. */
    private void stepOne(ClaimFormAcitivity activity, String patient) {
        View step = page(activity, 0);
        tap(step, R.id.et_typeofclaim);
        // The item is chosen by its label, which fails the test if the type is not offered.
        choose(picker(activity), "Hospitalisation");
        tap(step, R.id.et_hospitalized_personname);
        choose(picker(activity), patient);
        next(activity);
    }

    /** Step 2: a hospital found in SearchHospitalActivity, room and the dates; the reason is left at its default. */
    private void stepTwo(ClaimFormAcitivity activity) {
        View step = page(activity, 1);
        tap(step, R.id.et_nameofhospital);
        // Peeked, not consumed, so the same intent can serve as the request when the result is
        // handed back.
        Intent search = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // Robolectric does not launch started activities, so the search screen is built from the
        // captured intent.
        SearchHospitalActivity hospitals = start(SearchHospitalActivity.class, search);
        // Both lookups must be handled before the type field is tapped, or the picker would lack
        // the loaded types.
        idleUntil(() -> answers("ClaimForm/ProviderType") == 1 && answers("ClaimForm/StatesName") == 1);
        tap(hospitals.getWindow().getDecorView(), R.id.et_selecttype);
        choose(picker(hospitals), "NETWORK");
        type(hospitals, R.id.et_name, "sunrise");
        click(hospitals, R.id.btn_search);
        idleUntil(() -> answers("ClaimForm/HospitalList") == 1);
        // Tapping the first result sets the search screen's result intent.
        assertTrue(row(hospitals.getWindow().getDecorView(), R.id.rv_hospital_list, 0).performClick());
        // The search screen's result is handed back to the form under the original request.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(hospitals).getResultIntent());
        idle();
        ((RadioGroup) step.findViewById(R.id.rg_roomcategory)).getChildAt(1).performClick();
        // Admission and discharge dates are picked in order, discharge after admission.
        tap(step, R.id.et_Dateofadmission);
        pickDate(2025, 8, 10);
        tap(step, R.id.et_Dateofdischarge);
        pickDate(2025, 8, 12);
        next(activity);
    }

    /** Step 3: "Copy Of Id Proof" ticked, a bill and the two mandatory documents. */
    private void stepThree(ClaimFormAcitivity activity) throws Exception {
        View step = page(activity, 2);
        // The form fetches three document rows and six checklist items; the step is used only
        // after both have arrived.
        idleUntil(() -> rows(step, R.id.main) == 3 && rows(step, R.id.rv_checklist) == 6);
        // Checklist row 1 is the "Copy Of Id Proof" item named in the Javadoc above.
        row(step, R.id.rv_checklist, 1).findViewById(R.id.checkbox).performClick();
        // Document row 0 takes bills and bill files; row 1 is the second mandatory document.
        tap(row(step, R.id.main, 0), R.id.ButtonnewAddBill);
        addBill("B-101", "42000");
        tap(row(step, R.id.main, 0), R.id.ButtonnewAttachDocument);
        answerPicker(activity, "bill.pdf");
        tap(row(step, R.id.main, 1), R.id.ButtonnewAttachDocument);
        answerPicker(activity, "discharge.pdf");
        next(activity);
    }

    /** Step 4: the bank by IFSC, a cheque leaf, the declaration and place. */
    private void stepFour(ClaimFormAcitivity activity) throws Exception {
        View step = page(activity, 3);
        put(step, R.id.et_accountNo, "30012345678");
        put(step, R.id.et_ifscCode, "SBIN0001234");
        // Waits until the IFSC lookup has filled the bank name.
        idleUntil(() -> text(step, R.id.et_bankName).equals("State Bank of India"));
        tap(step, R.id.btn_attach_cheque);
        answerPicker(activity, "cheque.png");
        ((TextView) step.findViewById(R.id.check_decleration)).performClick();
        put(step, R.id.et_place, "Bengaluru");
        next(activity);
    }

    // ---- job 1: claim and patient ----

    @Test
    public void homeOpensTheFormAndStepOneSavesTypeAndPatient() {
        HomeActivityNew home = start(HomeActivityNew.class, null);
        click(home, R.id.cv_view_policy_details);
        AlertDialog claimType = picker(home);
        // The first claim type in the home screen's picker is expected to start the form.
        shadowOf(claimType).clickOnItem(0);
        Intent form = nextStarted(home);
        assertEquals(ClaimFormAcitivity.class.getName(), form.getComponent().getClassName());

        // The form is built separately, since Robolectric only records the started intent.
        ClaimFormAcitivity activity = open();
        View step = page(activity, 0);
        assertEquals("Asha Rao", text(step, R.id.et_name));
        assertEquals("VHC1010000101", text(step, R.id.et_companynumber));
        // Next with no type chosen must keep step 1 and set the type error.
        next(activity);
        assertEquals("Please select type", error(step, R.id.til_typeofclaim));

        tap(step, R.id.et_typeofclaim);
        AlertDialog types = picker(activity);
        assertEquals(List.of("Hospitalisation", "Pre Hospitalisation", "Post Hospitalisation"), items(types));
        choose(types, "Hospitalisation");
        next(activity);
        assertEquals("Please select name", error(step, R.id.til_hospitalized_personname));
        // No draft is saved while step 1 fails validation.
        assertNull(draft("claim_form_request"));

        tap(step, R.id.et_hospitalized_personname);
        AlertDialog members = picker(activity);
        assertEquals(List.of("Asha Rao", "Rohan Rao", "Meera Rao"), items(members));
        choose(members, "Rohan Rao");
        // Choosing a member fills that member's card number.
        assertEquals("VHC1010000102", text(step, R.id.et_hospitalized_cardno));
        next(activity);

        // Position 1 means step 1 was accepted.
        assertEquals(1, stepper(activity).getCurrentStepPosition());
        JsonObject draft = draft("claim_form_request");
        assertEquals("Hospitalisation", s(draft, "TypeOfClaim"));
        assertEquals("Rohan Rao", s(draft, "PatientName"));
        assertEquals("VHC1010000102", s(draft, "PatientCardNumber"));
        assertEquals("Asha Rao", s(draft, "EmployeeName"));
        assertEquals("1", s(draft, "InsurerId"));
    }

    @Test
    public void preHospitalisationTakesTheCheckedEarlierClaimIntoStepTwo() {
        ClaimFormAcitivity activity = open();
        View step = page(activity, 0);
        tap(step, R.id.et_typeofclaim);
        choose(picker(activity), "Pre Hospitalisation");
        // The earlier claims arrive asynchronously; the list is read only after that answer was
        // handled.
        idleUntil(() -> answers("ClaimForm/PrePostClaims") == 1);
        // Each earlier claim is a checkbox whose text joins the claim number and the patient.
        TextView earlier = (TextView) row(step, R.id.PrePostRecycleView, 0).findViewById(R.id.checkbox);
        assertTrue(earlier.getText().toString().startsWith("Claim No : CL2025000101\nPatient : Rohan Rao"));
        earlier.performClick();
        idle();
        assertEquals("Rohan Rao", text(step, R.id.et_hospitalized_personname));
        next(activity);

        // The ticked earlier claim becomes MainFileNumber, and step 2 is prefilled from it.
        assertEquals("CL2025000101", s(draft("claim_form_request"), "MainFileNumber"));
        View details = page(activity, 1);
        assertEquals("Sakra World Hospital, Bengaluru", text(details, R.id.et_nameofhospital));
        assertEquals("10/05/2025", text(details, R.id.et_Dateofadmission));
        assertEquals("13/05/2025", text(details, R.id.et_Dateofdischarge));
    }

    @Test
    public void preHospitalisationWithoutEarlierClaimFallsBackToHospitalisation() {
        // A member for whom the stub server has no earlier claim.
        login(server, "vikram");
        ClaimFormAcitivity activity = open();
        View step = page(activity, 0);
        tap(step, R.id.et_typeofclaim);
        choose(picker(activity), "Post Hospitalisation");
        idleUntil(() -> answers("ClaimForm/PrePostClaims") == 1);
        // With no earlier claim, a toast asks for a hospitalisation claim and the type falls back
        // to Hospitalisation.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please submit hospitalization claim"));
        assertEquals("Hospitalisation", text(step, R.id.et_typeofclaim));
    }

    // ---- job 2: claim details ----

    @Test
    public void stepTwoTakesTheSearchedHospitalAndDatesWithinThePolicy() {
        ClaimFormAcitivity activity = open();
        stepOne(activity, "Rohan Rao");
        View step = page(activity, 1);
        // Next on an empty step 2 sets the hospital error and stays.
        next(activity);
        assertEquals("Please select Hospital", error(step, R.id.til_nameofhospital));

        tap(step, R.id.et_Dateofadmission);
        DatePickerDialog admission = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The admission picker's min date equals midnight of the date millis() builds, so earlier
        // dates can't be picked.
        assertEquals(millis(2025, 4, 1), admission.getDatePicker().getMinDate());
        // Dismissed without a choice, so stepTwo starts with empty dates.
        admission.dismiss();

        stepTwo(activity);
        assertEquals(2, stepper(activity).getCurrentStepPosition());
        JsonObject draft = draft("claim_form_request");
        assertEquals("Sunrise Multispeciality Hospital", s(draft, "HospitalName"));
        assertEquals("H1001", s(draft, "HospitalCode"));
        assertEquals("NETWORK", s(draft, "HospitalType"));
        // The reason was never touched, so its default is saved.
        assertEquals("Illness", s(draft, "HospitalisationReason"));
        assertEquals("10/08/2025", s(draft, "AdmissionDate"));
        assertEquals("12/08/2025", s(draft, "DischargeDate"));
    }

    // ---- job 3: documents ----

    @Test
    public void stepThreeListsBillsAndFilesAndThePreviewRemovesThem() throws Exception {
        ClaimFormAcitivity activity = open();
        stepOne(activity, "Rohan Rao");
        stepTwo(activity);
        View step = page(activity, 2);
        idleUntil(() -> rows(step, R.id.main) == 3 && rows(step, R.id.rv_checklist) == 6);
        TextView signed = (TextView) row(step, R.id.rv_checklist, 0).findViewById(R.id.checkbox);
        assertEquals("Claim form duly signed*", signed.getText().toString());
        // The first checklist item is pre-ticked and not clickable, so the member can't untick it.
        assertTrue(((android.widget.CheckBox) signed).isChecked());
        assertFalse(signed.isClickable());
        assertEquals("Discharge Summary", text(row(step, R.id.main, 1), R.id.tvnewDocumentType));

        tap(row(step, R.id.main, 0), R.id.ButtonnewAddBill);
        addBill("B-101", "42000");
        tap(row(step, R.id.main, 0), R.id.ButtonnewAttachDocument);
        answerPicker(activity, "bill.pdf");
        // The counter on the bill row counts bills and attached files separately.
        assertEquals("1 Bills Added,1 Document attached", text(row(step, R.id.main, 0), R.id.tvDocumentsAttached));
        next(activity);
        // A missing second mandatory document blocks Next with a toast.
        assertEquals("Please attach Discharge Summary", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stepper(activity).getCurrentStepPosition());

        tap(row(step, R.id.main, 0), R.id.ButtonnewPreview);
        // The preview gets parcelled copies, so deletions there reach the form only through the
        // screen's own handling, not shared objects.
        ClaimSubmissionPreviewDocumentsActivity preview = start(ClaimSubmissionPreviewDocumentsActivity.class,
                delivered(nextStarted(activity)));
        View screen = preview.getWindow().getDecorView();
        assertEquals("B-101", text(row(screen, R.id.rv_detailofbills, 0), R.id.tv_bill_number));
        tap(row(screen, R.id.rv_detailofbills, 0), R.id.img_btn_delete);
        tap(row(screen, R.id.rv_document_list, 0), R.id.img_btn_delete);
        // Deleting the only bill and the only file empties both lists.
        assertEquals(0, rows(screen, R.id.rv_document_list));
        preview.finish();
        // Finishing the preview and idling lets the form resume and refresh its counters.
        idle();

        assertEquals("0 Bills Added,0 Document attached", text(row(step, R.id.main, 0), R.id.tvDocumentsAttached));
        next(activity);
        // With no bill or file left, the step still blocks.
        assertEquals(2, stepper(activity).getCurrentStepPosition());

        // A bill added through "+ Add Bills" shows in the bill list; a file browsed at the top, with no
        // document type chosen, counts for no row.
        tap(step, R.id.tv_add_bills);
        addBill("B-102", "500");
        RecyclerView bills = step.findViewById(R.id.rv_detailofbills);
        // Idling for 100 ms also runs tasks posted with a delay, which the bill list's update
        // needs before its children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(1, bills.getChildCount());
        assertEquals("B-102", text(bills.getChildAt(0), R.id.tv_bill_number));
        // Browsed at the top with no document type chosen.
        tap(step, R.id.btn_browse);
        answerPicker(activity, "scan.pdf");
        assertEquals("1 Bills Added,0 Document attached", text(row(step, R.id.main, 0), R.id.tvDocumentsAttached));
        // Cleared so showedToast only sees toasts from the next tap on Next.
        ShadowToast.reset();
        next(activity);
        assertTrue(ShadowToast.showedToast("Please attach Bill/Payment Receipts"));
        assertEquals(2, stepper(activity).getCurrentStepPosition());
    }

    @Test
    public void stepThreeKeepsATickWhenItsBoxIsReusedForAnotherItem() {
        ClaimFormAcitivity activity = open();
        stepOne(activity, "Rohan Rao");
        stepTwo(activity);
        View step = page(activity, 2);
        idleUntil(() -> rows(step, R.id.rv_checklist) == 6);
        RecyclerView list = step.findViewById(R.id.rv_checklist);
        // A holder made and bound by hand stands for a row view that RecyclerView reuses while
        // scrolling.
        RecyclerView.ViewHolder box = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(box, 1);
        box.itemView.findViewById(R.id.checkbox).performClick();
        // The box, scrolled off and reused for the next item, which is not ticked.
        list.getAdapter().bindViewHolder(box, 2);
        // The tick belongs to the item, not the view: item 1 stays ticked while the reused box,
        // now bound to item 2, shows unticked.
        assertTrue(((CheckBox) boundRow(list, 1).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) box.itemView.findViewById(R.id.checkbox)).isChecked());
    }

    // ---- job 4: cheque and bank ----

    @Test
    public void stepFourLooksUpTheBankAndKeepsTheCheque() throws Exception {
        ClaimFormAcitivity activity = open();
        stepOne(activity, "Rohan Rao");
        stepTwo(activity);
        stepThree(activity);
        View step = page(activity, 3);
        put(step, R.id.et_ifscCode, "ABCD0001234");
        // At least one answer, since the lookup may run more than once while the field changes.
        idleUntil(() -> answers("ClaimForm/GetBankName") >= 1);
        assertEquals("Invalid IFSC", ShadowToast.getTextOfLatestToast());
        // An IFSC the lookup rejects is cleared after the toast.
        assertEquals("", text(step, R.id.et_ifscCode));

        next(activity);
        // The declaration is checked first: unticked, Next only shows this toast.
        assertEquals("Please accept the decleration to proceed", ShadowToast.getTextOfLatestToast());
        ((TextView) step.findViewById(R.id.check_decleration)).performClick();
        next(activity);
        assertEquals("Place is required.", error(step, R.id.til_place));
        put(step, R.id.et_place, "Bengaluru");
        put(step, R.id.et_accountNo, "30012345678");
        // The step stays at position 3 throughout these attempts.
        next(activity);
        assertEquals("Required.", error(step, R.id.til_place));
        assertEquals(3, stepper(activity).getCurrentStepPosition());
        ((TextView) step.findViewById(R.id.check_decleration)).performClick();

        // The document type is picked in SelectableListDialog once the step has fetched the types.
        long fetched = answers("ClaimForm/DocumentType");
        // The first tap triggers the document-type fetch; the dialog is opened by the second tap
        // once the answer was handled.
        tap(step, R.id.et_document_description);
        idleUntil(() -> answers("ClaimForm/DocumentType") > fetched);
        tap(step, R.id.et_document_description);
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = types.getListView();
        // The item's card is clicked, then the positive button confirms the choice.
        list.getAdapter().getView(1, null, list).findViewById(R.id.cv_select).performClick();
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The field shows the chosen item's label with its asterisks removed.
        assertEquals(((String) list.getAdapter().getItem(1)).replace("*", ""), text(step, R.id.et_document_description));

        stepFour(activity);
        assertEquals(4, stepper(activity).getCurrentStepPosition());
        JsonObject draft = draft("claim_form_request");
        assertEquals("State Bank of India", s(draft, "BankName"));
        assertEquals("Bengaluru", s(draft, "Location"));
        JsonArray files = a(draft, "DocumentDetails");
        // Three documents: the bill file, the second mandatory document and the cheque leaf, in
        // that order.
        assertEquals(3, files.size());
        assertEquals("Cheque Leaf", s(files.get(2).getAsJsonObject(), "DocumentType"));

        // Back to this step and on again: the cheque is attached once.
        assertTrue(stepper(activity).getBackButton().performClick());
        idle();
        next(activity);
        assertEquals(4, stepper(activity).getCurrentStepPosition());
        assertEquals(3, a(draft("claim_form_request"), "DocumentDetails").size());
    }

    // ---- job 5: hospital details, undertaking and submission ----

    @Test
    public void submitSendsTheDraftWithFilesAndShowsTheClaimNumber() throws Exception {
        ClaimFormAcitivity activity = open();
        stepOne(activity, "Rohan Rao");
        stepTwo(activity);
        stepThree(activity);
        stepFour(activity);
        View hospital = page(activity, 4);
        // Step 5 is prefilled with the hospital and patient chosen earlier.
        assertEquals("Sunrise Multispeciality Hospital", text(hospital, R.id.et_hospital_name));
        assertEquals("Rohan Rao", text(hospital, R.id.et_patient_name));
        put(hospital, R.id.et_hospital_uhid_no, "UH-7781");
        put(hospital, R.id.et_diagnosis, "Dengue fever");
        next(activity);

        View undertaking = page(activity, 5);
        assertTrue(text(undertaking, R.id.tv_undetaking_header).endsWith("Rohan Rao"));
        // On the last step the stepper's complete button reads "Submit".
        assertEquals("Submit", stepper(activity).getCompleteButton().getText().toString());

        // A file gone from the device is not sent: the alert names it, the draft stays.
        File bill = new File(app().getCacheDir(), "bill.pdf");
        // The bytes are kept so the file can be restored after the failed attempt.
        byte[] billBytes = Files.readAllBytes(bill.toPath());
        assertTrue(bill.delete());
        stepper(activity).getCompleteButton().performClick();
        idle();
        assertEquals("The file bill.pdf can't be read. Please attach it again.", alertMessage());
        // No submit request reached the server, and the draft is kept for a retry.
        assertFalse(server.received().contains("ClaimForm/SubmitEClaim"));
        assertNotNull(draft("claim_form_request"));
        assertTrue(a(server.data().object("claimform"), "Submitted").isEmpty());
        // The alert is dismissed so alertMessage later reads the new one.
        ShadowDialog.getLatestDialog().dismiss();

        Files.write(bill.toPath(), billBytes);
        stepper(activity).getCompleteButton().performClick();
        // Waits for both the server-side submission and the claim-number alert.
        idleUntil(() -> !a(server.data().object("claimform"), "Submitted").isEmpty() && alertMessage().startsWith("Claim Number"));
        JsonObject claim = a(server.data().object("claimform"), "Submitted").get(0).getAsJsonObject();
        String claimNo = s(claim, "ClaimNumber");
        assertTrue(alertMessage().startsWith("Claim Number : " + claimNo + "\n"));
        assertNull(draft("claim_form_request"));
        assertEquals("UH-7781", s(claim, "HospitalUhidNo"));
        // The claim amount equals the one bill's amount.
        assertEquals("42000", s(claim, "ClaimAmount"));
        // These flags follow the checklist ticks: the Id proof box was ticked in stepThree and the
        // second document's box was not, though its file was attached.
        assertEquals("1", s(claim, "CopyOfIdProof"));
        assertEquals("0", s(claim, "DischargeSummary"));
        JsonObject sent = a(claim, "DocumentDetails").get(0).getAsJsonObject();
        assertEquals("bill.pdf", s(sent, "FileName"));
        // The MIME decoder tolerates line breaks in the Base64, and the decoded bytes must equal
        // the file as written.
        assertTrue(java.util.Arrays.equals(billBytes, Base64.getMimeDecoder().decode(s(sent, "FileData"))));
        // The old web service's claim list must include the new claim number.
        assertTrue(get(server, "CLAIMDETAILSALL?UserName=asha&desc=CLAIMDETAILSALL").contains(claimNo));
        // Kept before recreation so the original alert can be confirmed afterwards.
        androidx.appcompat.app.AlertDialog done = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();

        // Turned while the alert shows, the form comes back on this step; Submit has nothing left to send.
        controller.recreate();
        // After recreation the form is back on the last step.
        idle();
        assertEquals(5, stepper(controller.get()).getCurrentStepPosition());
        stepper(controller.get()).getCompleteButton().performClick();
        idle();
        // Submitting again sends nothing: the server still holds exactly one submission.
        assertEquals(1, a(server.data().object("claimform"), "Submitted").size());

        // Confirming the alert finishes the original activity.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
