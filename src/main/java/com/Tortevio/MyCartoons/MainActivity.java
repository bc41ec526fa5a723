/*
 * Start screen that resets the shared static state describing the cartoon list, then fetches its
 * first page in the background behind a progress dialog. The six parallel lists hold one cartoon
 * per index: its id, url, caption, like and dislike counts and like status.
 * Service.Cartoon_Getdata fills them and other screens read them. The gallery button opens
 * Gallery, and the profile button opens Profile or Login depending on the stored sign-in flag.
 */
package com.Tortevio.MyCartoons;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.Tortevio.MyCartoons.Services.Service;

import java.util.ArrayList;

/**
 * Start screen. Loads the first page of "Recent" cartoons into the static lists that Gallery,
 * Cartoon and Service share, and leads to the gallery and to the profile.
 */
public class MainActivity extends Activity implements OnClickListener
{
	/**
	 * Parallel lists: index i in each describes the same cartoon, so anything that adds or removes
	 * entries has to keep all six in step.
	 */
	public static ArrayList<String> cartoonid_arr = new ArrayList<String>();
	public static ArrayList<String> cartoonurl_arr = new ArrayList<String>();
	public static ArrayList<String> cartooncaption_arr = new ArrayList<String>();
	public static ArrayList<String> likes_arr = new ArrayList<String>();
	public static ArrayList<String> unlikes_arr = new ArrayList<String>();
	public static ArrayList<String> like_status_arr = new ArrayList<String>();
	public static int position_seleimag, more_count, from_cartoon, to_cartoon, selected;
	public static String cartoon_titel, cartoon_selecttype;

	Button bt_gallery, bt_profile;

	final int PROGRESS_DIALOG = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start);
		bt_gallery = (Button) findViewById(R.id.bt_galleryview_start);
		bt_profile = (Button) findViewById(R.id.bt_profile_start);
		bt_gallery.setOnClickListener(this);
		bt_profile.setOnClickListener(this);

		// Fresh lists on every start, so a relaunch does not append onto cartoons from an earlier
		// visit.
		cartoonid_arr = new ArrayList<String>();
		cartoonurl_arr = new ArrayList<String>();
		cartooncaption_arr = new ArrayList<String>();
		likes_arr = new ArrayList<String>();
		unlikes_arr = new ArrayList<String>();
		like_status_arr = new ArrayList<String>();
		// The first request covers items 0 to 5 of the Recent type; more_count counts how many
		// have been asked for, and paging raises it by five (5 to 10 after one page).
		more_count = 5;
		position_seleimag = 0;
		selected = 0;
		from_cartoon = 0;
		to_cartoon = 5;
		cartoon_selecttype = "cartoontodaymylikelist";
		cartoon_titel = "Recent";
		new Task_cartoon().execute();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_galleryview_start:
			startActivity(new Intent(getApplicationContext(), Gallery.class));
			break;
		case R.id.bt_profile_start:
			SharedPreferences sharedpref = getSharedPreferences("FileName", MODE_PRIVATE);
			// DEFALT is stored true on sign-in together with LOGINUSER and LOGINPASSWORD, so a
			// signed-in user skips Login.
			if (sharedpref.getBoolean("DEFALT", false))
			{
				startActivity(new Intent(getApplicationContext(), Profile.class));
			} else
			{
				startActivity(new Intent(getApplicationContext(), Login.class));
			}
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		if (id == PROGRESS_DIALOG)
		{
			// Built only on the first showDialog; onPostExecute calls removeDialog, so the next
			// load builds a new one.
			return ProgressDialog.show(this, "", "Processing... ", true);
		}
		return null;
	}

	public class Task_cartoon extends AsyncTask<Void, String, String>
	{
		@Override
		protected String doInBackground(Void... params)
		{
			// Runs off the UI thread and leaves its result in Service and the static lists rather
			// than the return value, so onPostExecute only dismisses the dialog.
			Service.Cartoon_Getdata(cartoon_selecttype, "", "" + from_cartoon, "" + to_cartoon);
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			removeDialog(PROGRESS_DIALOG);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showDialog(PROGRESS_DIALOG);
		}
	}
}
