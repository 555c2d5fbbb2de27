/*
 * Implements a JDBC connection whose server exchanges go through an NdsMsgFiller built in the
 * constructor, which reads and writes numbered connection attributes and commits or rolls back
 * work. Auto-commit and read-only states are cached in nullable Boolean fields after the first
 * successful server read or write, so later getters skip the round trip. The statement factories
 * share one path: check the closed state, enforce the optional timeout and count limits in
 * checkStmt, construct the statement, record it in stmtList and re-send auto-commit when it is on.
 * Server warnings are chained into m_warnings instead of thrown. Log output goes to a
 * per-connection file only at log levels 0 and 1, except statement-timeout and cache-failure
 * messages, which are always written.
 */
package sgcc.nds.jdbc.driver;

import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import sgcc.nds.jdbc.dbaccess.Const;
import sgcc.nds.jdbc.dbaccess.DBError;
import sgcc.nds.util.EscapeProcessor;

public class NdsConnection implements java.sql.Connection 
{
	public static final int SQL_TYPE_UNKNOWN = -1;
	public static final int SQL_TYPE_SELECT = 0;
	public static final int SQL_TYPE_INSERT = 1;
	public static final int SQL_TYPE_DELETE = 2;
	public static final int SQL_TYPE_UPDATE = 3;
	public static final int SQL_TYPE_CALL = 4;
	public static final int SQL_TYPE_CONNECT = 5;
	public static final int SQL_TYPE_DDL = 6;
	public static final int SQL_TYPE_PRIV = 7;
	public static final int SQL_TYPE_OTHER = 8;
	public static final int SQL_TYPE_CUR = 9;
	
	private String url;
	// for database
	private String login;
	private String password;
	private String appname;
	private String host;
	private String port;
	private String database;
	/**
	 * Used as the holdability for statements created by the overloads that take no holdability
	 * argument.
	 */
	private int holdability;

	// 连接对应的消息填充解析类
	NdsMsgFiller msgFiller;
	// 连接是否关闭
	protected boolean closed;
	// 连接上允许创建的最大语句数
	private int stmt_cnt;
	// 语句关闭的超时时间
	private int stmt_timeout;
	// 连接上的语句列表
	private ArrayList<NdsStatement> stmtList = null;
	// 已关闭的语句的缓冲区大小
	private int stmt_cache_size = 0;
	// 已关闭的语句的缓冲区
	private NdsStatementStack stmtStack = new NdsStatementStack(stmt_cache_size);
	/**
	 * Charset name chosen in the constructor from the server coding code; it stays null when the
	 * code is not one of the five handled values.
	 */
	protected String serverEncoding = null;
	// 数据库元数据对象
	NdsDatabaseMetaData m_dbMetaData;

	/**
	 * Head of the warning chain; null means no warnings. Cleared by clearWarnings and at the start
	 * of each createStatement call.
	 */
	private SQLWarning m_warnings = null;
	/**
	 * Null means the state is not yet known; getAutoCommit fills it after a successful read and
	 * setAutoCommit after a successful write.
	 */
	private Boolean con_autoCmt = null;
	/**
	 * Same caching rule as con_autoCmt, filled by isReadOnly and setReadOnly.
	 */
	private Boolean con_readOnly = null;
	/**
	 * With the default of 1, the three-argument createStatement turns on escape processing for
	 * each statement it creates.
	 */
	private int svr_conn_type = 1;

