/*
 * Inserts one row of two integers, 100 and 999, into a two-column table. Each value is bound
 * through a prepared statement by its 1-based parameter index.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class IntTwoTest {
	
	public IntTwoTest() {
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
	    
	    // Auto-commit stays at its JDBC default of on, so the insert commits when it executes.
	    Connection conn = DriverManager.getConnection(url, user, password);

	    
	    String sql = "insert into inttwotest values(?,?)";
	    
	    PreparedStatement pstmt = conn.prepareStatement(sql);
	    pstmt.setInt(1, 100);
	    pstmt.setInt(2, 999);
	    
	    pstmt.execute();
	    
	}
}
