/*
 * Shows one cartoon at a time from the rows of Service.myfavous_mycartoon and steps through those
 * rows with left and right arrows. It starts at the row MyFavourCartoon.position_myfaver. onCreate
 * draws the first row itself. After that, each arrow tap in onClick sets step and runs
 * Async_setImage, which moves index and shows a progress dialog; setImage then redraws from the
 * new index. An arrow switches to its finished image whenever index sits at 0 or at the last row.
 */
package com.Tortevio.MyCartoons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tortevio.MyCartoons.Services.Service;

public class MyFavourCartoon_details extends Activity implements OnClickListener
{
	//screen components declare
	TextView tv_titel, imgv_unlike_cartoon, imgv_like_cartoon, tv_caption, tv_disclaimer;
	ImageView img_home, imgv_left_cartoon, imgv_right_cartoon;
	WebView wv_cartoon;
	
	EditText edt_username_logindia, edt_pwd_logindia;
	
	//Variable declare
	int index, total_likes;
	/**
	 * step holds only the literals "left" or "right" (or the initial ""). Async_setImage
	 * compares it with ==, which matches only because identical literals share one instance.
	 */
	String user_name = "", task_str = "", like_condition = "", step = "", like_status;
	
	//dialog variable declare
	public final static int DISCLAIMER_DIALOG = 0;
	public final static int PROGRESS_DIALOG = 1;
	
