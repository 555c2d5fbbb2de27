/*
 * Stores one row of default-charset bytes in tstraw through the NDS driver and reads every row
 * back with getBytes. Printing the byte count beside the decoded text shows whether a binary
 * column returns exactly what was bound.
 */
package sgcc.nds.jdbc.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TstRaw {
  public TstRaw() {
  }
   public static void main(String[] args) {
           try{
               Class.forName( "sgcc.nds.jdbc.driver.NdsDriver" );
               Connection con = DriverManager.getConnection("jdbc:nds://127.0.0.1:18601/v_Oracle10?appname=App_Oracle10", "dbuser", "<password>");
               PreparedStatement pstmt = con.prepareStatement("insert into tstraw values(?)");
               String sql = "123456789012345678\ufffd\ufffd";
           System.out.println("pstmt");
               pstmt.setBytes(1, sql.getBytes());
           System.out.println("setString");
           pstmt.execute();
           System.out.println("exec");
               pstmt = con.prepareStatement("select * from tstraw");
               System.out.println("pstmt");
               ResultSet rs = pstmt.executeQuery();
               System.out.println("exec");
               byte content[] = null;
               while(rs.next()){
                   content = rs.getBytes(1);
                   // Comparing this length with the length of sql.getBytes() shows whether the
                   // driver or the column truncated or padded the value.
                   System.out.println(content.length+ " " +new String(content));
               }
           }catch(Exception ex){
               System.out.println(ex);
         ex.getStackTrace();
           }

   }
}
