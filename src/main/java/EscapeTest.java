/*
 * Passes four SQL strings in JDBC escape syntax through the escape processor and prints each
 * rewritten result. The four forms are date, time, timestamp and procedure call. No connection is
 * opened.
 */
import java.sql.SQLException;

import sgcc.nds.util.EscapeProcessor;

public class EscapeTest {

    public static void main(String[] args) throws SQLException {
        String sql = "insert into date_tab values({ d '1999-09-09' }, null)";
        // Null is passed where a connection would go, and the same is done for every call.
        sql = EscapeProcessor.escapeSQL(null, sql);
        System.out.println(sql);
        sql = "insert into date_tab values({ t '12:12:12'}, null)";
        sql = EscapeProcessor.escapeSQL(null, sql);
        System.out.println(sql);
        sql = "insert into date_tab values({ts '1999-09-09 hh24:mi:ss'}, null)";
        sql = EscapeProcessor.escapeSQL(null, sql);
        System.out.println(sql);
        sql = "{ call fun(?)}";
        sql = EscapeProcessor.escapeSQL(null, sql);
        System.out.println(sql);
    }

}
