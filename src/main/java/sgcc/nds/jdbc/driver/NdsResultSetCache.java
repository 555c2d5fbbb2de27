package sgcc.nds.jdbc.driver;

import java.util.HashMap;

import sgcc.nds.util.common.Convertion;

/**
 * The rows of a result set as the server sends them, and the LOB bytes of the
 * current row.
 * <p>
 * A block of rows is the rows one after another, each row self-describing,
 * all numbers little-endian:
 * <pre>
 *   long rowNo        the server's row number, 0-based
 *   short columnCount
 *   for each column:  int len (-1 = NULL), then len bytes
 * </pre>
 * The cache holds one block: a window of consecutive rows of the server's
 * result. Filling it replaces the window and forgets the LOB bytes.
 * <p>
 * LOB cache: one byte[] per column index (0-based) for the current row, kept
 * by NdsBlob and NdsClob; the result set clears it when it moves to another
 * row.
 */
public class NdsResultSetCache {

	NdsStatement statement = null;

	private byte[] buffer = null;
	private int rowCount = 0;
	private long[] rowNos = new long[0];
	// per row, per column: offset of the value's bytes in buffer, and its length (-1 = NULL)
	private int[][] valueOffsets = new int[0][];
	private int[][] valueLengths = new int[0][];

	private HashMap<Short, byte[]> lobs = new HashMap<Short, byte[]>();

	public NdsResultSetCache(NdsStatement stmt) {
		statement = stmt;
	}

	/** A cache of DatabaseMetaData rows: no statement, all rows at once. */
	public NdsResultSetCache(NdsConnection conn) {
	}

	/**
	 * Replaces the cache with rows read from buf[0..len).
	 */
	public void fillBuffer(byte[] buf, int len, int rows) {
		fillBuffer2(buf, 0, len, rows);
	}

	/**
	 * Replaces the cache with rows read from buf[off..off+len).
	 */
	public void fillBuffer2(byte[] buf, int off, int len, int rows) {
		lobs.clear();
		if (buf == null || len <= 0 || rows <= 0) {
			buffer = null;
			rowCount = 0;
			rowNos = new long[0];
			valueOffsets = new int[0][];
			valueLengths = new int[0][];
			return;
		}
		buffer = new byte[len];
		System.arraycopy(buf, off, buffer, 0, len);
		rowCount = rows;
		rowNos = new long[rows];
		valueOffsets = new int[rows][];
		valueLengths = new int[rows][];

		int pos = 0;
		for (int i = 0; i < rows; i++) {
			rowNos[i] = Convertion.getLong(buffer, pos);
			pos += 8;
			int columns = Convertion.getShort(buffer, pos);
			pos += 2;
			valueOffsets[i] = new int[columns];
			valueLengths[i] = new int[columns];
			for (int j = 0; j < columns; j++) {
				int valueLen = Convertion.getInt(buffer, pos);
				pos += 4;
				valueOffsets[i][j] = pos;
				valueLengths[i][j] = valueLen;
				if (valueLen > 0) {
					pos += valueLen;
				}
			}
		}
	}

	/**
	 * @return the number of rows in the cache
	 */
	public int getRowCount() {
		return rowCount;
	}

	/**
	 * @param i row index in the cache, 0-based
	 * @return the server's row number of that row
	 */
	public long getRowNo(int i) {
		return rowNos[i];
	}

	/**
	 * @param i row index in the cache, 0-based
	 * @param col column index, 0-based
	 * @return a copy of the column's bytes, or null when the value is NULL
	 */
	public byte[] getValue(int i, int col) {
		if (col >= valueLengths[i].length) {
			return null;
		}
		int len = valueLengths[i][col];
		if (len < 0) {
			return null;
		}
		byte[] value = new byte[len];
		System.arraycopy(buffer, valueOffsets[i][col], value, 0, len);
		return value;
	}

	public byte[] getLobBytes(short colid) {
		return lobs.get(colid);
	}

	public boolean hasLobInCache(short colid) {
		return lobs.containsKey(colid);
	}

	public void setLobBytes(short colid, byte[] buf) {
		lobs.put(colid, buf);
	}

	/**
	 * Forgets the LOB bytes of the current row.
	 */
	void clearLobs() {
		lobs.clear();
	}
}
