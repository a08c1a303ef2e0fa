/*
 * Provides shared behaviour for the app's activities. onCreate builds the alert builder and a
 * non-cancelable spinner ProgressDialog; subclasses show the dialog before a network call and
 * dismiss it in that call's callback. Subclasses must call super.onCreate before using
 * showProgress, dismissProgress or showUpdateDialog, since these read the fields it sets. The
 * remaining members are helpers: input validators, red or white outlined backgrounds for marking
 * fields, keyboard hiding, error toasts for failed requests, and an update prompt that can hide
 * its defer button.
 */
package com.zenrerio.selfcare.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;

import com.google.android.material.textfield.TextInputLayout;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.util.AppUtils;

import org.json.JSONException;

public class BaseActivity extends AppCompatActivity {

    /**
     * Shared by showUpdateDialog. Each call re-applies message, title, icon and buttons before
     * create, so earlier settings are overwritten.
     */
    public AlertDialog.Builder alertBuilder;
    public ProgressDialog progressDialog;

    /**
     * Returns false for null. Otherwise the whole text must match Patterns.EMAIL_ADDRESS, not just
     * contain an address.
     */
    public static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isValidPhone(CharSequence target) {
        return (target != null && Patterns.PHONE.matcher(target).matches());
    }

    /**
     * The error styles use a 2-pixel holo red stroke. The normal styles below build the same
     * shapes with a white stroke, so switching between them changes only the outline colour.
     */
    public void setErrorButtonStyle(Button btn) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(this.getResources().getColor(android.R.color.transparent));
        shape.setStroke(2, this.getResources().getColor(android.R.color.holo_red_dark));
        btn.setBackgroundDrawable(shape);
    }

    public void setErrorEditTextStyle(EditText editText) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(this.getResources().getColor(android.R.color.white));
        shape.setStroke(2, this.getResources().getColor(android.R.color.holo_red_dark));
        editText.setBackgroundDrawable(shape);
    }

    public void setErrorTextViewStyle(TextView textView) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(this.getResources().getColor(android.R.color.white));
        shape.setStroke(2, this.getResources().getColor(android.R.color.holo_red_dark));
        textView.setBackgroundDrawable(shape);
    }

    /**
     * Passing flags 0 puts no extra condition on hiding the keyboard.
     */
    public void hideKeyboard(IBinder token) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(token, 0);
    }

    /**
     * Does nothing when the dialog is null or not showing, so callbacks can call it without
     * checking. An IllegalArgumentException from dismiss, which Android raises when the dialog's
     * window is no longer attached, is printed and swallowed.
     */
    public void dismissProgress() {
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Tries AppUtils.getIpAddress(true) first and falls back to getIpAddress(false) only when that
     * returns an empty string. The result can still be empty.
     */
    public String getDeviceIdentifier() {
        String ip = AppUtils.getIpAddress(true);
        if (ip.isEmpty())
            ip = AppUtils.getIpAddress(false);
        return ip;
    }

    public void clearInputError(TextInputLayout input) {
        input.setErrorEnabled(false);
    }

    /**
     * Throws NullPointerException on null; the shown callers check for null first.
     */
    public String trimValue(String text) {
        return text.trim();
    }

    public void setNormalButtonStyle(Button btn) {

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(this.getResources().getColor(android.R.color.transparent));
        shape.setStroke(2, this.getResources().getColor(android.R.color.white));
        btn.setBackgroundDrawable(shape);
    }

    public void setNormalEditTextStyle(EditText editText) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(this.getResources().getColor(android.R.color.white));
        shape.setStroke(2, this.getResources().getColor(android.R.color.white));
        editText.setBackgroundDrawable(shape);
    }

    public void setNormalTextViewStyle(TextView textView) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(this.getResources().getColor(android.R.color.white));
        shape.setStroke(2, this.getResources().getColor(android.R.color.white));
        textView.setBackgroundDrawable(shape);
    }

    /**
     * packageName is used for both the store-app URI and the web fallback. type decides whether
     * the user may defer: "Min" keeps "Update Later" enabled and visible, "Maj" disables and hides
     * it, and any other value leaves the button as created.
     */
    public void showUpdateDialog(final String title, final String msg, final String packageName, String type) {
        alertBuilder.setMessage(msg).setTitle(title).setCancelable(false)
                .setIcon(R.drawable.launcher_icon)
                .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        final Uri marketUri = Uri.parse("market://details?id=" + packageName);
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                        // NO_HISTORY keeps the store screen out of the back stack once the user
                        // leaves it.
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            startActivity(marketIntent);

                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Update Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Update Cancelled",
                                Toast.LENGTH_SHORT).show();

                    }
                });

        AlertDialog alert = alertBuilder.create();
        if (!alert.isShowing()) {
            alert.show();
        }

        // getButton returns the buttons only after show(), which is why the styling comes after
        // it.
        Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.hpe_green));
        Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setBackgroundColor(getResources().getColor(R.color.hpe_green));
        positiveButton.setTextColor(Color.WHITE);
        if (type.equalsIgnoreCase("Min")) {
            negativeButton.setEnabled(true);
            negativeButton.setVisibility(View.VISIBLE);
        } else if (type.equalsIgnoreCase("Maj")) {
            negativeButton.setEnabled(false);
            negativeButton.setVisibility(View.INVISIBLE);
        }
    }

    public void logJsonException(JSONException exception) {
        System.out.println("JsonException:" + exception.toString() + ":Message:" + exception.getMessage());
    }

    /**
     * Requires onCreate to have run first; before that, progressDialog is null.
     */
    public void showProgress() {
        this.progressDialog.setMessage("Loading...");
        this.progressDialog.show();
    }

    public void setInputError(TextInputLayout input, String message) {
        input.setError(message);
    }

    /**
     * A null error still shows the generic "Network error." toast. Otherwise the message comes
     * from ApiClient.getErrorMessage, and the error is also printed.
     */
    public void showVolleyError(VolleyError volleyError) {
        String message = "Network error.";
        if (volleyError != null) {
            message = ApiClient.getInstance().getErrorMessage(volleyError);
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        if (volleyError != null) {
            System.out.println("VolleyError:" + volleyError.toString() + ":Message:" + volleyError.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // Both are bound to this activity, so the dialogs appear over the subclass's own window.
        this.alertBuilder = new AlertDialog.Builder(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back cannot close the dialog, so every request path has to end in dismissProgress.
        progressDialog.setCancelable(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_base, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
