/*
 * Takes a claim number typed by the user and opens ClaimDetailsActivity with the trimmed number
 * under the "ClaimNumber" extra; blank input only shows a toast. The action bar keeps its standard
 * title and gets only a fixed background color and an up arrow.
 */
package com.zenrerio.selfcare.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.zenrerio.selfcare.R;

public class ClaimByNoActivity extends BaseActivity {
    private EditText claimNumberField;
    private Button searchButton;

    private void onSearchClicked(View view) {
        // getText().toString() never yields null, so only the empty check matters. Input of only
        // spaces counts as empty.
        String claimNumber = claimNumberField.getText().toString();
        if(claimNumber != null && !claimNumber.trim().isEmpty()) {
            // The number is trimmed before it is sent, so "  123 " opens the details for "123".
            claimNumber = trimValue(claimNumber);
            openClaimDetails(claimNumber);
        } else {
            Toast.makeText(this, "Empty claim no.", Toast.LENGTH_SHORT).show();
        }
    }

    private void openClaimDetails(String claimNumber) {
        // change to claim detail activity
        Intent intent = new Intent(ClaimByNoActivity.this, ClaimDetailsActivity.class);
        // CashlessClaimsActivity uses the same "ClaimNumber" key when it opens its claim detail
        // screen.
        intent.putExtra("ClaimNumber", claimNumber);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_by_no);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        // The up arrow is handled in onOptionsItemSelected, which closes this screen.
        actionBar.setDisplayHomeAsUpEnabled(true);

        claimNumberField = findViewById(R.id.claimNumberEditText);
        searchButton = findViewById(R.id.claimByNumberSearchButton);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All search handling is in onSearchClicked; this listener only forwards the
                // click.
                onSearchClicked(view);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_claim_by_no, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        } else if (id == android.R.id.home) {
            // The up arrow closes this screen instead of navigating up the task stack.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
