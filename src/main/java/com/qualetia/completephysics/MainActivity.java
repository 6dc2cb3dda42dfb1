/*
 * Shows the chapter list, a night-mode switch and a button on the launcher screen. A tap on row i
 * starts SecondActivity with i, counted from 0, as the "selectedId" extra. The switch only writes
 * the static isNightMode flag, which screens started later read. That flag outlives this activity,
 * so each onCreate restores the switch from it.
 */
package com.qualetia.completephysics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: lists the 26 chapters that SecondActivity maps, a night-mode switch read by the PDF
 * screens opened after it, and a button that opens Hint.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * Nothing in this class saves it, so it starts as false in every new process.
	 */
	static boolean isNightMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Position i is the chapter index that SecondActivity reads from "selectedId".
		String[] chapters = new String[26];
		for (int i = 0; i < chapters.length; i++) {
			// Labels count from 1, so row 0 reads Chapter_1 while the extra it sends is 0.
			chapters[i] = "Chapter_" + (i + 1);
		}
		ListView list = findViewById(R.id.chapters);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, chapters));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent chapter = new Intent(MainActivity.this, SecondActivity.class);
				chapter.putExtra("selectedId", Integer.valueOf(position));
				startActivity(chapter);
			}
		});

		Switch nightMode = findViewById(R.id.nightMode);
		// This is set before the listener is attached, so restoring the switch does not call
		// onCheckedChanged.
		nightMode.setChecked(isNightMode);
		nightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				isNightMode = isChecked;
			}
		});

		findViewById(R.id.answers).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(MainActivity.this, Hint.class));
			}
		});
	}
}
