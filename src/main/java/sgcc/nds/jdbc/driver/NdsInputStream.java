/*
 * Exposes a NdsBlob, a NdsClob or a byte array as an InputStream, with typeFlag 0, 1 or 3 fixed by
 * the constructor. Lob content is fetched in chunks into byteBuffer and served from there. curPos
 * and byteLen mark the unread part of the chunk, and currentPos counts units already fetched from
 * the lob, which read turns into a 1-based lob position.
 */
package sgcc.nds.jdbc.driver;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import sgcc.nds.jdbc.dbaccess.DBError;
import sgcc.nds.util.common.Convertion;

/**
 * 这是一个用来返回blob值的输入流 在为jdbc提供为为提供一个数据源时使用
 */
public class NdsInputStream extends InputStream {
	
	public NdsBlob blob = null;
	private NdsClob clob = null;
	private int typeFlag; // 输入源的类型
	boolean fromRowSet = false;
	String serverEncoding = null;
	byte[] byteBuffer = null;
	int currentPos = 0; // 在lob中的当前位置
	final static int blobLen = 20404; // 每次从lob读取的最小长度
	int curPos = 0; // 在byteBuffer中的当前位置
	int byteLen = 0; // byteBuffer的真实长度;

	/**
	 * Any other source type throws NumberFormatException.
	 */
	public NdsInputStream(Object realIn, String serverEncoding)
			throws NumberFormatException {
		if (realIn instanceof NdsBlob) {
			this.typeFlag = 0;
			this.blob = (NdsBlob) realIn;
		} else if (realIn instanceof NdsClob) {
			this.typeFlag = 1;
			this.clob = (NdsClob) realIn;
		} else if (realIn instanceof byte[]) {
			this.typeFlag = 3;
			this.byteBuffer = (byte[]) realIn;
			curPos = 0;
			if (this.byteBuffer == null) {
				this.byteLen = 0;
			} else
				this.byteLen = byteBuffer.length;
		} else {
			throw new NumberFormatException("cast error.");
		}
	}

	/**
	 * Masking to 0..255 keeps a 0xFF byte from looking like end of stream.
	 */
	public int read() throws IOException {
		byte[] buf = new byte[1];
		int retLen = read(buf);
		if (retLen == -1)
			return -1;
		else
			return buf[0] & 0xFF;
	}

	/**
	 * For lobs, adds the units not yet fetched to the unread part of the chunk. Example: blob
	 * length 50000, one 20404-byte chunk fetched and 100 bytes consumed gives 50000 - 20404 +
	 * 20404 - 100 = 49900.
	 */
	public int available() throws IOException {
		int length = 0;
		try {
			switch (typeFlag) {
			case 0:
				length = (int) this.blob.length() - currentPos + byteLen;
				break;
			case 1:
				length = (int) this.clob.length() - currentPos + byteLen; // 未取出的字符数不多于其字节数
				break;
			case 3:
				length = byteBuffer.length;
				break;
			default:
				throw new IOException("io read error.");
			}
		} catch (SQLException e) {
			throw new IOException(e.getMessage());
		}
		return length - curPos;
	}

	/**
	 * Drains the current chunk first, then fetches a chunk of at least blobLen and copies into the
	 * unfilled tail of bs at bs.length - needLen. Example: with bs of 100 and 30 buffered bytes,
	 * it copies 30, fetches 20404, copies 70 and returns 100.
	 */
	public int read(byte[] bs) throws IOException {
		int retLen = -1; // 返回值, 累计的参数

		int needLen = bs.length; // 还剩余的数据量, 做为累计的参数

		int bufLen = 0; // byte缓冲区剩余的字节数
		String str = null;

		try {
			switch (typeFlag) {
			case 0:
				bufLen = 0;
				retLen = -1;
				needLen = bs.length;
				if (curPos < byteLen) {
					// 还有剩余字节可用
					if (bs.length > (byteLen - curPos))
						bufLen = byteLen - curPos;
					else
						bufLen = bs.length;
					System.arraycopy(byteBuffer, curPos, bs, 0, bufLen);
					curPos += bufLen;
					needLen -= bufLen;
					retLen = bufLen;
				}
				// Also runs when the buffer was drained exactly, fetching the next chunk even when
				// needLen is 0.
				if (curPos >= byteLen) {
					// 需要从blob取值
					if (needLen > blobLen)
						bufLen = needLen;
					else
						bufLen = blobLen;
					// Blob positions are 1-based, hence currentPos + 1.
					byteBuffer = blob.getBytes(currentPos + 1, bufLen);
					if (blob.lobEndHanded)
						blob.lobIsOver = true;
					if ((byteBuffer == null) || (byteBuffer.length == 0))
						return retLen;
					byteLen = byteBuffer.length;
					curPos = 0;
					currentPos += byteLen;
					int len = needLen;
					if (byteLen < len)
						len = byteLen;
					System.arraycopy(byteBuffer, curPos, bs, bs.length
							- needLen, len);
					curPos += len;
					if (retLen == -1)
						retLen = len;
					else
						retLen += len;
				}
				return retLen;
			case 1:
				if (curPos < byteLen) {
					// 还有剩余字节可用
					if (bs.length > (byteLen - curPos))
						bufLen = byteLen - curPos;
					else
						bufLen = bs.length;
					System.arraycopy(byteBuffer, curPos, bs, 0, bufLen);
					curPos += bufLen;
					needLen -= bufLen;
					retLen = bufLen;
				}
				if (curPos >= byteLen) {
					// 需要从clob取值
					if (needLen > blobLen)
						bufLen = needLen;
					else
						bufLen = blobLen;
					str = this.clob.getSubString(currentPos + 1, bufLen);
					if ((str == null) || (str.length() < 1))
						return retLen;
					byteBuffer = Convertion.getBytes(str, 0, str.length(), null);
					byteLen = byteBuffer.length;
					curPos = 0;
					// Advances by characters, not bytes, because getSubString positions count
					// characters.
					currentPos += str.length();
					int len = needLen;
					if (byteLen < len)
						len = byteLen;
					System.arraycopy(byteBuffer, curPos, bs, bs.length
							- needLen, len);
					curPos += len;
					if (retLen == -1)
						retLen = len;
					else
						retLen += len;
				}
				return retLen;
			case 3:
				if (curPos >= byteLen)
					return -1;
				if (bs.length > (byteLen - curPos))
					bufLen = byteLen - curPos;
				else
					bufLen = bs.length;
				System.arraycopy(byteBuffer, curPos, bs, 0, bufLen);
				curPos += bufLen;
				retLen = bufLen;
				return retLen;
			default:
				throw new IOException("io read error.");
			}
		} catch (SQLException ex) {
			// The error goes to DBError.SQLToIOException; -1 is returned if that call returns
			// normally.
			DBError.SQLToIOException(ex);
			return -1;
		}
	}
}
