/*
 * Stand-in NDS server (not part of the driver): prepared and callable statements, their long
 * data, batches and LOB reads (cmd 6, 7, 17, 20, 21, 22).
 *
 * Parameters travel in cmd 7 and 17 as int index | int direction (1 in, 2 in/out, 4 out) |
 * int java.sql.Types | int precision | int scale | int length (-1 NULL or out) | the bytes.
 * LOB and LONGVAR parameters come with length 0: the server asks for them one by one with
 * SQLCODE 99 (paramNum = the 1-based parameter) and the driver sends them in cmd 21 chunks
 * (byte last chunk | int length | bytes). Long character data comes in the server coding.
 */
package ndsstub;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sgcc.nds.jdbc.dbaccess.NdsMsg;

final class StubPrepared {
	/** The most LOB bytes one cmd 20 reply carries; a shorter chunk is the last one. */
	static final int LOB_CHUNK = 20404;
	private static final Pattern CALL = Pattern.compile("call\\s+([\\w.]+)", Pattern.CASE_INSENSITIVE);

	private final NdsStubSession session;
	/** The prepared statements, by the handle that cmd 6 made. */
	private final Map<StubHandle, Prepared> prepared = new WeakHashMap<StubHandle, Prepared>();
	/** Where the next cmd 20 chunk of each LOB starts, by handle and "column:row". */
	private final Map<StubHandle, Map<String, Integer>> lobPos = new WeakHashMap<StubHandle, Map<String, Integer>>();

	/** One parameter as cmd 7 and 17 carry it. */
	private static final class Param {
		int inOut;
		int type;
		/** null for NULL and out parameters */
		byte[] value;
	}

	/** A statement of cmd 6 and the long data of its execution under way. */
	private static final class Prepared {
		final String sql;
		final boolean call;
		final int resultSetType;
		final int concurrency;
		PreparedStatement ps;
		/** The parameter types of the description, which out values are encoded in. */
		int[] types;
		Param[] params;
		final List<Integer> pending = new ArrayList<Integer>();
		final ByteArrayOutputStream longData = new ByteArrayOutputStream();

		Prepared(String sql, boolean call, int resultSetType, int concurrency) {
			this.sql = sql;
			this.call = call;
			this.resultSetType = resultSetType;
			this.concurrency = concurrency;
		}

		PreparedStatement open(Connection c) throws SQLException {
			ps = call ? c.prepareCall(sql, resultSetType, concurrency)
					: c.prepareStatement(sql, resultSetType, concurrency);
			return ps;
		}
	}

	StubPrepared(NdsStubSession session) {
		this.session = session;
	}

	NdsMsg answer(int cmd, StubHandle h, NdsMsg req) throws SQLException {
		switch (cmd) {
		case 6:
			return prepare(req);
		case 7:
			return execute(h, req);
		case 17:
			return req.getReserved() == 1 ? batch(h, req) : preparedBatch(h, req);
		case 20:
			return lobChunk(h, req);
		case 21:
			return longData(h, req);
		default:
			return lobLength(h, req);
		}
	}

	/**
	 * cmd 6: stmtId 1 for a callable statement; the reply carries the new handle, reserved 88 and,
	 * from 48 on, the descriptions of the parameters, then of the columns.
	 */
	private NdsMsg prepare(NdsMsg req) throws SQLException {
		Prepared p = new Prepared(req.getString(52, req.getInt(48) - 2, "UTF-16LE"),
				req.getStmtId() == 1, req.getInt(40), req.getInt(44));
		PreparedStatement ps = p.open(session.conn);
		StubHandle h = session.newHandle(p.concurrency);
		h.setStatement(ps);
		prepared.put(h, p);
		ParameterMetaData pmd = ps.getParameterMetaData();
		int n = pmd.getParameterCount();
		String[] names = p.call ? procedureParamNames(p.sql, n) : null;
		p.types = new int[n];
		NdsMsg r = StubWire.reply(0);
		r.setStmtId(h.id);
		r.setParamNum(n);
		r.setInt(88, 36);
		int off = 48;
		for (int i = 1; i <= n; i++) {
			p.types[i - 1] = pmd.getParameterType(i);
			off = StubWire.putDesc(r, off, p.types[i - 1], pmd.getPrecision(i), pmd.getScale(i),
					pmd.isNullable(i) != ParameterMetaData.parameterNoNulls, false,
					pmd.getParameterMode(i), names == null ? "" : names[i - 1],
					pmd.getParameterTypeName(i), "", "", "");
		}
		ResultSetMetaData md = ps.getMetaData();
		if (md != null) {
			r.setColumnCount((short) md.getColumnCount());
			off = StubWire.putColumnDescs(r, off, md);
		}
		r.setLength(off);
		return r;
	}

