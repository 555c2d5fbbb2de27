/*
 * Stand-in NDS server (not part of the driver): one client connection.
 *
 * Packets (PacketNet): 1 version, 2 database, 4 login (VersionMsg, DatabaseMsg, LoginMsg),
 * 8 cost (answered with the number of open sessions), 3 an NdsMsg request, answered by an
 * NdsMsg of packet type 3. The login opens the HSQLDB in-memory database named after the NDS
 * database (Oracle syntax) with the user and password given: HSQLDB checks them, and the first
 * login to a database creates it with that user.
 */
package ndsstub;

import java.io.IOException;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import sgcc.nds.jdbc.dbaccess.NdsMsg;
import sgcc.nds.jdbc.pkt.DatabaseMsg;
import sgcc.nds.jdbc.pkt.LoginMsg;
import sgcc.nds.jdbc.pkt.VersionMsg;
import sgcc.nds.util.net.PacketNet;

final class NdsStubSession implements Runnable {
	/** The server's connection type, sent as the login reply's packet option. */
	static final int CONNECTION_TYPE = 1;
	/** The server coding answered for attribute 173: 3 is UTF-8. */
	static final int CODING_UTF8 = 3;

	private final NdsStubServer server;
	private final Socket socket;
	private final String peerCertPath;
	private final String ownP12Path;
	private PacketNet packet;
	private String database = "";
	Connection conn;
	private final Map<Integer, StubHandle> handles = new HashMap<Integer, StubHandle>();
	private final Map<String, Savepoint> savepoints = new HashMap<String, Savepoint>();
	private int nextHandle = 1;
	private final StubPrepared prepared = new StubPrepared(this);
	private final StubMeta meta = new StubMeta(this);

	NdsStubSession(NdsStubServer server, Socket socket, String peerCertPath, String ownP12Path) {
		this.server = server;
		this.socket = socket;
		this.peerCertPath = peerCertPath;
		this.ownP12Path = ownP12Path;
	}

