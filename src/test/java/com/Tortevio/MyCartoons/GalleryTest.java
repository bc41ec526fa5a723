/*
 * Robolectric tests of the Gallery grid. They cover the first page of thumbnails with a trailing
 * more tile that pages in five more, and the type chooser that reloads the list for each of its
 * seven types. They also cover the disclaimer, profile and home buttons. chooseType is shared with
 * CartoonTest. Grid reloads are detected by the adapter object changing, since Gallery installs a
 * new adapter after each fetch.
 */
package com.Tortevio.MyCartoons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	/** Picks type which in the gallery's chooser, over a stale entry, and waits until its list has loaded. */
	static void chooseType(Gallery gallery, int which) throws InterruptedException
	{
		GridView grid = (GridView) gallery.findViewById(R.id.gridView1);
		// Kept to spot the reload, which shows up as a different adapter object.
		Object shown = grid.getAdapter();
		gallery.findViewById(R.id.tv_type_galleryxml).performClick();
		// A planted entry that has to be gone after the choice, showing that the lists are
		// replaced rather than appended to.
		MainActivity.cartoonid_arr.add("stale");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		StandIn.waitFor(() -> grid.getAdapter() != shown);
	}

	@Test
	public void gridShowsThumbnailsAndMoreTilePagesInFiveMore() throws Exception
	{
		MainActivity main = StandIn.startApp();
		main.findViewById(R.id.bt_galleryview_start).performClick();
		Gallery gallery = StandIn.next(main, Gallery.class);
		GridView grid = (GridView) gallery.findViewById(R.id.gridView1);
		// Five cartoons plus the more tile.
		assertEquals(6, grid.getAdapter().getCount());

		ImageView thumb = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgbtn_custm_gallery_x);
		// ImageLoader shows the placeholder first and a decoded bitmap only once the download
		// lands.
		StandIn.waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);
		ImageView more = (ImageView) grid.getAdapter().getView(5, null, grid).findViewById(R.id.imgbtn_custm_gallery_x);
		assertEquals(R.drawable.more, shadowOf(more.getDrawable()).getCreatedFromResId());

		String fifth = MainActivity.cartoonid_arr.get(4);
		Object shown = grid.getAdapter();
		StandIn.offline(true);
		grid.performItemClick(null, 5, 5);
		StandIn.waitFor(() -> grid.getAdapter() != shown);
		// A failed page still rebuilds the grid, but keeps five cartoons and the more tile.
		assertEquals("a page that failed leaves the more tile", 6, grid.getAdapter().getCount());
		StandIn.offline(false);
		grid.performItemClick(null, 5, 5);
		// Waits on like_status_arr, the same list startApp waits on; ten cartoons plus the more
		// tile gives 11.
		StandIn.waitFor(() -> MainActivity.like_status_arr.size() == 10);
		assertEquals(11, grid.getAdapter().getCount());
		assertEquals(Integer.parseInt(fifth) - 1, Integer.parseInt(MainActivity.cartoonid_arr.get(5)));
	}

	@Test
	public void typeChooserReloadsTheListForEachType() throws Exception
	{
		StandIn.startApp();
		Gallery gallery = org.robolectric.Robolectric.buildActivity(Gallery.class).setup().get();
		TextView type = (TextView) gallery.findViewById(R.id.tv_type_galleryxml);
		String[] names = { "Recent", "India", "International", "US", "UK", "Popular", "Random" };
		// Walks the types backwards so the last choice is Recent, leaving the default type for the
		// checks after the loop.
		for (int which = names.length - 1; which >= 0; which--)
		{
			chooseType(gallery, which);
			assertEquals(names[which], type.getText().toString());
			assertEquals(names[which], MainActivity.cartoon_titel);
			assertFalse(MainActivity.cartoonid_arr.contains("stale"));
			// Each choice loads a single page of at most five.
			assertTrue(MainActivity.cartoonid_arr.size() <= 5);
		}
		assertEquals("cartoontodaymylikelist", MainActivity.cartoon_selecttype);

		chooseType(gallery, 5);
		// Popular (type 5) has to come most-liked first.
		assertEquals(5, MainActivity.likes_arr.size());
		for (int i = 1; i < 5; i++)
			assertTrue("Popular is most liked first", Integer.parseInt(MainActivity.likes_arr.get(i - 1)) >= Integer.parseInt(MainActivity.likes_arr.get(i)));
	}

	@Test
	public void disclaimerHomeAndProfileButton() throws Exception
	{
		StandIn.startApp();
		Gallery gallery = org.robolectric.Robolectric.buildActivity(Gallery.class).setup().get();
		gallery.findViewById(R.id.tv_disclaimer_gallery).performClick();
		Dialog disclaimer = ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.disclaimer), ((TextView) disclaimer.findViewById(R.id.tv_discla_dialog)).getText().toString());
		disclaimer.findViewById(R.id.bt_ok_dialog).performClick();
		gallery.findViewById(R.id.tv_disclaimer_gallery).performClick();
		assertNotSame("OK removes the dialog, so it is built again", disclaimer, ShadowDialog.getLatestDialog());

		gallery.findViewById(R.id.bt_profile_galleryxml).performClick();
		StandIn.next(gallery, Login.class);
		// Once the sign-in preferences are stored, the same button opens Profile instead of Login.
		StandIn.signIn("gallery-reader", "secret");
		gallery.findViewById(R.id.bt_profile_galleryxml).performClick();
		StandIn.next(gallery, Profile.class);

		gallery.findViewById(R.id.bt_home_galleryxml).performClick();
		assertTrue(gallery.isFinishing());
	}
}
