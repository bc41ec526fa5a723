/*
 * Robolectric tests of the account screens against the local server that StandIn starts. They
 * cover Signup's form checks and duplicate-name handling, and Login with wrong and right passwords
 * plus its signup and forgot-password links. They also cover Profile's entries and Edit_Profile's
 * load, reset, save and password change. Each test presses buttons with performClick, then waits
 * through StandIn.waitFor for the toast or alert that the background request finally produces.
 * Names carry System.nanoTime so reruns against the same server never collide with stored
 * accounts.
 */
package com.Tortevio.MyCartoons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.Tortevio.MyCartoons.Services.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest
{
	/**
	 * Looks the view up in a dialog or an activity, so the same helpers fill forms on screens and
	 * in the forgot and change-password dialogs.
	 */
	static EditText field(Object screen, int id)
	{
		return (EditText) (screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id));
	}

	static void fill(Object screen, int id, String text)
	{
		field(screen, id).setText(text);
	}

	static void waitForToast(String text) throws InterruptedException
	{
		// Polls the latest toast text, since the toast appears only after the request finishes and
		// the main looper runs.
		StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void waitForMessage(String text) throws InterruptedException
	{
		StandIn.waitFor(() -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			// The "" + prefix turns a null or CharSequence message into a String for equals.
			return latest != null && text.equals("" + shadowOf(latest).getMessage());
		});
	}

	@Test
	public void signupChecksTheFormReportsATakenNameAndCreatesTheAccount() throws Exception
	{
		StandIn.start();
		Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
		signup.findViewById(R.id.btn_submit_signupxml).performClick();
		// With nothing entered, the error lands on the user name field.
		assertEquals("Enter user name", "" + field(signup, R.id.edt_username_signupxml).getError());

		String name = "signup" + System.nanoTime();
		fill(signup, R.id.edt_username_signupxml, name);
		fill(signup, R.id.edt_fname_signupxml, "Mary");
		fill(signup, R.id.edt_lname_signupxml, "Jane");
		fill(signup, R.id.edt_pwd_signupxml, "open sesame");
		// The confirmation differs only in case, so this checks that the password match is
		// case-sensitive.
		fill(signup, R.id.edt_cnfpwd_signupxml, "open sesamE");
		fill(signup, R.id.edt_country_signupxml, "India");
		// Phone and email are invalid too; each later click reveals only the next failing field,
		// so the form reports one error at a time in order.
		fill(signup, R.id.edt_mobileno_signupxml, "98765");
		fill(signup, R.id.edt_email_signupxml, "mary-jane@example");
		signup.findViewById(R.id.btn_submit_signupxml).performClick();
		assertEquals("Password not matched", "" + field(signup, R.id.edt_cnfpwd_signupxml).getError());
		fill(signup, R.id.edt_cnfpwd_signupxml, "open sesame");
		signup.findViewById(R.id.btn_submit_signupxml).performClick();
		assertEquals("Enter valid phone number", "" + field(signup, R.id.edt_mobileno_signupxml).getError());
		fill(signup, R.id.edt_mobileno_signupxml, "9876543210");
		signup.findViewById(R.id.btn_submit_signupxml).performClick();
		assertEquals("Enter valid email id", "" + field(signup, R.id.edt_email_signupxml).getError());

		fill(signup, R.id.edt_email_signupxml, "mary-jane@example.com");
		signup.findViewById(R.id.btn_submit_signupxml).performClick();
		waitForMessage("Signup completed successfully, Please check your email for more details");

		// A second form copying every field of the first makes the server report the name as
		// taken.
		Signup again = Robolectric.buildActivity(Signup.class).setup().get();
		for (int id : new int[] { R.id.edt_username_signupxml, R.id.edt_fname_signupxml, R.id.edt_lname_signupxml, R.id.edt_pwd_signupxml,
				R.id.edt_cnfpwd_signupxml, R.id.edt_email_signupxml, R.id.edt_country_signupxml, R.id.edt_mobileno_signupxml })
			fill(again, id, field(signup, id).getText().toString());
		again.findViewById(R.id.btn_submit_signupxml).performClick();
		waitForMessage("Username already exists");
		// Dismissing this alert leaves the form open for a corrected name, whereas OK after the
		// success below finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		fill(again, R.id.edt_username_signupxml, name + "b");
		again.findViewById(R.id.btn_submit_signupxml).performClick();
		waitForMessage("Signup completed successfully, Please check your email for more details");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(again.isFinishing());

		// Signs in directly through Service to confirm the second account was stored with the
		// entered email at user_profile index 2.
		Service.Cartoon_Master_Login(name + "b", "open sesame");
		assertEquals("mary-jane@example.com", Service.user_profile[2]);
	}

	@Test
	public void loginWithWrongAndRightPasswordSignupLinkAndForgotPassword() throws Exception
	{
		StandIn.start();
		String name = StandIn.account("open sesame");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.btn_login_loginxml).performClick();
		assertEquals("Enter user name", "" + field(login, R.id.edt_username_loginxml).getError());

		fill(login, R.id.edt_username_loginxml, name);
		fill(login, R.id.edt_pwd_loginxml, "open");
		login.findViewById(R.id.btn_login_loginxml).performClick();
		// A wrong password is reported as a toast, not as a field error.
		waitForToast("Invalid Username / Password");

		fill(login, R.id.edt_pwd_loginxml, "open sesame");
		login.findViewById(R.id.btn_login_loginxml).performClick();
		StandIn.waitFor(() -> login.isFinishing());
		// A successful login finishes Login, opens Profile and stores the sign-in flag, name and
		// password that MainActivity reads.
		StandIn.next(login, Profile.class);
		SharedPreferences prefs = login.getSharedPreferences("FileName", Activity.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("DEFALT", false));
		assertEquals(name, prefs.getString("LOGINUSER", ""));
		assertEquals("open sesame", prefs.getString("LOGINPASSWORD", ""));

		login.findViewById(R.id.tv_signup_login).performClick();
		StandIn.next(login, Signup.class);

		login.findViewById(R.id.tv_forgotpwd_login).performClick();
		// Forgot password opens a dialog; an unknown name is refused before the real one is
		// accepted.
		Dialog forgot = ShadowDialog.getLatestDialog();
		fill(forgot, R.id.et_userid_forgot, name + "x");
		forgot.findViewById(R.id.bt_send_forgat).performClick();
		waitForToast("Invalid User name");
		fill(forgot, R.id.et_userid_forgot, name);
		forgot.findViewById(R.id.bt_send_forgat).performClick();
		waitForToast("Password will be send to your email");
	}

	@Test
	public void profileEntriesOpenTheirScreens() throws Exception
	{
		// Needs no server: the entries only start activities and set Profile's static table_select
		// and titel_select, which MyFavourCartoon reads.
		Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
		profile.findViewById(R.id.tv_editprofile).performClick();
		assertEquals(Edit_Profile.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		profile.findViewById(R.id.tv_upload).performClick();
		assertEquals(ImagUpload.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		profile.findViewById(R.id.tv_myfavourites).performClick();
		assertEquals(MyFavourCartoon.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		assertEquals("myfavourites", Profile.table_select);
		assertEquals("My Favourites", Profile.titel_select);
		profile.findViewById(R.id.tv_mycartoon).performClick();
		assertEquals(MyFavourCartoon.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		assertEquals("mycartoon", Profile.table_select);
		assertEquals("My Comics", Profile.titel_select);
	}

	@Test
	public void editProfileLoadsResetsSavesAndChangesPassword() throws Exception
	{
		StandIn.start();
		String name = StandIn.account("open sesame");
		StandIn.signIn(name, "open sesame");
		Edit_Profile edit = Robolectric.buildActivity(Edit_Profile.class).setup().get();
		// The profile loads in the background, so the test waits for the user name field to fill
		// before checking the rest.
		StandIn.waitFor(() -> field(edit, R.id.et_username_editprof).getText().toString().equals(name));
		assertEquals(name + "@example.com", field(edit, R.id.et_emailid_editprofile).getText().toString());
		assertEquals("India", field(edit, R.id.et_contry_edit_prof).getText().toString());

		fill(edit, R.id.et_emailid_editprofile, "someone");
		fill(edit, R.id.et_contry_edit_prof, "");
		// Refresh puts the loaded values back over unsaved edits.
		edit.findViewById(R.id.bt_refresh_edit_prof).performClick();
		assertEquals(name + "@example.com", field(edit, R.id.et_emailid_editprofile).getText().toString());
		assertEquals("India", field(edit, R.id.et_contry_edit_prof).getText().toString());

		fill(edit, R.id.et_emailid_editprofile, "someone@example");
		edit.findViewById(R.id.bt_submit_edit_prof).performClick();
		assertEquals("Enter valid email id", "" + field(edit, R.id.et_emailid_editprofile).getError());
		fill(edit, R.id.et_emailid_editprofile, "mary-jane@example.com");
		fill(edit, R.id.et_contry_edit_prof, "Ireland");
		edit.findViewById(R.id.bt_submit_edit_prof).performClick();
		waitForToast("Successfully Updated");
		// With requests sent to an unreachable host the save ends in the busy toast;
		// offline(false) restores the normal service for the rest of the test.
		StandIn.offline(true);
		edit.findViewById(R.id.bt_submit_edit_prof).performClick();
		waitForToast("Service busy ");
		StandIn.offline(false);

		edit.findViewById(R.id.bt_change_password).performClick();
		Dialog change = ShadowDialog.getLatestDialog();
		fill(change, R.id.et_oldpsw_changpsw, "open");
		fill(change, R.id.et_newpsw_changpsw, "new secret");
		fill(change, R.id.et_confirmpsw_changpsw, "new secret");
		change.findViewById(R.id.btn_submit_chngpwd).performClick();
		waitForToast("Old Password not match");
		fill(change, R.id.et_oldpsw_changpsw, "open sesame");
		change.findViewById(R.id.btn_submit_chngpwd).performClick();
		waitForToast("Password Changed Successfully");
		// Changing the password also rewrites the stored LOGINPASSWORD, and the save after it
		// still succeeds.
		assertEquals("new secret", edit.getSharedPreferences("FileName", Activity.MODE_PRIVATE).getString("LOGINPASSWORD", ""));
		edit.findViewById(R.id.bt_submit_edit_prof).performClick();
		waitForToast("Successfully Updated");

		// Signing in with the new password shows that both the password change and the profile
		// edits reached the server.
		Service.Cartoon_Master_Login(name, "new secret");
		assertEquals("true", Service.result);
		assertEquals("mary-jane@example.com", Service.user_profile[2]);
		assertEquals("Ireland", Service.user_profile[3]);
	}
}
