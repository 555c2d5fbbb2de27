/*
 * Runs one fixed select and prints each row as its columns' string values separated by " | ", one
 * row per line. The column count comes from the result metadata, so the loop follows whatever
 * columns the query returns.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

public class testdatatype {
	public testdatatype(){
		// main never constructs this class, so this print does not run there.
		System.out.println(11);
	}
	public static void main(String[] args) {
		try {
			Class.forName("");
			try (Connection con = DriverManager.getConnection("", "dbuser", "<password>");
					Statement st = con.createStatement();
					ResultSet rs = st.executeQuery("SELECT FGUID, MemberID, FYear, FMonth, FPersonName, FTime, FFilename,FExt,   FType FROM TDOC_APPLY where MemberID='JYC' and FYear=2010 and FMonth=6 and FType='1'")) {
				ResultSetMetaData rsmd = rs.getMetaData();
				int count = rsmd.getColumnCount();
				int i = 0;
				while (rs.next()) {
					for (i = 0; i < count; i++) {
						// JDBC column indexes start at 1, hence i + 1. A SQL NULL prints as "null"
						// through string concatenation.
						System.out.print(rs.getString(i + 1) + " | ");
					}
					System.out.println();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
