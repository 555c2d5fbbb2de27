/*
 * Registers itself with DriverManager on class load and opens NdsConnection objects for jdbc:nds
 * URLs. parseURL turns the URL into Properties layered over the caller's info, holding
 * host1..hostN, port1..portN, hostnum and dbName. connect then checks the diagnostic and
 * encryption options, probes every listed host through getServerCost and connects to the host
 * reporting the lowest cost. acceptsURL and getPropertyInfo reuse parseURL, so a URL it rejects is
 * refused by all three entry points.
 */
package sgcc.nds.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import sgcc.nds.jdbc.dbaccess.NdsDbAccess;
import sgcc.nds.jdbc.dbaccess.NdsMsg;
import sgcc.nds.util.common.Convertion;

public class NdsDriver implements Driver {
	/**
	 * Shared by every driver instance; each constructor call replaces it, so connections opened
	 * afterwards get the newest trace object.
	 */
	private static NdsTrace ndsTrace = null;

	public NdsDriver() {
		ndsTrace = new NdsTrace();
	}

	static {
		try {
			// Runs once when the class is loaded, so loading the class is enough to make
			// DriverManager consider this driver.
			DriverManager.registerDriver(new NdsDriver());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		Properties props = null;
		NdsConnection conn = null;
		// Returning null for a URL that isn't a well-formed jdbc:nds URL lets DriverManager go on
		// to other drivers, as the JDBC contract expects.
		if ((props = parseURL(url, info)) == null) {
			return null;
		}
		// getProperty prefers URL values and falls back to info through the Properties defaults.
		// parseURL lowercases most query values, so errorLevel=NoResultSet still matches below.
		String hostnum_str = props.getProperty("hostnum", "1");
		int hostnum = Integer.valueOf(hostnum_str).intValue();
		String appname = props.getProperty("appname", "test");
		String database = props.getProperty("dbName", "");
		String user = props.getProperty("user", "SYSDBA");
		String passwd = props.getProperty("password", "");
		String server_cert_path = props.getProperty("server_cert_path");
		String jdbc_p12_path = props.getProperty("jdbc_p12_path");
		boolean send_encrypt = Boolean.parseBoolean(props.getProperty("send_encrypt","false"));
		boolean recv_decrypt = Boolean.parseBoolean(props.getProperty("recv_decrypt","false"));

		// 解析诊断级别
		int logLevel;
		String errorlogInfoStr = null;
		String[] errorlogInfo = null;
		// errorLevel maps to logLevel as follows: absent -1, full 0, noresultset 1, nojdbc 2,
		// online 3. Only online may carry errorLogInfo, and it must. containsKey sees only keys
		// taken from the URL, not keys present only in info.
		String errorLevelStr = props.getProperty("errorLevel", null);
		if (errorLevelStr == null) {
			if (props.containsKey("errorLogInfo")) {
				throw new SQLException("jdbc url error : has errorlogInfo but no errorLevel");
			}
			logLevel = -1;
		} else if (errorLevelStr.equals("full")) {
			if (props.containsKey("errorLogInfo")) {
				throw new SQLException("jdbc url error : has errorlogInfo but errorLevel is full");
			}
			logLevel = 0;
		} else if (errorLevelStr.equals("noresultset")) {
			if (props.containsKey("errorLogInfo")) {
				throw new SQLException("jdbc url error : has errorlogInfo but errorLevel is noResultSet");
			}
			logLevel = 1;
		} else if (errorLevelStr.equals("nojdbc")) {
			if (props.containsKey("errorLogInfo")) {
				throw new SQLException("jdbc url error : has errorlogInfo but errorLevel is noJDBC");
			}
			logLevel = 2;
		} else if (errorLevelStr.equals("online")) {
			errorlogInfoStr = props.getProperty("errorLogInfo");
			if (errorlogInfoStr == null) {
				throw new SQLException("jdbc url error : no errorlogInfo but logLevel = onLine");
			}
			// Leading, trailing or doubled commas are rejected up front because StringTokenizer
			// would silently skip the empty entries, e.g. "a,,b" would yield two names.
			if (errorlogInfoStr.endsWith(",")) {
				throw new SQLException("jdbc url error : errorlogInfo is invalid");
			}
			if (errorlogInfoStr.startsWith(",") ) {
				throw new SQLException("jdbc url error : errorlogInfo is invalid");
			}
			if (errorlogInfoStr.indexOf(",,") != -1) {
				throw new SQLException("jdbc url error : errorlogInfo is invalid");
			}
			int index = 0;
			StringTokenizer token = new StringTokenizer(errorlogInfoStr, ",");
			String v;
			errorlogInfo = new String[token.countTokens()];
			while (token.hasMoreElements()) {
				v = token.nextToken().trim();
				// Catches entries made only of spaces, such as "a, ,b", which survive tokenizing
				// but trim to empty.
				if (v.equals("")) {
					throw new SQLException("jdbc url error : errorlogInfo is invalid");
				} else {
					errorlogInfo[index++] = v;
				}
			}
			logLevel = 3;
		} else {
			throw new SQLException("jdbc url error : logLevel is invalid");
		}
		// 加密通信时必须提供证书路径
		if((recv_decrypt || send_encrypt)&&(server_cert_path == null || jdbc_p12_path == null)){
			throw new SQLException("invalid url");
		}
		
		// Keeps the lowest cost that isn't -1, and ties keep the earlier host. If every probe
		// fails, host1 is used anyway. Example: costs -1, 5, 3 for hosts 1 to 3 select host3.
		int min_host_index = 1;
		int cost;
		int min_cost = -1;
		String host;
		String port;
		//遍历所有ip和端口，返回cost最小的一个
		for (int i = 1; i <= hostnum; i++) {
			host = props.getProperty("host" + i, "localhost");
			port = props.getProperty("port" + i, String.valueOf(18600));
			cost = getServerCost(host, port, send_encrypt, recv_decrypt, server_cert_path, jdbc_p12_path);
			if (cost != -1) {
				if (min_cost == -1) {
					min_host_index = i;
					min_cost = cost;
				} else {
					if (cost < min_cost) {
						min_cost = cost;
						min_host_index = i;
					}
				}
			}
		}
		host = props.getProperty("host" + min_host_index, "localhost");
		port = props.getProperty("port" + min_host_index, String.valueOf(18600));
		conn = new NdsConnection(url, host, port, user, passwd, database, appname, props, send_encrypt, recv_decrypt
				, server_cert_path, jdbc_p12_path,ndsTrace, logLevel, errorlogInfo);
		return conn;
	}

	/**
	 * Opens a short-lived session to one host, sends command 8 with a 10-byte message and returns
	 * the int at body offset 40. It returns -1 when connecting fails, the body isn't exactly 44
	 * bytes long, the int at offset 26 is non-zero, or anything throws. The session is closed on
	 * every path.
	 */
	private int getServerCost(String host, String port, boolean send_encrypt, boolean recv_decrypt
			,String server_cert_path, String jdbc_p12_path) {
		NdsMsg msg = new NdsMsg();
		NdsMsg recvMsg = null;
		int bodylen;
		int sqlcode;
		int cost = 0;
		int offset = 10;
		byte[] buf = new byte[9 * 1024 * 1024];
		NdsDbAccess dbaccess = null;
		try {
			dbaccess = new NdsDbAccess(host, port, send_encrypt, recv_decrypt
					, server_cert_path, jdbc_p12_path, ndsTrace, -1);
			msg.setCmd(8);
			msg.setLength(offset);
			dbaccess.packet.sendMessage(8, msg.getBuffer(), 0, msg.getLength());
			// The header gives the body length; the 9 MB buffer is replaced only when the reply
			// wouldn't fit.
			int len = dbaccess.packet.readPacketHeader();
			if(len > buf.length){
				buf = new byte[len];
			}
			bodylen = dbaccess.packet.readMessage(buf, 0, buf.length);
			if (bodylen != 44) {
				/* 协议错误 */
				dbaccess.close();
				return -1;
			}
			sqlcode = Convertion.getInt(buf, 16 + offset);
			if (sqlcode != 0) {
				dbaccess.close();
				return -1;
			}

			offset = 40;
			cost = Convertion.getInt(buf, offset);
			dbaccess.close();
			return cost;
		} catch (Exception ex) {
			if (dbaccess != null)
				dbaccess.close();
			return -1;
		}
	}

	/**
	 * Accepts exactly what parseURL can parse, so a query key without a value also makes this
	 * false.
	 */
	public boolean acceptsURL(String url) throws SQLException {
		return parseURL(url, null) != null;
	}

	/**
	 * Describes only the first host and port; an unparsable URL yields an empty array.
	 */
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
			throws SQLException {
		info = parseURL(url, info);
		if (info == null)
			return new DriverPropertyInfo[0];

		DriverPropertyInfo hostProp = new DriverPropertyInfo("HOST", info
				.getProperty("host1"));
		hostProp.required = true;

		DriverPropertyInfo portProp = new DriverPropertyInfo("PORT", info
				.getProperty("port1", String.valueOf(18600)));
		portProp.required = false;

		DriverPropertyInfo dbProp = new DriverPropertyInfo("DBNAME", info
				.getProperty("dbName"));
		dbProp.required = false;

		DriverPropertyInfo userProp = new DriverPropertyInfo("user", info
				.getProperty("user"));
		userProp.required = true;

		DriverPropertyInfo passwordProp = new DriverPropertyInfo("password",
				info.getProperty("password"));
		passwordProp.required = true;

		DriverPropertyInfo[] dpi = { hostProp, portProp, dbProp, userProp,
				passwordProp };

		return dpi;
	}

	public int getMajorVersion() {
		return 3;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return true;
	}

	public Properties parseURL(String url, Properties defaults) {
		StringTokenizer queryParams;
		// info is only read through as defaults, never written.
		Properties urlProps = new Properties(defaults);
		int index;
		index = 0;
		int hostnum = 1;
		if (url == null) {
			return null;
		}
		if ((index = url.indexOf("?")) != -1) {
			String appname = url.substring(index + 1, url.length());
			url = url.substring(0, index);
			queryParams = new StringTokenizer(appname, "&");

			while (queryParams.hasMoreTokens()) {
				StringTokenizer vp = new StringTokenizer(queryParams
						.nextToken(), "=");
				String param = vp.nextToken().trim();

				if (!vp.hasMoreTokens()) {
					return null;
				}
				String value = vp.nextToken().trim();

				if (value.equals("")) {
					return null;
				}
				if (param.equals("appname") || param.equals("password") || param.endsWith("_path")) { // appname、密码和证书路径不改为小写
					urlProps.put(param, value);
				} else {
					urlProps.put(param, value.toLowerCase());
				}
			}
		}

		StringTokenizer st = new StringTokenizer(url, ":/,", true);

		if (!st.hasMoreTokens()) {
			return null;
		}

		String protocol = st.nextToken();

		if (protocol == null) {
			return null;
		}

		if (!protocol.equalsIgnoreCase("jdbc")) {
			return null;
		}

		if (!st.hasMoreTokens()) {
			return null;
		}

		String colon = st.nextToken();

		if (colon == null) {
			return null;
		}

		if (!colon.equals(":")) {
			return null;
		}

		if (!st.hasMoreTokens()) {
			return null; // jdbc:编写错误
		}

		String subProto = st.nextToken();

		if (subProto == null) {
			return null;
		}

		if (!subProto.equalsIgnoreCase("nds")) {
			return null;
		}

		if (!st.hasMoreTokens()) {
			return null; // jdbc:nds编写错误
		}

		String colon1 = st.nextToken();

		if (colon1 == null) {
			return null;
		}

		if (!colon1.equals(":")) {
			return null;
		}

		if (!st.hasMoreTokens()) {
			return null; // jdbc:nds:编写错误
		}
		String slash = st.nextToken();
		String slash2 = "";
		// slash2 stays empty when the URL ends after one '/', which fails the check below.
		if (st.hasMoreTokens()) {
			slash2 = st.nextToken();
		}

		if ((slash == null) || (slash2 == null)) {
			return null;
		}

		if (!((slash.equals("/")) && slash2.equals("/"))) {
			return null;
		}

		String token = "";
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			if (token == null) {
				return null;
			}
			if (!token.equals(":") && !token.equals("/")) {
				urlProps.put("host" + hostnum, token.trim());
				urlProps.put("hostnum", String.valueOf(hostnum));
				// A URL ending right after a host gets port 18600 for it.
				if (!st.hasMoreTokens()) {
					urlProps.put("port" + hostnum, String
							.valueOf(18600));
					return urlProps;
				}
				token = st.nextToken();
			}
			if (token.equals(":") && st.hasMoreTokens()) {
				token = st.nextToken();
				urlProps.put("port" + hostnum, token.trim());
				if (st.hasMoreTokens()) {
					token = st.nextToken();
				}
			}
			// Each comma opens the next host slot, so hostnum ends as the count of hosts seen.
			if (token.equals(",")) {
				hostnum++;
				continue;
			}
			// A trailing '/' with nothing after it records an empty database name.
			if (token.equals("/")) {
				urlProps.put("hostnum", String.valueOf(hostnum));
				if (!st.hasMoreTokens()) {
					urlProps.put("dbName", "");
					return urlProps;
				}
				token = st.nextToken();
				urlProps.put("dbName", token.trim());
				if (st.hasMoreTokens()) {
					return null;
				}
				return urlProps;
			} else {
				if (st.hasMoreTokens()) {
					return null;
				}
				continue;
			}
		}
		return urlProps;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
