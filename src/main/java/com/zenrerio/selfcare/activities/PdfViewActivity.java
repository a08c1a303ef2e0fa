/*
 * Fetches one PDF letter or e-card for the screen that launched it and hands the returned link to
 * an outside viewer app. onCreate reads the ParentActivity extra and sends control to a loader or
 * request method, which picks what to fetch from intent extras and, for claims, a status string.
 * Each request method registers this activity as the PdfLetterListener on the shared ApiClient,
 * shows progress and starts one fetch. The matching callback dismisses progress, treats an "error"
 * key in the first JSON object as failure, and otherwise reads a link and opens it, which finishes
 * this activity. Network failures go to BaseActivity's showVolleyError.
 */
package com.zenrerio.selfcare.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.model.ParcelRecord;
import com.zenrerio.selfcare.model.PolicyRecord;
import com.zenrerio.selfcare.util.AppUtils;
import com.zenrerio.selfcare.util.PdfViewerMessages;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;

public class PdfViewActivity extends BaseActivity
        implements ApiClient.PdfLetterListener {
    private WebView webView;
    private ProgressDialog downloadProgressDialog;

    private String pendingUrl = "";
    private String pendingName = "";
    String sanitizedUrl = "".replaceAll("\\\\\\/", "");

    /**
     * Checks the three identifiers in order and stops at the first empty one with a toast, so no
     * progress is shown and no request is sent. The loaders turn null extras into "" first, so
     * these checks see empty strings rather than null. The approvalDate argument is not forwarded;
     * fetchRiQueryLetterPdf gets an empty string in its place.
     */
    private void requestRiQueryPdf(String claimNo, String sGenCode,
            String orderNo, String approvalDate) {
        if (claimNo.isEmpty()) {
            Toast.makeText(this, "Claim number not available.", Toast.LENGTH_SHORT).show();
            return;
        }
		
		if (sGenCode.isEmpty()) {
            Toast.makeText(this, "Code no. not available.", Toast.LENGTH_SHORT).show();
            return;
        }
		
		if (orderNo.isEmpty()) {
            Toast.makeText(this, "Order no. not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        // The listener is registered before the fetch starts so that the response callbacks reach
        // this activity.
        apiClient.setPdfLetterListener(this);
        apiClient.fetchRiQueryLetterPdf(claimNo, sGenCode, orderNo, "");
    }
	
	/**
	 * Does the same checks as requestRiQueryPdf, but fetches the rejection letter.
	 * approvalDate is ignored here as well.
	 */
	private void requestRejectionPdf(String claimNo, String sGenCode,
            String orderNo, String approvalDate) {
        if (claimNo.isEmpty()) {
            Toast.makeText(this, "Claim number not available.", Toast.LENGTH_SHORT).show();
            return;
        }
		
		if (sGenCode.isEmpty()) {
            Toast.makeText(this, "Code no. not available.", Toast.LENGTH_SHORT).show();
            return;
        }
		
		if (orderNo.isEmpty()) {
            Toast.makeText(this, "Order no. not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setPdfLetterListener(this);
        apiClient.fetchRiRejectionLetterPdf(claimNo, sGenCode, orderNo, "");
    }

    /**
     * Makes no emptiness check. It sends the parcelled record's source and name to the same
     * fetchEcardPdf call that requestInsuredPdf makes with an ID card number and a policy number.
     */
    private void requestEcardPdf(ParcelRecord record) {
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setPdfLetterListener(this);
        apiClient.fetchEcardPdf(record.getSource(), record.getName());
    }

    /**
     * Both values come straight from intent extras in onCreate and are passed on without any null
     * or empty check.
     */
    private void requestInsuredPdf(String idCardNumber, String policyNumber) {
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setPdfLetterListener(this);
        apiClient.fetchEcardPdf(idCardNumber, policyNumber);
    }

    /**
     * Has no emptiness checks and forwards approvalDate as given. When loadCashlessPdf calls it,
     * approvalDate has already been turned from null into "". loadCashlessPdf picks this method
     * for a FURTHER transaction type.
     */
    private void requestFurtherApprovalPdf(String claimNo, String sGenCode,
            String orderNo, String approvalDate) {
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setPdfLetterListener(this);
        apiClient.fetchApprovalLetterPdf(claimNo, sGenCode, orderNo, approvalDate);
    }

    /**
     * Takes the same inputs as requestFurtherApprovalPdf but calls fetchInterimApprovalLetterPdf.
     * loadCashlessPdf picks it for an INITIAL transaction type.
     */
    private void requestInitialApprovalPdf(String claimNo, String sGenCode,
            String orderNo, String approvalDate) {
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setPdfLetterListener(this);
        apiClient.fetchInterimApprovalLetterPdf(claimNo, sGenCode, orderNo, approvalDate);
    }

    /**
     * Needs only the claim and order numbers. On the cashless path orderNo is the text form of an
     * int extra, so a missing OrderNo is sent as "-1".
     */
    private void requestQueryPdf(String claimNo, String orderNo) {
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setPdfLetterListener(this);
        apiClient.fetchQueryLetterPdf(claimNo, orderNo);
    }

    /**
     * Sends the cashless rejection request with no emptiness checks and no approval date.
     */
    private void requestRejectedPdf(String claimNo, String sGenCode,
            String orderNo) {
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setPdfLetterListener(this);
        apiClient.fetchClaimRejectionLetterPdf(claimNo, sGenCode, orderNo);
    }

    /**
     * Reads the cashless extras, replacing each null string with "", then picks a request by a
     * case-insensitive substring match on the status. The checks run in the order rejected, query,
     * settled or paid, then approved, so a status of "Query Rejected" gets the rejection letter. A
     * status that matches none of them starts nothing and shows no progress. Example: status
     * "Claim Paid", ClaimNo "C1" and OrderNo 3 lead to requestClaimPdf("C1", code, "3", "").
     */
    private void loadCashlessPdf() {
        String cashlessStatus = getIntent().getStringExtra("CashlessStatus");
        if (cashlessStatus == null)
            cashlessStatus = "";
        String claimNo = getIntent().getStringExtra("ClaimNo");
        if (claimNo == null)
            claimNo = "";
        // OrderNo is an int extra here, unlike the string orderNo that loadClaimPdf reads. When it
        // is absent it defaults to -1 and is later sent as the text "-1".
        int orderNo = getIntent().getIntExtra("OrderNo", -1);
        String sGenCode = getIntent().getStringExtra("CodeNo");
        if (sGenCode == null)
            sGenCode = "";
        String approvalDate = getIntent().getStringExtra("ApprovalDate");
        if (approvalDate == null)
            approvalDate = "";
        Log.i("Cashless : ", "cashlessStatus = " + cashlessStatus
                + " claimNo = " + claimNo + " orderNo = " + orderNo
                + " codeNo = " + sGenCode + " approvalDate = " + approvalDate);
        if (cashlessStatus.toLowerCase().contains("rejected")) {
            requestRejectedPdf(claimNo, sGenCode, String.valueOf(orderNo));
        } else if (cashlessStatus.toLowerCase().contains("query")) {
            requestQueryPdf(claimNo, String.valueOf(orderNo));
        } else if (cashlessStatus.toLowerCase().contains("settled")
                || cashlessStatus.toLowerCase().contains("paid")) {
            // Settled and paid cashless claims go through requestClaimPdf, which sends only the
            // claim number.
            requestClaimPdf(claimNo, sGenCode, String.valueOf(orderNo), "");
        } else if (cashlessStatus.toLowerCase().contains("approved")) {
            // An absent TransactionType becomes "". A type other than INITIAL or FURTHER sends no
            // request.
            String transactionType = getIntent().getStringExtra("TransactionType");
            if (transactionType == null)
                transactionType = "";
            Log.i("transactionType", transactionType);
            if (transactionType.equalsIgnoreCase("INITIAL")) {
                requestInitialApprovalPdf(claimNo, sGenCode, String.valueOf(orderNo), approvalDate);
            } else if (transactionType.equalsIgnoreCase("FURTHER")) {
                requestFurtherApprovalPdf(claimNo, sGenCode, String.valueOf(orderNo), approvalDate);
            }
        }
    }

    /**
     * Routes the same way as loadCashlessPdf but reads different extra keys (claimStatus, claimNo,
     * orderNo, codeNo) and calls other request methods. The rejection and query methods refuse any
     * empty identifier; the settled one refuses only an empty claim number. There is no approved
     * branch, so an approved claim status starts no request.
     */
    private void loadClaimPdf() {
        String claimStatus = getIntent().getStringExtra("claimStatus");
        if (claimStatus == null)
            claimStatus = "";
        String claimNo = getIntent().getStringExtra("claimNo");
        if (claimNo == null)
            claimNo = "";
        String orderNo = getIntent().getStringExtra("orderNo");
        if (orderNo == null)
            orderNo = "";
        String sGenCode = getIntent().getStringExtra("codeNo");
        if (sGenCode == null)
            sGenCode = "";

        Log.i("ClaimDetails : ", "claimStatus = " + claimStatus
                + " claimNo = " + claimNo + " orderNo = " + orderNo
                + " codeNo = " + sGenCode);
        if (claimStatus.toLowerCase().contains("rejected")) {
            requestRejectionPdf(claimNo, sGenCode, orderNo, "");
        } else if (claimStatus.toLowerCase().contains("query")) {
            requestRiQueryPdf(claimNo, sGenCode, orderNo, "");
        } else if (claimStatus.toLowerCase().contains("settled")
                || claimStatus.toLowerCase().contains("paid")) {
            requestSettledPdf(claimNo, sGenCode, orderNo, "");
        }
    }
	
	 /**
	  * Only claimNo reaches fetchClaimSettledPdf; sGenCode, orderNo and approvalDate are accepted
	  * but not sent. An empty claim number shows a toast and sends nothing.
	  */
	 public void requestClaimPdf(String claimNo, String sGenCode,
            String orderNo, String approvalDate) {
        if (claimNo.isEmpty()) {
            Toast.makeText(this, "Claim number not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setPdfLetterListener(this);
        apiClient.fetchClaimSettledPdf(claimNo);
    }
	
	 /**
	  * Works like requestClaimPdf but calls fetchRiSettledPdf. loadClaimPdf uses it for settled or
	  * paid statuses.
	  */
	 public void requestSettledPdf(String claimNo, String sGenCode,
            String orderNo, String approvalDate) {
        if (claimNo.isEmpty()) {
            Toast.makeText(this, "Claim number not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setPdfLetterListener(this);
        apiClient.fetchRiSettledPdf(claimNo);
    }

    /**
     * Colours the action bar, turns on JavaScript in the layout's WebView and builds a download
     * dialog. It must run after setContentView, because findViewById needs the inflated layout.
     */
    private void setupWebView() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar
                .setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.ecardWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Sets the platform's private sHasPermanentMenuKey flag to false by reflection.
            // ViewConfiguration then reports no hardware menu key, so the action bar shows its
            // overflow button. Any exception from this is swallowed and setup carries on.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {

        }
        downloadProgressDialog = new ProgressDialog(this);
        downloadProgressDialog.setMessage("Downloading pdf...");
        downloadProgressDialog.setIndeterminate(true);
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Because the dialog is not cancelable, the back key cannot dismiss it while it is
        // showing.
        downloadProgressDialog.setCancelable(false);
    }

    /**
     * Shows the custom_action_bar view with its action_bar_title set to title. Setting
     * DISPLAY_SHOW_CUSTOM as the only display option clears the standard title and the up arrow,
     * which is why the up arrow is enabled again afterwards.
     */
    private void setupActionBar(String title) {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar
                .setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customActionBar = inflater.inflate(R.layout.custom_action_bar, null);
        TextView txtActionBarTitle = customActionBar.findViewById(R.id.action_bar_title);
        txtActionBarTitle.setText(title);
        actionBar.setCustomView(customActionBar);
    }

    /**
     * Hands the link to whichever installed app handles ACTION_VIEW for it, then finishes this
     * activity so that back returns to the launching screen. If no app can handle the link, the
     * event is logged and recorded in Crashlytics and noPdfViewerMessage is shown through
     * AppUtils.showAlertAndExit; finish is not reached on that path.
     */
    private void openPdfUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

            finish();
        } catch (ActivityNotFoundException e) {
            FirebaseCrashlytics.getInstance().log("PDF View Activity not Found");
            FirebaseCrashlytics.getInstance().recordException(e);
            AppUtils.showAlertAndExit(this, PdfViewerMessages.noPdfViewerMessage);
        }
    }

    /**
     * Sets up the layout, WebView and action bar before routing on the exact, case-sensitive
     * ParentActivity name. A null or unrecognised value leaves the screen with no request and no
     * progress.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecard_pdf_view);
        setupWebView();
        String parent = getIntent().getStringExtra("ParentActivity");
        setupActionBar(getResources().getString(R.string.title_activity_ecard_pdf_view));
        PolicyRecord rejected = getIntent().getParcelableExtra("Rejected");
        if (parent != null) {
            if (parent.equals("ClaimDetailsActivity")) {
                loadClaimPdf();
            } else if (parent.equals("EcardDetailsActivity")) {
                requestEcardPdf(getIntent().getParcelableExtra("EcardDetails"));
            } else if (parent.equals("CashlessClaimDetailsActivity")) {
                loadCashlessPdf();
            } else if (parent.equals("InsuredDetailsActivity")) {
                requestInsuredPdf(getIntent().getStringExtra("idCardNumber"),
                        getIntent().getStringExtra("policyNumber"));
            }
        }

    }

    /**
     * Every error callback takes the same two steps: dismiss the progress that the request showed,
     * then let showVolleyError report the failure.
     */
    @Override
    public void onSettledPdfError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * Every letter callback below follows this shape. getString either returns a value or throws
     * JSONException when the key is absent. So any "error" key in the first object ends the method
     * with a toast, while a missing key, or an empty array, lands in the catch and the code goes
     * on to read "PDF Link".
     */
    @Override
    public void onApprovalLetter(JSONArray array) {
        dismissProgress();
        System.out.println("Further approval: "+array.toString());
		try {
			String err = array.getJSONObject(0).getString("error");
            if (err != null) {
                Toast.makeText(this, "Data not found." , Toast.LENGTH_SHORT).show();
                return;
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
        try {
            // The link passes through trimValue before it is opened. If "PDF Link" is also
            // missing, the exception is only printed and the activity stays open with nothing
            // shown.
            String urlLink = array.getJSONObject(0).getString("PDF Link");
            if (urlLink != null)
                openPdfUrl(trimValue(urlLink));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes three lookups on the first object, and each one ends the method when its key exists.
     * An "error" value is shown in an alert; then a "MemCardNo" value is shown in an alert instead
     * of opening anything. Only a response with neither key reaches "Ecard Link". Example: a
     * response holding both "MemCardNo" and "Ecard Link" only shows the MemCardNo text.
     */
    @Override
    public void onEcardPdf(JSONArray array) {
        dismissProgress();
        System.out.println("ecard pdf response: "+array.toString());
		try {
            String err = array.getJSONObject(0).getString("error");
            if (err != null) {
                AppUtils.showAlertAndExit(this, err);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
		
        try {
            String problemMsg = array.getJSONObject(0).getString("MemCardNo");
            if (problemMsg != null) {
                AppUtils.showAlertAndExit(this,
                        problemMsg);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String urlLink = array.getJSONObject(0).getString("Ecard Link");
            if (urlLink != null)
                openPdfUrl(trimValue(urlLink));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQueryLetterError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    @Override
    public void onRiQueryLetterError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    @Override
    public void onApprovalLetterError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * Handles the reply the same way as onApprovalLetter (error key, then "PDF Link"); only the
     * printed prefix differs.
     */
    @Override
    public void onQueryLetter(JSONArray array) {
        dismissProgress();
        System.out.println("query: "+array.toString());
		try {
			String err = array.getJSONObject(0).getString("error");
            if (err != null) {
                Toast.makeText(this, "Data not found." , Toast.LENGTH_SHORT).show();
                return;
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
        try {
            String urlLink = array.getJSONObject(0).getString("PDF Link");
            if (urlLink != null)
                openPdfUrl(trimValue(urlLink));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the reply the same way: any "error" key gives a "Data not found." toast, otherwise the
     * trimmed "PDF Link" is opened.
     */
    @Override
    public void onRiQueryLetter(JSONArray array) {
        dismissProgress();
        System.out.println("claim query pdf response: "+array.toString());
		try {
			String err = array.getJSONObject(0).getString("error");
            if (err != null) {
                Toast.makeText(this, "Data not found." , Toast.LENGTH_SHORT).show();
                return;
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
        try {
            String urlLink = array.getJSONObject(0).getString("PDF Link");
            if (urlLink != null)
                openPdfUrl(trimValue(urlLink));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	@Override
    public void onRiRejectionLetter(JSONArray array) {
        dismissProgress();
        System.out.println("rejected pdf response: "+array.toString());
		try {
			String err = array.getJSONObject(0).getString("error");
            if (err != null) {
                Toast.makeText(this, "Data not found." , Toast.LENGTH_SHORT).show();
                return;
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
        try {
            String urlLink = array.getJSONObject(0).getString("PDF Link");
            if (urlLink != null)
                openPdfUrl(trimValue(urlLink));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterimApprovalLetterError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * Handles the rejection reply the same way as the other letter callbacks.
     */
    @Override
    public void onClaimRejectionLetter(JSONArray array) {
        dismissProgress();
        System.out.println("Reject :" + array.toString());
        try {
            String err = array.getJSONObject(0).getString("error");
            if (err != null) {
                Toast.makeText(this, "Data not found." , Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String urlLink = array.getJSONObject(0).getString("PDF Link");
            if (urlLink != null)
                openPdfUrl(trimValue(urlLink));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	 /**
	  * Handles the settled reply the same way; on success, opening the link ends this activity.
	  */
	 @Override
    public void onSettledPdf(JSONArray array) {
		dismissProgress();
		System.out.println("claim settled pdf response: "+array.toString());
        try {
            String err = array.getJSONObject(0).getString("error");
            if (err != null) {
                Toast.makeText(this, "Data not found." , Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String urlLink = array.getJSONObject(0).getString("PDF Link");
            if (urlLink != null)
                openPdfUrl(trimValue(urlLink));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRiRejectionLetterError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * Handles the initial approval reply with the same error check and link lookup.
     */
    @Override
    public void onInterimApprovalLetter(JSONArray array) {
        dismissProgress();
        System.out.println("Initial approval: "+array.toString());
		try {
			String err = array.getJSONObject(0).getString("error");
            if (err != null) {
                Toast.makeText(this, "Data not found." , Toast.LENGTH_SHORT).show();
                return;
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
        try {
            String urlLink = array.getJSONObject(0).getString("PDF Link");
            if (urlLink != null)
                openPdfUrl(trimValue(urlLink));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClaimRejectionLetterError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    @Override
    public void onEcardPdfError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }
}
