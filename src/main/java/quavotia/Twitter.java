/*
 * Command-line loader that looks up Twitter screen names for each person name in a file and stores
 * name and handle rows in a PostgreSQL table named after that file. It acts only with exactly six
 * arguments, read as three flag and value pairs: -U user, -p password and -d a file name under the
 * Twitter folder of the working directory. All lookups share one twitterName object, whose query
 * count is checked before each name: at 165 or more it is reset to 0 and the program sleeps 20
 * minutes.
 */
package quavotia;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import quavotia.engine.exception.AprioriException;
import quavotia.engine.util.db.Database;
import quavotia.engine.util.db.Schema;

public class Twitter {

	public static void main(String[] args) throws SQLException, AprioriException, IOException, ClassNotFoundException, InterruptedException {
		long start = System.currentTimeMillis();
		String machine = "jdbc:postgresql://127.0.0.1:5432/postgres";
		String userid = "postgres";
		String passwd = "<password>";
		String fileNames = "";
		// Any other argument count does nothing and prints nothing.
		if(args.length == 6){
			for(int i = 0; i < args.length; i = i+2){
				if(args[i].equals("-U")){
					userid = args[i+1];
				}
				if(args[i].equals("-p")){
					passwd = args[i+1];
				}
				if(args[i].equals("-d")){
					fileNames = args[i+1];
				}
			}
			String[] nameTokens = fileNames.split("\\.");
			// The table suffix is the third underscore-separated part of the name before its first
			// dot: gt_names_1.txt gives 1. A name with fewer than two underscores throws.
			String token = nameTokens[0].split("_")[2];
			int dbType = 2;
			Database m_database = new Database(machine, userid, passwd, dbType);

			m_database.connect();
			Schema schema = new Schema();
			schema.addColumn("person_name", Types.VARCHAR);
			schema.addColumn("twitter_screen_name", Types.VARCHAR);
			m_database.createTable("twitter_screen_names_" + token, schema, true);
			
			String wd = System.getProperty("user.dir");
			BufferedReader in = new BufferedReader(new FileReader(wd + "/Twitter/" + fileNames));
			String line = "";
			int count = 0;
			long uId = 2338788337L;
			twitterName t = new twitterName(line, uId);
			while((line=in.readLine())!= null){
				// Blank lines are skipped before count++, so they neither count as names nor
				// trigger the sleep check.
				if(line.matches("[\\s]*")){
					continue;
				}
				System.out.println("Processing name: "+count);
				System.out.println("Making request: "+t.getQuery());
				if(t.getQuery() >= 165){
					t.setQuery(0);
					System.out.println("Sleep: "+count);
					Thread.currentThread().sleep(1200000);
					System.out.println("Wake up: "+count);
				}
				line = line.trim();
				count++;
				t.setName(line);
				ArrayList<String> names = t.outputHandles();
				for(int i = 0; i<names.size(); i++){
					String name = names.get(i);
					if(name.matches("[\\s]*"))
						continue;
					ArrayList<String> values = new ArrayList<String>();
					values.add(line);
					values.add(name);
					m_database.insert("twitter_screen_names_" + token, values);
				}
			}
			in.close();
			m_database.closeConnection();
			System.out.println("finish");
			long end = System.currentTimeMillis();
			System.out.println("elapsed time "+ (end - start));
		}
	}

}
