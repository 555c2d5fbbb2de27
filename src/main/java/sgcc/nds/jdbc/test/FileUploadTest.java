/*
 * Loads the NDS JDBC driver, opens a connection and inserts one local file's contents into the
 * c_blob1 column of tbl1 through a prepared statement, printing the stack trace of any failure.
 */
package sgcc.nds.jdbc.test;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

public class FileUploadTest {
    public static void main(String[] args) {
        try {
            Class.forName("sgcc.nds.jdbc.driver.NdsDriver");

            Connection con =  DriverManager.getConnection("jdbc:nds://192.168.2.20:18601/v_Oracle10?appname=App_Oracle10","dbuser", "<password>");

            String path = "C:/jtts4_sapi5.log";
            PreparedStatement pstmt = con.prepareStatement("insert into tbl1 (c_blob1) values (?)");
            FileInputStream in =new FileInputStream(path);
            // The length passed is the value available() returns for the freshly opened stream,
            // and the stream is read when executeUpdate runs, so it must stay open until then.
            pstmt.setAsciiStream(1,in,in.available());
            pstmt.executeUpdate();
            pstmt.close();
            con.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
}
