/*
 * Inserts one row into tstnchar through the NDS driver, binding the text as default-charset bytes
 * with setBytes. It then reads every row back with getString and prints it. Unlike the byte-level
 * tests, the readback relies on the driver converting the stored column to text.
 */
package sgcc.nds.jdbc.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TstNchar {
    public TstNchar() {
    }

    public static void main( String[] args )
    {
        try
        {
            Class.forName( "sgcc.nds.jdbc.driver.NdsDriver" );
            Connection con = DriverManager.getConnection(
                "jdbc:nds://127.0.0.1:18601/v_Oracle10?appname=App_Oracle10",
                "dbuser", "<password>" );
            PreparedStatement pstmt = con.prepareStatement(
                "insert into tstnchar values(?)" );
            String sql = "1234567890\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u07f0\u02fe\ufffd\ufffd\ufffd";
            System.out.println( "pstmt" );
            // The bound byte count depends on the default charset and can exceed the character
            // count when non-ASCII characters take several bytes each.
            pstmt.setBytes( 1, sql.getBytes() );
            System.out.println( "setString" );
            pstmt.execute();
            System.out.println( "exec" );
            pstmt = con.prepareStatement( "select * from tstnchar" );
            System.out.println( "pstmt" );
            ResultSet rs = pstmt.executeQuery();
            System.out.println( "exec" );
            while ( rs.next() )
            {
                // new String copies the getString result. The printed text shows whether the
                // driver decodes the stored bytes back to the inserted characters.
                System.out.println( new String( rs.getString( 1 ) ) );
            }
        }
        catch ( Exception ex )
        {
            System.out.println( ex );
            ex.getStackTrace();
        }

    }
}
