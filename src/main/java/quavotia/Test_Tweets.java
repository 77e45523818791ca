/*
 * Scans a tweet dump and tags each tweet with birthday, location, brand and sports-team
 * attributes. It first loads word lists, putting cities and countries into one location list, then
 * reads the dump in three-line records: a line starting with T, a user line, and a tweet line that
 * must start with W. For each tweet it fills a fresh map with the attributes found and prints
 * every pair, then a blank line. The three writers receive only a pair of blank lines per tweet
 * that matched their attribute.
 */
package quavotia;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

public class Test_Tweets {

	/**
	 * parse the tweets in the file "tweets.txt", and extract the word tags related to attributes
	 */
	public static void main(String[] args) {
		String fileIn = null;
		String fileIn_city = null;
		String fileIn_country = null;
		String fileIn_brand = null;
		String fileIn_team = null;
		BufferedReader br = null;
		BufferedReader br_city = null;
		BufferedReader br_country = null;
		BufferedReader br_brand = null;
		BufferedReader br_team = null;
		BufferedWriter bw_location = null;
		BufferedWriter bw_brand = null;
		BufferedWriter bw_team = null;
		ArrayList<String> cityList = new ArrayList<String>();
		ArrayList<String> brandList = new ArrayList<String>();
		ArrayList<String> teamList = new ArrayList<String>();
		Map<String, String> mapAttribute = new HashMap<String, String>();
		
		try{
			fileIn = "/Users/user1/Documents/Research_2014/KDD2014/data/tweets.txt";
			fileIn_city = "/Users/user1/Documents/Research_2014/KDD2014/list_city.txt";
			fileIn_country = "/Users/user1/Documents/Research_2014/KDD2014/list_country.txt";
			fileIn_brand = "/Users/user1/Documents/Research_2014/KDD2014/list_brand.txt";
			fileIn_team = "/Users/user1/Documents/Research_2014/KDD2014/list_team.txt";
			br = new BufferedReader(new FileReader(fileIn));
			br_city = new BufferedReader(new FileReader(fileIn_city));
			br_country = new BufferedReader(new FileReader(fileIn_country));
			br_brand = new BufferedReader(new FileReader(fileIn_brand));
			br_team = new BufferedReader(new FileReader(fileIn_team));
			bw_location = new BufferedWriter(new FileWriter("/Users/user1/Documents/Research_2014/KDD2014/data/location.txt"));
			bw_brand = new BufferedWriter(new FileWriter("/Users/user1/Documents/Research_2014/KDD2014/data/brand.txt"));
			bw_team = new BufferedWriter(new FileWriter("/Users/user1/Documents/Research_2014/KDD2014/data/team.txt"));
			String tempString = null;
			while((tempString=br_city.readLine()) != null)
			{
				// City lines under five characters are dropped and cities are stored untrimmed,
				// while country lines join the same list trimmed.
				if(tempString.length() >= 5)
				cityList.add(tempString);
			}
			while((tempString=br_country.readLine()) != null)
			{
				if(tempString.length() >= 1)
				cityList.add(tempString.trim());
			}
			while((tempString=br_brand.readLine()) != null)
			{
				// The entry ING is skipped; brands are later matched case-sensitively, unlike
				// cities and teams.
				if(tempString.length() >= 1 && !tempString.equals("ING"))
				brandList.add(tempString.trim());
			}
			while((tempString=br_team.readLine()) != null)
			{
				if(tempString.length() >= 1)
				teamList.add(tempString.trim());
			}
			String[] words = new String[100];
			int index = 0;
			int counter_total = 0;
			int counter_location = 0;
			int counter_brand = 0;
			int counter_team = 0;
			while((tempString=br.readLine()) != null)
			{
				if(tempString.length() <= 0)
					continue;
				// The next two lines are consumed as user and tweet lines even when the tweet line
				// fails the W check, so they are never tested as record starts.
				if(tempString.substring(0, 1).equals("T"))
				{
					String userLine = br.readLine();
					String tweetLine = br.readLine();
					if(tweetLine != null && tweetLine.startsWith("W"))
					{
						counter_total++;
						boolean flag_birthday = false;
						boolean flag_location = false;
						boolean flag_brand = false;
						boolean flag_team = false;
						
						// Keys are string literals, which Java interns, so a second put with the
						// same key replaces the first value even in this identity map.
						mapAttribute = new IdentityHashMap<String, String>();
						if(tweetLine.toLowerCase().contains("birthday"))
						{
							String tweet = tweetLine;
							// Rewriting RT @ removes the @ from the retweeted handle, so it cannot
							// be chosen as the birthday person.
							if(tweet.contains("RT @"))
								tweet = tweet.replaceAll("RT @", "RT %%");
							// The pattern splits on space, !, ?, tab, period, comma, semicolon,
							// the | character and apostrophe. Example: Happy birthday, @amy! gives
							// Happy, birthday, an empty word and @amy, since trailing empties are
							// dropped.
							words = tweet.split(" |!|\\?|\\t|\\.|,|;|[|]|\'");
							for(index=0;index<words.length;index++)
							{
								// Words holding @ keep their case so handles print as written; all
								// other words are lowercased for matching.
								if(!words[index].contains("@")){
									words[index]=words[index].toLowerCase();
								}
							}
							String person = "/";
							// my birthday marks the author, whose handle is the user line from its
							// 22nd character on; a user line shorter than 21 characters throws
							// here.
							for(index=0;index<words.length-1;index++)
							{
								if(words[index].equals("my")&&words[index+1].equals("birthday"))
									person = "@"+userLine.substring(21, userLine.length());
							}
							if(person.equals("/"))
							{
								// Otherwise happy birthday followed directly by a handle names
								// that handle; a later match overrides an earlier one.
								for(index=0;index<words.length-2;index++)
								{
									if(words[index].equals("happy")&&words[index+1].equals("birthday")&&words[index+2].contains("@"))
										person = words[index+2];
								}
							}
							boolean flag_happy_birthday = false;
							// Last fallback: with happy birthday anywhere, every @ word is joined.
							// In the split example above the third word is empty, so this step
							// yields @amy.
							if(person.equals("/"))
							{
								for(index=0;index<words.length-1;index++)
								{
									if(words[index].equals("happy")&&words[index+1].equals("birthday"))
										flag_happy_birthday = true;
								}
								if(flag_happy_birthday)
								{
									person = "";
									for(index=0;index<words.length;index++)
									{
										if(words[index].contains("@"))
											person += words[index];
									}
								}
							}
							// person stays / when no rule matched, so only tweets where some
							// handle was found get a birthday entry.
							if(person!="" && !person.equals("/"))
								mapAttribute.put("birthday", person);
						}
						Iterator itr = cityList.iterator();
						while(itr.hasNext())
						{
							// Each city is prefixed with a space and matched, case ignored,
							// against the tweet. The last matching entry wins.
							String tempAtt =" "+itr.next().toString();
							if(tweetLine.toUpperCase().contains(tempAtt.toUpperCase()))
							{
								if(flag_location == false)
								{
									flag_location = true;
									mapAttribute.put("location", tempAtt);
								}
								else 
								{
									mapAttribute.put("location", tempAtt);
								}
							}
						}
						// A tagged tweet adds one pair of blank lines to location.txt and one to
						// the counter.
						if(flag_location == true)
						{
							bw_location.write("\n\n");
							bw_location.flush();
							counter_location++;
						}
						itr = brandList.iterator();
						while(itr.hasNext())
						{
							String tempAtt = itr.next().toString();
							// Brands are matched case-sensitively and without a leading space, so
							// an entry also matches inside a longer word.
							if(tweetLine.contains(tempAtt))
							{
								if(flag_brand == false)
								{
									flag_brand = true;
									mapAttribute.put("brand", tempAtt);
								}
								else 
								{
									mapAttribute.put("brand", tempAtt);
								}
							}
						}
						if(flag_brand == true)
						{
							bw_brand.write("\n\n");
							bw_brand.flush();
							counter_brand++;
						}
						itr = teamList.iterator();
						while(itr.hasNext())
						{
							String tempAtt = itr.next().toString();
							// Teams ignore case but have no leading space, so an entry also
							// matches inside a longer word.
							if(tweetLine.toUpperCase().contains(tempAtt.toUpperCase()))
							{
								if(flag_team == false)
								{
									flag_team = true;
									mapAttribute.put("sports_team", tempAtt);
								}
								else 
								{
									mapAttribute.put("sports_team", tempAtt);
								}
							}
						}
						if(flag_team == true)
						{
							bw_team.write("\n\n");
							bw_team.flush();
							counter_team++;
						}
						for (Map.Entry<String, String> entry : mapAttribute.entrySet()) {
							System.out.println(entry.getKey()+"   "+entry.getValue());
						}
						System.out.println();
					}
				}
			}
			// The writers were flushed after each write, so their output is already written when
			// the readers are closed here.
			br.close();
			br_city.close();
			br_country.close();
			br_brand.close();
			br_team.close();
		}catch(IOException e) {
			System.out.println("IOException!!!");
		}

	}

}
