/*
 * Converts one column value, handed in as a raw byte buffer with its java.sql.Types code,
 * precision, scale and charset, into the Java type a ResultSet getter asks for. Each getter
 * switches on the column's type. It either reads the buffer directly, when the column already has
 * the requested native form, or calls a sibling getter, so one conversion can pass through several
 * others. For example, getShort on a DECIMAL goes through getString, which goes through
 * getBigDecimal. Narrowing conversions check the target range and throw an SQLException carrying
 * the "error.overflow" message, and unsupported type pairs go to DBError with a numeric code.
 * Large objects are not taken from the buffer: they are built as NdsBlob or NdsClob objects bound
 * to the statement and to the row its current result set is on.
 */
package sgcc.nds.jdbc.driver;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import sgcc.nds.jdbc.dbaccess.Const;
import sgcc.nds.jdbc.dbaccess.DBError;
import sgcc.nds.util.common.Convertion;

/**
 * NDS Drive Internal Class.
 * 
 * Converts raw column values into the types requested by the getXXX
 * methods of ResultSet.
 * 
 */

public class NdsGetValue {

    /**
     * Statement whose current result set supplies the row number for getBlob and getClob. No other
     * method here reads it.
     */
    NdsStatement statement = null;

    /**
     * Holds the owning statement; each conversion gets everything else it needs through its
     * arguments.
     */
    public NdsGetValue(NdsStatement st) {
        this.statement = st;
    }

