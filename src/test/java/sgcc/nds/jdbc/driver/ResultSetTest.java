/*
 * JUnit tests of the NDS driver's ResultSet and ResultSetMetaData, run on one connection to a
 * NdsStubServer started for this class alone. Setup fills table big with ROWS rows numbered from
 * 0. It also fills table ty with one row holding a value of each column type and a second row in
 * which every column is null. Each test runs its own query on the shared connection. Several
 * checks rely on rows coming back in insert order when there is no order by.
 */
package sgcc.nds.jdbc.driver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ndsstub.NdsStubServer;
import sgcc.nds.jdbc.dbaccess.Const;

class ResultSetTest {
	/** Enough rows of 50 characters that the result takes several replies. */
	private static final int ROWS = 1500;

	/**
	 * A server of its own rather than StandIn.server(), so the tables made here stay apart from
	 * other test classes; stopServer closes both fields.
	 */
	private static NdsStubServer server;
	private static Connection conn;

	@BeforeAll
	static void startServer() throws Exception {
		server = StandIn.start();
		conn = StandIn.connect(server, "rs");
		Statement stmt = conn.createStatement();
		stmt.execute("create table big(i int, v varchar2(50))");
		for (int i = 0; i < ROWS; i++) {
			stmt.execute("insert into big values(" + i + ", '" + "x".repeat(50) + "')");
		}
		stmt.execute("create table ty(c char(4), v varchar2(20), n number(10,2), i integer, b bigint,"
				+ " d double, dt date, ts timestamp, r raw(4), bl blob, cl clob)");
		// r and bl are given as hex text; the getter test expects r back as the bytes {10, 11}.
		stmt.execute("insert into ty values('ab', '中文字符', 12.5, 7, 9000000000, 2.5, date '2020-01-02',"
				+ " timestamp '2020-01-02 03:04:05.6', '0A0B', '0102', 'text')");
		// Only c is named, and set to null, so every column of this second row is null.
		stmt.execute("insert into ty(c) values(null)");
	}

	@AfterAll
	static void stopServer() throws Exception {
		conn.close();
		server.close();
	}

	@Test
	void largeResultIsReadWhole() throws SQLException {
		// No order by: the check that row n holds i = n depends on rows arriving in insert order
		// across every reply.
		ResultSet rs = conn.createStatement().executeQuery("select i, v from big");
		int n = 0;
		while (rs.next()) {
			assertEquals(n, rs.getInt(1));
			n++;
		}
		assertEquals(ROWS, n);
	}

	@Test
	void rowsWiderThanAReplyBufferAreFetched() throws SQLException {
		Statement stmt = conn.createStatement();
		stmt.execute("create table wide(i int, v varchar2(100000))");
		// Each value is 70000 characters, and both rows must still arrive whole.
		stmt.execute("insert into wide values(1, rpad('a', 70000, 'a'))");
		stmt.execute("insert into wide values(2, rpad('b', 70000, 'b'))");
		ResultSet rs = stmt.executeQuery("select i, v from wide order by i");
		assertTrue(rs.next());
		assertTrue(rs.next());
		assertEquals(2, rs.getInt(1));
		assertEquals("b".repeat(70000), rs.getString(2));
		assertFalse(rs.next());
	}

	@Test
	void scrollsBothWays() throws SQLException {
		// A plain createStatement() result is scrolled here, so the driver's default result set
		// must allow moving backwards.
		ResultSet rs = conn.createStatement().executeQuery("select i from big");
		assertTrue(rs.isBeforeFirst());
		assertTrue(rs.last());
		assertTrue(rs.isLast());
		assertEquals(ROWS, rs.getRow());
		assertEquals(ROWS - 1, rs.getInt(1));
		assertTrue(rs.first());
		assertTrue(rs.isFirst());
		assertEquals(0, rs.getInt(1));
		// Rows count from 1 and i from 0, so row 1000 holds 999; relative(-900) reaches row 100 (i
		// = 99) and previous reaches row 99 (i = 98).
		assertTrue(rs.absolute(1000));
		assertEquals(999, rs.getInt(1));
		assertTrue(rs.relative(-900));
		assertEquals(99, rs.getInt(1));
		assertTrue(rs.previous());
		assertEquals(98, rs.getInt(1));
		// Negative positions count from the end: -1 is the last row, so -2 is row 1499 holding
		// 1498.
		assertTrue(rs.absolute(-2));
		assertEquals(ROWS - 2, rs.getInt(1));
		// Moving past the end returns false and leaves the cursor after the last row, where getRow
		// reports 0.
		assertFalse(rs.absolute(ROWS + 1));
		assertTrue(rs.isAfterLast());
		assertEquals(0, rs.getRow());
		rs.afterLast();
		assertTrue(rs.previous());
		assertEquals(ROWS - 1, rs.getInt(1));
		rs.beforeFirst();
		assertFalse(rs.previous());
		assertTrue(rs.next());
		assertEquals(0, rs.getInt(1));
	}

