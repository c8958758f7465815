/*
 * First screen of the connect guide. It shows the gamepad types and passes the tapped row's
 * position to the next screen as gamepad_type. The static instance lets other code reach the open
 * screen, and onDestroy clears it.
 */
package com.tormeren.android.tutorial.connect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.game.motionelf.R;

/**
 * Lists the gamepad types; a tap starts the guide for that type.
 */
public class Activity_Gamepad_Connect extends Activity implements AdapterView.OnItemClickListener {

	public static Activity_Gamepad_Connect instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_gamepad_connect);
		((ListView) findViewById(R.id.list_types)).setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position itself is the type, so row 0 sends type 0.
		startActivity(new Intent(this, Activity_Gamepad_Connect_1.class).putExtra("gamepad_type", position));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
}
