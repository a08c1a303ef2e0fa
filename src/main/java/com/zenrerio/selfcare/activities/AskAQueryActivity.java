/*
 * Lets a cardholder submit a query under a category and a sub-category. onCreate builds the
 * success dialog, wires the two picker fields and the buttons, and starts loading categories.
 * Choosing a category in DocumentTypeDialog fills the first field and loads that category's
 * sub-queries; choosing one of those fills the second field. The categories and relatedQueries
 * lists are indexed by the dialog's position, so the dialog items are built from them in the same
 * order. Submission reads the card and policy numbers from the "vipulInsurance" preferences,
 * validates every field and sends them through ApiClient. Its callbacks reach this activity
 * because each request first sets this activity as the query-form listener.
 */
package com.zenrerio.selfcare.activities;

import android.content.DialogInterface;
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
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.databinding.AskQueryBinding;
import com.zenrerio.selfcare.dialogs.DocumentTypeDialog;
import com.zenrerio.selfcare.model.GroupCode;
import com.zenrerio.selfcare.model.GroupCodeResponse;
import com.zenrerio.selfcare.model.PolicyItemResponse;
import com.zenrerio.selfcare.model.SubGroupDetails;
import com.zenrerio.selfcare.util.SearchField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AskAQueryActivity extends BaseActivity implements ApiClient.QueryFormListener, View.OnClickListener, DocumentTypeDialog.DocumentTypeListener {
    AskQueryBinding binding;
    /**
     * Built once in onCreate and shown after a submit reply. Its only button finishes the
     * activity.
     */
    AlertDialog.Builder successDialogBuilder;
    AlertDialog alertDialog;
    /**
     * Filled by onQueryCategoriesLoaded. Its positions match the items of the category dialog.
     */
    private ArrayList<GroupCode> categories = new ArrayList<>();
    /**
     * Replaced each time a category's sub-queries load. Its positions match the items of the
     * second dialog.
     */
    private ArrayList<SubGroupDetails> relatedQueries = new ArrayList<>();

    /**
     * Checks stop at the first failure, each with its own toast, in this order: card number,
     * policy number, category, related query. The values sent as g_code and s_code are the text in
     * the two fields, which the pickers set to the group name and the sub-group text.
     */
    private void submitQuery(String query) {
        SharedPreferences prefs = this.getSharedPreferences("vipulInsurance", MODE_PRIVATE);
        String cardNumber = prefs.getString("cardNo", "");
        String ipNumber = prefs.getString("policyNo", "");
        if (cardNumber.isEmpty()) {
            Toast.makeText(this, "Card no. not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ipNumber.isEmpty()) {
            Toast.makeText(this, "Policy no. not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (binding.categoryEditText.getText().toString().isEmpty()) {

            Toast.makeText(this, "Query Category Cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        if (binding.queryRelatedEditText.getText().toString().isEmpty()) {
            Toast.makeText(this, "Related Query Cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        String g_code = binding.categoryEditText.getText().toString();
        String s_code = binding.queryRelatedEditText.getText().toString();
        // Progress is shown only after every check has passed, so a failed check leaves no dialog
        // to dismiss.
        this.showProgress();
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setQueryFormListener(this);
        apiClient.submitQuery(cardNumber, ipNumber, g_code, s_code, query);
    }

    private void onSubmitClicked(View view) {

        // Only the free-text query is checked here; submitQuery checks the rest.
        String query = binding.askQueryEditText.getText().toString();
        if (query == null || query.isEmpty()) {
            Toast.makeText(this, "Empty query field.", Toast.LENGTH_SHORT).show();
            return;
        }
        this.submitQuery(query);
    }

    /**
     * Sends the category's code, not its display name. Progress is shown after the request is
     * issued, and the reply lands in onQueryRelatedToLoaded or onQueryRelatedToError.
     */
    private void loadRelatedQueries(GroupCode groupCode) {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setQueryFormListener(this);
        apiClient.fetchQueryRelatedTo(groupCode.getCode());
        this.showProgress();
    }

    /**
     * onCreate calls showProgress just before this, so the categories callback is what dismisses
     * that dialog.
     */
    private void loadQueryCategories() {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setQueryFormListener(this);
        apiClient.fetchQueryCategories();
    }

    private void openPreviousQueries() {
        Intent intent = new Intent(this, PreviousQueryDetailsActivity.class);
        this.startActivity(intent);
    }

    private void setupActionBar(String title) {
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        TextView mTitleTextView = mCustomView.findViewById(R.id.action_bar_title);
        mTitleTextView.setText(title);
        supportActionBar.setCustomView(mCustomView);
    }

    /**
     * Display strings are built from whichever list is current for the chosen field. If that list
     * has not loaded yet, the dialog gets an empty item list. For any other field value, no items
     * or title are set before show.
     */
    private void showSelectionDialog(SearchField field) {
        DocumentTypeDialog dialog = new DocumentTypeDialog();
        dialog.setListener(this);
        List<String> items;
        if (field.equals(SearchField.queryCategoryData)) {
            items = new ArrayList<>();

            for (int i = 0; i < categories.size(); i++) {
                items.add(categories.get(i).getGroupName());
            }

            dialog.setSearchField(SearchField.queryCategoryData);
            dialog.setItems(items);
            dialog.setTitle("Select Category List");
        } else if (field.equals(SearchField.queryRelatedDate)) {
            items = new ArrayList<>();
            for (int i = 0; i < relatedQueries.size(); i++) {
                items.add(relatedQueries.get(i).getSubGroup());
            }
            dialog.setSearchField(SearchField.queryRelatedDate);
            dialog.setItems(items);
            dialog.setTitle("Select Query Category List");
        }

        dialog.show(this.getSupportFragmentManager(), "Query Category");
    }

    @Override
    public void onOptionSelected(int position, SearchField field) {
        if (field.equals(SearchField.queryCategoryData)) {
            binding.categoryEditText.setText(categories.get(position).getGroupName());
            loadRelatedQueries(categories.get(position));
        }
        if (field.equals(SearchField.queryRelatedDate)) {
            binding.queryRelatedEditText.setText(relatedQueries.get(position).getSubGroup());
        }
    }

    /**
     * The "error" key is optional. When it is absent, getString throws and only the stack trace is
     * printed.
     */
    @Override
    public void onQuerySubmitted(JSONObject response) {
        this.dismissProgress();
        try {
            String error = response.getString("error");
            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        alertDialog.show();
    }


    @Override
    public void onQuerySubmitError(VolleyError apiError) {
        this.dismissProgress();
        this.showVolleyError(apiError);
    }


    @Override
    public void onQueryCategoriesError(VolleyError apiError) {
        this.dismissProgress();
        this.showVolleyError(apiError);
    }

    @Override
    public void onClick(View v) {
        // Both fields act as pickers opened by tapping. Tapping the category field clears the
        // related field first, because sub-queries belong to a single category. The related picker
        // needs a category first, since relatedQueries only fills after one has been chosen.
        switch (v.getId()) {
            case R.id.et_category:
                binding.queryRelatedEditText.setText("");
                showSelectionDialog(SearchField.queryCategoryData);
                break;
            case R.id.et_queryRelated:
                if (binding.categoryEditText.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Kindly,Select Query Category first ", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    showSelectionDialog(SearchField.queryRelatedDate);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // super.onCreate creates the progress dialog used at the end of this method.
        // DataBindingUtil then replaces the base layout and returns the binding that every handler
        // reads.
        super.onCreate(bundle);
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_ask_aquery);
        this.setupActionBar(this.getResources().getString(R.string.title_activity_ask_aquery));
        successDialogBuilder = new AlertDialog.Builder(this);
        binding.categoryEditText.setOnClickListener(this);
        binding.queryRelatedEditText.setOnClickListener(this);
        successDialogBuilder.setMessage("Query Submitted Successfully");
        // Being non-cancelable, the success dialog can only be closed with OK, which finishes the
        // activity.
        successDialogBuilder.setCancelable(false);
        successDialogBuilder.setPositiveButton("ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        AskAQueryActivity.this.finish();
                    }
                });
        alertDialog = successDialogBuilder.create();
        alertDialog.setTitle("Alert");

        binding.askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AskAQueryActivity.this.onSubmitClicked(view);
            }
        });

        // Progress stays visible until a categories callback dismisses it.
        AskAQueryActivity.this.showProgress();
        AskAQueryActivity.this.loadQueryCategories();
        binding.previousQueryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AskAQueryActivity.this.openPreviousQueries();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ask_aquery, menu);
        // The next item is inflated but hidden; previous queries are opened through
        // previousQueryButton instead.
        menu.findItem(R.id.ask_query_next_button).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.ask_query_next_button) {
            Intent intent = new Intent(this, PreviousQueryDetailsActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onQueryCategoriesLoaded(JSONObject response) {
        this.dismissProgress();
        try {
            // An "error" key ends the method with a toast. Its absence makes getString throw, and
            // the inner catch lets parsing continue.
            try {
                String error = response.getString("error");
                if (error != null) {
                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            GroupCodeResponse codeResponse = gson.fromJson(response.toString(), GroupCodeResponse.class);
            categories = (ArrayList<GroupCode>) codeResponse.getData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onQueryRelatedToError(VolleyError apiError) {
        this.dismissProgress();
        this.showVolleyError(apiError);
    }


    @Override
    public void onQueryRelatedToLoaded(JSONObject response) {
        this.dismissProgress();
        try {
            String error = response.getString("error");
            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        PolicyItemResponse policyItemResponse = gson.fromJson(response.toString(), PolicyItemResponse.class);
        relatedQueries = (ArrayList<SubGroupDetails>) policyItemResponse.getData();
    }
}