	public NdsTrace ndsTrace;
	/**
	 * Log file stream; null when the level is outside 0 and 1 or after a write failure, and
	 * innerLog may reopen it while the connection is open.
	 */
	public FileOutputStream fos = null;
	/**
	 * Levels 0 and 1 enable log(); levels 3 and -1 suppress the connect-info record written by the
	 * constructor.
	 */
	public int logLevel;
	public String[] errorLogInfo;
	/**
	 * Builds the message filler first, turning its IOException into an SQLException with the same
	 * message, then reads the server coding and the auto-commit state, so the cache is primed when
	 * construction returns.
	 */
	public NdsConnection(String url,String host, String port, String user,
			String password, String database, String appname, Properties prop,
			boolean send_encrypt, boolean recv_decrypt,
			String server_cert_path, String jdbc_p12_path, NdsTrace ndsTrace, int logLevel, String[] errorLogInfo)
			throws SQLException 
	{
		this.url = url;
		this.host = host;
		this.port = port;

		this.login = user;
		this.password = password;
		this.database = database;
		this.appname = appname;
		this.logLevel = logLevel;
		this.errorLogInfo = errorLogInfo;
		stmtList = new ArrayList<NdsStatement>();

		closed = false;

		// 初始化一些变量和成员类
		msgFiller = null;
		this.ndsTrace = ndsTrace;
		
		// 为兼容数据库查询条件为空字符和null字符而对没有输入数据库的进行完善
		if (database != null)
			database = database.trim();
		else
			database = "";
		
		// Null becomes "" and other names are trimmed before reaching the message filler, while
		// the database field keeps the value exactly as passed.
		try
		{
			msgFiller = new NdsMsgFiller(this, login, password, database,
					appname, send_encrypt, recv_decrypt, server_cert_path,
					jdbc_p12_path, ndsTrace);
		} catch (IOException ioex)
		{
			throw new SQLException(ioex.getMessage());
		}
		// Connect info is written through the trace at every level except 3 and -1, before the
		// server coding has been read.
		if (logLevel !=3 && logLevel !=-1){
			ndsTrace.logConnectInfo("Connection(" + login + "," + "******" + "," + database + ")->" + this +
					" Encoding:" + serverEncoding + " with " + msgFiller.getConnectInfo());
		}
		// get the server coding
		int coding = getServerCoding();
		// Example: a coding of 3 gives UTF-8 and 2 gives UTF-16BE. Since getServerCoding returns 0
		// when the read only raises a warning, that case selects GBK.
		if (coding == 3)
			serverEncoding = "UTF-8";
		else if (coding == 4)
			serverEncoding = "UTF-7";
		else if (coding == 1)
			serverEncoding = "UTF-16LE";
		else if (coding == 2)
			serverEncoding = "UTF-16BE";
		else if (coding == 0)
			serverEncoding = "GBK";
		else
			serverEncoding = null;
		
		//创建日志 
		if(logLevel ==0 || logLevel ==1){
			// The file name is this object's toString plus ".log"; at other levels no file is
			// opened here.
			fos = ndsTrace.createLogFile(toString()+".log");
		}
		// get Autocommit attribute
		getAutoCommit();
	}

