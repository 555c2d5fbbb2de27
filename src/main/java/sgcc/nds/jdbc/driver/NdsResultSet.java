/*
 * Moves a cursor over server row numbers and turns each move into a lookup in the cache's window,
 * so only moves that leave the window cost a round trip. A read goes from moveTo through locateRow
 * to cache.getValue, then to NdsGetValue with the column's type, precision, scale and the
 * connection's server encoding. Updates are collected per column and sent together by updateRow,
 * insertRow or deleteRow. After each send the window is dropped, so the changed rows are fetched
 * again. Leaving a row discards its pending updates and cached LOBs, and every label-based method
 * resolves the label with findColumn and calls the index-based form.
 */
package sgcc.nds.jdbc.driver;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import sgcc.nds.jdbc.dbaccess.DBError;

/**
 * A result set over the rows of an NdsResultSetCache.
 * <p>
 * The cache holds a window of the server's result; a row outside it is
 * fetched through NdsMsgFiller.fetch, from that row on. Result sets of
 * DatabaseMetaData have no statement: all their rows are in the cache.
 * Values are read through NdsGetValue; updates are bound through NdsSetValue
 * and sent through NdsMsgFiller.updateResultSet.
 */
public class NdsResultSet implements ResultSet {

	/** updateResultSet flags: update the current row, insert a row, delete the current row */
	private static final int UPDATE_ROW = 0;
	private static final int INSERT_ROW = 1;
	private static final int DELETE_ROW = 2;

	/**
	 * Supplies the trace switch, the read-only flag and the serverEncoding used for every
	 * conversion.
	 */
	NdsConnection connection;
	/**
	 * The cache's statement; null for a DatabaseMetaData result set, which then never fetches,
	 * reports read-only concurrency and reports a scroll-insensitive type.
	 */
	NdsStatement statement;
	/**
	 * Holds the current window of rows and is shared with the statement, which refills it on a
	 * fetch.
	 */
	NdsResultSetCache cache;
	/**
	 * Source of the column descriptions and the row count, both read once in the constructor.
	 */
	NdsInfo info;
	NdsField[] fields;
	/**
	 * Zero when the server sent no column descriptions; every column index then fails the check
	 * with 6010.
	 */
	int columnCount;
	/** number of rows of the whole result */
	long rowCount;
	/** server row number of the current row (LOB row id); -1 before the first row, rowCount after the last */
	long currentRow = -1;
	/** server row number of the cache's first row */
	long startRow = 0;
	/**
	 * Set once by close, after which checkClosed rejects further calls.
	 */
	boolean closed = false;
	/**
	 * Set by every column read in getColumnValue, so wasNull reports on the last read only,
	 * whichever getter made it.
	 */
	boolean wasNullFlag = false;
	/**
	 * Chain of warnings from fetches and row changes; these are collected rather than thrown.
	 */
	SQLWarning m_warnings = null;
	/**
	 * Copied from the statement at creation, so later changes on the statement do not reach this
	 * result set.
	 */
	int fetchDirection;
	int fetchSize;
	/**
	 * Converts the stored column bytes to Java values; it is built with the statement, which is
	 * null for metadata results.
	 */
	NdsGetValue getVal;
	/**
	 * Converts the values passed to the update methods into column bytes.
	 */
	NdsSetValue setValue;
	/**
	 * Pending values per column, indexed by column number minus one and paired with
	 * updatedColumns; updateRow or insertRow sends them, and they are cleared afterwards.
	 */
	NdsParamValue[] updateValues;
	boolean[] updatedColumns;
	/**
	 * True from moveToInsertRow until a move or moveToCurrentRow; currentRow meanwhile keeps the
	 * row to return to.
	 */
	boolean onInsertRow = false;

	/**
	 * rowCount is read once here and no method of this class changes it; the update arrays are
	 * sized once to columnCount.
	 */
	public NdsResultSet(NdsResultSetCache cache, NdsInfo info,
			NdsConnection conn) {
		this.cache = cache;
		this.info = info;
		this.connection = conn;
		this.statement = cache.statement;
		fields = info.getColumnsInfo();
		columnCount = (fields == null) ? 0 : fields.length;
		rowCount = info.getRowCount();
		getVal = new NdsGetValue(statement);
		setValue = new NdsSetValue();
		updateValues = new NdsParamValue[columnCount];
		updatedColumns = new boolean[columnCount];
		// Fetch direction and size start from the statement's values; a metadata result, which has
		// no statement, starts with FETCH_FORWARD and size 0.
		if (statement != null) {
			fetchDirection = statement.fetch_direction;
			fetchSize = statement.fetchSize;
		} else {
			fetchDirection = ResultSet.FETCH_FORWARD;
			fetchSize = 0;
		}
	}

	/** Result set calls go to the JDBC trace at errorLevel full only. */
	private void log(String info) {
		if (connection.logLevel == 0) {
			connection.log(info);
		}
	}

	/**
	 * Every method that calls this refuses a closed result set with 6035.
	 */
	protected void checkClosed() throws SQLException {
		if (closed) {
			DBError.throwSQLException(6035);
		}
		// the statement is in use while its result set is
		if (statement != null) {
			// Whole seconds: for example, 12345 ms is stored as 12.
			statement.lastTime = System.currentTimeMillis() / 1000;
		}
	}

	/**
	 * Column numbers are 1-based: with 3 columns, 1 to 3 pass, while 0 or 4 fail with 6010.
	 */
	private void checkColumnIndex(int columnIndex) throws SQLException {
		if (columnIndex < 1 || columnIndex > columnCount) {
			DBError.throwSQLException(6010);
		}
	}

	/**
	 * Concurrency comes from the statement, so a metadata result set always fails here with 6055.
	 */
	private void checkUpdatable() throws SQLException {
		if (getConcurrency() != ResultSet.CONCUR_UPDATABLE) {
			DBError.throwSQLException(6055);
		}
	}

	/**
	 * A real row to update or delete is not the insert row, not before the first row (-1) and not
	 * after the last (rowCount).
	 */
	private boolean hasCurrentRow() {
		return !onInsertRow && currentRow >= 0 && currentRow < rowCount;
	}

