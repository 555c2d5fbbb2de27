/*
 * Finds each row of S1_RFXItemValueTab where any of the five blob columns is SQL NULL and sets
 * just those columns to empty_blob(). A first pass reads the whole table and stores each such
 * row's rootId, rowNumber and per-column null flags in parallel arrays. Only after that result set
 * is closed does a second pass issue one UPDATE per stored row. All the updates run in one
 * transaction that commits at the end or is rolled back if any step throws.
 */
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

public class ReplaceNullBlob {

	public static void main(String[] args) {
		String url = "jdbc:oracle:thin:@192.168.150.121:1521:orcl";
		String user = "upstream_a";
		String password = "password";

		Connection con = null;
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
			// Seven parallel arrays share one index per stored row and start with room for 30000
			// rows.
			int[] rowNumber = new int[30000];
			String[] rootId = new String[30000];
			boolean[] blob0Null = new boolean[30000];
			boolean[] blob1Null = new boolean[30000];
			boolean[] blob2Null = new boolean[30000];
			boolean[] blob3Null = new boolean[30000];
			boolean[] blob4Null = new boolean[30000];

			int count = 0;

			con = DriverManager.getConnection(url, user, password);
			String sql =
					"select rootId,rowNumber,blb0_BlobField,blb1_BlobField,blb2_BlobField,blb3_BlobField,blb4_BlobField from S1_RFXItemValueTab";
			Statement sta = con.createStatement();
			ResultSet rs = sta.executeQuery(sql);
			while (rs.next())
			{
				// getBlob returns null when the column holds SQL NULL, and that is the case each
				// flag below records.
				Blob blob0 = rs.getBlob("blb0_BlobField");
				Blob blob1 = rs.getBlob("blb1_BlobField");
				Blob blob2 = rs.getBlob("blb2_BlobField");
				Blob blob3 = rs.getBlob("blb3_BlobField");
				Blob blob4 = rs.getBlob("blb4_BlobField");
				boolean blob0_is_null;
				if (blob0 == null)
					blob0_is_null = true;
				else
					blob0_is_null = false;
				boolean blob1_is_null;
				if (blob1 == null)
					blob1_is_null = true;
				else
					blob1_is_null = false;
				boolean blob2_is_null;
				if (blob2 == null)
					blob2_is_null = true;
				else
					blob2_is_null = false;
				boolean blob3_is_null;
				if (blob3 == null)
					blob3_is_null = true;
				else
					blob3_is_null = false;
				boolean blob4_is_null;
				if (blob4 == null)
					blob4_is_null = true;
				else
					blob4_is_null = false;				

				// Rows whose five columns all hold a value are skipped.
				if (blob0_is_null || blob1_is_null || blob2_is_null
						|| blob3_is_null || blob4_is_null)
				{
					// When full, all seven arrays double together, so one index still names one
					// row; storing row 30001 grows them from 30000 to 60000.
					if (count == rowNumber.length)
					{
						rowNumber = Arrays.copyOf(rowNumber, count * 2);
						rootId = Arrays.copyOf(rootId, count * 2);
						blob0Null = Arrays.copyOf(blob0Null, count * 2);
						blob1Null = Arrays.copyOf(blob1Null, count * 2);
						blob2Null = Arrays.copyOf(blob2Null, count * 2);
						blob3Null = Arrays.copyOf(blob3Null, count * 2);
						blob4Null = Arrays.copyOf(blob4Null, count * 2);
					}
					rowNumber[count] = rs.getInt("rowNumber");
					rootId[count] = rs.getString("rootId");
					blob0Null[count] = blob0_is_null;
					blob1Null[count] = blob1_is_null;
					blob2Null[count] = blob2_is_null;
					blob3Null[count] = blob3_is_null;
					blob4Null[count] = blob4_is_null;
					count++;
				}
			}
			rs.close();
			sta.close();

			// From here on, the updates form a single transaction.
			con.setAutoCommit(false);

			for (int i = 0; i < count; i++)
			{
				String head = "update S1_RFXItemValueTab set ";
				if (blob0Null[i])
					head = head + "blb0_BlobField = empty_blob(), ";
				if (blob1Null[i])
					head = head + "blb1_BlobField = empty_blob(), ";
				if (blob2Null[i])
					head = head + "blb2_BlobField = empty_blob(), ";
				if (blob3Null[i])
					head = head + "blb3_BlobField = empty_blob(), ";
				if (blob4Null[i])
					head = head + "blb4_BlobField = empty_blob(), ";

				// Cuts the trailing comma and space. A stored row has at least one flag set, so at
				// least one assignment remains; for example, blb1 and blb3 null gives "set
				// blb1_BlobField = empty_blob(), blb3_BlobField = empty_blob()".
				head = head.substring(0, head.length() - 2);
				head = head + " where rootId=? and rowNumber=?";

				PreparedStatement update = con.prepareStatement(head);
				update.setString(1, rootId[i]);
				update.setInt(2, rowNumber[i]);
				int cnt = update.executeUpdate();
				update.close();
				// Any count other than one row throws, which sends control to the rollback below.
				if (cnt != 1)
					throw new SQLException("\ufffd\ufffd\ufffd\u00b5\ufffd\ufffd\ufffd\ufffd\ufffd\u0523\ufffd" + cnt);
			}

			con.commit();

			con.close();

			System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + count + "\ufffd\ufffd");

		} catch (Exception e) {
			e.printStackTrace(System.out);
			// Rollback runs only once auto-commit has been turned off, that is, after the update
			// phase has begun.
			if (con != null)
				try {
					if (!con.getAutoCommit())
						con.rollback();
					con.close();
				} catch (SQLException e1) {
					e1.printStackTrace(System.out);
				}
		}
	}

}
