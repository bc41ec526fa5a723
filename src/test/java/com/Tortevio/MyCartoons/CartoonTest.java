/*
 * Robolectric tests of the Cartoon viewer, opened from a gallery tile after StandIn.startApp has
 * loaded the first five Recent cartoons into MainActivity's static lists. They check that the
 * arrows step through those lists and fetch five more near the end, and that a page that failed
 * can be asked for again. They also check that like and dislike send votes and reload counts and
 * icons, and cover the share, disclaimer and home actions. Arrow and icon states are read back as
 * the drawable resource each view was created from.
 */
package com.Tortevio.MyCartoons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CartoonTest
{
	/** Opens the viewer from the gallery tile at position (from the end when negative), with the gallery on type which. */
	static Cartoon open(int which, int position) throws Exception
	{
		StandIn.startApp();
		Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
		if (which != 0)
			GalleryTest.chooseType(gallery, which);
		GridView grid = (GridView) gallery.findViewById(R.id.gridView1);
		// A negative position counts from the end: with five cartoons loaded, -1 gives tile 4.
		int at = position < 0 ? MainActivity.cartoonid_arr.size() + position : position;
		grid.performItemClick(null, at, at);
		// next checks that the tile started Cartoon and builds the viewer from that same intent.
		return StandIn.next(gallery, Cartoon.class);
	}

	static String caption(Cartoon cartoon)
	{
		return ((TextView) cartoon.findViewById(R.id.tv_cartooncapten)).getText().toString();
	}

	static int arrow(Activity cartoon, int id)
	{
		// The resource id tells the active arrow from its _complet end-of-list image.
		return shadowOf(((ImageView) cartoon.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void arrowsStepThroughTheListAndPageInFiveMore() throws Exception
	{
		Cartoon cartoon = open(0, 1);
		assertEquals(MainActivity.cartooncaption_arr.get(1), caption(cartoon));
		assertEquals(MainActivity.likes_arr.get(1), ((TextView) cartoon.findViewById(R.id.imgv_like_cartoonxml)).getText().toString());

		cartoon.findViewById(R.id.imgv_left_cartoonxml).performClick();
		StandIn.waitFor(() -> caption(cartoon).equals(MainActivity.cartooncaption_arr.get(0)));
		cartoon.findViewById(R.id.imgv_left_cartoonxml).performClick();
		// A second left tap at index 0 stays put, and the left arrow switches to its end-of-list
		// image.
		assertEquals(R.drawable.left_arrow_complet, arrow(cartoon, R.id.imgv_left_cartoonxml));
		assertEquals(MainActivity.cartooncaption_arr.get(0), caption(cartoon));

		cartoon.findViewById(R.id.imgv_right_cartoonxml).performClick();
		StandIn.waitFor(() -> caption(cartoon).equals(MainActivity.cartooncaption_arr.get(1)));
		assertEquals(R.drawable.left_arrow, arrow(cartoon, R.id.imgv_left_cartoonxml));
		cartoon.findViewById(R.id.imgv_right_cartoonxml).performClick();
		StandIn.waitFor(() -> caption(cartoon).equals(MainActivity.cartooncaption_arr.get(2)));

		// At the third from last, the next page of five comes in and the viewer steps onto the next.
		cartoon.findViewById(R.id.imgv_right_cartoonxml).performClick();
		// The list grows from five to ten while the caption moves on to index 3, one past where it
		// stood.
		StandIn.waitFor(() -> MainActivity.cartoonid_arr.size() == 10 && caption(cartoon).equals(MainActivity.cartooncaption_arr.get(3)));
		// more_count rises by the five just fetched, from 5 to 10.
		assertEquals(10, MainActivity.more_count);
	}

	@Test
	public void rightArrowReachesTheLastCartoonOfAShortListAndStepsBackAndOn() throws Exception
	{
		// Type 3 is US in the chooser; its list gets no further page, so the size asserted below
		// never grows.
		Cartoon cartoon = open(3, 0);
		ImageView right = (ImageView) cartoon.findViewById(R.id.imgv_right_cartoonxml);
		int last = MainActivity.cartoonid_arr.size() - 1;
		// Tapped as a person does: the first tap asks for a next page that never comes, and each tap still steps on.
		for (int i = 1; i <= last; i++)
		{
			int at = i;
			assertTrue(right.isClickable());
			right.performClick();
			StandIn.waitFor(() -> caption(cartoon).equals(MainActivity.cartooncaption_arr.get(at)));
		}
		// No page was added, however many taps asked for one.
		assertEquals(last + 1, MainActivity.cartoonid_arr.size());
		assertEquals(R.drawable.right_arrow_complet, arrow(cartoon, R.id.imgv_right_cartoonxml));

		cartoon.findViewById(R.id.imgv_left_cartoonxml).performClick();
		StandIn.waitFor(() -> caption(cartoon).equals(MainActivity.cartooncaption_arr.get(last - 1)));
		// Stepping back restores the right arrow's normal image, and it can reach the last item
		// again.
		assertEquals(R.drawable.right_arrow, arrow(cartoon, R.id.imgv_right_cartoonxml));
		assertTrue(right.isClickable());
		right.performClick();
		StandIn.waitFor(() -> caption(cartoon).equals(MainActivity.cartooncaption_arr.get(last)));
		assertEquals(R.drawable.right_arrow_complet, arrow(cartoon, R.id.imgv_right_cartoonxml));
	}

	@Test
	public void quickRightTapsStayInTheListAndAPageThatFailedIsAskedForAgain() throws Exception
	{
		// Opened at index 3 of five, one before the last.
		Cartoon cartoon = open(0, 3);
		int fifth = Integer.parseInt(MainActivity.cartoonid_arr.get(4));
		ImageView right = (ImageView) cartoon.findViewById(R.id.imgv_right_cartoonxml);
		StandIn.offline(true);
		// The first tap steps onto the last cartoon, the second asks for the next page, which does not come.
		right.performClick();
		right.performClick();
		// Waits until the viewer's next_image flag has cleared after the page request that got no
		// answer.
		StandIn.waitFor(() -> !cartoon.next_image);
		// The failed fetch leaves the viewer on the last loaded cartoon.
		assertEquals(MainActivity.cartooncaption_arr.get(4), caption(cartoon));
		StandIn.offline(false);
		right.performClick();
		StandIn.waitFor(() -> MainActivity.cartoonid_arr.size() == 10 && caption(cartoon).equals(MainActivity.cartooncaption_arr.get(5)));
		// The page continues the list: its first id is one below the last id of the first page.
		assertEquals(fifth - 1, Integer.parseInt(MainActivity.cartoonid_arr.get(5)));
	}

	@Test
	public void likeThenDislikeSendsTheVoteAndReloadsCountsAndIcons() throws Exception
	{
		Cartoon cartoon = open(0, 2);
		TextView like = (TextView) cartoon.findViewById(R.id.imgv_like_cartoonxml);
		TextView dislike = (TextView) cartoon.findViewById(R.id.imgv_unlike_cartoonxml);
		int likes = Integer.parseInt(like.getText().toString());
		int dislikes = Integer.parseInt(dislike.getText().toString());

		like.performClick();
		// Without a sign-in, a vote opens Login instead of being sent.
		StandIn.next(cartoon, Login.class);

		// A fresh voter name, so votes from earlier runs on this cartoon do not affect the counts.
		StandIn.signIn("voter-" + System.nanoTime(), "secret");
		like.performClick();
		StandIn.waitFor(() -> like.getText().toString().equals("" + (likes + 1)));
		// like_status holds 1 for a like and 2 for a dislike, at the cartoon's index.
		assertEquals("1", MainActivity.like_status_arr.get(2));
		assertEquals(R.drawable.like_complet, shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());

		dislike.performClick();
		StandIn.waitFor(() -> dislike.getText().toString().equals("" + (dislikes + 1)));
		// Switching to dislike takes back the like, so the like count returns to its starting
		// value.
		assertEquals("" + likes, like.getText().toString());
		assertEquals("2", MainActivity.like_status_arr.get(2));
		assertEquals(R.drawable.unlike_complet, shadowOf(dislike.getCompoundDrawables()[0]).getCreatedFromResId());
		assertEquals(R.drawable.like, shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());
	}

	@Test
	public void shareDisclaimerAndHome() throws Exception
	{
		Cartoon cartoon = open(0, 3);
		cartoon.findViewById(R.id.btn_share_cartoonxml).performClick();
		Intent chooser = shadowOf(cartoon).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the caption, a space, then the image url.
		assertEquals(MainActivity.cartooncaption_arr.get(3) + " " + MainActivity.cartoonurl_arr.get(3), send.getStringExtra(Intent.EXTRA_TEXT));

		cartoon.findViewById(R.id.tv_disclaimer_cartoon).performClick();
		android.app.Dialog disclaimer = ShadowDialog.getLatestDialog();
		assertEquals(cartoon.getString(R.string.disclaimer), ((TextView) disclaimer.findViewById(R.id.tv_discla_dialog)).getText().toString());
		disclaimer.findViewById(R.id.bt_ok_dialog).performClick();
		cartoon.findViewById(R.id.tv_disclaimer_cartoon).performClick();
		// OK dismisses and removes the dialog, so the next tap builds a new one.
		assertNotSame(disclaimer, ShadowDialog.getLatestDialog());

		cartoon.findViewById(R.id.img_home_cartoon).performClick();
		assertTrue(cartoon.isFinishing());
	}
}
