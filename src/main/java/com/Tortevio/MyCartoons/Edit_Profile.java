/*
 * Shows the signed-in user's profile for editing and sends profile edits and password changes to
 * the cartoon service. The stored user name and password come from the "FileName" preferences. The
 * inner Task runs one service call chosen by the shared task_str field: "login" loads
 * Service.user_profile, "submit" sends the edited fields, and "change" sends a new password. Click
 * handlers validate input and set task_str before starting a Task, because both doInBackground and
 * onPostExecute branch on that field. Dialogs are built by id in onCreateDialog and discarded with
 * removeDialog so they are rebuilt on the next show.
 */
package com.Tortevio.MyCartoons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.Tortevio.MyCartoons.Services.Service;
import com.Tortevio.MyCartoons.Services.Validator;

public class Edit_Profile extends Activity implements OnClickListener
{
	EditText et_user;
	EditText et_email;
	EditText et_country;
	Button bt_submit;
	Button bt_reset;
	Button bt_changepsw;
	String user;
	String pass, newpas;
	/**
	 * Starts as "login" so the Task started in onCreate loads the profile. It is never reset, so a
	 * later Task, including one started by the network dialog's Retry, repeats the last action
	 * set.
	 */
	String task_str = "login";
	SharedPreferences sharedpref;
	boolean login_boole;

