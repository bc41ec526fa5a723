/*
 * Test helpers that run the app's screens against a local web server and drive Robolectric's main
 * looper. start checks whether anything accepts connections on local port 80; if not, it launches
 * stubs/CartoonServer.java in a separate JVM and polls until it answers or fails. offline swaps
 * Service's private cartoon_service for one whose requests go to a host that does not exist.
 * waitFor lets background work finish by idling the main looper between polls.
 */
package com.Tortevio.MyCartoons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.Tortevio.MyCartoons.Services.Service;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/** Starts the stand-in web service (stubs/CartoonServer.java) when nothing answers on port 80. */
final class StandIn
{
	static void start() throws Exception
	{
		// Puts the normal Service back first, so a test that ended offline does not carry that
		// into the next.
		offline(false);
		if (answers())
			return;
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CartoonServer.java")
				.redirectErrorStream(true).redirectOutput(new File("target/cartoon-server.log")).start();
		// A server started here lives as long as the test JVM, so later tests find it already
		// answering.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (long end = System.currentTimeMillis() + 60000; !answers(); Thread.sleep(200))
		{
			// Fails at once if the server process exits, instead of waiting out the 60 seconds.
			if (!server.isAlive() || System.currentTimeMillis() > end)
				fail("the stand-in did not start: see target/cartoon-server.log");
		}
	}

	/** While off, Service's requests go to a name that no host answers, as when the network drops. */
	static void offline(boolean off) throws Exception
	{
		Field service = Service.class.getDeclaredField("cartoon_service");
		service.setAccessible(true);
		// Set by reflection because the field is private; the override rewrites the host part
		// after // of each url.
		service.set(null, !off ? new Service() : new Service()
		{
			@Override
			public JSONObject getJSONFromUrl1(String url)
			{
				return super.getJSONFromUrl1(url.replaceFirst("//[^/]+", "//www.offline.example"));
			}
		});
	}

	/** Starts MainActivity as the app does, with its first page of "Recent" loaded. */
	static MainActivity startApp() throws Exception
	{
		start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first page has arrived once like_status_arr holds five, the page size MainActivity
		// asks for.
		waitFor(() -> MainActivity.like_status_arr.size() == 5);
		return main;
	}

	/** Launches the activity that from started last, as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> expected)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The failure message names the intent actually started, or null.
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName()))
			fail(expected.getSimpleName() + " was not started, but " + intent);
		// Building from the same intent passes along any extras, as Android would.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Stores the preferences that Login stores for a signed-in user. */
	static void signIn(String user, String password)
	{
		RuntimeEnvironment.getApplication().getSharedPreferences("FileName", Activity.MODE_PRIVATE).edit().putBoolean("DEFALT", true)
				.putString("LOGINUSER", user).putString("LOGINPASSWORD", password).commit();
	}

	/** Makes a new account on the stand-in through Service, and returns its user name. */
	static String account(String password)
	{
		String name = "reader" + System.nanoTime();
		// Calls Service's insert directly, skipping the Signup screen, with an email built from
		// the name and country India, which the Edit_Profile test expects.
		Service.Cartoon_Master_Insert("http://www.cartoonhub.example/cs/Cartoon_Json.aspx?catid=Cartoon_Master_Insert_Update&UserName=" + name
				+ "&Pwd=" + password + "&EmailId=" + name + "@example.com&Country=India&condition=insert");
		assertEquals("true", Service.result);
		return name;
	}

	static boolean answers()
	{
		try (Socket socket = new Socket())
		{
			// A 500 ms connect either succeeds, meaning some server is up, or throws and start
			// launches one.
			socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
			return true;
		} catch (IOException e)
		{
			return false;
		}
	}

	/** Runs the main looper until done holds, for up to 20 seconds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(20))
		{
			// Runs posted main-thread work such as onPostExecute and ImageLoader's handler posts,
			// which otherwise waits until the looper is idled.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
		}
	}
}
