/*
 * Tests of Statement and PreparedStatement against NdsStubServer: results and update counts,
 * per-statement limits, login limits on open statements, escape translation, error codes and a
 * large failing batch. Most tests open their own connection under a distinct database name on the
 * shared server and close it with try-with-resources. The limits test starts its own server, so
 * its limits touch no other test.
 */
package sgcc.nds.jdbc.driver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import ndsstub.NdsStubServer;

class StatementTest {
	@Test
	void executeReportsResultSetsAndUpdateCounts() throws SQLException {
		try (Connection conn = StandIn.connect("exec")) {
			Statement stmt = conn.createStatement();
			assertFalse(stmt.execute("create table ex(c1 int)"));
			assertEquals(1, stmt.executeUpdate("insert into ex values(1)"));
			assertEquals(1, stmt.executeUpdate("insert into ex values(2)"));
			// Both rows match, so the count is 2; the values become 2 and 3, whose sum is checked
			// as 5 below.
			assertFalse(stmt.execute("update ex set c1 = c1 + 1"));
			assertNull(stmt.getResultSet());
			assertEquals(2, stmt.getUpdateCount());

			assertTrue(stmt.execute("select c1 from ex"));
			assertEquals(-1, stmt.getUpdateCount());
			assertTrue(stmt.getResultSet().next());
			// After the only result, getMoreResults returns false, and both accessors then show
			// nothing left.
			assertFalse(stmt.getMoreResults());
			assertNull(stmt.getResultSet());
			assertEquals(-1, stmt.getUpdateCount());

			ResultSet rs = stmt.executeQuery("select sum(c1) from ex");
			assertTrue(rs.next());
			assertEquals(5, rs.getInt(1));
		}
	}

	@Test
	void attributesReachTheServer() throws SQLException {
		try (Connection conn = StandIn.connect("attr")) {
			Statement stmt = conn.createStatement();
			stmt.execute("create table attr(c1 int)");
			for (int i = 0; i < 5; i++) {
				stmt.execute("insert into attr values(" + i + ")");
			}
			stmt.setMaxRows(3);
			assertEquals(3, stmt.getMaxRows());
			stmt.setMaxFieldSize(100);
			assertEquals(100, stmt.getMaxFieldSize());
			stmt.setQueryTimeout(5);
			assertEquals(5, stmt.getQueryTimeout());
			stmt.setFetchSize(2);
			assertEquals(2, stmt.getFetchSize());
			// 4 is above the max rows of 3 set earlier while 2 is within it; the rejection carries
			// vendor code 6036.
			assertEquals(6036, assertThrows(SQLException.class, () -> stmt.setFetchSize(4)).getErrorCode());
			stmt.setFetchDirection(ResultSet.FETCH_REVERSE);
			assertEquals(ResultSet.FETCH_REVERSE, stmt.getFetchDirection());

			ResultSet rs = stmt.executeQuery("select * from attr");
			assertEquals(ResultSet.FETCH_REVERSE, rs.getFetchDirection());
			// Five rows exist, but max rows 3 caps the result, so last lands on row 3.
			assertTrue(rs.last());
			assertEquals(3, rs.getRow());

			PreparedStatement ps = conn.prepareStatement("select * from attr");
			// The limit is per statement: this prepared statement's own 2 applies, not the 3 set
			// on stmt.
			ps.setMaxRows(2);
			rs = ps.executeQuery();
			assertTrue(rs.last());
			assertEquals(2, rs.getRow());
		}
	}

	@Test
	void closedStatementsWaitInTheCacheWithinTheLoginLimits() throws Exception {
		NdsStubServer limited = StandIn.start();
		limited.setStatementLimits(2, 5, 1);
		try (Connection conn = StandIn.connect(limited, "limits")) {
			Statement a = conn.createStatement();
			Statement b = conn.createStatement();
			assertThrows(SQLException.class, conn::createStatement);
			a.close();
			// A closed statement is held back rather than closed at once; a reports closed only
			// after b is closed too.
			assertFalse(a.isClosed());
			b.close();
			assertTrue(a.isClosed());

			Statement c = conn.createStatement();
			((NdsStatement) b).lastTime -= 10;
			((NdsStatement) c).lastTime -= 10;
			// b and c had lastTime lowered by 10 just above; creating d then leaves both reported
			// closed, while d can still run a query.
			Statement d = conn.createStatement();
			assertTrue(b.isClosed());
			assertTrue(c.isClosed());
			assertTrue(d.execute("select 1 from dual"));
		} finally {
			limited.close();
		}
	}

