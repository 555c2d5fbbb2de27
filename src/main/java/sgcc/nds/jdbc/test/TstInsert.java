/*
 * Subclass of TstExec whose exec inserts loop rows into tst_exec, each with its own Statement; row
 * i holds i in both columns, e.g. i = 3 gives values(3,3).
 */
package sgcc.nds.jdbc.test;

import java.sql.Connection;
import java.sql.Statement;

public class TstInsert extends TstExec {
    void exec(Connection con, int loop) {
        for (int i = 0; i < loop; i++) {
            try (Statement stmt = con.createStatement()) {
                stmt.execute("insert into tst_exec(c1, c2) values(" + i + "," + i + ")");
            }
            catch (Exception ex) {
                // The first failure is printed and breaks the loop, so later rows are not
                // attempted.
                System.out.println(ex);
                break;
            }
        }
    }

    public static void main(String[] args) {
        TstInsert o = new TstInsert();
        o.tst(1000);
    }
}
