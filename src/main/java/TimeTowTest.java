/*
 * Inserts one row of two fixed timestamps into timetwotest, then reads back every row of that
 * table and prints its first two columns as text. Both steps use one connection, which
 * try-with-resources closes.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class TimeTowTest {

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
			// With no column list, ts1 and ts2 fill the table's first two columns in their
			// declared order.
			String sql = "insert into timetwotest values(?,?)";
			PreparedStatement pstmt = conn.prepareStatement(sql);
			Timestamp ts1 = Timestamp.valueOf("1999-09-09 12:12:12");
			Timestamp ts2 = Timestamp.valueOf("2010-10-10 5:5:5");
			pstmt.setTimestamp(1, ts1);
			pstmt.setTimestamp(2, ts2);
			pstmt.execute();
			pstmt.close();
		
			// The SELECT has no filter, so it prints every row already in the table as well as the
			// one just inserted.
			sql = "select * from timetwotest";
			pstmt = conn.prepareStatement(sql);
			ResultSet rs = pstmt.executeQuery();
			while(rs.next())
				System.out.println(rs.getString(1) + " " + rs.getString(2));
			rs.close();
			pstmt.close();
		}
	}

}