    /**
     * Produces the text form of any supported column type. Character and date/time columns are
     * decoded as stored, numeric columns are read through their native getter and then passed to
     * String.valueOf, and large objects are read in full. It returns null for a NULL column, and
     * DBError code 6007 handles every other type.
     */
    String getString(int currentColumn, byte valueBuf[], int dataType,
            int precision, int scale, String charset) throws SQLException {
        String value = null;
        Blob blob;
        Clob clob;
        int len;
        switch (dataType) {
        case Types.CHAR:
        case Types.VARCHAR:
            // The whole buffer is decoded with the column charset; there is no trimming, so any
            // padding bytes in the buffer stay in the returned text.
            value = Convertion.getString(valueBuf, 0, valueBuf.length, charset);
            break;
        case Types.BINARY:
        case Types.VARBINARY:
            // Binary columns come back as the text that Convertion.bytesToHexString builds from
            // the raw bytes, not as bytes decoded with the charset.
            value = Convertion.bytesToHexString(valueBuf);
            break;
        case Types.BIGINT:
            value = String.valueOf(getLong(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        // BIT goes through getByte, so the text is the numeric byte, such as "1" or "0", not
        // "true" or "false" as for BOOLEAN below.
        case Types.BIT:
            value = String.valueOf(getByte(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.TINYINT:
            value = String.valueOf(getByte(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.SMALLINT:
            value = String.valueOf(getShort(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.INTEGER:
            value = String.valueOf(getInt(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        // Decimal text goes through getBigDecimal and back out through String.valueOf, so the
        // result is BigDecimal's toString form of the parsed value.
        case Types.NUMERIC:
        case Types.DECIMAL:
            value = String.valueOf(getBigDecimal(currentColumn, valueBuf,
                    dataType, precision, scale, charset));
            break;
        case Types.REAL:
            value = String.valueOf(getFloat(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.FLOAT:
        case Types.DOUBLE:
            value = String.valueOf(getDouble(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        // BOOLEAN yields "true" or "false", depending on whether the first buffer byte is nonzero.
        case Types.BOOLEAN:
            value = String.valueOf(getBoolean(currentColumn, valueBuf,
                    dataType, precision, scale, charset));
            break;
        // Date and time types are returned as the stored text, unchanged, so the format is
        // whatever the buffer holds.
        case Types.DATE:
            value = Convertion.getString(valueBuf, 0, valueBuf.length, charset);
            break;
        case Types.TIME:
            value = Convertion.getString(valueBuf, 0, valueBuf.length, charset);
            break;
        case Types.TIMESTAMP:
            value = Convertion.getString(valueBuf, 0, valueBuf.length, charset);
            break;
        case Types.NULL:
            value = null;
            break;
        // The whole BLOB is fetched through an NdsBlob for the current row and decoded with the
        // column charset. JDBC positions start at 1, hence getBytes(1, len).
        case Types.BLOB:
        case Types.LONGVARBINARY:
            blob = getBlob(currentColumn, valueBuf, dataType, precision, scale);
            // The length is narrowed to int before the read, so the fetch covers only what fits in
            // an int-sized count.
            len = (int) blob.length();
            value = Convertion.getString(blob.getBytes(1, len), 0, len, charset);
            break;
        // CLOB and LONGVARCHAR text is read in full through an NdsClob for the current row; the
        // buffer itself is not decoded.
        case Types.CLOB:
        case Types.LONGVARCHAR:
            clob = getClob(currentColumn, valueBuf, dataType, precision, scale);
            len = (int) clob.length();
            value = clob.getSubString(1, len);
            break;
        // Any type without a case, for example ARRAY, reports error 6007 and leaves value null.
        default:
            DBError.throwSQLException(6007);
            break;
        }
        return value;
    }

    /**
     * Maps a column to true or false. Numeric types compare their native value with zero, text is
     * tested by its first character or the word false, and NULL gives false. Other types report
     * error 6007.
     */
    boolean getBoolean(int currentColumn, byte valueBuf[], int dataType,
            int precision, int scale, String charset) throws SQLException {
        boolean value = false;
        switch (dataType) {
        case Types.BOOLEAN:
            // Only the first byte is inspected: 0 gives false, any other byte such as 1 or 0xFF
            // gives true.
            if (valueBuf[0] == 0) {
                value = false;
            } else
                value = true;
            break;
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
            // Text columns are decoded first. LONGVARCHAR reaches getString, which reads it as a
            // CLOB of the current row.
            String str = getString(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            // An empty string has no first character to test, so it is reported as error 6007
            // before charAt runs.
            if (str.length() == 0)
                DBError.throwSQLException(6007);
            // The '0' test uses the untrimmed text while the word test trims. "0abc" and " FALSE "
            // give false, but " 0" gives true because its first character is a space and "0" is
            // not "false". Any other text, such as "no", is true.
            if (str.charAt(0) == '0' || str.trim().equalsIgnoreCase("false")) {
                value = false;
            } else {
                value = true;
            }
            break;
        // BIT and TINYINT use the raw first byte returned by getByte, so any nonzero byte counts
        // as true.
        case Types.BIT:
            if (getByte(currentColumn, valueBuf, dataType, precision, scale,
                    charset) == 0) {
                value = false;
            } else {
                value = true;
            }
            break;
        case Types.TINYINT:
            if (getByte(currentColumn, valueBuf, dataType, precision, scale,
                    charset) == 0) {
                value = false;
            } else {
                value = true;
            }
            break;
        case Types.SMALLINT:
            if (getShort(currentColumn, valueBuf, dataType, precision, scale,
                    charset) == 0) {
                value = false;
            } else {
                value = true;
            }
            break;
        case Types.INTEGER:
            if (getInt(currentColumn, valueBuf, dataType, precision, scale,
                    charset) == 0) {
                value = false;
            } else {
                value = true;
            }
            break;
        case Types.BIGINT:
            if (getLong(currentColumn, valueBuf, dataType, precision, scale,
                    charset) == 0) {
                value = false;
            } else {
                value = true;
            }
            break;
        // The float is compared with zero numerically: -0.0f also equals 0 and gives false, while
        // NaN is unequal to everything and gives true.
        case Types.REAL:
            if (getFloat(currentColumn, valueBuf, dataType, precision, scale,
                    charset) == 0) {
                value = false;
            } else {
                value = true;
            }
            break;
        case Types.FLOAT:
            if (getDouble(currentColumn, valueBuf, dataType, precision, scale,
                    charset) == 0) {
                value = false;
            } else {
                value = true;
            }
            break;
        case Types.DOUBLE:
            if (getDouble(currentColumn, valueBuf, dataType, precision, scale,
                    charset) == 0) {
                value = false;
            } else {
                value = true;
            }
            break;
        // signum ignores scale, so "0.00" and "0" both give false; any other value, negative ones
        // included, gives true.
        case Types.NUMERIC:
        case Types.DECIMAL:
            if (getBigDecimal(currentColumn, valueBuf, dataType, precision,
                    scale, charset).signum() == 0) {
                value = false;
            } else {
                value = true;
            }
            break;
        case Types.NULL:
            value = false;
            break;
        default:
            DBError.throwSQLException(6007);
            break;
        }
        return value;
    }

    /**
     * Returns a byte, range-checking every wider numeric source against -128..127. Values from
     * floating-point or text sources keep only their integer part. BIT and TINYINT use the first
     * buffer byte directly, BOOLEAN maps to 1 or 0, and NULL gives 0.
     */
    byte getByte(int currentColumn, byte valueBuf[], int dataType,
            int precision, int scale, String charset) throws SQLException {
        byte value = 0;
        Long tmpLong;
        Double tmpDouble;
        BigDecimal tmpBigDecimal;
        Integer tmpInt;
        Short tmpShort;
        Float tmpFloat;

        switch (dataType) {
        case Types.BOOLEAN:
            if (getBoolean(currentColumn, valueBuf, dataType, precision, scale,
                    charset)) {
                value = (byte) 1;
            } else
                value = (byte) 0;
            break;
        case Types.BIT:
        case Types.TINYINT:
            // No range check is needed because the stored byte already is the result; bytes past
            // the first are ignored.
            value = valueBuf[0];
            break;
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
            // Initialized so the variable is definitely assigned after the try; the range test
            // below needs a parsed value.
            tmpDouble = null;
            try {
                // Text must parse as a Java double. Anything that fails, including the
                // NumberFormatException from "abc", is turned into error 6007.
                tmpDouble = Double.valueOf(getString(currentColumn, valueBuf,
                        dataType, precision, scale, charset));
            } catch (Exception e) {
                DBError.throwSQLException(6007);
            }
            // Example: "12.7" parses to 12.7, passes the check and becomes byte 12 by truncation,
            // while "200" or "-128.5" fails the check and throws the overflow error.
            if (tmpDouble < -128 || tmpDouble > 127) {
                throw new SQLException(Const.res.getString("error.overflow"));
            } else
                value = tmpDouble.byteValue();
            break;
        case Types.BIGINT:
            // The long is checked before byteValue, because byteValue alone would keep only the
            // low eight bits: 300 would silently become 44.
            tmpLong = new Long(getLong(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            if (tmpLong < -128 || tmpLong > 127) {
                throw new SQLException(Const.res.getString("error.overflow"));
            } else
                value = tmpLong.byteValue();
            break;
        case Types.DOUBLE:
        case Types.FLOAT:
            tmpDouble = new Double(getDouble(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            if (tmpDouble < -128 || tmpDouble > 127) {
                throw new SQLException(Const.res.getString("error.overflow"));
            } else
                value = tmpDouble.byteValue();
            break;
        case Types.DECIMAL:
        case Types.NUMERIC:
            tmpBigDecimal = getBigDecimal(currentColumn, valueBuf, dataType,
                    precision, scale, charset);
            // The range check uses doubleValue. A decimal such as 127.9 passes and byteValue
            // truncates it to 127, while 128 overflows.
            if (tmpBigDecimal.doubleValue() < -128
                    || tmpBigDecimal.doubleValue() > 127) {
                throw new SQLException(Const.res.getString("error.overflow"));
            } else
                value = tmpBigDecimal.byteValue();
            break;
        case Types.INTEGER:
            tmpInt = new Integer(getInt(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            if (tmpInt.intValue() < -128 || tmpInt.intValue() > 127) {
                throw new SQLException(Const.res.getString("error.overflow"));
            } else
                value = tmpInt.byteValue();
            break;
        // A NULL column reads as 0, so callers cannot tell it from a stored zero by the return
        // value alone.
        case Types.NULL:
            value = (byte) 0;
            break;
        case Types.REAL:
            tmpFloat = new Float(getFloat(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            if (tmpFloat < -128 || tmpFloat > 127) {
                throw new SQLException(Const.res.getString("error.overflow"));
            } else
                value = tmpFloat.byteValue();
            break;
        case Types.SMALLINT:
            tmpShort = new Short(getShort(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            if (tmpShort.shortValue() < -128 || tmpShort.shortValue() > 127) {
                throw new SQLException(Const.res.getString("error.overflow"));
            } else
                value = tmpShort.byteValue();
            break;

        default:
            DBError.throwSQLException(6007);
            break;
        }
        return value;
    }

    /**
     * Returns a short, range-checking every wider numeric source against -32768..32767. Byte-sized
     * and boolean sources go through getByte, SMALLINT is read from the buffer, and decimal and
     * text sources are parsed from their string form. NULL gives 0.
     */
    short getShort(int currentColumn, byte valueBuf[], int dataType,
            int precision, int scale, String charset) throws SQLException {
        short value = 0;
        Double tmpDouble;
        Float tmpFloat;
        long longTmp;
        int intTmp;
        double doubleTmp;
        switch (dataType) {
        case Types.BOOLEAN:
            // BOOLEAN goes through getByte, which calls getBoolean, so true widens to 1 and false
            // to 0.
            value = (short) getByte(currentColumn, valueBuf, dataType,
                    precision, scale, charset);
            break;
        case Types.BIT:
        case Types.TINYINT:
            value = (short) getByte(currentColumn, valueBuf, dataType,
                    precision, scale, charset);
            break;
        case Types.SMALLINT:
            // SMALLINT is read straight from the buffer by Convertion.twoByteToShort, with no
            // range check.
            value = Convertion.twoByteToShort(valueBuf);
            break;
        case Types.INTEGER:
            intTmp = getInt(currentColumn, valueBuf, dataType, precision, scale,
                    charset);
            // Example: 40000 is above 32767 and throws the overflow error, while -32768 is exactly
            // the lower bound and is kept.
            if (intTmp < -32768 || intTmp > 32767) {
                throw new SQLException(Const.res.getString("error.overflow"));
            } else
                value = (short) intTmp;
            break;
        case Types.BIGINT:
            longTmp = getLong(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            if (longTmp < -32768 || longTmp > 32767) {
                throw new SQLException(Const.res.getString("error.overflow"));
            } else
                value = (short) longTmp;
            break;
        case Types.REAL:
            tmpFloat = getFloat(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            // The float is checked before the cast; 32767.9f passes and the cast truncates it to
            // 32767.
            if (tmpFloat < -32768 || tmpFloat > 32767) {
                throw new SQLException(Const.res.getString("error.overflow"));
            } else
                value = (short) tmpFloat.floatValue();
            break;
        case Types.FLOAT:
        case Types.DOUBLE:
            doubleTmp = getDouble(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            if (doubleTmp < -32768 || doubleTmp > 32767) {
                throw new SQLException(Const.res.getString("error.overflow"));
            } else
                value = (short) doubleTmp;
            break;
        case Types.DECIMAL:
        case Types.NUMERIC:
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
            // DECIMAL, NUMERIC and text columns share one path: each is turned into text by
            // getString, then parsed as a double. DECIMAL text passes through getBigDecimal first.
            tmpDouble = null;
            try {
                // Trimming lets padded text such as " 42 " parse; anything still unparseable, or a
                // null string, is caught and becomes error 6007.
                tmpDouble = Double.valueOf(getString(currentColumn, valueBuf,
                        dataType, precision, scale, charset).trim());
            } catch (Exception e) {
                DBError.throwSQLException(6007);
            }
            if (tmpDouble < -32768 || tmpDouble > 32767) {
                throw new SQLException(Const.res.getString("error.overflow"));
            } else
                value = tmpDouble.shortValue();
            break;
        case Types.NULL:
            value = 0;
            break;
        default:
            DBError.throwSQLException(6007);
            break;
        }

        return value;
    }

    /**
     * Returns an int, range-checking long, floating-point and text sources against the int bounds.
     * Narrower types are widened through getByte or getShort, INTEGER is read from four buffer
     * bytes, and BINARY is assembled byte by byte. NULL gives 0.
     */
    int getInt(int currentColumn, byte valueBuf[], int dataType,
            int precision, int scale, String charset) throws SQLException {
        int value = 0;
        Double tmpDouble;
        Float tmpFloat;
        long longTmp;
        double doubleTmp;
        switch (dataType) {
        case Types.BOOLEAN:
            // BOOLEAN reaches getBoolean through getByte and widens 1 or 0 to an int.
            value = getByte(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            break;
        case Types.BIT:
        case Types.TINYINT:
            value = getByte(currentColumn, valueBuf, dataType, precision, scale,
                    charset);
            break;
        case Types.SMALLINT:
            value = getShort(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            break;
        case Types.INTEGER:
            // INTEGER is taken straight from the buffer by Convertion.fourByteToInt, with no range
            // check.
            value = Convertion.fourByteToInt(valueBuf);
            break;
        case Types.BIGINT:
            longTmp = getLong(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            // Example: a BIGINT of 3000000000 exceeds 2147483647 and throws the overflow error
            // instead of wrapping to a negative int.
            if (longTmp < -2147483648 || longTmp > 2147483647) {
                throw new SQLException(Const.res.getString("error.overflow"));
            } else
                value = (int) longTmp;
            break;
        case Types.REAL:
            tmpFloat = getFloat(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            if (tmpFloat < -2147483648 || tmpFloat > 2147483647) {
                throw new SQLException(Const.res.getString("error.overflow"));
            } else
                value = (int) tmpFloat.floatValue();
            break;
        case Types.FLOAT:
        case Types.DOUBLE:
            doubleTmp = getDouble(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            if (doubleTmp < -2147483648 || doubleTmp > 2147483647) {
                throw new SQLException(Const.res.getString("error.overflow"));
            } else
                value = (int) doubleTmp;
            break;
        case Types.BINARY:
            // leading bytes beyond the last four must be zero
            if (valueBuf.length > 4) {
                // Only the bytes before the last four are checked, so a buffer of length four or
                // less skips the loop. For {0,0,0,0,0,5} the two leading zeros pass and the value
                // is 5.
                for (int i = 0; i < valueBuf.length - 4; i++) {
                    if (valueBuf[i] != 0)
                        DBError.throwSQLException(6007);
                }
            }

            // read the bytes as a big-endian binary number
            int original = 0x00000000;
            int byteTemp = 0;
            // Each step shifts the total left by eight bits and adds the next byte. For
            // {0x01,0x02} the result is 0x0102, which is 258. Bytes shifted past the top 32 bits
            // are lost, which is why the leading ones had to be zero.
            for (int i = 0; i < valueBuf.length; i++) {
            	// The mask stops sign extension, so byte 0xFF adds 255 rather than -1. With four
            	// bytes the top bit still becomes the int sign: {0xFF,0xFF,0xFF,0xFE} yields -2.
            	byteTemp = 0xFF&valueBuf[i];
            	original = byteTemp|(original<<8);
            }
            value = original;
            break;
        case Types.DECIMAL:
        case Types.NUMERIC:
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
            // Text is parsed as a double, range-checked, then truncated by intValue: "12.9" gives
            // 12 and "-12.9" gives -12.
            tmpDouble = null;
            try {
                tmpDouble = Double.valueOf(getString(currentColumn, valueBuf,
                        dataType, precision, scale, charset).trim());
            } catch (Exception e) {
                DBError.throwSQLException(6007);
            }
            if (tmpDouble < -2147483648 || tmpDouble > 2147483647) {
                throw new SQLException(Const.res.getString("error.overflow"));
            } else
                value = tmpDouble.intValue();
            break;
        case Types.NULL:
            value = 0;
            break;
        default:
            DBError.throwSQLException(6007);
            break;
        }

        return value;
    }

    /**
     * Returns a long. Narrower integer types widen through their own getters, BIGINT is read from
     * eight buffer bytes, floating-point values are cast, and decimal and text values are parsed
     * exactly through BigDecimal. BINARY is assembled from the buffer bytes, and NULL gives 0.
     */
    long getLong(int currentColumn, byte valueBuf[], int dataType,
            int precision, int scale, String charset) throws SQLException {
        long value = 0;
        Double tmpDouble;
        Float tmpFloat;
        switch (dataType) {
        case Types.BOOLEAN:
            value = getByte(currentColumn, valueBuf, dataType, precision, scale,
                    charset);
            break;
        case Types.BIT:
        case Types.TINYINT:
            value = getByte(currentColumn, valueBuf, dataType, precision, scale,
                    charset);
            break;
        case Types.SMALLINT:
            value = getShort(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            break;
        case Types.INTEGER:
            value = getInt(currentColumn, valueBuf, dataType, precision, scale,
                    charset);
            break;
        case Types.BIGINT:
            // BIGINT is taken straight from the buffer by Convertion.eightByteToLong.
            value = Convertion.eightByteToLong(valueBuf);
            break;
        case Types.REAL:
            tmpFloat = getFloat(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            // No range check here: Java's cast truncates toward zero, clamps out-of-range values
            // to Long.MIN_VALUE or Long.MAX_VALUE, and turns NaN into 0.
            value = (long) tmpFloat.floatValue();
            break;
        case Types.FLOAT:
        case Types.DOUBLE:
            tmpDouble = getDouble(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            value = (long) tmpDouble.doubleValue();
            break;
        case Types.DECIMAL:
        case Types.NUMERIC:
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
            // Parsing through BigDecimal keeps integers above the precision of a double exact.
            // toBigInteger drops the fraction, so "12.9" gives 12 and "1e3" gives 1000.
            // longValueExact throws when the result does not fit in a long, and the catch reports
            // error 6007 instead of overflow.
            try {
                value = new BigDecimal(getString(currentColumn, valueBuf,
                        dataType, precision, scale, charset).trim())
                        .toBigInteger().longValueExact();
            } catch (Exception e) {
                DBError.throwSQLException(6007);
            }
            break;
        case Types.NULL:
            value = 0;
            break;
        // BINARY follows the same scheme as in getInt, but allows eight significant bytes before
        // requiring the leading ones to be zero.
        case Types.BINARY:
            // leading bytes beyond the last eight must be zero
            if (valueBuf.length > 8) {
                for (int i = 0; i < valueBuf.length - 8; i++) {
                    if (valueBuf[i] != 0)
                        DBError.throwSQLException(6007);
                }
            }

            // read the bytes as a big-endian binary number
            long original = 0x0000000000000000;
            long byteTemp = 0;

            for (int i = 0; i < valueBuf.length; i++) {
            	// Without the mask a negative byte would sign-extend and set all high bits of the
            	// long. The eighth significant byte's top bit becomes the long's sign.
            	byteTemp = 0xFF&valueBuf[i];
            	original = byteTemp|(original<<8);
            }
            value = original;
            break;
        default:
            DBError.throwSQLException(6007);
            break;
        }
        return value;
    }

    /**
     * Returns a float, widening integer types through their getters. REAL is decoded from four or
     * eight raw bytes, DOUBLE is narrowed from getDouble, and decimal and text values are parsed
     * as a double first. NULL gives 0.
     */
    float getFloat(int currentColumn, byte valueBuf[], int dataType,
            int precision, int scale, String charset) throws SQLException {
        float value = 0;
        switch (dataType) {
        case Types.BOOLEAN:
            value = getByte(currentColumn, valueBuf, dataType, precision, scale,
                    charset);
            break;
        case Types.BIT:
        case Types.TINYINT:
            value = getByte(currentColumn, valueBuf, dataType, precision, scale,
                    charset);
            break;
        case Types.SMALLINT:
            value = getShort(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            break;
        case Types.INTEGER:
            value = getInt(currentColumn, valueBuf, dataType, precision, scale,
                    charset);
            break;
        case Types.BIGINT:
            value = getLong(currentColumn, valueBuf, dataType, precision, scale,
                    charset);
            break;
        case Types.REAL:
            double dbl = 0;
            // A four-byte buffer is read as the bits of a float. Any other length is read as the
            // bits of a double through eightByteToLong and then narrowed below.
            if (valueBuf.length == 4) {
                dbl = Float.intBitsToFloat(Convertion.fourByteToInt(valueBuf));
            } else {
                dbl = Double.longBitsToDouble(Convertion
                        .eightByteToLong(valueBuf));
            }
            // Narrowing rounds to the nearest float; a double beyond float range becomes infinity
            // rather than an error.
            value = (float) dbl;
            break;
        case Types.FLOAT:
        case Types.DOUBLE:
            // There is no range check, so a huge DOUBLE such as 1e300 becomes
            // Float.POSITIVE_INFINITY.
            value = (float) getDouble(currentColumn, valueBuf, dataType,
                    precision, scale, charset);
            break;
        case Types.DECIMAL:
        case Types.NUMERIC:
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
            // Text is parsed as a double and then narrowed, so "0.1" gives the float nearest 0.1.
            // Parse failures become error 6007.
            try {
                value = Double.valueOf(getString(currentColumn, valueBuf,
                        dataType, precision, scale, charset).trim())
                        .floatValue();
            } catch (Exception e) {
                DBError.throwSQLException(6007);
            }
            break;
        case Types.NULL:
            value = 0;
            break;
        default:
            DBError.throwSQLException(6007);
            break;
        }
        return value;
    }

    /**
     * Returns a double. Integer types widen through their getters, REAL goes through getFloat,
     * FLOAT and DOUBLE are decoded from raw float or double bits, decimals convert through
     * BigDecimal, and text is parsed. NULL gives 0.
     */
    double getDouble(int currentColumn, byte valueBuf[], int dataType,
            int precision, int scale, String charset) throws SQLException {
        double value = 0;
        BigDecimal dec;
        float flt;
        switch (dataType) {
        case Types.BOOLEAN:
            value = getByte(currentColumn, valueBuf, dataType, precision, scale,
                    charset);
            break;
        case Types.BIT:
        case Types.TINYINT:
            value = getByte(currentColumn, valueBuf, dataType, precision, scale,
                    charset);
            break;
        case Types.SMALLINT:
            value = getShort(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            break;
        case Types.INTEGER:
            value = getInt(currentColumn, valueBuf, dataType, precision, scale,
                    charset);
            break;
        case Types.BIGINT:
            value = getLong(currentColumn, valueBuf, dataType, precision, scale,
                    charset);
            break;
        case Types.REAL:
            flt = getFloat(currentColumn, valueBuf, dataType, precision, scale,
                    charset);
            // Widening the float keeps its binary value, so 0.1f becomes 0.10000000149011612
            // rather than 0.1.
            value = (double) flt;
            break;
        case Types.FLOAT:
        case Types.DOUBLE:
            // As in getFloat, the buffer length picks the width: four bytes are float bits,
            // anything else is read as eight bytes of double bits.
            if (valueBuf.length == 4) {
                value = Float.intBitsToFloat(Convertion.fourByteToInt(valueBuf));
            } else {
                value = Double.longBitsToDouble(Convertion
                        .eightByteToLong(valueBuf));
            }
            break;
        case Types.NUMERIC:
        case Types.DECIMAL:
            // doubleValue rounds to the nearest double, so decimals with more than about 17
            // significant digits lose precision.
            dec = getBigDecimal(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            value = dec.doubleValue();
            break;
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
            try {
                // Text is trimmed and parsed; values beyond double range parse to infinity rather
                // than failing, and unparseable text gives error 6007.
                value = Double.valueOf(getString(currentColumn, valueBuf,
                        dataType, precision, scale, charset).trim())
                        .doubleValue();
            } catch (Exception e) {
                DBError.throwSQLException(6007);
            }
            break;
        case Types.NULL:
            value = 0;
            break;
        default:
            DBError.throwSQLException(6007);
            break;
        }
        return value;
    }

    /**
     * Returns a BigDecimal. Numeric types go through their native getters, DECIMAL and NUMERIC are
     * parsed from their stored text, character and CLOB columns are parsed after trimming, and
     * NULL gives null rather than zero.
     */
    BigDecimal getBigDecimal(int currentColumn, byte valueBuf[], int dataType,
            int precision, int scale, String charset) throws SQLException {
        BigDecimal value = null;
        switch (dataType) {
        case Types.BOOLEAN:
            value = new BigDecimal(getByte(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.BIT:
        case Types.TINYINT:
            value = new BigDecimal(getByte(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.SMALLINT:
            value = new BigDecimal(getShort(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.INTEGER:
            value = new BigDecimal(getInt(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.BIGINT:
            value = new BigDecimal(getLong(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.REAL:
            // new BigDecimal(float) widens to double and keeps the exact binary value, so the
            // result usually has many more digits than the float's text form.
            value = new BigDecimal(getFloat(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.FLOAT:
        case Types.DOUBLE:
            value = new BigDecimal(getDouble(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.NUMERIC:
        case Types.DECIMAL:
            // Stored decimal text is parsed without trimming or a catch, so padding or malformed
            // text surfaces as NumberFormatException, not as error 6007.
            String str = Convertion
                    .getString(valueBuf, 0, valueBuf.length, charset);
            value = new BigDecimal(str);
            break;
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        // CLOB is accepted here because getString reads it in full through getClob before parsing.
        case java.sql.Types.CLOB:
            try {
                value = new BigDecimal(getString(currentColumn, valueBuf,
                        dataType, precision, scale, charset).trim());
            } catch (Exception e) {
                DBError.throwSQLException(6007);
            }
            break;
        // NULL gives null, unlike the primitive getters, which return 0 for NULL.
        case Types.NULL:
            value = null;
            break;
        default:
            DBError.throwSQLException(6007);
            break;
        }
        return value;
    }

    /**
     * Returns raw bytes. VARCHAR, BIT, BINARY and VARBINARY hand back the column buffer itself,
     * BLOB and LONGVARBINARY read the whole object, and CLOB and LONGVARCHAR read the text and
     * re-encode it with the column charset. NULL gives null, and any other type, CHAR included,
     * reports error 6007.
     */
    byte[] getBytes(int currentColumn, byte valueBuf[], int dataType,
            int precision, int scale, String charset) throws SQLException {
        // The buffer array is returned as is, not copied, so a caller that changes the result
        // changes the column buffer too.
        byte data[] = valueBuf;
        String str;
        Blob blob;
        Clob clob;
        int len = data.length;
        switch (dataType) {
        // VARCHAR yields the stored, undecoded bytes rather than bytes re-encoded from a decoded
        // string.
        case Types.VARCHAR:
            data = valueBuf;
            break;
        case Types.BIT:
            data = valueBuf;
            break;
        case Types.BINARY:
            data = valueBuf;
            break;
        case Types.VARBINARY:
            data = valueBuf;
            break;
        case Types.BLOB:
        case Types.LONGVARBINARY:
            // The BLOB is fetched for the current row; its length is narrowed to int and read from
            // position 1.
            blob = getBlob(currentColumn, valueBuf, dataType, precision, scale);
            data = blob.getBytes(1, (int)blob.length());
            break;
        case Types.CLOB:
        case Types.LONGVARCHAR:
            // The CLOB text is re-encoded with the column charset, so the byte count can differ
            // from the character count.
            clob = getClob(currentColumn, valueBuf, dataType, precision, scale);
            str = clob.getSubString(1, (int)clob.length());
            data = Convertion.getBytes(str, 0, str.length(), charset);
            break;
        case Types.NULL:
            data = null;
            break;
        // Unlisted types report error 6007, and data still holds the column buffer when the call
        // returns.
        default:
            DBError.throwSQLException(6007);
            break;
        }
        return data;
    }

    /**
     * Builds a java.sql.Date. Text columns must already be in yyyy-[m]m-[d]d form, DATE columns
     * keep their first ten characters, and TIMESTAMP columns are parsed in full. NULL gives null,
     * and other types report error 6007.
     */
    Date getDate(int currentColumn, byte valueBuf[], int dataType,
            int precision, int scale, String charset) throws SQLException {
        Date value;
        String str;
        switch (dataType) {
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case java.sql.Types.CLOB:
            // Date.valueOf accepts only year-month-day text; any other text throws
            // IllegalArgumentException, which is not caught here.
            value = Date.valueOf(getString(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.DATE:
            str = Convertion.getString(valueBuf, 0, valueBuf.length, charset);
            // Keeps the leading yyyy-mm-dd of a stored value such as "yyyy-mm-dd hh:mm:ss"; stored
            // text shorter than ten characters throws StringIndexOutOfBoundsException.
            str = str.substring(0, 10);
            value = Date.valueOf(str);
            break;
        case Types.TIMESTAMP:
            str = Convertion.getString(valueBuf, 0, valueBuf.length, charset);
            // The Date is built from the timestamp's milliseconds, so it still carries the time of
            // day internally, not midnight.
            long tm = Timestamp.valueOf(str).getTime();
            value = new Date(tm);
            break;
        case Types.NULL:
            value = null;
            break;
        default:
            DBError.throwSQLException(6007);
            // Assigned so that value is definitely set even though DBError handles the unsupported
            // type.
            value = null;
            break;
        }
        return value;
    }

    /**
     * Builds a java.sql.Time. For date and time types it cuts hh:mm:ss out of the stored text
     * around the first colon, and character columns are parsed after trimming. NULL gives null,
     * and other types report error 6007.
     */
    Time getTime(int currentColumn, byte valueBuf[], int dataType,
            int precision, int scale, String charset) throws SQLException {
        Time value = null;
        switch (dataType) {
        case Types.TIMESTAMP:
        case Types.TIME:
        case Types.DATE:
            String str = Convertion
                    .getString(valueBuf, 0, valueBuf.length, charset);
            // With no colon at all, for example a date-only value, the method returns null instead
            // of reporting an error.
            int bi = str.indexOf(":");
            if (bi == -1)
                return null;
            // Takes two characters before the first colon and six from it. In "yyyy-mm-dd
            // 13:45:30.5" the colon is at index 13, so substring(11, 19) gives "13:45:30", and the
            // fraction is dropped.
            str = str.substring(bi - 2, bi + 6);
            value = Time.valueOf(str);
            break;
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case java.sql.Types.CLOB:
            // Character text must be exactly hh:mm:ss after trimming; Time.valueOf throws
            // IllegalArgumentException otherwise.
            value = Time.valueOf(getString(currentColumn, valueBuf, dataType,
                    precision, scale, charset).trim());
            break;
        case Types.NULL:
            value = null;
            break;
        default:
            DBError.throwSQLException(6007);
            break;
        }
        return value;
    }

    /**
     * Builds a java.sql.Timestamp from TIMESTAMP, TIME, DATE or text columns, parsing the stored
     * text with the JDBC valueOf methods. NULL gives null, and other types report error 6007.
     */
    Timestamp getTimestamp(int currentColumn, byte valueBuf[], int dataType,
            int precision, int scale, String charset) throws SQLException {
        Timestamp value;
        String str;
        long tm;
        switch (dataType) {
        case Types.TIMESTAMP:
            str = Convertion.getString(valueBuf, 0, valueBuf.length, charset);
            // The stored text must be in yyyy-mm-dd hh:mm:ss[.f...] form for Timestamp.valueOf.
            value = Timestamp.valueOf(str);
            break;
        case Types.TIME:
            str = Convertion.getString(valueBuf, 0, valueBuf.length, charset);
            // A time-only value becomes that time of day on the epoch day, because Time.valueOf
            // fixes its date part there.
            tm = Time.valueOf(str).getTime();
            value = new Timestamp(tm);
            break;
        case Types.DATE:
            str = Convertion.getString(valueBuf, 0, valueBuf.length, charset);
            // DATE text longer than ten characters already includes a time and is parsed as a
            // timestamp. Otherwise it is a bare date and becomes midnight of that day.
            if (str.length() > 10) {
                value = Timestamp.valueOf(str);
            } else {
                tm = Date.valueOf(str).getTime();
                value = new Timestamp(tm);
            }
            break;
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case java.sql.Types.CLOB:
            // Text is not trimmed here, unlike in getTime, so surrounding spaces make
            // Timestamp.valueOf throw.
            value = Timestamp.valueOf(getString(currentColumn, valueBuf,
                    dataType, precision, scale, charset));
            break;
        case Types.NULL:
            value = null;
            break;
        default:
            DBError.throwSQLException(6007);
            value = null;
            break;
        }
        return value;
    }

    /** Data Type Converting
     */
    InputStream getAsciiStream(int currentColumn, byte valueBuf[],
            int dataType, int precision, int scale, String charset)
            throws SQLException {
        // Opens an in-memory stream over the column's bytes. Character and binary columns use the
        // buffer, large binary objects are read in full, and large text is re-encoded with the
        // charset. NULL gives null, and other types report error 6016.
        InputStream in = null;
        String value;
        byte buf[] = null;
        Blob blob;
        Clob clob;
        switch (dataType) {
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.VARBINARY:
        case Types.BINARY:
            // CHAR and VARCHAR are streamed as their stored bytes, with no charset conversion to
            // ASCII.
            buf = valueBuf;
            in = new ByteArrayInputStream(buf);
            break;
        case Types.BLOB:
        case Types.LONGVARBINARY:
            blob = getBlob(currentColumn, valueBuf, dataType, precision, scale);
            // The whole BLOB is loaded into memory before the stream is built, so large objects
            // take their full size in memory.
            buf = blob.getBytes(1, (int)blob.length());
            in = new ByteArrayInputStream(buf);
            break;
        case Types.CLOB:
        case Types.LONGVARCHAR:
            clob = getClob(currentColumn, valueBuf, dataType, precision, scale);
            value = clob.getSubString(1, (int)clob.length());
            // The CLOB text is turned back into bytes with the column charset, so non-ASCII
            // characters stay in that encoding.
            buf = Convertion.getBytes(value, 0, value.length(), charset);
            in = new ByteArrayInputStream(buf);
            break;
        case Types.NULL:
            in = null;
            break;
        default:
            // Unsupported types use error 6016 here, not the 6007 used by the scalar getters.
            DBError.throwSQLException(6016);
            break;
        }
        return in;
    }

    InputStream getUnicodeStream(int currentColumn, byte valueBuf[],
            int dataType, int CType, int precision, int scale, String charset)
            throws SQLException {
        InputStream in = null;

        return in;
    }

    /**
     * Opens a binary stream. Plain character and binary columns stream the buffer, while large
     * objects are wrapped in an NdsInputStream built from the row's NdsBlob or NdsClob together
     * with the charset. NULL gives null, and other types report error 6016.
     */
    InputStream getBinaryStream(int currentColumn, byte valueBuf[],
            int dataType, int precision, int scale, String charset)
            throws SQLException {
        InputStream in = null;
        byte buf[] = null;
        Blob blob;
        Clob clob;
        switch (dataType) {
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.VARBINARY:
        case Types.BINARY:

            // The stream reads the column buffer itself, with no copy, as in getAsciiStream.
            buf = valueBuf;
            in = new ByteArrayInputStream(buf);
            break;
        case Types.BLOB:
        case Types.LONGVARBINARY:
            // Unlike getAsciiStream, the BLOB is not read here; the NdsBlob is handed to
            // NdsInputStream with the charset.
            blob = getBlob(currentColumn, valueBuf, dataType, precision, scale);
            in = new NdsInputStream(blob, charset);
            break;
        case Types.CLOB:
        case Types.LONGVARCHAR:
            // The CLOB is also handed to NdsInputStream rather than re-encoded here.
            clob = getClob(currentColumn, valueBuf, dataType, precision, scale);
            in = new NdsInputStream(clob, charset);
            break;
        case Types.NULL:
            in = null;
            break;
        default:
            DBError.throwSQLException(6016);
            break;
        }
        return in;
    }

    /**
     * Picks a default Java object for each column type. Date and time types use their getters,
     * DECIMAL gives BigDecimal, TINYINT, SMALLINT and INTEGER give Integer, and BIGINT gives Long.
     * BIT and BOOLEAN give Boolean, FLOAT and DOUBLE give Double, REAL gives Float, binary types
     * give byte[], and LOBs give Blob or Clob objects.
     */
    Object getObject(int currentColumn, byte valueBuf[], int dataType,
            int precision, int scale, String charset) throws SQLException {
        Object value = null;
        switch (dataType) {
        case Types.DATE:
            value = getDate(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            break;
        case Types.DECIMAL:
        case Types.NUMERIC:
            value = getBigDecimal(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            break;
        case Types.TIME:
            value = getTime(currentColumn, valueBuf, dataType, precision, scale,
                    charset);
            break;
        case Types.TIMESTAMP:
            value = getTimestamp(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            break;
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
            value = getString(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            break;
        case Types.SMALLINT:
        case Types.INTEGER:
            // SMALLINT is boxed as Integer, not Short, after getInt widens it through getShort.
            value = new Integer(getInt(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.TINYINT:
            value = new Integer(getInt(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.BIGINT:
            value = new Long(getLong(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.BIT:
        case Types.BOOLEAN:
            // BIT and BOOLEAN both map to Boolean: any nonzero first byte is true.
            value = new Boolean(getBoolean(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.FLOAT:
        case Types.DOUBLE:
            value = new Double(getDouble(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.REAL:
            value = new Float(getFloat(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        // LONGVARBINARY reaches getBytes, which reads the whole BLOB of the current row.
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
            value = getBytes(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            break;
        case Types.BLOB:
            value = getBlob(currentColumn, valueBuf, dataType, precision, scale);
            break;
        case Types.CLOB:
            value = getClob(currentColumn, valueBuf, dataType, precision, scale);
            break;
        case Types.NULL:
            value = null;
            break;
        // Any other type falls to getBytes, which returns the buffer only for the types it handles
        // and reports error 6007 for the rest.
        default:
            value = getBytes(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            break;
        }
        return value;
    }

    /**
     * Works like the six-argument getObject, but jdbcType can change the boxing. A DECIMAL or
     * NUMERIC becomes a Long when jdbcType is BIGINT, and a FLOAT or DOUBLE becomes a Float when
     * jdbcType is FLOAT.
     */
    Object getObject(int currentColumn, byte valueBuf[], int dataType,
            int jdbcType, int precision, int scale, String charset)
            throws SQLException {
        Object value = null;
        switch (dataType) {
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
            value = getString(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            break;
        case Types.TINYINT:
            value = new Integer(getInt(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.BIGINT:
            value = new Long(getLong(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.INTEGER:
        case Types.SMALLINT:
            value = new Integer(getInt(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.BIT:
        case Types.BOOLEAN:
            value = new Boolean(getBoolean(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.NUMERIC:
        case Types.DECIMAL:
            // The Long comes from getLong, which truncates the fraction: "12.9" gives 12, and
            // values outside the long range report error 6007.
            if (jdbcType == Types.BIGINT) {
                value = new Long(getLong(currentColumn, valueBuf, dataType,
                        precision, scale, charset));
            } else
                value = getBigDecimal(currentColumn, valueBuf, dataType,
                        precision, scale, charset);
            break;
        case Types.FLOAT:
        case Types.DOUBLE:
            // The double is read at full width and then narrowed by the Float constructor, so
            // values beyond float range become infinity.
            if (jdbcType == Types.FLOAT) {
                value = new Float(getDouble(currentColumn, valueBuf, dataType,
                        precision, scale, charset));
            } else
                value = new Double(getDouble(currentColumn, valueBuf, dataType,
                        precision, scale, charset));
            break;
        case Types.REAL:
            value = new Float(getFloat(currentColumn, valueBuf, dataType,
                    precision, scale, charset));
            break;
        case Types.DATE:
            value = getDate(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            break;
        case Types.TIME:
            value = getTime(currentColumn, valueBuf, dataType, precision, scale,
                    charset);
            break;
        case Types.TIMESTAMP:
            value = getTimestamp(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            break;
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
            value = getBytes(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            break;
        case Types.BLOB:
            value = getBlob(currentColumn, valueBuf, dataType, precision, scale);
            break;
        case Types.CLOB:
            value = getClob(currentColumn, valueBuf, dataType, precision, scale);
            break;
        case Types.NULL:
            value = null;
            break;
        // As in the other getObject, unlisted types rely on getBytes, which reports error 6007 for
        // anything it does not handle.
        default:
            value = getBytes(currentColumn, valueBuf, dataType, precision,
                    scale, charset);
            break;
        }
        return value;
    }

    /**
     * for Reader
     * 
     */
    Reader getCharacterStream(int currentColumn, byte valueBuf[], int dataType,
            int precision, int scale, String charset) throws SQLException {
        // Returns a character reader. CHAR and VARCHAR are decoded with the charset, BINARY and
        // VARBINARY are read through an InputStreamReader, BLOBs are decoded in full, and CLOBs
        // are read as text. NULL gives null, and other types report error 6016.
        Reader read = null;
        String tmp = null;
        byte buf[] = null;
        Blob blob;
        Clob clob;
        switch (dataType) {
        case Types.CHAR:
        case Types.VARCHAR:
            // The text is decoded once with the column charset, and the reader serves that string.
            tmp = Convertion.getString(valueBuf, 0, valueBuf.length, charset);
            read = new StringReader(tmp);
            break;
        case Types.BINARY:
        case Types.VARBINARY:
            // This InputStreamReader is given no charset, so binary bytes are decoded with the
            // platform default charset, not the column charset.
            buf = valueBuf;
            read = new BufferedReader(new InputStreamReader(
                    new ByteArrayInputStream(buf)));
            break;
        case Types.BLOB:
        case Types.LONGVARBINARY:
            blob = getBlob(currentColumn, valueBuf, dataType, precision, scale);
            if (blob == null) {
                read = null;
                break;
            }
            // The whole BLOB is read and decoded with the column charset before the reader is
            // built.
            buf = blob.getBytes(1, (int)blob.length());
            read = new StringReader(Convertion.getString(buf, 0, buf.length, charset));
            break;
        case Types.CLOB:
        case Types.LONGVARCHAR:
            clob = getClob(currentColumn, valueBuf, dataType, precision, scale);
            // The full CLOB text is read with a 1-based start position and a length narrowed to
            // int.
            tmp = clob.getSubString(1, (int)clob.length());
            read = new StringReader(tmp);
            break;
        case Types.NULL:
            read = null;
            break;
        default:
            DBError.throwSQLException(6016);
            break;
        }
        return read;
    }

    /**
     * Support for BLOB
     */
    Blob getBlob(int currentColumn, byte valueBuf[], int dataType,
            int precision, int scale) throws SQLException {
        // Builds a Blob handle instead of reading the buffer. The handle records the statement,
        // the column and the row its current result set is on now, so later reads go to that row.
        Blob blob = null;
        // The row is read when this call runs, so a handle created before the cursor moves still
        // refers to the earlier row.
        long rowid = statement.currentRs.currentRow;
        // currentColumn minus one is passed, so NdsBlob gets an index one lower than the caller's;
        // for column 1 it receives 0.
        blob = new NdsBlob(statement, currentColumn - 1, rowid);
        return blob;
    }

    /**
     * Support for CLOB
     */
    Clob getClob(int currentColumn, byte valueBuf[], int dataType,
            int precision, int scale) throws SQLException {
        // Builds a Clob handle the same way getBlob builds a Blob: the statement, currentColumn
        // minus one and the row the current result set is on when called.
        Clob clob = null;
        long rowid = statement.currentRs.currentRow;
        clob = new NdsClob(statement, currentColumn - 1, rowid);
        return clob;
    }
}
