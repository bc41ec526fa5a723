/*
 * Shows the signed-in user's favourites or own cartoons in a list. Task fetches every row for
 * Profile.table_select and the stored user name into Service.myfavous_mycartoon behind a progress
 * dialog. Only after that does it set the adapter, because the adapter reads that array directly
 * for its count and rows. Tapping a row stores its index in the static position_myfaver and opens
 * MyFavourCartoon_details.
 */
package com.Tortevio.MyCartoons;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Tortevio.MyCartoons.Services.Service;

/**
 * Lists the signed-in user's favourites or own cartoons, as Profile.table_select picks, from
 * Service.myfavous_mycartoon; a row opens MyFavourCartoon_details at that row.
 */
public class MyFavourCartoon extends Activity
{
	/**
	 * Static, so the tapped row index is shared with other screens rather than passed in the
	 * intent.
	 */
	public static int position_myfaver;

	TextView tv_titel;
	ListView lv_myfavours;
	ImageLoader image_loader;
	String user_name;

	final int PROGRESS_DIALOG = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myfavour);
		tv_titel = (TextView) findViewById(R.id.tv_titel_myfavour);
		lv_myfavours = (ListView) findViewById(R.id.lv_myfavours);
		tv_titel.setText("" + Profile.titel_select);
		image_loader = new ImageLoader(getApplicationContext());

		SharedPreferences sharedpref = getSharedPreferences("FileName", MODE_PRIVATE);
		// Falls back to the literal "NO" when nobody has signed in, and that value is then sent as
		// the user name.
		user_name = sharedpref.getString("LOGINUSER", "NO");

		lv_myfavours.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				position_myfaver = position;
				startActivity(new Intent(getApplicationContext(), MyFavourCartoon_details.class));
			}
		});
		new Task().execute();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		if (id == PROGRESS_DIALOG)
		{
			return ProgressDialog.show(this, "", "Processing... ", true);
		}
		return null;
	}

	public class MyFavourAdapter extends BaseAdapter
	{
		LayoutInflater inflater;

		public MyFavourAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			if (view == null)
			{
				// Inflated only when the list has no view to recycle; a recycled view is refilled
				// below, and DisplayImage's view-to-url record stops its old image load from
				// landing.
				view = inflater.inflate(R.layout.custom_myfaverets, null);
			}
			// Columns used from each row: 1 image url, 2 caption, 5 likes, 6 dislikes.
			String[] row = Service.myfavous_mycartoon[position];
			image_loader.DisplayImage(row[1], (ImageView) view.findViewById(R.id.img_myfavouret));
			((TextView) view.findViewById(R.id.tv_caption)).setText("" + row[2]);
			((TextView) view.findViewById(R.id.tv_lick_myfaveour)).setText("" + row[5]);
			((TextView) view.findViewById(R.id.tv_unlick_myfaveour)).setText("" + row[6]);
			return view;
		}

		@Override
		public int getCount()
		{
			// Counts straight from the array, so this adapter is only valid once Task has filled
			// it.
			return Service.myfavous_mycartoon.length;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
	}

	public class Task extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(Void... params)
		{
			// The whole list is loaded at once, since MyFavourCartoon_details steps through it
			// without paging.
			Service.Getdata_myfavour_mycartoon(Profile.table_select, user_name, "0", "1000");
			return null;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showDialog(PROGRESS_DIALOG);
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Set only after the fetch, in onPostExecute on the UI thread, so getCount sees the
			// loaded array.
			lv_myfavours.setAdapter(new MyFavourAdapter(getApplicationContext()));
			removeDialog(PROGRESS_DIALOG);
		}
	}
}
