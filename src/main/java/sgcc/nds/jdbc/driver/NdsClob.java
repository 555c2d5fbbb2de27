/*
 * Gives JDBC read access to the CLOB value of one row, decoded from UTF-16LE bytes. The private
 * getBytes is the single byte source: it returns the string set by setString if there is one.
 * Otherwise it returns the value held in the statement's result set cache, or else it reads server
 * chunks up to the one whose last byte is end flag 1 and caches the result. length, getSubString
 * and both stream getters decode that byte array, so a substring still loads the whole value.
 * setString(long,String) stores a string that overrides server data until free clears it.
 */
package sgcc.nds.jdbc.driver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

import sgcc.nds.util.common.Convertion;

public class NdsClob implements Clob {
	NdsStatement statement;
    int colid;
    long rowid;
    NdsConnection connection;
    /**
     * Holds the string passed to setString; while it is non-null it replaces the server value for
     * every read.
     */
    String sqlBuf=null;

    public NdsClob(NdsStatement stmt, int columnIndex,
                   long rowIndex) throws SQLException {
        statement = stmt;
        colid = columnIndex;
        rowid = rowIndex;
        connection=statement.connection;
    }

    /**
     * Counts the UTF-16 chars of the decoded value; returns -1 when no bytes come back, for
     * instance when the server reports a negative length.
     */
    public long length() throws SQLException {
        if (sqlBuf!=null)
        {
        	return sqlBuf.length();
        }
       
        byte lobBytesBuf[]=null;
        
        long result = 0;
        
        if (statement==null)
        {
            result = 0;
        }
        lobBytesBuf = getBytes();
        if (lobBytesBuf!=null)//首先保证不空
        {
	        String valueString = Convertion.getString(lobBytesBuf, 0,
	        		lobBytesBuf.length, "UTF-16LE");
	        result = valueString.length();
        }
        else //没有取出值来，返回-1;
        {
        	result = -1;
        }
        
        connection.log(statement.connection + "." + statement +(NdsClob.this) 
        		+ ".length():" + result);
        return result;
    }

    /**
     * 取得 CLOB 值的字节，优先从结果集缓存中读取
     */
    private byte[] getBytes() throws SQLException {
        // Encodes the stored string as UTF-16LE so every reader decodes it the same way as server
        // data.
        if (sqlBuf != null)
            return Convertion.getBytes(sqlBuf, 0, sqlBuf.length(), "UTF-16LE");
        //先判断是否在cache里
        connection.log(statement.connection + "." + statement +
                       ".getBytes()");
        if (statement!=null)
    	{
    		NdsResultSetCache rsCache = statement.rsCache;
    		if (rsCache!=null)
    		{
    			byte lobBytesBuf[] = rsCache.getLobBytes((short)colid);
    			// The entry is returned as it is whenever hasLobInCache reports it, without
    			// contacting the server.
    			if (rsCache.hasLobInCache((short)colid))//已在缓存中
    			{
    				return lobBytesBuf;
    			}
    		}
    	}
        //否
        byte buf[]=null;
        // The server's length is tripled to size the receive buffer and capped at 60817408 bytes;
        // for example, a length of 100 gives a 300-byte buffer.
        int length = statement.msgFiller.blobGetLen(statement.handle, colid,
                rowid);
        //先处理长度
        /*
         * 1字节对应3字符的边界情况处理
         */
        length =  length*3;
        /*
         * 这边要限制最大值
         */
        if (length>60817408)
        {
        	length = 60817408;
        }
        
        // A negative length means the column returned no value; null is cached for it and
        // returned.
        if (length<0)
	    {
	    	if (statement!=null)
	    	{
	    		NdsResultSetCache rsCache = statement.rsCache;
	    		if (rsCache!=null)
	    		{
	    			rsCache.setLobBytes((short)colid,null);
	    		}
	    	}
	    	//表示该字段没有返回任何值
	    	return null;
        }
        long len=0;
        int position=1;
        byte tmpBuf[]=null;
        buf = new byte[length];
        byte[] trimmedBuf = null;
        int bytesGet=0;
        // Chunks are copied until one carries end flag 1, and bytes beyond the buffer are dropped.
        // Example: with a 300-byte buffer, a chunk of 120 data bytes with flag 0 and then one of
        // 80 with flag 1 give a 200-byte result, or 100 UTF-16 characters.
        while ((tmpBuf = statement.msgFiller.blobGetBytes(statement.handle,
                colid,
                rowid)) != null) {
            int chunkLen = Math.min(tmpBuf.length - 1, length - bytesGet);
            System.arraycopy(tmpBuf, 0, buf, bytesGet, chunkLen);
            position+=chunkLen;
            bytesGet+=chunkLen;
            len = length-bytesGet;
            // trimmedBuf is set only here, so if the server returns null before a flagged chunk
            // arrives, null is cached and returned.
            if (tmpBuf[tmpBuf.length-1]==1)
            {
            	trimmedBuf = new byte[bytesGet];
            	for (int i=0;i<bytesGet;i++)
            	{
            		trimmedBuf[i] = buf[i];
            	}
            	break;
            }
        }
        
        if (statement!=null)
    	{
    		NdsResultSetCache rsCache = statement.rsCache;
    		if (rsCache!=null)
    		{
    			rsCache.setLobBytes((short)colid,trimmedBuf);
    		}
    	}
        return trimmedBuf;
    }

