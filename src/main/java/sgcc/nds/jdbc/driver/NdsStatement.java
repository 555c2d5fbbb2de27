/*
 * Implements a JDBC Statement whose work is passed to the connection's message filler. Each
 * execute call records the SQL, optionally rewrites escapes through the connection, and sends it
 * with a mode code: 3 from executeQuery, 2 from executeUpdate, 1 from execute and the large-batch
 * path. The returned NdsInfo is kept in dbInfo, and getResultSetPrivate turns it into a fresh
 * NdsResultSet over a per-statement cache. Limits such as max rows and timeout live on the server
 * handle allocated at construction. SQLWarnings from the server are chained into m_warnings rather
 * than failing the call.
 */
package sgcc.nds.jdbc.driver;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;

import sgcc.nds.jdbc.dbaccess.Const;
import sgcc.nds.jdbc.dbaccess.DBError;

public class NdsStatement implements Statement {

	/**
	 * Server-side statement handle from allocStmtHandle that every attribute get and set passes;
	 * it stays 0 if allocation only raised a SQLWarning.
	 */
	int handle;
	/**
	 * Time of last use in whole seconds since the epoch (milliseconds divided by 1000), refreshed
	 * by most calls.
	 */
	protected long lastTime = 0l;
	/**
	 * SQL of the last execute call; addBatch resets it to null so getSql reports the batch
	 * instead.
	 */
	private String sql = null;	

	public long getLastTime() {
		return lastTime;
	}

	/**
	 * Returns the last executed SQL or, once addBatch cleared it, every batched statement followed
	 * by a newline; for example items a and b give "a\nb\n". With neither, the result is an empty
	 * string.
	 */
	public String getSql() {
		if (sql != null)
			return sql;
		String tmpSql = "";
		if (null != m_batchItems) {
			for (int i = 0; i < m_batchItems.size(); i++) {
				tmpSql += (String) m_batchItems.get(i)+"\n";
			}
		}
		return tmpSql;
	}
	
	/**
	 * Sets only lastTime; connection, msgFiller and handle stay unset and initializeState does not
	 * run.
	 */
	protected NdsStatement() {
		lastTime = System.currentTimeMillis() / 1000;
	}
	
