/*
 * Shows one cartoon at a time from the lists that MainActivity holds, and lets the user page
 * through them, like or dislike them, share them and read a disclaimer. onCreate draws the entry
 * at MainActivity.position_seleimag. Every later view goes through index, which the click handler
 * moves by way of Async_setImage before setImage redraws it. When paging reaches the end of the
 * loaded entries, Async_next_cartoons asks Service for five more and then steps forward. Likes go
 * through Task_like_dislike, which on success runs Task to reload counts and statuses. The tasks
 * read the shared fields step, like_status, like_condition and task_str, so each must be set
 * before its task is started.
 */
package com.Tortevio.MyCartoons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Tortevio.MyCartoons.Services.Service;

import java.util.Calendar;

public class Cartoon extends Activity implements View.OnClickListener {

	ImageView imgv_right_cartoon;
	ImageView imgv_left_cartoon;
	TextView tv_titel;
	ImageView img_home;
	TextView imgv_like_cartoon;
	TextView imgv_dislike_cartoon;
	TextView tv_caption;
	TextView tv_disclaimer;
	Button btn_share;
	WebView wv_cartoon;
	/**
	 * Position of the shown cartoon in MainActivity's lists; it is only ever moved by one step at
	 * a time, in Async_setImage.onPreExecute.
	 */
	int index;
	/**
	 * Ids handed to showDialog and removeDialog, which onCreateDialog maps to the dialog it
	 * builds.
	 */
	final int PROGRESS_DIALOG=2;
	final int NET_CARTOON_DIALOG=3;
	final int DISCLAIMER_DIALOG=4;
	
	Profile profileMap;
	
	/**
	 * "1" for a like and "2" for a dislike, the same codes kept in MainActivity.like_status_arr.
	 */
	String like_status;
	
	SharedPreferences sharedpref;
	String user_name = "";
	
	/**
	 * Task only calls the service and redraws when this is "status".
	 */
	String task_str = "";
	/**
	 * "insert" when the user had no vote on this cartoon yet, "update" when an opposite vote is
	 * being replaced.
	 */
	String like_condition = "";
	
	/**
	 * Direction read by Async_setImage: "left", "right", or "next" after a page fetch.
	 */
	String step="";
	/**
	 * Turns false once a page fetch fails, which stops the right arrow from fetching again.
	 */
	boolean next_image=true;
	boolean login_boole;
	
