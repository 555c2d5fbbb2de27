/*
 * Lets callers register output parameters of a procedure call and then read each parameter back,
 * by 1-based index or by name, as a Java value. Registration stores a target SQL type and optional
 * scale on the inherited params array, widens the parameter's direction to input/output or output,
 * and numbers ref-cursor parameters in registration order. Each typed getter picks the input or
 * output bytes of one parameter, records SQL NULL in wasNullFlag, settles type, precision and
 * scale, and hands the bytes to the NdsGetValue converter. Named overloads resolve the name to an
 * index and delegate; LOB, URL, array, row-id and XML reads return null or throw
 * UnsupportedOperationException.
 */
package sgcc.nds.jdbc.driver;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

import sgcc.nds.jdbc.dbaccess.Const;
import sgcc.nds.jdbc.dbaccess.DBError;

/**
 * An object that extends PreparedStatement and implements CallableStatement.
 */
public class NdsCallableStatement extends NdsPreparedStatement implements
		CallableStatement {
	/**
	 * SQL text passed to the constructor, kept here so getSql can return it unchanged.
	 */
	String sql = null;
	/**
	 * Next ref-cursor number to hand out; setRegisiterParamType assigns it to a newly registered
	 * cursor parameter and then increments it, so cursors are numbered 0, 1, 2 in the order they
	 * are first registered.
	 */
	private int refCurNumber = 0;
	/**
	 * How many result sets getObject has already stepped past while reaching ref cursors; cursor
	 * number n is reached once this equals n.
	 */
	private int currRefCurNo = 0;
	/**
	 * Converter that turns raw parameter bytes into Java values for the typed getters below.
	 */
	NdsGetValue getVal = null;

	/**
	 * Sets the cursor position that getObject starts from. getObject never steps backwards, so a
	 * position larger than a cursor's number makes reading that cursor throw.
	 */
	public void setCurrRefCurNo(int no) {
		currRefCurNo = no;
	}

	/**
	 * Passes the result-set type, concurrency and holdability, plus a fixed 1, to the
	 * prepared-statement constructor, then keeps the SQL and creates the converter bound to this
	 * statement.
	 */
	NdsCallableStatement(NdsConnection conn, String sql, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		super(conn, sql, resultSetType, resultSetConcurrency,
				resultSetHoldability, 1);
		// lastTime is kept in whole seconds, for example 12999 ms becomes 12; every public method
		// below refreshes it the same way on entry.
		lastTime = (System.currentTimeMillis() / 1000);
		this.sql = sql;
		this.getVal = new NdsGetValue(this);
	}

	/**
	 * Set by each getter that reads a parameter's bytes: true when the chosen input or output
	 * value was SQL NULL. wasNull returns it, and the Calendar and scaled overloads read it after
	 * delegating to decide whether to return null. The ref-cursor path of getObject and the
	 * unsupported accessors leave it unchanged.
	 */
	boolean wasNullFlag;

	/**
	 * Registers a parameter as an output with a target SQL type and no scale. The index must lie
	 * in 1..getParameterCount(); otherwise a localized SQLException is thrown before any parameter
	 * state is touched.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		connection.log(connection + "." + this + ".registerOutParameter("
				+ parameterIndex + "," + sqlType + ")");
		int pCount = this.dbInfo.getParameterCount();
		if (parameterIndex < 1 || parameterIndex > pCount) {
			throw new SQLException(Const.res
					.getString("error.InvalidParamIndex"));
		}

		// Type recording and ref-cursor numbering happen before the direction update below.
		setRegisiterParamType(parameterIndex, sqlType);

		// 1 = input, 2 = input/output, 4 = output
		if (this.params[parameterIndex - 1].getInOutType() == DatabaseMetaData.procedureColumnIn) {
			this.params[parameterIndex - 1].setInOutType((short) DatabaseMetaData.procedureColumnInOut);
		} else if (this.params[parameterIndex - 1].getInOutType() != DatabaseMetaData.procedureColumnInOut) {
			this.params[parameterIndex - 1].setInOutType((short) DatabaseMetaData.procedureColumnOut);
		}

	}

	/**
	 * Same as the two-argument form plus a scale, which the getters prefer over the described
	 * scale. The two-argument registration runs first, so the index check precedes the scale check
	 * and the type and direction are already recorded when a negative scale is then rejected with
	 * error 6049.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType, int scale)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		registerOutParameter(parameterIndex, sqlType);
		if (scale < 0) {
			DBError.throwSQLException(6049);
		}

		// Overwrites the register type with the caller's sqlType, so with this overload a FLOAT
		// registration keeps FLOAT rather than the DOUBLE chosen by setRegisiterParamType; the
		// external type is not changed here.
		params[parameterIndex - 1].setRegisterParamType(sqlType);
		params[parameterIndex - 1].setRegisterParamScale(scale);
		if (this.params[parameterIndex - 1].getInOutType() == DatabaseMetaData.procedureColumnIn) {
			this.params[parameterIndex - 1].setInOutType((short) DatabaseMetaData.procedureColumnInOut);
		} else if (this.params[parameterIndex - 1].getInOutType() != DatabaseMetaData.procedureColumnInOut) {
			this.params[parameterIndex - 1].setInOutType((short) DatabaseMetaData.procedureColumnOut);
		}
	}

	/**
	 * Answers only for the last getter that read a parameter's bytes, as recorded in wasNullFlag.
	 */
	public boolean wasNull() throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		return this.wasNullFlag;
	}

	/**
	 * Reads a parameter as text. A pure input parameter yields the value that was bound;
	 * input/output and output parameters yield the output bytes. SQL NULL gives null and is logged
	 * as such.
	 */
	public String getString(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		checkIndex(parameterIndex);
		byte[] bs = null;
		if (this.params[parameterIndex - 1].getInOutType() == DatabaseMetaData.procedureColumnIn) {
			wasNullFlag = this.params[parameterIndex - 1].getIsInDataNull();
			bs = this.params[parameterIndex - 1].getInValue();
		} else {
			wasNullFlag = this.params[parameterIndex - 1].getIsOutDataNull();
			bs = this.params[parameterIndex - 1].getOutValue();
		}
		if (wasNullFlag) {
			connection.log(connection + "." + this + ".getString("
					+ parameterIndex + "):null");
			return null;
		}
		int type, prec, scale;
		// With a server description, its JDBC type and precision are used, and a registered scale
		// still overrides the described scale. Without one, the registered type is used, falling
		// back to VARCHAR, the scale falls back to 0, and precision is derived from the type alone
		// by CPrecToJdbcPrec with a zero source precision.
		if (dbInfo.getGotDesc()) {
			type = params[parameterIndex - 1].getJdbcSqlType();
			prec = params[parameterIndex - 1].getPrecision();
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = params[parameterIndex - 1].getScale();
			}
		} else {
			if (params[parameterIndex - 1].hasRegisterType()) {
				type = params[parameterIndex - 1].getRegisterParamType();
			} else {
				type = Types.VARCHAR;
			}
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = 0;
			}
			prec = NdsType.CPrecToJdbcPrec(type, 0);
		}

		// LONGVARCHAR is converted the same way as VARCHAR, so the converter never sees the long
		// variant from this getter.
		if (type == Types.LONGVARCHAR) {
			type = Types.VARCHAR;
		}

		// Unlike the other getters this one passes the connection's serverEncoding field directly
		// instead of calling getServerEncoding().
		String tmp = this.getVal.getString(parameterIndex, bs, type, prec,
				scale, connection.serverEncoding);
		connection.log(connection + "." + this + ".getString("
				+ parameterIndex + "):" + tmp);
		return tmp;
	}

	/**
	 * Reads a parameter as a boolean; SQL NULL yields false and wasNull then returns true. Without
	 * a server description or a registered type, the bytes are converted as BOOLEAN.
	 */
	public boolean getBoolean(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		boolean bl = false;
		byte[] bs = null;

		checkIndex(parameterIndex);
		if (params[parameterIndex - 1].getInOutType() == DatabaseMetaData.procedureColumnIn) {
			wasNullFlag = this.params[parameterIndex - 1].getIsInDataNull();
			bs = params[parameterIndex - 1].getInValue();
		} else {
			wasNullFlag = this.params[parameterIndex - 1].getIsOutDataNull();
			bs = params[parameterIndex - 1].getOutValue();
		}
		if (wasNullFlag) {
			connection.log(connection + "." + this + ".getBoolean("
					+ parameterIndex + "):false");
			return false;
		}
		int type, prec, scale;
		if (dbInfo.getGotDesc()) {
			type = params[parameterIndex - 1].getJdbcSqlType();
			prec = params[parameterIndex - 1].getPrecision();
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = params[parameterIndex - 1].getScale();
			}
		} else {
			if (params[parameterIndex - 1].hasRegisterType()) {
				type = params[parameterIndex - 1].getRegisterParamType();
			} else {
				type = Types.BOOLEAN;
			}
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = 0;
			}
			prec = NdsType.CPrecToJdbcPrec(type, 0);
		}

		bl = this.getVal.getBoolean(parameterIndex, bs, type, prec, scale,
				getServerEncoding());

		connection.log(connection + "." + this + ".getBoolean("
				+ parameterIndex + "):" + bl);
		return bl;
	}

	/**
	 * Reads a parameter as a byte; SQL NULL yields 0 and, unlike getString, is not logged. The
	 * fallback type when nothing was described or registered is BIT, not TINYINT.
	 */
	public byte getByte(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		checkIndex(parameterIndex);
		byte[] bs = null;
		if (params[parameterIndex - 1].getInOutType() == DatabaseMetaData.procedureColumnIn) {
			wasNullFlag = this.params[parameterIndex - 1].getIsInDataNull();
			bs = params[parameterIndex - 1].getInValue();
		} else {
			wasNullFlag = this.params[parameterIndex - 1].getIsOutDataNull();
			bs = params[parameterIndex - 1].getOutValue();
		}
		if (wasNullFlag) {
			return 0;
		}
		int type, prec, scale;
		if (dbInfo.getGotDesc()) {
			type = params[parameterIndex - 1].getJdbcSqlType();
			prec = params[parameterIndex - 1].getPrecision();
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = params[parameterIndex - 1].getScale();
			}
		} else {
			if (params[parameterIndex - 1].hasRegisterType()) {
				type = params[parameterIndex - 1].getRegisterParamType();
			} else {
				type = Types.BIT;
			}
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = 0;
			}
			prec = NdsType.CPrecToJdbcPrec(type, 0);
		}

		byte ret = 0;
		ret = this.getVal.getByte(parameterIndex, bs, type, prec, scale,
				getServerEncoding());

		connection.log(connection + "." + this + ".getByte(" + parameterIndex
				+ "):" + ret);
		return ret;
	}

	/**
	 * Reads a parameter as a short, converting as SMALLINT by default; SQL NULL yields 0 without
	 * logging.
	 */
	public short getShort(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		checkIndex(parameterIndex);
		byte[] bs = null;
		if (params[parameterIndex - 1].getInOutType() == DatabaseMetaData.procedureColumnIn) {
			wasNullFlag = this.params[parameterIndex - 1].getIsInDataNull();
			bs = params[parameterIndex - 1].getInValue();
		} else {
			wasNullFlag = this.params[parameterIndex - 1].getIsOutDataNull();
			bs = params[parameterIndex - 1].getOutValue();
		}
		if (wasNullFlag) {
			return 0;
		}
		int type, prec, scale;
		if (dbInfo.getGotDesc()) {
			type = params[parameterIndex - 1].getJdbcSqlType();
			prec = params[parameterIndex - 1].getPrecision();
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = params[parameterIndex - 1].getScale();
			}
		} else {
			if (params[parameterIndex - 1].hasRegisterType()) {
				type = params[parameterIndex - 1].getRegisterParamType();
			} else {
				type = Types.SMALLINT;
			}
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = 0;
			}
			prec = NdsType.CPrecToJdbcPrec(type, 0);
		}

		short ret = 0;
		ret = this.getVal.getShort(parameterIndex, bs, type, prec, scale,
				getServerEncoding());

		connection.log(connection + "." + this + ".getShort(" + parameterIndex
				+ "):" + ret);
		return ret;
	}

	/**
	 * Reads a parameter as an int, converting as INTEGER by default. A NULL value returns 0, so
	 * callers must ask wasNull to tell NULL from a real zero.
	 */
	public int getInt(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		checkIndex(parameterIndex);
		byte[] bs = null;
		if (params[parameterIndex - 1].getInOutType() == DatabaseMetaData.procedureColumnIn) {
			wasNullFlag = this.params[parameterIndex - 1].getIsInDataNull();
			bs = params[parameterIndex - 1].getInValue();
		} else {
			wasNullFlag = this.params[parameterIndex - 1].getIsOutDataNull();
			bs = params[parameterIndex - 1].getOutValue();
		}
		if (wasNullFlag) {
			return 0;
		}
		int type, prec, scale;
		if (dbInfo.getGotDesc()) {
			type = params[parameterIndex - 1].getJdbcSqlType();
			prec = params[parameterIndex - 1].getPrecision();
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = params[parameterIndex - 1].getScale();
			}
		} else {
			if (params[parameterIndex - 1].hasRegisterType()) {
				type = params[parameterIndex - 1].getRegisterParamType();
			} else {
				type = Types.INTEGER;
			}
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = 0;
			}

			prec = NdsType.CPrecToJdbcPrec(type, 0);
		}

		int ret = 0;
		ret = this.getVal.getInt(parameterIndex, bs, type, prec, scale,
				getServerEncoding());

		connection.log(connection + "." + this + ".getInt(" + parameterIndex
				+ "):" + ret);
		return ret;
	}

	/**
	 * Reads a parameter as a long, converting as BIGINT by default; SQL NULL yields 0.
	 */
	public long getLong(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		checkIndex(parameterIndex);
		byte[] bs = null;
		if (params[parameterIndex - 1].getInOutType() == DatabaseMetaData.procedureColumnIn) {
			wasNullFlag = this.params[parameterIndex - 1].getIsInDataNull();
			bs = params[parameterIndex - 1].getInValue();
		} else {
			wasNullFlag = this.params[parameterIndex - 1].getIsOutDataNull();
			bs = params[parameterIndex - 1].getOutValue();
		}
		if (wasNullFlag) {
			return (long) 0;
		}

		int type, prec, scale;
		if (dbInfo.getGotDesc()) {
			type = params[parameterIndex - 1].getJdbcSqlType();
			prec = params[parameterIndex - 1].getPrecision();
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = params[parameterIndex - 1].getScale();
			}
		} else {
			if (params[parameterIndex - 1].hasRegisterType()) {
				type = params[parameterIndex - 1].getRegisterParamType();
			} else {
				type = Types.BIGINT;
			}
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = 0;
			}
			prec = NdsType.CPrecToJdbcPrec(type, 0);
		}

		long ret = 0;
		ret = this.getVal.getLong(parameterIndex, bs, type, prec, scale,
				getServerEncoding());

		connection.log(connection + "." + this + ".getLong(" + parameterIndex
				+ "):" + ret);
		return ret;
	}

	/**
	 * Reads a parameter as a float, converting as REAL by default; SQL NULL yields 0.
	 */
	public float getFloat(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		checkIndex(parameterIndex);
		byte[] bs = null;
		if (params[parameterIndex - 1].getInOutType() == DatabaseMetaData.procedureColumnIn) {
			wasNullFlag = this.params[parameterIndex - 1].getIsInDataNull();
			bs = params[parameterIndex - 1].getInValue();
		} else {
			wasNullFlag = this.params[parameterIndex - 1].getIsOutDataNull();
			bs = params[parameterIndex - 1].getOutValue();
		}
		if (wasNullFlag) {
			return 0f;
		}
		int type, prec, scale;
		if (dbInfo.getGotDesc()) {
			type = params[parameterIndex - 1].getJdbcSqlType();
			prec = params[parameterIndex - 1].getPrecision();
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = params[parameterIndex - 1].getScale();
			}
		} else {
			if (params[parameterIndex - 1].hasRegisterType()) {
				type = params[parameterIndex - 1].getRegisterParamType();
			} else {
				type = Types.REAL;
			}
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = 0;
			}
			prec = NdsType.CPrecToJdbcPrec(type, 0);
		}

		float ret = 0;
		ret = this.getVal.getFloat(parameterIndex, bs, type, prec, scale,
				getServerEncoding());

		connection.log(connection + "." + this + ".getFloat(" + parameterIndex
				+ "):" + ret);
		return ret;
	}

	/**
	 * Reads a parameter as a double, converting as DOUBLE by default; SQL NULL yields 0.
	 */
	public double getDouble(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		checkIndex(parameterIndex);
		byte[] bs = null;
		if (params[parameterIndex - 1].getInOutType() == DatabaseMetaData.procedureColumnIn) {
			wasNullFlag = this.params[parameterIndex - 1].getIsInDataNull();
			bs = params[parameterIndex - 1].getInValue();
		} else {
			wasNullFlag = this.params[parameterIndex - 1].getIsOutDataNull();
			bs = params[parameterIndex - 1].getOutValue();
		}
		if (wasNullFlag) {
			return (double) 0;
		}
		int type, prec, scale;
		if (dbInfo.getGotDesc()) {
			type = params[parameterIndex - 1].getJdbcSqlType();
			prec = params[parameterIndex - 1].getPrecision();
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = params[parameterIndex - 1].getScale();
			}
		} else {
			if (params[parameterIndex - 1].hasRegisterType()) {
				type = params[parameterIndex - 1].getRegisterParamType();
			} else {
				type = Types.DOUBLE;
			}
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = 0;
			}
			prec = NdsType.CPrecToJdbcPrec(type, 0);
		}

		double ret = 0;
		ret = this.getVal.getDouble(parameterIndex, bs, type, prec, scale,
				getServerEncoding());

		connection.log(connection + "." + this + ".getDouble(" + parameterIndex
				+ "):" + ret);
		return ret;
	}

	/**
	 * Reads the decimal value and rounds it to the requested scale with half-up rounding: 2.345 at
	 * scale 2 gives 2.35, 2.344 gives 2.34, and -2.345 gives -2.35. The index check runs before
	 * delegating.
	 */
	public BigDecimal getBigDecimal(int parameterIndex, int scale)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		checkIndex(parameterIndex);
		BigDecimal bd = getBigDecimal(parameterIndex);
		// The value logged is the one before rescaling.
		connection.log(connection + "." + this + ".getBigDecimal("
				+ parameterIndex + "):" + bd);

		// The flag comes from the inner getBigDecimal call, so a NULL parameter returns here
		// before setScale would be called on a null reference.
		if (wasNullFlag) {
			return null;
		}

		return bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Reads a parameter as raw bytes, converting as VARBINARY by default; SQL NULL yields null.
	 * LONGVARBINARY is narrowed to VARBINARY before conversion, as getString narrows LONGVARCHAR,
	 * and the log line records only the index, not the bytes.
	 */
	public byte[] getBytes(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		checkIndex(parameterIndex);
		byte[] buf = null;
		byte[] bs = null;
		if (params[parameterIndex - 1].getInOutType() == DatabaseMetaData.procedureColumnIn) {
			wasNullFlag = this.params[parameterIndex - 1].getIsInDataNull();
			bs = params[parameterIndex - 1].getInValue();
		} else {
			wasNullFlag = this.params[parameterIndex - 1].getIsOutDataNull();
			bs = params[parameterIndex - 1].getOutValue();
		}
		if (wasNullFlag) {
			return null;
		}
		int type;
		int prec = 0;
		int scale = 0;
		if (dbInfo.getGotDesc()) {
			type = params[parameterIndex - 1].getJdbcSqlType();
			prec = params[parameterIndex - 1].getPrecision();
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = params[parameterIndex - 1].getScale();
			}
		} else {
			if (params[parameterIndex - 1].hasRegisterType()) {
				type = params[parameterIndex - 1].getRegisterParamType();
			} else {
				type = Types.VARBINARY;
			}
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = 0;
			}
			prec = NdsType.CPrecToJdbcPrec(type, 0);
		}

		if (type == Types.LONGVARBINARY) {
			type = Types.VARBINARY;
		}

		buf = this.getVal.getBytes(parameterIndex, bs, type, prec, scale,
				getServerEncoding());

		connection.log(connection + "." + this + ".getBytes("
				+ parameterIndex + ")");
		return buf;
	}

	/**
	 * Reads a parameter as a java.sql.Date, converting as DATE by default; SQL NULL yields null.
	 */
	public Date getDate(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		checkIndex(parameterIndex);
		byte[] bs = null;
		if (params[parameterIndex - 1].getInOutType() == DatabaseMetaData.procedureColumnIn) {
			wasNullFlag = this.params[parameterIndex - 1].getIsInDataNull();
			bs = params[parameterIndex - 1].getInValue();
		} else {
			wasNullFlag = this.params[parameterIndex - 1].getIsOutDataNull();
			bs = params[parameterIndex - 1].getOutValue();
		}
		if (wasNullFlag) {
			return null;
		}
		int type, prec, scale;
		if (dbInfo.getGotDesc()) {
			type = params[parameterIndex - 1].getJdbcSqlType();
			prec = params[parameterIndex - 1].getPrecision();
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = params[parameterIndex - 1].getScale();
			}
		} else {
			if (params[parameterIndex - 1].hasRegisterType()) {
				type = params[parameterIndex - 1].getRegisterParamType();
			} else {
				type = Types.DATE;
			}
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = 0;
			}
			prec = NdsType.CPrecToJdbcPrec(type, 0);
		}

		Date dt = null;
		dt = this.getVal.getDate(parameterIndex, bs, type, prec, scale,
				getServerEncoding());

		connection.log(connection + "." + this + ".getDate(" + parameterIndex
				+ "):" + dt);
		return dt;
	}

	/**
	 * Reads a parameter as a Time, converting as TIME by default; SQL NULL yields null.
	 */
	public Time getTime(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		checkIndex(parameterIndex);
		byte[] bs = null;
		if (params[parameterIndex - 1].getInOutType() == DatabaseMetaData.procedureColumnIn) {
			wasNullFlag = this.params[parameterIndex - 1].getIsInDataNull();
			bs = params[parameterIndex - 1].getInValue();
		} else {
			wasNullFlag = this.params[parameterIndex - 1].getIsOutDataNull();
			bs = params[parameterIndex - 1].getOutValue();
		}
		if (wasNullFlag) {
			return null;
		}
		int type, prec, scale;
		if (dbInfo.getGotDesc()) {
			type = params[parameterIndex - 1].getJdbcSqlType();
			prec = params[parameterIndex - 1].getPrecision();
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = params[parameterIndex - 1].getScale();
			}
		} else {
			if (params[parameterIndex - 1].hasRegisterType()) {
				type = params[parameterIndex - 1].getRegisterParamType();
			} else {
				type = Types.TIME;
			}
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = 0;
			}
			prec = NdsType.CPrecToJdbcPrec(type, 0);
		}

		Time dt = null;
		dt = this.getVal.getTime(parameterIndex, bs, type, prec, scale,
				getServerEncoding());

		connection.log(connection + "." + this + ".getTime(" + parameterIndex
				+ "):" + dt);
		return dt;
	}

	/**
	 * Reads a parameter as a Timestamp, converting as TIMESTAMP by default; SQL NULL yields null.
	 */
	public Timestamp getTimestamp(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		checkIndex(parameterIndex);
		byte[] bs = null;
		if (params[parameterIndex - 1].getInOutType() == DatabaseMetaData.procedureColumnIn) {
			wasNullFlag = this.params[parameterIndex - 1].getIsInDataNull();
			bs = params[parameterIndex - 1].getInValue();
		} else {
			wasNullFlag = this.params[parameterIndex - 1].getIsOutDataNull();
			bs = params[parameterIndex - 1].getOutValue();
		}
		if (wasNullFlag) {
			return null;
		}
		int type, prec, scale;
		if (dbInfo.getGotDesc()) {
			type = params[parameterIndex - 1].getJdbcSqlType();
			prec = params[parameterIndex - 1].getPrecision();
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = params[parameterIndex - 1].getScale();
			}
		} else {
			if (params[parameterIndex - 1].hasRegisterType()) {
				type = params[parameterIndex - 1].getRegisterParamType();
			} else {
				type = Types.TIMESTAMP;
			}
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = 0;
			}
			prec = NdsType.CPrecToJdbcPrec(type, 0);
		}

		Timestamp dt = null;
		dt = this.getVal.getTimestamp(parameterIndex, bs, type, prec, scale,
				getServerEncoding());

		connection.log(connection + "." + this + ".getTimestamp("
				+ parameterIndex + "):" + dt);
		return dt;
	}

	/**
	 * Reads a parameter as whatever Java type the converter chooses from its SQL type and its
	 * external type. An output parameter registered with type -10 is handled separately and
	 * returns a result set instead of converted bytes.
	 */
	public Object getObject(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		checkIndex(parameterIndex);
		byte[] bs = null;
		if (params[parameterIndex - 1].getInOutType() == DatabaseMetaData.procedureColumnIn) {
			wasNullFlag = this.params[parameterIndex - 1].getIsInDataNull();
			bs = params[parameterIndex - 1].getInValue();
		} else {
			if (params[parameterIndex - 1].getExternalType() == -10) {
				// ref cursor: advance through the result sets up to this cursor
				int refCurNo = params[parameterIndex - 1].getRefCurNo();
				// Positions only move forward, so a cursor whose number is below the current
				// position is refused with UnsupportedOperationException.
				if (currRefCurNo > refCurNo) {
					throw new UnsupportedOperationException();
				}
				// Each getMoreResults call moves one result set ahead. Example with cursors 0, 1
				// and 2 and currRefCurNo at 0: reading cursor 0 advances nothing and returns the
				// current result set, reading cursor 2 then advances twice and leaves currRefCurNo
				// at 2, and reading cursor 1 afterwards throws.
				while (refCurNo > 0 && currRefCurNo < refCurNo) {
					getMoreResults();
					currRefCurNo++;
				}
				// Returns the statement's current result set, the one reached for this cursor
				// number.
				return getResultSet();
			} else {
				this.wasNullFlag = this.params[parameterIndex - 1]
						.getIsOutDataNull();
				bs = params[parameterIndex - 1].getOutValue();
			}
		}
		if (this.wasNullFlag) {
			return null;
		}
		int type, prec, scale;
		if (dbInfo.getGotDesc()) {
			type = params[parameterIndex - 1].getJdbcSqlType();
			prec = params[parameterIndex - 1].getPrecision();
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = params[parameterIndex - 1].getScale();
			}
		} else {
			// There is no fallback type here: without a description the value from
			// getRegisterParamType is used as is, whether or not a type was registered.
			type = params[parameterIndex - 1].getRegisterParamType();
			if (params[parameterIndex - 1].hasRegisterScale()) {
				scale = params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = 0;
			}
			prec = NdsType.CPrecToJdbcPrec(type, 0);
		}
		Object ret = null;
		// Long variants are narrowed to their short counterparts, as in getString and getBytes.
		if (type == Types.LONGVARBINARY) {
			type = Types.VARBINARY;
		} else if (type == Types.LONGVARCHAR) {
			type = Types.VARCHAR;
		}
		// The external type travels alongside the register type, so a parameter registered as
		// FLOAT, whose register type was set to DOUBLE, still reaches the converter with FLOAT as
		// its external type.
		int externalType = params[parameterIndex - 1].getExternalType();
		ret = this.getVal.getObject(parameterIndex, bs, type, externalType,
				prec, scale, getServerEncoding());

		connection.log(connection + "." + this + ".getObject(" + parameterIndex
				+ "):" + ret);
		return ret;
	}

	/**
	 * Reads a parameter as a BigDecimal, converting as DECIMAL by default; SQL NULL yields null.
	 * getBigDecimal(int, int) builds on this and relies on it setting wasNullFlag.
	 */
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		byte[] bs = null;
		if (this.params[parameterIndex - 1].getInOutType() == DatabaseMetaData.procedureColumnIn) {
			wasNullFlag = this.params[parameterIndex - 1].getIsInDataNull();
			bs = this.params[parameterIndex - 1].getInValue();
		} else {
			wasNullFlag = this.params[parameterIndex - 1].getIsOutDataNull();
			bs = this.params[parameterIndex - 1].getOutValue();
		}
		if (wasNullFlag) {
			return null;
		}
		int type, prec, scale;
		if (dbInfo.getGotDesc()) {
			type = this.params[parameterIndex - 1].getJdbcSqlType();
			prec = this.params[parameterIndex - 1].getPrecision();
			if (this.params[parameterIndex - 1].hasRegisterScale()) {
				scale = this.params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = this.params[parameterIndex - 1].getScale();
			}
		} else {
			if (this.params[parameterIndex - 1].hasRegisterType()) {
				type = this.params[parameterIndex - 1].getRegisterParamType();
			} else {
				type = Types.DECIMAL;
			}
			if (this.params[parameterIndex - 1].hasRegisterScale()) {
				scale = this.params[parameterIndex - 1].getRegisterParamScale();
			} else {
				scale = 0;
			}
			prec = NdsType.CPrecToJdbcPrec(type, 0);
		}

		BigDecimal ret = null;
		ret = this.getVal.getBigDecimal(parameterIndex, bs, type, prec, scale,
				getServerEncoding());

		connection.log(connection + "." + this + ".getBigDecimal("
				+ parameterIndex + "):" + ret);
		return ret;
	}

	/**
	 * Type maps are not applied: the map is only logged and the result is always null, without
	 * reading the parameter or touching wasNullFlag.
	 */
	public Object getObject(int parameterIndex, java.util.Map map)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		connection.log(connection + "." + this + ".getObject(" + parameterIndex
				+ "," + map + "): null");
		return null;
	}

	/**
	 * Ref values are not supported; the call is logged and then UnsupportedOperationException, an
	 * unchecked exception rather than SQLException, is thrown.
	 */
	public Ref getRef(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		connection.log(connection + "." + this + ".getRef(" + parameterIndex
				+ "): UnsupportedOperationException()");

		throw new UnsupportedOperationException();
	}

	/**
	 * Returns null for every index without reading the parameter, so wasNullFlag keeps its
	 * previous value.
	 */
	public Blob getBlob(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		connection.log(connection + "." + this + ".getBlob(" + parameterIndex
				+ "): null");
		return null;
	}

	/**
	 * Like getBlob, always returns null without reading any parameter.
	 */
	public Clob getClob(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		connection.log(connection + "." + this + ".getClob(" + parameterIndex
				+ "): null");
		return null;
	}

	/**
	 * Arrays are not supported; the call is logged and then UnsupportedOperationException is
	 * thrown.
	 */
	public Array getArray(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		connection.log(connection + "." + this + ".getArray(" + parameterIndex
				+ "): UnsupportedOperationException()");

		throw new UnsupportedOperationException();
	}

	/**
	 * Reads the date with the plain getter, then rebuilds it from the milliseconds
	 * NdsResultSet.inCalendar computes for the given Calendar. A NULL parameter returns null
	 * before the Calendar is used.
	 */
	public java.sql.Date getDate(int parameterIndex, Calendar cal)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		checkIndex(parameterIndex);
		Date d = getDate(parameterIndex);
		if (wasNullFlag)
			return null;
		java.sql.Date result = new java.sql.Date(NdsResultSet.inCalendar(d, cal));
		connection.log(connection + "." + this + ".getDate(" + parameterIndex
				+ "," + cal + "):" + result);
		return result;
	}

	/**
	 * Same pattern as the Calendar date reader, applied to Time.
	 */
	public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		checkIndex(parameterIndex);
		Time time = getTime(parameterIndex);
		if (wasNullFlag)
			return null;

		java.sql.Time result = new java.sql.Time(NdsResultSet.inCalendar(time, cal));
		connection.log(connection + "." + this + ".getTime(" + parameterIndex
				+ "," + cal + "):" + result);
		return result;
	}

	/**
	 * Timestamp's millisecond constructor keeps only whole milliseconds, so the nanoseconds are
	 * saved first and put back afterwards: a value with 123456789 nanos would come back with
	 * 123000000 without the setNanos call.
	 */
	public Timestamp getTimestamp(int parameterIndex, Calendar cal)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		checkIndex(parameterIndex);
		Timestamp timestamp = getTimestamp(parameterIndex);
		if (wasNullFlag) {
			return null;
		}

		int nanos = timestamp.getNanos();
		timestamp = new java.sql.Timestamp(NdsResultSet.inCalendar(timestamp, cal));
		timestamp.setNanos(nanos);
		connection.log(connection + "." + this + ".getTimestamp("
				+ parameterIndex + "," + cal + "):" + timestamp);
		return timestamp;
	}

	/**
	 * Registration with a type name is not supported; the call is logged and then
	 * UnsupportedOperationException is thrown.
	 */
	public void registerOutParameter(int paramIndex, int sqlType,
			String typeName) throws SQLException {

		lastTime = (System.currentTimeMillis() / 1000);
		connection.log(connection + "." + this + ".registerOutParameter("
				+ paramIndex + "," + sqlType + typeName
				+ "):UnsupportedOperationException()");
		throw new UnsupportedOperationException();
	}

	/**
	 * Name-based registration: the name is resolved case-insensitively to a 1-based index, and the
	 * index form then performs the range check and type recording.
	 */
	public void registerOutParameter(String parameterName, int sqlType)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		registerOutParameter(parameterIndex, sqlType);
	}

	/**
	 * Named form of the scaled registration; a negative scale is rejected by the index form.
	 */
	public void registerOutParameter(String parameterName, int sqlType,
			int scale) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		registerOutParameter(parameterIndex, sqlType, scale);
	}

	/**
	 * Named form of the type-name registration, which the index form rejects with
	 * UnsupportedOperationException.
	 */
	public void registerOutParameter(String parameterName, int sqlType,
			String typeName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		registerOutParameter(parameterIndex, sqlType, typeName);

	}

	/**
	 * URL values are not supported for reading or writing; both getURL and setURL log the call and
	 * throw UnsupportedOperationException.
	 */
	public java.net.URL getURL(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		connection.log(connection + "." + this + ".getURL(" + parameterIndex
				+ "):UnsupportedOperationException()");

		throw new UnsupportedOperationException();
	}

	/**
	 * The name is not resolved before throwing, so an unknown name gets the same exception as a
	 * known one.
	 */
	public void setURL(String parameterName, java.net.URL val)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		connection.log(connection + "." + this + ".setURL(" + parameterName
				+ "," + val + "):UnsupportedOperationException()");

		throw new UnsupportedOperationException();
	}

	/**
	 * Each named setter from here resolves the parameter name with getParamIndex, which raises
	 * error 6050 for an unknown name, and then calls the inherited index-based setter with the
	 * same arguments.
	 */
	public void setNull(String parameterName, int sqlType) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setNull(parameterIndex, sqlType);
	}

	public void setBoolean(String parameterName, boolean x) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setBoolean(parameterIndex, x);
	}

	public void setByte(String parameterName, byte x) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setByte(parameterIndex, x);
	}

	public void setShort(String parameterName, short x) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setShort(parameterIndex, x);
	}

	public void setInt(String parameterName, int x) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setInt(parameterIndex, x);
	}

	public void setLong(String parameterName, long x) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setLong(parameterIndex, x);
	}

	public void setFloat(String parameterName, float x) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setFloat(parameterIndex, x);
	}

	public void setDouble(String parameterName, double x) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setDouble(parameterIndex, x);
	}

	public void setBigDecimal(String parameterName, BigDecimal x)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setBigDecimal(parameterIndex, x);
	}

	public void setString(String parameterName, String x) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setString(parameterIndex, x);
	}

	public void setBytes(String parameterName, byte[] x) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setBytes(parameterIndex, x);
	}

	public void setDate(String parameterName, java.sql.Date x)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setDate(parameterIndex, x);
	}

	public void setTime(String parameterName, Time x) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setTime(parameterIndex, x);
	}

	public void setTimestamp(String parameterName, Timestamp x)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setTimestamp(parameterIndex, x);
	}

	/**
	 * The int-length stream setters here and the long-length forms further down reach different
	 * inherited overloads; the length is forwarded unchanged.
	 */
	public void setAsciiStream(String parameterName, java.io.InputStream x,
			int length) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setAsciiStream(parameterIndex, x, length);
	}

	public void setBinaryStream(String parameterName, java.io.InputStream x,
			int length) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setBinaryStream(parameterIndex, x, length);

	}

	/**
	 * The scale argument is forwarded untouched to the inherited index-based setObject.
	 */
	public void setObject(String parameterName, Object x, int targetSqlType,
			int scale) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setObject(parameterIndex, x, targetSqlType, scale);
	}

	public void setObject(String parameterName, Object x, int targetSqlType)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setObject(parameterIndex, x, targetSqlType);
	}

	public void setObject(String parameterName, Object x) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setObject(parameterIndex, x);
	}

	public void setCharacterStream(String parameterName, Reader reader,
			int length) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setCharacterStream(parameterIndex, reader, length);

	}

	/**
	 * Calendar-aware setters hand the Calendar to the inherited index-based setters; no conversion
	 * happens here.
	 */
	public void setDate(String parameterName, java.sql.Date x, Calendar cal)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setDate(parameterIndex, x, cal);
	}

	public void setTime(String parameterName, Time x, Calendar cal)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setTime(parameterIndex, x, cal);
	}

	public void setTimestamp(String parameterName, Timestamp x, Calendar cal)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setTimestamp(parameterIndex, x, cal);

	}

	/**
	 * The type name is forwarded to the inherited setNull.
	 */
	public void setNull(String parameterName, int sqlType, String typeName)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setNull(parameterIndex, sqlType, typeName);
	}

	/**
	 * Each named getter resolves the name and delegates to the index-based getter, so null
	 * handling, default types and wasNullFlag behave exactly as for that index.
	 */
	public String getString(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getString(parameterIndex);
	}

	public boolean getBoolean(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getBoolean(parameterIndex);
	}

	public byte getByte(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getByte(parameterIndex);
	}

	public short getShort(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getShort(parameterIndex);
	}

	public int getInt(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getInt(parameterIndex);
	}

	public long getLong(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getLong(parameterIndex);
	}

	public float getFloat(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getFloat(parameterIndex);
	}

	public double getDouble(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getDouble(parameterIndex);
	}

	public byte[] getBytes(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getBytes(parameterIndex);
	}

	public java.sql.Date getDate(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getDate(parameterIndex);
	}

	public Time getTime(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getTime(parameterIndex);
	}

	public Timestamp getTimestamp(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getTimestamp(parameterIndex);
	}

	/**
	 * Named form of getObject; a ref-cursor parameter read by name goes through the same
	 * forward-only cursor stepping.
	 */
	public Object getObject(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getObject(parameterIndex);
	}

	public BigDecimal getBigDecimal(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getBigDecimal(parameterIndex);
	}

	/**
	 * Unlike getObject(int, Map), which returns null, the named form throws
	 * UnsupportedOperationException and logs nothing.
	 */
	public Object getObject(String parameterName, java.util.Map map)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		throw new UnsupportedOperationException();
	}

	/**
	 * Ref, Array and URL reads by name throw directly without resolving the name, so an unknown
	 * name does not produce error 6050 here.
	 */
	public Ref getRef(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		throw new UnsupportedOperationException();
	}

	/**
	 * Blob and Clob reads by name still resolve the name first, so an unknown name raises error
	 * 6050 before the index form would return null.
	 */
	public Blob getBlob(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getBlob(parameterIndex);

	}

	public Clob getClob(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getClob(parameterIndex);
	}

	public Array getArray(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		throw new UnsupportedOperationException();
	}

	/**
	 * Calendar-aware named getters delegate to the index forms, which do the null check and
	 * Calendar conversion.
	 */
	public java.sql.Date getDate(String parameterName, Calendar cal)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getDate(parameterIndex, cal);
	}

	public Time getTime(String parameterName, Calendar cal) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getTime(parameterIndex, cal);
	}

	public Timestamp getTimestamp(String parameterName, Calendar cal)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getTimestamp(parameterIndex, cal);
	}

	/**
	 * Throws like getURL(int) but without logging.
	 */
	public java.net.URL getURL(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the SQL text given to the constructor.
	 */
	@Override
	public String getSql() {
		return sql;
	}

	/**
	 * Maps a parameter name to its 1-based index by a linear, case-insensitive scan of the first
	 * getParameterCount() entries. The first match wins, so duplicate names resolve to the
	 * earliest parameter. Example: with names P_ID and P_OUT, "p_out" matches at i = 1 and 2 is
	 * returned; a name with no match raises error 6050.
	 */
	private int getParamIndex(String ParamName) throws SQLException {
		int index = -1;
		int CountNum = 0;
		CountNum = this.dbInfo.getParameterCount();

		for (int i = 0; i < CountNum; i++) {
			// getName() is dereferenced for each entry scanned up to the match, so each of those
			// entries needs a name.
			if (params[i].getName().equalsIgnoreCase(ParamName)) {
				index = i;
				break;
			}
		}

		if (index == -1) {
			DBError.throwSQLException(6050);
		}

		return index + 1;
	}

	/**
	 * Records the external type the caller asked for and the register type the getters use when
	 * there is no server description.
	 */
	private void setRegisiterParamType(int parameterIndex, int sqlType) {

		// FLOAT is read as DOUBLE: the external type keeps FLOAT while the register type becomes
		// DOUBLE.
		if (sqlType == Types.FLOAT) {
			params[parameterIndex - 1].setExternalType(Types.FLOAT);
			params[parameterIndex - 1].setRegisterParamType(Types.DOUBLE);
		} else if (sqlType == Types.BIGINT) {
			params[parameterIndex - 1].setExternalType(Types.BIGINT);
			params[parameterIndex - 1].setRegisterParamType(Types.BIGINT);
		} else {
			// -10 marks a ref cursor parameter; one registered again keeps its number
			boolean numbered = params[parameterIndex - 1].getExternalType() == -10;
			params[parameterIndex - 1].setExternalType(sqlType);
			params[parameterIndex - 1].setRegisterParamType(sqlType);
			// Only a first-time -10 registration takes a number. Example: registering parameters 2
			// and 5 as -10 gives them 0 and 1, and registering parameter 2 as -10 again keeps 0;
			// if parameter 2 is first re-registered with another type, its next -10 registration
			// takes a new number.
			if (sqlType == -10 && !numbered) {
				params[parameterIndex - 1].setRefCurNo(refCurNumber);
				refCurNumber++;
			}
		}

	}

	/**
	 * Row ids cannot be read; the call is logged and then UnsupportedOperationException is thrown.
	 * The named form resolves the name first.
	 */
	public RowId getRowId(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		connection.log(connection + "." + this + ".getRowId(" + parameterIndex
				+ "):UnsupportedOperationException()");
		throw new UnsupportedOperationException();
	}

	public RowId getRowId(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getRowId(parameterIndex);
	}

	/**
	 * Named row-id and national-character setters resolve the name and delegate to the inherited
	 * index-based setters.
	 */
	public void setRowId(String parameterName, RowId x) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setRowId(parameterIndex, x);
	}

	public void setNString(String parameterName, String value)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setNString(parameterIndex, value);
	}

	public void setNCharacterStream(String parameterName, Reader value,
			long length) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setNCharacterStream(parameterIndex, value, length);
	}

	/**
	 * NClob, Clob and Blob setters by name follow the same resolve-and-delegate pattern, with the
	 * length forwarded as a long.
	 */
	public void setNClob(String parameterName, NClob value)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setNClob(parameterIndex, value);
	}

	public void setClob(String parameterName, Reader reader, long length)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setClob(parameterIndex, reader, length);
	}

	public void setBlob(String parameterName, InputStream inputStream,
			long length) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setBlob(parameterIndex, inputStream, length);
	}

	public void setNClob(String parameterName, Reader reader, long length)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setNClob(parameterIndex, reader, length);
	}

	/**
	 * NClob reads are not supported; the call is logged and then UnsupportedOperationException is
	 * thrown.
	 */
	public NClob getNClob(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		connection.log(connection + "." + this + ".getNClob(" + parameterIndex
				+ "):UnsupportedOperationException()");
		throw new UnsupportedOperationException();
	}

	public NClob getNClob(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getNClob(parameterIndex);
	}

	public void setSQLXML(String parameterName, SQLXML xmlObject)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setSQLXML(parameterIndex, xmlObject);
	}

	/**
	 * SQLXML reads are not supported; the named form resolves the name first, so an unknown name
	 * raises 6050 instead.
	 */
	public SQLXML getSQLXML(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		connection.log(connection + "." + this + ".getSQLXML(" + parameterIndex
				+ "):UnsupportedOperationException()");
		throw new UnsupportedOperationException();
	}

	public SQLXML getSQLXML(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getSQLXML(parameterIndex);
	}

	/**
	 * National strings are read exactly as ordinary strings, with the same conversion and encoding
	 * as getString.
	 */
	public String getNString(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		return getString(parameterIndex);
	}

	public String getNString(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getNString(parameterIndex);
	}

	/**
	 * National character streams reuse the ordinary character-stream reader.
	 */
	public Reader getNCharacterStream(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		return getCharacterStream(parameterIndex);
	}

	public Reader getNCharacterStream(String parameterName)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getNCharacterStream(parameterIndex);
	}

	/**
	 * Builds the reader from the whole string returned by getString, so the full value is already
	 * in memory; a NULL parameter gives a null reader rather than an empty one.
	 */
	public Reader getCharacterStream(int parameterIndex) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		String s = getString(parameterIndex);
		return s == null ? null : new StringReader(s);
	}

	public Reader getCharacterStream(String parameterName) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getCharacterStream(parameterIndex);
	}

	/**
	 * Named Blob, Clob and stream setters, including the forms without a length below, delegate
	 * the same way to the inherited index-based overloads.
	 */
	public void setBlob(String parameterName, Blob x) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setBlob(parameterIndex, x);
	}

	public void setClob(String parameterName, Clob x) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setClob(parameterIndex, x);
	}

	public void setAsciiStream(String parameterName, InputStream x,
			long length) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setAsciiStream(parameterIndex, x, length);
	}

	public void setBinaryStream(String parameterName, InputStream x,
			long length) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setBinaryStream(parameterIndex, x, length);
	}

	public void setCharacterStream(String parameterName, Reader reader,
			long length) throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setCharacterStream(parameterIndex, reader, length);
	}

	public void setAsciiStream(String parameterName, InputStream x)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setAsciiStream(parameterIndex, x);
	}

	public void setBinaryStream(String parameterName, InputStream x)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setBinaryStream(parameterIndex, x);
	}

	public void setCharacterStream(String parameterName, Reader reader)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setCharacterStream(parameterIndex, reader);
	}

	public void setNCharacterStream(String parameterName, Reader value)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setNCharacterStream(parameterIndex, value);
	}

	public void setClob(String parameterName, Reader reader)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setClob(parameterIndex, reader);
	}

	public void setBlob(String parameterName, InputStream inputStream)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setBlob(parameterIndex, inputStream);
	}

	public void setNClob(String parameterName, Reader reader)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		setNClob(parameterIndex, reader);
	}

	/**
	 * Typed getObject is not supported; the call is logged and then UnsupportedOperationException
	 * is thrown. The named form resolves the name before reaching it.
	 */
	public <T> T getObject(int parameterIndex, Class<T> type)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		connection.log(connection + "." + this + ".getObject(" + parameterIndex
				+ "):UnsupportedOperationException()");
		throw new UnsupportedOperationException();
	}

	public <T> T getObject(String parameterName, Class<T> type)
			throws SQLException {
		lastTime = (System.currentTimeMillis() / 1000);
		int parameterIndex = getParamIndex(parameterName);
		return getObject(parameterIndex, type);
	}
}
