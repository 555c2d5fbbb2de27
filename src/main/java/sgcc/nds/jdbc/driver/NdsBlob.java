/*
 * Gives JDBC access to the BLOB value of one row, identified by the statement handle, column index
 * and row index. Data comes from the server in chunks whose last byte is an end flag, with 1
 * marking the final chunk. The statement's result set cache can hold a whole value so it is not
 * fetched again. getBytes(long,int) reads sequentially: the part of a chunk that did not fit is
 * kept in chunkRest and handed out first on the next call. lobIsOver makes every call after the
 * end return null. The writing and searching methods return fixed values.
 */
package sgcc.nds.jdbc.driver;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Arrays;

import sgcc.nds.jdbc.dbaccess.DBError;

public class NdsBlob implements Blob {
	/*
	 * 基于cache存储
	 */
    NdsStatement statement;
    int colid;
    long rowid;
    boolean lobIsOver = false;
    byte[] value;
    byte[] chunkRest; // 上一服务器块(或缓存中的值)中未交出的字节, 末字节为结束标志
    boolean lobEndHanded = false; // 带结束标志的块恰好全部交出(顺序读取的流据此结束)
    private NdsConnection connect;

    public NdsBlob(NdsStatement stmt, int columnIndex,
                   long rowIndex) throws SQLException {
        statement = stmt;
        colid = columnIndex;
        rowid = rowIndex;
        this.connect = stmt.connection;
    }

    /**
     * Asks the server through msgFiller on every call; the length is not stored.
     */
    public long length() throws SQLException {
        long length = statement.msgFiller.blobGetLen(statement.handle, colid,
                                rowid);
        connect.log(statement.connection + "" + statement +
                       (NdsBlob.this) + "length():" + length);
        return length;
    }

    /**
     * Returns the cached value when there is one. Otherwise it fetches a single chunk only, drops
     * its end-flag byte and caches the result. The array is at least 20404 bytes long, so a
     * shorter chunk leaves zero bytes after its data.
     */
    private byte[] getBytes() throws SQLException {
    	connect.log(statement.connection + "" + statement +
				           (NdsBlob.this) + "getBytes() begin");
    	if (statement!=null)
    	{
    		NdsResultSetCache rsCache = statement.rsCache;
    		if (rsCache!=null)
    		{
    			byte lobBytesBuf[] = rsCache.getLobBytes((short)colid);
    			if (rsCache.hasLobInCache((short)colid))//已在缓存中
    			{
    				return lobBytesBuf;
    			}
    		}
    	}
       
        long len = 0;
        int position = 1;
        byte tmpBuf[] = null;
        byte buf[]=new byte[20404];
        int bytesGet = 0;
        tmpBuf = statement.msgFiller.blobGetBytes(statement.handle, colid,rowid);
        int chunkLen = tmpBuf.length - 1;
        if (chunkLen > buf.length)
            buf = new byte[chunkLen];
        System.arraycopy(tmpBuf, 0, buf, bytesGet, chunkLen);

        position += chunkLen;
        bytesGet += chunkLen;
        if (statement!=null)
    	{
    		NdsResultSetCache rsCache = statement.rsCache;
    		if (rsCache!=null)
    		{
    			rsCache.setLobBytes((short)colid,buf);
    		}
    	}
        connect.log(statement.connection + "" + statement +
				           (NdsBlob.this) + "getBytes() end");
        return buf;
    }