	Calendar c;
	/** Called when the activity is first created. */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.cartoons);
		//loading user interface components.
		loadUIComponents();
		
		// The login flag and user name live in the private preferences file; "NO" is the name when
		// nobody has logged in.
		sharedpref=getSharedPreferences("FileName", Activity.MODE_PRIVATE);
		login_boole=sharedpref.getBoolean("DEFALT", false);
		user_name=sharedpref.getString("LOGINUSER", "NO");
		
		
		//Assigning click listeners to  each component.
		imgv_dislike_cartoon.setOnClickListener(this);
		imgv_left_cartoon.setOnClickListener(this);
		imgv_like_cartoon.setOnClickListener(this);
		imgv_right_cartoon.setOnClickListener(this);
		tv_disclaimer.setOnClickListener(this);
		img_home.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		
		//getting image selected position
		index=MainActivity.position_seleimag;
		//Setting Cartoon Type to  Cartoon Titel.
		tv_titel.setText(""+MainActivity.cartoon_titel);
		//Setting Image to webview.
		
		String html = "<html><body><center><img src=\"" + TextUtils.htmlEncode(MainActivity.cartoonurl_arr.get(MainActivity.position_seleimag)) + "\"/></center></body></html>";
		// The URL is HTML-escaped so that quotes or ampersands in it cannot break the src
		// attribute; loading it as inline HTML gives the image the WebView's zoom.
		wv_cartoon.loadDataWithBaseURL("fake", html, "text/html", "UTF-8", "");
		
		Log.i("imge setto",MainActivity.cartoonurl_arr.get(MainActivity.position_seleimag));
		
		//Setting Likes amd Dislikes.
		imgv_like_cartoon.setText(""+MainActivity.likes_arr.get(MainActivity.position_seleimag));
		imgv_dislike_cartoon.setText(""+MainActivity.unlikes_arr.get(MainActivity.position_seleimag));
		tv_caption.setText(""+MainActivity.cartooncaption_arr.get(MainActivity.position_seleimag));
		Log.i("SetImage555", ""+index);
		Log.i("caption555", ""+MainActivity.cartooncaption_arr.get(MainActivity.position_seleimag));
		
		//Enabling java script.
		wv_cartoon.getSettings().setJavaScriptEnabled(true);
		wv_cartoon.setWebChromeClient(new WebChromeClient());
		wv_cartoon.getSettings().setBuiltInZoomControls(true);
		wv_cartoon.setBackgroundColor(Color.TRANSPARENT);
	    
		
		// At the first entry the left arrow is drawn in its finished state.
		if(index==0)
		{
			imgv_left_cartoon.setImageResource(R.drawable.left_arrow_complet);
		}
		
		// more_count is the end of the range last asked for, so a list shorter than it means the
		// last page came back short. For example, with more_count 15, 13 entries and index 12, the
		// right arrow shows as finished.
		if(MainActivity.cartoonurl_arr.size()!=MainActivity.more_count)
		{
			if((MainActivity.cartoonurl_arr.size()-1)==index)
			{
				imgv_right_cartoon.setImageResource(R.drawable.right_arrow_complet);
			}
		}
		// Lifts the thread policy checks so that work done on the UI thread is not flagged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) 
		{
			  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			  	StrictMode.setThreadPolicy(policy);
		}
	}
	/** This method loads all  user interface components. 
	 * 		user interface components  are already defined in XML layout. */
	private void loadUIComponents() {
		tv_titel=(TextView)findViewById(R.id.tv_title_cartoonxml);
		imgv_dislike_cartoon=(TextView)findViewById(R.id.imgv_unlike_cartoonxml);
		imgv_like_cartoon=(TextView)findViewById(R.id.imgv_like_cartoonxml);
		imgv_left_cartoon=(ImageView)findViewById(R.id.imgv_left_cartoonxml);
		imgv_right_cartoon=(ImageView)findViewById(R.id.imgv_right_cartoonxml);
		btn_share=(Button)findViewById(R.id.btn_share_cartoonxml);
		wv_cartoon=(WebView)findViewById(R.id.wv_cartoonxml);
		tv_caption=(TextView)findViewById(R.id.tv_cartooncapten);
		img_home=(ImageButton)findViewById(R.id.img_home_cartoon);
		tv_disclaimer=(TextView)findViewById(R.id.tv_disclaimer_cartoon);
		
	}
	
	/**
	 * Called once per id by showDialog; the dialog is then reused until removeDialog drops it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d_nw=null;
		switch (id) {
		case PROGRESS_DIALOG:
			d_nw= ProgressDialog.show(this,"", "Processing... ",true);
			break;
			//show network error message.
		case NET_CARTOON_DIALOG:
				AlertDialog.Builder ad_nw=new AlertDialog.Builder(this);
				ad_nw.setMessage("Please check your network communication or try again later");
				ad_nw.setCancelable(false);
				ad_nw.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// When a network is present, Retry runs Task, which only does work if
						// task_str is already "status".
						if(isOnline())
						{
							new Task().execute();
						}
						else
						{
							// Removing before showing makes the dialog get built again rather than
							// reshown from cache.
							removeDialog(NET_CARTOON_DIALOG);
							showDialog(NET_CARTOON_DIALOG);
						}
					}
				});
				ad_nw.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				d_nw = ad_nw.create();
				// Blurs the activity behind the error message.
				d_nw.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			break;
		case DISCLAIMER_DIALOG:
			final Dialog ad_discl=new Dialog(this);
			ad_discl.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ad_discl.setContentView(R.layout.dialog_disclaimer);
			TextView tv_text=(TextView)ad_discl.findViewById(R.id.tv_discla_dialog);
			Button bt_ok=(Button)ad_discl.findViewById(R.id.bt_ok_dialog);
			tv_text.setText(R.string.disclaimer);
			bt_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(DISCLAIMER_DIALOG);
				}
			});
			// Returned at once, so that d_nw stays null for this case.
			return ad_discl;
		}
		return d_nw;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.img_home_cartoon:
			//for going to home page
			finish();
			break;
			
		case R.id.tv_disclaimer_cartoon:
			// for showing disclaimer
			showDialog(DISCLAIMER_DIALOG);
			break;	
			
		case R.id.btn_share_cartoonxml:
			// Shares the caption and the image URL, joined by a space, as plain text through the
			// system chooser.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, MainActivity.cartooncaption_arr.get(index) + " " + MainActivity.cartoonurl_arr.get(index));
			startActivity(Intent.createChooser(share, "Share"));
			break;
			
			
		case R.id.imgv_left_cartoonxml:
			//Checking for Left arrow Click.
			if(index>0)
			{
				imgv_right_cartoon.setImageResource(R.drawable.right_arrow);
				imgv_right_cartoon.setClickable(true);
				step="left";
				new Async_setImage().execute();
				if(index==0)
				{
					imgv_left_cartoon.setImageResource(R.drawable.left_arrow_complet);
				}
			}
			else
			{
				imgv_left_cartoon.setImageResource(R.drawable.left_arrow_complet);
			}
			break;
			
		case R.id.imgv_like_cartoonxml:
			//Checking for Like Clicks
			
			like_status="1";
			// Read again here so that a login made on the Login screen since onCreate takes
			// effect.
			login_boole=sharedpref.getBoolean("DEFALT", false);
			user_name=sharedpref.getString("LOGINUSER", "NO");
			if(login_boole==false)
			{
				startActivity(new Intent(getApplicationContext(), Login.class));
			}
			else
			{
			// A second like on an already liked cartoon does nothing. A cartoon that was disliked
			// gets an update, and one with no vote gets an insert.
			if(!MainActivity.like_status_arr.get((index)).equals("1"))
			{
				if(MainActivity.like_status_arr.get((index)).equals("2"))
				{
					like_condition="update";
					new Task_like_dislike().execute();
				}
				else
				{
					like_condition="insert";
					new Task_like_dislike().execute();
				}
			}
			}
			break;
			
		case R.id.imgv_unlike_cartoonxml:
			//Checking for Unlike Clicks
			
			like_status="2";
			login_boole=sharedpref.getBoolean("DEFALT", false);
			user_name=sharedpref.getString("LOGINUSER", "NO");
			if(login_boole==false)
			{
				startActivity(new Intent(getApplicationContext(), Login.class));
			}
			else
			{
			
			// The same rules as for likes, with the codes swapped.
			if(!MainActivity.like_status_arr.get((index)).equals("2"))
			{
				if(MainActivity.like_status_arr.get(index).equals("1"))
				{
					like_condition="update";
					new Task_like_dislike().execute();
				}
				else
				{
					like_condition="insert";
					new Task_like_dislike().execute();
				}
			}
			}
			break;
			
		case R.id.imgv_right_cartoonxml:
			//Checking for Right arrow Clicks.
			
			if((MainActivity.cartoonurl_arr.size()-1)>index)
			{
				imgv_left_cartoon.setImageResource(R.drawable.left_arrow);
				step="right";
				// At the third-from-last entry the next page is fetched ahead of time while
				// next_image is still true; once none came, the step onto the last entry
				// finishes the right arrow.
				if((MainActivity.cartoonurl_arr.size()-3)==index && next_image==true)
				{
					new Async_next_cartoons().execute();	
					Log.i("next images", "next images");
				}
				else
				{
					if(next_image==false && (MainActivity.cartoonurl_arr.size()-2)==index)
					{
						imgv_right_cartoon.setClickable(false);
						imgv_right_cartoon.setImageResource(R.drawable.right_arrow_complet);
					}
					new Async_setImage().execute();
					Log.i("set images", "set images");
				}
			}
			else
			{
				// Already on the last entry: fetch the next page, which on success steps onto it.
				new Async_next_cartoons().execute();
				Log.i("part2", "part2");
				
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Draws the entry at index: the image, counts and caption, plus like icons chosen by its
	 * status.
	 */
	private void setImage()
	{
				Log.i("SetImage", ""+index);
				
				String html = "<html><body><center><img src=\"" + TextUtils.htmlEncode(MainActivity.cartoonurl_arr.get(index)) + "\"/></center></body></html>";
				wv_cartoon.loadDataWithBaseURL("fake", html, "text/html", "UTF-8", "");
				
				imgv_like_cartoon.setText(""+MainActivity.likes_arr.get(index));
				imgv_dislike_cartoon.setText(""+MainActivity.unlikes_arr.get(index));
				tv_caption.setText(""+MainActivity.cartooncaption_arr.get(index));
				Log.i("SetImage555", ""+index);
				Log.i("caption555", ""+MainActivity.cartooncaption_arr.get(index));
				// A status of "1" fills the like icon and "2" fills the dislike icon; anything
				// else shows both empty.
				if(MainActivity.like_status_arr.get((index)).equals("1"))
				{
					imgv_like_cartoon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_complet, 0, 0, 0);
					imgv_dislike_cartoon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unlike, 0, 0, 0);
				}
				else if(MainActivity.like_status_arr.get((index)).equals("2"))
				{
					imgv_dislike_cartoon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unlike_complet, 0, 0, 0);
					imgv_like_cartoon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
				}
				else
				{
					imgv_like_cartoon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
					imgv_dislike_cartoon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unlike, 0, 0, 0);
				}
	}
	
	/**
	 * Has no background work; it runs the index change and redraw on the UI thread with a progress
	 * dialog around them.
	 */
	public class Async_setImage extends AsyncTask<Void, Void, String>
	{

		@Override
		protected String doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// step picks the way: "right" and "next" move one forward, "left" one back, and
			// any other value leaves index unchanged. It is taken on the UI thread as the tap starts
			// the task, so the next tap and the end checks see the new index.
			if(step=="right")
			{
				index+=1;
			}
			else if(step=="left")
			{
				index-=1;
			}
			else if(step=="next")
			{
				index+=1;
			}
			
			// No dialog for "next", since Async_next_cartoons shows its own while fetching.
			if(step=="right")
			{
				showDialog(PROGRESS_DIALOG);
			}
			else if(step=="left")
			{
				showDialog(PROGRESS_DIALOG);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(step=="right")
			{
				setImage();
			}
			else if(step=="left")
			{
				setImage();
			}
			else if(step=="next")
			{
				setImage();
			}
			// Removing an id that is not showing is harmless, so this runs for every step.
			removeDialog(PROGRESS_DIALOG);
		}
		
		
		
	}
	
	public class Async_next_cartoons extends AsyncTask<Void, Void, String>
	{

		@Override
		protected String doInBackground(Void... params) {
			// Pages forward by five from the last loaded position, e.g. to_cartoon 10 asks for 11
			// to 15 and leaves more_count at 15; onPostExecute puts them back if no answer came.
			MainActivity.from_cartoon=MainActivity.to_cartoon+1;
			MainActivity.to_cartoon=MainActivity.to_cartoon+5;
			MainActivity.more_count=MainActivity.to_cartoon;
			
			Log.i("more count", ""+MainActivity.more_count);
			Service.Cartoon_Getdata(MainActivity.cartoon_selecttype,user_name,""+MainActivity.from_cartoon,""+MainActivity.to_cartoon);
			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog stays up until the fetch answers, blocking taps that would start a second
			// fetch.
			showDialog(PROGRESS_DIALOG);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			removeDialog(PROGRESS_DIALOG);
			if(Service.result.equals("true"))
			{
				// On success it steps straight onto the first new cartoon; on failure next_image
				// stays false, later right clicks stop fetching, and a tap before the last entry
				// still steps onto the next loaded one.
				step="next";
				new Async_setImage().execute();
				next_image=true;
			}
			else
			{
				// No answer at all (Service leaves result empty, where an answer of no further page
				// says "false") means the same page is asked for again next time.
				if(Service.result.equals(""))
				{
					MainActivity.to_cartoon=MainActivity.to_cartoon-5;
					MainActivity.more_count=MainActivity.to_cartoon;
				}
				next_image=false;
				// The index advances only if entries are still loaded past it, which keeps index
				// inside the lists.
				if((MainActivity.cartoonurl_arr.size()-1)>index)
				{
					step="next";
					new Async_setImage().execute();
				}
			}
		}
	}
	
	/**
	 * Returns true whenever the system reports an active network.
	 */
	private Boolean isOnline()
	{
		 ConnectivityManager conmanager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo net_info=conmanager.getActiveNetworkInfo();
		 if(net_info!=null)
		 {
			 return true;
		 }
		 else
		 {
			 return false;
		 }
	}
	
	/**
	 * When task_str is "status", reloads like counts and statuses from the service and redraws
	 * them for the current entry.
	 */
	public class Task extends AsyncTask<Void, Void, String>
	{

		@Override
		protected String doInBackground(Void... params) {
			if(task_str.equals("status"))
			{
				// Asks for statuses from 0 up to to_cartoon, which covers every page loaded so
				// far.
				Service.Cartoon_Liks_status(MainActivity.cartoon_selecttype, user_name, "0", ""+MainActivity.to_cartoon);
			}
			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(PROGRESS_DIALOG);
		}
		@Override
		protected void onPostExecute(
				String result) {
			super.onPostExecute(result);
			if(task_str.equals("status"))
			{
				imgv_like_cartoon.setText(""+MainActivity.likes_arr.get(index));
				imgv_dislike_cartoon.setText(""+MainActivity.unlikes_arr.get(index));
				
				// Only a stored like or dislike changes the icons here; other statuses leave them
				// as they were.
				if(MainActivity.like_status_arr.get(index).equals("1"))
				{
					imgv_like_cartoon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_complet, 0, 0, 0);
					imgv_dislike_cartoon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unlike, 0, 0, 0);
				}
				else if(MainActivity.like_status_arr.get(index).equals("2"))
				{
					imgv_dislike_cartoon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unlike_complet, 0, 0, 0);
					imgv_like_cartoon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
				}
			}
			removeDialog(PROGRESS_DIALOG);
		}
		
	}
	
	/**
	 * Sends the current vote for the cartoon at index, using the like_status and like_condition
	 * that onClick set just before starting this task.
	 */
	public class Task_like_dislike extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Cartoon id and user name come from shared state, so index and user_name must not
			// change while this runs.
			Service.Cartoon_LikesDislikes(MainActivity.cartoonid_arr.get(index),user_name, like_status,like_condition);	
			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(PROGRESS_DIALOG);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Both votes reload the same way: task_str is set first because Task checks it in both
			// doInBackground and onPostExecute.
			if(Service.result.equals("true"))
			{
				if(like_status.equals("1"))
				{
					task_str="status";
					new Task().execute();
				}
				else
				{
					task_str="status";
					new Task().execute();
				}
			}
			else
			{
				// Any result but "true" leaves the lists and icons untouched.
				Toast.makeText(getApplicationContext(), "Service Busy", Toast.LENGTH_LONG).show();
			}
			
			removeDialog(PROGRESS_DIALOG);
		}
	}
	
	
}
