/*
 * Serves users from stubs/twitter_users.tsv on a local HTTP port that twitter4j is pointed at. The
 * tests check that driver prints a name's handles, and that Twitter and TimingThread fill
 * twitter_screen_names_1 in database postgres, including when the worker is paused. All tests
 * share the one server and the same table.
 */
package quavotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.TwitterApi;

/**
 * The handle lookups against the Twitter API stand-in, writing to database postgres.
 */
public class TwitterJobsTest {
	static final String COUNT = "SELECT count(*) FROM twitter_screen_names_1";

	@BeforeClass
	public static void startTwitterApi() throws Exception {
		// Port 0 asks for a free port, which is released so the server can bind it.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		TwitterApi.main(new String[] {"" + port, "stubs/twitter_users.tsv"});
		// Twitter4J reads its configuration once per JVM, so every test here shares this server.
		System.setProperty("twitter4j.restBaseURL", "http://127.0.0.1:" + port + "/1.1/");
	}

	@Test
	public void driverPrintsTheHandlesOfAName() throws Exception {
		String out = Support.output(() -> driver.main(new String[] {"Sam Rivers"}));
		// \R splits on any line break; the two handles are expected in this order.
		assertEquals(Arrays.asList("samrivers", "sam_rivers_trio"), Arrays.asList(out.trim().split("\\R")));
	}

	@Test
	public void twitterFillsTheTableNamedByTheNamesFile() throws Exception {
		Twitter.main(new String[] {"-U", "postgres", "-p", "<password>", "-d", "gt_names_1.txt"});
		// ORDER BY 1, 2 makes the check independent of insertion order.
		assertEquals(Arrays.asList("Jordan Vale|jordanvale", "Sam Rivers|sam_rivers_trio", "Sam Rivers|samrivers"),
				Support.rows("postgres", "postgres", "SELECT * FROM twitter_screen_names_1 ORDER BY 1, 2"));
	}

	@Test
	public void timingThreadFillsTheTableAndFinishes() throws Exception {
		TimingThread worker = new TimingThread();
		// run() on the test thread, so finished is read after the work ends.
		worker.run();
		assertTrue(worker.finished);
		assertEquals(Arrays.asList("Jordan Vale|jordanvale", "Sam Rivers|sam_rivers_trio", "Sam Rivers|samrivers"),
				Support.rows("postgres", "postgres", "SELECT * FROM twitter_screen_names_1 ORDER BY 1, 2"));
	}

	@Test
	public void timingThreadFinishesWhenItsNamesFileIsMissing() throws Exception {
		String wd = System.getProperty("user.dir");
		System.setProperty("user.dir", wd + "/target");
		TimingThread worker = new TimingThread();
		try {
			worker.run();
		} finally {
			System.setProperty("user.dir", wd);
		}
		assertTrue(worker.finished);
	}

	@Test
	public void pausedTimingThreadInsertsNothingUntilResumed() throws Exception {
		// Dropped so the loop below waits until the worker creates it.
		Support.execute("postgres", "postgres", "DROP TABLE IF EXISTS twitter_screen_names_1");
		TimingThread worker = new TimingThread();
		// Paused before start, so the worker cannot insert before the count is taken.
		worker.pauseThread();
		worker.start();
		// The worker creates the table, then waits before its first name.
		while (true) {
			try {
				Support.rows("postgres", "postgres", COUNT);
				break;
			} catch (Exception e) {
				Thread.sleep(50);
			}
		}
		Thread.sleep(1000);
		assertEquals("0", Support.rows("postgres", "postgres", COUNT).get(0));
		assertTrue(worker.isAlive());
		worker.resumeThread();
		// Waits at most 30 seconds for the three rows.
		worker.join(30000);
		assertTrue(worker.finished);
		assertEquals("3", Support.rows("postgres", "postgres", COUNT).get(0));
	}
}
