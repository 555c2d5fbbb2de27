/*
 * Benchmarks SQL execution over three JDBC connection kinds: Oracle thin, the JDBC-ODBC bridge and
 * the NDS driver. main fills the static spConnList with n NDS connections, starts n threads named
 * T0 to T(n-1), waits for them all, then closes the pool. Each thread takes the connection at the
 * index in its name and times one full ordered read of P_T1. testStmtExec and testPrepStmtExec
 * instead time an insert loop on a fresh connection of each kind in turn.
 */
package sgcc.nds.jdbc.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class TstSqlExec implements Runnable
{

    /**
     * closeConn also closes this pool when it is non-null; when it is null that step is skipped.
     */
    public static List jdbcConnList;

    public static List jdbcOdbcConnList;

    /**
     * Pool of NDS connections shared by all worker threads. It must be filled by createConn before
     * any thread starts, since testStmtExecQry reads it by thread index.
     */
    public static List spConnList;

    /**
     * Opens n NDS connections one after another into a new list, replacing any earlier pool, and
     * prints the total time. If one connection fails, getConn's IllegalStateException escapes and
     * the pool is left partly filled.
     */
    public static void createConn( int n )
    {
        spConnList = new ArrayList();
        long s = System.currentTimeMillis();
        for ( int i = 0; i < n; i++ )
        {
            spConnList.add( getSPConn() );
        }
        long e = System.currentTimeMillis();
        System.out.println( "Create connection [SP] used time : " + (e - s) + " ms" );
    }

    /**
     * Closes the connection at each index 0..n-1 in every non-null pool. n must not exceed the
     * size of any pool it touches, or get throws IndexOutOfBoundsException. An SQLException at one
     * index is printed and the loop goes on to the next index.
     */
    public static void closeConn( int n )
    {
        Connection con = null;
        for ( int i = 0; i < n; i++ )
        {
            try
            {
                if ( jdbcConnList != null )
                {
                    con = (Connection) jdbcConnList.get( i );
                    con.close();
                }
                if ( jdbcOdbcConnList != null )
                {
                    con = (Connection) jdbcOdbcConnList.get( i );
                    con.close();
                }
                con = (Connection) spConnList.get( i );
                con.close();
            }
            catch ( SQLException e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Thread body; it depends on the thread name set in main to choose its connection.
     */
    public void run()
    {
        testStmtExecQry(10);
    }

    /**
     * Loads the driver class and then opens the connection. Any failure, including a missing
     * driver class, is rethrown unchecked as IllegalStateException, so catch blocks that handle
     * only SQLException do not stop it.
     */
    public static Connection getConn(String driver_class, String url,
                                     String user, String passwd)
    {
        try
        {
            Class.forName( driver_class );
            return DriverManager.getConnection( url, user,
                    passwd );
        }
        catch ( Exception e )
        {
            throw new IllegalStateException( e );
        }
    }

    public static Connection getJdbcConn()
    {
        return getConn("oracle.jdbc.driver.OracleDriver",
                "jdbc:oracle:thin:@192.168.20.20:1521:test", "test",
                "<password>");
    }

    public static Connection getJdbcOdbcConn()
    {
        return getConn("sun.jdbc.odbc.JdbcOdbcDriver", "jdbc:odbc:Oracle10",
                "test", "<password>");
    }

    public static Connection getSPConn()
    {
        return getConn("sgcc.nds.jdbc.driver.NdsDriver",
                "jdbc:nds://127.0.0.1:18600/v_Oracle10?appname=App_Oracle10",
                "dbuser", "<password>");
    }

    /**
     * 清空表
     */
    public static void execTruncate()
    {
        try
        {
            // The truncate always goes through an Oracle thin connection, whatever kind the tests
            // use afterwards.
            Connection con = getJdbcConn();
            Statement stmt = con.createStatement();
            stmt.execute( "truncate table P_T1" );
            stmt.close();
            con.close();
        }
        catch ( SQLException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs loop separate literal insert statements on one Statement, row i being (i, 'abc'). The
     * first SQLException ends the loop, and its stack trace is printed.
     */
    public static void execSql( Connection con, String sql, int loop )
    {
        try
        {
            Statement stmt = con.createStatement();
            int n = loop;
            for ( int i = 0; i < n; i++ )
            {
                stmt.execute( "insert into P_T1 values(" + i + ", 'abc')" );
            }
            stmt.close();
        }
        catch ( SQLException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Truncates P_T1 first so that every run starts from an empty table, then times loop
     * executions of one prepared insert that binds i and 'abc'. The truncate falls outside the
     * timed span.
     */
    public static void execPrepdSql( Connection con, String sql, int loop )
    {
        try
        {
            Statement stmt = con.createStatement();
            stmt.execute( "truncate table P_T1" );
            stmt.close();

            int n = loop;
            long s = System.currentTimeMillis();
            PreparedStatement ps = con.prepareStatement(
                    "insert into P_T1 values(?, ?)" );
            for ( int i = 0; i < n; i++ )
            {
                ps.setInt( 1, i );
                ps.setString( 2, "abc" );
                ps.execute();
            }
            long e = System.currentTimeMillis();
            System.out.println( "used time : " + (e - s) + " ms" );
            ps.close();
        }
        catch ( SQLException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads every row of P_T1 in c1 order, fetching both columns and discarding the values, so the
     * caller's timing covers the full retrieval through the driver.
     */
    public void execSqlQuery( Connection con, String sql )
    {
        try
        {
            Statement stmt = con.createStatement();
            int n = 1;
            ResultSet rs = stmt.executeQuery("select * from P_T1 order by c1 asc");
            {
                while(rs.next())
                {
                    rs.getInt(1);
                    rs.getString(2);
                }
            }
            rs.close();
            stmt.close();
        }
        catch ( SQLException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Takes the connection from spConnList at this thread's index and times one execSqlQuery on
     * it. For example, thread T7 uses index 7. A name without a numeric suffix, or an index past
     * the pool size, ends in the catch block, which only prints the trace.
     */
    public void testStmtExecQry( int n )
    {
        try
        {
            String thread_name = Thread.currentThread().getName();
            int con_index = 0;
            // Thread names are "T<index>", the index selects the pooled connection
            con_index = Integer.parseInt( thread_name.substring( 1 ) );
            Connection con = null;

            con = (Connection) spConnList.get( con_index );
            long s = System.currentTimeMillis();
            execSqlQuery( con, null );
            long e = System.currentTimeMillis();
            System.out.println( "Thread[" + thread_name +
                                "] SP used time : " + (e - s) +
                                " ms" +
                                ". Con is :" + con );
            System.out.flush();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same n-insert loop on a new Oracle thin, JDBC-ODBC and NDS connection, in that
     * order, printing the time for each. P_T1 is not cleared between the three runs.
     */
    public static void testStmtExec( int n )
    {   try
        {
            String thread_name = Thread.currentThread().getName();
            Connection con = getJdbcConn();
            long s = System.currentTimeMillis();
            execSql( con, null, n );
            long e = System.currentTimeMillis();
            System.out.println( "Thread[" + thread_name + "] JDBC used time : " + (e - s) + " ms" );
            System.out.flush();
            con.close();
            con = getJdbcOdbcConn();
            s = System.currentTimeMillis();
            execSql( con, null, n );
            e = System.currentTimeMillis();
            System.out.println( "Thread[" + thread_name + "] JDBCODBC used time : " + (e - s) + " ms" );
            System.out.flush();
            con.close();
            con = getSPConn();
            s = System.currentTimeMillis();
            execSql( con, null, n );
            e = System.currentTimeMillis();
            System.out.println( "Thread[" + thread_name + "] SP used time : " + (e - s) + " ms" );
            System.out.flush();
            con.close();
        }catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same three connection kinds in the same order, but each run goes through
     * execPrepdSql, which truncates P_T1 and prints its own timing.
     */
    public static void testPrepStmtExec( int n )
    {
        try
        {
            Connection con = getJdbcConn();
            execPrepdSql( con, null, n );
            con.close();
            con = getJdbcOdbcConn();
            execPrepdSql( con, null, n );
            con.close();
            con = getSPConn();
            execPrepdSql( con, null, n );
            con.close();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    public static void main( String[] args )
    {
        // n sets both the pool size and the thread count, and they must match because thread Ti
        // reads spConnList index i.
        int n = 50;

        TstSqlExec.createConn( n );
        Thread[] t = new Thread[n];
        for ( int i = 0; i < n; i++ )
        {
            t[i] = new Thread( new TstSqlExec() );
            // This name is the only link between a thread and its connection; e.g. "T12" makes the
            // thread use index 12.
            t[i].setName( new String( "T" + i ) );
            t[i].start();
        }
        // Every thread is joined before closeConn, so no connection is closed while a query is
        // still using it.
        for ( int i = 0; i < n; i++ )
        {
            try
            {
                t[i].join();
            }
            catch ( InterruptedException ex )
            {
                ex.printStackTrace();
            }

        }
        // Unless the other two pools have been set, only the n NDS connections are closed here.
        TstSqlExec.closeConn( n );
    }

}
