/*
 * A JDBC prepared statement: the constructor prepares the SQL once through the connection's
 * message filler and keeps the returned parameter descriptions. Each setter checks the 1-based
 * index and normalises the parameter's direction. It then takes type, precision and scale from the
 * server description, or, when none came back, records a default derived from the Java value on
 * the parameter. The shared NdsSetValue helper stores the value. Execution checks that every IN
 * parameter is bound, sends the parameters through msgFiller.executePrepared and replaces dbInfo
 * with the result. Batches copy the parameters on each addBatch and run either in one bulk call or
 * row by row.
 */
package sgcc.nds.jdbc.driver;

import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import sgcc.nds.jdbc.dbaccess.Const;
import sgcc.nds.jdbc.dbaccess.DBError;

/**
 * @descriptor:PrepraredStatement定义
 */
public class NdsPreparedStatement extends NdsStatement implements
		PreparedStatement {
	/** 存放此PreparedStatement 定义的接口参数的信息及参数值 */
	NdsParameter[] params = null;
	/** 赋值对象 */
	NdsSetValue setValue = null;
	/** 是否使用扩展批量操作 */
	private Boolean exBatch = null;
	/** sql 请求 */
	private String sql = null;
	
 
	
	/**
	 * @description:构造函数
	 * @parameter:NdsConnection conn:JDBC连接对象;int resultSetType:结果类型;int
	 *                             resultSetConcurrency:结果集并发控制;String sql:sql调用
	 * @retrun:无
	 * @exception:SQLException
	 */
	public NdsPreparedStatement(NdsConnection conn, String sql,
			int resultSetType, int resultSetConcurrency, int resultSetHoldability, int type)
			throws SQLException {
		// Last-activity stamp in whole seconds: milliseconds divided by 1000, so 12345 ms becomes
		// 12. Every public entry point below refreshes it the same way.
		lastTime = System.currentTimeMillis() / 1000;
		this.sql= sql;
		this.connection = conn;
		this.msgFiller = conn.getMsgFiller();
		this.resultSetConcurrency = resultSetConcurrency;
		this.resultSetType = resultSetType;
		this.max_field_size = 0;	
		this.closed = false;
		this.fetch_direction = ResultSet.FETCH_FORWARD;
		
		// The check runs on the caller's raw text. The field sql, set just above, keeps that raw
		// text even when escape processing rewrites the local copy below, so getSql returns the
		// unconverted statement.
		checkNullOrEmpty(sql);
		// When the inherited process_escapes flag is set, JDBC escape syntax is translated by
		// connection.nativeSQL before the text goes to the server.
		if (process_escapes) {
			sql = connection.nativeSQL(sql);
		}
		try {
			// The prepare call returns the NdsInfo that holds parameter and column descriptions. A
			// SQLWarning is not fatal: it is chained onto m_warnings and construction continues.
			dbInfo = msgFiller.prepareSQL(this, sql, type);
		} catch (SQLWarning w) {
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}

		
		// 取得prepare返回的参数描述
		params = dbInfo.getParamsInfo();

		// An empty array means checkIndex rejects every index and checkParameterBound has nothing
		// to check, so a statement without placeholders can still be executed.
		if (params == null) {
			params = new NdsParameter[0]; // 设置参数为空
		}

		// One NdsSetValue instance serves every setter of this statement.
		setValue = new NdsSetValue();
 
	}

	/**
	 * @description:PrepareStatement的执行,并将执行的结果用ResultSet返回
	 * @parameter:无
	 * @retrun:ResultSet:结果集
	 * @exception:SQLEXception
	 */
	public ResultSet executeQuery() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".executequery() begin");
		// The order matters: closed check, then bound check, then execution, and only then
		// getResultSetPrivate, which builds currentRs from the fresh dbInfo.
		checkClosed();

		// Fails with error 6054 if any IN parameter has no value yet.
		checkParameterBound(params);

		// dbInfo is replaced by the execution result, so getMetaData and later result handling see
		// this run rather than the prepare.
		dbInfo = preparedExceute(params);

		getResultSetPrivate();
		connection.log(connection + "." + this + ".executequery() end->"
				+ currentRs);
		return currentRs;
	}

	/**
	 * @description:PrepareStatement执行update的sql
	 * @parameter:无
	 * @retrun:int:执行的结果
	 * @exception:SQLException
	 */
	public int executeUpdate() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".executeUpdate()");
		// The protected overload adds the read-only connection check and returns the server's row
		// count narrowed to int.
		return executeUpdate(params);

	}

	/**
	 * @description:为参数Param的指定index赋null值
	 * @parameter:int parameterIndex:参数指定项;int sqlType:JDBC类型,ANSI-92标准JDBC类型，见JAVA.sql.Types
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		// 记录当前时间
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setNull(" + parameterIndex
				+ "," + sqlType + ")");

		// Must run before any array access: it throws error 6010 for an index outside
		// 1..params.length, for example 0 or 3 when there are two placeholders.
		checkIndex(parameterIndex);
		// The value holder comes from params, while the type metadata entry is fetched through the
		// current dbInfo; both use the same zero-based position parameterIndex - 1.
		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];
		// 如果驱动器未获得参数信息描述，则通过赋参数值的JDBC类型，获取对应的JDBC类型、精度和长度
		if (!dbInfo.getGotDesc()) {
			// With a server description the sqlType argument is ignored and the described type
			// stays in force.
			param.setJdbcSqlType(sqlType);
			// Precision is looked up by NdsType.CPrecToJdbcPrec with 0 as its second argument;
			// scale is forced to 0.
			param.setPrecision(NdsType.CPrecToJdbcPrec(sqlType, 0));
			param.setScale(0);
		}
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		// Only the value holder is touched here; the type information lives on the parameter entry
		// set above.
		setValue.setNull(paraVal);

		return;
	}

	/**
	 * @description:为参数Param的指定index赋boolean型的值
	 * @parameter:int parameterIndex:参数指定项;boolean x:参数值
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setBoolean("
				+ parameterIndex + "," + x + ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;

		checkIndex(parameterIndex);

		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];

		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		int sqlType;
		// This is the pattern shared by the typed setters. When the server described the
		// parameter, its type, precision and scale win, and the Java type only picks the
		// conversion inside NdsSetValue. Otherwise a default type is chosen and written back onto
		// the parameter, so execution and later metadata see it.
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			prec = param.getPrecision();
			scale = param.getScale();
		} else {
			// Without a description a boolean is sent as BIT with precision 1 and scale 0.
			sqlType = Types.BIT;
			prec = 1;
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(0);
		}

		// The server encoding is passed so NdsSetValue can convert the value when the target type
		// is character based.
		setValue.setBoolean(paraVal, x, sqlType, prec, scale, getServerEncoding());
		return;
	}

	/**
	 * @description:为参数Param的指定index赋byte型的值
	 * @parameter:int parameterIndex:参数指定项;byte x:参数值
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setByte(int parameterIndex, byte x) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setByte(" + parameterIndex
				+ "," + x + ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;

		checkIndex(parameterIndex);

		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];

		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			prec = param.getPrecision();
			scale = param.getScale();
		} else {
			// Without a description a byte is typed TINYINT with precision 1.
			sqlType = Types.TINYINT;
			prec = 1;
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(0);
		}
		// This setter passes the connection's serverEncoding field directly instead of calling
		// getServerEncoding.
		setValue.setByte(paraVal, x, sqlType, prec, scale, connection.serverEncoding);
		return;
	}

	/**
	 * @description:为参数Param的指定index赋short型的值
	 * @parameter:int parameterIndex:参数指定项;short x:参数值
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setShort(int parameterIndex, short x) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setShort(" + parameterIndex
				+ "," + x + ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;

		checkIndex(parameterIndex);

		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			prec = param.getPrecision();
			scale = param.getScale();
		} else {
			sqlType = Types.SMALLINT;
			// Without a description a short is typed SMALLINT with precision 2.
			prec = 2;
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(0);
		}
		setValue.setShort(paraVal, x, sqlType, prec, scale,
				connection.serverEncoding);
		return;
	}

	/**
	 * @description:为参数Param的指定index赋int型的值
	 * @parameter:int parameterIndex:参数指定项;int x:参数值
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setInt(int parameterIndex, int x) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setInt(" + parameterIndex
				+ "," + x + ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;

		checkIndex(parameterIndex);

		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			prec = param.getPrecision();
			scale = param.getScale();
		} else {
			sqlType = Types.INTEGER;
			// Without a description an int is typed INTEGER with precision 4.
			prec = 4;
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(0);
		}
		setValue.setInt(paraVal, x, sqlType, prec, scale, connection.serverEncoding);
		return;
	}

	/**
	 * @description:为参数Param的指定index赋Long型的值
	 * @parameter:int parameterIndex:参数指定项;long x:参数值
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setLong(int parameterIndex, long x) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setLong(" + parameterIndex
				+ "," + x + ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;

		checkIndex(parameterIndex);
		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			prec = param.getPrecision();
			scale = param.getScale();
		} else {
			// Only the undescribed path marks the external type as BIGINT; setObject does the same
			// whenever it deals with a BIGINT target or a Long value.
			param.setExternalType(Types.BIGINT);
			sqlType = Types.BIGINT;
			// 19 is the number of digits in Long.MAX_VALUE, 9223372036854775807.
			prec = 19;
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(0);
		}
		setValue.setLong(paraVal, x, sqlType, prec, scale,
				connection.serverEncoding);
		return;
	}

	/**
	 * @description:为参数Param的指定index赋float型的值
	 * @parameter:int parameterIndex:参数指定项;float x:参数值
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setFloat(int parameterIndex, float x) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setFloat(" + parameterIndex
				+ "," + x + ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;

		checkIndex(parameterIndex);

		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			prec = param.getPrecision();
			scale = param.getScale();
		} else {
			// float 按 DOUBLE 类型传入
			sqlType = Types.DOUBLE;
			prec = NdsType.CPrecToJdbcPrec(sqlType, 0);
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(0);
		}
		setValue.setFloat(paraVal, x, sqlType, prec, scale,
				connection.serverEncoding);
		return;
	}

	/**
	 * @description:为参数Param的指定index赋double型的值
	 * @parameter:int parameterIndex:参数指定项;double x:参数值
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setDouble(int parameterIndex, double x) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setDouble(" + parameterIndex
				+ "," + x + ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;

		checkIndex(parameterIndex);

		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			prec = param.getPrecision();
			scale = param.getScale();
		} else {
			sqlType = Types.DOUBLE;
			prec = NdsType.CPrecToJdbcPrec(sqlType, 0);
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(0);
		}
		setValue.setDouble(paraVal, x, sqlType, prec, scale,
				connection.serverEncoding);
		return;
	}

	/**
	 * @description:为参数Param的指定index赋BigDecimal型的值
	 * @parameter:int parameterIndex:参数指定项;BigDecimal x:参数值
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setBigDecimal(int parameterIndex, BigDecimal x)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setBigDecimal("
				+ parameterIndex + "," + (x == null ? null : x.longValue()) + ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;

		checkIndex(parameterIndex);

		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		// 如果为NULL，则直接插入NULL
		if (x == null) {
			setValue.setNull(paraVal);
			return;
		}
		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			prec = param.getPrecision();
			scale = param.getScale();
		} else {
			sqlType = Types.DECIMAL;
			// Precision is fixed at 38, but scale follows the value: new BigDecimal("12.750") has
			// scale 3, so the parameter becomes DECIMAL(38,3).
			prec = 38;
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			// 设置精度为实际变量的精度,而非默认精度
			scale = x.scale();
			param.setScale(scale);
		}
		setValue.setBigDecimal(paraVal, x, sqlType, prec, scale,
				connection.serverEncoding);
		return;
	}

	/**
	 * @description:为参数Param的指定index赋String型的值
	 * @parameter:int parameterIndex:参数指定项;String x:参数值
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setString(int parameterIndex, String x) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setString(" + parameterIndex
				+ ",'" + x + "')");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;

		checkIndex(parameterIndex);

		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		// 如果为NULL，则直接插入NULL
		if (x == null) {
			setValue.setNull(paraVal);
			return;
		}
		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			prec = param.getPrecision();
			scale = param.getScale();
		} else {
			sqlType = Types.VARCHAR;
			// The default VARCHAR precision is 8000 whatever the string length; setObject with a
			// VARCHAR target uses the actual length instead.
			prec = 8000;
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(0);
		}
		setValue.setString(paraVal, x, sqlType, prec, scale, getServerEncoding());
		return;
	}

	/**
	 * @description:为参数Param的指定index赋byte[]型的值
	 * @parameter:int parameterIndex:参数指定项;byte[] x:参数值
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setBytes(" + parameterIndex
				+ "," + x + ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;
		checkIndex(parameterIndex);

		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		// 如果为NULL，则直接插入NULL
		if (x == null) {
			setValue.setNull(paraVal);
			return;
		}
		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			prec = param.getPrecision();
			scale = param.getScale();
		} else {
			sqlType = Types.VARBINARY;
			// Precision is the array length, so a 16-byte array gives VARBINARY(16); the branch
			// runs on every call, so a later, longer array resets it.
			prec = x.length;
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(x.length);
			param.setScale(0);
		}
		setValue.setBytes(paraVal, x, sqlType, prec, scale, getServerEncoding());
		return;
	}

	/**
	 * @description:为参数Param的指定index赋Date型的值
	 * @parameter:int parameterIndex:参数指定项;Date x:参数值
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setDate(int parameterIndex, Date x) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setDate(" + parameterIndex
				+ "," + x + ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;
		checkIndex(parameterIndex);

		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			// A described TIME, DATE or TIMESTAMP parameter keeps its own metadata, so a Date
			// bound to a TIMESTAMP column is sent as TIMESTAMP. Any other described type is
			// overridden with DATE and precision 10.
			if (sqlType == Types.TIME || sqlType == Types.DATE
					|| sqlType == Types.TIMESTAMP) {
				prec = param.getPrecision();
				scale = param.getScale();
			} else {
				sqlType = Types.DATE;
				prec = 10;
				param.setJdbcSqlType(sqlType);
				param.setPrecision(prec);
				param.setScale(0);
			}
		} else {
			// Without a description a Date is typed DATE with precision 10 and scale 0.
			sqlType = Types.DATE;
			prec = 10;
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(0);
		}
		setValue.setDate(paraVal, x, sqlType, prec, scale, getServerEncoding());
		return;
	}

	/**
	 * @description:为参数Param的指定index赋Time型的值
	 * @parameter:int parameterIndex:参数指定项;Time x:参数值
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setTime(int parameterIndex, Time x) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setTime(" + parameterIndex
				+ "," + x + ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;
		checkIndex(parameterIndex);

		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		// 如果为NULL，则直接插入NULL
		if (x == null) {
			setValue.setNull(paraVal);
			return;
		}
		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			// As in setDate, any described date/time type is kept; only non-temporal described
			// types are overridden, here with TIME and precision 9.
			if (sqlType == Types.TIME || sqlType == Types.DATE
					|| sqlType == Types.TIMESTAMP) {
				prec = param.getPrecision();
				scale = param.getScale();
			} else {
				sqlType = Types.TIME;
				prec = 9;
				param.setJdbcSqlType(sqlType);
				param.setPrecision(prec);
				param.setScale(0);
			}
		} else {
			// Without a description a Time is typed TIME with precision 9 and scale 0.
			sqlType = Types.TIME;
			prec = 9;
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(0);
		}
		setValue.setTime(paraVal, x, sqlType, prec, scale, getServerEncoding());
		return;
	}

	/**
	 * @description:为参数Param的指定index赋Timestamp型的值
	 * @parameter:int parameterIndex:参数指定项;Timestamp x:参数值
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setTimestamp(int parameterIndex, Timestamp x)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setTimeStamp("
				+ parameterIndex + "," + x + ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;
		checkIndex(parameterIndex);

		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		// 如果为NULL，则直接插入NULL
		if (x == null) {
			setValue.setNull(paraVal);
			return;
		}
		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			// Same rule as setDate and setTime: a described date/time type is kept. Otherwise the
			// parameter becomes TIMESTAMP with precision 26 and scale 6.
			if (sqlType == Types.TIME || sqlType == Types.DATE
					|| sqlType == Types.TIMESTAMP) {
				prec = param.getPrecision();
				scale = param.getScale();
			} else {
				sqlType = Types.TIMESTAMP;
				prec = 26;
				param.setJdbcSqlType(sqlType);
				param.setPrecision(prec);
				param.setScale(6);
			}
		} else {
			// Without a description the value is typed TIMESTAMP with precision 26; scale is
			// recorded as 6 but the local scale passed on stays 0.
			sqlType = Types.TIMESTAMP;
			prec = 26;
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(6);
		}
		setValue.setTimestamp(paraVal, x, sqlType, prec, scale,
				getServerEncoding());
		return;
	}

	/**
	 * @description:为参数Param的指定index赋字符流的值
	 * @parameter:int parameterIndex:参数指定项;Inputstream x:参数值;int length:输入串的长度
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setAsciiStream(int parameterIndex, java.io.InputStream x,
			int length) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setAsciiStream("
				+ parameterIndex + "," + x + "," + length + ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;

		checkIndex(parameterIndex);

		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		// 如果为NULL，则直接插入NULL
		if (x == null) {
			setValue.setNull(paraVal);
			return;
		}
		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			prec = param.getPrecision();
			scale = param.getScale();
		} else {
			// Without a description the stream is typed LONGVARCHAR and its precision is the
			// caller's declared length.
			sqlType = Types.LONGVARCHAR;
			prec = length;
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(0);
		}
		// The caller's length travels alongside precision, so with a description NdsSetValue
		// receives both the described precision and the stream length.
		setValue.setAsciiStream(paraVal, x, length, sqlType, prec, scale,
				getServerEncoding());
		return;
	}

	/**
	 * @description:在将来的版本中被弃用,建议使用setCharactorStream
	 * @parameter:
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setUnicodeStream(int parameterIndex, java.io.InputStream x,
			int length) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setUnicodeStream("
				+ parameterIndex + "," + x + "," + length + ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;

		checkIndex(parameterIndex);
		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		// 如果为NULL，则直接插入NULL
		if (x == null) {
			setValue.setNull(paraVal);
			return;
		}
		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			prec = param.getPrecision();
			scale = param.getScale();
		} else {
			// Without a description this stream is typed LONGVARBINARY, like setBinaryStream, with
			// precision equal to the declared length.
			sqlType = Types.LONGVARBINARY;
			prec = length;
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(0);
		}
		setValue.setUnicodeStream(paraVal, x, length, sqlType, prec, scale,
				getServerEncoding());
		return;
	}

	/**
	 * @description:为参数Param的指定index赋二进制流的值
	 * @parameter:int parameterIndex:参数指定项;Inputstream x:参数值;int length:输入串的长度
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setBinaryStream(int parameterIndex, java.io.InputStream x,
			int length) throws SQLException {

		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setBinaryStream("
				+ parameterIndex + "," + x + "," + length + ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;

		checkIndex(parameterIndex);

		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		// 如果为NULL，则直接插入NULL
		if (x == null) {
			setValue.setNull(paraVal);
			return;
		}
		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			prec = param.getPrecision();
			scale = param.getScale();
		} else {
			// Without a description the stream is typed LONGVARBINARY with precision equal to the
			// declared length.
			sqlType = Types.LONGVARBINARY;
			prec = length;
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(0);
		}
		// The declared length is passed on separately from precision, as in setAsciiStream.
		setValue.setBinaryStream(paraVal, x, length, sqlType, prec, scale,
				getServerEncoding());
		return;
	}

	/**
	 * @description:清除在数组Param中的值
	 * @parameter:无
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void clearParameters() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		// 清除参数值，但保留参数的结构
		for (int i = 0; i < params.length; i++) {
			if (params[i].getInOutType() != DatabaseMetaData.procedureColumnOut) {
				params[i].clearInParam(); // 清除IN参数
			} else if (params[i].getInOutType() != DatabaseMetaData.procedureColumnIn) {
				params[i].clearOutParam(); // 清除OUT参数
			}
		}
	}

	/**
	 * @description:为参数Param的指定index赋object型的值
	 * @parameter:int parameterIndex:参数指定项;int targetJdbcType:目标JDBC类型;int
	 *                             scale:精度
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setObject(int parameterIndex, Object x, int targetJdbcType,
			int scale) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setObject(" + parameterIndex
				+ "," + x + "," + targetJdbcType + "," + scale + ")");
		
		// 设置精度与范围
		int prec = 0;
		// Bounds check first; everything below indexes the arrays at parameterIndex - 1.
		checkIndex(parameterIndex);

		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		// 如果为NULL，则直接插入NULL
		if (x == null) {
			// A null value returns before any cast or metadata change, so targetJdbcType and scale
			// are ignored.
			setValue.setNull(paraVal);
			return;
		}

		int sqlType;
		// With a description the value is cast toward targetJdbcType and the caller's scale. The
		// described type, precision and scale then replace them for sending, so the scale argument
		// affects only the cast.
		if (dbInfo.getGotDesc()) {
			/* 作数据类型转换,函数内报错用DBError.throwSQLException(6007); */
			x = NdsType.dataTypeCast(x, targetJdbcType, scale);
			// 使用驱动获取的参数类型、精度和范围
			sqlType = param.getJdbcSqlType();

			prec = param.getPrecision();
			scale = param.getScale();
		} else {
			/** *用户传来的变量类型* */
			int real_type = NdsType.getJdbcType(x);
			/** *用户要的类型 * */
			sqlType = targetJdbcType;

			// FLOAT、REAL 按 DOUBLE 处理
			if (sqlType == Types.FLOAT || sqlType == Types.REAL) {
				// FLOAT and REAL targets are sent as DOUBLE, matching setFloat.
				sqlType = Types.DOUBLE;
			}

			// The baseline precision comes from the target type and is then refined by the value's
			// kind: a decimal value gives 38, a string its length, a byte array its length. For
			// example "abc" targeted at INTEGER gets precision 3.
			prec = NdsType.CPrecToJdbcPrec(sqlType, 0);

			// 先按实际值类型调整精度
			if (real_type == Types.DECIMAL) {
				prec = 38;
			} else if (real_type == Types.VARCHAR) {
				prec = ((String) x).length();
			} else if (real_type == Types.VARBINARY) {
				prec = ((byte[]) x).length;
			}

			// 如果希望强制转换成DECIMAL、NUMERIC类型
			if (sqlType == Types.DECIMAL || sqlType == Types.NUMERIC) {
				// A DECIMAL or NUMERIC target accepts numeric, boolean or string values and sets
				// precision 38; any other value kind fails with error 6007.
				if ((real_type == Types.DOUBLE || real_type == Types.FLOAT
						|| real_type == Types.DECIMAL
						|| real_type == Types.VARCHAR
						|| real_type == Types.BOOLEAN
						|| real_type == Types.INTEGER
						|| real_type == Types.SMALLINT
						|| real_type == Types.BIGINT
						|| real_type == Types.BIT || real_type == Types.TINYINT)) {
					prec = 38;
					String str_value = "";
					// 表示自定义转换的类型转换成DEcimal
					if (x instanceof java.lang.Boolean) {
						str_value = ((Boolean) x).booleanValue() ? "1" : "0";
					} else if (x instanceof java.lang.Float) {
						str_value = String.valueOf(((Float) x).doubleValue());
					} else
						str_value = x.toString();
				} else
					DBError.throwSQLException(6007);
			}

			/**
			 * 如果targetjdbcSqlType = Types.CHAR、VARCHAR，
			 * 则精度取值的字符串长度
			 */
			if (sqlType == Types.CHAR || sqlType == Types.VARCHAR) {
				// For a CHAR or VARCHAR target the character count of toString() wins over earlier
				// values; Integer 12345 gives precision 5.
				prec = x.toString().length();
			}

			/**
			 * 如果targetjdbcSqlType = Types.BINARY、VARBINARY，
			 * 则值须为字符串或byte[]
			 */
			if (sqlType == Types.BINARY || sqlType == Types.VARBINARY) {
				// For a binary target a string is measured in encoded bytes, not characters: with
				// UTF-8, "é" is one character but precision 2. Byte arrays use their length, and
				// any other value fails with error 6007.
				if (real_type == Types.CHAR || real_type == Types.VARCHAR
						|| real_type == Types.LONGVARCHAR) {
					byte[] str_bytes = null;
					if (getServerEncoding() != null) {
						try {
							str_bytes = x.toString()
									.getBytes(getServerEncoding());
							prec = str_bytes.length;
						} catch (UnsupportedEncodingException e) {
							System.out.println("encoding methods not supported!");
						}
					} else {
						str_bytes = x.toString().getBytes();
						prec = str_bytes.length;
					}
				} else if (real_type == Types.VARBINARY
						|| real_type == Types.LONGVARBINARY
						|| real_type == Types.BINARY) {
					prec = ((byte[]) x).length;
				} else
					DBError.throwSQLException(6007);
			}

			// BIGINT 型的值先做类型转换
			if (sqlType == Types.BIGINT) {
				// A BIGINT target casts the value and marks the external type, consistent with
				// setLong.
				x = NdsType.dataTypeCast(x, targetJdbcType, scale);
				param.setExternalType(Types.BIGINT);
			}
			// 最后统一设置或重设
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(scale);
		}

		// The value sent may be the cast result from dataTypeCast rather than the caller's object.
		setValue.setObject(paraVal, x, sqlType, prec, scale, getServerEncoding());
		return;
	}

	/**
	 * @description:为参数Param的指定index赋object型的值
	 * @parameter:int parameterIndex:参数指定项;int targetJdbcType:目标JDBC类型
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setObject(int parameterIndex, Object x, int targetJdbcType)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setObject(" + parameterIndex
				+ "," + x + "," + targetJdbcType + ")");
		checkIndex(parameterIndex);
		// The scale passed on is the described scale when a description exists, otherwise 0; it
		// then drives the cast or the recorded scale in the four-argument overload.
		if (dbInfo.getGotDesc()) {
			setObject(parameterIndex, x, targetJdbcType, dbInfo.getParamsInfo()[parameterIndex -1].getScale());
		}
		else {
			setObject(parameterIndex, x, targetJdbcType, 0);
		}
		return;
	}

	/**
	 * @description:为参数Param的指定index赋Object型的值
	 * @parameter:int parameterIndex:参数指定项;Object x:参数值
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setObject(int parameterIndex, Object x) throws SQLException {
		// 记录当前时间
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setObject(" + parameterIndex
				+ "," + x + ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;
		checkIndex(parameterIndex);

		NdsParamValue paraVal = params[parameterIndex - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[parameterIndex - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		// 如果为NULL，则直接插入NULL
		if (x == null) {
			setValue.setNull(paraVal);
			return;
		}

		int sqlType;
		// With a description the described metadata is used as is, and the value's own type is
		// checked only further down.
		if (dbInfo.getGotDesc()) {
			// 使用驱动获取的参数信息
			sqlType = param.getJdbcSqlType();
			prec = param.getPrecision();
			scale = param.getScale();
		} else {
			// Without a description the type is inferred from the value's class. A BIGINT value is
			// cast to BIGINT and the external type is marked, as setLong does.
			sqlType = NdsType.getJdbcType(x);
			if (sqlType == Types.BIGINT) {
				param.setExternalType(Types.BIGINT);
				x = NdsType.dataTypeCast(x, Types.BIGINT, scale);
			}
			// The baseline precision comes from the inferred type and is overridden only for
			// BigDecimal (38) and Long (19). Strings and byte arrays are not measured here, unlike
			// the four-argument overload.
			prec = NdsType.CPrecToJdbcPrec(sqlType, 0);
			if (x instanceof BigDecimal)
				prec = 38;
			if (x instanceof Long)
				prec = 19;
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(0);
		}
		// real_type is computed from x after any BIGINT cast above.
		int real_type = NdsType.getJdbcType(x);
		// For a date/time parameter type the value is sent under that type. Otherwise a Timestamp,
		// Date or Time value switches the parameter to the value's own type, even over a
		// description: a Timestamp bound to a described VARCHAR is sent as TIMESTAMP with the
		// VARCHAR's precision and scale.
		if (sqlType == Types.TIMESTAMP || sqlType == Types.TIME
				|| sqlType == Types.DATE) {
			setValue.setObject(paraVal, x, sqlType, prec, scale,
					getServerEncoding());
		} else {
			// 值为日期时间类型时,按值的实际类型传入
			if (real_type == Types.TIMESTAMP || real_type == Types.DATE
					|| real_type == Types.TIME) {
				param.setJdbcSqlType(real_type);
				setValue.setObject(paraVal, x, real_type, prec, scale,
						getServerEncoding());
			} else {
				setValue.setObject(paraVal, x, sqlType, prec, scale,
						getServerEncoding());
			}
		}

		return;
	}

	/**
	 * @description:执行PreparedStatement的sql
	 * @parameter:无
	 * @retrun:无
	 * @exception:SQLException
	 */
	public boolean execute() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		// The inherited flag is cleared on every call to execute.
		has_execute_getResult = false;
		connection.log(connection + "." + this + ".execute()");
		checkClosed();
		// 重置ref游标的当前编号为0
		if (this instanceof NdsCallableStatement) {
			((NdsCallableStatement) this).setCurrRefCurNo(0);
		}
		// 判别参数是否已绑定
		checkParameterBound(params);
		// 执行并获得结果集
		dbInfo = preparedExceute(params);

		// getResultSetPrivate reads the fresh dbInfo, so it must follow the execution.
		getResultSetPrivate();

		// Returns the server's has-result-set flag from this run, in line with the JDBC contract
		// for execute().
		return dbInfo.getHasResultSet();
	}

	/**
	 * @description:将当前参数批量保存
	 * @parameter:无
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void addBatch() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".addBatch()");

		// An unbound IN parameter makes addBatch itself fail, so an incomplete row never enters
		// the batch.
		checkParameterBound(params);

		if (m_batchItems == null) {
			// The batch list is created lazily with initial capacity 10 and holds one
			// NdsParameter[] per row.
			m_batchItems = new ArrayList(10);
		}

		// 将params外面包装一层，否则params对象被修改时，
		// 会影响已加入到m_batchItems的paramList
		int length =params.length;
		// clone() of the array only copies references, so the loop replaces each slot with that
		// parameter's own clone(). A failing clone is rethrown as an SQLException that keeps only
		// the message.
		NdsParameter[] paramsCopy = params.clone();
		try{
			for(int num=0;num < length;num++){
				paramsCopy[num]= params[num].clone();
			}
		}catch (Exception ex){
			throw new SQLException(ex.getMessage());
		}
		m_batchItems.add(paramsCopy);

		// 清除上一次输入的参数值
		clearParameters();

	}

	/**
	 * @description:为参数Param的指定index赋字符流型的值
	 * @parameter:int param:参数指定项;Reader value:参数值;int length:流的长度
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setCharacterStream(int param, Reader value, int length)
			throws SQLException {
		// 记录当前时间;
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setCharacterStream("
				+ param + "," + value + "," + length + ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;

		// Index check as in the other setters; the method names its index param and the entry
		// para.
		checkIndex(param);

		NdsParamValue paraVal = params[param - 1].value;
		NdsParameter para = dbInfo.getParamsInfo()[param - 1];
		// 设置参数类型
		para.setInOutType((short) judgeIOType(para));

		// 如果为null，则直接插入null
		if (value == null) {
			setValue.setNull(paraVal);
			return;
		}
		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = para.getJdbcSqlType();
			prec = para.getPrecision();
			scale = para.getScale();
		} else {
			// Without a description the reader is typed LONGVARCHAR with precision equal to the
			// declared length.
			sqlType = Types.LONGVARCHAR;
			prec = length;
			/* 设置驱动获取的参数信息 */
			para.setJdbcSqlType(sqlType);
			para.setPrecision(prec);
			para.setScale(0);
		}
		// The declared length is passed on separately from precision, as with the InputStream
		// setters.
		setValue.setCharacterStream(paraVal, value, length, sqlType, prec,
				scale, getServerEncoding());
		return;
	}

	/**
	 * @description:为参数Param的指定index赋引用指针的型的值,暂不支持
	 * @parameter:int parameterIndex:参数指定项;Ref x:参数值
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setRef(int i, Ref x) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this
				+ ".setRef()-->Unsupported");
		// Refused with the unchecked UnsupportedOperationException after logging; the same holds
		// for each setter below that logs "Unsupported".
		throw new UnsupportedOperationException();
	}

	public void setBlob(int i, Blob x) throws SQLException {
		// 记录当前时间;
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setBlob(" + i + "," + x
				+ ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;

		checkIndex(i);

		NdsParamValue paraVal = params[i - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[i - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		// 如果为null，则直接插入null
		if (x == null) {
			setValue.setNull(paraVal);
			return;
		}
		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			prec = param.getPrecision();
			scale = param.getScale();
		} else {
			// 设置sqlType
			sqlType = Types.LONGVARBINARY;
			// Precision is the Blob length narrowed from long to int, so a length above
			// Integer.MAX_VALUE wraps to a different int.
			prec = (int) x.length();
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(0);
		}
		// No encoding is passed for BLOB values.
		setValue.setBlob(paraVal, x, sqlType, prec, scale);
		return;
	}

	public void setClob(int i, Clob x) throws SQLException {
		// 记录当前时间;
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setClob(" + i + "," + x
				+ ")");

		// 设置精度与范围
		int prec = 0;
		int scale = 0;

		checkIndex(i);

		NdsParamValue paraVal = params[i - 1].value;
		NdsParameter param = dbInfo.getParamsInfo()[i - 1];
		// 设置参数类型
		param.setInOutType((short) judgeIOType(param));

		// 如果为null，则直接插入null
		if (x == null) {
			setValue.setNull(paraVal);
			return;
		}
		int sqlType;
		if (dbInfo.getGotDesc()) {
			sqlType = param.getJdbcSqlType();
			prec = param.getPrecision();
			scale = param.getScale();
		} else {
			// 设置sqlType
			sqlType = Types.CLOB;
			// Without a description the parameter is typed CLOB, and its precision is the Clob's
			// character length narrowed to int.
			prec = (int) x.length();
			/* 设置驱动获取的参数信息 */
			param.setJdbcSqlType(sqlType);
			param.setPrecision(prec);
			param.setScale(0);
		}
		setValue.setClob(paraVal, x, sqlType, prec, scale);
		return;
	}

	public void setArray(int i, Array x) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this
				+ ".setArray()-->Unsupported");
		throw new UnsupportedOperationException();
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.PreparedStatement#getMetaData()
	 * 
	 * @return ResultSetMetaData
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".getMetaData()");
		checkClosed();
		// The metadata wraps the column info of the current dbInfo, which comes from the prepare
		// or from the latest execution; null is returned only when dbInfo is null.
		if (dbInfo != null) {
			return new NdsResultSetMetaData(this, dbInfo.getColumnsInfo(),
					resultSetConcurrency, connection);
		}
		return null;
	}

	/**
	 * @description:返回创建时传入的sql
	 */
	@Override
	public String getSql() {
		// The text exactly as the constructor received it, before any nativeSQL conversion.
		return sql;
	}

	public void setDate(int parameterIndex, Date x, Calendar cal)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setDate(" + parameterIndex
				+ "," + x + "," + cal + ")");
		checkIndex(parameterIndex);

		// If they want to store null, just do that
		if (x == null) {
			// Null is routed through setNull with Types.NULL, which records that type only when no
			// description exists.
			setNull(parameterIndex, java.sql.Types.NULL);

			return;
		}
		// The caller's Calendar is used if given, otherwise the default one; either way it is
		// cleared and overwritten below.
		if (cal == null)
			cal = Calendar.getInstance();
		// clear() then setTimeInMillis(x.getTime()) leaves the same instant, so the new Date
		// carries the same milliseconds: 86400000 stays 86400000. The calendar's time zone
		// therefore does not shift the value.
		cal.clear();
		cal.setTimeInMillis(x.getTime());

		setDate(parameterIndex, new java.sql.Date(cal.getTimeInMillis()));

	}

	/**
	 * @description:目前,对于时间的处理,忽略传来的Calendar类
	 * @parameter:参数指定项,时间的int型,时间对象
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setTime(int parameterIndex, Time x, Calendar cal)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setTime(" + parameterIndex
				+ "," + x + "," + cal + ")");
		checkIndex(parameterIndex);
		// If they want to store null, just do that
		if (x == null) {
			// Null goes through setNull with Types.NULL, as in the Calendar form of setDate.
			setNull(parameterIndex, java.sql.Types.NULL);
			return;
		}
		if (cal == null)
			cal = Calendar.getInstance();
		cal.clear();
		// The round trip through the Calendar keeps the millisecond value unchanged before
		// delegating to the plain setTime.
		cal.setTimeInMillis(x.getTime());

		setTime(parameterIndex, new java.sql.Time(cal.getTimeInMillis()));
	}

	/**
	 * @description:目前,对于时间的处理,忽略传来的Calendar类
	 * @parameter:int parameterIndex,参数指定项:Timestamp,时间数据类型:Calendar,时间信息类
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".setTimeStamep("
				+ parameterIndex + "," + x + "," + cal + ")");
		checkIndex(parameterIndex);
		// If they want to store null, just do that
		if (x == null) {
			// Null goes through setNull with Types.NULL, as in the other Calendar forms.
			setNull(parameterIndex, java.sql.Types.NULL);
			return;
		}
		if (cal == null)
			cal = Calendar.getInstance();
		cal.clear();

		cal.setTimeInMillis(x.getTime());
		// Rebuilding from milliseconds keeps only millisecond precision: nanos of 123456789 become
		// 123000000 in the Timestamp that is bound.
		setTimestamp(parameterIndex, new java.sql.Timestamp(cal
				.getTimeInMillis()));
	}

	/**
	 * @description;赋null函数,用setNull(int,int)实现,参数typeName被忽略
	 * @parameter:int paramIndex:int sqlType:String:typeName
	 * @retrun:无
	 * @exception:SQLException
	 */
	public void setNull(int paramIndex, int sqlType, String typeName)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		// The typeName argument plays no part; binding is the same as with the two-argument
		// setNull.
		setNull(paramIndex, sqlType);
	}

	/**
	 * @description:赋URL型的值,暂不支持
	 * @parameter:int parameterIndex:参数指定项;URL x:URL类型
	 * @retrun:无
	 * @exception:无
	 */
	public void setURL(int parameterIndex, URL x) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this
				+ ".setURL():UnsupportedOperationException");
		throw new UnsupportedOperationException();
	}

	/**
	 * @description:获取PrepareStatement的MetaDataInfo
	 * @parameter:无
	 * @retrun:无:
	 * @exception:SQLException
	 */
	public ParameterMetaData getParameterMetaData() throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this + ".getParameterMetaData()");
		checkClosed();
		// A new metadata object is built over this statement on every call.
		return new NdsParameterMetaData(this);

	}

	/* 以下是PreparedStatement独有的函数 */

	/**
	 * @description:判别index是否合法
	 * @parameter:int index
	 * @retrun:无
	 * @exception:SQLException
	 */

	protected synchronized void checkIndex(int index) throws SQLException {
		// Valid indexes are 1 through params.length; with zero placeholders every index fails with
		// error 6010.
		if (index < 1 || index > params.length) {
			DBError.throwSQLException(6010);
		}
		return;
	}

	/**
	 * @description:执行PreparedStatement,仅仅给pubexcuteUpdate使用
	 * @parameter:NdsParameter[] Param:绑定的数据组
	 * @retrun:int 返回影响的记录行数，不支持有返回值结果的操作
	 * @exception:SQLException
	 */
	protected synchronized int executeUpdate(NdsParameter Param[])
			throws SQLException {
		checkClosed();

		connection.log(connection + "." + this + ".executeUpdate(" + Param
				+ ")");
		// Updates on a read-only connection are refused with error 6008 before the binding check
		// or any server call.
		if (connection.isReadOnly()) {
			DBError.throwSQLException(6008);
		}

		// 判别参数是否已绑定
		checkParameterBound(Param);

		dbInfo = preparedExceute(Param);
		// Only the row count of this run is returned; the server's count is narrowed to int.
		return (int) dbInfo.getRowCount();

	}

	/**
	 * @description:执行批量PreparedStatement(int[])
	 * @parameter:无
	 * @retrun:int 返回批量操作的成功或失败信息
	 * @exception:SQLException
	 */

	@Override
	public int[] executeBatch() throws SQLException {
		// 记录当前时间
		lastTime = System.currentTimeMillis() / 1000;
		int[] batchResult;
		int i;
		boolean large_batch = false;
		checkClosed();

		connection.log(connection + "." + this + ".executeBatch()");
		if (connection.isReadOnly()) {
			DBError.throwSQLException(6008);
		}
		// 执行PreparedStatement的时候不应该有返回值
		if (dbInfo.getColumnCount() > 0) {
			throw new BatchUpdateException(Const.res
					.getString("error.invalidSqlType"), null);
		} else {
			// More than 5000 queued rows forces the row-by-row path: 5001 rows go one at a time,
			// while exactly 5000 may still go in bulk.
			if (m_batchItems != null && m_batchItems.size() > 5000) {
				large_batch = true;
			}
			// 测试批处理中是否有长字段
			if (exBatch == null) {
				// 未获得参数描述时逐条执行
				if (dbInfo.getGotDesc() != true) {
					// exBatch is decided once per statement and then cached. It is true when there
					// is no description, no parameter info, or any LONGVARCHAR, LONGVARBINARY,
					// CLOB or BLOB parameter; otherwise it is false.
					exBatch = true;
				} else {
					NdsParameter[] paramInfo = dbInfo.getParamsInfo();
					if (paramInfo != null) {
						int col_len = paramInfo.length;
						for (i = 0; i < col_len; i++) {
							// 如果有LONGVARCHAR、LONGVARBINARY、CLOB、BLOB字段,则逐条执行
							if (paramInfo[i].getJdbcSqlType() == Types.LONGVARCHAR
									|| paramInfo[i].getJdbcSqlType() == Types.LONGVARBINARY
									|| paramInfo[i].getJdbcSqlType() == Types.CLOB
									|| paramInfo[i].getJdbcSqlType() == Types.BLOB) {
								exBatch = true;
								break;
							}
						}
						if (exBatch == null) {
							exBatch = false;
						}
					} else {
						exBatch = true;
					}
				}
			}
			// 是否使用扩展的批量操作(逐条执行)
			if (exBatch == true || large_batch == true) {
				// Row-by-row path: each queued parameter set is bound-checked and executed
				// separately, and its row count is kept at the same position.
				NdsParameter[] batch_param = null;
				int[] batch_rst = new int[0];
				if (m_batchItems != null) {
					int n_sqls = m_batchItems.size();
					batch_rst = new int[n_sqls];
					int k;
					for (k = 0; k < n_sqls; k++) {
						batch_param = (NdsParameter[]) m_batchItems.get(k);
						try {
							checkClosed();
							// 判别参数是否已绑定
							checkParameterBound(batch_param);

							dbInfo = preparedExceute(batch_param);
							getResultSetPrivate();
							// A row that yields a result set throws a BatchUpdateException. Being
							// an SQLException, it is caught just below and re-thrown with the
							// counts of the earlier rows.
							if (dbInfo.getHasResultSet()) {
								clearBatch();
								throw new BatchUpdateException(Const.res
										.getString("error.invalidSqlType"),
										null);
							}
							batch_rst[k] = (int) dbInfo.getRowCount();
						} catch (SQLException ex) {
							// 失败时报告此前各项的更新数
							clearBatch();
							// The counts reported are those of rows before the failing one: if row
							// 2 fails, the exception holds the counts of rows 0 and 1.
							throw new BatchUpdateException(ex.getMessage(),
									ex.getSQLState(), ex.getErrorCode(),
									Arrays.copyOf(batch_rst, k), ex);
						}
					}
				}
				// After a full row-by-row run the queue is emptied, so the next batch starts
				// fresh.
				clearBatch();
				batchResult = batch_rst;

			} else {
				try {
					batchResult = new int[0];
					if (m_batchItems != null) {
						// The result array is pre-sized to the row count. If the bulk call ends in
						// a SQLWarning, the warning is chained and the array stays all zeros:
						// three rows give {0, 0, 0}.
						batchResult = new int[m_batchItems.size()];
						if (m_batchItems.size() >= 1) {
							try {
								// Bulk path: the whole list of rows and the prepared dbInfo go to
								// the server in one executePreparedBatch call.
								batchResult = msgFiller
										.executePreparedBatch(
												this,
												m_batchItems,
												dbInfo);
							} catch (SQLWarning w) {
								this.m_warnings = DBError.addSQLWarning(
										this.m_warnings, w);
							}
						}
					}
					for (int k = 0; k < batchResult.length; k++)
						if (batchResult[k] == Statement.EXECUTE_FAILED) {
							clearBatch();
							throw new BatchUpdateException(batchResult);
						}
				} finally {
					clearBatch();
				}
			}
		}
		return batchResult;
	}

	/**
	 * @description:判断参数是否已绑定
	 * @parameter:NdsParameter[] param
	 * @retrun:无
	 * @exception:SQLException
	 */
	private void checkParameterBound(NdsParameter[] params) throws SQLException {
		// 检查IN参数是否都已绑定
		for (int i = 0; i < params.length; i++) {
			// Only parameters whose direction is exactly IN are checked, so OUT and INOUT
			// parameters may run without a value; an unbound IN parameter raises error 6054.
			if (params[i].getInOutType() == DatabaseMetaData.procedureColumnIn) {
				if (params[i].getInDataBound() == false) {
					DBError.throwSQLException(6054);
				}
			}
		}
		return;
	}

	/**
	 * @description:Prepare执行,获取数据库返回结果
	 * @parameter:NdsParameter[]:绑定的参数
	 * @retrun:NdsInfo:结果集对象
	 * @exception:SQLException
	 */
	protected NdsInfo preparedExceute(NdsParameter[] Values)
			throws SQLException {
		connection.log(connection + "." + this + ".prepareExecute("+Values+")");
		// 执行preparedStatement  
		try{
			// The current dbInfo goes in with the values and is replaced by the returned one. On a
			// SQLWarning the warning is chained and dbInfo keeps its previous value.
			dbInfo = msgFiller.executePrepared(this, Values, dbInfo);
		}catch(SQLWarning w) {
			this.m_warnings = DBError.addSQLWarning(this.m_warnings, w);
	    }
		
		// Returns the field itself, so callers that assign the result back to dbInfo store the
		// same object.
		return dbInfo;
	}

	private int judgeIOType(NdsParameter param) {
		// Maps the stored direction for the setters: OUT becomes INOUT, INOUT stays INOUT, and
		// every other value, including unset ones, becomes IN.
		if (param.getInOutType() == DatabaseMetaData.procedureColumnOut) {
			// INOUT 参数按 OUT 处理
			return DatabaseMetaData.procedureColumnInOut;
		}
		// 非 OUT 参数均按 IN 处理
		if (param.getInOutType() != DatabaseMetaData.procedureColumnInOut)
			return DatabaseMetaData.procedureColumnIn;
		else
			return DatabaseMetaData.procedureColumnInOut;

	}

	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this
				+ ".setRowId()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void setNString(int parameterIndex, String value)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		// Delegates to setString, so the same VARCHAR default with precision 8000 applies without
		// a description.
		setString(parameterIndex, value);
	}

	public void setNCharacterStream(int parameterIndex, Reader value,
			long length) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		// The long length is narrowed to int: 3000000000L becomes -1294967296.
		setCharacterStream(parameterIndex, value, (int) length);
	}

	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		// NClob extends Clob, so the value follows the setClob path and, without a description, is
		// typed CLOB.
		setClob(parameterIndex, value);
	}

	public void setClob(int parameterIndex, Reader reader, long length)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this
				+ ".setClob()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void setBlob(int parameterIndex, InputStream inputStream,
			long length) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this
				+ ".setBlob()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void setNClob(int parameterIndex, Reader reader, long length)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this
				+ ".setNClob()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void setSQLXML(int parameterIndex, SQLXML xmlObject)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this
				+ ".setSQLXML()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void setAsciiStream(int parameterIndex, InputStream x, long length)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		// Narrows the long length to int in the same way before delegating.
		setAsciiStream(parameterIndex, x, (int) length);
	}

	public void setBinaryStream(int parameterIndex, InputStream x,
			long length) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		// Narrows the long length to int before delegating to the int-length setBinaryStream.
		setBinaryStream(parameterIndex, x, (int) length);
	}

	public void setCharacterStream(int parameterIndex, Reader reader,
			long length) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		// Narrows the long length to int before delegating to the int-length setCharacterStream.
		setCharacterStream(parameterIndex, reader, (int) length);
	}

	public void setAsciiStream(int parameterIndex, InputStream x)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this
				+ ".setAsciiStream()-->Unsupported");
		// Only the forms with a declared length are supported; this length-less stream variant is
		// refused.
		throw new UnsupportedOperationException();
	}

	public void setBinaryStream(int parameterIndex, InputStream x)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this
				+ ".setBinaryStream()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void setCharacterStream(int parameterIndex, Reader reader)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this
				+ ".setCharacterStream()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void setNCharacterStream(int parameterIndex, Reader value)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this
				+ ".setNCharacterStream()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this
				+ ".setClob()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void setBlob(int parameterIndex, InputStream inputStream)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this
				+ ".setBlob()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void setNClob(int parameterIndex, Reader reader)
			throws SQLException {
		lastTime = System.currentTimeMillis() / 1000;
		connection.log(connection + "." + this
				+ ".setNClob()-->Unsupported");
		throw new UnsupportedOperationException();
	}
}
