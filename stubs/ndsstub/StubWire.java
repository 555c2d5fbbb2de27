/*
 * Stand-in NDS server (not part of the driver): how values, descriptions, rows and errors are
 * laid into the driver's NdsMsg replies.
 *
 * Rows travel as NdsResultSetCache reads them: long rowNo | short columns | for each
 * column int len (-1 NULL) and the bytes. LOB and LONGVAR columns, which the driver reads
 * through NdsBlob and NdsClob, carry an empty value in the row; their bytes (binary raw,
 * character UTF-16LE) are kept here and sent through cmd 20/22.
 */
package ndsstub;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import sgcc.nds.jdbc.dbaccess.NdsMsg;
import sgcc.nds.jdbc.driver.NdsType;
import sgcc.nds.util.common.Convertion;

final class StubWire {
	/** The most row bytes one reply carries (at least one row always goes). */
	static final int ROW_BLOCK = 32 * 1024;

	private StubWire() {
	}

	/** Grows the message's buffer to hold at least need bytes. */
	static void ensure(NdsMsg m, int need) {
		if (need > m.getBufLength()) {
			m.setBuffer(Math.max(need + 1024, 2 * m.getBufLength()));
		}
	}

	static int putBytes(NdsMsg m, int off, byte[] b) {
		ensure(m, off + b.length);
		m.setBytes(b, 0, off, b.length);
		return off + b.length;
	}

