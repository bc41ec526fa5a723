/*
 * Finds the app's launcher activity the way a home screen does, from the package's MAIN/LAUNCHER
 * entry, and starts it under Robolectric. It waits until MainActivity's static lists hold five
 * recent cartoons, then checks each image URL against its id, the newest-first order and the
 * title. Finally it clicks the two start buttons and checks which screen each one opens.
 */
package com.Tortevio.MyCartoons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher would: README's start command runs this test. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void launcherShowsRecentAndLeadsToGalleryAndLogin() throws Exception
	{
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The package is set on the intent, so only this app's activities can match; if none is
		// declared, launcher is null and the next line throws.
		ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
		// setup() runs the activity through create, start and resume, which is what begins the
		// load the next line waits for.
		Activity start = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		// The loop below reads indexes 0 to 4, so five like statuses are taken as the sign that
		// loading finished.
		StandIn.waitFor(() -> MainActivity.like_status_arr.size() == 5);

		for (int i = 0; i < 5; i++)
		{
			System.out.println("Recent " + (i + 1) + ": " + MainActivity.cartooncaption_arr.get(i) + " (" + MainActivity.cartoonurl_arr.get(i) + ")");
			// For example, id "12" must give a URL ending in "/cs/images/12.png".
			assertTrue(MainActivity.cartoonurl_arr.get(i).endsWith("/cs/images/" + MainActivity.cartoonid_arr.get(i) + ".png"));
		}
		// The ids are compared as numbers, not text, so "9" is not wrongly ranked above "16"; an
		// id that is not numeric throws here.
		assertTrue("newest first", Integer.parseInt(MainActivity.cartoonid_arr.get(0)) > Integer.parseInt(MainActivity.cartoonid_arr.get(4)));
		assertEquals("Recent", MainActivity.cartoon_titel);

		start.findViewById(R.id.bt_galleryview_start).performClick();
		// getNextStartedActivity takes started intents off the queue in order, so each click is
		// checked against its own intent.
		assertEquals(Gallery.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		start.findViewById(R.id.bt_profile_start).performClick();
		assertEquals(Login.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}
}
