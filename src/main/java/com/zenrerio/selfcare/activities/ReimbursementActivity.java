/*
 * Lists reimbursement claims for the username saved in preferences and opens the documents
 * attached to a claim. The "FromHome" extra picks the title and decides whether every claim is
 * shown or only those matching the "idCardNumber" extra. Claims are fetched through the shared
 * ApiClient, and the response rows are mapped to ClaimReceipt with Gson. Tapping a claim's
 * documents fetches its document list, which fills documentTypes and opens a DocumentTypeDialog.
 * The chosen entry is stored in selectedDocument and opened in WebViewActivity, either right away
 * when storage permission is already granted or from onRequestPermissionsResult once it is
 * granted.
 */
package com.zenrerio.selfcare.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.ClaimAdapter;
import com.zenrerio.selfcare.callback.ApiCancelCallback;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.dialogs.DocumentTypeDialog;
import com.zenrerio.selfcare.model.ClaimReceipt;
import com.zenrerio.selfcare.model.DocumentInfo;
import com.zenrerio.selfcare.model.DocumentListResponse;
import com.zenrerio.selfcare.util.AppUtils;
import com.zenrerio.selfcare.util.SearchField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReimbursementActivity extends BaseActivity implements ClaimAdapter.ClaimDocumentListener,
        ClaimAdapter.ClaimSelectionListener, ApiClient.ClaimDetailsListener, ApiCancelCallback, DocumentTypeDialog.DocumentTypeListener {

    private RecyclerView claimsRecyclerView;
    private ClaimAdapter claimsAdapter;
    private DocumentInfo selectedDocument;
    private ArrayList<DocumentInfo> documentTypes;
    private List<ClaimReceipt> claims = new ArrayList<>();
    /**
     * When true, the screen shows every claim under the reimbursement title. When false, it shows
     * only claims whose id card number matches the "idCardNumber" extra, under the claims title.
     */
    boolean fromHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reimbursement);

        fromHome = getIntent().getBooleanExtra("FromHome",false);

        String strTitle = getResources().getString(R.string.title_activity_reimbursement_activity);

        if(!fromHome) strTitle =  getResources().getString(R.string.title_activity_claims);

        setupActionBar(strTitle);

        claimsRecyclerView = findViewById(R.id.claimsRecyclerView);
        claimsRecyclerView.setHasFixedSize(true);

        // The second argument registers this activity for document clicks, and the selection
        // listener is registered separately below.
        claimsAdapter = new ClaimAdapter(ReimbursementActivity.this, this);
        claimsRecyclerView.setAdapter(claimsAdapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ReimbursementActivity.this);
        claimsRecyclerView.setLayoutManager(mLayoutManager);

        claimsAdapter.setSelectionListener(this);

        loadClaims();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_claims, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupActionBar(String title) {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        // DISPLAY_SHOW_CUSTOM turns on the custom view set at the end of this method.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LayoutInflater inflater = LayoutInflater.from(ReimbursementActivity.this);
        // The inflated custom view replaces the default title, and its action_bar_title text
        // carries the chosen title.
        View customNav = inflater.inflate(R.layout.custom_action_bar, null);

        TextView textView = customNav.findViewById(R.id.action_bar_title);
        textView.setText(title);

        actionBar.setCustomView(customNav);
    }

    /**
     * Loading claims
     */
    private void loadClaims() {

        SharedPreferences settings = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
        String userName = settings.getString("username", "");

        // Without a username no request is sent and no progress is shown.
        if (userName.isEmpty()) {
            Toast.makeText(ReimbursementActivity.this, "User not available.", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress();

        ApiClient client = ApiClient.getInstance();
        client.setClaimDetailsListener(ReimbursementActivity.this);
        client.fetchClaimDetailsAll(userName);
    }

    @Override
    public void onClaimDetailsLoaded(JSONArray claimDetailsArray) {

        dismissProgress();

        System.out.println("Claims: "+claimDetailsArray.toString());

        try {
            // This uses the same error convention as the query list: an "error" key in the first
            // object triggers AppUtils.showAlertAndExit. For normal data the missing key throws,
            // the exception is printed, and parsing goes on.
            JSONObject jsonError=claimDetailsArray.getJSONObject(0);
            String errorString  = jsonError.getString("error");
            if(errorString != null) {
                AppUtils.showAlertAndExit(ReimbursementActivity.this, errorString);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The list is cleared first, so a repeated response replaces the claims instead of
            // appending to them.
            claims.clear();
            for (int i = 0; i < claimDetailsArray.length(); i++) {

                JSONObject claimObject = claimDetailsArray.getJSONObject(i);
                // Gson fills ClaimReceipt from each object's fields by name.
                ClaimReceipt claimReceipt =new Gson().fromJson(claimObject.toString(),ClaimReceipt.class);

                // The filter trims both sides and ignores case, so an extra of " ab12 " matches a
                // claim card number of "AB12".
                if(fromHome) claims.add(claimReceipt);
                else if(getIntent().getStringExtra("idCardNumber").trim().equalsIgnoreCase(claimReceipt.getIdCardNumber().trim()))
                    claims.add(claimReceipt);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This also fires when every claim was filtered out by the card-number match, not only
        // when the response had no rows.
        if(claims.isEmpty()) {
            AppUtils.showAlertAndExit(ReimbursementActivity.this, "Data not found.");
        } else {
            claimsAdapter.setClaims(claims);
            claimsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClaimDetailsError(VolleyError apiError) {
        dismissProgress();
        showVolleyError(apiError);
    }

    /**
     * Claim document click listener
     */
    @Override
    public void onDocumentsClick(String claimNumber) {

        ApiClient client = ApiClient.getInstance();
        client.setViewDocumentsListener(ReimbursementActivity.this);
        // Registering this activity means the document list arrives in onCancelSuccess.
        client.fetchDocuments(claimNumber);
    }

    /**
     * Document type selection listener
     */
    @Override
    public void onOptionSelected(int documentTypePosition, SearchField searchField) {

        // Only the document-list dialog is handled; other search fields are ignored.
        if (searchField.equals(SearchField.viewDocumentsList)) {

            // The position indexes documentTypes directly, which works because the dialog items
            // were built from documentTypes in the same order.
            selectedDocument = documentTypes.get(documentTypePosition);

            // When permission is not yet held, the check requests it and returns false, so the
            // document opens later from onRequestPermissionsResult.
            if (checkStoragePermission()) {
                Intent intent = new Intent(ReimbursementActivity.this, WebViewActivity.class);
                intent.putExtra("urlString", selectedDocument.getFilePath());
                intent.putExtra("reason", "reimbursement");
                intent.putExtra("title", selectedDocument.getDocType());
                startActivity(intent);
            }
        }
    }

    /**
     * Loading document details
     */
    @Override
    public void onCancelSuccess(JSONObject json) {

        try {
            // An "error" key means no documents, so a toast is shown. A normal response lacks the
            // key, and the resulting exception is only printed.
            String errorString  = json.getString("error");
            if(errorString != null) {
                Toast.makeText(getApplicationContext(), "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            String jsonResp = json.toString();
            DocumentListResponse response =   new Gson().fromJson(jsonResp, DocumentListResponse.class);

            // Any failure from here on, such as a null or non-ArrayList data list, is caught by
            // the broad catch and only printed, so no dialog appears.
            documentTypes = (ArrayList<DocumentInfo>) response.getData();
            if(documentTypes.size() > 0) {
                showDocumentTypeDialog(SearchField.viewDocumentsList);
            } else {
                AppUtils.showAlert(ReimbursementActivity.this, "No Documents Found");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing document types dailog.
     */
    private void showDocumentTypeDialog(SearchField field) {
        DocumentTypeDialog dialog = new DocumentTypeDialog();
        dialog.setListener(this);

        if (field.equals(SearchField.viewDocumentsList)) {

            List<String> documentsList = new ArrayList<>();
            // Labels are added in documentTypes order so that a dialog position maps straight back
            // to its DocumentInfo.
            for (int i = 0; i < documentTypes.size(); i++) {

                documentsList.add(documentTypes.get(i).getDocType());
            }
            dialog.setSearchField(SearchField.viewDocumentsList);
            dialog.setItems(documentsList);
            dialog.setTitle("Select Document Type");
        }

        dialog.show(getSupportFragmentManager(), "ok");
    }

    /**
     * These remaining ApiCancelCallback methods do nothing here; only onCancelSuccess acts on a
     * response.
     */
    @Override
    public void onCancelFailure(VolleyError apiError) {
    }

    @Override
    public void onCancelError(VolleyError apiError) {
    }

    @Override
    public void onCancelResult(JSONObject result) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    public boolean checkStoragePermission() {
        // Below API 23 the permissions are granted at install, so this returns true without
        // asking.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // Both write and read storage permissions must be granted for the check to pass.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("grant", "Permission is granted");
                return true;
            } else {
                Log.v("not", "Permission is revoked");
                // The two permissions are requested separately with codes 1 and 2, and each result
                // is handled by its own case below.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);

            }
        }
        // This line is reached on API 23 and above only when permission is missing, where it
        // returns false, and below API 23 it returns true.
        return android.os.Build.VERSION.SDK_INT < 23;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            // Only a grant of the write request (code 1) opens the pending document; a grant of
            // the read request (code 2) just shows a toast.
            case 1:
                // An empty result array, which the platform gives when a request is interrupted,
                // counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(ReimbursementActivity.this, WebViewActivity.class);
                    // selectedDocument was set in onOptionSelected before the permission
                    // request.
                    intent.putExtra("urlString", selectedDocument.getFilePath());
                    intent.putExtra("reason", "reimbursement");
                    intent.putExtra("title", selectedDocument.getDocType());
                    startActivity(intent);

                } else {
                    Toast.makeText(this, "Please provide permissions,to download files", Toast.LENGTH_LONG).show();
                }
                break;

            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(this, "Please provide permissions,to download files", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }
}
