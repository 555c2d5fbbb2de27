/*
 * Inserts non-ASCII text into a one-column table twice. The first insert embeds the text as a
 * literal in a plain statement, and the second binds it as a prepared-statement parameter, so both
 * ways of sending character data reach the driver.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class HanziTest {

	public HanziTest() {
	}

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




	    Statement stmt = conn.createStatement();
	    // Here the text travels inside the SQL string itself.
	    String sql = "insert into hanzi values('\ufffd\ufffd\ufffd\ufffd')";
	    stmt.execute(sql);
	    	  


	    sql = "insert into hanzi values(?)";
	    PreparedStatement pstmt = conn.prepareStatement(sql);
	    // Here the same kind of text is sent as a bound value, separate from the SQL text.
	    pstmt.setString(1, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
	    pstmt.execute();









	    stmt.close();
	    conn.close();
	}
}
