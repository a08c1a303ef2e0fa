package com.zenrerio.selfcare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.squareup.picasso.PicassoProvider;
import com.zenrerio.selfcare.callback.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stub server for each test, points the app at it, and waits on the main looper for its answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    protected StubServer server;
    private final AtomicInteger unanswered = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("selfcare.server", server.url());
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Counts the app's requests whose answer has not yet been handled on the main looper.
        ApiClient.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) unanswered.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) unanswered.decrementAndGet();
        });
        // A device creates the manifest's providers on start; Robolectric doesn't. Picasso.get() needs this one.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zenrerio.selfcare.com.squareup.picasso");
    }

    @After
    public void stopServer() {
        System.clearProperty("selfcare.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (the server's answers arrive on it), for at most 10 s. */
    protected void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting on the main looper", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the server has received the call and the app has handled the answer to each request it sent. */
    protected void idleFor(String call) {
        idleUntil(() -> server.received().contains(call) && unanswered.get() == 0);
    }

    /** Runs the main looper until Picasso has put its image in the view (not a layout's drawable nor the fallback of a failed load). */
    protected void idleUntilPicassoLoaded(ImageView view) {
        idleUntil(() -> {
            // Picasso's dispatcher holds results for 200 ms of the clock, which moves only with the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not clickable: " + activity.getResources().getResourceEntryName(id), view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's session preferences ("vipulInsurance"), where LoginActivity stores the user. */
    protected static SharedPreferences sessionPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("vipulInsurance", Context.MODE_PRIVATE);
    }

    /** Stores the session as LoginActivity does after a log-in of the user type (U member, A agent). */
    protected static void storeSession(String userType, String userName, String policyNo, String cardNo) {
        sessionEditor(userType, userName, policyNo, cardNo).commit();
    }

    /** Stores the session as LoginActivity does after a log-in of the user type, with the user's display name. */
    protected static void storeSession(String userType, String userName, String policyNo, String cardNo, String displayName) {
        sessionEditor(userType, userName, policyNo, cardNo).putString("displayname", displayName).commit();
    }

    private static SharedPreferences.Editor sessionEditor(String userType, String userName, String policyNo, String cardNo) {
        return sessionPrefs().edit().putString("userType", userType).putString("username", userName)
                .putString("policyNo", policyNo).putString("cardNo", cardNo);
    }

    /** The message of the latest alert, which must be showing (AppUtils.showAlertAndExit). */
    protected static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no alert", dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The text of the TextView id under parent. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the TextView id on the activity's screen. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view id under parent and runs the main looper. */
    protected static void tap(View parent, int id) {
        assertTrue(parent.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row at position, laid out on a tall screen so every row is there. */
    protected static View laidOutRow(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        View row = recycler.getLayoutManager().findViewByPosition(position);
        assertTrue("no row " + position, row != null);
        return row;
    }

    /** Row position of the list, made and bound by its adapter. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static View boundRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text of view id in each row the list's adapter holds. */
    protected static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(boundRow(list, i), id));
        }
        return texts;
    }

    /** The list dialog (DocumentTypeDialog and the like) showing under the tag "ok", or null. */
    protected static AlertDialog shownPicker(FragmentActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("ok");
        Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Runs the main looper until the list dialog under the tag "ok" shows, and returns it. */
    protected AlertDialog picker(FragmentActivity activity) {
        idleUntil(() -> shownPicker(activity) != null);
        return shownPicker(activity);
    }

    /** Taps the card of item in the latest choice dialog (DocumentTypeDialog, CitySelectionDialog); returns the dialog. */
    protected static AlertDialog pickInChoiceDialog(String item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) {
                adapter.getView(i, null, list).findViewById(R.id.cv_select).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return dialog;
            }
        }
        fail("no " + item + " in the list");
        return null;
    }
}
