/*
 * Wraps a byte array holding one request or reply message, and reads and writes its fields at
 * fixed offsets, low byte first. The header keeps the statement id at 0, result set id at 4,
 * command at 8, message length at 10, column count at 14, parameter count at 16, row count at 18,
 * SQLCODE at 26, vendor code at 30, a reserved int at 36 and a length-prefixed SQL state at 40.
 * Column descriptor getters take the descriptor's start offset and add a fixed field offset.
 * setInt and setStringWithNTS may replace buffer, so callers should call getBuffer after writing
 * rather than keep an earlier reference.
 */
package sgcc.nds.jdbc.dbaccess;

import sgcc.nds.util.common.Convertion;

/**
 *  产生可读写报文
 */
public class NdsMsg {
	/**
	 * buffer is the array every accessor reads and writes; newBuffer holds the array last
	 * allocated or adopted by setBuffer.
	 */
	byte buffer[] = null;
	byte newBuffer[] = null;

	/**
	 * Starts with a zero-filled 32768-byte buffer, the smallest size setBuffer keeps.
	 */
	public NdsMsg () {
		newBuffer = new byte[32768];
		buffer = newBuffer;
	}

	public byte[] getBuffer() {
		return buffer;
	}
	
	public void setBuffer(byte[] buf) {
		if (buf == null)
			return;
		
		// Arrays longer than 32768 are adopted as they are, so later writes go into the caller's
		// array; shorter ones are copied into a fresh zero-padded 32768-byte array.
		if (buf.length > 32768) {
			newBuffer = buf;
		} else {
			newBuffer = new byte[32768];
			System.arraycopy(buf, 0, newBuffer, 0, buf.length);
		}
		buffer = newBuffer;
	}
	
	/**
	 * Grows to siz and keeps the old content; for siz up to 32768 the old content is discarded and
	 * a zero-filled 32768-byte buffer is used.
	 */
	public void setBuffer(int siz) {
		if (siz > 32768) {
			newBuffer = new byte[siz];
			System.arraycopy(buffer, 0, newBuffer, 0, Math.min(buffer.length, siz));
		} else {
			newBuffer = new byte[32768];
		}
		buffer = newBuffer;
	}
	
	public final int getBufLength() {
		return (buffer.length);
	}

	public final void setLength(int len) {
		setInt(len, 10);
	}

	public final int getLength() {
		return getInt(10);
	}

	public final void setCmd(int n) {
		setShort(n, 8);
		// Also clears the four reserved bytes 36 to 39 that getReserved reads.
		for (int i = 0; i < 4; i++)
			buffer[36 + i] = 0;
	}

	public final void setStmtId(int n) {
		setInt(n, 0);
	}

	public final void setResultSetId(int n) {
		setInt(n, 4);
	}

	public final int getResultSetId() {
		return getInt(4);
	}

	public final void setParamNum(int n) {
		setShort(n, 16);
	}

	public final short getParamNum() {
		return getShort(16);
	}

	public final int getStmtId() {
		return getInt(0);
	}

	public final void setRowCount(long n) {
		setLong(n, 18);
	}

	public final long getRowCount() {
		return getLong(18);
	}

	/**
	 * 设置列数
	 * @param cols 列数
	 */
	public final void setColumnCount(short cols) {
		setShort(cols, 14);
	}

	/**
	 * 得到列数
	 * @return 列数
	 */
	public final short getColumnCount() {
		return getShort(14);
	}

	public final int getReserved() {
		return getInt(36);
	}

	public final int getSQLCODE() {
		return getInt(26);
	}

	public final int getVendorCode() {
		return getInt(30);
	}

	/**
	 * The SQL state is stored as a 4-byte byte count at 40, followed by that many bytes from 44.
	 */
	public String getSQLState() {
		int offset = 40;
		int len = getInt(offset);
		offset += 4;
		return Convertion.getString(buffer, offset, len, null);
	}

	/**
	 * Reads two consecutive length-prefixed UTF-16LE strings, the state and then the description.
	 * If reading the second fails, for example because its length runs past the buffer, only the
	 * state is returned; otherwise the result is "state : desc".
	 */
	public String getErrorInfo(int offset) {
		int len = getInt(offset);
		offset += 4;
		String state = Convertion.getString(buffer, offset, len, "UTF-16LE");

		offset += len;
		String desc;
		try {
			len = getInt(offset);
			offset += 4;
			desc = Convertion.getString(buffer, offset, len, "UTF-16LE");
		} catch (Exception e) {
			return state;
		}
		return state + " : " + desc;
	}

	public void setParamData(int offset, byte[] data) {
		setBytes(data, 0, offset, data.length);
	}

	public final void setBytes(byte[] src, int debut, int offset, int len) {
		System.arraycopy(src, debut, buffer, offset, len);
	}