	/** The names of the procedure's parameters, when the call names one with n of them. */
	private String[] procedureParamNames(String sql, int n) throws SQLException {
		Matcher m = CALL.matcher(sql);
		if (!m.find()) {
			return null;
		}
		String name = m.group(1).substring(m.group(1).lastIndexOf('.') + 1).toUpperCase();
		List<String> names = new ArrayList<String>();
		try (ResultSet rs = session.conn.getMetaData().getProcedureColumns(null, null, name, null)) {
			while (rs.next()) {
				if (rs.getInt("COLUMN_TYPE") != DatabaseMetaData.procedureColumnReturn) {
					names.add(rs.getString("COLUMN_NAME"));
				}
			}
		}
		return names.size() == n ? names.toArray(new String[n]) : null;
	}

	/** The handle's prepared statement, made its current statement again after a cmd 5. */
	private Prepared use(StubHandle h) throws SQLException {
		Prepared p = prepared.get(h);
		if (h.statement != p.ps) {
			if (p.ps.isClosed()) {
				p.open(session.conn);
			}
			h.setStatement(p.ps);
		}
		return p;
	}

	/** cmd 7: binds the parameters and runs the statement, or asks for the first long data. */
	private NdsMsg execute(StubHandle h, NdsMsg req) throws SQLException {
		Prepared p = use(h);
		p.pending.clear();
		p.longData.reset();
		p.params = readParams(req, new int[] { 40 }, req.getParamNum());
		p.ps.clearParameters();
		for (int i = 0; i < p.params.length; i++) {
			Param a = p.params[i];
			if (a.inOut != 4 && a.value != null && a.value.length == 0 && StubWire.isLob(a.type)) {
				p.pending.add(i);
			} else {
				bind(p.ps, i + 1, a);
			}
		}
		return p.pending.isEmpty() ? run(h, p) : askLongData(p.pending.get(0));
	}

	private static NdsMsg askLongData(int index) {
		NdsMsg r = StubWire.reply(99);
		r.setParamNum(index + 1);
		return r;
	}

	/** cmd 21: a chunk of the long data asked for; after the last one of the last, the execution. */
	private NdsMsg longData(StubHandle h, NdsMsg req) throws SQLException {
		Prepared p = use(h);
		p.longData.write(req.getBuffer(), 45, req.getInt(41));
		int index = p.pending.get(0);
		if (req.getByte(40) == 0) {
			return askLongData(index);
		}
		p.params[index].value = p.longData.toByteArray();
		bind(p.ps, index + 1, p.params[index]);
		p.longData.reset();
		p.pending.remove(0);
		return p.pending.isEmpty() ? run(h, p) : askLongData(p.pending.get(0));
	}

	/** Runs the bound statement: the out values (short length, -1 NULL, and bytes), then the result. */
	private NdsMsg run(StubHandle h, Prepared p) throws SQLException {
		boolean isRs = p.ps.execute();
		NdsMsg r = StubWire.reply(0);
		int off = 40;
		if (p.call) {
			ResultSet outs = outValues((CallableStatement) p.ps);
			int n = 0;
			for (int i = 0; i < p.params.length; i++) {
				if (p.params[i].inOut == 1) {
					continue;
				}
				byte[] v = StubWire.encode(outs, i + 1, p.types[i]);
				StubWire.ensure(r, off + 2);
				r.setShort(v == null ? -1 : v.length, off);
				off = v == null ? off + 2 : StubWire.putBytes(r, off + 2, v);
				n++;
			}
			r.setParamNum(n);
		}
		r.setLength(session.putResult(r, off, h, isRs));
		return r;
	}

