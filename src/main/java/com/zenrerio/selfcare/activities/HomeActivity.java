/*
 * Shows the activity_home layout and has no other behaviour.
 */
package com.zenrerio.selfcare.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrerio.selfcare.R;

public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
