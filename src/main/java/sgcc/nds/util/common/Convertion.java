/*
 * Converts between Java primitives or strings and byte arrays, reading and writing multi-byte
 * numbers least significant byte first. The to-array and set methods write numbers, and the
 * byte-to and get methods read them back. The string helpers encode or decode text in a named
 * charset, UTF-8, UTF-16LE or the platform default. A few methods regroup fixed-offset byte fields
 * into locators and row ids. Unsupported-encoding errors are printed to standard output instead of
 * being thrown.
 */
package sgcc.nds.util.common;

public class Convertion
{
	public static final byte[] byteToByteArray(byte b)
	{
		byte[] b_array=new byte[1];
		b_array[0]=b;
		return b_array;
	}
	public static final byte[] doubleToByteArray(double d)
	{
		// The IEEE 754 bit pattern is written as 8 little-endian bytes, so 1.0
		// (0x3FF0000000000000) ends with 0xF0 0x3F.
		long l=Double.doubleToLongBits(d);
		return longToByteArray(l);
	}
	public static final byte[] floatToByteArray(float f)
	{
		int i=Float.floatToIntBits(f);
		byte[] b=new byte[4];
		int position=0;
		// Writes the lowest byte first: the float 1.0 has bits 0x3F800000 and becomes 00 00 80 3F.
		b[position++]=(byte)(i&0xFF);
		b[position++]=(byte)(i>>>8);
		b[position++]=(byte)(i>>>16);
		b[position]  =(byte)(i>>>24);
		return b;
	}
	/**
	 * Keeps only the low 16 bits of i, so 0x1234 becomes {0x34, 0x12}.
	 */
	public static final byte[] shortToByteArray(int i)
	{
		byte[] b=new byte[2];
		int position=0;
		b[position++]=(byte)(i&0xFF);
		b[position]  =(byte)(i>>>8);
		return b;
	}

	/**
	 * Writes the low 32 bits of the long, little-endian. Higher bits are dropped.
	 */
	public static final byte[] IntToByteArray(long i)
	{
		byte[] b=new byte[4];
		int position=0;
		b[position++] = (byte)(i & 0xFF);
		b[position++] = (byte)(i >>> 8);
		b[position++] = (byte)(i >>> 16);
		b[position] = (byte)(i >>> 24);
		return b;
	}

	public static final byte[] longToByteArray(long i)
	{
		byte[] b=new byte[8];
		int position=0;
		b[position++]=(byte)(i&0xFF);
		b[position++]=(byte)(i>>>8);
		b[position++]=(byte)(i>>>16);
		b[position++]=(byte)(i>>>24);
		b[position++]=(byte)(i>>>32);
		b[position++]=(byte)(i>>>40);
		b[position++]=(byte)(i>>>48);
		b[position] =(byte)(i>>>56);
		return b;
	}

	public static final short twoByteToShort(byte[] bytes)
	{
		long n = 0;
		// p counts down from 1, so bytes[1] lands in the high byte and {0x34, 0x12} gives 0x1234.
		// The short cast keeps the sign, so {0xFF, 0xFF} gives -1.
		for (int i=0, p=2; i<2; i++)
		{
			--p;
			long b = 0xFF & bytes[p];
			n = b | (n << 8);
		}
		return (short)(n & 0xFFFFFFFFL);
	}

	public static final int fourByteToInt(byte[] bytes)
	{
		// A 2-byte array is read as a short and sign-extended to int. Any other array needs at
		// least 4 bytes.
		if(bytes.length == 2)
			return twoByteToShort(bytes);
		long n = 0;
		// Uses the same scheme over four bytes with bytes[3] highest, so {1,0,0,0} gives 1.
		for (int i=0, p=4; i<4; i++)                         // 把字节数组变成Int型数字 
		{
			--p;
			long b = 0xFF & bytes[p];
			n = b | (n << 8);                          // 循环累加
		}
		return (int)(n & 0xFFFFFFFFL);
	}

	/**
	 * 字節數組轉爲long類型
	 * @param bytes byte[]
	 * @return long
	 */
	public static final long eightByteToLong(byte[] bytes)
	{
		// Reads bytes[0..7] with bytes[7] as the most significant byte.
		long n = 0;
		for (int i=0, p=8; i<8; i++)
		{
			--p;
			long b = 0xFF & bytes[p];
			n = b | (n << 8);
		}
		return n;
	}

	public static final byte[] getMetaDataPointer(byte[] bytes)
	{
		// Gathers a 16-byte pointer from three input fields: bytes 5-10, 11-18 and 19-20. The
		// input must therefore hold at least 21 bytes.
		byte[] locator = new byte[16];
		System.arraycopy(bytes,5,locator,0,6);
		System.arraycopy(bytes,11,locator,6,8);
		System.arraycopy(bytes,19,locator,14,2);
		return locator;
	}

