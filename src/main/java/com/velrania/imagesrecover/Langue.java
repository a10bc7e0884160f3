package com.velrania.imagesrecover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

/**
 * Language picker. Each button opens Home with a fixed "lang" extra, and Home and MainActivity
 * depend on that extra being present.
 */
public class Langue extends Activity {

	private Button start;
	private Button howuse;

	private int max=0;

	private CountDownTimer timer;
	private ProgressDialog progress=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.langue);
		start=findViewById(R.id.button1);
		howuse=findViewById(R.id.button2);
	
		
		start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(Langue.this,Home.class);
				// Any value other than "en" gives the Arabic labels downstream.
				intent.putExtra("lang", "ar");
				startActivity(intent);
				
			}
		});
		
		howuse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				
				Intent intent = new Intent(Langue.this,Home.class);
				intent.putExtra("lang", "en");
				startActivity(intent);
				
				
			}
		});
	}
	
}
