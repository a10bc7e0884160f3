/*
 * Home screen reached from Langue. In onCreate it reads the "lang" extra, switches the two button
 * labels to Arabic for any value other than "en", and counts the thumbnail rows in MediaStore. The
 * start button waits one second behind a progress dialog, then requests an interstitial ad and
 * opens MainActivity with the same language. The other button requests an ad and opens Use. The
 * launching intent must carry a "lang" extra, as Langue supplies.
 */
package com.velrania.imagesrecover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Home extends Activity {

	private Button start;
	private Button howuse;
	private Cursor cursor;
	/**
	 * Thumbnail count taken once in onCreate and never refreshed; zero makes the start button show
	 * a toast instead of opening the viewer.
	 */
	private int max=0;
	private CountDownTimer timer;
	private ProgressDialog progress=null;
	private InterstitialAd interstitial; 
	private AdRequest adRequest; 
	private String lang="en";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(getResources().getString(R.string.inter_ad_unit_id));
		adRequest = new AdRequest.Builder().build();
		start=findViewById(R.id.button1);
		howuse=findViewById(R.id.button2);
		Intent i = getIntent();
	    lang=i.getExtras().getString("lang");
	    // The comparison ignores case, so "EN" also keeps English, while "ar" from Langue or any
	    // other string gives the Arabic labels.
	    if(!i.getExtras().getString("lang").equalsIgnoreCase("en"))
	    {
	    	howuse.setText("كيف تستعمل التطبيق");
	    	start.setText("إبدأ استعادة الصور");
	    }
		String[] image_column = { MediaStore.Images.Thumbnails.DATA };
        cursor = getContentResolver().query(
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, image_column,
                null, null, null);
        // Only the count is needed here, so the cursor is closed at once; MainActivity runs its
        // own query and keeps that cursor open.
        max=cursor.getCount();
        cursor.close();
		
		start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(max==0)
				{
					Toast.makeText(Home.this, "No Image Found On this devis", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The dialog stays up until the timer's onFinish dismisses it.
					progress=ProgressDialog.show(Home.this,null,"Loading info...");
				long millisInFuture = 1000;
				int countDownInterval = 1000;
				timer=null;
				// The duration equals the interval, so this is a single one-second delay: onTick
				// does nothing, and all the work happens in onFinish.
				timer= new CountDownTimer(millisInFuture,countDownInterval)
				{
					@Override
					public void onTick(long millisUntilFinished) {
					}
					@Override
					public void onFinish()
					{
						timer.cancel();
						progress.dismiss();
						// loadAd returns before the ad arrives; the listener shows it once it
						// loads, while MainActivity is started straight away below.
						interstitial.loadAd(adRequest);
						interstitial.setAdListener(new AdListener() {
						    public void onAdLoaded() {
						    	interstitial.show();
						    }
						});
						Intent intent = new Intent(Home.this,MainActivity.class);
						// MainActivity reads this extra without a fallback, so it must be
						// forwarded.
						intent.putExtra("lang",lang);
						startActivity(intent);
					}
				}.start();
				}
				
			}
		});
		
		howuse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				interstitial.loadAd(adRequest);
				interstitial.setAdListener(new AdListener() {
				    public void onAdLoaded() {
				    	interstitial.show();
				    }
				});
				// Use is started without the language extra and picks its text through its own
				// toggle.
				Intent intent = new Intent(Home.this,Use.class);
				startActivity(intent);
				
			}
		});
	}
	
}
