/*
 * Times repeated queries through the NDS driver. exec opens a connection, runs the same select
 * query_loop_num times on one Statement, and prints the elapsed milliseconds before closing. main
 * calls exec ten times, so each round uses a fresh connection.
 */
package sgcc.nds.jdbc.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class NdsTest {
    int c_num = 1;

    int query_loop_num = 10000;

    public void exec() {
        try {
            Class.forName("sgcc.nds.jdbc.driver.NdsDriver");

            Connection con = DriverManager.getConnection(
                "jdbc:nds://192.168.20.20:18601/v_Oracle10?appname=App_Oracle10",
                "dbuser", "<password>");

            Statement stmt = con.createStatement();
            ResultSet rs = null;

            long tick = System.currentTimeMillis();

            for (int i = 0; i < query_loop_num; i++) {
                // Rows are never read; each result set is closed right away, so the measured time
                // covers only executing the query and closing the result set.
                rs = stmt.executeQuery("select * from t1");

                rs.close();
            }

            System.out.println(System.currentTimeMillis() - tick);

            stmt.close();
            con.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
        NdsTest tst = new NdsTest();

        for (int i = 0; i < 10; i++) {
            tst.exec();
        }

    }

}
