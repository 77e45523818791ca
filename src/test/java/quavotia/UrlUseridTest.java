/*
 * Recreates a url table in Postgres through Support, inserts three people's profile URLs, runs
 * UrlUserid.main, then reads url_userid back sorted by id and compares each row, as pipe-separated
 * fields, with the id expected from each kind of URL.
 */
package quavotia;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class UrlUseridTest {

	@Test
	public void extractsTheIdsFromTheProfileUrls() throws Exception {
		// Dropping the table first lets the test run again, since the CREATE that follows would
		// fail on a table left by an earlier run.
		Support.execute("postgres", "postgres", "DROP TABLE IF EXISTS url");
		Support.execute("postgres", "postgres", "CREATE TABLE url (id VARCHAR, name VARCHAR, aboutme VARCHAR, facebook VARCHAR, twitter VARCHAR, googleplus VARCHAR, linkedin VARCHAR)");
		String insert = "INSERT INTO url VALUES (?, ?, ?, ?, ?, ?, ?)";
		Support.execute("postgres", "postgres", insert, "1", "Sam Rivers", "http://about.me/samrivers", "https://www.facebook.com/sam.rivers", "https://twitter.com/samrivers",
				"https://plus.google.com/112233445566778899", "http://www.linkedin.com/in/samrivers");
		// Row 2 expects the about.me trailing slash dropped, a Google+ URL ending in /posts to
		// give an empty id, and the whole LinkedIn path after /pub/ kept.
		Support.execute("postgres", "postgres", insert, "2", "Jordan Vale", "http://about.me/jvale/", "https://www.facebook.com/jordan.vale", "https://twitter.com/jordanvale",
				"https://plus.google.com/998877665544332211/posts", "http://www.linkedin.com/pub/jordan-vale/1a/2b3/4c5");
		// A profile URL without its host gives an empty id.
		Support.execute("postgres", "postgres", insert, "3", "Alex Moor", "http://about.me/amoor", "https://www.facebook.com/alex.moor", "https://twitter.com/alexmoor",
				"https://profiles.google.com/55", "");
		UrlUserid.main(new String[0]);
		assertEquals(Arrays.asList("1|samrivers|sam.rivers|samrivers|112233445566778899|samrivers", "2|jvale|jordan.vale|jordanvale||jordan-vale/1a/2b3/4c5", "3|amoor|alex.moor|alexmoor||"),
				Support.rows("postgres", "postgres", "SELECT id, aboutme_id, facebook_id, twitter_id, googleplus_id, linkedin_id FROM url_userid ORDER BY id"));
	}
}
