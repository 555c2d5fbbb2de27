/*
 * Exercises the driver's Connection against NdsStubServer instances. It covers opening and
 * closing, refused logins, the choice between two hosts by session count, passwords kept in their
 * case, commit and rollback with savepoints, read-only mode and isolation. Most tests connect
 * through StandIn.connect with a name of their own. The two host-choice tests start a second
 * server and close it in finally, so a failing assertion still stops it.
 */
package sgcc.nds.jdbc.driver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import ndsstub.NdsStubServer;

class ConnectionTest {
	@Test
	void connectsAndCloses() throws SQLException {
		Connection conn = StandIn.connect("conn");
		assertFalse(conn.isClosed());
		conn.close();
		assertTrue(conn.isClosed());
	}

	@Test
	void wrongPasswordIsRefusedWithTheServersMessage() throws SQLException {
		// A first, successful connection under the same name comes before the refused one, so the
		// failure is down to the password alone.
		StandIn.connect("pwd").close();
		SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(
				StandIn.url(StandIn.server(), "pwd"), StandIn.USER, "wrong"));
		assertTrue(e.getMessage().contains("invalid authorization"), e.getMessage());
	}

	@Test
	void twoHostsConnectToTheOneWithFewerSessions() throws Exception {
		NdsStubServer other = StandIn.start();
		// Holding busy open gives the server from StandIn.server() one more session than other, so
		// the driver should choose other, the second address in the host list.
		try (Connection busy = StandIn.connect("cost")) {
			String url = "jdbc:nds://127.0.0.1:" + StandIn.server().getPort() + ",127.0.0.1:" + other.getPort()
					+ "/cost?appname=tests";
			// The count is read before connecting rather than assumed to be zero, so sessions
			// already open on other do not upset the check.
			int before = other.getSessionCount();
			try (Connection conn = DriverManager.getConnection(url, StandIn.USER, StandIn.PASSWORD)) {
				assertEquals(before + 1, other.getSessionCount());
			}
		} finally {
			other.close();
		}
	}

	@Test
	void twoHostsWithoutADatabaseConnectToTheOneWithFewerSessions() throws Exception {
		NdsStubServer idle = StandIn.start();
		String url = "jdbc:nds://127.0.0.1:" + StandIn.server().getPort() + ",127.0.0.1:" + idle.getPort()
				+ "?appname=tests";
		// busy opens first in the resource list, so it already counts on the default server when
		// conn chooses a host; with no database path in the URL, getPortNumber shows which host
		// was taken.
		try (Connection busy = StandIn.connect("");
				Connection conn = DriverManager.getConnection(url, StandIn.USER, StandIn.PASSWORD)) {
			assertEquals(String.valueOf(idle.getPort()), ((NdsConnection) conn).getPortNumber());
		} finally {
			idle.close();
		}
	}

	@Test
	void passwordInTheUrlKeepsItsCase() throws SQLException {
		String url = StandIn.url(StandIn.server(), "mixedpwd");
		DriverManager.getConnection(url, StandIn.USER, "MixedCase").close();
		// Here the password travels only in the URL query and must still match MixedCase exactly,
		// so the URL parsing must not change its case.
		try (Connection conn = DriverManager.getConnection(url + "&user=" + StandIn.USER + "&password=MixedCase")) {
			assertFalse(conn.isClosed());
		}
	}

	@Test
	void rollbackUndoesUncommittedInserts() throws SQLException {
		try (Connection conn = StandIn.connect("ac")) {
			// With auto-commit off, the rollback at i == 5 discards inserts 1 to 5 and the commit
			// keeps 6 to 9, giving the joined string 6789; the test relies on the table surviving
			// that rollback.
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();
			stmt.execute("create table actest(c1 int)");
			for (int i = 1; i < 10; i++) {
				stmt.execute("insert into actest values(" + i + ")");
				if (i == 5) {
					conn.rollback();
				}
			}
			conn.commit();
			ResultSet rs = stmt.executeQuery("select * from actest");
			StringBuilder seen = new StringBuilder();
			while (rs.next()) {
				seen.append(rs.getString(1));
			}
			assertEquals("6789", seen.toString());
		}
	}

	@Test
	void savepointRollbackAndRelease() throws SQLException {
		try (Connection conn = StandIn.connect("svpt")) {
			Statement stmt = conn.createStatement();
			stmt.execute("create table sp(c1 int)");
			// With auto-commit still on, setSavepoint must fail.
			assertThrows(SQLException.class, () -> conn.setSavepoint());
			conn.setAutoCommit(false);
			stmt.execute("insert into sp values(1)");
			Savepoint named = conn.setSavepoint("one");
			stmt.execute("insert into sp values(2)");
			Savepoint numbered = conn.setSavepoint();
			stmt.execute("insert into sp values(3)");
			// Rolling back to numbered drops row 3, leaving two rows; rolling back to named then
			// drops row 2, so after the commit only row 1 remains.
			conn.rollback(numbered);
			assertEquals(2, count(stmt));
			conn.rollback(named);
			conn.commit();
			assertEquals(1, count(stmt));

			Savepoint released = conn.setSavepoint("two");
			conn.releaseSavepoint(released);
			// A released savepoint can no longer be a rollback target; the refusal carries error
			// code 6053.
			SQLException e = assertThrows(SQLException.class, () -> conn.rollback(released));
			assertEquals(6053, e.getErrorCode());
		}
	}

	private static int count(Statement stmt) throws SQLException {
		ResultSet rs = stmt.executeQuery("select count(*) from sp");
		rs.next();
		return rs.getInt(1);
	}

	@Test
	void readOnlyConnectionRefusesUpdates() throws SQLException {
		try (Connection conn = StandIn.connect("ro")) {
			conn.createStatement().execute("create table ro(c1 int)");
			// Once the connection is read-only, an insert fails with error code 6008.
			conn.setReadOnly(true);
			assertTrue(conn.isReadOnly());
			SQLException e = assertThrows(SQLException.class,
					() -> conn.createStatement().executeUpdate("insert into ro values(1)"));
			assertEquals(6008, e.getErrorCode());
		}
	}

	@Test
	void isolationAndAutoCommitRoundTrip() throws SQLException {
		try (Connection conn = StandIn.connect("iso")) {
			// Auto-commit starts on for a new connection, and each setter must be read back
			// unchanged.
			assertTrue(conn.getAutoCommit());
			conn.setAutoCommit(false);
			assertFalse(conn.getAutoCommit());
			conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			assertEquals(Connection.TRANSACTION_SERIALIZABLE, conn.getTransactionIsolation());
		}
	}
}
