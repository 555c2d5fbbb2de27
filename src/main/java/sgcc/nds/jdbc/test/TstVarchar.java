/*
 * Writes non-ASCII text into the two columns of tstvarchar in two different ways: the first column
 * as default-charset bytes via setBytes, the second as a String via setString. It then prints both
 * columns of every row, read with getString. The side-by-side output shows whether the NDS driver
 * treats the two kinds of binding alike.
 */
package sgcc.nds.jdbc.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TstVarchar {
  public TstVarchar() {
  }
    public static void main(String[] args) {
      try{
          Class.forName( "sgcc.nds.jdbc.driver.NdsDriver" );
          Connection con = DriverManager.getConnection("jdbc:nds://127.0.0.1:18601/v_Oracle10?appname=App_Oracle10", "dbuser", "<password>");
          PreparedStatement pstmt = con.prepareStatement("insert into tstvarchar values(?,?)");
          String sql = "1234567890123456\ufffd\ufffd\ufffd\ufffd";
          String sql2 = "123456789012345678\ufffd\ufffd\ufffd\ufffd";
          System.out.println("pstmt");
          pstmt.setBytes(1, sql.getBytes());
          pstmt.setString(2, sql2);
          System.out.println("setString");
          pstmt.execute();
          System.out.println("exec");
          pstmt = con.prepareStatement("select * from tstvarchar");
          System.out.println("pstmt");
          ResultSet rs = pstmt.executeQuery();
          System.out.println("exec");
          while(rs.next()){
            System.out.println(rs.getString(1)+ " " +rs.getString(2));
          }
      }catch(Exception ex){
          System.out.println(ex);
    ex.getStackTrace();
      }

  }
}
