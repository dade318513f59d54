/*
 * Base for the app's Robolectric tests: before each test it clears the module list and refresh
 * flag kept in AppRuntime, and after it stops whichever server the test ran on the news server's
 * default port. Screens are started only from intents the app builds, resolved by the package
 * manager, so navigation runs as it does in the app. Background work runs on real threads, so
 * tests poll with waitFor, which pumps the main looper until a condition holds. The usual order is
 * startServer, then startApp, then launch or next for each further screen.
 */
package com.pelsavex.zhnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.pelsavex.zhnews.app.AppRuntime;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as a user does: screens are started from the intents the app sends, resolved
 * through the manifest, against the stub news server of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	/**
	 * The stub server; null when none was started or after answerWith replaced it, so stopServer
	 * skips it.
	 */
	protected NewsServer m_Server;
	/**
	 * New temporary directory handed to the stub server for what the app sends; PostTest reads
	 * stored tip-offs from it.
	 */
	protected File m_Received;
	/**
	 * Fixed-answer server made by answerWith; stopped with no delay after the test.
	 */
	protected HttpServer m_Other;

	@Before
	public void resetApp()
	{
		// These values are static and outlive a test, so clearing them keeps one test's modules
		// and refresh flag from reaching the next.
		AppRuntime.setModuleList(null);
		AppRuntime.setRefreshModuleValue(false);
	}

	@After
	public void stopServer()
	{
		if (m_Server != null)
		{
			m_Server.stop();
		}
		if (m_Other != null)
		{
			m_Other.stop(0);
		}
	}

	protected void startServer() throws Exception
	{
		startServer("stubs/newsserver/modules.xml");
	}

	protected void startServer(String p_Modules) throws Exception
	{
		// A new directory on every start, so a test sees only what the app sent during it.
		m_Received = Files.createTempDirectory("received").toFile();
		m_Server = new NewsServer(NewsServer.DEFAULT_PORT, new File(p_Modules),
				new File("stubs/newsserver/accounts.txt"), m_Received);
		m_Server.start();
	}

	/** Stops the stub server; from now on every request on its port is answered with p_Body. */
	protected void answerWith(String p_Body) throws Exception
	{
		// Frees the port before the replacement binds to it, and also stops a server from an
		// earlier answerWith; m_Server is cleared so the stop after the test does not stop it a
		// second time.
		stopServer();
		m_Server = null;
		byte[] oBody = p_Body.getBytes("UTF-8");
		// Same port as the stub server, so the app's requests reach it unchanged; a backlog of 0
		// takes the system default.
		m_Other = HttpServer.create(new InetSocketAddress("localhost", NewsServer.DEFAULT_PORT), 0);
		m_Other.createContext("/", p_Exchange -> {
			// A positive length fixes the content length, so the body is not sent chunked.
			p_Exchange.sendResponseHeaders(200, oBody.length);
			p_Exchange.getResponseBody().write(oBody);
			p_Exchange.close();
		});
		m_Other.start();
	}

	/** Starts the activity that the intent resolves to, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> ActivityController<T> launch(Intent p_Intent) throws Exception
	{
		// The intent is resolved through the manifest, so an intent that matches no activity
		// leaves oInfo null and fails here instead of starting some other class.
		ResolveInfo oInfo = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(p_Intent, 0);
		Class<T> oClass = (Class<T>) Class.forName(oInfo.activityInfo.name);
		// setup runs create, start, post-create, resume and visible, so the screen is ready for
		// clicks when returned.
		return Robolectric.buildActivity(oClass, p_Intent).setup();
	}

	/** Starts the screen that p_From opened last. */
	protected static <T extends Activity> ActivityController<T> next(Activity p_From) throws Exception
	{
		// getNextStartedActivity removes the intent it returns, so each call sees the one started
		// after it.
		return launch(shadowOf(p_From).getNextStartedActivity());
	}

	/** Runs the main looper until the condition holds (background tasks run on real threads). */
	protected static void waitFor(BooleanSupplier p_Condition) throws InterruptedException
	{
		// Background tasks get up to fifteen seconds before the test fails.
		long end = System.currentTimeMillis() + 15000;
		while (true)
		{
			// Runs the main thread's queued messages first, so results that background threads
			// post back are applied before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (p_Condition.getAsBoolean())
			{
				return;
			}
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out");
			}
			// The short sleep lets the background threads progress between checks.
			Thread.sleep(10);
		}
	}

	/** Starts the app's launcher activity, Splash. */
	protected static Activity launchSplash() throws Exception
	{
		return launch(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pelsavex.zhnews")).get();
	}

	/** Starts the app from its launcher activity and follows Splash into Main. */
	protected ActivityController<Main> startApp() throws Exception
	{
		final Activity oSplash = launchSplash();
		// Waits until Splash finishes; the intent it started last is then resolved and started,
		// typed as Main.
		waitFor(() -> oSplash.isFinishing());
		return next(oSplash);
	}
}
