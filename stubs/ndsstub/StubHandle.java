/*
 * Stand-in NDS server (not part of the driver): one statement handle of a session, with the
 * HSQLDB statement behind it and the rows of its current result.
 */
package ndsstub;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

final class StubHandle {
	final int id;
	final int concurrency;
	Statement statement;
	/** The open HSQLDB result of an updatable result set (cmd 16 works on it). */
	ResultSet live;
	List<byte[][]> rows;
	int[] types;
	int maxFieldSize;
	int maxRows;
	int queryTimeout;

	StubHandle(int id, int concurrency) {
		this.id = id;
		this.concurrency = concurrency;
	}

	/**
	 * Hands the statement attributes the driver set on to a new HSQLDB statement. JDBC escapes are
	 * the driver's business: the SQL reaches HSQLDB as the driver sent it.
	 */
	void setStatement(Statement st) throws SQLException {
		close();
		statement = st;
		st.setEscapeProcessing(false);
		applyLimits();
	}

	/** Hands max field size, max rows and query timeout on to the HSQLDB statement. */
	void applyLimits() throws SQLException {
		if (statement != null) {
			statement.setMaxFieldSize(maxFieldSize);
			statement.setMaxRows(maxRows);
			statement.setQueryTimeout(queryTimeout);
		}
	}

	void close() throws SQLException {
		rows = null;
		live = null;
		if (statement != null) {
			statement.close();
			statement = null;
		}
	}
}
