/*
 * Drives prepared and callable statements through connections from StandIn.connect. It covers
 * every setter with its getter, metadata from the prepare step, refused parameter states, streams
 * and LOBs larger than one chunk, OUT parameters by index and by name, batches that succeed and
 * fail, and calendar conversion. Several tests feed streams or readers that hand out only a few
 * bytes or chars per read, so the driver must keep reading to the declared length. Two tests go
 * below the JDBC interfaces, through NdsPreparedStatement.dbInfo and NdsParamValue.
 */
package sgcc.nds.jdbc.driver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialClob;

import org.junit.jupiter.api.Test;


/**
 * Prepared and callable statements, LOBs larger than one chunk (cmd 21 in, cmd 20 and 22 out)
 * and batches.
 */
class PreparedStatementTest {
	@Test
	void everySetterRoundTrips() throws SQLException {
		try (Connection conn = StandIn.connect("setters")) {
			// One column per setter type: nl receives setNull and o receives setObject.
			conn.createStatement().execute("create table st(i int, l bigint, s smallint, b tinyint,"
					+ " z boolean, f real, d double, n number(10,2), v varchar2(30), r raw(8),"
					+ " dt date, tm time, ts timestamp, nl int, o int)");
			PreparedStatement ps = conn.prepareStatement(
					"insert into st values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			ps.setInt(1, 7);
			// 1L << 40 is 1099511627776, beyond the int range, so the bigint must keep more than
			// 32 bits.
			ps.setLong(2, 1L << 40);
			ps.setShort(3, (short) -3);
			ps.setByte(4, (byte) 5);
			ps.setBoolean(5, true);
			ps.setFloat(6, 1.5f);
			ps.setDouble(7, 2.25);
			ps.setBigDecimal(8, new BigDecimal("12.34"));
			ps.setString(9, "中文字符");
			ps.setBytes(10, new byte[] { 1, 2, 3 });
			ps.setDate(11, Date.valueOf("2009-10-20"));
			ps.setTime(12, Time.valueOf("10:30:30"));
			ps.setTimestamp(13, Timestamp.valueOf("2010-10-10 05:05:05"));
			ps.setNull(14, Types.INTEGER);
			ps.setObject(15, Integer.valueOf(42));
			assertEquals(1, ps.executeUpdate());

			PreparedStatement q = conn.prepareStatement("select * from st where i = ?");
			q.setInt(1, 7);
			ResultSet rs = q.executeQuery();
			assertTrue(rs.next());
			assertEquals(1L << 40, rs.getLong(2));
			assertEquals(-3, rs.getShort(3));
			assertEquals(5, rs.getByte(4));
			assertTrue(rs.getBoolean(5));
			assertEquals(1.5f, rs.getFloat(6));
			assertEquals(2.25, rs.getDouble(7));
			assertEquals(new BigDecimal("12.34"), rs.getBigDecimal(8));
			assertEquals("中文字符", rs.getString(9));
			assertArrayEquals(new byte[] { 1, 2, 3 }, rs.getBytes(10));
			// A date column read through getTimestamp comes back with a midnight time part.
			assertEquals("2009-10-20 00:00:00.0", rs.getTimestamp(11).toString());
			assertEquals(Time.valueOf("10:30:30"), rs.getTime(12));
			assertEquals(Timestamp.valueOf("2010-10-10 05:05:05"), rs.getTimestamp(13));
			// Column 14 was set null, so getObject must give null rather than 0.
			assertNull(rs.getObject(14));
			assertEquals(42, rs.getInt(15));
			assertFalse(rs.next());
		}
	}

	@Test
	void metaDataComesFromThePrepareDescription() throws SQLException {
		try (Connection conn = StandIn.connect("meta")) {
			conn.createStatement().execute("create table md(id int not null, name varchar2(20))");
			PreparedStatement ps = conn.prepareStatement("select id, name from md where name = ?");
			// Metadata is asked for before any execute, so it must come from the description the
			// server returned when the statement was prepared.
			ResultSetMetaData md = ps.getMetaData();
			assertEquals(2, md.getColumnCount());
			assertEquals("NAME", md.getColumnName(2));
			assertEquals(Types.VARCHAR, md.getColumnType(2));
			ParameterMetaData pmd = ps.getParameterMetaData();
			assertEquals(1, pmd.getParameterCount());
			assertEquals(Types.VARCHAR, pmd.getParameterType(1));
			// The parameter is compared with name varchar2(20), so it takes that column's type and
			// precision 20.
			assertEquals(20, pmd.getPrecision(1));
		}
	}

	@Test
	void unboundParameterBadIndexAndClearedValuesAreRefused() throws SQLException {
		try (Connection conn = StandIn.connect("unbound")) {
			conn.createStatement().execute("create table ub(i int, j int)");
			PreparedStatement ps = conn.prepareStatement("insert into ub values(?, ?)");
			ps.setInt(1, 1);
			// The error codes seen here are 6044 when parameter 2 was never set, 6010 for index 3
			// on a two-parameter statement, and 6054 after clearParameters emptied both. Setting
			// both again lets the insert run.
			assertEquals(6044, assertThrows(SQLException.class, ps::execute).getErrorCode());
			assertEquals(6010, assertThrows(SQLException.class, () -> ps.setInt(3, 1)).getErrorCode());
			ps.setInt(2, 2);
			ps.clearParameters();
			assertEquals(6054, assertThrows(SQLException.class, ps::executeUpdate).getErrorCode());
			ps.setInt(1, 3);
			ps.setInt(2, 4);
			assertEquals(1, ps.executeUpdate());
		}
	}

	/**
	 * Builds exactly n chars by repeating unit followed by the length reached after it, so no two
	 * stretches look alike and a misplaced chunk shows; text(12, "ab") goes ab2, ab2ab5,
	 * ab2ab5ab8, ab2ab5ab8ab11 and is cut to ab2ab5ab8ab1.
	 */
	private static String text(int n, String unit) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < n) {
			sb.append(unit).append(sb.length());
		}
		return sb.substring(0, n);
	}

	/**
	 * Reads r to its end into a String.
	 */
	private static String readAll(Reader r) throws IOException {
		StringWriter w = new StringWriter();
		r.transferTo(w);
		return w.toString();
	}

	@Test
	void streamsAndLobsGoInAndComeBack() throws Exception {
		// 70000 random bytes and texts of 25000 chars each span more than one chunk; the fixed
		// seed gives the same data on every run.
		byte[] bytes = new byte[70000];
		new Random(5).nextBytes(bytes);
		String ascii = text(25000, "ascii text ");
		String hanzi = text(25000, "汉字文本");
		try (Connection conn = StandIn.connect("lobs")) {
			conn.createStatement().execute("create table lob(id int, b blob, c clob)");
			PreparedStatement ins = conn.prepareStatement("insert into lob values(?, ?, ?)");
			ins.setInt(1, 1);
			ins.setBinaryStream(2, new ByteArrayInputStream(bytes), bytes.length);
			// The ASCII stream's length is given as the text's char count, which equals its byte
			// count in US-ASCII.
			ins.setAsciiStream(3, new ByteArrayInputStream(ascii.getBytes(StandardCharsets.US_ASCII)),
					ascii.length());
			assertEquals(1, ins.executeUpdate());
			ins.setInt(1, 2);
			// Row 2 pairs an empty byte array with a clob fed from a reader of multibyte Chinese
			// text.
			ins.setBytes(2, new byte[0]);
			ins.setCharacterStream(3, new StringReader(hanzi), hanzi.length());
			assertEquals(1, ins.executeUpdate());

			PreparedStatement sel = conn.prepareStatement("select b, c from lob where id = ?");
			sel.setInt(1, 1);
			ResultSet rs = sel.executeQuery();
			assertTrue(rs.next());
			Blob blob = rs.getBlob(1);
			assertEquals(bytes.length, blob.length());
			// The blob is read twice, whole through getBytes and again through getBinaryStream,
			// and both paths must give the same bytes.
			assertArrayEquals(bytes, blob.getBytes(1, (int) blob.length()));
			assertArrayEquals(bytes, rs.getBinaryStream(1).readAllBytes());
			Clob clob = rs.getClob(2);
			assertEquals(ascii.length(), clob.length());
			// getSubString counts from 1, so position 101 with length 20000 matches substring(100,
			// 20100).
			assertEquals(ascii.substring(100, 20100), clob.getSubString(101, 20000));

			ins.setInt(1, 3);
			// Row 3 is built from LOB objects read back from rows 1 and 2, so a Blob and a Clob
			// returned by this driver must be accepted as parameters.
			ins.setBlob(2, blob);
			sel.setInt(1, 2);
			rs = sel.executeQuery();
			assertTrue(rs.next());
			assertEquals(0, rs.getBlob(1).length());
			ins.setClob(3, rs.getClob(2));
			assertEquals(1, ins.executeUpdate());

			sel.setInt(1, 3);
			rs = sel.executeQuery();
			assertTrue(rs.next());
			assertArrayEquals(bytes, rs.getBytes(1));
			assertEquals(hanzi, readAll(rs.getCharacterStream(2)));
		}
	}

	@Test
	void aBlobOfManyChunksReadsWholeThroughALargeBuffer() throws Exception {
		// 150001 bytes is not a multiple of the 65536-byte buffer, so the last read is short.
		byte[] bytes = new byte[150001];
		new Random(7).nextBytes(bytes);
		try (Connection conn = StandIn.connect("bigblob")) {
			conn.createStatement().execute("create table bb(b blob)");
			PreparedStatement ins = conn.prepareStatement("insert into bb values(?)");
			ins.setBytes(1, bytes);
			ins.executeUpdate();
			ResultSet rs = conn.createStatement().executeQuery("select b from bb");
			assertTrue(rs.next());
			InputStream in = rs.getBinaryStream(1);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[65536];
			// The loop also stops once out exceeds the expected length, so a stream that never
			// ends cannot hang the test; assertArrayEquals then fails.
			for (int n; out.size() <= bytes.length && (n = in.read(buf)) != -1;)
				out.write(buf, 0, n);
			assertArrayEquals(bytes, out.toByteArray());
		}
	}

	@Test
	void aReaderThatHandsOutLittleAtATimeIsReadToItsLength() throws SQLException {
		String value = text(10000, "reader text ");
		// Each read gives at most 3000 chars, so the 10000-char value needs several reads; a
		// single read would store only part of it.
		Reader slow = new FilterReader(new StringReader(value)) {
			@Override
			public int read(char[] cbuf, int off, int len) throws IOException {
				return super.read(cbuf, off, Math.min(len, 3000));
			}
		};
		try (Connection conn = StandIn.connect("slowreader")) {
			conn.createStatement().execute("create table sr(c clob)");
			PreparedStatement ins = conn.prepareStatement("insert into sr values(?)");
			ins.setCharacterStream(1, slow, value.length());
			ins.executeUpdate();
			ResultSet rs = conn.createStatement().executeQuery("select c from sr");
			assertTrue(rs.next());
			assertEquals(value, rs.getClob(1).getSubString(1, value.length()));
		}
	}

	@Test
	void outParametersByIndexAndByName() throws SQLException {
		try (Connection conn = StandIn.connect("call")) {
			conn.createStatement().execute("create procedure twice(in a int, out b int,"
					+ " out s varchar(20)) begin atomic set b = a * 2; set s = 'x' || a; end");
			// {call ...} is the JDBC escape syntax for calling a procedure.
			CallableStatement cs = conn.prepareCall("{call twice(?, ?, ?)}");
			cs.setInt(1, 21);
			cs.registerOutParameter(2, Types.INTEGER);
			cs.registerOutParameter(3, Types.VARCHAR);
			// execute returns false because the call produces no result set.
			assertFalse(cs.execute());
			assertEquals(42, cs.getInt(2));
			assertEquals("x21", cs.getString(3));

			// The second run binds by the names declared in the procedure, a, b and s, on the same
			// statement.
			cs.setInt("a", 5);
			cs.registerOutParameter("b", Types.INTEGER);
			cs.registerOutParameter("s", Types.VARCHAR);
			cs.execute();
			assertEquals(10, cs.getInt("b"));
			assertEquals("x5", cs.getString("s"));
		}
	}

	@Test
	void statementAndPreparedBatchesGiveTheCountOfEachItem() throws SQLException {
		try (Connection conn = StandIn.connect("batch")) {
			Statement stmt = conn.createStatement();
			stmt.execute("create table bt(i int primary key, v varchar2(10))");
			stmt.addBatch("insert into bt values(1, 'a')");
			stmt.addBatch("insert into bt values(2, 'b')");
			stmt.addBatch("update bt set v = 'c'");
			// The update matches both inserted rows, so its count is 2.
			assertArrayEquals(new int[] { 1, 1, 2 }, stmt.executeBatch());

			// The first item updates rows with i >= 2, one row; the second updates every row, both
			// of them.
			PreparedStatement ps = conn.prepareStatement("update bt set v = ? where i >= ?");
			ps.setString(1, "x");
			ps.setInt(2, 2);
			ps.addBatch();
			ps.setString(1, "y");
			ps.setInt(2, 1);
			ps.addBatch();
			assertArrayEquals(new int[] { 1, 2 }, ps.executeBatch());
		}
	}

	@Test
	void lobParametersOfABatchAreStored() throws SQLException {
		try (Connection conn = StandIn.connect("lobbatch")) {
			conn.createStatement().execute("create table bl(i int, c clob, b blob)");
			PreparedStatement ps = conn.prepareStatement("insert into bl values(?, ?, ?)");
			for (int i = 1; i <= 2; i++) {
				ps.setInt(1, i);
				// The CLOB and BLOB columns are bound with setString and setBytes here.
				ps.setString(2, "clob text " + i);
				ps.setBytes(3, new byte[] { (byte) i, 9 });
				ps.addBatch();
			}
			assertArrayEquals(new int[] { 1, 1 }, ps.executeBatch());
			ResultSet rs = conn.createStatement().executeQuery("select c, b from bl order by i");
			for (int i = 1; i <= 2; i++) {
				assertTrue(rs.next());
				assertEquals("clob text " + i, rs.getString(1));
				assertArrayEquals(new byte[] { (byte) i, 9 }, rs.getBytes(2));
			}
		}
	}

	@Test
	void aFailingItemGivesTheCountsDoneBefore() throws SQLException {
		try (Connection conn = StandIn.connect("batchfail")) {
			Statement stmt = conn.createStatement();
			stmt.execute("create table bf(i int primary key)");
			stmt.addBatch("insert into bf values(1)");
			stmt.addBatch("insert into nosuchtable values(1)");
			BatchUpdateException e = assertThrows(BatchUpdateException.class, stmt::executeBatch);
			// The first item succeeds and the second fails, so the counts hold one entry, for the
			// item before the failure.
			assertArrayEquals(new int[] { 1 }, e.getUpdateCounts());

			PreparedStatement ps = conn.prepareStatement("insert into bf values(?)");
			// Keys 2 and 3 insert, 1 repeats the key stored by the earlier batch and fails, so 4
			// is never counted and the counts are {1, 1}.
			for (int i : new int[] { 2, 3, 1, 4 }) {
				ps.setInt(1, i);
				ps.addBatch();
			}
			e = assertThrows(BatchUpdateException.class, ps::executeBatch);
			assertArrayEquals(new int[] { 1, 1 }, e.getUpdateCounts());
		}
	}

	@Test
	void outDatesAndTimesAreReadInTheCalendarsTimeZone() throws SQLException {
		try (Connection conn = StandIn.connect("callcalendar")) {
			conn.createStatement().execute("create procedure moments(out d date, out t time,"
					+ " out ts timestamp) begin atomic set d = date '2020-01-02'; set t = time '03:04:05';"
					+ " set ts = timestamp '2020-01-02 03:04:05.123456'; end");
			CallableStatement cs = conn.prepareCall("{call moments(?, ?, ?)}");
			cs.registerOutParameter(1, Types.DATE);
			cs.registerOutParameter(2, Types.TIME);
			cs.registerOutParameter(3, Types.TIMESTAMP);
			cs.execute();
			// The calendar's zone is chosen to differ from the default: UTC when the default's raw
			// offset is 8 hours, 28800000 ms, otherwise Asia/Shanghai. Reading in the calendar's
			// zone thus gives different millis than reading in the default.
			ZoneId zone = ZoneId.of(TimeZone.getDefault().getRawOffset() == 8 * 3600000 ? "UTC" : "Asia/Shanghai");
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(zone));
			assertEquals(LocalDateTime.of(2020, 1, 2, 0, 0).atZone(zone).toInstant().toEpochMilli(),
					cs.getDate(1, cal).getTime());
			// A TIME value is placed on 1970-01-01, so the expected millis are for 03:04:05 on
			// that day in the chosen zone.
			assertEquals(LocalDateTime.of(1970, 1, 1, 3, 4, 5).atZone(zone).toInstant().toEpochMilli(),
					cs.getTime(2, cal).getTime());
			// Comparing Instants keeps the 123456000 nanoseconds, which a millisecond comparison
			// would cut short.
			assertEquals(LocalDateTime.of(2020, 1, 2, 3, 4, 5, 123456000).atZone(zone).toInstant(),
					cs.getTimestamp(3, cal).toInstant());
		}
	}

	@Test
	void decimalsAndLongsKeepTheirValueInNumberBooleanAndTimeColumns() throws SQLException {
		try (Connection conn = StandIn.connect("convert")) {
			conn.createStatement().execute("create table cv(n number(20,2), z boolean, tm time)");
			PreparedStatement ps = conn.prepareStatement("insert into cv values(?, ?, ?)");
			// 1.23456E+10 is 12345600000 and comes back with the column's scale of 2; a BigDecimal
			// 0.00 in the boolean column reads as false; and the millis of a Time, bound as a
			// long, come back as that time.
			ps.setBigDecimal(1, new BigDecimal("1.23456E+10"));
			ps.setBigDecimal(2, new BigDecimal("0.00"));
			ps.setLong(3, Time.valueOf("10:30:30").getTime());
			assertEquals(1, ps.executeUpdate());
			ResultSet rs = conn.createStatement().executeQuery("select n, z, tm from cv");
			assertTrue(rs.next());
			assertEquals(new BigDecimal("12345600000.00"), rs.getBigDecimal(1));
			assertFalse(rs.getBoolean(2));
			assertEquals(Time.valueOf("10:30:30"), rs.getTime(3));
		}
	}

	/**
	 * Wraps bytes so that each read returns at most 3 bytes.
	 */
	private static InputStream slow(byte[] bytes) {
		return new FilterInputStream(new ByteArrayInputStream(bytes)) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 3));
			}
		};
	}

	@Test
	void streamsThatHandOutLittleAtATimeAreReadToTheirLength() throws SQLException {
		byte[] bytes = { 1, 2, 3, 4, 5, 6, 7, 8 };
		byte[] ascii = "ascii stream".getBytes(StandardCharsets.US_ASCII);
		// setUnicodeStream takes UTF-16BE bytes with a length in bytes: 28 for the 14 chars of
		// "unicode stream".
		byte[] unicode = "unicode stream".getBytes(StandardCharsets.UTF_16BE);
		try (Connection conn = StandIn.connect("slowstreams")) {
			conn.createStatement().execute("create table ss(r raw(8), a varchar2(20), u varchar2(20))");
			PreparedStatement ins = conn.prepareStatement("insert into ss values(?, ?, ?)");
			ins.setBinaryStream(1, slow(bytes), bytes.length);
			ins.setAsciiStream(2, slow(ascii), ascii.length);
			ins.setUnicodeStream(3, slow(unicode), unicode.length);
			assertEquals(1, ins.executeUpdate());
			ResultSet rs = conn.createStatement().executeQuery("select r, a, u from ss");
			assertTrue(rs.next());
			assertArrayEquals(bytes, rs.getBytes(1));
			assertEquals("ascii stream", rs.getString(2));
			assertEquals("unicode stream", rs.getString(3));
		}
	}

	@Test
	void aBatchOfLobParametersGivesEachCountAndTheFailure() throws SQLException {
		try (Connection conn = StandIn.connect("lobbatchfail")) {
			conn.createStatement().execute("create table lf(i int primary key, c clob)");
			PreparedStatement ps = conn.prepareStatement("insert into lf values(?, ?)");
			// Keys 1 and 2 insert, and the second 1 breaks the primary key, so the counts are {1,
			// 1} and the SQLState is 23505, the standard code for a unique-constraint violation.
			for (int i : new int[] { 1, 2, 1, 3 }) {
				ps.setInt(1, i);
				ps.setString(2, "clob text " + i);
				ps.addBatch();
			}
			BatchUpdateException e = assertThrows(BatchUpdateException.class, ps::executeBatch);
			assertArrayEquals(new int[] { 1, 1 }, e.getUpdateCounts());
			assertEquals("23505", e.getSQLState());

			PreparedStatement up = conn.prepareStatement("update lf set c = ? where i >= ?");
			up.setString(1, "x");
			up.setInt(2, 1);
			// Only keys 1 and 2 were stored, so the first item updates 2 rows and the second, for
			// i >= 5, updates none.
			up.addBatch();
			up.setString(1, "y");
			up.setInt(2, 5);
			up.addBatch();
			assertArrayEquals(new int[] { 2, 0 }, up.executeBatch());
		}
	}

	@Test
	void lobsThatCannotBeReadAreRefusedWhenSet() throws SQLException {
		try (Connection conn = StandIn.connect("badlobs")) {
			conn.createStatement().execute("create table bad(b blob, c clob)");
			PreparedStatement ps = conn.prepareStatement("insert into bad values(?, ?)");
			SerialBlob blob = new SerialBlob(new byte[] { 1, 2 });
			SerialClob clob = new SerialClob("text".toCharArray());
			// free() leaves the serial LOBs unreadable, and the driver must refuse them when they
			// are set.
			blob.free();
			clob.free();
			assertThrows(SQLException.class, () -> ps.setBlob(1, blob));
			assertThrows(SQLException.class, () -> ps.setClob(2, clob));
		}
	}

	@Test
	void aNullByteArrayIsBoundAsNullWithoutAParameterDescription() throws SQLException {
		try (Connection conn = StandIn.connect("nullbytes")) {
			conn.createStatement().execute("create table nb(r raw(8))");
			NdsPreparedStatement ps = (NdsPreparedStatement) conn.prepareStatement("insert into nb values(?)");
			// Marks the statement as having no parameter description, so setBytes(null) must bind
			// NULL without knowing the column type.
			ps.dbInfo.setGotDesc(false);
			ps.setBytes(1, null);
			assertEquals(1, ps.executeUpdate());
			ResultSet rs = conn.createStatement().executeQuery("select r from nb");
			assertTrue(rs.next());
			assertNull(rs.getBytes(1));
		}
	}

	@Test
	void aReaderValueIsReadWhenItsBytesAreTaken() throws SQLException {
		NdsParamValue value = new NdsParamValue();
		// The reader and its length of 11 are stored; getBytes2 returns 11, the count of bytes it
		// wrote into buf from offset 0.
		value.setRead(new StringReader("reader text"), 11);
		byte[] buf = new byte[20];
		assertEquals(11, value.getBytes2(buf, 0, 0, 20));
		assertEquals("reader text", new String(buf, 0, 11));
	}
}