	public Statement createStatement() throws SQLException 
	{
		// Defaults are scroll-insensitive, read-only and the connection's holdability field.
		return createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY, holdability);
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException 
	{
		return prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY, holdability);
	}

	public CallableStatement prepareCall(String sql) throws SQLException 
	{
		return prepareCall(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY, holdability);
	}

	public String nativeSQL(String sql) throws SQLException 
	{
		// Escape translation is delegated entirely to EscapeProcessor with this connection.
		return EscapeProcessor.escapeSQL(this,sql);
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException 
	{
		log(this + ".setAutoCommit(" + autoCommit + ")");
		checkClosed();
		try
		{
			// Written as attribute 14 with selector 1; getAutoCommit reads selector 1 through
			// attribute 15. If the write raises a warning, the cache update below is skipped and
			// the old cached value stays.
			if (autoCommit == true)
				msgFiller.setConnIntAttr(14, 1, 1);
			else
				msgFiller.setConnIntAttr(14, 1, 0);
			con_autoCmt = autoCommit;
		} catch (SQLWarning w)
		{
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
	}

	public boolean getAutoCommit() throws SQLException 
	{
		// After the first successful read or set, the server is not asked again.
		if (con_autoCmt != null)
		{
			return con_autoCmt;
		}

		// Any nonzero server value means auto-commit is on. If the read raises a warning, true is
		// returned without caching, so the next call asks the server again.
		boolean autoCmt = true;
		try
		{
			int tmp = msgFiller.getConnIntAttr(15, 1);
			if (tmp == 0)
			{
				autoCmt = false;
			} else
				autoCmt = true;
			con_autoCmt = autoCmt;
		} catch (SQLWarning w)
		{
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
		log(this + ".getAutoCommit():" + autoCmt);
		return autoCmt;
	}

	public void commit() throws SQLException 
	{
		log(this + ".commit()");
		checkClosed();

		// In auto-commit mode commit returns without contacting the server, whereas rollback
		// raises error 6043.
		if (getAutoCommit())
			return;

		try 
		{
			msgFiller.commitWork();
		} 
		catch (SQLWarning w) 
		{
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
	}

	public void rollback() throws SQLException 
	{
		checkClosed();
		log(this + ".rollback()");

		if (getAutoCommit() == true)
			DBError.throwSQLException(6043);
		try {
			msgFiller.rollbackWork();
		} catch (SQLWarning w) {
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
	}

	public void close() throws SQLException 
	{
		// Repeated calls return at once, so finalize after an explicit close does nothing.
		if (closed == true)
			return;
		// 关闭前获取连接信息
		String info = msgFiller != null ? msgFiller.getConnectInfo() : null;
		if (msgFiller != null)
			msgFiller.close();
		m_dbMetaData = null;
		closed = true;
		// Only the references are dropped; the statements are not closed one by one here.
		stmtList.clear();
		// Logged after closed is set, so innerLog writes only to a file that is already open and
		// will not create a new one.
		log(this + ".close()" + " with " + info);
		// The stream reference is cleared whether or not closing it fails.
		if (fos != null){
			try {
				fos.close();
				fos = null;
			} catch (IOException e) {
              fos=null;
			}
		}
		
	}

	public boolean isClosed() throws SQLException 
	{
		// Every call logs, including the ones made by checkClosed.
		log(this + ".isClosed()");
		return closed;
	}

	public DatabaseMetaData getMetaData() throws SQLException 
	{
		checkClosed();

		// Created once on first request and reused until close clears it.
		if (m_dbMetaData == null)
			m_dbMetaData = new NdsDatabaseMetaData(this);

		log(this + ".getMeatData()->" + m_dbMetaData);
		return m_dbMetaData;
	}

	public void setReadOnly(boolean readOnly) throws SQLException 
	{
		log(this + ".setReadOnly(" + readOnly + ")");

		try 
		{
			// Written with selector 4, the same selector isReadOnly reads through attribute 15.
			if (readOnly)
				msgFiller.setConnIntAttr(14, 4, 1);
			else
				msgFiller.setConnIntAttr(14, 4, 0);
			con_readOnly = readOnly;
		} 
		catch (SQLWarning w) 
		{
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
	}

	public boolean isReadOnly() throws SQLException 
	{
		if (con_readOnly != null)
			return con_readOnly;

		// Defaults to true without caching when the read raises only a warning; any nonzero value
		// means read-only.
		boolean readOnly = true;
		try 
		{
			int tmp = msgFiller.getConnIntAttr(15, 4);
			if (tmp == 0)
				readOnly = false;
			else
				readOnly = true;
			con_readOnly = readOnly;
		} catch (SQLWarning w) 
		{
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
		log(this + ".isReadOnly():" + readOnly);

		return readOnly;
	}

	public void setCatalog(String catalog) throws SQLException 
	{
		log(this + ".setCatalog(" + catalog + ")");
		try 
		{
			msgFiller.setCatalog(catalog);
		} catch (SQLWarning w) 
		{
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
	}

	public String getCatalog() throws SQLException 
	{
		String catalog = null;
		try 
		{
			// String attribute 15 with selector 2; the result stays null if the read raises a
			// warning.
			catalog = msgFiller.getConnStringAttr(15, 2);
		} 
		catch (SQLWarning w) 
		{
			m_warnings = DBError.addSQLWarning(m_warnings, w);	
		}
		log(this + ".getCatalog():" + catalog);

		return catalog;
	}

	/**
	 * Instance fields with the same values as the java.sql.Connection constants, so the checks
	 * below accept the standard JDBC levels.
	 */
	int TRANSACTION_NONE             = 0;
	int TRANSACTION_READ_UNCOMMITTED = 1;
	int TRANSACTION_READ_COMMITTED   = 2;
	int TRANSACTION_REPEATABLE_READ  = 4;
	int TRANSACTION_SERIALIZABLE     = 8;

	public void setTransactionIsolation(int level) throws SQLException 
	{
		log(this + ".setTransactionIsolation(" + level + ")");

		// TRANSACTION_NONE is accepted silently without contacting the server.
		if (level == TRANSACTION_NONE)
			return;

		// Example: a level of 3 matches none of the four values and raises error 6038.
		if (level != TRANSACTION_READ_UNCOMMITTED
				&& level != TRANSACTION_READ_COMMITTED
				&& level != TRANSACTION_REPEATABLE_READ
				&& level != TRANSACTION_SERIALIZABLE)
			DBError.throwSQLException(6038);

		try
		{
			// The JDBC level value is sent to the server unchanged.
			msgFiller.setConnIntAttr(14, 3, level);
		} catch (SQLWarning w)
		{
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
	}

	public int getTransactionIsolation() throws SQLException 
	{
		// If the read raises a warning, the result is 2 (read committed); the value is never
		// cached.
		int isolation = TRANSACTION_READ_COMMITTED;
		try
		{
			isolation = msgFiller.getConnIntAttr(15, 3);
		} catch (SQLWarning w)
		{
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}

		return isolation;
	}

	public SQLWarning getWarnings() throws SQLException 
	{
		log(this + ".getWarning():" + m_warnings);
		return m_warnings;
	}

	public void clearWarnings() throws SQLException 
	{
		// Drops the whole chain, not just the newest warning.
		m_warnings = null;
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency)
			throws SQLException 
	{
		// Clearing first means the warnings left after this call come only from this creation and
		// the auto-commit re-send.
		clearWarnings();
		
		checkClosed();
		
		NdsStatement statement = null;
		
		// 检查语句的数量限制
		checkStmt();
		
		log(this + ".createStatement(" + resultSetType + ","
				+ resultSetConcurrency + ") begin");
		
		try {
			statement = new NdsStatement(this, resultSetType,
					resultSetConcurrency, holdability);
			// 将语句加入语句列表中
			if (null != statement)
				stmtList.add(statement);
		} 
		catch (SQLException e) 
		{
			// When auto-commit is on, the attribute is re-sent before the creation error is
			// rethrown, which also refreshes the cache.
			if (getAutoCommit()) {
				setAutoCommit(true);	
			}
			throw e;
		}
		
		// Also re-sent after a successful creation whenever auto-commit is on.
		if (getAutoCommit()) {
			setAutoCommit(true);
		}
		
		log(this + ".createStatement(" + resultSetType + ","
				+ resultSetConcurrency + ") end->" + statement);
		
		return statement;
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException 
	{
		return prepareStatement(sql, resultSetType, resultSetConcurrency,
				holdability);
	}

	public CallableStatement prepareCall(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException 
	{
		return prepareCall(sql, resultSetType, resultSetConcurrency, holdability);
	}

	/**
	 * Returns null instead of a map; setTypeMap throws.
	 */
	public Map getTypeMap() throws SQLException 
	{
		log(this + ".getTypeMap()-->return null");
		return null;
	}

	public void setTypeMap(Map map) throws SQLException 
	{
		log(this + ".setTypeMap()-->Unsupport");
		throw new UnsupportedOperationException();
	}

	/**
	 * 设置已关闭的语句的数据缓冲区的大小
	 * 
	 * @param size 缓冲区的大小
	 */
	public void setCacheSize(int size) 
	{
		// Replacing the stack discards anything cached in the old one. The field initializer
		// builds the first stack with size 0, because stmt_cache_size is still 0 when it runs.
		stmt_cache_size = size;
		stmtStack = new NdsStatementStack(stmt_cache_size);
	}

	/**
	 * 获取已关闭的语句的数据缓冲区的大小
	 * 
	 * @return 缓冲区的大小
	 */
	public int getCacheSize() 
	{
		return stmt_cache_size;
	}

	/**
	 * 设置一个连接上允许创建的最大语句数，超过该数后，将无法创建新的语句
	 * 
	 * @param count
	 *            语句的最大个数
	 */
	public void setStmtCnt(int count) 
	{
		// Zero or a negative count disables the limit in checkStmt.
		stmt_cnt = count;
	}

	/**
	 * 设置语句的超时时间，超过此时间的语句将被自动关闭
	 * 
	 * @param time
	 *            超时时间，以秒为单位
	 */
	public void setStmtTimeout(int time) 
	{
		// Seconds, compared with currentTimeMillis divided by 1000; zero or a negative time
		// disables the check.
		stmt_timeout = time;
	}

	/**
	 * 获取一个连接上允许创建的最大语句数
	 * 
	 * @return Statement的最大个数
	 */
	public int getStmtCnt() 
	{
		return stmt_cnt;
	}

	/**
	 * 获取语句的超时时间
	 * 
	 * @return 语句的超时时间
	 */
	public int getStmtTimeout() 
	{
		return stmt_timeout;
	}

	/**
	 * 设置Connection的是否关闭标志
	 * 
	 * @param flag 是否关闭
	 */
	private void setClosed(boolean flag) 
	{
		closed = flag;
	}

	/**
	 * 获取连接上的语句列表
	 * 
	 * @return 连接上的语句列表
	 */
	public ArrayList getStmtList() 
	{
		// Returns the live list, so changes by callers affect the count limit in checkStmt.
		return stmtList;
	}

	public void setHoldability(int holdability) throws SQLException 
	{
		log(this + ".setHoldability(" + holdability + ")--> Unsupported");
		throw new UnsupportedOperationException();
	}

	public int getHoldability() throws SQLException 
	{
		log(this + ".getHoldability()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public Savepoint setSavepoint() throws SQLException 
	{
		log(this + ".setSavepoint() begin");
		checkClosed();
		NdsSavepoint savepoint = null;

		// 检查是否处于非Autocommit状态
		if (getAutoCommit()) {
			// Savepoints need manual commit mode; in auto-commit mode error 6039 is raised before
			// any savepoint is built.
			DBError.throwSQLException(6039);
		}

		savepoint = new NdsSavepoint(this);
		log(this + ".setSavepoint() end->" + savepoint);

		return savepoint;
	}

	public Savepoint setSavepoint(String name) throws SQLException 
	{
		log(this + ".setSavepoint(" + name + ") begin");
		checkClosed();
		NdsSavepoint savepoint = null;

		// 检查是否处于非Autocommit状态
		if (getAutoCommit()) {
			DBError.throwSQLException(6039);
		}

		savepoint = new NdsSavepoint(name, this);

		log(this + ".setSavepoint(" + name + ") end->" + savepoint);
		return savepoint;
	}

	public void rollback(Savepoint savepoint) throws SQLException 
	{
		log(this + ".rollback(" + savepoint + ")");
		checkClosed();

		// A null savepoint raises an SQLException with no message.
		if (savepoint == null)
			throw new SQLException();

		// 自动提交模式下不能回退
		if (getAutoCommit()) {
			DBError.throwSQLException(6040);
		}

		// The savepoint must be an NdsSavepoint, or the cast fails. One already released raises
		// error 6053.
		if (((NdsSavepoint) savepoint).getReleasedFlag()) {
			DBError.throwSQLException(6053);
		}

		try {
			msgFiller.rollbackWork((NdsSavepoint) savepoint);
		} 
		catch (SQLWarning w) {
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException 
	{
		log(this + ".releaseSavepoit(" + savepoint + ")");
		// Release is recorded on the savepoint object itself, and rollback(Savepoint) checks that
		// flag later.
		if (savepoint == null)
			throw new SQLException();

		((NdsSavepoint) savepoint).releaseSavepoint();
	}

	/**
	 * Unlike the two-argument overload, this one logs before checking, and it validates neither
	 * result-set type nor concurrency.
	 */
	public Statement createStatement(int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException 
	{
		log(this + ".createStatement(" + resultSetType + ","
				+ resultSetConcurrency + "," + resultSetHoldability + ") begin");
		
		clearWarnings();
		checkClosed();
		// 检查语句的数量限制
		checkStmt();
		NdsStatement statement = null;
		try {
			statement = new NdsStatement(this, resultSetType,
					resultSetConcurrency, resultSetHoldability);
			// 将语句加入语句列表中
			if (null != statement)
				stmtList.add(statement);
		} 
		catch (SQLException e) 
		{
			if (getAutoCommit()) {
				setAutoCommit(true);
			}
			throw e;
		}

		log(this + ".createStatement(" + resultSetType + ","
				+ resultSetConcurrency + "," + resultSetHoldability
				+ ") end->" + statement);
		if (getAutoCommit()) {
			setAutoCommit(true);
		}

		// svr_conn_type starts at 1, so escape processing is on by default for statements made
		// here.
		if (getSvrConnType() == 1){
			 statement.setEscapeProcessing(true);
		}
		
		return statement;
}

	public PreparedStatement prepareStatement(String sql, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException 
	{
		NdsPreparedStatement pstmt = null;
		log(this + ".prepareStatement(" + sql + "," + resultSetType + ","
				+ resultSetConcurrency + "," + resultSetHoldability
				+ ") begin");

		// Null or empty SQL raises 6003 before the closed check, so a closed connection still
		// reports 6003 for it.
		if (sql == null || sql.length() == 0)
			DBError.throwSQLException(6003);
		
		// Unknown type or concurrency raises 6055; holdability is not examined.
		if (!checkResultSetType(resultSetType, resultSetConcurrency, resultSetHoldability))
			DBError.throwSQLException(6055);

		checkClosed();
		checkStmt();

		try 
		{
			pstmt = new NdsPreparedStatement(this, sql, resultSetType,
					resultSetConcurrency, resultSetHoldability, 0);
			// 将语句加入语句列表中
			if (null != pstmt)
				stmtList.add(pstmt);
		}
		catch (SQLException e) 
		{
			if(getAutoCommit()){
				setAutoCommit(true);
			}
			throw e;
		}

		if(getAutoCommit()){
			setAutoCommit(true);
		}

		log(this + ".prepareStatement(" + sql + "," + resultSetType + ","
				+ resultSetConcurrency + "," + resultSetHoldability
				+ ") end->" + pstmt);

		return pstmt;
	}

	public CallableStatement prepareCall(String sql, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException 
	{
		NdsCallableStatement cstmt = null;
		log(this + ".prepareCall(" + sql + "," + resultSetType + ","
				+ resultSetConcurrency + "," + resultSetHoldability
				+ ") begin");

		if (sql == null || sql.length() == 0)
			DBError.throwSQLException(6003);

		if (!checkResultSetType(resultSetType, resultSetConcurrency, resultSetHoldability))
			DBError.throwSQLException(6055);
		
		// The downgrade happens after validation: the warning is chained and the statement is
		// created scroll-insensitive.
		if (ResultSet.TYPE_SCROLL_SENSITIVE == resultSetType)
		{
			m_warnings = DBError.addSQLWarning(m_warnings,
					new SQLWarning(Const.res.getString("warn.notSupportedResultType")));
			
			resultSetType = ResultSet.TYPE_SCROLL_INSENSITIVE;
		}
		
		checkClosed();
		checkStmt();
		try 
		{
			cstmt = new NdsCallableStatement(this, sql, resultSetType,
					resultSetConcurrency, resultSetHoldability);
			// 将语句加入语句列表中
			if (null != cstmt)
				stmtList.add(cstmt);
		}
		catch (SQLException e) 
		{
			if(getAutoCommit()){
				setAutoCommit(true);
			}
			throw e;
		}

		if(getAutoCommit()){
			setAutoCommit(true);
		}

		log(this + ".prepareCall(" + sql + "," + resultSetType + ","
				+ resultSetConcurrency + "," + resultSetHoldability
				+ ") end->" + cstmt);

		return cstmt;
	}

	private void checkStmt() throws SQLException
	{
		long currentTime = 0;
		NdsStatement stmt = null;
		String sql = null;
		StringBuffer info = new StringBuffer();
		// 如果有超时设置，检查该连接上的语句，如果超时，则将该语句关闭
		if (stmt_timeout > 0) 
		{
			long time = 0;
			// Whole seconds, the unit getLastTime is compared in below.
			currentTime = System.currentTimeMillis() / 1000;
			// 看有没有超时的语句需要关闭
			for (int i = stmtList.size() - 1; i >= 0; i--) {
				stmt = stmtList.get(i);
				time = currentTime - stmt.getLastTime();
				// Example: a timeout of 30, a last time of 1000 and a current time of 1031 give 31
				// > 30, so the statement is closed; at 1030 it survives.
				if (stmt_timeout < time) {
					sql = stmt.getSql();
					info.append(
							"This statement is timeout,"
									+ "and it has been closed. The SQL of the statement is:\n")
							.append(sql).append("\n");
					try {
						stmt.innerClose();
					} catch (SQLException e) {
						info.append(
								"Exception is thrown when close the statement,"
										+ " and the message of the exception is:\n")
								.append(e.getMessage());
					}

					// Written through innerLog, so it is recorded at any log level. The buffer is
					// reset per statement.
					innerLog(info.toString());
					info.setLength(0);
				}
			}
		}

		// 如果有语句数目限制的话，检查一下语句的数量是否在合适的范围内
		if (stmt_cnt > 0) 
		{
			// 如果语句的数量达到上限，则不能再创建语句
			if (stmtList.size() >= stmt_cnt) 
			{
				// Example: with a limit of 5, a fifth statement can still be created while 4 are
				// tracked, but with 5 tracked this throws, listing each SQL.
				info = new StringBuffer();
				info
						.append("The count of statements which are on the current connection "
								+ "is out of limit,so you can not create another statement.\n");
				info.append(
						"The count of statements which are on the current connection is:")
						.append(stmtList.size()).append(", and the SQL is:\n");
				for (int i = 0; i < stmtList.size(); i++) {
					info.append("statement ").append(i).append(":\n");
					stmt = stmtList.get(i);
					sql = stmt.getSql();
					info.append(sql).append("\n");
				}
				// 语句达到上限时，抛出一个SQLException，而不抛出SQLWarning
				throw new SQLException(info.toString());
			}
		}
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
			throws SQLException 
	{
		log(this + ".prepareStatement(" + sql + "," + autoGeneratedKeys
				+ "):UnsupportedOperationException()");
		throw new UnsupportedOperationException();
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
			throws SQLException 
	{
		log(this + ".prepareStatement(" + sql + ",int[])-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames)
			throws SQLException 
	{
		log(this + ".prepareStatement(" + sql + "," + "String[])-->Unsupported");
		throw new UnsupportedOperationException();
	}

	protected final String getHostName() 
	{
		return host;
	}

	protected final String getPortNumber() 
	{
		return port;
	}

	protected final NdsMsgFiller getMsgFiller() 
	{
		return msgFiller;
	}

	private void checkClosed() throws SQLException 
	{
		// Closed means no message filler, a closed filler, or the closed flag set; each check is
		// logged through isClosed.
		if (msgFiller == null || msgFiller.isClosed() || isClosed()) {
			log("error when check closed : " + this
					+ " is closed and can not be invoked");
			DBError.throwSQLException(6060);
		}
	}

	private boolean checkResultSetType(int resultSetType,
			int resultSetConcurrency, int resultSetHoldability) 
	{
		boolean checked = true;
		// Example: TYPE_FORWARD_ONLY with CONCUR_UPDATABLE passes, while any unlisted type or
		// concurrency value fails; holdability is never examined.
		switch (resultSetType) 
		{
			case ResultSet.TYPE_FORWARD_ONLY:
			case ResultSet.TYPE_SCROLL_INSENSITIVE:
			case ResultSet.TYPE_SCROLL_SENSITIVE: 
			{
				switch (resultSetConcurrency) 
				{
					case ResultSet.CONCUR_READ_ONLY:
					case ResultSet.CONCUR_UPDATABLE: 
					{
						return checked;
					}
					default:
						return !checked;
				}
			}
			default:
				return !checked;
		}
	}

	public int getServerCoding() throws SQLException
	{
		int coding = 0;
		try
		{
			// Integer attribute 173; it stays 0 if the read raises only a warning.
			coding = msgFiller.getConnIntAttr(15, 173);
		}
		catch (SQLWarning w)
		{
			m_warnings = DBError.addSQLWarning(m_warnings, w);
		}
		
		return coding;
	}
    
    public int getSvrConnType()
    {
    	return this.svr_conn_type;
    }
    
    public void setSvrConnType(int svr_conn_type)
    {
        this.svr_conn_type = svr_conn_type;
    }

    public String getUserName() throws SQLException
    {
    	return this.login;
    }
  
    public String getUrl() throws SQLException
    {
    	return this.url;
    }

	@Override
	public void finalize() throws Throwable 
	{
		// Relies on close being idempotent, so an explicitly closed connection is not closed
		// twice.
		close();
	}


	// 记录日志
	public void log(String info) {
		// Only levels 0 and 1 write; other levels return here.
		if (logLevel !=0 && logLevel != 1)
		return;
		innerLog(info);
	}
	/**
	 * 写入JDBC日志，日志文件不存在且连接未关闭时先创建
	 *
	 * @param info
	 */
	private void innerLog(String info) {
		// Reopens a file that failed earlier, but only while the connection is open.
		if (fos == null && !closed)
			fos = ndsTrace.createLogFile(toString()+".log");
		if (fos != null){
			try {
				ndsTrace.logJdbcInfo(info, fos);
			} catch (IOException e) {
				// Dropping the stream lets the next call try to create a new file.
				fos = null;

			}
		}
	}

	/**
	 * 在已关闭的语句缓冲区中缓冲Statement
	 * 
	 * @param stmt 需要缓冲的Statement
	 */
	public void closeStmtToCache(NdsStatement stmt) 
	{
		try 
		{
			// Any exception from the stack is logged with the statement's SQL, not thrown.
			stmtStack.push(stmt);
		} 
		catch (Exception e) 
		{
			String info = "fail to close the statement. the sql is: \n" + stmt.getSql() + "\n";
			info += "detail info: " + e.getMessage();
			innerLog(info);
		}
	}

	public Clob createClob() throws SQLException
	{
		log(this + ".createClob()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public Blob createBlob() throws SQLException
	{
		log(this + ".createBlob()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public NClob createNClob() throws SQLException
	{
		log(this + ".createNClob()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public SQLXML createSQLXML() throws SQLException
	{
		log(this + ".createSQLXML()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public boolean isValid(int timeout) throws SQLException
	{
		// A closed connection is reported invalid without contacting the server.
		boolean valid = !closed;
		if (valid)
		{
			try
			{
				// Probe read whose value is discarded: a warning keeps the connection valid, and
				// any other SQLException marks it invalid. The timeout is only logged.
				msgFiller.getConnIntAttr(15, 1);
			} catch (SQLWarning w)
			{
				m_warnings = DBError.addSQLWarning(m_warnings, w);
			} catch (SQLException e)
			{
				valid = false;
			}
		}
		log(this + ".isValid(" + timeout + "):" + valid);
		return valid;
	}

	public void setClientInfo(String name, String value)
	{
		log(this + ".setClientInfo(" + name + "," + value + ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void setClientInfo(Properties properties)
	{
		log(this + ".setClientInfo(" + properties + ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public String getClientInfo(String name) throws SQLException
	{
		log(this + ".getClientInfo(" + name + ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public Properties getClientInfo() throws SQLException
	{
		log(this + ".getClientInfo()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public Array createArrayOf(String typeName, Object[] elements)
			throws SQLException
	{
		log(this + ".createArrayOf(" + typeName + ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public Struct createStruct(String typeName, Object[] attributes)
			throws SQLException
	{
		log(this + ".createStruct(" + typeName + ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void setSchema(String schema) throws SQLException
	{
		log(this + ".setSchema(" + schema + ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public String getSchema() throws SQLException
	{
		log(this + ".getSchema()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void abort(Executor executor) throws SQLException
	{
		log(this + ".abort()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public void setNetworkTimeout(Executor executor, int milliseconds)
			throws SQLException
	{
		log(this + ".setNetworkTimeout(" + milliseconds + ")-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public int getNetworkTimeout() throws SQLException
	{
		log(this + ".getNetworkTimeout()-->Unsupported");
		throw new UnsupportedOperationException();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		// Only this object itself can be returned; any other interface raises an SQLException
		// naming it.
		if (iface.isInstance(this))
			return iface.cast(this);
		throw new SQLException(this + " is not a wrapper for " + iface.getName());
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return iface.isInstance(this);
	}
}
