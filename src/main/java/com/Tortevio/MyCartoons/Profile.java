/*
 * Acts as a menu of four entries, each of which checks for an active network and then opens
 * another screen or shows a network prompt. The two list entries both open MyFavourCartoon and
 * first set the static titel_select and table_select fields, which later screens read;
 * MyFavourCartoon_details uses titel_select as its title. isOnline looks up the active network on
 * every call and stores the results in conManager and nwInfo.
 */
package com.Tortevio.MyCartoons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class Profile extends Activity implements OnClickListener 
{
	//screen variable declare
	ConnectivityManager conManager;
	NetworkInfo nwInfo;
	
	//screen component declare
	TextView tv_editprofile, tv_upload, tv_myfavour, tv_mycartoon;
	
	public static String titel_select, table_select;
	
	//dialog variable declare
	final int NETWORK_DIALOG = 0;	

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profile);
		
		loadUIComponents();
		
		tv_editprofile.setOnClickListener(this);
		tv_upload.setOnClickListener(this);
		tv_myfavour.setOnClickListener(this);
		tv_mycartoon.setOnClickListener(this);
		
		// Above HONEYCOMB the thread policy is replaced with one that permits all operations, so
		// StrictMode does not flag work done on the main thread, network access included.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	      StrictMode.setThreadPolicy(policy);
	    }
		
	}

	//componentes load
	private void loadUIComponents() 
	{
		tv_editprofile = (TextView)findViewById(R.id.tv_editprofile);
		tv_upload = (TextView)findViewById(R.id.tv_upload);
		tv_myfavour = (TextView)findViewById(R.id.tv_myfavourites);
		tv_mycartoon = (TextView)findViewById(R.id.tv_mycartoon);
	}
	public Boolean isOnline()
	{
		 conManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		 nwInfo = conManager.getActiveNetworkInfo();
		 
		// Checks only that some network is reported as active, not that it is connected or can
		// reach a server; null means none is active.
		if(nwInfo != null)
		{
			return true;
		}else
		{
			return false;
		}
	}

	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.tv_editprofile :
				if(isOnline())
				{
					startActivity(new Intent(getApplicationContext(), Edit_Profile.class));
				}else
				{
					showDialog(NETWORK_DIALOG);
				}
				break;
				
			case R.id.tv_upload :
				if(isOnline())
				{
					startActivity(new Intent(getApplicationContext(), ImagUpload.class));
				}else
				{
					showDialog(NETWORK_DIALOG);
				}
				break;
				
			// Both list entries open MyFavourCartoon, and only the title and table_select tell
			// them apart.
			case R.id.tv_myfavourites :
				if(isOnline())
				{
					// The static fields are set before startActivity so they are in place when the
					// new screen starts. A later tap on the other entry overwrites them.
					titel_select = "My Favourites";
					table_select = "myfavourites";
					startActivity(new Intent(getApplicationContext(),  MyFavourCartoon.class));
				}else
				{
					showDialog(NETWORK_DIALOG);
				}
				break;
				
			case R.id.tv_mycartoon :
				if(isOnline())
				{
					titel_select = "My Comics";
					table_select = "mycartoon";
					startActivity(new Intent(getApplicationContext(),  MyFavourCartoon.class));
				}else
				{
					showDialog(NETWORK_DIALOG);
				}
				break;
		} 
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// Ids other than NETWORK_DIALOG fall through and return null.
		Dialog d_nw = null;
		switch(id)
		{
		//network chack
			case NETWORK_DIALOG :
				
				AlertDialog.Builder ad_nw = new AlertDialog.Builder(Profile.this);
				ad_nw.setMessage("Please check your network communication or try again later");
				// The dialog is not cancelable, so Back cannot close it; only Retry or Exit can.
				ad_nw.setCancelable(false);
				ad_nw.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) 
					{
						// The positive button closes the dialog by itself. While still offline,
						// removing and showing it again builds a fresh prompt through
						// onCreateDialog, so it stays up. Once online, Retry just closes it and
						// the user taps the entry again.
						if(isOnline() == false)
						{
							removeDialog(NETWORK_DIALOG);
							showDialog(NETWORK_DIALOG);
						}
					}
				});
				ad_nw.setNegativeButton("Exit", new DialogInterface.OnClickListener() {			
					public void onClick(DialogInterface dialog, int which) 
					{
						// Exit finishes the whole Profile screen, not only the dialog.
						Profile.this.finish();
					}
				});
				d_nw = ad_nw.create();
				d_nw.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
				break;
		}
		return d_nw ;
	}
}