	/** The out values of a call, seen through the ResultSet getters that StubWire.encode uses. */
	private static ResultSet outValues(CallableStatement cs) {
		return (ResultSet) Proxy.newProxyInstance(StubPrepared.class.getClassLoader(),
				new Class<?>[] { ResultSet.class }, (proxy, m, args) -> {
					try {
						return CallableStatement.class.getMethod(m.getName(), m.getParameterTypes())
								.invoke(cs, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	private static Param[] readParams(NdsMsg req, int[] pos, int n) {
		Param[] params = new Param[n];
		for (int i = 0; i < n; i++) {
			Param a = params[i] = new Param();
			int off = pos[0];
			a.inOut = req.getInt(off + 4);
			a.type = req.getInt(off + 8);
			int len = req.getInt(off + 20);
			pos[0] = off + 24;
			if (len >= 0) {
				a.value = req.getBytes(pos[0], len);
				pos[0] += len;
			}
		}
		return params;
	}

	private static void bind(PreparedStatement ps, int index, Param a) throws SQLException {
		if (a.inOut != 1) {
			((CallableStatement) ps).registerOutParameter(index, a.type);
		}
		if (a.inOut == 4) {
			return;
		}
		if (a.value == null) {
			ps.setNull(index, a.type);
		} else {
			ps.setObject(index, value(a.value, a.type));
		}
	}

	/**
	 * A parameter value as StubWire.decode reads it, except that a TIME may come as a whole
	 * timestamp and that long character data comes in the server coding.
	 */
	private static Object value(byte[] v, int type) {
		if (type == Types.TIME && new String(v, StandardCharsets.UTF_8).indexOf(' ') > 0) {
			return new Time(Timestamp.valueOf(new String(v, StandardCharsets.UTF_8).trim()).getTime());
		}
		if (type == Types.CLOB || type == Types.LONGVARCHAR) {
			return new String(v, StandardCharsets.UTF_8);
		}
		return StubWire.decode(v, type);
	}

	/** cmd 17 subtype 1: the SQL texts (int length, UTF-16LE with two zero bytes) of a Statement batch. */
	private NdsMsg batch(StubHandle h, NdsMsg req) throws SQLException {
		h.setStatement(session.conn.createStatement());
		int off = 40;
		for (long i = 0; i < req.getRowCount(); i++) {
			int len = req.getInt(off);
			h.statement.addBatch(req.getString(off + 4, len - 2, "UTF-16LE"));
			off += 4 + len;
		}
		try {
			return counts(StubWire.reply(0), 40, h.statement.executeBatch());
		} catch (BatchUpdateException e) {
			return batchError(e);
		}
	}

	/** cmd 17 subtype 2: rowCount sets of paramNum parameters for the prepared statement. */
	private NdsMsg preparedBatch(StubHandle h, NdsMsg req) throws SQLException {
		Prepared p = use(h);
		int[] pos = { 40 };
		for (long j = 0; j < req.getRowCount(); j++) {
			Param[] params = readParams(req, pos, req.getParamNum());
			for (int i = 0; i < params.length; i++) {
				bind(p.ps, i + 1, params[i]);
			}
			p.ps.addBatch();
		}
		try {
			return counts(StubWire.reply(0), 40, p.ps.executeBatch());
		} catch (BatchUpdateException e) {
			return batchError(e);
		}
	}

	/** The update counts at off, one int each; rowCount their number. */
	private static NdsMsg counts(NdsMsg r, int off, int[] counts) {
		r.setRowCount(counts.length);
		StubWire.ensure(r, off + 4 * counts.length);
		for (int c : counts) {
			r.setInt(c, off);
			off += 4;
		}
		r.setLength(off);
		return r;
	}

	/** SQLCODE -5004: the count of items done and their update counts, then as StubWire.error. */
	private static NdsMsg batchError(BatchUpdateException e) {
		int[] done = e.getUpdateCounts();
		NdsMsg r = StubWire.reply(-5004);
		r.setInt(done.length, 40);
		r.setLength(StubWire.putError(r, counts(r, 44, done).getLength(), e));
		return r;
	}

	/** The LOB a cmd 20 or 22 names: handle, column (columnCount, 0-based) and row (rowCount). */
	private static byte[] lob(StubHandle h, NdsMsg req) {
		return h.rows.get((int) req.getRowCount())[req.getColumnCount()];
	}

	private Map<String, Integer> positions(StubHandle h) {
		return lobPos.computeIfAbsent(h, k -> new HashMap<String, Integer>());
	}

	/** cmd 22: the length, in bytes, in characters for character data; -1 for NULL. Reading starts again. */
	private NdsMsg lobLength(StubHandle h, NdsMsg req) {
		byte[] v = lob(h, req);
		positions(h).remove(req.getColumnCount() + ":" + req.getRowCount());
		int type = h.types[req.getColumnCount()];
		NdsMsg r = StubWire.reply(0);
		r.setInt(v == null ? -1 : type == Types.BLOB || type == Types.LONGVARBINARY ? v.length
				: v.length / 2, 40);
		r.setLength(44);
		return r;
	}

	/** cmd 20: the next chunk (int length, -1 NULL, and bytes); reserved 1 on the last one. */
	private NdsMsg lobChunk(StubHandle h, NdsMsg req) {
		byte[] v = lob(h, req);
		NdsMsg r = StubWire.reply(0);
		if (v == null) {
			r.setInt(-1, 40);
			r.setLength(44);
			return r;
		}
		String key = req.getColumnCount() + ":" + req.getRowCount();
		int from = positions(h).getOrDefault(key, 0);
		int n = Math.min(LOB_CHUNK, v.length - from);
		r.setInt(n, 40);
		StubWire.ensure(r, 44 + n);
		r.setBytes(v, from, 44, n);
		if (n < LOB_CHUNK) {
			r.setInt(1, 36);
			positions(h).remove(key);
		} else {
			positions(h).put(key, from + n);
		}
		r.setLength(44 + n);
		return r;
	}
}
