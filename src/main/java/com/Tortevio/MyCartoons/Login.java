/*
 * Logs a user in and offers a forgot-password request, both through one AsyncTask whose branch is
 * picked by task_str set just before execute. A successful login stores the flag, user name and
 * password in the "FileName" preferences, where ImagUpload reads them. It then replaces this
 * screen with Profile. Outcomes come from the static Service.result string.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Tortevio.MyCartoons.Services.Service;

public class Login extends Activity implements View.OnClickListener{

	TextView tv_signup,tv_forgotpwd;
	EditText edt_username_logindia,edt_pwd_logindia,et_userid;
	Button btn_login_logindia;
	SharedPreferences sharedpref;
	/**
	 * Ids for showDialog, resolved in onCreateDialog.
	 */
	final int PROGRESS_DIALOG=0;
	final int NETWORK_DIALOG=1;
	final int FORGOT_PASSWORD_DIALOG=2;
	/**
	 * "login" or "forgot"; set right before each Task run and read again in onPostExecute.
	 */
	String task_str="login";
	/**
	 * user_name keeps its %20 encoding when stored, so uploads send the encoded form.
	 */
	String user_name,psw;
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_main);
		sharedpref=getSharedPreferences("FileName",MODE_PRIVATE);
		edt_username_logindia=(EditText)findViewById(R.id.edt_username_loginxml);
		edt_pwd_logindia=(EditText)findViewById(R.id.edt_pwd_loginxml);
		btn_login_logindia=(Button)findViewById(R.id.btn_login_loginxml);
		tv_signup=(TextView)findViewById(R.id.tv_signup_login);
		tv_forgotpwd=(TextView)findViewById(R.id.tv_forgotpwd_login);

		tv_forgotpwd.setText(Html.fromHtml("<html><u>Forgot Password</u>&nbsp?</html>"));
		
		tv_signup.setOnClickListener(this);
		btn_login_logindia.setOnClickListener(this);
		tv_forgotpwd.setOnClickListener(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy); 
	    }
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_login_loginxml:
			// These checks do not trim, so input of spaces only passes here and reaches the
			// service as an empty string after trimming.
			if(edt_username_logindia.getText().toString().equals("")){
				edt_username_logindia.setError("Enter user name");
			}else if(edt_pwd_logindia.getText().toString().equals("")){
				edt_pwd_logindia.setError("Enter password");
			}else{
				// Reset because the forgot-password dialog may have left "forgot" in place.
				task_str="login";
				 if(isOnline()){
				new Task().execute();
				 }else{
					// Without removeDialog, a cached network dialog is shown again if one exists.
					showDialog(NETWORK_DIALOG);
				 }
			}
			break;
		case R.id.tv_signup_login:
			startActivity(new Intent(getApplicationContext(), Signup.class));
			break;
		case R.id.tv_forgotpwd_login:
			showDialog(FORGOT_PASSWORD_DIALOG);
			break;
		default:
			break;
		}
	}

	/**
	 * Treats any active network info as online.
	 */
	private boolean isOnline() {
		ConnectivityManager conmer=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo= conmer.getActiveNetworkInfo();
		return  netinfo != null;
	}
	public class Task extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			if(task_str.equals("login")){
				user_name=edt_username_logindia.getText().toString().trim();
				// Only spaces in the user name are encoded; the password is sent as trimmed.
				user_name=user_name.replace(" ", "%20");
				psw=edt_pwd_logindia.getText().toString().trim();
			Service.Cartoon_Master_Login(user_name, psw);
			}else if(task_str.equals("forgot")){
				// et_userid is assigned only when the forgot dialog is built, and "forgot" is set
				// only from that dialog.
				Service.Cartoon_Forgotpsw(et_userid.getText().toString().trim());
			}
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
			// The progress dialog is removed before the result is handled, in both branches.
			removeDialog(PROGRESS_DIALOG);
			if(task_str.equals("login")){
				if(Service.result.equals("true")){	
					SharedPreferences.Editor prefEditor = sharedpref.edit();
					prefEditor.putBoolean("DEFALT", true);
					prefEditor.putString("LOGINUSER", user_name);
					prefEditor.putString("LOGINPASSWORD", psw);
					// commit writes synchronously, so the keys are in place before Profile or
					// ImagUpload reads them.
					prefEditor.commit();
					// Finishing before starting Profile keeps Login off the back stack.
					Login.this.finish();
					startActivity(new Intent(getApplicationContext(), Profile.class));
				}else{
					Toast.makeText(getApplicationContext(), "Invalid Username / Password", Toast.LENGTH_LONG).show();
				}
			}else if(task_str.equals("forgot")){
				if(Service.result.equals("true")){
					Toast.makeText(getApplicationContext(), "Password will be send to your email", Toast.LENGTH_LONG).show();
					// Removing discards the cached dialog, so the next open builds a new one with
					// an empty field.
					removeDialog(FORGOT_PASSWORD_DIALOG);
				}else{
					Toast.makeText(getApplicationContext(), "Invalid User name", Toast.LENGTH_LONG).show();
				}
			}
		}
		
		
		
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d_nw = null;
		switch (id) {
		case PROGRESS_DIALOG:
			d_nw = ProgressDialog.show(this, "", "Processing... ", true);
			break;
		case NETWORK_DIALOG:
			{
				AlertDialog.Builder ad_nw = new AlertDialog.Builder(this);
				ad_nw.setMessage("Please check your network communication or try again later");
				// The only ways out are Retry or Exit. Retry reruns Task with the current
				// task_str, which is "login" on this path. If still offline, it rebuilds and
				// reshows this dialog.
				ad_nw.setCancelable(false);
				ad_nw.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						if (isOnline()) {
							new Task().execute();
						} else {
							removeDialog(NETWORK_DIALOG);
							showDialog(NETWORK_DIALOG);
						}
					}
				});
				ad_nw.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Login.this.finish();
					}
				});
				d_nw = ad_nw.create();
				d_nw.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			}
			break;
		case FORGOT_PASSWORD_DIALOG:
			{
				// Returned directly rather than through d_nw. Each build rebinds et_userid to the
				// new dialog's field.
				final Dialog dg_forgat = new Dialog(this);
				dg_forgat.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dg_forgat.setContentView(R.layout.forgatpsw_l);
				et_userid=(EditText) dg_forgat.findViewById(R.id.et_userid_forgot);
				Button bt_send=(Button) dg_forgat.findViewById(R.id.bt_send_forgat);
				Button bt_cancel=(Button) dg_forgat.findViewById(R.id.bt_cancel_forget);
				
				bt_send.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(et_userid.getText().toString().trim().equals("")){
							et_userid.setError("Enter user name");
						}else{
							task_str="forgot";
						  new Task().execute();
						}
					}
				});
				bt_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clears the field, then discards the dialog so a later open starts fresh.
						et_userid.setText("");
						removeDialog(FORGOT_PASSWORD_DIALOG);
					}
				});
				return dg_forgat;
			}
			
		default:
			break;
		}
		return d_nw;
		
	}
	
}
