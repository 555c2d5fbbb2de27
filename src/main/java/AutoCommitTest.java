/*
 * Checks manual transaction control: it recreates a one-column table, inserts nine rows with
 * auto-commit off, rolls back partway, commits, and prints the rows that remain.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class AutoCommitTest
{
    public static void main (String []args)
        throws ClassNotFoundException,
               SQLException
    {
        Class.forName("sgcc.nds.jdbc.driver.NdsDriver");

        Connection conn = DriverManager.getConnection("jdbc:nds://127.0.0.1:18601/v_Oracle10?appname=App_Oracle10",
            "dbuser", "password");
        
        conn.setAutoCommit(false);

        String sql = "";

        Statement stmt = conn.createStatement();
        sql = "drop table actest";
        // The table may not exist on a first run, so a failed drop is ignored and creation goes
        // ahead.
        try {
            stmt.execute(sql);
        }
        catch (SQLException e) {
        }

        sql = "create table actest(c1 int)";
        stmt.execute(sql);

        for (int i = 1; i < 10; i++) {
            sql = "insert into actest values(" + i + ")";
            stmt.execute(sql);

            // The rollback after the fifth insert discards rows 1 to 5 of the open transaction, so
            // the commit keeps rows 6 to 9.
            if (i == 5) {
                conn.rollback();
            }
        }

        conn.commit();

        sql = "select * from actest";
        ResultSet rs = stmt.executeQuery(sql);

        while (rs.next()) {
            System.out.println(rs.getString(1));
        }

        conn.close();
    }
}
