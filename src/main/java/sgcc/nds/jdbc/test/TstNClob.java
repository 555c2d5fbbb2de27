/*
 * Round-trips text through the tstnclob table via the NDS driver as raw bytes. It inserts one row
 * bound with setBytes, then selects all rows and prints each first column decoded back to a
 * String. The console markers show how far the run got before any exception.
 */
package sgcc.nds.jdbc.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TstNClob {
    public TstNClob() {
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
                "insert into tstnclob values(?)" );
            String sql = "asdfgdadasbe\ufffd\ufffdrgwa";
            System.out.println( "pstmt" );
            // getBytes here and the later new String both use the platform default charset, so the
            // printed text matches only if the driver returns the bytes unchanged.
            pstmt.setBytes( 1, sql.getBytes() );
            System.out.println( "setString" );
            pstmt.execute();
            System.out.println( "exec" );
            pstmt = con.prepareStatement( "select * from tstnclob" );
            System.out.println( "pstmt" );
            ResultSet rs = pstmt.executeQuery();
            System.out.println( "exec" );
            while ( rs.next() )
            {
                System.out.println( new String(rs.getBytes( 1 ) ));
            }
        }
        catch ( Exception ex )
        {
            System.out.println( ex );
            ex.getStackTrace();
        }

    }
}
