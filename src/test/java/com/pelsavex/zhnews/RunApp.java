/*
 * Probes the news server's default port to choose between starting a server and reusing one, then
 * reads the tab names from the modules Main displays.
 */
package com.pelsavex.zhnews;

import com.pelsavex.zhnews.entity.ModuleEntity;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;

/**
 * Not a test: README's start command. Starts the stub news server (unless one already runs), runs
 * the launcher activity under Robolectric, follows it into Main and prints what Main shows.
 */
public class RunApp extends AppTestBase
{
	@Test
	public void run() throws Exception
	{
		// A bind that fails with IOException is taken to mean a server already listens there; on
		// success the probe is closed first so that startServer can bind the same port.
		try (ServerSocket oProbe = new ServerSocket(newsserver.NewsServer.DEFAULT_PORT))
		{
			oProbe.close();
			startServer();
		}
		catch (IOException ex)
		{
			System.out.println("using the news server that already runs");
		}

		Main oMain = startApp().get();

		StringBuilder oTabs = new StringBuilder();
		for (ModuleEntity oModule : oMain.getDisplayModule())
		{
			oTabs.append(" [").append(oModule.getName()).append(']');
		}
		System.out.println("Main screen tabs:" + oTabs);
		System.out.println("Shown tab: " + MainTest.title(MainTest.shown(oMain)));
	}
}