	@Test
	void gettersByIndexAndLabel() throws SQLException {
		ResultSet rs = conn.createStatement().executeQuery("select * from ty");
		assertTrue(rs.next());
		// c is char(4), so 'ab' comes back padded with two spaces.
		assertEquals("ab  ", rs.getString(1));
		assertEquals("中文字符", rs.getString("v"));
		// Labels match regardless of case; BigDecimal equality also compares scale, so
		// number(10,2) must give 12.50, not 12.5.
		assertEquals(new BigDecimal("12.50"), rs.getBigDecimal("N"));
		assertEquals(7, rs.getInt(4));
		assertEquals(9000000000L, rs.getLong("b"));
		assertEquals(2.5, rs.getDouble(6));
		assertEquals(Date.valueOf("2020-01-02"), rs.getDate("dt"));
		assertEquals(Timestamp.valueOf("2020-01-02 03:04:05.6"), rs.getTimestamp(8));
		assertArrayEquals(new byte[] { 10, 11 }, rs.getBytes("r"));
		assertNotNull(rs.getBlob(10));
		assertNotNull(rs.getClob("cl"));
		// wasNull reflects only the last getter, here getClob.
		assertFalse(rs.wasNull());

		assertTrue(rs.next());
		for (int i = 1; i <= 11; i++) {
			assertNull(rs.getObject(i));
			assertTrue(rs.wasNull());
		}
		// A primitive getter on null returns 0, so wasNull is the only way to tell it from a
		// stored zero.
		assertEquals(0, rs.getInt("i"));
		assertTrue(rs.wasNull());
		assertFalse(rs.next());
	}

	@Test
	void valuesConvertBetweenTypes() throws SQLException {
		ResultSet rs = conn.createStatement().executeQuery("select ' 42' s, 1000 i, 9000000000 b,"
				+ " 2.5e0 d, 12.50 n, timestamp '2020-01-02 03:04:05' ts from dual");
		assertTrue(rs.next());
		// The leading space of ' 42' is accepted when the text is read as a number.
		assertEquals(42, rs.getInt("s"));
		assertEquals(42.0, rs.getDouble("s"));
		assertEquals("1000", rs.getString("i"));
		assertEquals(1000, rs.getShort("i"));
		assertEquals(1000.0f, rs.getFloat("i"));
		assertTrue(rs.getBoolean("i"));
		// getObject picks the Java type from the column: int gives Integer, bigint gives Long,
		// double gives Double.
		assertEquals(Integer.valueOf(1000), rs.getObject("i"));
		assertEquals(Long.valueOf(9000000000L), rs.getObject("b"));
		assertEquals(new BigDecimal("9000000000"), rs.getBigDecimal("b"));
		// Fractions are cut toward zero: 2.5 gives 2, and 12.50 gives 12 below.
		assertEquals(2, rs.getInt("d"));
		assertEquals(new BigDecimal("2.5"), rs.getBigDecimal("d"));
		assertEquals(Double.valueOf(2.5), rs.getObject("d"));
		assertEquals(12L, rs.getLong("n"));
		assertEquals("12.50", rs.getString("n"));
		assertEquals("2020-01-02", rs.getDate("ts").toString());
		assertEquals(Time.valueOf("03:04:05"), rs.getTime("ts"));
		// getString on a timestamp uses the Timestamp.toString form, hence the trailing .0 for
		// zero fractional seconds.
		assertEquals("2020-01-02 03:04:05.0", rs.getString("ts"));

		// Both failures carry the same bundle message: 1000 exceeds the byte maximum of 127, and
		// 9000000000 exceeds the int maximum of 2147483647.
		String overflow = Const.res.getString("error.overflow");
		assertEquals(overflow, assertThrows(SQLException.class, () -> rs.getByte("i")).getMessage());
		assertEquals(overflow, assertThrows(SQLException.class, () -> rs.getInt("b")).getMessage());
	}

