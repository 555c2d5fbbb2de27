/*
 * Writes text into a CLOB column inside one manual transaction. It inserts a row with an empty
 * CLOB, selects that CLOB while locking the row, sets its text, writes it back with an update, and
 * commits. Any exception is printed to standard output, and the finally block closes the last
 * prepared statement and the connection.
 */
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;



public class InsertClob
{
    public InsertClob()
    {
    }

    public static void main(String[] args)
    {
        boolean tran = false;
        Connection connection = null;
        PreparedStatement pstmt = null;
        try
        {
    Class.forName( "sgcc.nds.jdbc.driver.NdsDriver" );
              String url = "jdbc:nds://192.168.150.69:18600, 192.168.150.102:18600/v_ebizappo_bidpro?appname=app_ebizappo_bidpro";
              String user = "bidpro";
              String password = "password";

              connection = DriverManager.getConnection( url, user, password );
              // With auto-commit off, the insert, the locked select and the update form one
              // transaction that only the final commit makes permanent.
              connection.setAutoCommit(false);

        String sql =
            "insert into LB_T_DETAIL_PRICE_ENCRYPT (DETAIL_ENCRYPT_ID, " +
            "CONTENT) values ( ?,EMPTY_CLOB())";

            pstmt = connection.prepareStatement(sql);

            // The id is bound as an int here but as the string "100" in the later queries, which
            // leaves the conversion to the database.
            pstmt.setInt( 1 , 100);

        pstmt.execute();
        pstmt.close();
        sql = "select CONTENT "
            +
            "from LB_T_DETAIL_PRICE_ENCRYPT where DETAIL_ENCRYPT_ID = ? for update";

        pstmt = connection.prepareStatement(sql);
            pstmt.setString( 1, "100" );
        ResultSet rs = pstmt.executeQuery();
        Clob content = null;
        if (rs.next()) {
          content = rs.getClob(1);
        }

        // Clob positions are 1-based, so the text is written from the first character.
        content.setString(1, "sampletextsampletext");
        rs.close();
        pstmt.close();
            sql =
      "update LB_T_DETAIL_PRICE_ENCRYPT set CONTENT = ? where DETAIL_ENCRYPT_ID = ?";
        pstmt = connection.prepareStatement(sql);


            // The modified Clob object is bound back into the same row by id.
            pstmt.setClob( 1, content );
            pstmt.setString( 2, "100" );
          pstmt.executeUpdate();
            connection.commit();

        }
        catch (Exception e) {
          e.printStackTrace(System.out);
        }
        finally {
          try {
            // Each null check covers a failure that happened before that object was created.
            if (pstmt != null)
              pstmt.close();
            if (connection != null)
              connection.close();
          }
          catch (Exception e) {
            e.printStackTrace(System.out);
          }
        }
    }
}
