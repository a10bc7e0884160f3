/*
 * Language chooser that starts the flow: each of its two buttons opens Home with a "lang" extra
 * set to either "ar" or "en", which later screens use to pick their labels.
 */
package com.velrania.imagesrecover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

public class Langue extends Activity {

	private Button arabic;
	private Button english;

	private int max=0;

	private CountDownTimer timer;
	private ProgressDialog progress=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.langue);
		arabic=findViewById(R.id.button1);
		english=findViewById(R.id.button2);
	
		
		arabic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(Langue.this,Home.class);
				// Home tests only whether this value equals "en", so any other string would give
				// the same Arabic labels.
				intent.putExtra("lang", "ar");
				startActivity(intent);
				
			}
		});
		
		english.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				
				Intent intent = new Intent(Langue.this,Home.class);
				intent.putExtra("lang", "en");
				startActivity(intent);
				
				
			}
		});
	}
	
}
