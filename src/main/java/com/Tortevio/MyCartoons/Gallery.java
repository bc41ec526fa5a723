/*
 * Shows a grid of cartoon thumbnails whose data and paging state live in static fields of
 * MainActivity, and lets the user switch type, open a cartoon or load the next page. The type
 * dialog resets the lists and page bounds and starts Task_cartoon. Task_cartoon calls
 * Service.Cartoon_Getdata with the current type and range, then sets a fresh ImageAdapter so the
 * grid re-reads the lists. When the number of loaded URLs equals more_count, the adapter adds one
 * "more" cell after them, and tapping it moves the range forward by five and fetches again. Any
 * other tapped cell stores its position in MainActivity.position_seleimag and starts Cartoon.
 */
package com.Tortevio.MyCartoons;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tortevio.MyCartoons.Services.Service;

import java.util.ArrayList;

public class Gallery extends Activity implements OnClickListener
{
	TextView tv_types, tv_disclaimer;
	Button bt_home, bt_profile;
	GridView gv_gallery;
	ImageLoader image_loader;
	/**
	 * Shared by every row: getView overwrites it for each cell it binds, so it only refers to the
	 * last cell bound.
	 */
	ImageView imgbtn_custm_gallery;

	final int PROGRESS_DIALOG = 0;
	final int TYPE_DIALOG = 1;
	final int DISCLAIMER_DIALOG = 2;
	/**
	 * The index chosen in the type dialog is stored as MainActivity.selected, which onCreate uses
	 * to pick the header label, so it must stay within 0 to 6.
	 */
	String type[] = { "Recent", "India", "International", "US", "UK", "Popular", "Random" };

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallery);
		loadUIComponents();

		tv_types.setText("" + type[MainActivity.selected]);
		tv_types.setOnClickListener(this);
		bt_home.setOnClickListener(this);
		bt_profile.setOnClickListener(this);
		tv_disclaimer.setOnClickListener(this);
		image_loader = new ImageLoader(getApplicationContext());
		// Uses >= here, so HONEYCOMB itself is included. It allows blocking work such as network
		// calls on the main thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		gv_gallery.setCacheColorHint(Color.TRANSPARENT);
		gv_gallery.setAdapter(new ImageAdapter(getApplicationContext()));
		gv_gallery.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				MainActivity.position_seleimag = position;
				// A more cell exists only when size equals more_count, and it sits at position
				// more_count, so any smaller position is a loaded cartoon.
				if (MainActivity.cartoonurl_arr.size() == MainActivity.more_count)
				{
					if (position < MainActivity.more_count)
					{
						startActivity(new Intent(getApplicationContext(), Cartoon.class));
					} else
					{
						// Moves the window five forward. With to_cartoon 5 this gives from_cartoon
						// 6, to_cartoon 10 and more_count 10, so the more cell shows again only if
						// cartoonurl_arr then holds ten entries.
						MainActivity.from_cartoon = MainActivity.to_cartoon + 1;
						MainActivity.to_cartoon = MainActivity.to_cartoon + 5;
						MainActivity.more_count = MainActivity.to_cartoon;
						MainActivity.position_seleimag = 0;
						new Task_cartoon().execute();
					}
				} else
				{
					startActivity(new Intent(getApplicationContext(), Cartoon.class));
				}
			}
		});
	}

	private void loadUIComponents()
	{
		gv_gallery = (GridView) findViewById(R.id.gridView1);
		bt_home = (Button) findViewById(R.id.bt_home_galleryxml);
		bt_profile = (Button) findViewById(R.id.bt_profile_galleryxml);
		tv_types = (TextView) findViewById(R.id.tv_type_galleryxml);
		tv_disclaimer = (TextView) findViewById(R.id.tv_disclaimer_gallery);

	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog d_type = null;
		switch (id)
		{
		case TYPE_DIALOG:
			AlertDialog.Builder ab_type = new AlertDialog.Builder(this);
			ab_type.setTitle("Select Type");
			// The current selection is pre-checked. Removing the dialog on a pick makes the next
			// show build it with the new item checked.
			ab_type.setSingleChoiceItems(type, MainActivity.selected, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					removeDialog(TYPE_DIALOG);
					// Every list is replaced with a new empty one, and paging restarts at 0 to 5
					// with more_count 5, before the fetch for the new type.
					MainActivity.cartoonid_arr = new ArrayList<String>();
					MainActivity.cartoonurl_arr = new ArrayList<String>();
					MainActivity.cartooncaption_arr = new ArrayList<String>();
					MainActivity.likes_arr = new ArrayList<String>();
					MainActivity.unlikes_arr = new ArrayList<String>();
					MainActivity.like_status_arr = new ArrayList<String>();
					MainActivity.more_count = 5;
					MainActivity.position_seleimag = 0;
					MainActivity.selected = which;
					// The cases differ only in the type string passed to Cartoon_Getdata. Each one
					// sets the header and MainActivity.cartoon_titel from type[which].
					switch (which)
					{
					case 0:
						MainActivity.from_cartoon = 0;
						MainActivity.to_cartoon = 5;
						MainActivity.cartoon_selecttype = "cartoontodaymylikelist";
						tv_types.setText("" + type[which]);
						MainActivity.cartoon_titel = type[which];
						new Task_cartoon().execute();
						break;
					case 1:
						MainActivity.from_cartoon = 0;
						MainActivity.to_cartoon = 5;
						tv_types.setText("" + type[which]);
						MainActivity.cartoon_titel = type[which];
						MainActivity.cartoon_selecttype = "cartoonindiamylikelist";
						new Task_cartoon().execute();
						break;
					case 2:
						MainActivity.from_cartoon = 0;
						MainActivity.to_cartoon = 5;
						tv_types.setText("" + type[which]);
						MainActivity.cartoon_titel = type[which];
						MainActivity.cartoon_selecttype = "cartooninernationalmylikelist";
						new Task_cartoon().execute();
						break;
					case 3:
						MainActivity.from_cartoon = 0;
						MainActivity.to_cartoon = 5;
						tv_types.setText("" + type[which]);
						MainActivity.cartoon_titel = type[which];
						MainActivity.cartoon_selecttype = "US";
						new Task_cartoon().execute();
						break;
					case 4:
						MainActivity.from_cartoon = 0;
						MainActivity.to_cartoon = 5;
						tv_types.setText("" + type[which]);
						MainActivity.cartoon_titel = type[which];
						MainActivity.cartoon_selecttype = "UK";
						new Task_cartoon().execute();
						break;
					case 5:
						MainActivity.from_cartoon = 0;
						MainActivity.to_cartoon = 5;
						tv_types.setText("" + type[which]);
						MainActivity.cartoon_titel = type[which];
						MainActivity.cartoon_selecttype = "top";
						new Task_cartoon().execute();
						break;
					case 6:
						MainActivity.from_cartoon = 0;
						MainActivity.to_cartoon = 5;
						tv_types.setText("" + type[which]);
						MainActivity.cartoon_titel = type[which];
						MainActivity.cartoon_selecttype = "all";
						new Task_cartoon().execute();
						break;

					default:
						break;
					}
				}
			});
			d_type = ab_type.create();
			break;
		case PROGRESS_DIALOG:
			d_type = ProgressDialog.show(this, "", "Processing... ", true);
			break;
		case DISCLAIMER_DIALOG:
			final Dialog ad_discl = new Dialog(this);
			ad_discl.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ad_discl.setContentView(R.layout.dialog_disclaimer);
			TextView tv_text = (TextView) ad_discl.findViewById(R.id.tv_discla_dialog);
			Button bt_ok = (Button) ad_discl.findViewById(R.id.bt_ok_dialog);
			tv_text.setText(R.string.disclaimer);
			bt_ok.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					removeDialog(DISCLAIMER_DIALOG);
				}
			});
			d_type = ad_discl;
			break;
		default:
			break;
		}
		return d_type;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_type_galleryxml:
			showDialog(TYPE_DIALOG);
			break;
		case R.id.tv_disclaimer_gallery:
			showDialog(DISCLAIMER_DIALOG);
			break;
		case R.id.bt_profile_galleryxml:
			// The "DEFALT" flag in the "FileName" preferences opens Profile when set and Login
			// otherwise.
			SharedPreferences sharedpref = getSharedPreferences("FileName", MODE_PRIVATE);
			boolean login_boole = sharedpref.getBoolean("DEFALT", false);
			if (login_boole)
			{
				startActivity(new Intent(getApplicationContext(), Profile.class));
			} else
			{
				startActivity(new Intent(getApplicationContext(), Login.class));
			}
			break;

		case R.id.bt_home_galleryxml:
			finish();
			break;
		}
	}

	/**
	 * Cells are bound straight from MainActivity.cartoonurl_arr, so a new adapter must be set
	 * whenever those lists change.
	 */
	public class ImageAdapter extends BaseAdapter
	{
		LayoutInflater inflater;

		public ImageAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;

			if (view == null)
			{
				view = inflater.inflate(R.layout.custom_gallery, null);
			}

			imgbtn_custm_gallery = (ImageView) view.findViewById(R.id.imgbtn_custm_gallery_x);
			// With more_count 5 and five URLs, getCount is 6: position 5 gets the more drawable
			// and positions 0 to 4 get their images. A null URL shows the launcher icon instead.
			if (MainActivity.cartoonurl_arr.size() == MainActivity.more_count)
			{
				if (position == MainActivity.more_count)
				{
					imgbtn_custm_gallery.setImageResource(R.drawable.more);
				} else
				{
					if (MainActivity.cartoonurl_arr.get(position) == null)
					{
						imgbtn_custm_gallery.setImageResource(R.drawable.ic_launcher);
					} else
					{
						image_loader.DisplayImage(MainActivity.cartoonurl_arr.get(position), imgbtn_custm_gallery);
					}
				}
			} else
			{
				if (MainActivity.cartoonurl_arr.get(position) == null)
				{
					imgbtn_custm_gallery.setImageResource(R.drawable.ic_launcher);
				} else
				{
					image_loader.DisplayImage(MainActivity.cartoonurl_arr.get(position), imgbtn_custm_gallery);
				}
			}
			return view;
		}

		@Override
		public int getCount()
		{
			// One extra cell is added exactly when the loaded count equals more_count. For
			// example, eight URLs with more_count 10 give eight cells and no more cell.
			if (MainActivity.cartoonurl_arr.size() == MainActivity.more_count)
			{
				return MainActivity.cartoonurl_arr.size() + 1;
			} else
			{
				return MainActivity.cartoonurl_arr.size();
			}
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

	public class Task_cartoon extends AsyncTask<Void, String, String>
	{
		@Override
		protected String doInBackground(Void... params)
		{
			// Reads type and range from MainActivity when it runs, so they must be set before
			// execute. The return value is unused, and onPostExecute reads Service.result instead.
			Service.Cartoon_Getdata(MainActivity.cartoon_selecttype, "", "" + MainActivity.from_cartoon, "" + MainActivity.to_cartoon);
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// A page after the first that got no answer at all is asked for again by the more tile.
			if (Service.result.equals("") && MainActivity.from_cartoon > 0)
			{
				// For example, to_cartoon 10 drops back to 5 and more_count to 5, so while the
				// list still holds five URLs the more cell shows again. from_cartoon is recomputed
				// on the next tap.
				MainActivity.to_cartoon = MainActivity.to_cartoon - 5;
				MainActivity.more_count = MainActivity.to_cartoon;
			}
			// A new adapter is set rather than notifying the old one, so getCount re-reads the
			// lists.
			gv_gallery.setAdapter(new ImageAdapter(getApplicationContext()));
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