	/**
	 * Finds a row in the cache; when it is outside the cached window, fetches
	 * the rows from it on.
	 * @return the row's index in the cache, -1 when the server has no such row
	 */
	private int locateRow(long row) throws SQLException {
		// A window hit needs no round trip: with startRow 100 and 50 cached rows, row 120 gives
		// index 20, while row 150 or 99 falls through to a fetch.
		if (row >= startRow && row < startRow + cache.getRowCount()) {
			return (int) (row - startRow);
		}
		// A metadata result set has all its rows in the cache, so a miss means the row does not
		// exist.
		if (statement == null) {
			return -1;
		}
		// The fetch is given this result set and may move currentRow; the finally block puts back
		// the position held before it, whether the fetch returns, warns or throws.
		long position = currentRow;
		try {
			statement.msgFiller.fetch(statement, row, this);
		} catch (SQLWarning w) {
			// A warning from the fetch is kept and the cache is emptied, so the check below
			// returns -1 and the move fails instead of throwing.
			m_warnings = DBError.addSQLWarning(m_warnings, w);
			cache.fillBuffer(null, 0, 0);
		} finally {
			currentRow = position;
		}
		// An empty window after the fetch means the server had no rows from the asked row on.
		if (cache.getRowCount() == 0) {
			return -1;
		}
		// The window now starts at the server number of its first cached row, which need not be
		// the asked row, so the range check is done again.
		startRow = cache.getRowNo(0);
		if (row >= startRow && row < startRow + cache.getRowCount()) {
			return (int) (row - startRow);
		}
		return -1;
	}

	/**
	 * Moves to a row of the result: below 0 before the first row, at
	 * rowCount or beyond after the last.
	 */
	private boolean moveTo(long row) throws SQLException {
		// Order matters here. Leaving the insert row drops its values first. A real change of row
		// then drops the cached LOBs and the old row's pending updates, while a move to the same
		// row keeps them.
		checkClosed();
		if (onInsertRow) {
			onInsertRow = false;
			clearUpdates();
		}
		if (row != currentRow) {
			cache.clearLobs();
			clearUpdates();
		}
		// Any negative target parks the cursor before the first row, for example previous() from
		// row 0 or relative(-5) from row 2.
		if (row < 0) {
			currentRow = -1;
			return false;
		}
		// A target past the end, or one the server cannot deliver, parks the cursor at rowCount,
		// after the last row; with rowCount 10, next() from row 9 ends here.
		if (row >= rowCount || locateRow(row) < 0) {
			currentRow = rowCount;
			return false;
		}
		currentRow = row;
		return true;
	}

	/**
	 * Drops the cached window so that the next access fetches the rows again.
	 */
	private void dropWindow() {
		// startRow keeps its value, but with an empty cache the range test in locateRow fails for
		// every row, so the next read fetches again from the row asked for.
		cache.fillBuffer(null, 0, 0);
	}

	/**
	 * @return the bytes of a column of the current row, null for NULL
	 */
	private byte[] getColumnValue(int columnIndex) throws SQLException {
		// Reading needs a row within 0..rowCount-1; locateRow may fetch it, and the value is taken
		// by its cache index and the 0-based column.
		checkClosed();
		checkColumnIndex(columnIndex);
		int i = -1;
		if (currentRow >= 0 && currentRow < rowCount) {
			i = locateRow(currentRow);
		}
		// Covers both a cursor before the first or after the last row and a row that the fetch
		// could not deliver.
		if (i < 0) {
			throw new SQLException("no current row");
		}
		byte[] value = cache.getValue(i, columnIndex - 1);
		wasNullFlag = (value == null);
		return value;
	}

