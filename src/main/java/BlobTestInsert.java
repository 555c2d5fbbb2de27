/*
 * Inserts a name and an image file's bytes into a two-column table through a prepared statement,
 * then runs a select over that table. The connection and the plain statement are closed by
 * try-with-resources, while the result set and prepared statement are closed by hand before the
 * block ends.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class BlobTestInsert {
	

	public static void main(String[] args) throws SQLException, IOException, ClassNotFoundException {
		String url = "jdbc:nds://127.0.0.1:18600/v_Oracle10?appname=App_Oracle10";
		String driver = "sgcc.nds.jdbc.driver.NdsDriver";
		String user = "dbuser";
		String password = "password";

		// A missing driver class is only printed, so the run still goes on to request a
		// connection.
		try {
			Class.forName(driver);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}

		try (Connection conn = DriverManager.getConnection(url, user, password);
				Statement stmt = conn.createStatement()) {

			String sql = "insert into blobtest_ww values(?, ?)";


	        PreparedStatement pstmt = conn.prepareStatement(sql);
			File file = new File("oci2.png");
			try (FileInputStream fis = new FileInputStream(file)) {


		        pstmt.setString(1, "oci2.png");

				// The file length is cast to int for this overload, so the value passed stays
				// correct only for files under 2 GB.
				pstmt.setBinaryStream(2, fis, (int)file.length());

				pstmt.execute();
			}
		
	        sql = "select * from blobtest_ww";
	        ResultSet rs = stmt.executeQuery(sql);
	        // Rows are stepped through but no value is read.
	        while(rs.next()) {
	        }

			rs.close();
			pstmt.close();
		}
	}

}
