/*
 * Single-field search screen that reads a cashless claim number from the text field. When the
 * field isn't empty, it opens CashlessClaimDetailsActivity with the number as the ClaimNumber
 * extra. The button listener set in onCreate is the only way to start a search.
 */
package com.zenrerio.selfcare.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrerio.selfcare.R;

public class CashlessByNoActivity extends BaseActivity {
    private EditText claimNoEditText;
    private Button searchButton;

    /**
     * The empty check runs on the raw text before trimValue, so input of only spaces passes it,
     * and what reaches the details screen is whatever trimValue returns.
     */
    private void onSearchClick(View view){
        String cashlessNumber = claimNoEditText.getText().toString();
        if (cashlessNumber == null || cashlessNumber.isEmpty()){
            Toast.makeText(this, "Empty claim no.", Toast.LENGTH_SHORT).show();
        }else {
            cashlessNumber = trimValue(cashlessNumber);
            openClaimDetails(cashlessNumber);
        }
    }

    /**
     * The ClaimNumber key must match the one CashlessClaimDetailsActivity reads in its onCreate; a
     * mismatch would deliver null there.
     */
    private void openClaimDetails(String cashlessNumber){
        Intent intent = new Intent(this, CashlessClaimDetailsActivity.class);
        intent.putExtra("ClaimNumber", cashlessNumber);
        startActivity(intent);
    }

    /**
     * Inflates custom_action_bar without a parent, writes the title into action_bar_title, and
     * passes the view to setCustomView on the action bar object from getSupportActionBar().
     */
    private void setupActionBar(String actionbarTitle)
    {

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#0D5265"));
        actionBar.setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setDisplayOptions(
                android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.custom_action_bar, null);

        TextView txtActionBarTitle = customView
                .findViewById(R.id.action_bar_title);
        txtActionBarTitle.setText(actionbarTitle);

        actionBar.setCustomView(customView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashless_by_no);

        setupActionBar("Cashless ");

        claimNoEditText = findViewById(R.id.cashlessNumberEditText);
        searchButton = findViewById(R.id.cashlessSearchButton);
        // The listener is attached after both views are looked up; onSearchClick reads
        // claimNoEditText, so that field must already be set.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClick(v);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cashless_by_no, menu);
        return true;
    }

    /**
     * Home finishes this screen; action_settings is consumed without doing anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
