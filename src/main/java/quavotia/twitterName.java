package quavotia;

import java.io.IOException;
import java.util.ArrayList;

import twitter4j.ResponseList;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationContext;

/**
 * Looks a person's name up on Twitter and gives the screen names found. The client takes its keys
 * from twitter4j.properties; the access token belongs to the account userId.
 */
public class twitterName {
	private String m_name;
	private int m_query = 0;
	private twitter4j.Twitter m_twitter;

	public twitterName(String name, long userId){
		m_name = name;
		Configuration conf = ConfigurationContext.getInstance();
		m_twitter = new TwitterFactory().getInstance(new AccessToken(conf.getOAuthAccessToken(), conf.getOAuthAccessTokenSecret(), userId));
	}

	public void setName(String name){
		m_name = name;
	}

	public int getQuery(){
		return m_query;
	}

	public void setQuery(int query){
		m_query = query;
	}

	/**
	 * One users/search request for the name: prints each screen name found, one a line, and
	 * returns them.
	 */
	public ArrayList<String> outputHandles() throws IOException{
		ArrayList<String> handles = new ArrayList<String>();
		m_query++;
		try{
			ResponseList<User> users = m_twitter.searchUsers(m_name, 1);
			for(int i = 0; i < users.size(); i++){
				String handle = users.get(i).getScreenName();
				System.out.println(handle);
				handles.add(handle);
			}
		}catch(TwitterException e){
			throw new IOException(e);
		}
		return handles;
	}
}
