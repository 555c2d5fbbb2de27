/*
 * Answers ResultSetMetaData questions from the NdsField descriptions of a result set's columns.
 * Every per-column method goes through getField, which turns the 1-based JDBC index into an array
 * position and logs and throws 6010 for an index out of range. Signedness, case sensitivity,
 * searchability and display size are derived from the column's java.sql.Types code. Read-only and
 * writable come from the concurrency given at construction. Type and class names are delegated to
 * NdsType.
 */
package sgcc.nds.jdbc.driver;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import sgcc.nds.jdbc.dbaccess.DBError;

/**
 * The columns of a result set, from the descriptions the server sent (or
 * those NdsDatabaseMetaData built).
 */
public class NdsResultSetMetaData implements ResultSetMetaData {
	/**
	 * Null stands for a result set without columns; column i is fields[i - 1].
	 */
	private NdsField[] fields;
	private int resultSetConcurrency;
	/**
	 * Used only to log an invalid column index.
	 */
	private NdsConnection connection;

	/**
	 * @param statement the statement of the result set, null for a metadata
	 *            result set
	 * @param fields the column descriptions, null when there are no columns
	 */
	public NdsResultSetMetaData(NdsStatement statement, NdsField[] fields,
			int resultSetConcurrency, NdsConnection conn) {
		this.fields = fields;
		this.resultSetConcurrency = resultSetConcurrency;
		this.connection = conn;
	}

	private NdsField getField(int column) throws SQLException {
		// With null fields the count is 0, so every index is rejected; for a 3-column result, 0
		// and 4 throw 6010 (SQLState 07009).
		if (column < 1 || column > getColumnCount()) {
			connection.log(this + ": invalid column index " + column);
			DBError.throwSQLException(6010);
		}
		return fields[column - 1];
	}

	/**
	 * Only the numeric types count as signed; BIT and BOOLEAN, like every other type, do not.
	 */
	static boolean isSignedType(int type) {
		switch (type) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.DECIMAL:
		case Types.NUMERIC:
			return true;
		default:
			return false;
		}
	}

	public int getColumnCount() throws SQLException {
		return fields == null ? 0 : fields.length;
	}

	public boolean isAutoIncrement(int column) throws SQLException {
		return getField(column).isIdentity();
	}

	public boolean isCaseSensitive(int column) throws SQLException {
		// Only character and CLOB columns report case sensitivity; every other type, binary
		// included, answers false.
		switch (getField(column).getJdbcSqlType()) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.CLOB:
			return true;
		default:
			return false;
		}
	}

	public boolean isSearchable(int column) throws SQLException {
		switch (getField(column).getJdbcSqlType()) {
		case Types.LONGVARCHAR:
		case Types.LONGVARBINARY:
		case Types.CLOB:
		case Types.BLOB:
			return false;
		default:
			return true;
		}
	}

	public boolean isCurrency(int column) throws SQLException {
		// getField is called only to check the index, so an invalid column throws here as
		// everywhere else.
		getField(column);
		return false;
	}

	public int isNullable(int column) throws SQLException {
		// The server's flag has only two values, so columnNullableUnknown is never returned.
		return getField(column).isNullable() ? columnNullable : columnNoNulls;
	}

	public boolean isSigned(int column) throws SQLException {
		return isSignedType(getField(column).getJdbcSqlType());
	}

	/** The number of characters of the longest text of a value. */
	public int getColumnDisplaySize(int column) throws SQLException {
		NdsField f = getField(column);
		switch (f.getJdbcSqlType()) {
		case Types.BIT:
			return 1;
		case Types.BOOLEAN:
			return 5;
		case Types.TINYINT:
			return 4;
		case Types.SMALLINT:
			return 6;
		case Types.INTEGER:
			return 11;
		case Types.BIGINT:
			return 20;
		case Types.REAL:
			return 15;
		case Types.FLOAT:
		case Types.DOUBLE:
			return 24;
		case Types.DECIMAL:
		case Types.NUMERIC:
			// Two extra characters for a sign and a decimal point: precision 10 gives 12.
			return f.getPrecision() + 2;
		case Types.DATE:
			return 10;
		case Types.TIME:
			return 8;
		case Types.TIMESTAMP:
			// "yyyy-mm-dd hh:mm:ss" is 19 characters; a dot and the fraction digits add 1 + scale,
			// so scale 3 gives 23.
			return f.getScale() > 0 ? 20 + f.getScale() : 19;
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
			// Two characters per byte: precision 16 gives 32.
			return f.getPrecision() * 2;
		default:
			// Character and all other types use the precision as the display size.
			return f.getPrecision();
		}
	}

	public String getColumnLabel(int column) throws SQLException {
		// Label and name are the same field name; the description holds no separate alias.
		return getField(column).getName();
	}

	public String getColumnName(int column) throws SQLException {
		return getField(column).getName();
	}

	public String getSchemaName(int column) throws SQLException {
		return getField(column).getSchema();
	}

	public int getPrecision(int column) throws SQLException {
		return getField(column).getPrecision();
	}

	public int getScale(int column) throws SQLException {
		return getField(column).getScale();
	}

	public String getTableName(int column) throws SQLException {
		return getField(column).getTable();
	}

	public String getCatalogName(int column) throws SQLException {
		return getField(column).getCatalog();
	}

	public int getColumnType(int column) throws SQLException {
		return getField(column).getJdbcSqlType();
	}

	public String getColumnTypeName(int column) throws SQLException {
		// The server's own type name when it sent one, else the name of the JDBC type.
		return NdsType.getTypeName(getField(column));
	}

	public boolean isReadOnly(int column) throws SQLException {
		getField(column);
		// Only CONCUR_UPDATABLE makes columns writable, and then every column of the result set
		// is.
		return resultSetConcurrency != ResultSet.CONCUR_UPDATABLE;
	}

	public boolean isWritable(int column) throws SQLException {
		return !isReadOnly(column);
	}

	public boolean isDefinitelyWritable(int column) throws SQLException {
		return !isReadOnly(column);
	}

	public String getColumnClassName(int column) throws SQLException {
		// Binary and unknown types map to "[B", the class name of byte[].
		return NdsType.getClassName(getField(column).getJdbcSqlType());
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Unwraps only to a type this object itself is, since it wraps no other object.
		if (iface.isInstance(this)) {
			return iface.cast(this);
		}
		throw new SQLException("not a wrapper for " + iface.getName());
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}
}