	/** int length, then the string in UTF-16LE: how errors and native SQL travel. */
	static int putString16(NdsMsg m, int off, String s) {
		byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_16LE);
		m.setInt(b.length, off);
		return putBytes(m, off + 4, b);
	}

	/** int length, then the bytes of the string (UTF-8). */
	static int putString8(NdsMsg m, int off, String s) {
		byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
		m.setInt(b.length, off);
		return putBytes(m, off + 4, b);
	}

	/** A string sent as int length + bytes (-1 for null), as the driver's requests carry them. */
	static String getString8(NdsMsg m, int[] pos) {
		int len = m.getInt(pos[0]);
		pos[0] += 4;
		if (len < 0) {
			return null;
		}
		String s = m.getString(pos[0], len, "UTF-8");
		pos[0] += len;
		return s;
	}

	/** A reply with the SQLCODE set and nothing else. */
	static NdsMsg reply(int sqlcode) {
		NdsMsg r = new NdsMsg();
		r.setInt(sqlcode, 26);
		r.setLength(40);
		return r;
	}

	/** SQLCODE -5001: SQLSTATE, vendor code and message, as NdsMsgFiller.processError reads them. */
	static NdsMsg error(SQLException e) {
		NdsMsg r = reply(-5001);
		r.setLength(putError(r, 40, e));
		return r;
	}

	/** The vendor code, then at off the SQLSTATE and the error text (SQLSTATE : message). */
	static int putError(NdsMsg r, int off, SQLException e) {
		r.setInt(e.getErrorCode(), 30);
		off = putString16(r, off, e.getSQLState());
		off = putString16(r, off, e.getSQLState());
		return putString16(r, off, e.getMessage());
	}

	/** One column or parameter description: 26 bytes, then name, type name, table, schema, catalog. */
	static int putDesc(NdsMsg m, int off, int jdbcType, int prec, int scale, boolean nullable,
			boolean identity, int paramType, String name, String typeName, String table,
			String schema, String catalog) {
		byte[][] names = { utf8(name), utf8(typeName), utf8(table), utf8(schema), utf8(catalog) };
		ensure(m, off + 26);
		m.setInt(NdsType.jdbcTypeToCType(jdbcType), off);
		m.setInt(prec, off + 4);
		m.setInt(scale, off + 8);
		m.setByte(nullable ? 1 : 0, off + 12);
		m.setByte(identity ? 1 : 0, off + 13);
		m.setShort(paramType, off + 14);
		for (int i = 0; i < names.length; i++) {
			m.setShort(names[i].length, off + 16 + 2 * i);
		}
		off += 26;
		for (byte[] b : names) {
			off = putBytes(m, off, b);
		}
		return off;
	}

	static int putColumnDescs(NdsMsg m, int off, ResultSetMetaData md) throws SQLException {
		for (int i = 1; i <= md.getColumnCount(); i++) {
			off = putDesc(m, off, md.getColumnType(i), md.getPrecision(i), md.getScale(i),
					md.isNullable(i) != ResultSetMetaData.columnNoNulls, md.isAutoIncrement(i), 0,
					md.getColumnLabel(i), md.getColumnTypeName(i), md.getTableName(i),
					md.getSchemaName(i), md.getCatalogName(i));
		}
		return off;
	}

	private static byte[] utf8(String s) {
		return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
	}

	static boolean isLob(int type) {
		return type == Types.BLOB || type == Types.CLOB || type == Types.NCLOB
				|| type == Types.LONGVARBINARY || type == Types.LONGVARCHAR;
	}

	/** Reads every row of rs, each value encoded as it travels (LOBs: their whole content). */
	static List<byte[][]> readRows(ResultSet rs, int[] types) throws SQLException {
		List<byte[][]> rows = new ArrayList<byte[][]>();
		while (rs.next()) {
			rows.add(readRow(rs, types));
		}
		return rows;
	}

	static byte[][] readRow(ResultSet rs, int[] types) throws SQLException {
		byte[][] row = new byte[types.length][];
		for (int i = 0; i < types.length; i++) {
			row[i] = encode(rs, i + 1, types[i]);
		}
		return row;
	}

	static int[] columnTypes(ResultSetMetaData md) throws SQLException {
		int[] types = new int[md.getColumnCount()];
		for (int i = 0; i < types.length; i++) {
			types[i] = md.getColumnType(i + 1);
		}
		return types;
	}

	/** A value of column col as NdsGetValue reads it; null for SQL NULL. */
	static byte[] encode(ResultSet rs, int col, int type) throws SQLException {
		Object o = rs.getObject(col);
		if (o == null) {
			return null;
		}
		switch (type) {
		case Types.BIT:
		case Types.BOOLEAN:
			return new byte[] { (byte) (rs.getBoolean(col) ? 1 : 0) };
		case Types.TINYINT:
			return new byte[] { rs.getByte(col) };
		case Types.SMALLINT:
			return Convertion.shortToByteArray(rs.getShort(col));
		case Types.INTEGER:
			return Convertion.IntToByteArray(rs.getInt(col));
		case Types.BIGINT:
			return Convertion.longToByteArray(rs.getLong(col));
		case Types.REAL:
			return Convertion.floatToByteArray(rs.getFloat(col));
		case Types.FLOAT:
		case Types.DOUBLE:
			return Convertion.doubleToByteArray(rs.getDouble(col));
		case Types.DECIMAL:
		case Types.NUMERIC:
			return rs.getBigDecimal(col).toPlainString().getBytes(StandardCharsets.UTF_8);
		case Types.DATE:
			return rs.getDate(col).toString().getBytes(StandardCharsets.UTF_8);
		case Types.TIME:
			return rs.getTime(col).toString().getBytes(StandardCharsets.UTF_8);
		case Types.TIMESTAMP:
			return rs.getTimestamp(col).toString().getBytes(StandardCharsets.UTF_8);
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
			return rs.getBytes(col);
		case Types.BLOB:
			Blob blob = rs.getBlob(col);
			return blob.getBytes(1, (int) blob.length());
		case Types.CLOB:
		case Types.NCLOB:
			Clob clob = rs.getClob(col);
			return clob.getSubString(1, (int) clob.length()).getBytes(StandardCharsets.UTF_16LE);
		case Types.LONGVARCHAR:
			return rs.getString(col).getBytes(StandardCharsets.UTF_16LE);
		default:
			return rs.getString(col).getBytes(StandardCharsets.UTF_8);
		}
	}

	/** A parameter value as NdsSetValue sends it, back to a Java object for HSQLDB. */
	static Object decode(byte[] v, int type) {
		switch (type) {
		case Types.BIT:
		case Types.BOOLEAN:
			return Boolean.valueOf(v[0] != 0);
		case Types.TINYINT:
			return Byte.valueOf(v[0]);
		case Types.SMALLINT:
			return Short.valueOf(Convertion.twoByteToShort(v));
		case Types.INTEGER:
			return Integer.valueOf(Convertion.fourByteToInt(v));
		case Types.BIGINT:
			return Long.valueOf(Convertion.eightByteToLong(v));
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
			if (v.length == 4) {
				return Double.valueOf(Float.intBitsToFloat(Convertion.fourByteToInt(v)));
			}
			return Double.valueOf(Double.longBitsToDouble(Convertion.eightByteToLong(v)));
		case Types.DECIMAL:
		case Types.NUMERIC:
			return new BigDecimal(new String(v, StandardCharsets.UTF_8).trim());
		case Types.DATE:
			return java.sql.Date.valueOf(new String(v, StandardCharsets.UTF_8).trim());
		case Types.TIME:
			return java.sql.Time.valueOf(new String(v, StandardCharsets.UTF_8).trim());
		case Types.TIMESTAMP:
			return java.sql.Timestamp.valueOf(new String(v, StandardCharsets.UTF_8).trim());
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
			return v;
		case Types.CLOB:
		case Types.NCLOB:
		case Types.LONGVARCHAR:
			return new String(v, StandardCharsets.UTF_16LE);
		default:
			return new String(v, StandardCharsets.UTF_8);
		}
	}

	/**
	 * Lays rows from..; into m at off, as many as fit in one block (one at least).
	 * Returns the number of rows laid; the new length is set on m.
	 */
	static int putRows(NdsMsg m, int off, List<byte[][]> rows, int from, int[] types) {
		int start = off;
		int n = 0;
		for (int r = from; r < rows.size(); r++) {
			byte[][] row = rows.get(r);
			int size = 10;
			for (int i = 0; i < row.length; i++) {
				size += 4 + (row[i] == null || isLob(types[i]) ? 0 : row[i].length);
			}
			if (n > 0 && off - start + size > ROW_BLOCK) {
				break;
			}
			ensure(m, off + size);
			m.setLong(r, off);
			m.setShort(row.length, off + 8);
			off += 10;
			for (int i = 0; i < row.length; i++) {
				if (row[i] == null) {
					m.setInt(-1, off);
					off += 4;
				} else if (isLob(types[i])) {
					m.setInt(0, off);
					off += 4;
				} else {
					m.setInt(row[i].length, off);
					off = putBytes(m, off + 4, row[i]);
				}
			}
			n++;
		}
		m.setLength(off);
		return n;
	}
}
