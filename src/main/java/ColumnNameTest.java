/*
 * Runs a select over one table through a prepared statement and prints two things from the
 * result-set metadata: the column count and the first column's name. It then closes the result
 * set, both statements and the connection in the reverse order of their creation.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class ColumnNameTest {

    public static void main(String[] args) throws SQLException {
        String url = "jdbc:nds://192.168.20.50:18611/v_Oracle10?appname=App_Oracle10";
        String driver = "sgcc.nds.jdbc.driver.NdsDriver";
        String user = "dbuser";
        String password = "password";

        try
        {
            Class.forName( driver );
        }
        catch (ClassNotFoundException e1)
        {
            e1.printStackTrace();
        }

        Connection conn = DriverManager.getConnection(url, user, password);

        Statement stmt = conn.createStatement();

        String sql = "select * from test";
        PreparedStatement pstmt = conn.prepareStatement(sql);
        ResultSet rs = pstmt.executeQuery();
        ResultSetMetaData rsm = rs.getMetaData();
        int count = rsm.getColumnCount();
        System.out.println(count);

        // JDBC column indexes start at 1, so index 1 names the first column of the select list.
        System.out.println(rsm.getColumnName(1));
        rs.close();
        pstmt.close();
        stmt.close();
        conn.close();

    }
}
