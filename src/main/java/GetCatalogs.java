/*
 * Connects to the database and prints one catalog name per line. Each name is read from the first
 * column of the rows returned by DatabaseMetaData.getCatalogs.
 */
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetCatalogs {

	public static void main(String[] args) throws SQLException {
		String url = "jdbc:nds://127.0.0.1:18600/v_Oracle10?appname=App_Oracle10";
	    String driver = "sgcc.nds.jdbc.driver.NdsDriver";
	    String user = "dbuser";
	    String password = "password";

	    try
	    {
			// A missing driver class is printed rather than thrown, so the run still tries to get
			// a connection.
			Class.forName( driver );
		}
	    catch (ClassNotFoundException e1)
	    {
			e1.printStackTrace();
		}

	    Connection conn = DriverManager.getConnection(url, user, password);




	    DatabaseMetaData dbmd = conn.getMetaData();
	    ResultSet rs = dbmd.getCatalogs();
	    while(rs.next()) {
	      	System.out.println(rs.getString(1));
	  	}
	    // The result set is closed before the connection that produced it.
	    rs.close();
	    conn.close();

	}
}
