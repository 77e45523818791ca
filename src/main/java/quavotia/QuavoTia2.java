/*
 * Runs training and inference jobs through a quavotia Console bound to a local PostgreSQL
 * database. Each method builds its own Console from a JDBC url, credentials, a database type code
 * of 2, a source table name and the column names for user id, attribute name, attribute id or
 * group and attribute value, then closes that Console's database connection when it is done. The
 * train methods pass a population table, a Schema and the attribute names to learn, with engines 0
 * and 1; the infer methods pass engines 0 to 2. main runs only the two train jobs and prints the
 * elapsed milliseconds.
 */
package quavotia;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import quavotia.engine.Console;
import quavotia.engine.exception.AprioriException;
import quavotia.engine.util.db.Schema;

public class QuavoTia2 {

	public void trainGplusTest() throws SQLException, AprioriException, IOException, InterruptedException, ClassNotFoundException{
		String machine = "jdbc:postgresql://127.0.0.1:5432/quavotia_result";
		String userid = "dbuser";
		String passwd = "<password>";
		int dbType = 2;
		// The last four arguments name the id column and the attribute name, id and value columns
		// of the googleplus table, in that order.
		Console console = new Console(machine, userid, passwd, dbType, "googleplus", "googleplus_id", "attribute_name", "attribute_id", "attribute_value");
		ArrayList<String> attributes = new ArrayList<String>();
		attributes.add("relationship_status");
		attributes.add("first_name");
		attributes.add("gender");
		attributes.add("occupation");
		attributes.add("company");
		
		attributes.add("birthday_year");
		attributes.add("graduation_year");
		attributes.add("high_school");
		attributes.add("college");
		attributes.add("state");
		attributes.add("city");
		
		// Engine numbers are passed as plain ints; which engine each number selects is decided
		// inside Console.train.
		int[] engines = new int[2];
		engines[0] = 0;
		engines[1] = 1;
		console.train("population_googleplus", Schema.getGplus(), attributes, engines);
		// The connection is closed only after train returns normally, so an exception from train
		// leaves it open for the rest of the run.
		console.getDatabase().closeConnection();
	}
	
	public void trainLinkedInTest() throws SQLException, AprioriException, IOException, InterruptedException, ClassNotFoundException{
		String machine = "jdbc:postgresql://127.0.0.1:5432/quavotia_result";
		String userid = "dbuser";
		String passwd = "<password>";
		int dbType = 2;
		Console console = new Console(machine, userid, passwd, dbType, "linkedin", "linkedin_id", "attribute_name", "attribute_id", "attribute_value");
		ArrayList<String> attributes = new ArrayList<String>();
		attributes.add("industry");
		attributes.add("skill");
		attributes.add("occupation");
		attributes.add("company");
		
		attributes.add("country");
		
		attributes.add("language");
		attributes.add("high_school");
		attributes.add("college");
		attributes.add("city");
		attributes.add("state");
		int[] engines = new int[2];
		engines[0] = 0;
		engines[1] = 1;
		console.train("population_linkedin", Schema.getLinkedin(), attributes, engines);
		console.getDatabase().closeConnection();
	}
	
	
	public void LinkedInInferTest() throws AprioriException, SQLException, IOException, InterruptedException, ClassNotFoundException{
		String machine = "jdbc:postgresql://127.0.0.1:5432/quavotia_result";
		String userid = "dbuser";
		String passwd = "<password>";
		int dbType = 2;
		// Inference reads user_id and attribute_group columns where the train methods read
		// linkedin_id and attribute_id.
		Console console = new Console(machine, userid, passwd, dbType, "linkedin", "user_id", "attribute_name", "attribute_group", "attribute_value");
		ArrayList<String> relyingAttributes = new ArrayList<String>();
		relyingAttributes.add("industry");
		int[] engines = new int[3];
		engines[0] = 0;
		engines[1] = 1;
		engines[2] = 2;
		
		// The arguments are the LinkedIn schema, null where the attribute list could go, engines 0
		// to 2, the string core twice and 19; Console decides what these select.
		console.infer(Schema.getLinkedin(), null, engines, "core", "core", 19);
		console.getDatabase().closeConnection();
		System.out.println();
	}
	
	public void GplusInferTest() throws AprioriException, SQLException, IOException, InterruptedException, ClassNotFoundException{
		String machine = "jdbc:postgresql://127.0.0.1:5432/quavotia_result";
		String userid = "dbuser";
		String passwd = "<password>";
		int dbType = 2;
		Console console = new Console(machine, userid, passwd, dbType, "googleplus", "user_id", "attribute_name", "attribute_group", "attribute_value");
		ArrayList<String> relyingAttributes = new ArrayList<String>();
		relyingAttributes.add("industry");
		int[] engines = new int[3];
		engines[0] = 0;
		engines[1] = 1;
		engines[2] = 2;
		
		console.infer(Schema.getGplus(), null, engines, "core", "core", 19);
		console.getDatabase().closeConnection();
		System.out.println();
	}

	/**
	 * The two train jobs run one after the other, each with its own connection; if the LinkedIn
	 * job throws, the exception leaves main and the Google+ job never starts.
	 */
	public static void main(String[] args) throws SQLException, AprioriException, IOException, ClassNotFoundException, InterruptedException {
		long start = System.currentTimeMillis();
		QuavoTia2 test = new QuavoTia2();
		test.trainLinkedInTest();
		test.trainGplusTest();
		long end = System.currentTimeMillis();
		System.out.println("elapsed time "+ (end - start));
	}

}
