/*
 * Collects a cartoon's caption, language, country and newspaper name plus an image picked from the
 * device, then uploads them in two chained background steps. The first step sends the text fields
 * through Service.Cartoon_DetailsUpload. If Service.result comes back "true", the second step
 * POSTs the raw image bytes. The field task_upload_str chooses which step a Task_upload run
 * performs, and each step reports back through the static Service.result. Login state comes from
 * the "FileName" preferences, whose "DEFALT" and "LOGINUSER" keys are written by Login.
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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Tortevio.MyCartoons.Services.Service;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImagUpload extends Activity implements View.OnClickListener{

	TextView tv_signup;
	EditText edt_username_logindia,edt_pwd_logindia;
	EditText et_caption,et_language,et_upload_image,et_country,et_newspapername;
	ImageView imag_uplod;
	/**
	 * Request code passed to startActivityForResult for the image chooser and matched again in
	 * onActivityResult.
	 */
	public static int SELECT_PICTURE=1;
	Button btn_login_logindia,bt_submit,bt_clear;
	boolean login_boole;
	SharedPreferences sharedpref;
	String user_name_up;
	Bitmap bitmap;
	/**
	 * Holds "no" until a picture path is resolved. Because it is static, a path picked earlier
	 * stays set across new instances of this activity.
	 */
	public static String selectedImagePath="no";
	String captionname;
	/**
	 * "user" selects the details step and "imag" selects the image step. onPostExecute switches it
	 * between the two runs.
	 */
	String task_upload_str="user";

	/**
	 * Upper bound per read in UploadImage: 1 * 1024 * 1024 = 1,048,576 bytes.
	 */
	int maxBufferSize = 1 * 1024 * 1024 ;
	
	OutputStream outputStream;
	
	int bytesRead, bufferSize,bytesAvailable;
	byte[] buffer;
	
	HttpURLConnection  connection;
	public final  static int PROGRESS_DIALOG=0;
	public final  static int NETWORKING_DIALOG=2;
	public final  static int SUCESSFULLY_DIALOG=3;
	
	

	/**
	 * If no login flag is stored, Login is started on top without finishing this activity, so this
	 * screen is still there when Login finishes.
	 */
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.upload);
		loadUIComponents();
		sharedpref=getSharedPreferences("FileName",MODE_PRIVATE);
		login_boole=sharedpref.getBoolean("DEFALT", false);
		user_name_up=sharedpref.getString("LOGINUSER", "NO");
		if(!login_boole){
			startActivity(new Intent(getApplicationContext(), Login.class));
		}
		bt_clear.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		et_upload_image.setOnClickListener(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
	        // Lifts the main thread's StrictMode restrictions, so disk or network calls made on
	        // this thread are not flagged.
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy); 
	    }
		
	}
	private void loadUIComponents() {

		et_caption=(EditText) findViewById(R.id.edt_caption_uploadxml);
		et_language=(EditText) findViewById(R.id.edt_Language_uploadxml);
		et_country=(EditText) findViewById(R.id.edt_country_uploadxml);
		et_newspapername=(EditText) findViewById(R.id.edt_newspapername_uploadxml);
		
		bt_clear=(Button) findViewById(R.id.btn_clear_uploadxml);
		bt_submit=(Button) findViewById(R.id.btn_submit_uploadxml);

		et_upload_image=(EditText) findViewById(R.id.edt_uploadimage_uploadxml);
	
	
	}
	/**
	 * The submit branch re-reads the login flag and user name from preferences, because a login
	 * may have completed since onCreate.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_signup_login:
			startActivity(new Intent(getApplicationContext(), Signup.class));
			break;
		
		case R.id.edt_uploadimage_uploadxml:
			Intent intent = new Intent();
	        intent.setType("image/*");
	        intent.setAction(Intent.ACTION_GET_CONTENT);
	        startActivityForResult(Intent.createChooser(intent,"Select Picture"), SELECT_PICTURE);
			break;
		case R.id.btn_clear_uploadxml:
			AllClear();
			break;
			
		case R.id.btn_submit_uploadxml:
			login_boole=sharedpref.getBoolean("DEFALT", false);
			user_name_up=sharedpref.getString("LOGINUSER", "NO");
			if(!login_boole){
				startActivity(new Intent(getApplicationContext(), Login.class));
				break;
			}
			// Fields are checked in order and only the first empty one gets an error. Trimming
			// means text of spaces only counts as empty. The image field gets text only after
			// onActivityResult resolves a path.
			if(et_caption.getText().toString().trim().equals("")){
				et_caption.setError("Enter Caption name");
			}else if(et_language.getText().toString().trim().equals("")){
				et_language.setError("Enter language");
			}else if(et_country.getText().toString().trim().equals("")){
				et_country.setError("Enter country");
			}else if(et_newspapername.getText().toString().trim().equals("")){
				et_newspapername.setError("Enter newspapername");
			}else if(et_upload_image.getText().toString().trim().equals("")){
				et_upload_image.setError("Upload Image");
			}else{
				if(isOnline()){
					// Reset to "user" so every submit starts with the details step, even if an
					// earlier run ended in the image step.
					task_upload_str="user";
				   new Task_upload().execute();
				}else{
					// Removing first makes onCreateDialog build a new dialog instead of reusing a
					// cached one.
					removeDialog(NETWORKING_DIALOG);
					showDialog(NETWORKING_DIALOG);
				}
			}
			break;

		default:
			break;
		}
		
	}
	/**
	 * Only the text fields are cleared; selectedImagePath and bitmap keep their values.
	 */
	private void AllClear() {
		
		et_upload_image.setText("");
		et_caption.setText("");
		et_language.setText("");
		et_country.setText("");
		et_newspapername.setText("");
	}

	/**
	 * Runs only for a successful chooser result. A null path from getPath leaves the earlier
	 * selection in place.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if (resultCode == RESULT_OK){
	        if (requestCode == SELECT_PICTURE) {
	            Uri selectedImageUri = data.getData();
	            String path = getPath(selectedImageUri);
	            if (path != null) {
	                selectedImagePath = path;
	                // Shows the path minus its first 12 characters; for example
	                // "/mnt/sdcard/DCIM/a.jpg" displays as "DCIM/a.jpg". Paths of 12 characters or
	                // fewer are shown whole.
	                et_upload_image.setText(""+(selectedImagePath.length() > 12 ? selectedImagePath.substring(12) : selectedImagePath));
	                // Scales to 250x250 with filtering off, so the aspect ratio is not kept.
	                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(selectedImagePath), 250, 250, false);
	            }
	        }
	    }
	}

	/**
	 * Resolves a content Uri to a file path through the MediaStore DATA column, returning null
	 * when no cursor or no such column exists. managedQuery ties the cursor's lifecycle to the
	 * activity.
	 */
	public String getPath(Uri uri) {
	    String[] projection = { MediaStore.Images.Media.DATA };
	    Cursor cursor = managedQuery(uri, projection, null, null, null);
	    if (cursor == null || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
	        return null;
	    }
	    int column_index = cursor
	    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    // Only the first row is read.
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	}

	/**
	 * True whenever the system reports any active network, without checking whether it is actually
	 * connected.
	 */
	public Boolean isOnline() {
		ConnectivityManager connet = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netif = connet.getActiveNetworkInfo();
		if (netif != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Each instance runs one step; the details step starts a new instance for the image step,
	 * since an AsyncTask can execute only once.
	 */
	public class  Task_upload extends AsyncTask<Void, Void, String>{
		
	
		@Override
		protected void onPreExecute() {
			showDialog(PROGRESS_DIALOG);
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... params) {
			
			// Only spaces are turned into %20, so "Daily News" becomes "Daily%20News" and other
			// characters pass unchanged. user_name_up is sent as stored by Login.
			if(task_upload_str.equals("user")){
			captionname = et_caption.getText().toString().trim();
			captionname=captionname.replace(" ", "%20");
			String lan = et_language.getText().toString().trim();
			lan=lan.replace(" ", "%20");
			String country = et_country.getText().toString().trim();
			country=country.replace(" ", "%20");
			String newpaper = et_newspapername.getText().toString().trim();
			newpaper=newpaper.replace(" ", "%20");
			Service.Cartoon_DetailsUpload(captionname, user_name_up,lan,country,newpaper,"insert");
			}else if(task_upload_str.equals("imag")){
				// On success UploadImage leaves Service.result as the details step set it. Only
				// its catch block overwrites the value.
				UploadImage();
			}
			return null;
			
		}
		@Override
		protected void onPostExecute(String results) {
			super.onPostExecute(results);
			// After a successful details step, the image step is started; after the image step
			// succeeds, the form is cleared. Any other value shows "Service Busy".
			if (Service.result.equals("true")) {
				if(task_upload_str.equals("user")){
					task_upload_str="imag";
					new Task_upload().execute();
				}else{
					Toast.makeText(getApplicationContext()," Successfully Uploaded ", Toast.LENGTH_LONG).show();
					AllClear();
				}
			}else{
				Toast.makeText(getApplicationContext(), "Service Busy", Toast.LENGTH_LONG).show();
			}
			// Runs after every outcome, including right after starting the follow-up task.
			removeDialog(PROGRESS_DIALOG);
			}
	}
	
	/******************** Upload Image **********************/
	private void UploadImage() {
		try{
			// Sends the file named by selectedImagePath as the raw POST body. The headers carry
			// Service.user_updateid, the "insert" condition and the stored user name.
			FileInputStream fileInputStream = new FileInputStream(new File(selectedImagePath) );
			URL url = new URL( "http://www.cartoon-uploads.example/cs/Cartoon_ImageUpload.aspx");
			connection = (HttpURLConnection) url.openConnection();
		   connection.setDoInput(true);
		   connection.setDoOutput(true);
		   connection.setUseCaches(false);
		   connection.setRequestMethod("POST");
		   connection.setRequestProperty("Connection", "Keep-Alive");
		   connection.setRequestProperty("Content-Type", "multipart/form-data");
		   connection.setRequestProperty("SD-cartoonid", Service.user_updateid);
		   connection.setRequestProperty("SD-condition", "insert");
		   connection.setRequestProperty("SD-username", user_name_up);
		   
		   outputStream = new DataOutputStream(connection.getOutputStream() );
		
		   // available() sizes each chunk to the bytes left, capped at maxBufferSize. The
		   // remainder only shrinks, so a chunk never exceeds the buffer allocated here. A 2.5 MiB
		   // file is read as 1 MiB, 1 MiB, then 0.5 MiB. The loop ends when read returns 0 or
		   // less.
		   bytesAvailable = fileInputStream.available();        
		   bufferSize = Math.min(bytesAvailable, maxBufferSize);
		   buffer = new byte[bufferSize];
		   
		   bytesRead = fileInputStream.read(buffer, 0, bufferSize);  
		   while (bytesRead > 0){
		      outputStream.write(buffer, 0, bytesRead);
		      bytesAvailable = fileInputStream.available();
		      bufferSize = Math.min(bytesAvailable, maxBufferSize);
		      bytesRead = fileInputStream.read(buffer, 0, bufferSize);   
		   }
		   // Fetching the response code completes the request. The code and message are only
		   // logged.
		   int serverResponseCode = connection.getResponseCode();
	       String serverResponseMessage = connection.getResponseMessage();
	       Log.d("ServerCode",""+serverResponseCode);
	       Log.d("serverResponseMessage",""+serverResponseMessage);
	        fileInputStream.close();
	        outputStream.flush();
	        outputStream.close();
		 }catch(Exception ex){
		     // Any exception in the upload makes onPostExecute show "Service Busy".
		     Service.result = "Service Busy";
		     Log.e("Error: ", "" + ex);
		 }
		
	}
	
	
	/*********************** Handler of Alert dalog *****************************/
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids map to their dialogs here. showDialog caches the result until removeDialog is
		// called for that id.
		Dialog d_nwsuc = null;
		switch (id) {
		case PROGRESS_DIALOG:
			// ProgressDialog.show both creates and displays an indeterminate spinner.
			d_nwsuc = ProgressDialog.show(this, "", "Processing... ", true);
			break;
		
		case NETWORKING_DIALOG:
			d_nwsuc = new AlertDialog.Builder(this).setMessage("Please check your network communication or try again later").setPositiveButton("OK", null).create();
			break;

		case SUCESSFULLY_DIALOG:
			{
				AlertDialog.Builder sucessfully_ad = new AlertDialog.Builder(this);
				sucessfully_ad.setMessage("");
				sucessfully_ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// OK closes the activity only after a successful upload.
						if (Service.result.equals("true")) {
							ImagUpload.this.finish();
						} 
					}
				});
				d_nwsuc = sucessfully_ad.create();
				d_nwsuc.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			}
			break;
			
		default:
			break;
		}
		return d_nwsuc;
		
	}
	
}
