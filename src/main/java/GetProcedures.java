/*
 * Prints procedure metadata from the SYSTEM schema for names beginning with BIGINT. Output is the
 * metadata column count, a header of column names, then each matching row as space-separated
 * strings.
 */
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class GetProcedures {

	public static void main(String[] args) throws SQLException {
		String url = "jdbc:nds://127.0.0.1:18600/v_Oracle10?appname=App_Oracle10";
	    String driver = "sgcc.nds.jdbc.driver.NdsDriver";
	    String user = "dbuser";
	    String password = "password";

	    try
	    {
			Class.forName( driver );
		}
	    catch (ClassNotFoundException e1)
	    {
			e1.printStackTrace();
		}

	    Connection conn = DriverManager.getConnection(url, user, password);



	    DatabaseMetaData dbmd = conn.getMetaData();
	    // A null catalog leaves catalogs unfiltered, and in BIGINT% the % matches any trailing
	    // characters.
	    ResultSet rs = dbmd.getProcedures(null, "SYSTEM", "BIGINT%");
	    ResultSetMetaData rsm = rs.getMetaData();
	    int count = rsm.getColumnCount();
		System.out.println(count);

	    for(int i = 0; i < count; i++)
	    	System.out.print(rsm.getColumnName(i + 1) + " ");
	    while(rs.next()) {
	    	System.out.println();
	    	// Values are read by 1-based index, and a SQL NULL prints as the text null through
	    	// string concatenation.
	    	for(int i = 0; i < count; i++)
	    		System.out.print(rs.getString(i + 1) + " ");
	    }
	}

}
