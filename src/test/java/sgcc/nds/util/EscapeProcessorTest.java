/*
 * Checks EscapeProcessor.escapeSQL on JDBC escape syntax: date and time literals become to_date
 * calls, fn functions are renamed, call loses its braces and unknown escapes keep theirs.
 * Translated output is rebuilt with one space after each token. SQL with no complete escape comes
 * back as the same String instance.
 */
package sgcc.nds.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class EscapeProcessorTest {

    private static String escape(String sql) throws SQLException {
        return EscapeProcessor.escapeSQL(null, sql);
    }

    @Test
    void dateTimeLiteralsBecomeToDate() throws SQLException {
        assertEquals("insert into t values ( to_date( '1999-09-09' ,'yyyy-mm-dd') , null ) ",
            escape("insert into t values({ d '1999-09-09' }, null)"));
        assertEquals("select * from t where c = to_date( '12:12:12' ,'hh24:mi:ss') ",
            escape("select * from t where c = {t '12:12:12'}"));
        // Text inside quotes is kept as written, double space included.
        assertEquals("values ( to_date( '1999-09-09  12:00:01' ,'yyyy-mm-dd hh24:mi:ss') ) ",
            escape("values({ts '1999-09-09  12:00:01'})"));
    }

    @Test
    void functionsAreRenamed() throws SQLException {
        assertEquals("select upper ( a.name ) , nvl ( b , 0 ) , length ( c ) from s.t ",
            escape("select {fn ucase(a.name)}, {fn ifnull(b, 0)}, {fn length(c)} from s.t"));
    }

    @Test
    void unknownEscapeKeepsItsBraces() throws SQLException {
        assertEquals("select { foo x } , to_date( '1999-09-09' ,'yyyy-mm-dd') from t ",
            escape("select {foo x}, {d '1999-09-09'} from t"));
    }

    @Test
    void callKeepsKeyword() throws SQLException {
        assertEquals("call p ( ? , 'a b' ) ", escape("{call p(?, 'a b')}"));
    }

    @Test
    void sqlWithoutEscapesIsUntouched() throws SQLException {
        String sql = "select 'x  y' from t where a <= 1";
        // assertSame: input needing no change must come back as the very same object.
        assertSame(sql, escape(sql));
        // The quote opened inside the braces never closes, so the escape is left alone.
        String unclosed = "select {fn ucase('x)} from t";
        assertSame(unclosed, escape(unclosed));
    }
}