    /**
     * 从此 Blob 对象所代表的 SQL BLOB 值获取最多 length 个字节；pos 只做合法性检查。
 		参数
        pos - 必须大于 0
        length - 所要取出的字节数
 		返回
        包含所获得的那些字节序列的字节数组；LOB 已读完或 length 为 -1 时返回 null。
 		抛出
        SQLException - 如果发生数据库访问错误或 pos、length 无效。
     */
    public byte[] getBytes(long pos, int length) throws SQLException {
    	connect.log(statement.connection + "" + statement +
                        (NdsBlob.this) + "getBytes("+pos+","+length+") begin");
        // Once a flagged chunk has been used up before filling a request, every later call returns
        // null.
        if (lobIsOver)
            return null;
        if (length == -1)
            return null;
        if (pos <= 0 || length < 0)
            DBError.throwSQLException(6057);
        if (statement!=null)
    	{
    		NdsResultSetCache rsCache = statement.rsCache;
    		if (rsCache!=null)
    		{
    			byte lobBytesBuf[] = rsCache.getLobBytes((short)colid);
    			// The cached value is wrapped as one chunk with end flag 1, so the loop below
    			// treats it like the last server chunk; this happens only when no leftover is
    			// pending.
    			if (rsCache.hasLobInCache((short)colid) && chunkRest == null)//已在缓存中: 整个值作为带结束标志的一块交出
    			{
    				if (lobBytesBuf == null)
    					return null;
    				chunkRest = Arrays.copyOf(lobBytesBuf, lobBytesBuf.length + 1);
    				chunkRest[lobBytesBuf.length] = 1;
    			}
    		}
    	}
        
        long len = 0;
        int position = 1;
        byte tmpBuf[] = null;
        int bytesGet = 0;

        byte retBuf[] = new byte[length];

        // A pending leftover is consumed before any new chunk is requested; a null from the server
        // ends the loop.
        while ((tmpBuf = chunkRest != null ? chunkRest : statement.msgFiller.blobGetBytes(
                statement.handle, colid, rowid)) != null) {
            // Copies at most what still fits. Example: length 10 and a 25-byte chunk with flag 0
            // copy 10 bytes and keep the other 15 bytes, flag included, in chunkRest.
            int chunkLen = Math.min(tmpBuf.length - 1, length - bytesGet);
            System.arraycopy(tmpBuf, 0, retBuf, bytesGet, chunkLen);
            chunkRest = chunkLen < tmpBuf.length - 1
                    ? Arrays.copyOfRange(tmpBuf, chunkLen, tmpBuf.length) : null;
            position += chunkLen;
            bytesGet += chunkLen;
            len = length - bytesGet;
            if (len <= 0) {
                // The request is filled; lobEndHanded records whether it ended exactly at the end
                // of the last chunk.
                lobEndHanded = chunkRest == null && tmpBuf[tmpBuf.length - 1] == 1;
                break;
            }
            else {
                // A flagged chunk that did not fill the request means the value is exhausted.
                if (tmpBuf[tmpBuf.length - 1] == 1) {
                    lobIsOver = true;
                    break;
                }
            }
        }
        // A short read returns a trimmed array, so the caller can detect the end when fewer bytes
        // come back than were asked for.
        if (bytesGet < length) {
            byte[] trimmedBuf = new byte[bytesGet];
            System.arraycopy(retBuf, 0, trimmedBuf, 0, bytesGet);
            return (trimmedBuf);
        }
        connect.log(statement.connection + "" + statement +
                       (NdsBlob.this) + "getBytes("+pos+","+length+") end");
        return retBuf;
    }

    public InputStream getBinaryStream() throws SQLException {
        connect.log(statement.connection + "" + statement + (NdsBlob.this) +
                    ".getBinaryStream()");
        // The stream gets this Blob and the connection's server encoding.
        return new NdsInputStream(NdsBlob.this, 
        		statement.connection.serverEncoding);
    }

    /**
     * 查找字节序列的位置；未实现，始终返回 0。
     */
    public long position(byte[] pattern, long start) throws SQLException {

        return 0;

    }

    /**
     * 查找 BLOB 对象的位置；未实现，始终返回 0。
     */
    public long position(Blob pattern, long start) throws SQLException {
        return 0;
    }

    /**
     * 写入字节；未实现，始终返回 0。
     */
    public int setBytes(long pos, byte[] bytes, int offset, int len) throws
            SQLException {
        return 0;
    }

    /**
     * 写入字节；未实现，始终返回 0。
     */
    public int setBytes(long pos, byte[] bytes) throws SQLException {
        return 0;
    }

    /**
     * 截断 BLOB 值；未实现，不做任何操作。
     */
    public void truncate(long len) throws SQLException {

    }

    /**
     * 获取写入流；未实现，返回 null。
     */
    public OutputStream setBinaryStream(long pos) throws SQLException {
        return null;
    }

    public void free() throws SQLException {
        connect.log(statement.connection + "" + statement +
                       (NdsBlob.this) + ".free()");
        // Only drops the value field; chunkRest and the cache entry are kept.
        value = null;
    }

    public InputStream getBinaryStream(long pos, long length) throws SQLException {
        connect.log(statement.connection + "" + statement + (NdsBlob.this) +
                    ".getBinaryStream(" + pos + "," + length + "):UnsupportedOperationException()");
        // Only the whole-value stream is supported.
        throw new UnsupportedOperationException();
    }
}
