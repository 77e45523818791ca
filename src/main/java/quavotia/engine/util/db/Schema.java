package quavotia.engine.util.db;

import java.sql.Types;
import java.util.ArrayList;

/**
 * An ordered list of columns, each a name and a java.sql.Types code.
 */
public class Schema {
	private ArrayList<String> m_names = new ArrayList<String>();
	private ArrayList<Integer> m_types = new ArrayList<Integer>();

	public void addColumn(String name, int type){
		m_names.add(name);
		m_types.add(type);
	}

	public void clear(){
		m_names.clear();
		m_types.clear();
	}

	public int size(){
		return m_names.size();
	}

	public String getName(int i){
		return m_names.get(i);
	}

	public int getType(int i){
		return m_types.get(i);
	}

	/**
	 * The attributes of a LinkedIn profile.
	 */
	public static Schema getLinkedin(){
		return varchars("industry", "skill", "occupation", "company", "country", "language", "high_school", "college", "city", "state");
	}

	/**
	 * The attributes of a Google+ profile.
	 */
	public static Schema getGplus(){
		return varchars("relationship_status", "first_name", "gender", "occupation", "company", "birthday_year", "graduation_year", "high_school", "college", "state", "city");
	}

	/**
	 * A schema of VARCHAR columns with these names.
	 */
	public static Schema varchars(String... names){
		Schema schema = new Schema();
		for(int i = 0; i < names.length; i++){
			schema.addColumn(names[i], Types.VARCHAR);
		}
		return schema;
	}
}
