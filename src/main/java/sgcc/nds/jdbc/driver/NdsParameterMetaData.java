/*
 * Answers the JDBC parameter questions by reading the NdsParameter array and NdsInfo of the
 * statement it was made for, on every call. Each per-parameter method goes through getParam, which
 * checks the 1-based number and maps it to the 0-based array. Type names and class names come from
 * NdsType, and signedness comes from NdsResultSetMetaData.
 */
package sgcc.nds.jdbc.driver;

import java.sql.DatabaseMetaData;
import java.sql.ParameterMetaData;
import java.sql.SQLException;

import sgcc.nds.jdbc.dbaccess.DBError;

/**
 * The parameters of a prepared statement as the server described them, or
 * as the values bound so far describe them when the server did not.
 */
public class NdsParameterMetaData implements ParameterMetaData {
	/**
	 * Read on every call, not copied, so a new params array or description on the statement shows
	 * up at once.
	 */
	private NdsPreparedStatement statement;

	public NdsParameterMetaData(NdsPreparedStatement statement) {
		this.statement = statement;
	}

	/**
	 * Maps the 1-based JDBC number to the array: with 2 parameters, 1 and 2 give params[0] and
	 * params[1], while 0 or 3 report 6010.
	 */
	private NdsParameter getParam(int param) throws SQLException {
		if (param < 1 || param > statement.params.length) {
			DBError.throwSQLException(6010);
		}
		return statement.params[param - 1];
	}

	public int getParameterCount() throws SQLException {
		return statement.params.length;
	}

	public int isNullable(int param) throws SQLException {
		NdsParameter p = getParam(param);
		// Without a server description the stored nullable flag keeps its default of false, so
		// unknown is reported rather than no-nulls.
		if (!statement.dbInfo.getGotDesc()) {
			return parameterNullableUnknown;
		}
		return p.isNullable() ? parameterNullable : parameterNoNulls;
	}

	public boolean isSigned(int param) throws SQLException {
		return NdsResultSetMetaData.isSignedType(getParam(param)
				.getJdbcSqlType());
	}

	public int getPrecision(int param) throws SQLException {
		return getParam(param).getPrecision();
	}

	public int getScale(int param) throws SQLException {
		return getParam(param).getScale();
	}

	public int getParameterType(int param) throws SQLException {
		return getParam(param).getJdbcSqlType();
	}

	public String getParameterTypeName(int param) throws SQLException {
		return NdsType.getTypeName(getParam(param));
	}

	public String getParameterClassName(int param) throws SQLException {
		return NdsType.getClassName(getParam(param).getJdbcSqlType());
	}

	/**
	 * Direction 0, which a parameter keeps while it is neither bound nor registered, falls to
	 * unknown.
	 */
	public int getParameterMode(int param) throws SQLException {
		switch (getParam(param).getInOutType()) {
		case DatabaseMetaData.procedureColumnIn:
			return parameterModeIn;
		case DatabaseMetaData.procedureColumnInOut:
			return parameterModeInOut;
		case DatabaseMetaData.procedureColumnOut:
			return parameterModeOut;
		default:
			return parameterModeUnknown;
		}
	}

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