	public void run() {
		try {
			packet = new PacketNet(socket.getInputStream(), socket.getOutputStream(), false, false,
					peerCertPath, ownP12Path);
			while (true) {
				int len = packet.readPacketHeader();
				int type = packet.getPacketHeader().getPacketType();
				byte[] body = new byte[len];
				packet.readMessage(body, 0, len);
				if (type == 3) {
					NdsMsg req = new NdsMsg();
					req.setBuffer(body);
					send(3, answer(req));
				} else if (!handshake(type, body)) {
					break;
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			close();
		}
	}

	private void send(int type, NdsMsg r) throws IOException {
		packet.sendMessage(type, r.getBuffer(), 0, r.getLength());
	}

	/** Packets 1, 2, 4 and 8; false for a packet type this server does not know. */
	private boolean handshake(int type, byte[] body) throws IOException {
		byte[] out;
		switch (type) {
		case 1:
			VersionMsg vm = VersionMsg.getVersionMsg(body, 0, body.length);
			vm.setVersionMatch(true);
			out = vm.getBuf();
			break;
		case 2:
			DatabaseMsg dm = DatabaseMsg.getDatabaseMsg(body, 0, body.length);
			database = dm.getDatabase() == null || dm.getDatabase().isEmpty() ? "nds" : dm.getDatabase();
			dm.setResultSet(1);
			out = dm.getBuf();
			break;
		case 4:
			LoginMsg lm = LoginMsg.getLoginMsg(body, 0, body.length);
			try {
				conn = DriverManager.getConnection("jdbc:hsqldb:mem:" + database
						+ ";sql.syntax_ora=true", lm.getUser(), lm.getPassword());
				server.sessionOpened();
				lm.setConnAccept(true);
				lm.setCount(server.statementLimit);
				lm.setTime(server.statementTimeout);
				lm.setCacheSize(server.statementCache);
			} catch (SQLException e) {
				lm.setConnAccept(false);
				lm.setMessage(e.getMessage());
			}
			packet.setSendOption(CONNECTION_TYPE);
			out = lm.getBuf();
			break;
		case 8:
			NdsMsg r = StubWire.reply(0);
			r.setInt(server.getSessionCount(), 40);
			r.setLength(44);
			send(8, r);
			return true;
		default:
			return false;
		}
		packet.sendMessage(type, out, 0, out.length);
		return true;
	}

	private NdsMsg answer(NdsMsg req) {
		try {
			return dispatch(req);
		} catch (SQLException e) {
			return StubWire.error(e);
		}
	}

	private NdsMsg dispatch(NdsMsg req) throws SQLException {
		int cmd = req.getShort(8);
		int sub = req.getReserved();
		StubHandle h = handle(req.getStmtId());
		switch (cmd) {
		case 3:
			h = newHandle(req.getInt(44));
			NdsMsg r = StubWire.reply(0);
			r.setStmtId(h.id);
			return r;
		case 4:
			if (h != null) {
				dropHandle(h);
			}
			return StubWire.reply(0);
		case 5:
			String sql = req.getString(48, req.getInt(44) - 2, "UTF-16LE");
			// scrollable, so that cmd 16 can move the live result to any row
			h.setStatement(conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, h.concurrency));
			boolean isRs = h.statement.execute(sql);
			NdsMsg res = StubWire.reply(0);
			res.setLength(putResult(res, 40, h, isRs));
			return res;
		case 8:
			return fetch(h, req.getLong(40));
		case 9:
			NdsMsg more = StubWire.reply(0);
			more.setLength(putResult(more, 40, h, h.statement.getMoreResults()));
			return more;
		case 10:
			String name = req.getString(44, req.getInt(40));
			savepoints.put(name, conn.setSavepoint(name));
			return StubWire.reply(0);
		case 11:
			conn.releaseSavepoint(savepoint(req.getString(44, req.getInt(40))));
			return StubWire.reply(0);
		case 12:
			conn.commit();
			return StubWire.reply(0);
		case 13:
			if (sub == 0) {
				conn.rollback();
			} else {
				conn.rollback(savepoint(req.getString(44, req.getInt(40))));
			}
			return StubWire.reply(0);
		case 14:
			setAttribute(h, sub, req);
			return StubWire.reply(0);
		case 15:
			return getAttribute(h, sub, req);
		case 16:
			updateRow(h, req);
			return StubWire.reply(0);
		case 6:
		case 7:
		case 17:
		case 20:
		case 21:
		case 22:
			return prepared.answer(cmd, h, req);
		case 23:
			return meta.more(req);
		default:
			throw new SQLException("unsupported command " + cmd, "0A000");
		}
	}

	StubHandle handle(int id) {
		return handles.get(id);
	}

	void dropHandle(StubHandle h) throws SQLException {
		handles.remove(h.id).close();
	}

	/** A new handle, as cmd 3 and the prepare of cmd 6 make them. */
	StubHandle newHandle(int concurrency) {
		StubHandle h = new StubHandle(nextHandle++, concurrency);
		handles.put(h.id, h);
		return h;
	}

	private Savepoint savepoint(String name) throws SQLException {
		Savepoint sp = savepoints.get(name);
		if (sp == null) {
			throw new SQLException("savepoint not found: " + name, "3B001");
		}
		return sp;
	}

	/**
	 * Lays the statement's current result at off: byte 1 and the column descriptions and the
	 * first rows of a result set (rowCount the number of rows, stmtId the rows in this reply,
	 * reserved the offset of the rows), or byte 0 and the update count in rowCount.
	 */
	int putResult(NdsMsg r, int off, StubHandle h, boolean isRs) throws SQLException {
		if (!isRs) {
			r.setByte(0, off);
			r.setRowCount(h.statement.getUpdateCount());
			return off + 1;
		}
		ResultSet rs = h.statement.getResultSet();
		ResultSetMetaData md = rs.getMetaData();
		h.types = StubWire.columnTypes(md);
		h.rows = StubWire.readRows(rs, h.types);
		if (h.concurrency == ResultSet.CONCUR_UPDATABLE) {
			h.live = rs;
		} else {
			rs.close();
		}
		r.setResultSetId(h.id);
		r.setColumnCount((short) h.types.length);
		r.setRowCount(h.rows.size());
		r.setByte(1, off);
		off = StubWire.putColumnDescs(r, off + 1, md);
		r.setInt(off, 36);
		r.setStmtId(StubWire.putRows(r, off, h.rows, 0, h.types));
		return r.getLength();
	}

	/** cmd 8: the rows from pos on; -5007 past the end. */
	private NdsMsg fetch(StubHandle h, long pos) {
		if (h == null || h.rows == null || pos < 0 || pos >= h.rows.size()) {
			return StubWire.reply(-5007);
		}
		NdsMsg r = StubWire.reply(0);
		r.setRowCount(pos);
		r.setStmtId(StubWire.putRows(r, 40, h.rows, (int) pos, h.types));
		return r;
	}

	/**
	 * cmd 16: updates (flag 0), inserts (1) or deletes (2) a row of the updatable result kept in
	 * h.live, then reads its rows again. The request: rowCount the server row number, the flag at
	 * 40, then for each updated column int index (0-based), int 1, int JDBC type, int precision,
	 * int scale, int length (-1 NULL) and the value's bytes.
	 */
	private void updateRow(StubHandle h, NdsMsg req) throws SQLException {
		ResultSet rs = h.live;
		int flag = req.getInt(40);
		if (flag == 1) {
			rs.moveToInsertRow();
		} else {
			rs.absolute((int) req.getRowCount() + 1);
		}
		for (int off = 44; off < req.getLength();) {
			int len = req.getInt(off + 20);
			Object v = len < 0 ? null : StubWire.decode(req.getBytes(off + 24, len), req.getInt(off + 8));
			rs.updateObject(req.getInt(off) + 1, v);
			off += 24 + Math.max(len, 0);
		}
		if (flag == 0) {
			rs.updateRow();
		} else if (flag == 1) {
			rs.insertRow();
			rs.moveToCurrentRow();
		} else {
			rs.deleteRow();
		}
		rs.beforeFirst();
		h.rows = StubWire.readRows(rs, h.types);
	}

	/** cmd 14: connection attributes 1-4, statement attributes 10-12. */
	private void setAttribute(StubHandle h, int sub, NdsMsg req) throws SQLException {
		int v = req.getInt(40);
		switch (sub) {
		case 1:
			conn.setAutoCommit(v != 0);
			break;
		case 2:
			conn.setCatalog(req.getString(44, v));
			break;
		case 3:
			conn.setTransactionIsolation(v);
			break;
		case 4:
			conn.setReadOnly(v != 0);
			break;
		case 10:
			h.maxFieldSize = v;
			break;
		case 11:
			h.maxRows = v;
			break;
		case 12:
			h.queryTimeout = v;
			break;
		default:
			throw new SQLException("unsupported attribute " + sub, "0A000");
		}
		if (h != null) {
			h.applyLimits();
		}
	}

	/** cmd 15: the attributes that cmd 14 sets, the server coding (173), and the metadata. */
	private NdsMsg getAttribute(StubHandle h, int sub, NdsMsg req) throws SQLException {
		NdsMsg r = StubWire.reply(0);
		int v;
		switch (sub) {
		case 1:
			v = conn.getAutoCommit() ? 1 : 0;
			break;
		case 2:
			r.setLength(StubWire.putString8(r, 40, conn.getCatalog()));
			return r;
		case 3:
			v = conn.getTransactionIsolation();
			break;
		case 4:
			v = conn.isReadOnly() ? 1 : 0;
			break;
		case 10:
			v = h.maxFieldSize;
			break;
		case 11:
			v = h.maxRows;
			break;
		case 12:
			v = h.queryTimeout;
			break;
		case 173:
			v = CODING_UTF8;
			break;
		default:
			return meta.answer(sub, req);
		}
		r.setInt(v, 40);
		r.setLength(44);
		return r;
	}

	private void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// closing anyway
		}
		if (conn != null) {
			try {
				for (StubHandle h : handles.values()) {
					h.close();
				}
				conn.rollback();
				conn.close();
			} catch (SQLException e) {
				// closing anyway
			}
			server.sessionClosed();
		}
	}
}