	/** The milliseconds of the value's local date and time read in the calendar's time zone. */
	static long inCalendar(java.util.Date value, Calendar cal) {
		// Takes the wall-clock fields of value in the JVM's default zone and sets the same fields
		// in cal's zone; if cal's zone is eight hours ahead of the default one, 10:00 local
		// becomes an instant eight hours earlier.
		Calendar local = Calendar.getInstance();
		local.setTime(value);
		// clear() drops the calendar's previous fields but keeps its zone; the caller's calendar
		// object is changed by this call.
		cal.clear();
		cal.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH),
				local.get(Calendar.DAY_OF_MONTH),
				local.get(Calendar.HOUR_OF_DAY), local.get(Calendar.MINUTE),
				local.get(Calendar.SECOND));
		// The six-field set leaves the milliseconds as cleared, so they are copied separately.
		cal.set(Calendar.MILLISECOND, local.get(Calendar.MILLISECOND));
		return cal.getTimeInMillis();
	}

	/**
	 * Steps from currentRow, so from before the first row (-1) it goes to row 0, and from after
	 * the last row (rowCount) it stays after the last row and returns false.
	 */
	public boolean next() throws SQLException {
		boolean result = moveTo(currentRow + 1);
		log(connection + "." + this + ".next():" + result);
		return result;
	}

	/**
	 * From after the last row (rowCount) it moves to rowCount-1, the last row; from row 0 it goes
	 * before the first row.
	 */
	public boolean previous() throws SQLException {
		boolean result = moveTo(currentRow - 1);
		log(connection + "." + this + ".previous():" + result);
		return result;
	}

	/**
	 * On an empty result it returns false and leaves the cursor at rowCount, which is 0.
	 */
	public boolean first() throws SQLException {
		boolean result = moveTo(0);
		log(connection + "." + this + ".first():" + result);
		return result;
	}

	/**
	 * With no rows this becomes moveTo(-1), which leaves the cursor before the first row.
	 */
	public boolean last() throws SQLException {
		boolean result = moveTo(rowCount - 1);
		log(connection + "." + this + ".last():" + result);
		return result;
	}

	/**
	 * Positive numbers are 1-based and negative ones count from the end: with 10 rows, absolute(3)
	 * goes to row 2, absolute(-1) to row 9, and absolute(-11) to -1, before the first row.
	 */
	public boolean absolute(int row) throws SQLException {
		boolean result;
		if (row > 0) {
			result = moveTo(row - 1);
		} else if (row < 0) {
			result = moveTo(rowCount + row);
		} else {
			result = moveTo(-1);
		}
		log(connection + "." + this + ".absolute(" + row + "):"
				+ result);
		return result;
	}

	/**
	 * Overshooting either way parks the cursor outside the rows rather than failing: from row 8 of
	 * 10, relative(5) ends after the last row.
	 */
	public boolean relative(int rows) throws SQLException {
		boolean result = moveTo(currentRow + rows);
		log(connection + "." + this + ".relative(" + rows + "):"
				+ result);
		return result;
	}

	public void beforeFirst() throws SQLException {
		log(connection + "." + this + ".beforeFirst()");
		moveTo(-1);
	}

	public void afterLast() throws SQLException {
		log(connection + "." + this + ".afterLast()");
		moveTo(rowCount);
	}

	/**
	 * An empty result is never before the first or after the last row, whatever currentRow holds.
	 */
	public boolean isBeforeFirst() throws SQLException {
		checkClosed();
		return rowCount > 0 && currentRow < 0;
	}

	public boolean isAfterLast() throws SQLException {
		checkClosed();
		return rowCount > 0 && currentRow >= rowCount;
	}

	public boolean isFirst() throws SQLException {
		checkClosed();
		return rowCount > 0 && currentRow == 0;
	}

	public boolean isLast() throws SQLException {
		checkClosed();
		return rowCount > 0 && currentRow == rowCount - 1;
	}

	/**
	 * Converts the 0-based currentRow to JDBC's 1-based number, so 4 gives 5; off the rows it
	 * gives 0.
	 */
	public int getRow() throws SQLException {
		checkClosed();
		if (currentRow < 0 || currentRow >= rowCount) {
			return 0;
		}
		return (int) (currentRow + 1);
	}

	public boolean wasNull() throws SQLException {
		checkClosed();
		return wasNullFlag;
	}

	/**
	 * Matches names ignoring case and returns the first match, so with two columns of the same
	 * name the later one can be reached only by index.
	 */
	public int findColumn(String columnLabel) throws SQLException {
		checkClosed();
		for (int i = 0; i < columnCount; i++) {
			String name = fields[i].getName();
			if (name != null && name.equalsIgnoreCase(columnLabel)) {
				return i + 1;
			}
		}
		DBError.throwSQLException(6050);
		return -1;
	}

	/**
	 * All typed getters below work the same way. getColumnValue fetches the bytes and sets
	 * wasNull. A NULL returns the type's default without calling NdsGetValue. Otherwise the
	 * column's declared type, precision, scale and the server encoding drive the conversion.
	 */
	public String getString(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		String result = null;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getString(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale(), connection.serverEncoding);
		}
		log(connection + "." + this + ".getString(" + columnIndex
				+ "):" + result);
		return result;
	}

	/**
	 * A NULL reads as false, and wasNull tells it apart from a stored false.
	 */
	public boolean getBoolean(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		boolean result = false;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getBoolean(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale(), connection.serverEncoding);
		}
		log(connection + "." + this + ".getBoolean(" + columnIndex
				+ "):" + result);
		return result;
	}

	public byte getByte(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		byte result = 0;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getByte(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale(), connection.serverEncoding);
		}
		log(connection + "." + this + ".getByte(" + columnIndex
				+ "):" + result);
		return result;
	}

	public short getShort(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		short result = 0;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getShort(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale(), connection.serverEncoding);
		}
		log(connection + "." + this + ".getShort(" + columnIndex
				+ "):" + result);
		return result;
	}

	/**
	 * A NULL reads as 0; only wasNull separates it from a stored zero.
	 */
	public int getInt(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		int result = 0;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getInt(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale(), connection.serverEncoding);
		}
		log(connection + "." + this + ".getInt(" + columnIndex
				+ "):" + result);
		return result;
	}

	public long getLong(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		long result = 0;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getLong(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale(), connection.serverEncoding);
		}
		log(connection + "." + this + ".getLong(" + columnIndex
				+ "):" + result);
		return result;
	}

	public float getFloat(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		float result = 0;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getFloat(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale(), connection.serverEncoding);
		}
		log(connection + "." + this + ".getFloat(" + columnIndex
				+ "):" + result);
		return result;
	}

	public double getDouble(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		double result = 0;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getDouble(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale(), connection.serverEncoding);
		}
		log(connection + "." + this + ".getDouble(" + columnIndex
				+ "):" + result);
		return result;
	}

	/**
	 * Unlike the primitive getters, a NULL gives null here rather than zero.
	 */
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		BigDecimal result = null;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getBigDecimal(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale(), connection.serverEncoding);
		}
		log(connection + "." + this + ".getBigDecimal(" + columnIndex
				+ "):" + result);
		return result;
	}

	/**
	 * The trace prints the array reference, not its contents.
	 */
	public byte[] getBytes(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		byte[] result = null;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getBytes(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale(), connection.serverEncoding);
		}
		log(connection + "." + this + ".getBytes(" + columnIndex
				+ "):" + result);
		return result;
	}

	public Date getDate(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		Date result = null;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getDate(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale(), connection.serverEncoding);
		}
		log(connection + "." + this + ".getDate(" + columnIndex
				+ "):" + result);
		return result;
	}

	public Time getTime(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		Time result = null;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getTime(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale(), connection.serverEncoding);
		}
		log(connection + "." + this + ".getTime(" + columnIndex
				+ "):" + result);
		return result;
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		Timestamp result = null;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getTimestamp(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale(), connection.serverEncoding);
		}
		log(connection + "." + this + ".getTimestamp(" + columnIndex
				+ "):" + result);
		return result;
	}

	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		InputStream result = null;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getAsciiStream(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale(), connection.serverEncoding);
		}
		log(connection + "." + this + ".getAsciiStream(" + columnIndex
				+ "):" + result);
		return result;
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		InputStream result = null;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getBinaryStream(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale(), connection.serverEncoding);
		}
		log(connection + "." + this + ".getBinaryStream(" + columnIndex
				+ "):" + result);
		return result;
	}

	/**
	 * Character data is decoded with connection.serverEncoding, the same encoding the update
	 * methods use to write it.
	 */
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		Reader result = null;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getCharacterStream(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale(), connection.serverEncoding);
		}
		log(connection + "." + this + ".getCharacterStream(" + columnIndex
				+ "):" + result);
		return result;
	}

	/**
	 * The Java class of the result follows the column's declared JDBC type as NdsGetValue maps it.
	 */
	public Object getObject(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		Object result = null;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getObject(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale(), connection.serverEncoding);
		}
		log(connection + "." + this + ".getObject(" + columnIndex
				+ "):" + result);
		return result;
	}

	/**
	 * LOB getters pass no encoding to NdsGetValue, unlike the text getters.
	 */
	public Blob getBlob(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		Blob result = null;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getBlob(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale());
		}
		log(connection + "." + this + ".getBlob(" + columnIndex
				+ "):" + result);
		return result;
	}

	public Clob getClob(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		Clob result = null;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getClob(columnIndex, value,
					field.getJdbcSqlType(), field.getPrecision(),
					field.getScale());
		}
		log(connection + "." + this + ".getClob(" + columnIndex
				+ "):" + result);
		return result;
	}

	@Deprecated
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		byte[] value = getColumnValue(columnIndex);
		InputStream result = null;
		if (value != null) {
			NdsField field = fields[columnIndex - 1];
			result = getVal.getUnicodeStream(columnIndex, value,
					field.getJdbcSqlType(), field.getJdbcSqlType(),
					field.getPrecision(), field.getScale(),
					connection.serverEncoding);
		}
		log(connection + "." + this + ".getUnicodeStream("
				+ columnIndex + "):" + result);
		return result;
	}

	/**
	 * Rounds half up to the asked scale: 2.345 with scale 2 gives 2.35, and 2.344 gives 2.34; a
	 * NULL stays null.
	 */
	@Deprecated
	public BigDecimal getBigDecimal(int columnIndex, int scale)
			throws SQLException {
		BigDecimal result = getBigDecimal(columnIndex);
		if (result != null) {
			result = result.setScale(scale, RoundingMode.HALF_UP);
		}
		return result;
	}

	/**
	 * A null calendar returns the plain value; otherwise the date's local fields are read again in
	 * the calendar's zone through inCalendar.
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		Date result = getDate(columnIndex);
		if (result == null || cal == null) {
			return result;
		}
		return new Date(inCalendar(result, cal));
	}

	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		Time result = getTime(columnIndex);
		if (result == null || cal == null) {
			return result;
		}
		return new Time(inCalendar(result, cal));
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal)
			throws SQLException {
		Timestamp result = getTimestamp(columnIndex);
		if (result == null || cal == null) {
			return result;
		}
		// new Timestamp(millis) keeps only millisecond precision, so the nanoseconds are saved
		// first and put back; a fraction of .123456789 seconds survives whole.
		int nanos = result.getNanos();
		result = new Timestamp(inCalendar(result, cal));
		result.setNanos(nanos);
		return result;
	}

	/**
	 * The type map is not consulted, so the value is the same as getObject(columnIndex).
	 */
	public Object getObject(int columnIndex, Map<String, Class<?>> map)
			throws SQLException {
		return getObject(columnIndex);
	}

	/**
	 * National strings are read the same way as plain ones, with the server encoding.
	 */
	public String getNString(int columnIndex) throws SQLException {
		return getString(columnIndex);
	}

	/**
	 * Reads the same way as getCharacterStream.
	 */
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		return getCharacterStream(columnIndex);
	}

	/**
	 * Ref, Array, URL, NClob, RowId, SQLXML and typed getObject all trace the call and then throw
	 * the unchecked UnsupportedOperationException, not SQLException.
	 */
	public Ref getRef(int columnIndex) throws SQLException {
		log(connection + "." + this + ".getRef(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public Array getArray(int columnIndex) throws SQLException {
		log(connection + "." + this + ".getArray(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public URL getURL(int columnIndex) throws SQLException {
		log(connection + "." + this + ".getURL(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public NClob getNClob(int columnIndex) throws SQLException {
		log(connection + "." + this + ".getNClob(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public RowId getRowId(int columnIndex) throws SQLException {
		log(connection + "." + this + ".getRowId(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		log(connection + "." + this + ".getSQLXML(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		log(connection + "." + this + ".getObject(" + columnIndex
				+ "," + type + ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	/**
	 * Each label form resolves the name once with findColumn, which reports 6050 for an unknown
	 * label before any row is touched.
	 */
	public String getString(String columnLabel) throws SQLException {
		return getString(findColumn(columnLabel));
	}

	public boolean getBoolean(String columnLabel) throws SQLException {
		return getBoolean(findColumn(columnLabel));
	}

	public byte getByte(String columnLabel) throws SQLException {
		return getByte(findColumn(columnLabel));
	}

	public short getShort(String columnLabel) throws SQLException {
		return getShort(findColumn(columnLabel));
	}

	public int getInt(String columnLabel) throws SQLException {
		return getInt(findColumn(columnLabel));
	}

	public long getLong(String columnLabel) throws SQLException {
		return getLong(findColumn(columnLabel));
	}

	public float getFloat(String columnLabel) throws SQLException {
		return getFloat(findColumn(columnLabel));
	}

	public double getDouble(String columnLabel) throws SQLException {
		return getDouble(findColumn(columnLabel));
	}

	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		return getBigDecimal(findColumn(columnLabel));
	}

	public byte[] getBytes(String columnLabel) throws SQLException {
		return getBytes(findColumn(columnLabel));
	}

	public Date getDate(String columnLabel) throws SQLException {
		return getDate(findColumn(columnLabel));
	}

	public Time getTime(String columnLabel) throws SQLException {
		return getTime(findColumn(columnLabel));
	}

	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		return getTimestamp(findColumn(columnLabel));
	}

	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		return getAsciiStream(findColumn(columnLabel));
	}

	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		return getBinaryStream(findColumn(columnLabel));
	}

	public Reader getCharacterStream(String columnLabel) throws SQLException {
		return getCharacterStream(findColumn(columnLabel));
	}

	public Object getObject(String columnLabel) throws SQLException {
		return getObject(findColumn(columnLabel));
	}

	public Blob getBlob(String columnLabel) throws SQLException {
		return getBlob(findColumn(columnLabel));
	}

	public Clob getClob(String columnLabel) throws SQLException {
		return getClob(findColumn(columnLabel));
	}

	@Deprecated
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		return getUnicodeStream(findColumn(columnLabel));
	}

	public String getNString(String columnLabel) throws SQLException {
		return getNString(findColumn(columnLabel));
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		return getNCharacterStream(findColumn(columnLabel));
	}

	public Ref getRef(String columnLabel) throws SQLException {
		return getRef(findColumn(columnLabel));
	}

	public Array getArray(String columnLabel) throws SQLException {
		return getArray(findColumn(columnLabel));
	}

	public URL getURL(String columnLabel) throws SQLException {
		return getURL(findColumn(columnLabel));
	}

	public NClob getNClob(String columnLabel) throws SQLException {
		return getNClob(findColumn(columnLabel));
	}

	public RowId getRowId(String columnLabel) throws SQLException {
		return getRowId(findColumn(columnLabel));
	}

	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		return getSQLXML(findColumn(columnLabel));
	}

	@Deprecated
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		return getBigDecimal(findColumn(columnLabel), scale);
	}

	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		return getDate(findColumn(columnLabel), cal);
	}

	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		return getTime(findColumn(columnLabel), cal);
	}

	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		return getTimestamp(findColumn(columnLabel), cal);
	}

	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
		return getObject(findColumn(columnLabel), map);
	}

	public <T> T getObject(String columnLabel, Class<T> type)
			throws SQLException {
		return getObject(findColumn(columnLabel), type);
	}

	/**
	 * The checks run in order (closed, then concurrency, then index), so a bad index on a
	 * read-only result reports 6055 rather than 6010.
	 */
	private NdsField updateField(int columnIndex) throws SQLException {
		checkClosed();
		checkUpdatable();
		checkColumnIndex(columnIndex);
		return fields[columnIndex - 1];
	}

	/**
	 * A second update of the same column replaces the first value; nothing reaches the server
	 * until updateRow or insertRow.
	 */
	private void setUpdate(int columnIndex, NdsParamValue value) {
		updateValues[columnIndex - 1] = value;
		updatedColumns[columnIndex - 1] = true;
	}

	/**
	 * Called on every row change, after each send and on close, so pending values never carry over
	 * to another row.
	 */
	private void clearUpdates() {
		for (int i = 0; i < columnCount; i++) {
			updateValues[i] = null;
			updatedColumns[i] = false;
		}
	}

	/**
	 * NULL needs no column description, so the field is used only for the checks in updateField.
	 */
	public void updateNull(int columnIndex) throws SQLException {
		log(connection + "." + this + ".updateNull(" + columnIndex
				+ ")");
		updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setNull(value);
		setUpdate(columnIndex, value);
	}

	/**
	 * Each update method converts at this call into a fresh NdsParamValue, using the column's
	 * type, precision, scale and the server encoding, and holds it until the row is sent.
	 */
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		log(connection + "." + this + ".updateBoolean(" + columnIndex
				+ "," + x + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setBoolean(value, x, field.getJdbcSqlType(), field.getPrecision(),
				field.getScale(), connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	public void updateByte(int columnIndex, byte x) throws SQLException {
		log(connection + "." + this + ".updateByte(" + columnIndex
				+ "," + x + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setByte(value, x, field.getJdbcSqlType(), field.getPrecision(),
				field.getScale(), connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	public void updateShort(int columnIndex, short x) throws SQLException {
		log(connection + "." + this + ".updateShort(" + columnIndex
				+ "," + x + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setShort(value, x, field.getJdbcSqlType(), field.getPrecision(),
				field.getScale(), connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	public void updateInt(int columnIndex, int x) throws SQLException {
		log(connection + "." + this + ".updateInt(" + columnIndex
				+ "," + x + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setInt(value, x, field.getJdbcSqlType(), field.getPrecision(),
				field.getScale(), connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	public void updateLong(int columnIndex, long x) throws SQLException {
		log(connection + "." + this + ".updateLong(" + columnIndex
				+ "," + x + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setLong(value, x, field.getJdbcSqlType(), field.getPrecision(),
				field.getScale(), connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	public void updateFloat(int columnIndex, float x) throws SQLException {
		log(connection + "." + this + ".updateFloat(" + columnIndex
				+ "," + x + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setFloat(value, x, field.getJdbcSqlType(), field.getPrecision(),
				field.getScale(), connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	public void updateDouble(int columnIndex, double x) throws SQLException {
		log(connection + "." + this + ".updateDouble(" + columnIndex
				+ "," + x + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setDouble(value, x, field.getJdbcSqlType(), field.getPrecision(),
				field.getScale(), connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		log(connection + "." + this + ".updateBigDecimal(" + columnIndex
				+ "," + x + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setBigDecimal(value, x, field.getJdbcSqlType(), field.getPrecision(),
				field.getScale(), connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	public void updateString(int columnIndex, String x) throws SQLException {
		log(connection + "." + this + ".updateString(" + columnIndex
				+ "," + x + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setString(value, x, field.getJdbcSqlType(), field.getPrecision(),
				field.getScale(), connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	/**
	 * The trace shows the array reference, not its bytes.
	 */
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		log(connection + "." + this + ".updateBytes(" + columnIndex
				+ "," + x + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setBytes(value, x, field.getJdbcSqlType(), field.getPrecision(),
				field.getScale(), connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	public void updateDate(int columnIndex, Date x) throws SQLException {
		log(connection + "." + this + ".updateDate(" + columnIndex
				+ "," + x + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setDate(value, x, field.getJdbcSqlType(), field.getPrecision(),
				field.getScale(), connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	public void updateTime(int columnIndex, Time x) throws SQLException {
		log(connection + "." + this + ".updateTime(" + columnIndex
				+ "," + x + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setTime(value, x, field.getJdbcSqlType(), field.getPrecision(),
				field.getScale(), connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		log(connection + "." + this + ".updateTimestamp(" + columnIndex
				+ "," + x + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setTimestamp(value, x, field.getJdbcSqlType(), field.getPrecision(),
				field.getScale(), connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	public void updateObject(int columnIndex, Object x) throws SQLException {
		log(connection + "." + this + ".updateObject(" + columnIndex
				+ "," + x + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setObject(value, x, field.getJdbcSqlType(), field.getPrecision(),
				field.getScale(), connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	/**
	 * scaleOrLength replaces the column's declared scale for this conversion, while the precision
	 * stays the column's.
	 */
	public void updateObject(int columnIndex, Object x, int scaleOrLength)
			throws SQLException {
		log(connection + "." + this + ".updateObject(" + columnIndex
				+ "," + x + "," + scaleOrLength + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setObject(value, x, field.getJdbcSqlType(),
				field.getPrecision(), scaleOrLength, connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	/**
	 * The trace leaves out the stream and records only its length.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, int length)
			throws SQLException {
		log(connection + "." + this + ".updateAsciiStream(" + columnIndex
				+ "," + length + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setAsciiStream(value, x, length, field.getJdbcSqlType(),
				field.getPrecision(), field.getScale(),
				connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	/**
	 * The long length is narrowed with a cast before the int form is called.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, long length)
			throws SQLException {
		updateAsciiStream(columnIndex, x, (int) length);
	}

	public void updateBinaryStream(int columnIndex, InputStream x, int length)
			throws SQLException {
		log(connection + "." + this + ".updateBinaryStream(" + columnIndex
				+ "," + length + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setBinaryStream(value, x, length, field.getJdbcSqlType(),
				field.getPrecision(), field.getScale(),
				connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length)
			throws SQLException {
		updateBinaryStream(columnIndex, x, (int) length);
	}

	public void updateCharacterStream(int columnIndex, Reader x, int length)
			throws SQLException {
		log(connection + "." + this + ".updateCharacterStream(" + columnIndex
				+ "," + length + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setCharacterStream(value, x, length, field.getJdbcSqlType(),
				field.getPrecision(), field.getScale(),
				connection.serverEncoding);
		setUpdate(columnIndex, value);
	}

	public void updateCharacterStream(int columnIndex, Reader x, long length)
			throws SQLException {
		updateCharacterStream(columnIndex, x, (int) length);
	}

	/**
	 * Blob and Clob values are converted without the server encoding.
	 */
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		log(connection + "." + this + ".updateBlob(" + columnIndex
				+ "," + x + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setBlob(value, x, field.getJdbcSqlType(), field.getPrecision(),
				field.getScale());
		setUpdate(columnIndex, value);
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException {
		log(connection + "." + this + ".updateClob(" + columnIndex
				+ "," + x + ")");
		NdsField field = updateField(columnIndex);
		NdsParamValue value = new NdsParamValue();
		setValue.setClob(value, x, field.getJdbcSqlType(), field.getPrecision(),
				field.getScale());
		setUpdate(columnIndex, value);
	}

	/**
	 * A Blob given as a stream is bound as a binary stream of the column, the same as with
	 * updateBinaryStream.
	 */
	public void updateBlob(int columnIndex, InputStream x, long length)
			throws SQLException {
		updateBinaryStream(columnIndex, x, (int) length);
	}

	/**
	 * Likewise, a Clob given as a reader goes through updateCharacterStream.
	 */
	public void updateClob(int columnIndex, Reader x, long length)
			throws SQLException {
		updateCharacterStream(columnIndex, x, (int) length);
	}

	/**
	 * Bound the same way as updateString, with the server encoding.
	 */
	public void updateNString(int columnIndex, String x) throws SQLException {
		updateString(columnIndex, x);
	}

	public void updateNCharacterStream(int columnIndex, Reader x, long length)
			throws SQLException {
		updateCharacterStream(columnIndex, x, (int) length);
	}

	/**
	 * These forms trace the call and throw UnsupportedOperationException; the label forms reach
	 * them too, after findColumn.
	 */
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		log(connection + "." + this + ".updateRef(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void updateArray(int columnIndex, Array x) throws SQLException {
		log(connection + "." + this + ".updateArray(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		log(connection + "." + this + ".updateRowId(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
		log(connection + "." + this + ".updateSQLXML(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void updateNClob(int columnIndex, NClob x) throws SQLException {
		log(connection + "." + this + ".updateNClob(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void updateNClob(int columnIndex, Reader x) throws SQLException {
		log(connection + "." + this + ".updateNClob(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	/**
	 * The stream forms without a length are among the unsupported ones; the forms that take a
	 * length are supported.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		log(connection + "." + this + ".updateAsciiStream(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		log(connection + "." + this + ".updateBinaryStream(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		log(connection + "." + this + ".updateCharacterStream(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		log(connection + "." + this + ".updateNCharacterStream(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void updateBlob(int columnIndex, InputStream x) throws SQLException {
		log(connection + "." + this + ".updateBlob(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void updateClob(int columnIndex, Reader x) throws SQLException {
		log(connection + "." + this + ".updateClob(" + columnIndex
				+ ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void updateNClob(int columnIndex, Reader x, long length)
			throws SQLException {
		log(connection + "." + this + ".updateNClob(" + columnIndex
				+ "," + length + ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	/**
	 * Each label form resolves the label and defers to the index form, so all checks and
	 * conversions are those of the index form.
	 */
	public void updateNull(String columnLabel) throws SQLException {
		updateNull(findColumn(columnLabel));
	}

	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
		updateBoolean(findColumn(columnLabel), x);
	}

	public void updateByte(String columnLabel, byte x) throws SQLException {
		updateByte(findColumn(columnLabel), x);
	}

	public void updateShort(String columnLabel, short x) throws SQLException {
		updateShort(findColumn(columnLabel), x);
	}

	public void updateInt(String columnLabel, int x) throws SQLException {
		updateInt(findColumn(columnLabel), x);
	}

	public void updateLong(String columnLabel, long x) throws SQLException {
		updateLong(findColumn(columnLabel), x);
	}

	public void updateFloat(String columnLabel, float x) throws SQLException {
		updateFloat(findColumn(columnLabel), x);
	}

	public void updateDouble(String columnLabel, double x) throws SQLException {
		updateDouble(findColumn(columnLabel), x);
	}

	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
		updateBigDecimal(findColumn(columnLabel), x);
	}

	public void updateString(String columnLabel, String x) throws SQLException {
		updateString(findColumn(columnLabel), x);
	}

	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		updateBytes(findColumn(columnLabel), x);
	}

	public void updateDate(String columnLabel, Date x) throws SQLException {
		updateDate(findColumn(columnLabel), x);
	}

	public void updateTime(String columnLabel, Time x) throws SQLException {
		updateTime(findColumn(columnLabel), x);
	}

	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
		updateTimestamp(findColumn(columnLabel), x);
	}

	public void updateObject(String columnLabel, Object x) throws SQLException {
		updateObject(findColumn(columnLabel), x);
	}

	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		updateBlob(findColumn(columnLabel), x);
	}

	public void updateClob(String columnLabel, Clob x) throws SQLException {
		updateClob(findColumn(columnLabel), x);
	}

	public void updateNString(String columnLabel, String x) throws SQLException {
		updateNString(findColumn(columnLabel), x);
	}

	public void updateRef(String columnLabel, Ref x) throws SQLException {
		updateRef(findColumn(columnLabel), x);
	}

	public void updateArray(String columnLabel, Array x) throws SQLException {
		updateArray(findColumn(columnLabel), x);
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		updateRowId(findColumn(columnLabel), x);
	}

	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException {
		updateSQLXML(findColumn(columnLabel), x);
	}

	public void updateNClob(String columnLabel, NClob x) throws SQLException {
		updateNClob(findColumn(columnLabel), x);
	}

	public void updateNClob(String columnLabel, Reader x) throws SQLException {
		updateNClob(findColumn(columnLabel), x);
	}

	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		updateAsciiStream(findColumn(columnLabel), x);
	}

	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		updateBinaryStream(findColumn(columnLabel), x);
	}

	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException {
		updateCharacterStream(findColumn(columnLabel), x);
	}

	public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException {
		updateNCharacterStream(findColumn(columnLabel), x);
	}

	public void updateBlob(String columnLabel, InputStream x) throws SQLException {
		updateBlob(findColumn(columnLabel), x);
	}

	public void updateClob(String columnLabel, Reader x) throws SQLException {
		updateClob(findColumn(columnLabel), x);
	}

	public void updateObject(String columnLabel, Object x, int scaleOrLength)
			throws SQLException {
		updateObject(findColumn(columnLabel), x, scaleOrLength);
	}

	public void updateAsciiStream(String columnLabel, InputStream x, int length)
			throws SQLException {
		updateAsciiStream(findColumn(columnLabel), x, length);
	}

	public void updateBinaryStream(String columnLabel, InputStream x, int length)
			throws SQLException {
		updateBinaryStream(findColumn(columnLabel), x, length);
	}

	public void updateCharacterStream(String columnLabel, Reader x, int length)
			throws SQLException {
		updateCharacterStream(findColumn(columnLabel), x, length);
	}

	public void updateAsciiStream(String columnLabel, InputStream x, long length)
			throws SQLException {
		updateAsciiStream(findColumn(columnLabel), x, length);
	}

	public void updateBinaryStream(String columnLabel, InputStream x, long length)
			throws SQLException {
		updateBinaryStream(findColumn(columnLabel), x, length);
	}

	public void updateCharacterStream(String columnLabel, Reader x, long length)
			throws SQLException {
		updateCharacterStream(findColumn(columnLabel), x, length);
	}

	public void updateBlob(String columnLabel, InputStream x, long length)
			throws SQLException {
		updateBlob(findColumn(columnLabel), x, length);
	}

	public void updateClob(String columnLabel, Reader x, long length)
			throws SQLException {
		updateClob(findColumn(columnLabel), x, length);
	}

	public void updateNCharacterStream(String columnLabel, Reader x, long length)
			throws SQLException {
		updateNCharacterStream(findColumn(columnLabel), x, length);
	}

	public void updateNClob(String columnLabel, Reader x, long length)
			throws SQLException {
		updateNClob(findColumn(columnLabel), x, length);
	}

	/**
	 * Always false, like rowInserted and rowDeleted; after a change the window is dropped and the
	 * row is fetched again instead of being marked.
	 */
	public boolean rowUpdated() throws SQLException {
		checkClosed();
		return false;
	}

	public boolean rowInserted() throws SQLException {
		checkClosed();
		return false;
	}

	public boolean rowDeleted() throws SQLException {
		checkClosed();
		return false;
	}

	/**
	 * Sends the pending column values for server row currentRow, then clears them and drops the
	 * window so that the next read fetches the row again.
	 */
	public void updateRow() throws SQLException {
		log(connection + "." + this + ".updateRow() row:"
				+ currentRow);
		checkClosed();
		checkUpdatable();
		// A read-only connection is refused with 6008 before anything is sent.
		if (connection.isReadOnly())
			DBError.throwSQLException(6008);
		// The insert row, and a cursor before the first or after the last row, have no row to
		// update.
		if (!hasCurrentRow()) {
			throw new SQLException("no current row");
		}
		try {
			// updatedColumns tells which entries of updateValues are set; the other entries are
			// null.
			statement.msgFiller.updateResultSet(statement, currentRow,
					UPDATE_ROW, updatedColumns, updateValues, columnCount,
					fields);
		} catch (SQLWarning w) {
			// A warning does not stop the change: it is chained, and the pending values are still
			// cleared.
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
		clearUpdates();
		dropWindow();
	}

	/**
	 * Allowed only after moveToInsertRow; the cursor stays on the insert row afterwards, with its
	 * values cleared for the next insert.
	 */
	public void insertRow() throws SQLException {
		log(connection + "." + this + ".insertRow()");
		checkClosed();
		checkUpdatable();
		if (connection.isReadOnly())
			DBError.throwSQLException(6008);
		if (!onInsertRow) {
			throw new SQLException("not on the insert row");
		}
		try {
			// currentRow, which still holds the row left behind by moveToInsertRow, is passed with
			// the INSERT_ROW flag.
			statement.msgFiller.updateResultSet(statement, currentRow,
					INSERT_ROW, updatedColumns, updateValues, columnCount,
					fields);
		} catch (SQLWarning w) {
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
		clearUpdates();
		dropWindow();
	}

	/**
	 * Sends DELETE_ROW for the current row; the cursor keeps the same row number, and rowCount is
	 * unchanged.
	 */
	public void deleteRow() throws SQLException {
		log(connection + "." + this + ".deleteRow() row:"
				+ currentRow);
		checkClosed();
		checkUpdatable();
		if (connection.isReadOnly())
			DBError.throwSQLException(6008);
		if (!hasCurrentRow()) {
			throw new SQLException("no current row");
		}
		try {
			statement.msgFiller.updateResultSet(statement, currentRow,
					DELETE_ROW, updatedColumns, updateValues, columnCount,
					fields);
		} catch (SQLWarning w) {
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
		// Pending updates of the deleted row are dropped along with the window.
		clearUpdates();
		dropWindow();
	}

	/**
	 * Needs a real row but not an updatable result. Pending updates are kept, and the fresh values
	 * arrive with the next read, which fetches from this row.
	 */
	public void refreshRow() throws SQLException {
		log(connection + "." + this + ".refreshRow()");
		checkClosed();
		if (!hasCurrentRow()) {
			throw new SQLException("no current row");
		}
		// a metadata result set has no statement to fetch its rows again
		if (statement != null) {
			dropWindow();
		}
	}

	/**
	 * Drops the pending values without moving; on the insert row it empties the row being built.
	 */
	public void cancelRowUpdates() throws SQLException {
		log(connection + "." + this + ".cancelRowUpdates()");
		checkClosed();
		checkUpdatable();
		clearUpdates();
	}

	/**
	 * currentRow is left as it was, so moveToCurrentRow and insertRow still know the row the
	 * cursor came from.
	 */
	public void moveToInsertRow() throws SQLException {
		log(connection + "." + this + ".moveToInsertRow()");
		checkClosed();
		checkUpdatable();
		clearUpdates();
		onInsertRow = true;
	}

	/**
	 * Off the insert row this changes nothing, including the pending updates of the current row.
	 */
	public void moveToCurrentRow() throws SQLException {
		log(connection + "." + this + ".moveToCurrentRow()");
		checkClosed();
		checkUpdatable();
		if (onInsertRow) {
			clearUpdates();
			onInsertRow = false;
		}
	}

	/**
	 * Builds a new NdsResultSetMetaData on every call, on the same fields array and this result
	 * set's concurrency.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		log(connection + "." + this + ".getMetaData()");
		checkClosed();
		return new NdsResultSetMetaData(statement, fields, getConcurrency(),
				connection);
	}

	public Statement getStatement() throws SQLException {
		checkClosed();
		return statement;
	}

	/**
	 * Metadata result sets report scroll-insensitive, matching their fully cached rows.
	 */
	public int getType() throws SQLException {
		checkClosed();
		if (statement == null) {
			return ResultSet.TYPE_SCROLL_INSENSITIVE;
		}
		return statement.resultSetType;
	}

	public int getConcurrency() throws SQLException {
		checkClosed();
		if (statement == null) {
			return ResultSet.CONCUR_READ_ONLY;
		}
		return statement.resultSetConcurrency;
	}

	/**
	 * Holdability and cursor names are not supported; both throw the unchecked
	 * UnsupportedOperationException after tracing.
	 */
	public int getHoldability() throws SQLException {
		log(connection + "." + this
				+ ".getHoldability()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public String getCursorName() throws SQLException {
		log(connection + "." + this
				+ ".getCursorName()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	/**
	 * Only FETCH_UNKNOWN, FETCH_FORWARD and FETCH_REVERSE are kept; anything else reports 6036 and
	 * leaves the old direction in place.
	 */
	public void setFetchDirection(int direction) throws SQLException {
		checkClosed();
		if (direction != ResultSet.FETCH_UNKNOWN
				&& direction != ResultSet.FETCH_FORWARD
				&& direction != ResultSet.FETCH_REVERSE)
			DBError.throwSQLException(6036);
		else
			fetchDirection = direction;
	}

	public int getFetchDirection() throws SQLException {
		checkClosed();
		return fetchDirection;
	}

	/**
	 * 0 is accepted; a negative size reports 6036 and keeps the old size.
	 */
	public void setFetchSize(int rows) throws SQLException {
		checkClosed();
		if (rows < 0)
			DBError.throwSQLException(6036);
		else
			fetchSize = rows;
	}

	public int getFetchSize() throws SQLException {
		checkClosed();
		return fetchSize;
	}

	/**
	 * Holds only the warnings gathered by this result set's fetches and row changes.
	 */
	public SQLWarning getWarnings() throws SQLException {
		checkClosed();
		return m_warnings;
	}

	public void clearWarnings() throws SQLException {
		checkClosed();
		m_warnings = null;
	}

	/**
	 * Closes the result set. The rows stay in the cache: it belongs to the
	 * statement (or the connection's metadata), which fills it for its next
	 * result before closing this one.
	 */
	public void close() throws SQLException {
		// A second close returns at once, without tracing.
		if (closed) {
			return;
		}
		log(connection + "." + this + ".close()");
		// Marked closed before clearing, so methods that call checkClosed fail with 6035 from now
		// on; the statement and the cache are left untouched.
		closed = true;
		m_warnings = null;
		onInsertRow = false;
		clearUpdates();
	}

	/**
	 * Does not call checkClosed, so it still answers after close.
	 */
	public boolean isClosed() throws SQLException {
		return closed;
	}

	/**
	 * Unwraps only to types that this object is itself an instance of.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this)) {
			return iface.cast(this);
		}
		throw new SQLException("not a wrapper for " + iface.getName());
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}
}