	public static final byte[] setRowid(byte[] locator)
	{
		byte[] rowid_high=new byte[4];
		byte[] rowid_low=new byte[4];
		// Works on a copy and reverses the byte order of the 4-byte fields at 6-9 and 10-13. For
		// example, bytes 6-9 of 1 2 3 4 become 4 3 2 1.
		byte[] tmplocator=locator.clone();
		for (int i=0;i<4;i++)
			rowid_low[i]=locator[9-i];
		for (int i=0;i<4;i++)
			rowid_high[i]=locator[13-i];
		for (int i=0;i<4;i++)
			tmplocator[6+i]=rowid_low[i];
		for (int i=0;i<4;i++)
			tmplocator[10+i]=rowid_high[i];
		return tmplocator;
	}

	public static final byte[] truncate_rowid(byte[] rowid)
	{
		// The 5-byte result is rowid bytes 4-7 followed by rowid byte 0.
		byte[] new_rowid=new byte[5];
		System.arraycopy(rowid,4,new_rowid,0,4);
		System.arraycopy(rowid,0,new_rowid,4,1);

		return new_rowid;
	}

	public static final void setByte(byte[] buf, int off, byte val)
	{
		buf[off] = val;
	}

    public static final void setShort(byte[] buf, int off, short val)
    {
        // setShort and setInt write little-endian at off, so the caller must leave 2 or 4 bytes of
        // room.
        buf[off] = (byte)((val) & 0xff);
		buf[off+1] = (byte)((val >> 8) & 0xff);
    }

    public  static final void setInt(byte[] buf, int off, int val)
    {
        buf[off++] = (byte)(val & 0xff);
        val >>= 8;
        buf[off++] = (byte)(val & 0xff);
        val >>= 8;
        buf[off++] = (byte)(val & 0xff);
        val >>= 8;
        buf[off++] = (byte)(val & 0xff);
        val >>= 8;
    }

	public static final byte getByte(byte[] buf, int off)
	{
		return buf[off];
	}

	public static final short getShort(byte[] buf, int off)
	{
		byte low  = buf[off];
		byte high = buf[off + 1];

		// The high byte carries the sign, and the low byte is masked to avoid sign extension:
		// {0xFF, 0x7F} gives 0x7FFF.
		return (short)(((high << 8) | (0xFF & low)));
	}


	public static final int getInt(byte[] buf, int off)
	{
		short low	= getShort(buf, off);
		short high	= getShort(buf, off+2);

		// Masks the low half so that only the high half carries the sign. getLong combines two
		// ints the same way.
		return ((high << 16) | (0xFFFF & low));
	}


		public static final long getLong(byte[] buf, int off)
		{
			int low    = getInt(buf, off);
			int high  = getInt(buf, off+4);
	
			return (((long)high<< 32) | (0xFFFFFFFFL & low));
		}

	public static final byte[] getBytes(String str,boolean isServerUTF8)
	{
		byte[] buf=null;
 
		try
		{
			// isServerUTF8 chooses between UTF-8 and UTF-16LE. UTF-16LE gives two bytes per char
			// unit, low byte first.
			if(isServerUTF8)
				buf=str.getBytes("UTF-8");
			else
				buf=str.getBytes("UTF-16LE");
		}
		catch (java.io.UnsupportedEncodingException ex)
		{
			// On an unsupported charset the message is printed and null is returned.
			System.out.println("encoding methods not supported!");
		}
		
		return buf;
	}

	public static final byte[] getBytes(String str, int offset, int len, String charsetName)
	{
		byte[] buf=null;
		if (str == null)
			return buf;
			
		if(charsetName != null)
		{
			try
			{
				// Encodes only str[offset, offset+len). A null charsetName uses the platform
				// default charset.
				buf=str.substring(offset, offset+len).getBytes(charsetName);
			}
			catch (java.io.UnsupportedEncodingException ex)
			{
				System.out.println("encoding methods not supported!");
			}
		}
		else
		{
			buf=str.substring(offset, offset+len).getBytes();
		}
		
		return buf;
	}
 
	public static final String getString(byte[] buffer, int offset, int bytelen)
	{
		if (buffer == null)
			return null;
		// Decodes with the platform default charset.
		return new String(buffer, offset, bytelen);
	}
 
	public static final String getString(byte[] buffer, int offset, int byteLen, String charsetName)
	{
		String str=null;
		if (buffer == null)
			return str;
		if(charsetName==null)
		{
			str = new String(buffer,offset,byteLen);
		}
		else
		{
			try
			{
				str = new String(buffer,offset,byteLen, charsetName);
			}
			catch (java.io.UnsupportedEncodingException ex)
			{
				System.out.println("encoding methods not supported!");
			}
		}
		return str;
	}