    /**
     * pos is 1-based and the end is clamped to the string length. Example: "abcdef" with pos 2 and
     * length 3 gives substring(1,4), "bcd".
     */
    public String getSubString(long pos, int length) throws SQLException {
        if (sqlBuf != null)
            return sqlBuf.substring( (int) pos - 1, Math.min((int) pos - 1 + length, sqlBuf.length()));
        
        connection.log(statement.connection + "." + statement +(NdsClob.this) + 
        		".getSubString(" +
                           pos + "," + length + ")");
        // A non-positive length or a missing value gives an empty string.
        if (length <= 0)
            return new String();
        byte buf[] = getBytes();
        if (buf == null)
            return new String();
        String s = Convertion.getString(buf, 0, buf.length, "UTF-16LE");
        return s.substring( (int) (pos - 1), Math.min((int) (pos + length - 1), s.length()));
    }

    public Reader getCharacterStream() throws SQLException {
        connection.log(statement.connection + "." + statement + 
        ".getCharacterStream()");
        byte buf[] = getBytes();
        if (buf == null)
            return new StringReader("");
        String s = Convertion.getString(buf, 0, buf.length, "UTF-16LE");
        return new StringReader(s);
    }

    public InputStream getAsciiStream() throws SQLException {
        connection.log(statement.connection + "." + statement + 
        ".getAsciiStream()");
        byte data[] = getBytes();
        if (data == null)
            return new ByteArrayInputStream(new byte[0]);
        String s = null;
        try {
            // Decodes the UTF-16LE bytes, then re-encodes them with the platform default charset,
            // not ASCII.
            s = new String(data, "UTF-16LE");
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        byte d[] = s.getBytes();
        return new ByteArrayInputStream(d);
    }

    /**
     * 查找子串的位置；未实现，只记录日志并返回 0。
     */
    public long position(String searchstr, long start) throws SQLException {
        connection.log(statement.connection + "." + statement + 
        ".position(" + searchstr +
                           "," + start + "):0");
        return 0;
    }

    /**
     * 查找 Clob 对象的位置；未实现，只记录日志并返回 0。
     */
    public long position(Clob searchstr, long start) throws SQLException {
        connection.log( statement.connection + "." + statement + 
        ".position(" +
                           searchstr + "," + start + "):0");
        return 0;
    }

    /**
     * 保存所提供的字符串，之后的读取直接使用该字符串；pos 被忽略，始终返回 0。
     */
    public int setString(long pos, String str) throws SQLException {
    	// pos is ignored; a null str turns the override off, so reads go back to the cache or the
    	// server.
    	sqlBuf = str;
    	return 0;
    }

    /**
     * 写入字符串；未实现，只记录日志并返回 0。
     */
    public int setString(long pos, String str, int offset, int len) throws
            SQLException {
        connection.log( statement.connection + "." + statement + 
        		".setString(" + pos + "," +
                           str + "," + offset + "," + len + ")");
        return 0;
    }

    /**
     * 获取 ASCII 写入流；未实现，只记录日志并返回 null。
     */
    public OutputStream setAsciiStream(long pos) throws SQLException {
        connection.log(statement.connection + "." + statement + 
        		".setAsciiStream(" +
                           pos + ")");
        return null;
    }

    /**
     * 获取字符写入流；未实现，只记录日志并返回 null。
     */
    public Writer setCharacterStream(long pos) throws SQLException {
        connection.log(statement.connection + "." + statement + 
        ".setCharacterStream(" +
                           pos + ")");
        return null;
    }

    /**
     * 截断 CLOB 值；未实现，只记录日志。
     */
    public void truncate(long len) throws SQLException {
        connection.log( statement.connection + "." + statement + 
        ".truncate(" +
                           len + ")");
    }

    protected int getLobLen() {
        connection.log( statement.connection + "." + statement +
                           ".getLobLen()");
        // Always returns 1, whatever the value is.
        return 1;
    }

    public void free() throws SQLException {
        connection.log(statement.connection + "." + statement + ".free()");
        // Clearing the override makes later reads use the cache or the server again.
        sqlBuf = null;
    }

    public Reader getCharacterStream(long pos, long length) throws SQLException {
        connection.log(statement.connection + "." + statement +
        ".getCharacterStream(" + pos + "," + length + ")");
        // length is cast to int and passed to getSubString, with pos counted from 1 there too.
        return new StringReader(getSubString(pos, (int) length));
    }
}