	@Test
	void metaDataDescribesTheColumns() throws SQLException {
		ResultSetMetaData md = conn.createStatement().executeQuery("select v, n, dt, r, bl from ty")
				.getMetaData();
		assertEquals(5, md.getColumnCount());
		assertEquals("V", md.getColumnName(1));
		assertEquals(Types.VARCHAR, md.getColumnType(1));
		assertEquals(20, md.getPrecision(1));
		assertEquals("TY", md.getTableName(1));
		// number(10,2) maps to DECIMAL with precision 10 and scale 2; date is reported as
		// TIMESTAMP and raw as VARBINARY.
		assertEquals(Types.DECIMAL, md.getColumnType(2));
		assertEquals(10, md.getPrecision(2));
		assertEquals(2, md.getScale(2));
		assertEquals(Types.TIMESTAMP, md.getColumnType(3));
		assertEquals(Types.VARBINARY, md.getColumnType(4));
		assertEquals(Types.BLOB, md.getColumnType(5));
		assertEquals(ResultSetMetaData.columnNullable, md.isNullable(1));
		assertTrue(md.isReadOnly(1));
	}

	@Test
	void updatableResultSetChangesTheTable() throws SQLException {
		Statement stmt = conn.createStatement();
		stmt.execute("create table up(i int primary key, v varchar2(10))");
		for (int i = 1; i <= 3; i++) {
			stmt.execute("insert into up values(" + i + ", 'v" + i + "')");
		}
		// Scroll-insensitive and updatable, so the cursor can both change rows and jump back with
		// absolute.
		Statement upd = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		ResultSet rs = upd.executeQuery("select i, v from up");
		assertTrue(rs.next());
		rs.updateString("v", "新值");
		// After updateRow the current row already shows the new value, without a new query.
		rs.updateRow();
		assertEquals("新值", rs.getString(2));
		rs.moveToInsertRow();
		rs.updateInt(1, 9);
		rs.updateString(2, "v9");
		rs.insertRow();
		rs.moveToCurrentRow();
		// The final check shows row 2 is the one with i = 2, so the inserted row does not come
		// before it in the cursor.
		assertTrue(rs.absolute(2));
		rs.deleteRow();

		ResultSet check = stmt.executeQuery("select i, v from up order by i");
		StringBuilder rows = new StringBuilder();
		while (check.next()) {
			rows.append(check.getInt(1)).append(check.getString(2)).append(' ');
		}
		// Row 1 updated, row 2 deleted, row 3 unchanged, row 9 added, in key order.
		assertEquals("1新值 3v3 9v9 ", rows.toString());
	}

	@Test
	void lobsReadTheValueTheyAlreadyHold() throws Exception {
		ResultSet rs = conn.createStatement().executeQuery("select cl from ty");
		assertTrue(rs.next());
		assertEquals("text", rs.getString(1));
		// The clob is also readable as a Blob of UTF-16LE bytes, two per character: bytes 1 to 4
		// are 'te' and 5 to 8 are 'xt'.
		Blob held = rs.getBlob(1);
		assertArrayEquals("te".getBytes(StandardCharsets.UTF_16LE), held.getBytes(1, 4));
		assertArrayEquals("xt".getBytes(StandardCharsets.UTF_16LE), held.getBytes(5, 4));
		Clob clob = rs.getClob(1);
		// Four characters written from position 1 cover all of 'text', so the stream reads back
		// only the new text.
		clob.setString(1, "新的文本");
		assertEquals("新的文本", new BufferedReader(clob.getCharacterStream()).readLine());
	}
}