	public static final void setString(byte[] buffer, String str,int offset)
	{
		// Copies the default-charset bytes of str into buffer at offset, with no terminator. The
		// caller must size buffer to fit.
		byte[] buf=str.getBytes();
		int len=buf.length;
		for(int i=0; i<len; i++)
			buffer[offset++]=buf[i];
	}

	public static final byte[] setStringWithNTS(byte[] buffer, int offset,
		byte[] buf, boolean isServerUTF8)
	{
		int len=0;
		// The terminator is one zero byte for UTF-8 and two for UTF-16, where a zero char takes
		// two bytes.
		if(isServerUTF8)
			len=buf.length+1;
		else
			len=buf.length+2;
		
		// When the text and terminator do not fit, the buffer is replaced by one 1024 bytes larger
		// than needed, with the old contents copied. Callers must therefore use the returned
		// array.
		if(len+offset>buffer.length)
		{
			byte buf2[]=new byte[len+offset+1024];
			System.arraycopy(buffer, 0, buf2, 0, buffer.length);
			buffer=buf2;
		}
		System.arraycopy(buf, 0, buffer, offset, buf.length);
		buffer[offset+buf.length]=(byte)0;
		if(!isServerUTF8)
			buffer[offset+buf.length+1]=(byte)0;
		
		return buffer;
	}

	public static final byte[] getBytes(byte[] buffer, int offset, int len)
	{
		if(buffer==null)
			return null;
		
		byte[] buf=new byte[len];
		System.arraycopy(buffer, offset, buf, 0, len);
		
		return buf;
	}

	public static final byte[] getBytes(byte[] buffer, int offset, int len, String charsetName
		, String destCharsetName)
	{
		if(buffer==null)
			return null;
			
		byte[] buf=new byte[len];
		System.arraycopy(buffer, offset, buf, 0, len);
		
		// Transcodes only when both charsets are given, decoding the bytes as charsetName and
		// re-encoding them as destCharsetName. Otherwise the plain copy is returned, as it also is
		// after an encoding error.
		if(charsetName!=null && destCharsetName!=null)
		{
			String str;
			try
			{
				str=new String(buf, charsetName);
				buf=str.getBytes(destCharsetName);
			}
			catch (java.io.UnsupportedEncodingException ex)
			{
				System.out.println("encoding methods not supported!");
			}
		}		
		return buf;
	}

	public static final byte[] getBytes(char[] buffer, int offset, int len, String charsetName
		, String destCharsetName)
	{
		if(buffer==null)
			return null;
		
		String str;
		str = new String(buffer, offset, len);
		// The string overload called here encodes its whole string, so the chars in buffer[offset,
		// offset+len) are what get converted.
		return getBytes(str, offset, len, charsetName, destCharsetName);
	}

	public static final byte[] getBytes(String str, int offset, int len, String charsetName
		, String destCharsetName)
	{
		byte[] buf=null;
		if(str==null)
			return null;
		
		// offset, len and charsetName take no part here. The whole string is encoded in
		// destCharsetName, or in the platform default when that is null.
		if(destCharsetName!=null)
		{
			try
			{
				buf=str.getBytes(destCharsetName);
			}
			catch (java.io.UnsupportedEncodingException ex)
			{
				System.out.println("encoding methods not supported!");
			}
		}
		else
		{
			buf=str.getBytes();
		}
		
		return buf;
	}

	public static final String bytesToHexString(byte[] bs)
	{
		if(bs==null)
			return null;
		if(bs.length==0)
			return "";
		
		String hexDigits="0123456789ABCDEF";
		String ret="";
		int high, low;
		for(int i=0; i<bs.length; i++)
		{
		      // Each byte yields two uppercase digits, high nibble first. The mask after the shift
		      // drops the sign bits, so (byte)0xAB gives AB.
		      high = (0xF&(bs[i]>>4));
		      low = (0xF & bs[i]);
		      ret += hexDigits.charAt(high);
		      ret += hexDigits.charAt(low);
		}
		return ret;
	}
	public static final String intToHex(int num)
	{
		String ret="";
		int temp;
		// Prints only the low 8 bits of num, always as two digits: 0x1AB gives AB and 5 gives 05.
		for(int i=0; i<2; i++) 
		{ 
			//首先取当前数的高4位 
		if(i==0) 
		{ 
			temp=num&0xF0; 
			temp>>=4; 
		} 
			//取低4位 
		else 
			temp=num&0xF; 
			
			// Values 10-15 become letters, and values 0-9 are appended as their decimal digit.
			switch(temp)
			{ 
			case 10: ret +="A"; break; 
			case 11: ret +="B"; break; 
			case 12: ret +="C"; break; 
			case 13: ret +="D"; break; 
			case 14: ret +="E"; break; 
			case 15: ret +="F"; break; 
			default: 
				if(temp<10 && temp >=0) 
					ret +=temp; 
				else
					return ""; 
			} 
		} 


		return ret;
	}
} //end class
