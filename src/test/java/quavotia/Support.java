/*
 * Opens a new PostgreSQL connection on the local host for each statement or query, as the given
 * user with an empty password. Also captures what a job prints to standard output.
 */
package quavotia;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Test helpers: SQL on the local PostgreSQL, and a program's standard output.
 */
public class Support {
	public interface Job {
		void run() throws Exception;
	}

	// One statement, its values as parameters.
	public static void execute(String database, String user, String sql, Object... values) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + database, user, "")) {
			PreparedStatement statement = c.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				// setObject leaves the SQL type of each value to the driver.
				statement.setObject(i + 1, values[i]);
			}
			statement.execute();
		}
	}

	// Each row of the query, its columns joined by "|".
	public static ArrayList<String> rows(String database, String user, String query) throws Exception {
		ArrayList<String> rows = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + database, user, "")) {
			Statement statement = c.createStatement();
			ResultSet rs = statement.executeQuery(query);
			while (rs.next()) {
				String row = rs.getString(1);
				// Other columns are appended after |; a NULL column shows as null.
				for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
					row += "|" + rs.getString(i);
				}
				rows.add(row);
			}
		}
		return rows;
	}

	public static String output(Job job) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer before it is read.
		System.setOut(new PrintStream(bytes, true));
		try {
			job.run();
		} finally {
			// Restored in finally, so a failing job still leaves System.out as it was.
			System.setOut(out);
		}
		return bytes.toString();
	}
}
