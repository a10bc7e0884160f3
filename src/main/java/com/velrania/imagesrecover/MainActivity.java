/*
 * Full-screen viewer that steps through the image thumbnails listed in MediaStore. onCreate opens
 * a cursor over the thumbnail file paths, keeps it until onDestroy, and stores the row count. The
 * prev and next buttons, horizontal swipes in onTouchEvent, and onResume all move that cursor to
 * the row for the 1-based counter, then decode the file through getBitmap. Save writes what the
 * ImageView currently shows into a Recovery folder on external storage. Back asks for
 * confirmation, then sends the user to the home screen.
 */
package com.velrania.imagesrecover;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MainActivity extends Activity implements View.OnTouchListener{

	private Button prew;
	private Button next;
	private Button save;
	private ImageView galery;
	private TextView counter;
	private Cursor cursor;
	/**
	 * Row count of the cursor; it is the upper bound of current and the right side of the "current
	 * / max" label.
	 */
	private int max=0;
	/**
	 * This is the counter shown to the user, starting at 1. moveToPosition counts from 0, so the
	 * row displayed for it is current-1.
	 */
	private int current=1;
	public final static int THUMBNAIL_HEIGHT=48;
	public final static int THUMBNAIL_WIDTH=66;
	private int THUMBSIZE=128;
	/**
	 * x1 is taken on touch down and x2 on touch up; a gesture counts as a swipe only when they
	 * differ by more than MIN_DISTANCE pixels.
	 */
	private float x1 = 0, x2 = 0,MIN_DISTANCE=20;
	private AdRequest adRequest; 
	private String lang="en";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		AdView mAdView = findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		prew=findViewById(R.id.imageView2);
		next=findViewById(R.id.imageView3);
		save=findViewById(R.id.imageView4);
		counter=findViewById(R.id.textView1);
		galery=findViewById(R.id.imageView1);
		Intent i = getIntent();
	    // Like Home, this requires the "lang" extra; any value other than "en" gives Arabic
	    // labels.
	    lang=i.getExtras().getString("lang");
	    if(!i.getExtras().getString("lang").equalsIgnoreCase("en"))
	    {
	    	prew.setText("السابق");
	    	next.setText("التالي");
	    	save.setText("حفظ هده الصورة");
	    }
		String[] image_column = { MediaStore.Images.Thumbnails.DATA };
        cursor = getContentResolver().query(
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, image_column,
                null, null, null);
        // The cursor stays open so that the handlers can reach rows by position; onDestroy closes
        // it.
        max=cursor.getCount();
        counter.setText(current+" / "+max);
		prew.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// At the first image the press changes nothing: there is no wrap from the first
				// image back to the last.
				if(current<=1)
		        {
		        	current=1;
		        }
		        else
		        {
		        	// The previous row, current-2, is loaded before current is decremented.
		        	cursor.moveToPosition(current-2);
			        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
			        galery.setImageBitmap(getBitmap(cursor.getString(columnIndex)));
			      current-=1;
			      counter.setText(current+" / "+max);
		        }
			}
		});
	
		
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// What gets saved is the view's drawing cache, meaning the image as drawn on
				// screen, not the source file.
				galery.buildDrawingCache();
				Bitmap bm = galery.getDrawingCache();
				OutputStream fOut = null;
				
				try
				{
					File root = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Recovery" + File.separator);
					root.mkdirs();
				 // The name comes from the counter. At "3 / 10" the file is Recovery/Image(3).jpg,
				 // and saving the same position again replaces that file.
				 File sdImageMainDirectory = new File(root, "Image("+current+").jpg");
				 fOut = new FileOutputStream(sdImageMainDirectory);
				}
				catch(Exception e)
				{
					// If opening the file fails, fOut stays null. The next block then throws, and only
					// this toast is shown.
					Toast.makeText(MainActivity.this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
					 
				}
				  try{
				   // The bitmap is encoded as PNG; for PNG the quality argument 100 has no effect.
				   bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				   fOut.flush();
				   fOut.close();
				   Toast.makeText(MainActivity.this, "Image Saved on Recovery Folder", Toast.LENGTH_SHORT).show();
				  }catch(Exception e){
					  // The toast appears here only when the stream was opened; when opening
					  // failed, the first catch already showed it.
					  if(fOut!=null)
					  {
						  try{fOut.close();}catch(Exception ce){}
						  Toast.makeText(MainActivity.this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
					  }
				  }
			}
		});
		
        next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// At the last image, current goes back to 1 but nothing is redrawn. With max 5, "5
				// / 5" stays on screen, and the next press loads index 1 and shows "2 / 5".
				if(current>=max)
		        {
		        	current=1;
		        }
		        else
		        {
		        	// Because current is 1-based, index current is the next row: from "2 / 5" this
		        	// loads index 2 and the label becomes "3 / 5".
		        	cursor.moveToPosition(current);
			        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
			        galery.setImageBitmap(getBitmap(cursor.getString(columnIndex)));
			        if(current<max)current+=1;
			        counter.setText(current+" / "+max);
		        }
			}
		});
		
        
        
	}
	/**
	 * Decodes the whole file at imagePath. Any exception, such as a missing or unreadable file, is
	 * swallowed, so the result is either the decoded bitmap or null, and null leaves the ImageView
	 * empty.
	 */
	public Bitmap getBitmap(String imagePath)
	{
		Bitmap imgthumBitmap = null;
		try {
		    FileInputStream fis = new FileInputStream(imagePath);
		    imgthumBitmap = BitmapFactory.decodeStream(fis);
		    fis.close();

		    // A zero target size makes this throw, so the decoded bitmap is what gets returned
		    imgthumBitmap = Bitmap.createScaledBitmap(imgthumBitmap,0,0, false);

		    ByteArrayOutputStream  bytearroutstream = new ByteArrayOutputStream();
		    imgthumBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytearroutstream);
		}catch (Exception ex) {

		}
		return imgthumBitmap;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed.
		return false;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// On every resume, this redraws the row at index current-1 so the view and counter are
		// restored.
		cursor.moveToPosition(current-1);
        // Home starts this activity only when its own count was non-zero, so on the first resume,
        // index 0 (counter 1) is expected to exist.
        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
        galery.setImageBitmap(getBitmap(cursor.getString(columnIndex)));
        counter.setText(current+" / "+max);
	
	}
	
	@Override
	protected void onDestroy()
	{
		// The cursor was held open for the whole life of the activity and is released here.
		cursor.close();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// The language only decides the dialog text; both confirm handlers do the same thing.
		if(lang.equalsIgnoreCase("en"))
		{
		   new AlertDialog.Builder(this)
		       .setTitle("Confirm Exit")
		       .setMessage("Do you really want to Exit ?")
		       .setIcon(android.R.drawable.ic_dialog_alert)
		       .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		   
		           public void onClick(DialogInterface dialog, int whichButton) {
		        	   // Langue is started first; then the launcher home screen is brought up in a
		        	   // new task, which sends the app to the background without finishing this
		        	   // activity.
		        	   Intent intent = new Intent(MainActivity.this,Langue.class);
		        		startActivity(intent);
		        	   
		        	   Intent startMain = new Intent(Intent.ACTION_MAIN);
		        	    startMain.addCategory(Intent.CATEGORY_HOME);
		        	    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	    startActivity(startMain);
		           }
		       }).setNegativeButton(android.R.string.no, null).show();
		}
		
		
		else
		{
			new AlertDialog.Builder(this)
		       .setTitle("تأكيد الخروج")
		       .setMessage("هل تريد حقا الخروج من التطبيق ؟")
		       .setIcon(android.R.drawable.ic_dialog_alert)
		       .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
		   
		           public void onClick(DialogInterface dialog, int whichButton) {
		        	   Intent intent = new Intent(MainActivity.this,Langue.class);
		        		startActivity(intent);
		        	   
		        	   Intent startMain = new Intent(Intent.ACTION_MAIN);
		        	    startMain.addCategory(Intent.CATEGORY_HOME);
		        	    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	    startActivity(startMain);
		           }
		       }).setNegativeButton("لا", null).show();
			
		}
		
	}
	
	 @Override
	    public boolean onTouchEvent(MotionEvent event)
	    {
	        switch(event.getAction())
	        {
	           
	            case MotionEvent.ACTION_DOWN:
	                x1 = event.getX();
	                break;
	            case MotionEvent.ACTION_UP:
	                x2 = event.getX();
	                float deltaX = x2 - x1;
	                // With a down at x=100 and an up at x=130, deltaX is 30, which is more than 20
	                // and counts as a right swipe (previous image); an up at x=115 is ignored.
	                if (Math.abs(deltaX) > MIN_DISTANCE)
	                {
	                    
	                    if (x2 > x1) // Swipe right: previous image
	                    {
	                       
	                        	if(current<=1)
	                        	{
	                        		current=1;
	                        	}
	                        	else
	                        	{
	                        	cursor.moveToPosition(current-2);
	                	        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
	                	        galery.setImageBitmap(getBitmap(cursor.getString(columnIndex)));
	                	        current-=1;
	                	        counter.setText(current+" / "+max);
	                        	}
	                        
	                       
	                    }
	                    else // Swipe left: next image
	                    {
	                       
	                    	 if(current>=max)
	 	                    {
	 	                    	// This has the same wrap rule as the next button: current resets
	 	                    	// to 1 and the shown image and label stay unchanged until the next
	 	                    	// move.
	 	                    	current=1;
	 	                    
	 	                    }
	 	                    else
	 	                    {
	 	                    	cursor.moveToPosition(current);
	 	        		        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
	 	        		        galery.setImageBitmap(getBitmap(cursor.getString(columnIndex)));
	 	        		       // There is no guard here, unlike in the next button, but the else
	 	        		       // branch already ensures current < max, so the counter never
	 	        		       // exceeds max.
	 	        		       current+=1;
	 	        		      counter.setText(current+" / "+max);
	 	                    }  
	                        
	                       
	                    }

	                }
	                
	                break;
	        }
	        // The superclass result is returned, so the swipe handling does not itself mark the
	        // event as consumed.
	        return super.onTouchEvent(event);
	       
	    }
 
	
}
