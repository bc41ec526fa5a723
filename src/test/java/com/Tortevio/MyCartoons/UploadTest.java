/*
 * Drives the upload form, the My Comics and favourites lists and the details screen under
 * Robolectric. The first test fakes the gallery with PickedImages, fills and submits the form,
 * then finds the new cartoon under My Comics and first among recent cartoons, and compares the
 * served image bytes with the picked file. The second test checks that a signed-out user is sent
 * to Login and that empty fields raise errors. The third test likes three recent cartoons through
 * Service and steps through them on the details screen. PickedImages.path, Profile's selectors and
 * MainActivity's lists are static, so each must be set before the screen that reads it is built.
 */
package com.Tortevio.MyCartoons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Tortevio.MyCartoons.Services.Service;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadTest
{
	/** Plays the media provider: every uri answers the path of the picked image file, or while path is null only a name, as a provider without files does. */
	public static class PickedImages extends ContentProvider
	{
		/**
		 * Read on every query, so the test can switch between the no-file and file answers between
		 * two picker results.
		 */
		static String path;

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			// While path is null, only a DISPLAY_NAME column exists, so a caller that asks for the
			// DATA column finds none.
			MatrixCursor cursor = new MatrixCursor(new String[] { path == null ? MediaStore.Images.Media.DISPLAY_NAME : MediaStore.Images.Media.DATA });
			// Always exactly one row, holding null in the no-file case.
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri)
		{
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
		{
			return 0;
		}
	}

	/**
	 * Caption, language, country, newspaper and image fields; filling all of them leaves no field
	 * empty for the checks on submit.
	 */
	static final int[] FORM = { R.id.edt_caption_uploadxml, R.id.edt_Language_uploadxml, R.id.edt_country_uploadxml, R.id.edt_newspapername_uploadxml,
			R.id.edt_uploadimage_uploadxml };

	static String caption(ListView list, int row)
	{
		// Asks the adapter to build the row with no view to reuse, so a row can be read even if it
		// was never laid out on screen.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_caption)).getText().toString();
	}

	@Test
	public void uploadSendsDetailsThenImageAndShowsInMyComicsAndRecent() throws Exception
	{
		StandIn.start();
		String name = StandIn.account("secret");
		StandIn.signIn(name, "secret");
		ImagUpload upload = Robolectric.buildActivity(ImagUpload.class).setup().get();

		upload.findViewById(R.id.edt_uploadimage_uploadxml).performClick();
		IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
		// The picker must be started for a result with ImagUpload's own request code, or
		// receiveResult below would not reach it.
		assertEquals(ImagUpload.SELECT_PICTURE, picker.requestCode);
		File image = File.createTempFile("picked-cartoon", ".png");
		image.deleteOnExit();
		// createTempFile already made the file, so without REPLACE_EXISTING the copy would fail on
		// an existing target; the copy also means deleting it later leaves stubs/placeholder.png
		// alone.
		Files.copy(Path.of("stubs", "placeholder.png"), image.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		PickedImages.path = null;
		// Registered under the same authority as the uri on the next line, so queries on that uri
		// reach PickedImages.
		Robolectric.buildContentProvider(PickedImages.class).create("com.Tortevio.MyCartoons.test.media");
		Intent picked = new Intent().setData(Uri.parse("content://com.Tortevio.MyCartoons.test.media/images/7"));
		shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, picked);
		// With no file path to read, the image field stays empty.
		assertEquals("", AccountTest.field(upload, R.id.edt_uploadimage_uploadxml).getText().toString());
		PickedImages.path = image.getAbsolutePath();
		shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, picked);
		// The field must show the path with its first 12 characters removed, e.g.
		// "/tmp/picked-cartoon1.png" gives "cartoon1.png".
		assertEquals(PickedImages.path.substring(12), AccountTest.field(upload, R.id.edt_uploadimage_uploadxml).getText().toString());

		// A caption unique to this run, so the lookups below cannot match an earlier upload with
		// the same text.
		String caption = "Upload " + System.nanoTime();
		AccountTest.fill(upload, R.id.edt_caption_uploadxml, caption);
		AccountTest.fill(upload, R.id.edt_Language_uploadxml, "English");
		AccountTest.fill(upload, R.id.edt_country_uploadxml, "New Zealand");
		AccountTest.fill(upload, R.id.edt_newspapername_uploadxml, "The Test Times");
		upload.findViewById(R.id.btn_submit_uploadxml).performClick();
		AccountTest.waitForToast(" Successfully Uploaded ");
		// After a success the form is cleared, starting with the caption.
		assertEquals("", AccountTest.field(upload, R.id.edt_caption_uploadxml).getText().toString());

		// MyFavourCartoon is built after these are set; the title check below expects the text of
		// titel_select.
		Profile.titel_select = "My Comics";
		Profile.table_select = "mycartoon";
		MyFavourCartoon mine = Robolectric.buildActivity(MyFavourCartoon.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.lv_myfavours);
		// The adapter is set only once the list has loaded.
		StandIn.waitFor(() -> list.getAdapter() != null);
		// A count of 1 relies on this account holding no upload but this one.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(caption, caption(list, 0));
		assertEquals("My Comics", ((TextView) mine.findViewById(R.id.tv_titel_myfavour)).getText().toString());

		// Reloads the recent list, where the new upload must come first.
		StandIn.startApp();
		assertEquals(caption, MainActivity.cartooncaption_arr.get(0));
		try (InputStream served = new URL(MainActivity.cartoonurl_arr.get(0)).openStream())
		{
			// Equal bytes show that the image step sent the picked file's contents, not only the
			// details.
			assertArrayEquals(Files.readAllBytes(image.toPath()), served.readAllBytes());
		}

		// An image file that is gone by the time of the upload is reported, not taken for a success.
		for (int id : FORM)
			AccountTest.fill(upload, id, "Gone");
		image.delete();
		upload.findViewById(R.id.btn_submit_uploadxml).performClick();
		AccountTest.waitForToast("Service Busy");
	}

	@Test
	public void uploadNeedsASignedInUserAndEveryField() throws Exception
	{
		// Nobody is signed in in this test, so the screen is expected to lead to Login as soon as
		// it opens.
		ImagUpload upload = Robolectric.buildActivity(ImagUpload.class).setup().get();
		StandIn.next(upload, Login.class);
		for (int id : FORM)
			AccountTest.fill(upload, id, "Filled");
		upload.findViewById(R.id.btn_submit_uploadxml).performClick();
		// Even with every field filled, submitting while signed out leads to Login again.
		StandIn.next(upload, Login.class);
		assertEquals("signed out, nothing is uploaded", null, ShadowDialog.getLatestDialog());

		// A sign-in made meanwhile counts on the same screen.
		StandIn.signIn("someone", "secret");
		AccountTest.fill(upload, R.id.edt_country_uploadxml, "");
		upload.findViewById(R.id.btn_submit_uploadxml).performClick();
		// Adding to "" turns a null error into "null", so a missing error fails this check instead
		// of throwing.
		assertEquals("Enter country", "" + AccountTest.field(upload, R.id.edt_country_uploadxml).getError());
		AccountTest.fill(upload, R.id.edt_country_uploadxml, "India");
		// Country is valid again, so the image field is the only error left to report.
		AccountTest.fill(upload, R.id.edt_uploadimage_uploadxml, "");
		upload.findViewById(R.id.btn_submit_uploadxml).performClick();
		assertEquals("Upload Image", "" + AccountTest.field(upload, R.id.edt_uploadimage_uploadxml).getError());
		// Neither failed submit may open another screen.
		assertEquals(null, shadowOf(upload).getNextStartedActivity());
	}

	@Test
	public void myFavouritesListsLikedCartoonsAndDetailsStepThroughThem() throws Exception
	{
		StandIn.startApp();
		String name = StandIn.account("secret");
		for (int i = 0; i < 3; i++)
		{
			// Status "1" with "insert" records a like by this user; Service.result holds the
			// answer of the latest call.
			Service.Cartoon_LikesDislikes(MainActivity.cartoonid_arr.get(i), name, "1", "insert");
			assertEquals("true", Service.result);
		}
		StandIn.signIn(name, "secret");
		Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
		profile.findViewById(R.id.tv_myfavourites).performClick();
		MyFavourCartoon favourites = StandIn.next(profile, MyFavourCartoon.class);
		ListView list = (ListView) favourites.findViewById(R.id.lv_myfavours);
		StandIn.waitFor(() -> list.getAdapter() != null);
		// Rows must come in the same order as the recent list, row i matching recent cartoon i.
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++)
			assertEquals(MainActivity.cartooncaption_arr.get(i), caption(list, i));

		// Clicks position 1, the second row, so the details screen opens on recent cartoon 1.
		list.performItemClick(null, 1, 1);
		MyFavourCartoon_details details = StandIn.next(favourites, MyFavourCartoon_details.class);
		TextView shown = (TextView) details.findViewById(R.id.tv_cartooncapten);
		assertEquals(MainActivity.cartooncaption_arr.get(1), shown.getText().toString());
		View right = details.findViewById(R.id.imgv_right_cartoonxml), left = details.findViewById(R.id.imgv_left_cartoonxml);
		// Two quick taps next to either end step onto it and no further.
		right.performClick();
		// From position 1, the first tap reaches 2, the last one; the second tap must not move
		// past it.
		right.performClick();
		StandIn.waitFor(() -> shown.getText().toString().equals(MainActivity.cartooncaption_arr.get(2)));
		// At the last cartoon the right arrow changes to its end-of-list image.
		assertEquals(R.drawable.right_arrow_complet, CartoonTest.arrow(details, R.id.imgv_right_cartoonxml));
		left.performClick();
		StandIn.waitFor(() -> shown.getText().toString().equals(MainActivity.cartooncaption_arr.get(1)));
		left.performClick();
		// From position 1, two left taps stop at 0 rather than going past the start.
		left.performClick();
		StandIn.waitFor(() -> shown.getText().toString().equals(MainActivity.cartooncaption_arr.get(0)));
		assertEquals(R.drawable.left_arrow_complet, CartoonTest.arrow(details, R.id.imgv_left_cartoonxml));
		assertEquals(MainActivity.cartooncaption_arr.get(0), shown.getText().toString());
	}
}
