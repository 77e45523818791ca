/*
 * Runs Test_Tweets.main on a handwritten data set and checks the lines it prints and the location
 * file it writes. A second test checks the first lines that Search prints.
 */
package quavotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class TweetsTest {

	@Test
	public void testTweetsPrintsTheAttributesOfEachCountedTweet() throws Exception {
		Path lists = Paths.get("/Users/user1/Documents/Research_2014/KDD2014");
		// writeString needs the parent directories, so they are created first.
		Files.createDirectories(lists.resolve("data"));
		Files.writeString(lists.resolve("list_city.txt"), "Chicago\nRome\n");
		Files.writeString(lists.resolve("list_country.txt"), "France\n");
		Files.writeString(lists.resolve("list_brand.txt"), "ING\nNike\n");
		Files.writeString(lists.resolve("list_team.txt"), "Lakers\n");
		// Records are T, U and W lines separated by a blank line; the last record has no W line.
		Files.writeString(lists.resolve("data/tweets.txt"), "T 2009-06-11 00:00:01\nU http://twitter.com/alice\nW It's my birthday today in chicago!\n\n"
				+ "T 2009-06-11 00:00:02\nU http://twitter.com/bob\nW happy birthday @carol, enjoy your Nike shoes\n\n"
				+ "T 2009-06-11 00:00:03\nU http://twitter.com/dan\nW happy birthday to @erin\n\n"
				+ "T 2009-06-11 00:00:04\nU http://twitter.com/fay\nW Go LAKERS, from Rome in France with my ING card and nike socks\n\n"
				+ "T 2009-06-11 00:00:05\nU http://twitter.com/gus\nX no text\n");
		String out = Support.output(() -> Test_Tweets.main(new String[0]));
		// A tweet about the writer's own birthday is expected to name the handle from its U line,
		// and a mention to name the mentioned user. The city should print with the list's
		// capitals, though the tweet has it in lower case.
		assertTrue(out, out.contains("birthday   @alice\n") && out.contains("location    Chicago\n"));
		assertTrue(out, out.contains("birthday   @carol\n") && out.contains("brand   Nike\n"));
		assertTrue(out, out.contains("birthday   @erin\n"));
		assertTrue(out, out.contains("location    France\n") && out.contains("sports_team   Lakers\n"));
		// Neither ING nor the lower-case nike may appear in the output.
		assertFalse(out, out.contains("ING") || out.contains("nike"));
		// The record without a W line prints nothing.
		assertEquals(out, 1, out.split("sports_team").length - 1);
		assertEquals("\n\n\n\n", Files.readString(lists.resolve("data/location.txt")));
	}

	@Test
	public void searchSleepsBeforeTheFirstName() throws Exception {
		String out = Support.output(() -> Search.main(new String[0]));
		assertTrue(out, out.startsWith("Sleep: 0\nWake up: 0\n"));
	}
}
