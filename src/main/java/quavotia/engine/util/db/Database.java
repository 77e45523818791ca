package quavotia.engine.util.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.JDBCType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * A JDBC connection to one database. dbType 2 is PostgreSQL, whose driver is on the class path.
 */
public class Database {
	private String m_url;
	private String m_user;
	private String m_password;
	private int m_dbType;
	private Connection m_connection;
	private String m_activeRelation;

	public Database(String url, String user, String password, int dbType){
		m_url = url;
		m_user = user;
		m_password = password;
		m_dbType = dbType;
	}

	public void connect() throws SQLException{
		m_connection = DriverManager.getConnection(m_url, m_user, m_password);
	}

	public void closeConnection() throws SQLException{
		m_connection.close();
	}

	/**
	 * Creates the table with the schema's columns. When replace is true an existing table is
	 * dropped first.
	 */
	public void createTable(String name, Schema schema, boolean replace) throws SQLException{
		String sql = "CREATE TABLE " + name + " (";
		for(int i = 0; i < schema.size(); i++){
			if(i > 0)
				sql += ", ";
			sql += schema.getName(i) + " " + JDBCType.valueOf(schema.getType(i)).getName();
		}
		Statement statement = m_connection.createStatement();
		if(replace){
			statement.executeUpdate("DROP TABLE IF EXISTS " + name);
		}
		statement.executeUpdate(sql + ")");
		statement.close();
	}

	/**
	 * Inserts one row, its values in the table's column order.
	 */
	public void insert(String table, ArrayList<String> values) throws SQLException{
		String sql = "INSERT INTO " + table + " VALUES (";
		for(int i = 0; i < values.size(); i++){
			sql += (i > 0 ? ", ?" : "?");
		}
		PreparedStatement statement = m_connection.prepareStatement(sql + ")");
		for(int i = 0; i < values.size(); i++){
			statement.setString(i + 1, values.get(i));
		}
		statement.executeUpdate();
		statement.close();
	}

	public void setActiveRelation(String name){
		m_activeRelation = name;
	}

	/**
	 * Every row of the active relation, the schema's columns in its order.
	 */
	public ArrayList<ArrayList> select(Schema schema) throws SQLException{
		String sql = "SELECT ";
		for(int i = 0; i < schema.size(); i++){
			sql += (i > 0 ? ", " : "") + schema.getName(i);
		}
		Statement statement = m_connection.createStatement();
		ResultSet rs = statement.executeQuery(sql + " FROM " + m_activeRelation);
		ArrayList<ArrayList> results = new ArrayList<ArrayList>();
		while(rs.next()){
			ArrayList<Object> row = new ArrayList<Object>();
			for(int i = 1; i <= schema.size(); i++){
				row.add(rs.getObject(i));
			}
			results.add(row);
		}
		statement.close();
		return results;
	}
}