	final int PROGRESS_DIALOG = 0;
	final int NETWORK_DIALOG = 1;
	final int CHANGE_PASSWORD_DIALOG = 3;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_profile);
		loadUIComponents();
		sharedpref = getSharedPreferences("FileName", MODE_PRIVATE);
		login_boole = sharedpref.getBoolean("DEFALT", false);
		user = sharedpref.getString("LOGINUSER", "NO");
		pass = sharedpref.getString("LOGINPASSWORD", "NO");
		// Runs with task_str still "login", and onPreExecute shows the progress dialog at once on
		// this thread.
		new Task().execute();
		bt_submit.setOnClickListener(this);
		bt_reset.setOnClickListener(this);
		bt_changepsw.setOnClickListener(this);
		// For API levels above HONEYCOMB (HONEYCOMB itself excluded), this allows blocking work
		// such as network calls on the main thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	private void loadUIComponents()
	{
		et_user = (EditText) findViewById(R.id.et_username_editprof);
		et_email = (EditText) findViewById(R.id.et_emailid_editprofile);
		et_country = (EditText) findViewById(R.id.et_contry_edit_prof);
		bt_submit = (Button) findViewById(R.id.bt_submit_edit_prof);
		bt_reset = (Button) findViewById(R.id.bt_refresh_edit_prof);
		bt_changepsw = (Button) findViewById(R.id.bt_change_password);
	}

	public class Task extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(Void... params)
		{
			if (task_str.equals("login"))
			{
				Service.Cartoon_Master_Login(user, pass);
			} else if (task_str.equals("submit"))
			{
				// Index 1 of Service.user_profile is sent as Pwd, so the current password goes out
				// with the edited name, email and country. The text fields are trimmed and every
				// value is encoded with Uri.encode.
				String url = "http://www.cartoon-service.example/cs/Cartoon_Json.aspx?catid=Cartoon_Master_Insert_Update&UserName=" + Uri.encode(et_user.getText().toString().trim())
						+ "&Pwd=" + Uri.encode("" + Service.user_profile[1]) + "&EmailId=" + Uri.encode(et_email.getText().toString().trim()) + "&Country=" + Uri.encode(et_country.getText().toString().trim())
						+ "&condition=update";
				Service.Cartoon_Master_Insert(url);
			} else if (task_str.equals("change"))
			{
				Service.Cartoon_Change_Psw(user, pass, newpas);
			}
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
			removeDialog(PROGRESS_DIALOG);
			if (task_str.equals("login"))
			{
				// Indexes 0, 2 and 3 are name, email and country. The leading "" turns a null
				// entry into the text "null" rather than throwing.
				et_user.setText("" + Service.user_profile[0]);
				et_email.setText("" + Service.user_profile[2]);
				et_country.setText("" + Service.user_profile[3]);
			} else if (task_str.equals("submit"))
			{
				if (Service.result.equals("true"))
				{
					Toast.makeText(getApplicationContext(), "Successfully Updated", Toast.LENGTH_LONG).show();
				} else
				{
					Toast.makeText(getApplicationContext(), "Service busy ", Toast.LENGTH_LONG).show();
				}
			} else if (task_str.equals("change"))
			{
				if (Service.result.equals("true"))
				{
					// On success the new password is saved both in preferences and in
					// user_profile[1], so later submits send it and the next old-password check
					// compares against it.
					Editor prefEditor = sharedpref.edit();
					prefEditor.putString("LOGINPASSWORD", newpas);
					prefEditor.commit();
					Service.user_profile[1] = newpas;

					Toast.makeText(getApplicationContext(), "Password Changed Successfully", Toast.LENGTH_LONG).show();
					removeDialog(CHANGE_PASSWORD_DIALOG);
				} else
				{
					Toast.makeText(getApplicationContext(), "Service busy ", Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog d_nw = null;
		switch (id)
		{
		case PROGRESS_DIALOG:
			d_nw = ProgressDialog.show(this, "", "Processing... ", true);
			break;
		case NETWORK_DIALOG:
			AlertDialog.Builder ad_nw = new AlertDialog.Builder(this);
			ad_nw.setMessage("Please check your network communication or try again later");
			ad_nw.setCancelable(false);
			// With a network present, Retry starts a Task with whatever task_str holds. Otherwise
			// it removes and shows the dialog again, so a fresh copy appears.
			ad_nw.setPositiveButton("Retry", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (isOnline())
					{
						new Task().execute();
					} else
					{
						removeDialog(NETWORK_DIALOG);
						showDialog(NETWORK_DIALOG);
					}
				}
			});

			ad_nw.setNegativeButton("Exit", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			});
			d_nw = ad_nw.create();
			d_nw.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			break;
		case CHANGE_PASSWORD_DIALOG:
			// Built anew on every open because onClick removes it first, so the three fields
			// always start empty.
			final Dialog dg_chang = new Dialog(this);
			dg_chang.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dg_chang.setContentView(R.layout.changepassword_n);
			final EditText et_old = (EditText) dg_chang.findViewById(R.id.et_oldpsw_changpsw);
			final EditText et_new = (EditText) dg_chang.findViewById(R.id.et_newpsw_changpsw);
			final EditText et_confirm = (EditText) dg_chang.findViewById(R.id.et_confirmpsw_changpsw);
			Button bt_clear = (Button) dg_chang.findViewById(R.id.btn_clear_chngpwd);
			bt_clear.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					et_old.setText("");
					et_new.setText("");
					et_confirm.setText("");
				}
			});
			Button bt_submit_change = (Button) dg_chang.findViewById(R.id.btn_submit_chngpwd);
			bt_submit_change.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					// Re-read on every press, so a password changed earlier on this screen is the
					// one checked.
					pass = sharedpref.getString("LOGINPASSWORD", "NO");
					// Checks run in order and stop at the first failure: each field must be
					// non-empty after trimming, then new must equal confirm, then old must equal
					// the stored password. For example, stored "abc", old "abc", new and confirm
					// "xyz" passes and starts a "change" Task with newpas "xyz".
					if (et_old.getText().toString().trim().equals(""))
					{
						et_old.setError("Enter old password");
					} else if (et_new.getText().toString().trim().equals(""))
					{
						et_new.setError("Enter new password");
					} else if (et_confirm.getText().toString().trim().equals(""))
					{
						et_confirm.setError("Enter confirm password");
					} else if (!et_new.getText().toString().trim().equals(et_confirm.getText().toString().trim()))
					{
						Toast.makeText(getApplicationContext(), "Password not match", Toast.LENGTH_LONG).show();
					} else if (!et_old.getText().toString().trim().equals(pass))
					{
						Toast.makeText(getApplicationContext(), "Old Password not match", Toast.LENGTH_LONG).show();
					} else
					{
						// Both are set before execute because doInBackground reads task_str and
						// newpas.
						task_str = "change";
						newpas = et_new.getText().toString().trim();
						new Task().execute();
					}
				}
			});
			d_nw = dg_chang;
			break;
		default:
			break;
		}
		return d_nw;
	}

	private boolean isOnline()
	{
		ConnectivityManager conmer = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = conmer.getActiveNetworkInfo();
		// True whenever getActiveNetworkInfo reports any network, without checking whether it is
		// connected.
		return (netinfo != null) ? true : false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_refresh_edit_prof:
			// Restores only email and country from the last loaded profile and leaves the user
			// name as typed.
			et_email.setText("" + Service.user_profile[2]);
			et_country.setText("" + Service.user_profile[3]);
			break;
		case R.id.bt_submit_edit_prof:
			// Email is checked for emptiness after trimming but passed untrimmed to
			// Validator.isValidEmail. The user name is not checked.
			if (et_email.getText().toString().trim().equals(""))
			{
				et_email.setError("Enter email id");
			} else if (!Validator.isValidEmail(et_email.getText().toString()))
			{
				et_email.setError("Enter valid email id");
			} else if (et_country.getText().toString().trim().equals(""))
			{
				et_country.setError("Enter country");
			} else
			{
				task_str = "submit";
				new Task().execute();
			}
			break;
		case R.id.bt_change_password:
			// Removing first makes onCreateDialog build a new dialog with cleared fields.
			removeDialog(CHANGE_PASSWORD_DIALOG);
			showDialog(CHANGE_PASSWORD_DIALOG);
			break;
		default:
			break;
		}
	}

}
