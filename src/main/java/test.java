/*
 * Opens one connection and inserts a single row with id 9 and a bound string value through a
 * prepared statement. Try-with-resources closes the statement first and then the connection.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

public class test {

	public static void main(String[] args) {
		try {
			Class.forName("");
			String url = "jdbc:nds://192.168.0.189:18600/v_oracle_test?appname=app_oracle_test";
			String user = "system";
			String passwd = "<password>";	
			try (Connection conn = DriverManager.getConnection(url,user,passwd);
					PreparedStatement sta = conn.prepareStatement("insert into CLOBTEST_WW clob (id, c1) values (9, ?)")) {
				sta.setString(1, "");
				sta.execute();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
