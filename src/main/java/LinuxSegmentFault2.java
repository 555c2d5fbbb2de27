/*
 * Opens a JDBC connection, inserts one fixed row into a test table, then selects every row of that
 * table and steps through the whole result.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class LinuxSegmentFault2 {

    public static void main(String[] args) throws SQLException {
        String url = "jdbc:nds://127.0.0.1:18600/v_Oracle10?appname=App_Oracle10";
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
        
        Connection con = DriverManager.getConnection(url, user, password);
        // With no column list, the nine values must match the table's column count and order, or
        // executeUpdate throws SQLException; each successful run adds another row.
        PreparedStatement ps = con.prepareStatement("insert into T_PERF_TEST2 values (1,'123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890', '123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890', 'dbuser','dbuser','jsmith',12,null, 'hello')");
        ps.executeUpdate();
        ps = con.prepareStatement("select * from t_perf_test2");

        ResultSet rs = ps.executeQuery();
        // The empty body still advances through every row, so the driver fetches the full result
        // even though no value is read.
        while(rs.next()) {
            
        }
        

    }

    
}