	//boolean variable declare
	boolean login_boole;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cartoons);
		
		//container load
		loadUIComponents();
		
		imgv_left_cartoon.setOnClickListener(this);
		imgv_right_cartoon.setOnClickListener(this);
		tv_disclaimer.setOnClickListener(this);
		
		// index is this screen's own copy of the position, so later moves change only it and leave
		// MyFavourCartoon.position_myfaver as it was.
		index = MyFavourCartoon.position_myfaver;
		
		tv_titel.setText(""+Profile.titel_select);
		
		//show the selected cartoon image
		String html = "<html><body><center><img src=\""+TextUtils.htmlEncode(String.valueOf(Service.myfavous_mycartoon[MyFavourCartoon.position_myfaver][1]))+"\"/></center></body></html>";
		// htmlEncode on the line above escapes quotes and angle brackets in column 1, so the value
		// stays inside the src attribute of the img tag the WebView loads.
		wv_cartoon.loadDataWithBaseURL("fake", html, "text/html", "UTF-8", "");
		
		// Columns 5 and 6 of the row fill the like and unlike counters, and column 2 fills the
		// caption. Concatenating with "" turns a null cell into the text null rather than
		// throwing.
		imgv_like_cartoon.setText(""+Service.myfavous_mycartoon[MyFavourCartoon.position_myfaver][5]);
		imgv_unlike_cartoon.setText(""+Service.myfavous_mycartoon[MyFavourCartoon.position_myfaver][6]);
		
		tv_caption.setText(""+Service.myfavous_mycartoon[MyFavourCartoon.position_myfaver][2]);
		
		//set icon like unlike complet
		imgv_like_cartoon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_complet, 0, 0, 0);
		imgv_unlike_cartoon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unlike_complet, 0, 0, 0);
		
		//web view setting
		wv_cartoon.getSettings().setJavaScriptEnabled(true);
		wv_cartoon.setWebChromeClient(new WebChromeClient());
		wv_cartoon.getSettings().setBuiltInZoomControls(true); //To Display Zoom Buttons
		wv_cartoon.setBackgroundColor(Color.TRANSPARENT);
		
		//mark the arrows as finished at either end of the list
		if(index == 0)
		{
			imgv_left_cartoon.setImageResource(R.drawable.left_arrow_complet);
		}
		// With a one-row array both checks hold, so both arrows start finished.
		if(Service.myfavous_mycartoon.length-1 == index)
		{
			imgv_right_cartoon.setImageResource(R.drawable.right_arrow_complet);
		}
	}

	//container load
	private void loadUIComponents() 
	{
		tv_titel = (TextView)findViewById(R.id.tv_title_cartoonxml);
		imgv_unlike_cartoon = (TextView)findViewById(R.id.imgv_unlike_cartoonxml);
		imgv_like_cartoon = (TextView)findViewById(R.id.imgv_like_cartoonxml);
		imgv_left_cartoon = (ImageView)findViewById(R.id.imgv_left_cartoonxml);
		imgv_right_cartoon = (ImageView)findViewById(R.id.imgv_right_cartoonxml);
		wv_cartoon = (WebView)findViewById(R.id.wv_cartoonxml);
		tv_caption = (TextView)findViewById(R.id.tv_cartooncapten);
		img_home = (ImageView)findViewById(R.id.img_home_cartoon);
		tv_disclaimer = (TextView)findViewById(R.id.tv_disclaimer_cartoon);
		
		img_home.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.tv_disclaimer_cartoon :
				showDialog(DISCLAIMER_DIALOG);
				break;
				
			case R.id.imgv_left_cartoonxml :
				// Moves back only when a row exists before the current one; a tap at index 0 just
				// marks the left arrow finished again.
				if(index > 0)
				{
					// Moving left always leaves a row after the new position, so the right arrow
					// returns to its active image.
					imgv_right_cartoon.setImageResource(R.drawable.right_arrow);
					step = "left";
					new Async_setImage().execute();
					
					// execute() runs onPreExecute on this thread before returning, so index has
					// already been decremented here. From index 1, a tap leaves index at 0 and
					// marks the left arrow finished.
					if(index == 0)
					{
						imgv_left_cartoon.setImageResource(R.drawable.left_arrow_complet);
					}
				}else
				{
					imgv_left_cartoon.setImageResource(R.drawable.left_arrow_complet);
				}
				break;
				
			case R.id.imgv_right_cartoonxml :
				if((Service.myfavous_mycartoon.length-1) > index)
				{
					imgv_left_cartoon.setImageResource(R.drawable.left_arrow);
					step = "right";
					new Async_setImage().execute();
					
					// With 3 rows and index 1, onPreExecute raises index to 2. That equals
					// length-1, so the right arrow turns finished on the same tap.
					if((Service.myfavous_mycartoon.length-1) == index)
					{
						imgv_right_cartoon.setImageResource(R.drawable.right_arrow_complet);
					}
				}else
				{
					imgv_right_cartoon.setImageResource(R.drawable.right_arrow_complet);
				}
				break;
		}
	}
	
	/**
	 * Redraws the WebView, counters and caption from the row at index, using the same columns as
	 * onCreate. It relies on index having been moved first, which onPreExecute does.
	 */
	private void setImage()
	{
		String html = "<html><body><center><img src=\""+TextUtils.htmlEncode(String.valueOf(Service.myfavous_mycartoon[index][1]))+"\"/></center></body></html>";
		wv_cartoon.loadDataWithBaseURL("fake", html, "text/html", "UTF-8", "");
		
		imgv_like_cartoon.setText(""+Service.myfavous_mycartoon[index][5]);
		imgv_unlike_cartoon.setText(""+Service.myfavous_mycartoon[index][6]);
		
		tv_caption.setText(""+Service.myfavous_mycartoon[index][2]);
	}
	
	//Dilaog create
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null; 
		
		switch(id)
		{
			//Disclamer Dialog
			case DISCLAIMER_DIALOG :
				
				dialog = new Dialog(MyFavourCartoon_details.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_disclaimer);
				
				TextView tv_text = (TextView)dialog.findViewById(R.id.tv_discla_dialog);
				Button bt_ok = (Button)dialog.findViewById(R.id.bt_ok_dialog);
				
				tv_text.setText(R.string.disclaimer);
				
				bt_ok.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// removeDialog, unlike dismiss, drops the managed instance, so the next
						// showDialog builds the dialog again through onCreateDialog.
						removeDialog(DISCLAIMER_DIALOG);
					}
				});
				break;
				
			case PROGRESS_DIALOG :
				
				// ProgressDialog.show builds and displays the dialog at once. Returning it
				// registers it as the managed dialog, so removeDialog in onPostExecute can take it
				// down.
				dialog = ProgressDialog.show(MyFavourCartoon_details.this, "", "Processing... ", true);
				break;
				
			default : 
				dialog = null;
				break;
		}
		return dialog;
	}
	
	/**
	 * Changes index on the UI thread as the tap starts it, so the next tap and the end checks see
	 * it, then redraws once the progress dialog has been removed.
	 */
	public class Async_setImage extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(Void... params) 
		{
			// The task does no background work; it only makes onPreExecute, which moves index and
			// shows the dialog, run before onPostExecute, which redraws.
			return null;
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			if(step == "left")
			{
				index--;
			}else if(step == "right")
			{
				index++;
			}
			showDialog(PROGRESS_DIALOG);
		}
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			// Both step values lead to the same setImage call, because index was already moved in
			// onPreExecute. With any other step the dialog closes and nothing is redrawn.
			removeDialog(PROGRESS_DIALOG);
			if(step == "left")
			{
				setImage();
			}else if(step == "right")
			{
				setImage();
			}
		}
	}
}
