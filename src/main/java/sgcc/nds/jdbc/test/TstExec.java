/*
 * Times one workload, supplied by a subclass through exec, against three connection paths in turn:
 * an Oracle thin JDBC driver, the JDBC-ODBC bridge and the NDS proxy driver. tst calls the three
 * runners in a fixed order. Each runner opens its own connection, measures only the exec call with
 * System.currentTimeMillis, prints the elapsed milliseconds with a label, and closes the
 * connection. A failure in one runner is caught and printed, so the next one still runs.
 */
package sgcc.nds.jdbc.test;

import java.sql.Connection;
import java.sql.DriverManager;

public abstract class TstExec
{
    /**
     * 执行循环调用的方法
     *
     * @param con java.sql.Connection
     * @param loop int
     */
    abstract void exec(Connection con, int loop);

    /**
     * JDBC
     *
     * @param loop int
     */
    void tstJdbc(int loop)
    {
        try
        {
            Class.forName("oracle.jdbc.driver.OracleDriver");
            Connection con = DriverManager.getConnection(
                    "jdbc:oracle:thin:@192.168.20.20:1521:test", "test", "<password>");
            // The clock starts after the connection is opened, so driver loading and login are not
            // counted in the printed time.
            long t = System.currentTimeMillis();
            exec(con, loop);
            System.out.println("ORCL-JDBC exec " + loop + " times use " +
                               (System.currentTimeMillis() - t) + " ms");
            con.close();
        }
        catch (Exception ex)
        {
            System.out.println(ex);
        }
    }

    /**
     * JDBC-ODBC
     *
     * @param loop int
     */
    void tstJdbcOdbc(int loop)
    {
        try
        {
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            Connection con = DriverManager.getConnection("jdbc:odbc:Oracle10",
                    "test", "<password>");
            long t = System.currentTimeMillis();
            exec(con, loop);
            System.out.println("JDBC-ODBC exec " + loop + " times use " +
                               (System.currentTimeMillis() - t) + " ms");
            con.close();
        }
        catch (Exception ex)
        {
            // Unlike the other runners, this one uses print, which writes no line break after the
            // exception text.
            System.out.print(ex);
        }
    }

    /**
     * NDS
     *
     * @param loop int
     */
    void tstSp(int loop)
    {
        try
        {
            Class.forName("sgcc.nds.jdbc.driver.NdsDriver");
            Connection con = DriverManager.getConnection(
                    "jdbc:nds://127.0.0.1:18600/v_Oracle10?appname=App_Oracle10",
                    "dbuser", "<password>");

            long t = System.currentTimeMillis();
            exec(con, loop);
            System.out.println("SQL_PROXY exec " + loop + " times use " +
                               (System.currentTimeMillis() - t) + " ms");
            con.close();
        }
        catch (Exception ex)
        {
            System.out.println(ex);
        }
    }

    /**
     * Passing the same loop count to each path keeps the three printed times comparable.
     */
    public void tst(int loop)
    {
        tstJdbc(loop);
        tstJdbcOdbc(loop);
        tstSp(loop);
    }

}
