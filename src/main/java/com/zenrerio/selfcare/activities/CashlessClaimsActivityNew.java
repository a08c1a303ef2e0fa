/*
 * Lists every cashless claim of a user and lets the user open a claim's documents. onCreate binds
 * the layout and reads the "From" and "FromHome" extras; loadUserClaims then takes the username
 * from the "username" extra for an "hrsearch" launch or from stored preferences, and fetches all
 * cashless details through ApiClient. onCashlessDetailsLoaded parses them with Gson, keeping all
 * claims when FromHome is true and otherwise only those matching the "idCardNumber" extra. A
 * documents tap fetches that claim's document list, onCancelResult stores it and shows a type
 * picker, and onOptionSelected opens the picked file in WebViewActivity.
 */
package com.zenrerio.selfcare.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.adapter.CashlessNewAdapter;
import com.zenrerio.selfcare.callback.ApiCancelCallback;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.databinding.ClaimsBaseBinding;
import com.zenrerio.selfcare.dialogs.DocumentTypeDialog;
import com.zenrerio.selfcare.model.ClaimDetails;
import com.zenrerio.selfcare.model.DocumentInfo;
import com.zenrerio.selfcare.model.DocumentListResponse;
import com.zenrerio.selfcare.util.AppUtils;
import com.zenrerio.selfcare.util.SearchField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashlessClaimsActivityNew extends BaseActivity implements CashlessNewAdapter.ViewListener, ApiClient.CashlessDetailsListener,CashlessNewAdapter.DocumentsClickListener,ApiCancelCallback,DocumentTypeDialog.DocumentTypeListener {
   private CashlessNewAdapter adapter;

   private List<ClaimDetails> claims = new ArrayList<>();
   /**
    * Static, so it is shared by all instances; onCreate overwrites it on each launch.
    */
   private static String from;
   /**
    * Static as well: when From is set to something other than "hrsearch", loadUserClaims does not
    * reassign it and it keeps the value from an earlier load.
    */
   private static String username;
   /**
    * True keeps every loaded claim; false keeps only claims matching the "idCardNumber" extra.
    */
   boolean fromHome;
   private ClaimsBaseBinding binding;
   private DocumentInfo selectedDocument;
   /**
    * Filled by onCancelResult; its order matches the picker items, so a picker position is also an
    * index here.
    */
   private ArrayList<DocumentInfo> documents;



   private void loadUserClaims() {

      // A null From means a normal launch, so the username comes from the stored preferences.
      if(from != null) {
         if (from.equalsIgnoreCase("hrsearch")) {
            username = getIntent().getStringExtra("username");
         }
      }else {
         SharedPreferences preferences = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
         username = preferences.getString("username", "");
      }

      if(username.isEmpty()) {
         Toast.makeText(this, "User not available.", Toast.LENGTH_SHORT).show();
         return;
      }

      // Dismissed again in onCashlessDetailsLoaded or onCashlessDetailsError.
      showProgress();

      ApiClient apiClient = ApiClient.getInstance();
      // Registered before the fetch so the response is delivered to this activity's callbacks.
      apiClient.setCashlessDetailsListener(this);
      apiClient.fetchCashlessAllDetails(username);
   }

   private void setupActionBar(String title) {

      ActionBar actionBar = getSupportActionBar();

      actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
      getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      getSupportActionBar().setDisplayShowCustomEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);

      View view = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);

      TextView textView = view.findViewById(R.id.action_bar_title);
      textView.setText(title);

      actionBar.setCustomView(view);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Data binding supplies claimsRecyclerView from the activity_reimbursement layout.
      binding = DataBindingUtil.setContentView(this,R.layout.activity_reimbursement);
      setupActionBar(getResources().getString(R.string.title_activity_cashless_claims_new));

      binding.claimsRecyclerView.setHasFixedSize(true);
      adapter = new CashlessNewAdapter(this, this);
      binding.claimsRecyclerView.setAdapter(adapter);
      binding.claimsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
      // Read before loadUserClaims because it decides where the username comes from.
      from = getIntent().getStringExtra("From");
      adapter.setViewListener(this);
      // Also read before loading, since onCashlessDetailsLoaded checks it when filtering.
      fromHome = getIntent().getBooleanExtra("FromHome",false);
      loadUserClaims();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.menu_claims, menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();

      //noinspection SimplifiableIfStatement
      if (id == R.id.action_settings) {
         return true;
      } else if (id == android.R.id.home) {
         finish();
         return true;
      }

      return super.onOptionsItemSelected(item);
   }

   /**
    * Only viewDocumentsList fills the dialog; for any other field it is shown with no items or
    * title set here.
    */
   private void showDocumentTypes(SearchField field) {

      DocumentTypeDialog dialog = new DocumentTypeDialog();
      dialog.setListener(this);

      if(field.equals(SearchField.viewDocumentsList)) {

         List<String> items = new ArrayList<>();

         // Items are added in the same order as documents, so the position passed back to
         // onOptionSelected maps straight to the document.
         for (int i = 0; i < documents.size(); i++) {
            items.add(documents.get(i).getDocType());
         }

         dialog.setSearchField(SearchField.viewDocumentsList);
         dialog.setItems(items);
         dialog.setTitle("Select Document Type");
      }

      dialog.show(getSupportFragmentManager(), "ok");
   }

   @Override
   public void onOptionSelected(int position, SearchField field) {

      if(field.equals(SearchField.viewDocumentsList)) {
         // Kept in a field, but only this method uses it, to build the Intent below.
         selectedDocument = documents.get(position);

         Intent intent = new Intent(this, WebViewActivity.class);
         intent.putExtra("urlString", selectedDocument.getFilePath());
         // WebViewActivity receives the file path to load, an empty reason and the document type
         // as its title.
         intent.putExtra("reason", "");
         intent.putExtra("title", selectedDocument.getDocType());

         startActivity(intent);
      }
   }


   @Override
   public void onCancelError(VolleyError apiError) {

   }

   @Override
   public void onCashlessDetailsLoaded(JSONArray claimsArray) {

      dismissProgress();
      JSONObject errorObject;

      // The whole raw response is printed to standard output.
      System.out.println("Claims: " + claimsArray.toString());

      try {
         // getString throws when "error" is absent, so reaching the if means the key is present
         // and the alert closes the screen. Normal claim data takes the catch and goes on to
         // parsing; an empty array also lands in the catch.
         errorObject = claimsArray.getJSONObject(0);
         String error = errorObject.getString("error");

         if(error != null) {
            AppUtils.showAlertAndExit(this, error);
            return;
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      JSONObject claimObject;


      try {
            claims.clear();
         for(int i = 0; i < claimsArray.length(); i++) {
            claimObject = claimsArray.getJSONObject(i);
            // A new Gson instance is built for each element.
            ClaimDetails item = new Gson().fromJson(claimObject.toString(),ClaimDetails.class);
            if(fromHome) {
               claims.add(item);
            }else {
               // With no "idCardNumber" extra and FromHome false, no claim is added and the "Data
               // not found." alert closes the screen.
               String idcardNumber = getIntent().getStringExtra("idCardNumber");
               if (idcardNumber != null) {
                  // The match ignores case and surrounding spaces. A claim with no id card number
                  // is left out.
                  if (item.getIdCardNumber() != null && idcardNumber.trim().equalsIgnoreCase(item.getIdCardNumber().trim())) {
                     claims.add(item);
                  }
               }
            }
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      // Both the error path and the empty path use showAlertAndExit, so this screen never stays
      // open with an empty list.
      if(claims.isEmpty()) {
         AppUtils.showAlertAndExit(this, "Data not found.");
      } else {
         adapter.setItems(claims);
         adapter.notifyDataSetChanged();
      }
   }

   @Override
   public void onCancelSuccess(JSONObject jsonObject) {

   }

   @Override
   public void onCashlessDetailsError(VolleyError error) {

      dismissProgress();
      showVolleyError(error);
   }

   @Override
   public void onDocumentsClick(String claimNo) {

      // This activity is registered for the documents response before the fetch; the parsed list
      // is handled in onCancelResult.
      ApiClient apiClient = ApiClient.getInstance();
      apiClient.setViewDocumentsListener(this);
      apiClient.fetchDocumentList(claimNo);
   }

   @Override
   public void onCancelFailure(VolleyError error) {

   }

   @Override
   public void onPointerCaptureChanged(boolean hasCapture) {

   }

   @Override
   public void onCancelResult(JSONObject documentsJson) {
      try {
         // Same pattern as the claims response: a present "error" key shows the toast and returns,
         // and an absent key throws into the catch and continues.
         if (documentsJson.getString("error") != null) {
            Toast.makeText(getApplicationContext(), "Data not found.", Toast.LENGTH_SHORT).show();
            return;
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
      try {
         DocumentListResponse list = new Gson().fromJson(documentsJson.toString(), DocumentListResponse.class);
         // Any failure from here on, such as a null data list or a list that is not an ArrayList,
         // is caught and only logged, so no dialog appears.
         documents = (ArrayList<DocumentInfo>) list.getData();
         // Only a non-empty list opens the picker; an empty one shows an alert instead.
         if (documents.size() > 0) {
            showDocumentTypes(SearchField.viewDocumentsList);
         } else {
            AppUtils.showAlert(this,"No Documents Found");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
