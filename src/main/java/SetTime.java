/*
 * Inserts one row, the integer 111 and a fixed timestamp, into datetest_ww over a connection that
 * try-with-resources closes. A missing driver class is only printed, and getConnection is still
 * attempted.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class SetTime {

	public static void main(String[] args) throws SQLException {
		String url = "jdbc:nds://127.0.0.1:18600/v_Oracle10?appname=App_Oracle10";
		String driver = "sgcc.nds.jdbc.driver.NdsDriver";
		String user = "testuser";
		String password = "password";
		try {
			Class.forName(driver);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}

		try (Connection conn = DriverManager.getConnection(url, user, password)) {
			// With no column list, the two values fill the table's first two columns in their
			// declared order.
			String sql = "insert into datetest_ww values(?, ?)";
			PreparedStatement pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1,111);
			Timestamp tt = Timestamp.valueOf("1999-09-09 12:12:12");
			pstmt.setTimestamp(2, tt);
			pstmt.execute();
			pstmt.close();
		}
	}

}
