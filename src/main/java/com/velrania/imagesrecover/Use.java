/*
 * How-to-use screen whose only button switches the background between two instruction images and
 * flips its own label to match.
 */
package com.velrania.imagesrecover;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class Use extends Activity {

	private Button use;
	private LinearLayout background;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.howtouse);
		use=findViewById(R.id.button1);
		background=findViewById(R.id.bgl);
		use.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The toggle keeps no field; it reads the button's current label, so the label set
				// in the layout decides which image the first press shows.
				if(use.getText().toString().equalsIgnoreCase("العربية"))
				{
					use.setText("Anglais");
					background.setBackgroundResource(R.drawable.how);
				}
				else
				{
					use.setText("العربية");
					background.setBackgroundResource(R.drawable.howe);
				}
				
			}
		});
	}
	
	
}
