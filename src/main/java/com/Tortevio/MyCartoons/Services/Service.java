/*
 * Wraps a remote JSON service. Each static method builds a query URL and sends it as an HTTP POST
 * through getJSONFromUrl1 on the shared cartoon_service instance, then reads the first element of
 * the response's "data" array. Results are not returned. They are published through the public
 * static fields (result, output, user_profile, user_updateid, myfavous_mycartoon) or appended to
 * MainActivity's static lists, so callers must read those fields after a call finishes and before
 * the next call overwrites them. When the server cannot be reached, read or parsed,
 * getJSONFromUrl1 returns null. The following getJSONArray then throws, and the catch-all turns
 * that into result "Service Busy", or "" in the data-loading methods.
 */
package com.Tortevio.MyCartoons.Services;

import android.content.Context;
import android.util.Log;

import com.Tortevio.MyCartoons.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Service {
	static Context c;
	/**
	 * Single instance that lets the static methods call the instance method getJSONFromUrl1.
	 */
	static Service cartoon_service = new Service();
	/**
	 * These three are shared by every request and reset at the start of getJSONFromUrl1, so
	 * overlapping calls from different threads use the same fields.
	 */
	static InputStream is = null;
	/**
	 * result holds the server's "result" string or "Service Busy", and callers compare it to
	 * "true". output keeps its old value whenever a call does not assign it.
	 */
	public static String output, result, user_updateid;
	public static String[] user_profile;
	static JSONObject jObj = null;
	static String json = "";

	// URL-encodes a single query parameter value
	private static String encode(String value) {
		// A null value is passed back as null, so concatenating it into a URL yields the text
		// "null".
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Sends a POST with no body to the given URL, reads the whole response and parses it as one
	 * JSON object. It returns null if the request, the read or the parse fails, and each failure
	 * is only printed or logged.
	 */
	public JSONObject getJSONFromUrl1(String serviceurl) {
		// A request that fails leaves nothing of the previous answer behind
		is = null;
		json = "";
		jObj = null;
		// Making HTTP request
		try {
			// defaultHttpClient
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(serviceurl);
			// A network failure throws here and leaves is null, so the read below throws
			// NullPointerException, gets logged, and json stays "".
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Every line gets a "\n" appended, so "{}" becomes "{}\n"; the trailing whitespace
				// does not stop the JSON parse.
				sb.append(line + "\n");
			}
			is.close();
			json = sb.toString();
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}

		// try parse the string to a JSON object
		try {
			// An empty json string makes this throw JSONException, so jObj stays null.
			jObj = new JSONObject(json);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
		return jObj;
	}

	/**
	 * Takes a complete URL built by the caller and only replaces spaces with "%20". If "output" is
	 * missing from data[0], result is first set from the reply and then replaced with "Service
	 * Busy".
	 */
	public static void Cartoon_Master_Insert(String urldata) {
		JSONObject json = cartoon_service.getJSONFromUrl1(urldata.replace(" ", "%20"));

		try {
			JSONArray jsonarr = json.getJSONArray("data");
			JSONObject job = jsonarr.getJSONObject(0);
			result = job.getString("result");
			output = job.getString("output");

		} catch (Exception e) {
			result = "Service Busy";
			Log.e("", e.toString());
		}
	}

	/**
	 * Username and password are URL-encoded before being sent. On result "true", user_profile
	 * holds username, pwd, emailid and country from data[0], in that order.
	 */
	public static void Cartoon_Master_Login(String username, String pass) {
		JSONObject json = cartoon_service
				.getJSONFromUrl1("http://www.cartoonhub.example/cs/Cartoon_Json.aspx?catid=Cartoon_Master_Login&UserName="
						+ encode(username) + "&pwd=" + encode(pass));

		try {
			JSONArray jsonarr = json.getJSONArray("data");
			JSONObject job = jsonarr.getJSONObject(0);
			result = job.getString("result");
			// Allocated anew on every parsed reply, so after a failed login it holds four nulls
			// rather than the previous profile.
			user_profile = new String[4];
			if (result.equals("true")) {
				job = jsonarr.getJSONObject(0);
				output = job.getString("output");
				user_profile[0] = job.getString("username");
				user_profile[1] = job.getString("pwd");
				user_profile[2] = job.getString("emailid");
				user_profile[3] = job.getString("country");
			}

		} catch (Exception e) {
			result = "Service Busy";
			Log.e("", e.toString());
		}
	}

	/**
	 * Values are concatenated exactly as given, so callers must pass them already fit for a URL.
	 * output is read only when result is "true".
	 */
	public static void Cartoon_LikesDislikes(String cartoonid,
			String username, String like_status, String condition) {
		JSONObject custobj = cartoon_service
				.getJSONFromUrl1("http://www.cartoonhub.example/cs/Cartoon_Json.aspx?catid=Cartoon_LikesDislikes_Insert_Update&CartoonId="
						+ cartoonid
						+ "&UserName="
						+ username
						+ "&Like_Status="
						+ like_status
						+ "&condition="
						+ condition
						+ "");
		Log.i("Cartoon_LikesDislikes",
				"http://www.cartoonhub.example/cs/Cartoon_Json.aspx?catid=Cartoon_LikesDislikes_Insert_Update&CartoonId="
						+ cartoonid
						+ "&UserName="
						+ username
						+ "&Like_Status="
						+ like_status
						+ "&condition="
						+ condition
						+ "");
		try {
			JSONArray jsonarr = custobj.getJSONArray("data");
			JSONObject job = jsonarr.getJSONObject(0);
			result = job.getString("result");
			if (result.equals("true")) {
				output = jsonarr.getJSONObject(0).getString("output");
			}
		} catch (Exception e) {
			result = "Service Busy";
			Log.e("", e.toString());
		}

	}

	/**
	 * Appends one entry per element of "data" to six MainActivity lists kept in step, so index i
	 * of every list describes the same cartoon. The lists are not cleared here, so calls for
	 * successive from/to ranges add up; Cartoon_Liks_status replaces them instead.
	 */
	public static void Cartoon_Getdata(String cartoon_data, String userid,
			String from, String to) {
		JSONObject custobj = cartoon_service
				.getJSONFromUrl1("http://www.cartoonhub.example/cs/Cartoon_Json.aspx?catid=Cartoon_Getdata&table="
						+ cartoon_data
						+ "&id="
						+ userid
						+ "&from="
						+ from
						+ "&to="
						+ to
						+ "");

		// Reset before parsing, so a failed request leaves result as "" rather than a stale
		// "true".
		result = "";
		Log.i("Cartoon_Getdata",
				"http://www.cartoonhub.example/cs/Cartoon_Json.aspx?catid=Cartoon_Getdata&table="
						+ cartoon_data
						+ "&id="
						+ userid
						+ "&from="
						+ from
						+ "&to="
						+ to
						+ "");
		try {
			JSONArray jsonarr = custobj.getJSONArray("data");
			JSONObject job = jsonarr.getJSONObject(0);
			result = job.getString("result");
			if (result.equals("true")) {
				for (int i = 0; i < jsonarr.length(); i++) {
					JSONObject job_cartoon = jsonarr.getJSONObject(i);

					String cartoon_id = job_cartoon.getString("cartoonid");
					String cartoon_url = job_cartoon.getString("url");
					String cartoon_caption = job_cartoon
							.getString("cartoon_caption");
					// These values are discarded, but getString still throws if either key is
					// missing. That ends the loop, and the rows appended before it stay in the
					// lists.
					job_cartoon.getString("language");
					job_cartoon.getString("source_newspapername");
					String cartoon_likes = job_cartoon.getString("likes");
					String cartoon_dislikes = job_cartoon.getString("dislike");
					String cartoon_like_status = job_cartoon
							.getString("like_status");
					MainActivity.cartoonid_arr.add(cartoon_id);
					MainActivity.cartoonurl_arr.add(cartoon_url);
					MainActivity.cartooncaption_arr.add(cartoon_caption);
					MainActivity.likes_arr.add(cartoon_likes);
					MainActivity.unlikes_arr.add(cartoon_dislikes);
					MainActivity.like_status_arr.add(cartoon_like_status);
				}
			}
		} catch (Exception e) {
			Log.e("", e.toString());
		}
	}

	/**
	 * One row per cartoon with seven columns: cartoonid, url, cartoon_caption, language,
	 * source_newspapername, likes, dislike.
	 */
	public static String myfavous_mycartoon[][];

	public static void Getdata_myfavour_mycartoon(String cartoon_data,
			String userid, String from, String to) {
		JSONObject custobj = cartoon_service
				.getJSONFromUrl1("http://www.cartoonhub.example/cs/Cartoon_Json.aspx?catid=Cartoon_Getdata&table="
						+ cartoon_data
						+ "&id="
						+ userid
						+ "&from="
						+ from
						+ "&to="
						+ to + "");

		result = "";

		try {
			JSONArray jsonarr = custobj.getJSONArray("data");
			JSONObject job = jsonarr.getJSONObject(0);
			result = job.getString("result");
			if (result.equals("true")) {
				// Sized from the reply, so three elements in "data" give a 3x7 array.
				myfavous_mycartoon = new String[jsonarr.length()][7];
				for (int i = 0; i < jsonarr.length(); i++) {
					JSONObject job_cartoon = jsonarr.getJSONObject(i);

					myfavous_mycartoon[i][0] = job_cartoon
							.getString("cartoonid");
					myfavous_mycartoon[i][1] = job_cartoon
							.getString("url");
					myfavous_mycartoon[i][2] = job_cartoon
							.getString("cartoon_caption");
					myfavous_mycartoon[i][3] = job_cartoon
							.getString("language");
					myfavous_mycartoon[i][4] = job_cartoon
							.getString("source_newspapername");
					myfavous_mycartoon[i][5] = job_cartoon
							.getString("likes");
					myfavous_mycartoon[i][6] = job_cartoon
							.getString("dislike");
				}
			} else {
				// An empty array on any non-"true" reply or failure, so callers can loop over its
				// length without a null check.
				myfavous_mycartoon = new String[0][0];
			}
		} catch (Exception e) {
			Log.e("", e.toString());
			// Any rows already filled before the exception are discarded here.
			myfavous_mycartoon = new String[0][0];
		}
	}

	/**
	 * Sends the same query as Cartoon_Getdata, but first replaces the six MainActivity lists with
	 * empty ones, so the reply replaces their contents instead of extending them.
	 */
	public static void Cartoon_Liks_status(String cartoon_data, String userid,
			String from, String to) {
		JSONObject custobj = cartoon_service
				.getJSONFromUrl1("http://www.cartoonhub.example/cs/Cartoon_Json.aspx?catid=Cartoon_Getdata&table="
						+ cartoon_data
						+ "&id="
						+ userid
						+ "&from="
						+ from
						+ "&to="
						+ to
						+ "");

		result = "";
		try {
			// The lists are replaced before the reply is checked, so a failed or non-"true" reply
			// leaves them empty.
			MainActivity.cartoonid_arr = new ArrayList<String>();
			MainActivity.cartoonurl_arr = new ArrayList<String>();
			MainActivity.cartooncaption_arr = new ArrayList<String>();
			MainActivity.likes_arr = new ArrayList<String>();
			MainActivity.unlikes_arr = new ArrayList<String>();
			MainActivity.like_status_arr = new ArrayList<String>();
			JSONArray jsonarr = custobj.getJSONArray("data");
			JSONObject job = jsonarr.getJSONObject(0);
			result = job.getString("result");
			if (result.equals("true")) {
				for (int i = 0; i < jsonarr.length(); i++) {
					JSONObject job_cartoon = jsonarr.getJSONObject(i);

					String cartoon_id = job_cartoon.getString("cartoonid");
					String cartoon_url = job_cartoon.getString("url");
					String cartoon_caption = job_cartoon
							.getString("cartoon_caption");
					String cartoon_likes = job_cartoon.getString("likes");
					String cartoon_dislikes = job_cartoon.getString("dislike");
					String cartoon_like_status = job_cartoon
							.getString("like_status");
					MainActivity.cartoonid_arr.add(cartoon_id);
					MainActivity.cartoonurl_arr.add(cartoon_url);
					MainActivity.cartooncaption_arr.add(cartoon_caption);
					MainActivity.likes_arr.add(cartoon_likes);
					MainActivity.unlikes_arr.add(cartoon_dislikes);
					MainActivity.like_status_arr.add(cartoon_like_status);
				}
			}
		} catch (Exception e) {
			Log.e("", e.toString());
		}
	}

	/**
	 * CartoonId is sent empty. On result "true", the server's "id" is kept in user_updateid along
	 * with output.
	 */
	public static void Cartoon_DetailsUpload(String caption, String username,
			String language, String country, String news_paper, String con) {
		JSONObject json = cartoon_service
				.getJSONFromUrl1("http://www.cartoonhub.example/cs/Cartoon_Json.aspx?catid=Cartoon_Details_Insert_Update&CartoonId=&Cartoon_Caption="
						+ caption
						+ "&UserName="
						+ username
						+ "&Language="
						+ language
						+ "&Cartoon_Country="
						+ country
						+ "&Source_Newspapername="
						+ news_paper
						+ "&condition=" + con + "");

		try {
			JSONArray jsonarr = json.getJSONArray("data");
			JSONObject job = jsonarr.getJSONObject(0);
			result = job.getString("result");
			if (result.equals("true")) {
				job = jsonarr.getJSONObject(0);
				output = job.getString("output");
				user_updateid = job.getString("id");
			}

		} catch (Exception e) {
			result = "Service Busy";
			Log.e("", e.toString());
		}

	}

	/**
	 * Uses the Cartoon_Getdata catalogue with table=forgotpassword and reads only "result".
	 */
	public static void Cartoon_Forgotpsw(String userid) {
		JSONObject custobj = cartoon_service
				.getJSONFromUrl1("http://www.cartoonhub.example/cs/Cartoon_Json.aspx?catid=Cartoon_Getdata&table=forgotpassword&id="
						+ encode(userid) + "");

		try {
			JSONArray jsonarr = custobj.getJSONArray("data");
			JSONObject job = jsonarr.getJSONObject(0);
			result = job.getString("result");
		} catch (Exception e) {
			result = "Service Busy";
			Log.e("", e.toString());
		}

	}

	/**
	 * All three values are URL-encoded; only "result" is read back.
	 */
	public static void Cartoon_Change_Psw(String userid, String oldpwd,
			String newpwd) {
		JSONObject custobj = cartoon_service
				.getJSONFromUrl1("http://www.cartoonhub.example/cs/Cartoon_Json.aspx?catid=Cartoon_ChangePwd&userid="
						+ encode(userid) + "&old_pwd=" + encode(oldpwd) + "&new_pwd=" + encode(newpwd));

		try {
			JSONArray jsonarr = custobj.getJSONArray("data");
			JSONObject job = jsonarr.getJSONObject(0);
			result = job.getString("result");
		} catch (Exception e) {
			result = "Service Busy";
			Log.e("", e.toString());
		}

	}

}
