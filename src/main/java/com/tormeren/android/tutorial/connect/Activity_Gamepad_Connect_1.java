/*
 * Second screen of the connect guide. When Next is tapped it passes the gamepad_type it received
 * on to the step screen.
 */
package com.tormeren.android.tutorial.connect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.game.motionelf.R;

/**
 * Asks the user to get the gamepad ready, then opens the steps of its type.
 */
public class Activity_Gamepad_Connect_1 extends Activity implements View.OnClickListener {

	public static Activity_Gamepad_Connect_1 instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_gamepad_connect_1);
		findViewById(R.id.next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A missing extra gives -1, which is passed on as it is.
		startActivity(new Intent(this, Activity_Gamepad_Connect_2.class)
				.putExtra("gamepad_type", getIntent().getIntExtra("gamepad_type", -1)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so the static field does not keep a destroyed activity.
		instance = null;
	}
}