	public NdsStatement(NdsConnection conn) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection = conn;
		resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
		resultSetType = ResultSet.TYPE_FORWARD_ONLY;
		initializeState();
	}

	/**
	 * Holdability is accepted but not stored. The direction is set after initializeState, which
	 * resets it to FETCH_FORWARD, so this choice is the one kept: forward-only types get
	 * FETCH_FORWARD and any other type gets FETCH_REVERSE.
	 */
	public NdsStatement(NdsConnection conn, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection = conn;
		this.resultSetType = resultSetType;
		this.resultSetConcurrency = resultSetConcurrency;
		initializeState();
		if(resultSetType == ResultSet.TYPE_FORWARD_ONLY)
			setFetchDirection(ResultSet.FETCH_FORWARD);
		else
			setFetchDirection(ResultSet.FETCH_REVERSE);
	}

	/**
	 * The message filler must be taken from the connection first, because the handle is allocated
	 * through it. A SQLWarning from allocation is only recorded, and handle keeps its previous
	 * value.
	 */
	void initializeState() throws SQLException {

		msgFiller = connection.getMsgFiller();
		
		max_field_size = 0;
		closed = false;
		fetch_direction = ResultSet.FETCH_FORWARD;
		fetchSize = 1;

		try {
			handle = msgFiller.allocStmtHandle(this);
		} catch (SQLWarning w) {
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
	}

	NdsConnection connection;
	NdsMsgFiller msgFiller;
	/**
	 * Outcome of the last execution, whether it produced a result set and its row count.
	 * getResultSet, getUpdateCount and getMoreResults read it and assume an execution has already
	 * set it.
	 */
	protected NdsInfo dbInfo;
	/**
	 * Result set of the latest execution; getResultSetPrivate closes and replaces it, and
	 * innerClose closes it.
	 */
	NdsResultSet currentRs = null;
	/**
	 * Cache shared by every result set this statement creates, built lazily on the first result.
	 */
	NdsResultSetCache rsCache = null;

	protected int resultSetConcurrency;
	protected int resultSetType;
	boolean process_escapes = false;
	int max_field_size;
	int maxRows;
	int fetchSize;
	public boolean closed;
	int fetch_direction;
	SQLWarning m_warnings = null;
	/**
	 * Trimmed, non-empty SQL strings; null until the first addBatch and again after clearBatch.
	 */
	ArrayList m_batchItems;
	String cursorName;
	boolean metaDataResultSet = false;
	/**
	 * Set once getResultSet is called; until then getMoreResults returns false without contacting
	 * the server.
	 */
	boolean has_execute_getResult = false;

	/**
	 * The SQL is recorded before the closed check, so getSql reflects it even if the call is
	 * rejected. Returns null when the server reports no result set.
	 */
	public ResultSet executeQuery(String sql) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		this.sql = sql;
		checkClosed();
		connection.log(connection + "." + this + ".executeQuery(" + sql
				+ ") begin");
		clearWarnings();
		checkNullOrEmpty(sql);
		if (process_escapes) {
			sql = connection.nativeSQL(sql);
		}		
	
		try {
			// On a SQLWarning dbInfo keeps its previous value, and getResultSetPrivate then builds
			// from that.
			dbInfo = msgFiller.executeSQL(this, sql, 3);
		} catch (SQLWarning w) {
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
		getResultSetPrivate();

		connection.log(connection + "." + this + ".executeQuery() end->"
				+ currentRs);
		return currentRs;
	}

	/**
	 * Closes the previous result set first so only one stays open per statement. Without a result
	 * set the field becomes null; a new one starts at row 0.
	 */
	protected void getResultSetPrivate() throws SQLException {
		if (currentRs != null)
			currentRs.close();
		if (!dbInfo.getHasResultSet()) {
			currentRs = null;
			return;
		}
		if (rsCache == null) {
			rsCache = new NdsResultSetCache(this);
		}	
		currentRs = new NdsResultSet(rsCache, dbInfo, connection);
			currentRs.startRow = 0;
	}

	/**
	 * Read-only connections are rejected with error 6008 after the null or empty check and before
	 * any escape processing. The row count from dbInfo is narrowed to int.
	 */
	public int executeUpdate(String sql) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		this.sql = sql;
		checkClosed();
		connection.log(connection + "." + this + ".executeUpdate(" + sql
				+ ")");
		clearWarnings();
		checkNullOrEmpty(sql);
		if(connection.isReadOnly())
			DBError.throwSQLException(6008);
		if (process_escapes) {
			sql = connection.nativeSQL(sql);
		}
		try {
			dbInfo = msgFiller.executeSQL(this, sql, 2);
		} catch (SQLWarning w) {
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
		
		return (int) dbInfo.getRowCount();
	}
	
	/**
	 * Does not release the handle itself but hands the statement back through
	 * connection.closeStmtToCache. Does nothing once this statement or its connection is closed.
	 */
	public void close() throws SQLException {
		if(closed)
			return;
		if(connection.closed)
			return;
		connection.closeStmtToCache(this);
	}
	
	/**
	 * The finally block runs even if closeHandle throws. Removal from the connection's list must
	 * come before connection is set to null, since it reads that field; afterwards connection and
	 * msgFiller are null.
	 */
	public void innerClose() throws SQLException {

		if (closed) {
			return;
		}
		if(connection.closed)
			return ;
		connection.log(connection + "." + this + ".close()");

		try {
			msgFiller.closeHandle(this);
		} finally {
		connection.getStmtList().remove(this);
		msgFiller = null;
		connection = null;
		clearWarnings();
		clearBatch();
		if (currentRs != null) {
			currentRs.close();
		}
		currentRs = null;
		closed = true;
		}
	}

	/**
	 * Reads from the server handle with codes 15 and 10, not from max_field_size; returns 0 when
	 * only a warning came back.
	 */
	public int getMaxFieldSize() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		int maxFieldSize = 0;
		try {
			maxFieldSize = msgFiller.getStmtIntAttr(handle,
					15, 10);
		} catch (SQLWarning w) {
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
		return maxFieldSize;
	}

	/**
	 * Negative values throw before the server is contacted. Zero is accepted and written with
	 * codes 14 and 10.
	 */
	public void setMaxFieldSize(int max) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setMaxFiledSize(" + max
				+ ")");
		if (max < 0) {
			throw new SQLException("max field size must be an positive number");
		}
		try {
			msgFiller.setStmtIntAttr(handle, 14,
					10, max);
		} catch (SQLWarning w) {
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
	}

	/**
	 * Reads attribute 11 with code 15, the same attribute that setMaxRows writes with code 14.
	 */
	public int getMaxRows() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		int maxRows = 0;
		try {
			maxRows = msgFiller.getStmtIntAttr(handle,
					15, 11);
		} catch (SQLWarning w) {
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
		return maxRows;
	}


	public void setMaxRows(int max) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setMaxRows(" + max + ")");
		if (max < 0) {
			throw new SQLException("unvalid values in max rows");
		}
		try {
			msgFiller.setStmtIntAttr(handle, 14,
					11, max);
		} catch (SQLWarning w) {
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
	}

	/**
	 * Affects only later execute calls, which then pass their SQL through connection.nativeSQL.
	 */
	public void setEscapeProcessing(boolean enable) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		process_escapes = enable;
	}

	/**
	 * Reads attribute 12, the one setQueryTimeout writes.
	 */
	public int getQueryTimeout() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		int time = 0;
		try {
			time = msgFiller.getStmtIntAttr(handle, 15,
					12);
		} catch (SQLWarning w) {
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
		return time;
	}

	public void setQueryTimeout(int seconds) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setQueryTimeout("
				+ seconds + ")");
		if (seconds < 0) {
			throw new SQLException("invalid seconds in query timeout");
		}
		try {
			msgFiller.setStmtIntAttr(handle, 14,
					12, seconds);
		} catch (SQLWarning w) {
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
	}

	/**
	 * Throws the unchecked UnsupportedOperationException, not a SQLException.
	 */
	public void cancel() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".cancel()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public SQLWarning getWarnings() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".getWarnings()");
		return m_warnings;
	}
	public void clearWarnings() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		m_warnings = null;
	}
	/**
	 * Only logs the call; the name is not stored.
	 */
	public void setCursorName(String name) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setCursorName(" + name + ")-->Unsupported");		
	}

	/**
	 * Returns true when the server reports a result set, which getResultSet then returns.
	 */
	public boolean execute(String sql) throws SQLException {
		
		lastTime = System.currentTimeMillis() / 1000;
		this.sql = sql;
		checkClosed();
		
		connection.log(connection + "." + this + ".execute(" + sql
				+ ")");
		clearWarnings();
		checkNullOrEmpty(sql);
		
		if (process_escapes) {
			sql = connection.nativeSQL(sql);
		}
		
		try {
			dbInfo = msgFiller.executeSQL(this, sql, 1);
		} catch (SQLWarning w) {
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
		getResultSetPrivate();
		return dbInfo.getHasResultSet();
	}

	/**
	 * The flag is set before dbInfo is checked, so even a null return enables getMoreResults.
	 */
	public ResultSet getResultSet() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		checkClosed();
		has_execute_getResult = true;
		if (!dbInfo.getHasResultSet()) {
			connection.log(connection + "." + this + ".getResultSet()->null");
			return null;
		}
		connection.log(connection + "." + this + ".getResultSet()->" + currentRs);
		return currentRs;
	}


	/**
	 * Hands out the row count once, then stores -1 in dbInfo: an update of 3 rows returns 3 and
	 * then -1. While a result set is present it returns -1.
	 */
	public int getUpdateCount() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		int updateCount = -1;
		if (!dbInfo.getHasResultSet()) {
			updateCount = (int) dbInfo.getRowCount();
			dbInfo.setRowCount(-1);
		}
		connection.log(connection + "." + this + ".getUpdateCount():"
				+ updateCount);
		return updateCount;
	}

	/**
	 * Asks the server for the next result, based on the current dbInfo, and rebuilds currentRs
	 * from the answer.
	 */
	public boolean getMoreResults() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;

		connection.log(connection + "." + this + ".getMoreResults()");
		if(!has_execute_getResult)
			return false;
		try {
			dbInfo = msgFiller.getMoreResult(this, dbInfo);
		} catch (SQLWarning w) {
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
		
		getResultSetPrivate();
		return dbInfo.getHasResultSet();

	}

	/**
	 * Values other than the three ResultSet fetch constants throw error 6036.
	 */
	public void setFetchDirection(int direction) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;

		if (direction != ResultSet.FETCH_UNKNOWN
				&& direction != ResultSet.FETCH_FORWARD
				&& direction != ResultSet.FETCH_REVERSE)
			DBError.throwSQLException(6036);
		else
			fetch_direction = direction;
	}

	public int getFetchDirection() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;

		return fetch_direction;
	}

	/**
	 * Checks the size against the server's max rows, which is read first. For example max rows 100
	 * rejects 150 but accepts 50, max rows 0 accepts any non-negative size, and a negative size
	 * always throws 6036.
	 */
	public void setFetchSize(int rows) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;

		int maxRows = getMaxRows();
		if (rows < 0 || (rows > maxRows && maxRows > 0) || maxRows < 0)
			DBError.throwSQLException(6036);
		else if (maxRows == 0) {
			fetchSize = rows;
		}
		else{
			fetchSize =rows;
		}

	}

	public int getFetchSize() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;

		return fetchSize;
	}

	public int getResultSetConcurrency() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;

		return resultSetConcurrency;
	}

	public int getResultSetType() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		return resultSetType;
	}

	/**
	 * The list is created even when the SQL is null or blank, and both are skipped silently.
	 * Trimmed text over 8191 characters, that is (1 << 13) - 1, throws error 6064.
	 */
	public void addBatch(String sql) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		this.sql = null;
		connection.log(connection + "." + this + ".addBatch(" + sql + ")");
		if (m_batchItems == null) {
			m_batchItems = new ArrayList(10);
		}
		if (sql == null) {
			return;
		}
		sql = sql.trim();
		if (sql.equals(""))
			return;
		if (sql.length() > ((1 << 13) - 1))
		{
			DBError.throwSQLException(6064);
		}
		m_batchItems.add(sql);
	}

	

	/**
	 * Nulls the list so the next addBatch creates a new one.
	 */
	public void clearBatch() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		if (m_batchItems != null) {
			m_batchItems.clear();
			m_batchItems = null;
		}
	}

	/**
	 * Above 5000 items, statements are sent one at a time. Any exception, including a SQLWarning
	 * or the BatchUpdateException for a statement that returns a result set, is rewrapped with the
	 * counts of the statements before it: a failure at index 3 reports three counts. Otherwise the
	 * whole list goes in one call, and any EXECUTE_FAILED entry throws with all counts. The batch
	 * is cleared on every outcome, and no batch returns an empty array.
	 */
	public int[] executeBatch() throws SQLException {
		
		connection.log(connection + "." + this + ".executeBatch() begin");
		//只读连接不允许批量更新
		if(connection.isReadOnly())
			DBError.throwSQLException(6008);
		
		//批量语句超过5000条时逐条执行
		if(m_batchItems != null && m_batchItems.size() > 5000)
		{  
			int n = 0;
			lastTime = System.currentTimeMillis() / 1000;
			int n_sqls = m_batchItems.size();
			int[] batch_rst = new int[n_sqls];
			for (n = 0; n < n_sqls; n ++) {
				String sql = (String) m_batchItems.get(n);
				try {
					checkClosed();
					clearWarnings();
					dbInfo = msgFiller.executeSQL(this, sql, 1);
					getResultSetPrivate();
					if (dbInfo.getHasResultSet()) {
						clearBatch();
						throw new BatchUpdateException(Const.res.getString("error.invalidSqlType"),null);
					}
					batch_rst[n] = (int) dbInfo.getRowCount();
				} catch(SQLException ex) {
					//失败时报告此前各条语句的更新数
					clearBatch();
					throw new BatchUpdateException(ex.getMessage(), ex.getSQLState(),
							ex.getErrorCode(), Arrays.copyOf(batch_rst, n), ex);
				}
			}
			clearBatch();
			return batch_rst;
		}
		
		
		
		try {
			int[] updateCounts = new int[0];
			if (m_batchItems != null) {
				try {
					updateCounts = msgFiller.executeBatch(this, m_batchItems);
				} catch (SQLWarning w) {
					m_warnings = DBError.addSQLWarning(m_warnings, w);
				}
			}
			for (int i = 0; i < updateCounts.length; i++) {
				if (updateCounts[i] == EXECUTE_FAILED) {
					throw new BatchUpdateException(updateCounts);
				}
			}
			connection.log(connection + "." + this + ".executeBatch() end:{"
					+ updateCounts + "}");

			return updateCounts;
		} finally {
			clearBatch();
		}
	}

	public Connection getConnection() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		return connection;
	}

	/**
	 * Instance fields with the same names and values as the Statement constants; inside this class
	 * they take precedence, as in executeBatch.
	 */
	int CLOSE_CURRENT_RESULT = 1;
	int KEEP_CURRENT_RESULT = 2;
	int CLOSE_ALL_RESULTS = 3;
	int SUCCESS_NO_INFO = -2;
	int EXECUTE_FAILED = -3;
	int RETURN_GENERATED_KEYS = 1;
	int NO_GENERATED_KEYS = 2;

	public boolean getMoreResults(int current) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".getMoreResults(" + current
		+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public ResultSet getGeneratedKeys() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this
				+ ".getGeneratedKeys()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	
	/**
	 * This variant and the other generated-key and column-list variants record the SQL and then
	 * throw UnsupportedOperationException.
	 */
	public int executeUpdate(String sql, int autoGeneratedKeys)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		this.sql = sql;
		connection.log(connection + "." + this + ".executeUpdate(" + sql
				+ "," + autoGeneratedKeys + ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public int executeUpdate(String sql, int[] columnIndexes)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		this.sql = sql;
		connection.log(connection + "." + this + ".executeUpdate(" + sql
				+ ",int[])-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public int executeUpdate(String sql, String[] columnNames)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		this.sql = sql;
		connection.log(connection + "." + this + ".executeUpdate(" + sql
				+ ",String[])-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public boolean execute(String sql, int autoGeneratedKeys)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		this.sql = sql;
		connection.log(connection + "." + this + ".execute(" + sql + ","
				+ autoGeneratedKeys + ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public boolean execute(String sql, int[] columnIndexes) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		this.sql = sql;
		connection.log(connection + "." + this + ".executeUpdate(" + sql
				+ ",int[])-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public boolean execute(String sql, String[] columnNames)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		this.sql = sql;
		connection.log(connection + "." + this + ".executeUpdate(" + sql
				+ ",String[])-->Unsupported");
		throw new UnsupportedOperationException();
	}

	/**
	 * Unsupported even though the four-argument constructor accepts a holdability.
	 */
	public int getResultSetHoldability() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this
				+ ".getResultSetHoldability()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws error 6035 once innerClose has marked the statement closed.
	 */
	protected void checkClosed() throws SQLException {
		if (closed) {
			DBError.throwSQLException(6035);
		}
	}

	/**
	 * Only null or zero-length text throws error 6003; whitespace-only SQL passes through to the
	 * server.
	 */
	void checkNullOrEmpty(String sql) throws SQLException {
		if (sql == null || sql.length() == 0) {
			DBError.throwSQLException(6003);
		}
	}

	/**
	 * Returns null after innerClose has dropped the connection.
	 */
	protected String getServerEncoding() {
		return connection == null ? null : connection.serverEncoding;
	}

	public boolean isClosed() throws SQLException {
		return closed;
	}

	/**
	 * Only logs the call; isPoolable returns false whatever is passed.
	 */
	public void setPoolable(boolean poolable) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setPoolable(" + poolable + ")-->Unsupported");
	}

	public boolean isPoolable() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		return false;
	}

	public void closeOnCompletion() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".closeOnCompletion()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public boolean isCloseOnCompletion() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		return false;
	}

	/**
	 * Unwraps only to types this object already implements, and throws otherwise.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this))
			return iface.cast(this);
		throw new SQLException(this + " is not a wrapper for " + iface.getName());
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}
}
