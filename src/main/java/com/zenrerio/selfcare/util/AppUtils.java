/*
 * Static Android helpers with no shared state: hiding the soft keyboard, turning a drawable
 * resource into a map marker icon, building coloured brand titles, finding the device's IP
 * address, grouping characters, and formatting address and title text. The two handleResponse
 * methods read a Volley error body, parse it as JSON and choose between an alert dialog and a
 * toast; they share one path and differ only in the dialog they open. showAlertAndExit finishes
 * the Activity on confirm, while showAlert just closes.
 */
package com.zenrerio.selfcare.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.model.dto.ErrorResponse;
import com.zenrerio.selfcare.model.dto.Remark;
import com.zenrerio.selfcare.model.dto.RemarkListResponse;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Passing 0 as flags sets no HIDE_IMPLICIT_ONLY restriction, so the keyboard is hidden even if
     * it was opened explicitly.
     */
    public static void hideKeyboard(IBinder windowToken, Context context) {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);

    }

    /**
     * Rasterises the drawable at its intrinsic size into an ARGB_8888 bitmap, which keeps
     * transparent areas, and wraps it as a map marker icon. A drawable without an intrinsic size
     * (getIntrinsicWidth returns -1, as for a plain colour) makes createBitmap throw
     * IllegalArgumentException.
     */
    public static BitmapDescriptor drawableToBitmapDescriptor(Context context, int drawableResId) {
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, drawableResId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // On older platforms the drawable is wrapped and mutated, so changes made to it do not
            // touch state shared with other drawables loaded from the same resource.
            drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable).mutate();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw: a drawable's bounds default to an empty rectangle, which
        // would leave the bitmap blank.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Appends three pieces in order, each with a ForegroundColorSpan over its whole length: the
     * first and last in the indigo_900 resource colour and the middle one in Color.RED.
     */
    public static SpannableStringBuilder buildBrandTitle(Context context) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        String text1 = "Acme ";
        SpannableString s1 = new SpannableString(text1);
        s1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.indigo_900)), 0, s1.length(), 0);

        sb.append(s1);

        String text2 = "Health";
        SpannableString s2 = new SpannableString(text2);
        s2.setSpan(new ForegroundColorSpan(Color.RED), 0, s2.length(), 0);

        sb.append(s2);


        String text3 = "Plus Assurance Services Co.";
        SpannableString s3 = new SpannableString(text3);
        s3.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.indigo_900)), 0, s3.length(), 0);

        sb.append(s3);
        return sb;
    }


    /**
     * Same three-part build as buildBrandTitle, but the middle piece takes the red_A700 resource
     * colour instead of Color.RED and the last piece is shorter.
     */
    public static SpannableStringBuilder buildBrandTitleAlt(Context context) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        String text1 = "Acme ";
        SpannableString s1 = new SpannableString(text1);
        s1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.indigo_900)), 0, s1.length(), 0);

        sb.append(s1);

        String text2 = "Health";
        SpannableString s2 = new SpannableString(text2);
        s2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_A700)), 0, s2.length(), 0);

        sb.append(s2);


        String text3 = "Plus";
        SpannableString s3 = new SpannableString(text3);
        s3.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.indigo_900)), 0, s3.length(), 0);

        sb.append(s3);
        return sb;
    }

    /**
     * Scans interfaces and their addresses in the order the platform lists them and returns the
     * first non-loopback address of the requested family, upper-cased; when none matches, the
     * result is an empty string.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<java.net.InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (java.net.InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        // Upper-casing only changes IPv6 hex digits and zone text; dotted IPv4
                        // text is unaffected.
                        String sAddr = addr.getHostAddress().toUpperCase();
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                // For example "fe80::1%wlan0" becomes "FE80::1%WLAN0" above and is
                                // returned as "FE80::1".
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr : sAddr.substring(0, delim);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } // errors fall through to an empty result
        return "";
    }

    /**
     * Inserts two spaces every position characters, counted from the right end, working leftwards
     * so each insert lands left of the indices still to be used and does not shift them. For
     * position 4, "123456789" gets inserts at 5 and then 1, giving "1  2345  6789". position must
     * be at least 1: at 0 the index never decreases and the loop does not end, and a negative
     * value points past the end and throws.
     */
    public static String addSpacing(int position, String strValue) {
        StringBuilder valueBuilder = new StringBuilder(strValue);
        int index = valueBuilder.length() - position;
        // Stopping at 0 keeps spaces from being placed in front of the first group.
        while (index > 0) {
            valueBuilder.insert(index, "  ");
            index -= position;
        }
        return valueBuilder.toString();
    }

    /**
     * Turns a Volley error into user feedback, and any dialog it shows finishes the Activity on
     * confirm. A null body returns with nothing shown, and a body that is not a JSON object gives
     * an alert with the HTTP status. A body with an "error" key gives a toast with ApiClient's
     * message, a body with "data" gives an alert with the first remark, and a JSON object with
     * neither key shows nothing.
     */
    public static void handleResponseAndExit(Context context, VolleyError apiError) {
        String res;
        try {
            if (apiError.networkResponse.data != null){
                res = new String(apiError.networkResponse.data, "UTF-8");
            } else {
                return;
            }
            JSONObject obj = new JSONObject(res);
            Gson gson = new Gson();
            // "error" is tested first, so a body holding both keys is handled as an error.
            if (obj.has("error")) {
                ErrorResponse errorResponse = gson.fromJson(obj.toString(), ErrorResponse.class);
                errorResponse.getError();
                // an error body ends in the NullPointerException handler, which shows a toast
                throw new NullPointerException();
            } else if (obj.has("data")) {
                RemarkListResponse remarkListResponse = gson.fromJson(obj.toString(), RemarkListResponse.class);
                List<Remark> remarks = remarkListResponse.getRemarks();
                // An empty remark list throws IndexOutOfBoundsException here; only the last catch
                // takes it, so it is printed and nothing is shown.
                String remark = remarks.get(0).getRemark();
                showAlertAndExit(context, remark);
            }
        }  catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // networkResponse is non-null on this path because the body was already read from it,
            // so its status code is available for the message.
            showAlertAndExit(context, "Oops! something went wrong. Getting status : " + apiError.networkResponse.statusCode);
            e.printStackTrace();
        }catch (NullPointerException npe) {
            // Also reached when apiError or its networkResponse is null, and then the toast says
            // "Network error.".
            Toast.makeText(context, apiError != null ? ApiClient.getInstance().getErrorMessage(apiError) : "Network error.", Toast.LENGTH_SHORT).show();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same decision path as handleResponseAndExit, but the alerts come from showAlert and leave
     * the Activity open.
     */
    public static void handleResponse(Context context, VolleyError apiError) {
        String res;
        try {
            if (apiError.networkResponse.data != null){
                res = new String(apiError.networkResponse.data, "UTF-8");
            } else {
                return;
            }
            JSONObject obj = new JSONObject(res);
            Gson gson = new Gson();
            if (obj.has("error")) {
                ErrorResponse errorResponse = gson.fromJson(obj.toString(), ErrorResponse.class);
                errorResponse.getError();
                // an error body ends in the NullPointerException handler, which shows a toast
                throw new NullPointerException();
            } else if (obj.has("data")) {
                RemarkListResponse remarkListResponse = gson.fromJson(obj.toString(), RemarkListResponse.class);
                List<Remark> remarks = remarkListResponse.getRemarks();
                String remark = remarks.get(0).getRemark();
                showAlert(context, remark);
            }
        }  catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            showAlert(context, "Oops! something went wrong. Getting status : " + apiError.networkResponse.statusCode);
            e.printStackTrace();
        }catch (NullPointerException npe) {
            Toast.makeText(context, apiError != null ? ApiClient.getInstance().getErrorMessage(apiError) : "Network error.", Toast.LENGTH_SHORT).show();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so the positive button is the
     * only way out. Pressing it casts the Context to Activity and finishes it, so a Context that
     * is not an Activity throws ClassCastException at that point.
     */
    public static void showAlertAndExit(Context context, String msg) {
        new AlertDialog.Builder(context)
                .setTitle("Alert")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity)context).finish();
                    }
                })
                .show();
    }


    /**
     * Non-cancellable like showAlertAndExit; the empty listener just lets the button close the
     * dialog, since AlertDialog buttons dismiss it on click.
     */
    public static void showAlert(Context context, String msg) {
        new AlertDialog.Builder(context)
                .setTitle("Alert")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Puts each labelled part of a comma-joined address on its own line by replacing ",Label" or
     * ", Label" with a newline before Address, Pincode, Contact, Fax and E-mail. For example
     * "Clinic, Address: 1 Main St,Pincode: 500001" becomes three lines: "Clinic", "Address: 1 Main
     * St" and "Pincode: 500001". Matching is case-sensitive, and null is returned unchanged.
     */
    public static String formatAddressLines(String address) {
        if(address != null) {
            return address.replaceAll(",Address", "\nAddress").replaceAll(", Address", "\nAddress")
                    .replaceAll(",Pincode", "\nPincode").replaceAll(", Pincode", "\nPincode")
                    .replaceAll(",Contact", "\nContact").replaceAll(", Contact", "\nContact")
                    .replaceAll(",Fax", "\nFax").replaceAll(", Fax", "\nFax")
                    .replaceAll(",E-mail", "\nE-mail").replaceAll(", E-mail", "\nE-mail");
        }
        return address;
    }

    /**
     * Splits on single spaces, upper-cases the first character of each word and lower-cases the
     * rest, then rejoins with one space and trims. A null or empty string gives "", and a
     * one-character string is simply upper-cased.
     */
    public static String toTitleCase(String str) {

        if (str == null || str.isEmpty()) {
            return "";
        }

        if (str.length() == 1) {
            return str.toUpperCase();
        }

        // Runs of spaces inside the text produce empty words, and each adds a space, so "a  b"
        // keeps its double gap as "A  B"; leading spaces are removed by the final trim.
        String[] words = str.split(" ");

        StringBuilder builder = new StringBuilder(str.length());

        for (String word : words) {

            String converted;

            if(word.length()>1)
                converted = word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase();  // Capitalise first letter
            else
                converted = word.toUpperCase();


            builder.append(converted).append(" ");
        }

        // Each word is lower-cased after its first letter, so "Ppn" can only appear at a word
        // start; "ppn network" becomes "Ppn Network" and then "PPN Network".
        return builder.toString().trim().replaceAll("Ppn","PPN");
    }
}
