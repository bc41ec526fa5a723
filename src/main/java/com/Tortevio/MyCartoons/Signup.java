/*
 * Sign-up screen. On submit it checks the form fields in a fixed order and stops at the first
 * failure. If a network is active, it then runs Task_Signup, which builds an encoded query and
 * calls Service.Cartoon_Master_Insert on a background thread. onPostExecute reads Service.result
 * and Service.output to choose a message, which is shown in a dialog. Dialogs go through
 * showDialog ids and are built in onCreateDialog, and only username, password, e-mail and country
 * are sent.
 */
package com.Tortevio.MyCartoons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.Tortevio.MyCartoons.Services.Service;
import com.Tortevio.MyCartoons.Services.Validator;

public class Signup extends Activity implements OnClickListener {
	EditText et_username, et_firstname, et_lastname, et_pass, et_confpass,
			et_mail, et_country, et_phone;
	Button bt_submit, bt_clear;
	NetworkInfo net_info;
	/**
	 * Ids passed to showDialog and removeDialog and resolved in onCreateDialog.
	 */
	public static final int PROGRESS_DIALOG = 0;
	public static final int NETWORKING_DIALOG = 1;
	public static final int SUCESSFULLY_DIALOG = 2;
	/**
	 * Set in onPostExecute before SUCESSFULLY_DIALOG is created, because onCreateDialog reads it
	 * then.
	 */
	String messge;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signup_main);
		loadUIComponents();

		bt_clear.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		// permitAll turns off StrictMode's checks for this thread, including the one that rejects
		// network calls on the main thread.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	private void loadUIComponents() {
		et_username = (EditText) findViewById(R.id.edt_username_signupxml);
		et_firstname = (EditText) findViewById(R.id.edt_fname_signupxml);
		et_lastname = (EditText) findViewById(R.id.edt_lname_signupxml);
		et_pass = (EditText) findViewById(R.id.edt_pwd_signupxml);
		et_confpass = (EditText) findViewById(R.id.edt_cnfpwd_signupxml);
		et_mail = (EditText) findViewById(R.id.edt_email_signupxml);
		et_country = (EditText) findViewById(R.id.edt_country_signupxml);
		et_phone = (EditText) findViewById(R.id.edt_mobileno_signupxml);

		bt_clear = (Button) findViewById(R.id.btn_clear_signupxml);
		bt_submit = (Button) findViewById(R.id.btn_submit_signupxml);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear_signupxml:
			clearAllFields();
			break;
		case R.id.btn_submit_signupxml:
			// Each failing check breaks out at once, so only one error shows at a time. Values are
			// trimmed, so "   " counts as empty.
			if (et_username.getText().toString().trim().equals("")) {
				et_username.setError("Enter user name");
				break;
			}
			else if (et_firstname.getText().toString().trim().equals("")) {
				et_firstname.setError("Enter first name");
				break;
			} else if (et_lastname.getText().toString().trim().equals("")) {
				et_lastname.setError("Enter last name");
				break;
			}

			else if (et_pass.getText().toString().trim().equals("")) {
				et_pass.setError("Enter password");
				break;
			} else if (et_pass.getText().toString().trim().length() < 4) {
				Toast.makeText(getApplicationContext(),
						"Password minimum four characters",
						Toast.LENGTH_LONG).show();
				break;
			}

			else if (!et_confpass.getText().toString().trim()
					.equals(et_pass.getText().toString().trim())) {
				et_confpass.setError("Password not matched");
				break;
			} else if (et_country.getText().toString().trim().equals("")) {
				et_country.setError("Enter country");
				break;
			}

			else if (et_phone.getText().toString().trim().equals("")
					|| et_phone.getText().toString().trim().length() < 9) {
				et_phone.setError("Enter valid phone number");
				break;
			} else if (et_mail.getText().toString().trim().equals("")) {
				et_mail.setError("Enter email id");
				break;
			} else if (!Validator.isValidEmail(et_mail.getText().toString()
					.trim())) {
				et_mail.setError("Enter valid email id");
				break;
			} else {
				if (isOnline()){
					new Task_Signup().execute();
				}
				else{
					showDialog(NETWORKING_DIALOG);
				}
				
			}

		// After the submit branch, control falls through into default, which only breaks.
		default:
			break;
		}
	}

	private void clearAllFields() {
		et_username.setText("");
		et_firstname.setText("");
		et_lastname.setText("");
		et_pass.setText("");
		et_confpass.setText("");
		et_mail.setText("");
		et_country.setText("");
		et_phone.setText("");
	}

	/**
	 * doInBackground always returns null; the outcome lives in Service's static fields.
	 */
	public class Task_Signup extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String data = "http://www.cartoonhub.example/cs/Cartoon_Json.aspx?catid=Cartoon_Master_Insert_Update&UserName="
					+ encode(et_username.getText().toString().trim())
					+ "&Pwd="
					+ encode(et_pass.getText().toString().trim())
					+ "&EmailId="
					+ encode(et_mail.getText().toString().trim())
					+ "&Country="
					+ encode(et_country.getText().toString().trim())
					+ "&condition=insert";
			// Service then replaces spaces with "%20", but URLEncoder has already turned spaces in
			// the values into "+".
			Service.Cartoon_Master_Insert(data);
			return null;
		}

		// URL-encodes a query value so user input cannot add parameters
		private String encode(String value) {
			try {
				return URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return value;
			}
		}

		/**
		 * Runs on the UI thread before doInBackground, so the progress dialog is up while the
		 * request runs.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(PROGRESS_DIALOG);
		};

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Cartoon_Master_Insert assigns Service.result on every path, so it is set here. A
			// server reply of "username already exists" in output gets its own message.
			if (Service.result.equals("true")) {
				messge = "Signup completed successfully, Please check your email for more details";
			} else {
				if ("username already exists".equals(Service.output)) {
					messge = "Username already exists";
				} else {
					messge = "Service Busy ";
				}
			}
			// Removing first makes onCreateDialog build the dialog again with the new messge;
			// showDialog alone would reuse the cached dialog with its old text.
			removeDialog(SUCESSFULLY_DIALOG);
			showDialog(SUCESSFULLY_DIALOG);
			removeDialog(PROGRESS_DIALOG);
		}
	}

	/**
	 * True whenever the system reports an active network; it does not test whether the service is
	 * reachable.
	 */
	private Boolean isOnline() {

		// get Connectivity Manager object to check connection
		ConnectivityManager conmanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		net_info = conmanager.getActiveNetworkInfo();
		if (net_info != null) {
			return true;
		} else
			return false;

	}

	/**
	 * Called once per id until removeDialog discards the cached dialog.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog d_nw = null;
		switch (id) {
		case PROGRESS_DIALOG:
			d_nw = ProgressDialog.show(Signup.this, "",
					"Processing... ", true);
			break;

		case NETWORKING_DIALOG:
			final AlertDialog.Builder ad_nw = new AlertDialog.Builder(Signup.this);
			ad_nw.setMessage("Please check your network communication or try again later");
			ad_nw.setCancelable(false);
			ad_nw.setPositiveButton("Retry",
					new DialogInterface.OnClickListener() {
						// Retry checks connectivity again and, if still offline, rebuilds and
						// reshows this dialog.
						public void onClick(DialogInterface dialog, int id) {
							if (isOnline())
								new Task_Signup().execute();
							else {
								removeDialog(NETWORKING_DIALOG);
								showDialog(NETWORKING_DIALOG);
							}
						}
					});
			ad_nw.setNegativeButton("Exit",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Signup.this.finish();
						}
					});

			d_nw = ad_nw.create();
			d_nw.getWindow().addFlags(LayoutParams.FLAG_BLUR_BEHIND);
			break;

		case SUCESSFULLY_DIALOG:
			final AlertDialog.Builder sucessfully_ad = new AlertDialog.Builder(Signup.this);
			sucessfully_ad.setMessage("" + messge);
			sucessfully_ad.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							// The screen closes only after a successful sign-up; otherwise the
							// user stays to correct the form.
							if (Service.result.equals("true"))
								Signup.this.finish();
						}

					});

			d_nw = sucessfully_ad.create();
			d_nw.getWindow().addFlags(LayoutParams.FLAG_BLUR_BEHIND);
			break;

		default:
			d_nw = null;
		}
		return d_nw;
	}
}
