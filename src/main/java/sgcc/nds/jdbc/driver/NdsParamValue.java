/*
 * Holds one statement parameter's state. The input value is kept either as bytes or as a stream or
 * reader with a declared length, alongside an output value and the registered output type and
 * scale, each guarded by bound and null flags. Value getters report unbound input or output
 * through DBError codes 6044 and 6045. getBytes and getBytes2 copy the input into a caller's
 * buffer slice by slice.
 */
package sgcc.nds.jdbc.driver;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;

import sgcc.nds.jdbc.dbaccess.DBError;

public class NdsParamValue implements Cloneable {
	private boolean inDataBound = false; // bind the in-parameter
	private boolean outDataBound = false; // bind the out-parameter
	private boolean isInDataNull = false; // in-parameter is null
	private boolean isOutDataNull = false; // out-parameter is null
	byte[] inValue =null; // value of in-parameter
	private byte[] outValue = null; // value of out-parameter
	private boolean hasRegisterType = false;
	private int registerType = 0;
	private boolean hasRegisterScale = false;
	private int registerScale = 0;
	private InputStream input_stream = null;
	private Reader reader = null;
	private int length = 0;
	private Blob blob = null;
	private Clob clob = null;
	public int setType; /* 记录值的类型 */

	/**
	 * Object.clone copies fields shallowly, so a clone shares arrays, streams and lobs with the
	 * original.
	 */
	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			// This should never happen
			e.printStackTrace();
		}
		return o;
	}

	public NdsParamValue() {
	}

	public final boolean getInDataBound() {
		return this.inDataBound;
	}

	public final void setInDataBound(boolean value) {
		this.inDataBound = value;
	}

	public final boolean getOutDataBound() {
		return this.outDataBound;
	}

	public final void setOutDataBound(boolean value) {
		this.outDataBound = value;
	}

	public final boolean getIsInDataNull() throws SQLException {
		if (this.getInDataBound())
		{
			return this.isInDataNull;
		} else {
			DBError.throwSQLException(6044);
		}
		return false;
	}

	/**
	 * A null input becomes a bound zero-length array, so getInValue returns an empty array instead
	 * of raising an error.
	 */
	public final void setInNull() {
		this.isInDataNull = true;
		this.inValue = new byte[0];
		this.inDataBound = true;
	}

	public final boolean getIsOutDataNull() throws SQLException {
		if (this.getOutDataBound())
		{
			return this.isOutDataNull;
		} else {
			DBError.throwSQLException(6045);
		}
		return false;
	}

	public final void setOutNull() {
		this.isOutDataNull = true;
		this.outDataBound = true;
		this.outValue = new byte[0];
	}

	public final byte[] getInValue() throws SQLException {
		if (this.getInDataBound())
		{
			return this.inValue;
		} else {
			DBError.throwSQLException(6044);
		}
		return new byte[0];
	}

	/**
	 * Drops any earlier stream or reader and sets length, which bounds the slices from getBytes
	 * and getBytes2.
	 */
	public final void setInValue(byte[] value) {
		if (value == null) {
			this.setInNull();
		} else {
			this.inValue = value;
			this.input_stream = null;
			this.reader = null;
			this.length = value.length;
			this.isInDataNull = false;
			this.inDataBound = true;
		}
	}

	public final byte[] getOutValue() throws SQLException {
		if (this.getOutDataBound())
		{
			return this.outValue;
		} else {
			DBError.throwSQLException(6045);
		}
		return new byte[0];
	}

	public final void setOutValue(byte[] value) {

		this.outValue = value;
		this.outDataBound = true;
		this.isOutDataNull = false;
	}

	/**
	 * Resets only the value and its flags; registered type, scale, stream, reader and length are
	 * kept.
	 */
	public final void clearInParam() {
		this.inValue = null;
		this.inDataBound = false;
		this.isInDataNull = false;
	}

	public final void clearOutParam() {
		this.outValue = null;
		this.outDataBound = false;
		this.isOutDataNull = false;
	}

	public final void setRegisterParamType(int type) {
		this.registerType = type;
		this.hasRegisterType = true;
	}

	public final int getRegisterParamType() {
		return this.registerType;
	}

	public final boolean hasRegisterType() {
		return this.hasRegisterType;
	}

	public final void setRegisterParamScale(int scale) {
		this.registerScale = scale;
		this.hasRegisterScale = true;
	}

	public final int getRegisterParamScale() {
		return this.registerScale;
	}

	public final boolean hasRegisterScale() {
		return this.hasRegisterScale;
	}

	public final int getStreamLen() {
		return this.length;
	}

	/**
	 * Keeps the Blob for getBlob and copies its whole content, with its length cast to int. If
	 * getBytes throws, the content is read through getBinaryStream until len bytes are collected.
	 */
	public final void setBlob(java.sql.Blob x) throws SQLException {
		this.blob = x;
		if (x == null) {
			this.setInNull();
		} else {
			try {
				this.setInValue(x.getBytes(1, (int) x.length()));
			} catch (Exception ex) {
				// getBytes 失败时改用流读取
				try (InputStream in = x.getBinaryStream()) {
					int len = (int) x.length();
					byte[] buf = new byte[len];
					int rs = 0;
					for (int k = 0; k < len;) {
						rs = in.read(buf, k, len - k);
						k += rs;
					}
					this.setInValue(buf);
				} catch (IOException ex1) {
					throw new SQLException(ex1.getMessage());
				}
			}
		}
	}

	public final void setClob(java.sql.Clob x) throws SQLException {
		this.clob = x;
		if (x == null) {
			this.setInNull();
		} else {
			// The text is encoded with the platform default charset.
			String str = x.getSubString(1, (int) x.length());
			this.setInValue(str.getBytes());
		}
	}

	/**
	 * Reads nothing here; getBytes2 consumes the stream later, with length as the expected byte
	 * count.
	 */
	public final synchronized void setInputSteam(InputStream x, int length) {
		if (x == null) {
			this.setInNull();
		} else {
			this.input_stream = x;
			this.reader = null;
			this.length = length;
			this.inDataBound = true;
			this.isInDataNull = false;
		}

	}

	public final synchronized void setRead(Reader x, int length) {
		if (x == null) {
			this.setInNull();
		} else {
			this.reader = x;
			this.length = length;

			this.inDataBound = true;
			this.isInDataNull = false;
		}
	}

	/**
	 * Copies up to len bytes from off, clipped to length, and returns the count, or 0 when off is
	 * at or past the end. Example: length 10, off 8, len 5 copies 2 bytes.
	 */
	public final int getBytes(byte[] val, int val_off, int off, int len)
			throws SQLException {
		int realLen;
		if (off >= this.length) {
			return 0;
		}
		if (off + len > this.length) {
			realLen = this.length - off;
		} else
			realLen = len;

		System.arraycopy(this.inValue, off, val, val_off, realLen);
		return realLen;
	}

	/**
	 * A pending reader is first read into up to length chars and re-encoded. setInValue then
	 * clears the reader and resets length to the byte count, so this happens once. A stream is
	 * read sequentially and off only bounds the count, so calls must ask for contiguous,
	 * increasing offsets.
	 */
	public final int getBytes2(byte[] val, int val_off, int off, int len)
			throws SQLException {
		int realLen;
		if (this.reader != null) {
			// 字符流在首次读取时整体转为字节
			char[] chars = new char[this.length];
			int k = 0;
			try {
				for (int rs; k < chars.length
						&& (rs = this.reader.read(chars, k, chars.length - k)) != -1;)
					k += rs;
			} catch (IOException e) {
				throw new SQLException(e.getMessage());
			}
			this.setInValue(new String(chars, 0, k).getBytes());
		}
		if (off >= this.length) {
			return 0;
		}
		if (off + len > this.length) {
			realLen = this.length - off;
		} else
			realLen = len;

		byte[] temp = new byte[realLen];
		try {
			if (this.input_stream == null) {
				System.arraycopy(this.inValue, off, val, val_off, realLen);
				return realLen;
			} else {
				int rs = input_stream.read(temp, 0, realLen);
				// Loops because a single read may return fewer bytes than requested, and stops at
				// end of stream.
				for (int k = 0; rs != -1 && k < realLen;) {
					k += rs;
					rs = input_stream.read(temp, k, realLen - k);
				}

			}
		} catch (IOException e) {
			throw new SQLException(e.getMessage());
		}

		System.arraycopy(temp, 0, val, val_off, realLen);

		return realLen;
	}

	public Blob getBlob() {
		return blob;
	}

	public Clob getClob() {
		return clob;
	}

}