	@Test
	void escapesAreTranslatedBeforeTheServerSeesThem() throws SQLException {
		try (Connection conn = StandIn.connect("esc")) {
			String sql = "select {fn ucase('ab')}, {d '2020-01-02'}, {ts '2020-01-02 03:04:05'} from dual";
			// Every token of the translated SQL is followed by one space; EscapeProcessorTest
			// covers the rules.
			assertEquals("select upper ( 'ab' ) , to_date( '2020-01-02' ,'yyyy-mm-dd') , "
					+ "to_date( '2020-01-02 03:04:05' ,'yyyy-mm-dd hh24:mi:ss') from dual ", conn.nativeSQL(sql));
			Statement stmt = conn.createStatement();
			stmt.setEscapeProcessing(true);
			ResultSet rs = stmt.executeQuery(sql);
			assertTrue(rs.next());
			assertEquals("AB", rs.getString(1));
			assertEquals(Date.valueOf("2020-01-02"), rs.getDate(2));
			assertEquals(Timestamp.valueOf("2020-01-02 03:04:05"), rs.getTimestamp(3));

			// With escape processing off, the braces reach the server unchanged and the query
			// fails.
			stmt.setEscapeProcessing(false);
			assertThrows(SQLException.class, () -> stmt.executeQuery(sql));
		}
	}

	@Test
	void errors() throws SQLException {
		try (Connection conn = StandIn.connect("err")) {
			Statement stmt = conn.createStatement();
			assertEquals(6003, assertThrows(SQLException.class, () -> stmt.execute("")).getErrorCode());
			SQLException bad = assertThrows(SQLException.class, () -> stmt.executeQuery("selec 1 from dual"));
			// A misspelled keyword is reported with SQLState 42581 and a message naming the token
			// in upper case.
			assertEquals("42581", bad.getSQLState());
			assertTrue(bad.getMessage().contains("unexpected token: SELEC"), bad.getMessage());
			assertEquals(6036, assertThrows(SQLException.class,
					() -> stmt.setFetchDirection(12345)).getErrorCode());

			// After close, every execute variant fails with 6035, even for text that would not
			// parse.
			stmt.close();
			assertTrue(stmt.isClosed());
			assertEquals(6035, assertThrows(SQLException.class,
					() -> stmt.executeQuery("select 1 from dual")).getErrorCode());
			assertEquals(6035, assertThrows(SQLException.class,
					() -> stmt.executeUpdate("delete from dual")).getErrorCode());
			assertEquals(6035, assertThrows(SQLException.class, () -> stmt.execute("x")).getErrorCode());
		}
	}

	@Test
	void aBatchOfMoreThan5000StatementsGivesTheCountsAndTheFailure() throws SQLException {
		try (Connection conn = StandIn.connect("bigbatch")) {
			Statement stmt = conn.createStatement();
			stmt.execute("create table big(i int primary key)");
			for (int i = 0; i < 5000; i++) {
				stmt.addBatch("insert into big values(" + i + ")");
			}
			// The update changes 0, 1 and 2 (0 stays 0), a count of 3; the last insert repeats key
			// 4 and fails.
			stmt.addBatch("update big set i = -i where i < 3");
			stmt.addBatch("insert into big values(4)");
			BatchUpdateException e = assertThrows(BatchUpdateException.class, stmt::executeBatch);
			// Counts cover the 5001 statements before the failing one: 5000 inserts of one row
			// each, then the update's 3.
			int[] counts = new int[5001];
			Arrays.fill(counts, 1);
			counts[5000] = 3;
			assertArrayEquals(counts, e.getUpdateCounts());
			assertEquals("23505", e.getSQLState());
		}
	}
}
