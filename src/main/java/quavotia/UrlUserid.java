/*
 * Copies every row of the url table into a freshly created url_userid table, adding for each of
 * five profile urls the user id cut out of it. Both the read and the write depend on column order:
 * the seven selected columns are read by index 0 to 6 and written back in that order, followed by
 * the five derived ids in the order of the url_userid schema. The about.me, Facebook and Twitter
 * ids are the last path segment; the LinkedIn and Google+ ids come from the path after the host.
 */
package quavotia;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import quavotia.engine.exception.AprioriException;
import quavotia.engine.util.db.Database;
import quavotia.engine.util.db.Schema;

public class UrlUserid {
	public void update() throws AprioriException, SQLException, IOException, InterruptedException, ClassNotFoundException{
		String machine = "jdbc:postgresql://127.0.0.1:5432/postgres";
		String userid = "postgres";
		String passwd = "<password>";
		int dbType = 2;
		Database m_database = new Database(machine, userid, passwd, dbType);
		m_database.connect();
		Schema schema = new Schema();
		schema.addColumn("id", Types.VARCHAR);
		schema.addColumn("name", Types.VARCHAR);
		schema.addColumn("aboutme", Types.VARCHAR);
		schema.addColumn("facebook", Types.VARCHAR);
		schema.addColumn("twitter", Types.VARCHAR);
		schema.addColumn("googleplus", Types.VARCHAR);
		schema.addColumn("linkedin", Types.VARCHAR);
		schema.addColumn("aboutme_id", Types.VARCHAR);
		schema.addColumn("facebook_id", Types.VARCHAR);
		schema.addColumn("twitter_id", Types.VARCHAR);
		schema.addColumn("googleplus_id", Types.VARCHAR);
		schema.addColumn("linkedin_id", Types.VARCHAR);
		m_database.createTable("url_userid", schema, true);
		
		// The same Schema is cleared and refilled with the columns to read, and url is made the
		// active relation so that select reads that table.
		schema.clear();
		m_database.setActiveRelation("url");
		schema.addColumn("id", Types.VARCHAR);
		schema.addColumn("name", Types.VARCHAR);
		schema.addColumn("aboutme", Types.VARCHAR);
		schema.addColumn("facebook", Types.VARCHAR);
		schema.addColumn("twitter", Types.VARCHAR);
		schema.addColumn("googleplus", Types.VARCHAR);
		schema.addColumn("linkedin", Types.VARCHAR);
		ArrayList<ArrayList> results = m_database.select(schema);
		for(int i = 0; i < results.size(); i++){
			ArrayList row = results.get(i);
			// Each column is cast to String, and every url must be non-null because the helpers
			// below call split on it.
			String id = (String)row.get(0);
			String name = (String)row.get(1);
			String aboutme= (String)row.get(2);
			String facebook= (String)row.get(3);
			String twitter= (String)row.get(4);
			String googleplus= (String)row.get(5);
			String linkedin= (String)row.get(6);
			ArrayList<String> values = new ArrayList<String>();
			values.add(id);
			values.add(name);
			values.add(aboutme);
			values.add(facebook);
			values.add(twitter);
			values.add(googleplus);
			values.add(linkedin);
			values.add(this.aboutme(aboutme));
			values.add(this.facebook(facebook));
			values.add(this.twitter(twitter));
			values.add(this.googleplus(googleplus));
			values.add(this.linkedin(linkedin));
			m_database.insert("url_userid", values);
		}
		m_database.closeConnection();
	}
	private String aboutme(String url){
		// Splitting drops trailing empty strings, so host/path/name and host/path/name/ both give
		// name.
		String[] tokens = url.split("/");
		return tokens[tokens.length-1];
	}
	private String facebook(String url){
		String[] tokens = url.split("/");
		return tokens[tokens.length-1];
	}
	private String twitter(String url){
		String[] tokens = url.split("/");
		return tokens[tokens.length-1];
	}
	
	private String linkedin(String url){
		// Example: a path of /in/jdoe after the host gives jdoe, and /pub/jdoe/1/2/3 gives
		// jdoe/1/2/3, dropping the pub or in segment; other first segments are printed.
		String[] tokens1 = url.split("linkedin\\.com");
		// A url without the host, or with nothing after it, gives "".
		if(tokens1.length < 2){
			return "";
		}
		String[] sub = tokens1[1].split("/");
		if(sub.length < 2){
			return "";
		}
		String result = "";
		if(!sub[1].equals("pub") && !sub[1].equals("in")){
			System.out.println(sub[1]);
		}
		for(int i = 2; i < sub.length-1; i++)
			result = result+sub[i]+"/";
		result += sub[sub.length-1];
		return result;
	}
	private String googleplus(String url){
		String[] tokens1 = url.split("plus\\.google\\.com");
		if(tokens1.length < 2){
			return "";
		}
		String[] sub = tokens1[1].split("/");
		// Only a single segment after the host is accepted: /12345 gives 12345, while /12345/posts
		// gives an empty string.
		if(sub.length != 2){
			return "";
		}
		return sub[1];
	}

	public static void main(String[] args) throws SQLException, AprioriException, IOException, ClassNotFoundException, InterruptedException {
		long start = System.currentTimeMillis();
		UrlUserid test = new UrlUserid();
		test.update();
		long end = System.currentTimeMillis();
		System.out.println("elapsed time "+ (end - start));
	}

}