	/**
	 * Assembles four bytes starting from the highest address; the bytes 01 02 00 00 give 0x0201,
	 * that is 513.
	 */
	public final int getInt(int offset) {
		int size = Integer.SIZE / 8;
		int p = offset + size;
		long n = 0;
		long b = 0;
		n = 0xff & buffer[--p];
		b = 0xff & buffer[--p];
		n = b | n << 8;
		b = 0xff & buffer[--p];
		n = b | n << 8;
		b = 0xff & buffer[--p];
		n = b | n << 8;

		return (int) (~0 & n);
	}

	/**
	 * Reads size bytes, low byte first, into a long; with size 8 it yields the full 64-bit value
	 * used by getLong.
	 */
	private final long getInt(int size, int offset) {
		long n = 0;
		int p = offset + size;

		for (int i = 0; i < size; i++) {
			long b = 0xff & buffer[--p];
			n = b | n << 8;
		}

		return n;
	}

	public final void setByte(int val, int offset) {
		buffer[offset] = (byte) (val & 0x0ff);
	}

	public final byte getByte(int offset) {
		return buffer[offset];
	}

	/**
	 * Writes only the low 16 bits, low byte first; higher bits of val are dropped and the buffer
	 * is not grown.
	 */
	public final void setShort(int val, int offset) {
		buffer[offset] = (byte) (val & 0x0ff);

		offset++;
		val >>= 8;
		buffer[offset] = (byte) (val & 0x0ff);
	}

	public final short getShort(int offset) {
		int b = 0xff & buffer[offset]; // LS byte

		offset++;
		int n = 0xff & buffer[offset]; // MS byte
		n = b | n << 8;

		return (short) (0xffff & n);
	}

	public final void setInt(int val, int offset) {
		// When the int does not fit, the buffer grows to offset plus 4 plus 1024 spare bytes and
		// keeps its content.
		if (4 + offset > buffer.length) {
			byte[] newBuf = new byte[4 + offset + 1024];
			System.arraycopy(buffer, 0, newBuf, 0, buffer.length);
			buffer = newBuf;
		}

		buffer[offset++] = (byte) (val & 0x0ff);
		val >>= 8;
		buffer[offset++] = (byte) (val & 0x0ff);
		val >>= 8;
		buffer[offset++] = (byte) (val & 0x0ff);
		val >>= 8;
		buffer[offset++] = (byte) (val & 0x0ff);
		val >>= 8;
	}

	/**
	 * Writes the size low-order bytes of val, low byte first, without growing the buffer.
	 */
	private final void setInt(long val, int size, int offset) {
		int p = offset;

		while (size-- > 0) {
			buffer[p++] = (byte) (val & 0x0ff);
			val >>= 8;
		}
	}

	public final void setLong(long val, int offset) {
		int len = 8;

		setInt(val, len, offset);
	}

	/**
	 * Encodes with the platform default charset and writes no length or terminator; the buffer
	 * must already have room for the bytes.
	 */
	public final void setString(String str, int offset) {
		byte[] buf;
		buf = str.getBytes();

		int len = buf.length;

		for (int i = 0; i < len; i++)
			buffer[offset++] = buf[i];
	}

	/**
	 * 根据offset、bytelen得到一串字符串
	 */
	public final String getString(int offset, int bytelen) {
		return Convertion.getString(buffer, offset, bytelen);
	}
	
	public final String getString(int offset, int bytelen, String charset) {
		return Convertion.getString(buffer, offset, bytelen, charset);
	}

	public final void setStringWithNTS(byte[] buf, int offset,
			boolean isServerUTF8) {
		buffer = Convertion.setStringWithNTS(buffer, offset, buf, isServerUTF8);
	}

	public final long getLong(int offset) {
		int len = 8;

		return getInt(len, offset);
	}
	
	/**
	 * Column descriptor layout relative to offset: type int at 0, precision at 4, scale at 8,
	 * nullable flag byte at 12, identity flag byte at 13, parameter type short at 14, then name,
	 * type name, table, schema and catalog lengths as shorts at 16 to 24.
	 */
	public int getCType(int offset) {
		return getInt(offset + 0);
	}

	public int getPrec(int offset) {
		return getInt(offset + 4);
	}

	public int getScale(int offset) {
		return getInt(offset + 8);
	}

	public short getParamType(int offset) {
		return getShort(offset + 14);
	}

	/**
	 * Any nonzero byte counts as true.
	 */
	public boolean getNullable(int offset) {
		return getByte(offset + 12) != 0;
	}

	public boolean getIsIdentity(int offset) {
		return getByte(offset + 13) != 0;
	}

	public short getNameLen(int offset) {
		return getShort(offset + 16);
	}

	public short getTypeNameLen(int offset) {
		return getShort(offset + 18);
	}

	public short getTableLen(int offset) {
		return getShort(offset + 20);
	}

	public short getSchemaLen(int offset) {
		return getShort(offset + 22);
	}

	public short getCatalogLen(int offset) {
		return getShort(offset + 24);
	}

	public final byte[] getBytes(int debut, int len) {
		return Convertion.getBytes(buffer, debut, len);
	}
}
