/*
 * Opens a connection, runs a trivial query, then closes it, a hundred times in sequence, printing
 * each pass number.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class TestSessClose {

	public static void main(String[] args) throws SQLException {
		String url = "jdbc:nds://127.0.0.1:18600/v_Oracle10?appname=App_Oracle10";
		String driver = "sgcc.nds.jdbc.driver.NdsDriver";
		String user = "testuser";
		String password = "password";
		try {
			// A missing driver class only prints a stack trace, so getConnection then throws
			// SQLException unless a registered driver accepts the URL.
			Class.forName(driver);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}

		for (int i = 0; i < 100; i++)
		{
			Connection conn = DriverManager.getConnection(url, user, password);
			
			Statement stmt = conn.createStatement();
			stmt.execute("select 1 from dual");
			System.out.println(i);
			// The statement is closed before its connection on each pass.
			stmt.close();
			
			conn.close();
		}
		System.out.println();
	}

}
