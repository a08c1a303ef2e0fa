/*
 * Activity that only sets activity_login as its content view, with no other state or logic.
 */
package com.zenrerio.selfcare;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivityMx extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}
}
