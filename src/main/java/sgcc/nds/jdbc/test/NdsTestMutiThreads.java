/*
 * Load-tests the NDS JDBC driver by starting 500 threads, each with its own instance and
 * connection, that repeatedly run a trivial query and bump a shared counter. main samples the
 * static counter in tcount before and after a timed window and prints the difference as the number
 * of statements executed. A worker's loop ends only when an exception escapes it.
 */
package sgcc.nds.jdbc.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class NdsTestMutiThreads implements Runnable {
    int c_num = 1;

    int query_loop_num = 10000;

    /**
     * This is the shared lock object for every worker. count is static on tcount, so each
     * increment goes to one counter whichever instance is used.
     */
    static tcount t = new tcount();

    public void run() {
        exec();
    }

    public void exec() {
        try {
            Class.forName("sgcc.nds.jdbc.driver.NdsDriver");

            Connection con = DriverManager.getConnection("jdbc:nds://127.0.0.1:18601/v_Oracle10?appname=App_Oracle10","dbuser", "<password>") ;

            Statement stmt;
            ResultSet rs = null;

            Thread.currentThread().getName();

            while (true) {
                stmt = con.createStatement();

                rs = stmt.executeQuery("select 1 from dual");

                rs.close();

                stmt.close();

                synchronized(t) {
                    t.count++;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public static void main(String[] args) {
        NdsTestMutiThreads mtTst = new NdsTestMutiThreads();

        int n = 500;

        Thread[] t = new Thread[n];

        for (int i = 0; i < n; i++) {
            t[i] = new Thread(new NdsTestMutiThreads());
            t[i].setName(new String("T" + i));
            t[i].start();
        }

        // Count the queries executed by all threads within a 10 second window
        try {
            Thread.sleep(5000);
            System.out.println("start to sleep 10 seconds .....");
            int count_s = tcount.count;
            Thread.sleep(10000);
            int count_e = tcount.count;
            System.out.println("execute " + (count_e - count_s) + " sqls.....");
        }catch (InterruptedException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < n; i++) {
            try {
                // join returns only after a worker's exec has returned, which happens only when an
                // exception ends its loop.
                t[i].join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

        }
    }

}
