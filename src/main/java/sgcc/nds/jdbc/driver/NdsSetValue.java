/*
 * Turns a Java value bound to a statement parameter into what an NdsParamValue carries: a type tag
 * in setType plus bytes, text, a stream or a large object. Each setter switches on the requested
 * java.sql.Types code. It either writes paraVal itself or converts the value and forwards it, with
 * sqlType unchanged, to the setter that owns that type: setByte for BIT and TINYINT, setShort,
 * setInt, setLong, setDouble for REAL, FLOAT and DOUBLE, setBigDecimal for NUMERIC and DECIMAL,
 * setBoolean, setString or setBytes. Null input becomes SQL NULL through setNull. The class holds
 * no state; only the paraVal passed in changes.
 */
package sgcc.nds.jdbc.driver;

import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

import sgcc.nds.jdbc.dbaccess.DBError;
import sgcc.nds.util.common.Convertion;

/**
 * given a std java value transfer it to an nds value!
 * this class assumes the input value is java std type!
 */

public class NdsSetValue {

    /**
     * Sets the parameter value to SQL NULL.
     *
     * @param paraVal - parameter value
     * @throws SQLException if the parameter cannot be set
     */

    void setNull(NdsParamValue paraVal) throws SQLException {
        // Null inputs in the other setters end here, so the sqlType they were asked for is dropped
        // and the parameter is tagged NULL instead.
        paraVal.setInNull();
        paraVal.setType = java.sql.Types.NULL;
    }


    /**
     * Sets the designated input parameter to a boolean value.
     * The value is converted according to sqlType.
     *
     * @param paraVal       - parameter value
     * @param x             - parameter value
     * @param sqlType       - value of type
     * @param precision     - precision
     * @param scale         - scale
     * @param server_encode - server charset encode
     * @throws SQLException if the value cannot be converted to sqlType
     */
    void setBoolean(NdsParamValue paraVal, boolean x, int sqlType,
                    int precision, int scale, String server_encode)
            throws SQLException {
        // true maps to 1 and false to 0 before the switch, so every numeric branch sees the same
        // integer; for example true bound as DECIMAL reaches setBigDecimal as BigDecimal 1 and,
        // with precision of at least 1, is sent as the text 1.
        int value = (x ? 1 : 0);
        switch (sqlType) {
            case java.sql.Types.BIT:
            case java.sql.Types.TINYINT:
                // sqlType is passed on unchanged, so setByte's BIT branch stores 1 or 0 tagged BIT
                // and its TINYINT branch tags TINYINT.
                setByte(paraVal, (byte) value, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.SMALLINT:
                setShort(paraVal, (short) value, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.INTEGER:
                setInt(paraVal, value, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.BIGINT:
                setLong(paraVal, value, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.REAL:
            case java.sql.Types.FLOAT:
            case java.sql.Types.DOUBLE:
                // The int 1 or 0 widens to double, so setDouble stores 1.0 or 0.0, tagged FLOAT
                // for REAL and FLOAT and DOUBLE for DOUBLE.
                setDouble(paraVal, value, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.NUMERIC:
            case java.sql.Types.DECIMAL:
                setBigDecimal(paraVal, new BigDecimal(value), sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.BOOLEAN:
                // This branch is the one writer of BOOLEAN: a single value from
                // Convertion.byteToByteArray holding 1 or 0. The other setters' BOOLEAN cases
                // reduce their value to x != 0 and call back into setBoolean, which ends here.
                paraVal.setType = java.sql.Types.BOOLEAN;
                paraVal.setInValue(Convertion.byteToByteArray((byte) value));
                break;
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.CHAR:
            case java.sql.Types.VARCHAR:
            case java.sql.Types.CLOB:
                // Character targets receive the words true or false from String.valueOf, not the
                // digits 1 or 0, and setString encodes them with server_encode.
                setString(paraVal, String.valueOf(x), sqlType, precision, scale, server_encode);
                break;
            default:
                // Any sqlType not listed, such as DATE or the binary types, goes to
                // DBError.throwSQLException with 6007, the code every switch in this class uses
                // for an unsupported target type.
                DBError.throwSQLException(6007);
                break;
        }
    }


    /**
     * Sets the designated input parameter to a byte value.
     * The value is converted according to sqlType.
     *
     * @param paraVal       - parameter value
     * @param x             - parameter value
     * @param sqlType       - value of type
     * @param precision     - precision
     * @param scale         - scale
     * @param server_encode - server charset encode
     * @throws SQLException if the value cannot be converted to sqlType
     */

    void setByte(NdsParamValue paraVal, byte x, int sqlType,
                 int precision, int scale, String server_encode)
            throws SQLException {
        // setByte writes BIT and TINYINT itself; wider numeric targets widen the byte by cast,
        // which keeps its value exactly, and forward with sqlType unchanged.
        switch (sqlType) {
            case java.sql.Types.BIT:
                if (x > 127 || x < -128) {
                    DBError.throwSQLException(6004);
                }
                // Any non-zero byte is stored as 1, so -5 and 42 bound as BIT both become 1; only
                // 0 stays 0.
                if (x == 0)
                    x = 0;
                else
                    x = 1;
                paraVal.setType = java.sql.Types.BIT;
                paraVal.setInValue(Convertion.byteToByteArray(x));
                break;
            case java.sql.Types.TINYINT:
                // A byte already fits TINYINT, so it is stored as is through
                // Convertion.byteToByteArray.
                paraVal.setType = java.sql.Types.TINYINT;
                paraVal.setInValue(Convertion.byteToByteArray(x));
                break;
            case java.sql.Types.SMALLINT:
                // The cast to short, like the int and long casts below, keeps the value unchanged,
                // so setShort, setInt and setLong write it directly.
                setShort(paraVal, (short) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.INTEGER:
                setInt(paraVal, (int) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.BIGINT:
                setLong(paraVal, (long) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.REAL:
            case java.sql.Types.FLOAT:
            case java.sql.Types.DOUBLE:
                setDouble(paraVal, (double) x, sqlType, precision, scale, server_encode);
                break;

            case java.sql.Types.NUMERIC:
            case java.sql.Types.DECIMAL:
                // new BigDecimal on the widened byte is an exact integer with scale 0, so
                // setBigDecimal's NUMERIC branch finds no decimal point and only compares the
                // digit count with precision; -5 counts one digit.
                setBigDecimal(paraVal, new BigDecimal(x), sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.BOOLEAN:
                // Any non-zero byte becomes true, which setBoolean stores as 1.
                setBoolean(paraVal, x != 0, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.CHAR:
            case java.sql.Types.VARCHAR:
            case java.sql.Types.CLOB:
                // String.valueOf gives the signed decimal digits, so -7 is sent as the text -7.
                setString(paraVal, String.valueOf(x), sqlType, precision, scale, server_encode);
                break;
            default:
                DBError.throwSQLException(6007);
                break;
        }
    }


    /**
     * Sets the designated input parameter to a short value.
     * The value is converted according to sqlType.
     *
     * @param paraVal       - parameter value
     * @param x             - parameter value
     * @param sqlType       - value of type
     * @param precision     - precision
     * @param scale         - scale
     * @param server_encode - server charset encode
     * @throws SQLException if the value cannot be converted to sqlType
     */
    void setShort(NdsParamValue paraVal, short x, int sqlType,
                  int precision, int scale, String server_encode)
            throws SQLException {
        // setShort writes SMALLINT itself. For BIT and TINYINT it first checks that the short fits
        // a byte, because the later (byte) cast keeps only the low 8 bits; without the check 300
        // would become 44.
        switch (sqlType) {
            case java.sql.Types.BIT:
                if (x > 127 || x < -128) {
                    DBError.throwSQLException(6004);
                }
                if (x == 0)
                    x = 0;
                else
                    x = 1;
                // Within -128..127 any non-zero value becomes 1 before setByte, so 100 is stored
                // as BIT 1 while 200 goes to DBError with 6004 above.
                setByte(paraVal, (byte) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.TINYINT:
                if (x > 127 || x < -128) {
                    DBError.throwSQLException(6004);
                }
                // Values from -128 to 127 pass unchanged through the cast, so setByte stores the
                // same number as TINYINT.
                setByte(paraVal, (byte) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.SMALLINT:
                paraVal.setType = java.sql.Types.SMALLINT;
                // This branch is the one writer of SMALLINT, using the bytes from
                // Convertion.shortToByteArray.
                paraVal.setInValue(Convertion.shortToByteArray(x));
                break;
            case java.sql.Types.INTEGER:
                setInt(paraVal, x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.BIGINT:
                setLong(paraVal, x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.REAL:
            case java.sql.Types.FLOAT:
            case java.sql.Types.DOUBLE:
                setDouble(paraVal, x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.NUMERIC:
            case java.sql.Types.DECIMAL:
                setBigDecimal(paraVal, new BigDecimal(x), sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.BOOLEAN:
                setBoolean(paraVal, x != 0, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.CHAR:
            case java.sql.Types.VARCHAR:
            case java.sql.Types.CLOB:
                setString(paraVal, String.valueOf(x), sqlType, precision, scale, server_encode);
                break;
            default:
                DBError.throwSQLException(6007);
                break;
        }
    }

    /**
     * Sets the designated input parameter to a int value.
     * The value is converted according to sqlType.
     *
     * @param paraVal       - parameter value
     * @param x             - parameter value
     * @param sqlType       - value of type
     * @param precision     - precision
     * @param scale         - scale
     * @param server_encode - server charset encode
     * @throws SQLException if the value cannot be converted to sqlType
     */

    void setInt(NdsParamValue paraVal, int x, int sqlType,
                int precision, int scale, String server_encode)
            throws SQLException {
        // setInt writes INTEGER itself and range-checks before narrowing to BIT, TINYINT or
        // SMALLINT. Besides setLong, it is the only numeric setter that can produce BINARY.
        switch (sqlType) {
            case java.sql.Types.BIT:
                // BIT and TINYINT accept -128 through 127; 200 bound as TINYINT goes to DBError
                // with 6004 instead of being cast, which would keep the low 8 bits and give -56.
                if (x > 127 || x < -128) {
                    DBError.throwSQLException(6004);
                }
                if (x == 0)
                    x = 0;
                else
                    x = 1;
                setByte(paraVal, (byte) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.TINYINT:
                if (x > 127 || x < -128) {
                    DBError.throwSQLException(6004);
                }
                setByte(paraVal, (byte) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.SMALLINT:
                // SMALLINT accepts -32768 through 32767, so 40000 is refused while -32768 passes
                // to setShort unchanged.
                if (x > 32767 || x < -32768) {
                    DBError.throwSQLException(6004);
                }
                setShort(paraVal, (short) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.INTEGER:
                paraVal.setType = java.sql.Types.INTEGER;
                // This branch is the one writer of INTEGER, using Convertion.IntToByteArray.
                paraVal.setInValue(Convertion.IntToByteArray(x));
                break;
            case java.sql.Types.BIGINT:
                setLong(paraVal, x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.REAL:
            case java.sql.Types.FLOAT:
            case java.sql.Types.DOUBLE:
                setDouble(paraVal, x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.NUMERIC:
            case java.sql.Types.DECIMAL: {
                setBigDecimal(paraVal, new BigDecimal(x), sqlType, precision, scale, server_encode);
                break;
            }
            case java.sql.Types.BOOLEAN:
                setBoolean(paraVal, x != 0, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.CHAR:
            case java.sql.Types.VARCHAR:
            case java.sql.Types.CLOB:
                setString(paraVal, String.valueOf(x), sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.BINARY: {
                // big-endian bytes, truncated or left-padded to precision
                byte[] b = new byte[4];
                // c has exactly precision bytes: precision 0 yields an empty value and a negative
                // precision makes this allocation throw NegativeArraySizeException.
                byte[] c = new byte[precision];
                int v = x;
                // Each unsigned shift moves one byte into the low 8 bits and the cast keeps just
                // those, so 16909060 (hex 01020304) gives b = {1, 2, 3, 4}.
                b[3] = (byte) (v & 0xFF);
                b[2] = (byte) (v >>> 8);
                b[1] = (byte) (v >>> 16);
                b[0] = (byte) (v >>> 24);
                // With precision 2 the copy starts at b[2] and keeps the low-order bytes {3, 4};
                // with precision 6 the four bytes land in c[2..5] and c[0..1] stay zero, so -1
                // becomes {0, 0, FF, FF, FF, FF} with zero padding rather than sign bytes.
                if (precision <= 4) {
                    System.arraycopy(b, 4 - precision, c, 0, precision);
                } else {
                    System.arraycopy(b, 0, c, precision - b.length, b.length);
                }
                // sqlType is BINARY here, so setBytes stores c tagged BINARY.
                setBytes(paraVal, c, sqlType, precision, scale, server_encode);
            }
            break;
            default:
                DBError.throwSQLException(6007);
                break;
        }
    }

    /**
     * Sets the designated input parameter to a long value.
     * The value is converted according to sqlType.
     *
     * @param paraVal       - parameter value
     * @param x             - parameter value
     * @param sqlType       - value of type
     * @param precision     - precision
     * @param scale         - scale
     * @param server_encode - server charset encode
     * @throws SQLException if the value cannot be converted to sqlType
     */

    void setLong(NdsParamValue paraVal, long x, int sqlType,
                 int precision, int scale, String server_encode)
            throws SQLException {
        // setLong writes BIGINT itself and range-checks before every narrowing to BIT, TINYINT,
        // SMALLINT or INTEGER. It is the only numeric setter that accepts DATE, TIME and
        // TIMESTAMP, reading x as a count for them.
        switch (sqlType) {
            case java.sql.Types.BIT:
                if (x > 127 || x < -128) {
                    DBError.throwSQLException(6004);
                }
                if (x == 0)
                    x = 0;
                else
                    x = 1;
                setByte(paraVal, (byte) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.TINYINT:
                if (x > 127 || x < -128) {
                    DBError.throwSQLException(6004);
                }
                setByte(paraVal, (byte) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.SMALLINT:
                if (x > 32767 || x < -32768) {
                    DBError.throwSQLException(6004);
                }
                // Only values within -32768..32767 reach the cast, so setShort receives the same
                // number.
                setShort(paraVal, (short) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.INTEGER:
                // INTEGER accepts the int range, so 3000000000 goes to DBError with 6004 while
                // 2147483647 passes.
                if (x > 2147483647 || x < -2147483648) {
                    DBError.throwSQLException(6004);
                }
                setInt(paraVal, (int) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.BIGINT:
                paraVal.setType = java.sql.Types.BIGINT;
                // This branch is the one writer of BIGINT, via Convertion.longToByteArray.
                paraVal.setInValue(Convertion.longToByteArray(x));
                break;
            case java.sql.Types.REAL:
            case java.sql.Types.FLOAT:
            case java.sql.Types.DOUBLE:
                // Widening a long to double can round: values beyond 2^53 in magnitude lose their
                // lowest digits before setDouble stores them.
                setDouble(paraVal, x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.NUMERIC:
            case java.sql.Types.DECIMAL:
                setBigDecimal(paraVal, new BigDecimal(x), sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.BOOLEAN:
                setBoolean(paraVal, x != 0, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.CHAR:
            case java.sql.Types.VARCHAR:
            case java.sql.Types.CLOB:
                setString(paraVal, String.valueOf(x), sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.BINARY: {
                // big-endian bytes, truncated or left-padded to precision
                byte[] b = new byte[8];
                byte[] c = new byte[precision];
                long v = x;
                // Same layout as setInt's BINARY branch with eight bytes: hex 0102030405060708
                // gives b = {1, ..., 8}, precision 3 keeps {6, 7, 8} and precision 10 puts two
                // zero bytes in front.
                b[7] = (byte) (v & 0xFF);
                b[6] = (byte) (v >>> 8);
                b[5] = (byte) (v >>> 16);
                b[4] = (byte) (v >>> 24);
                b[3] = (byte) (v >>> 32);
                b[2] = (byte) (v >>> 40);
                b[1] = (byte) (v >>> 48);
                b[0] = (byte) (v >>> 56);
                if (precision <= 8) {
                    System.arraycopy(b, 8 - precision, c, 0, precision);
                } else {
                    System.arraycopy(b, 0, c, precision - b.length, b.length);
                }
                setBytes(paraVal, c, sqlType, precision, scale, server_encode);
                break;
            }
            case java.sql.Types.DATE: {
                // x is a day count; shift to epoch milliseconds
                if (x > 2958463) {
                    DBError.throwSQLException(6004);
                }
                // x is long, so the product is computed in long arithmetic; x = 1 gives 86400000 -
                // 2209017600000 = -2208931200000 milliseconds.
                java.sql.Date date = new java.sql.Date(x * 24 * 60 * 60 * 1000 - 2209017600000L);
                // setDate's DATE branch prints this as yyyy-mm-dd text through
                // java.sql.Date.toString, which formats in the JVM default time zone.
                setDate(paraVal, date, sqlType, precision,
                        scale, server_encode);
                break;
            }
            case java.sql.Types.TIME: {
                // Unlike DATE and TIMESTAMP, TIME takes x directly as milliseconds since the
                // epoch, with no scaling and no bound.
                Time time = new Time(x);
                setTime(paraVal, time, sqlType, precision,
                        scale, server_encode);
                break;
            }
            case java.sql.Types.TIMESTAMP: {
                if (x > 2958463) {
                    DBError.throwSQLException(6004);
                }
                // TIMESTAMP reuses the DATE arithmetic but forwards the date text to setString
                // with sqlType TIMESTAMP. That text has no colon, so setString appends 00:00:00
                // and parses a Timestamp at midnight, and setTimestamp then sends
                // Timestamp.toString as VARCHAR.
                java.sql.Date date = new java.sql.Date(x * 24 * 60 * 60 * 1000 - 2209017600000L);
                setString(paraVal, date.toString(), sqlType, precision,
                        scale, server_encode);
                break;
            }
            default:
                DBError.throwSQLException(6007);
                break;
        }
    }

    /**
     * Sets the designated input parameter to a float value.
     * The value is converted according to sqlType.
     *
     * @param paraVal       - parameter value
     * @param x             - parameter value
     * @param sqlType       - value of type
     * @param precision     - precision
     * @param scale         - scale
     * @param server_encode - server charset encode
     * @throws SQLException if the value cannot be converted to sqlType
     */

    void setFloat(NdsParamValue paraVal, float x, int sqlType,
                  int precision, int scale, String server_encode)
            throws SQLException {
        // setFloat writes nothing itself: REAL, FLOAT and DOUBLE widen x to double for setDouble,
        // and the other targets convert and forward.
        switch (sqlType) {
            case java.sql.Types.BIT:
                if (x > 127 || x < -128) {
                    DBError.throwSQLException(6004);
                }
                // Within -128..127 any non-zero float, even 0.25, is stored as BIT 1.
                if (x == 0)
                    x = 0;
                else
                    x = 1;
                setByte(paraVal, (byte) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.TINYINT:
                // Integer targets use Java's narrowing cast, which drops the fraction toward zero:
                // 3.9f becomes 3 and -3.9f becomes -3. The receiving setter sees only the cast
                // value.
                setByte(paraVal, (byte) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.SMALLINT:
                setShort(paraVal, (short) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.INTEGER:
                setInt(paraVal, (int) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.BIGINT:
                setLong(paraVal, (long) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.REAL:
            case java.sql.Types.FLOAT:
            case java.sql.Types.DOUBLE:
                setDouble(paraVal, x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.NUMERIC:
            case java.sql.Types.DECIMAL:
                // There is no float constructor, so x widens to double and BigDecimal holds its
                // exact binary value: 0.1f becomes 0.100000001490116119384765625, which with scale
                // 2 the NUMERIC branch cuts to 0.10. NaN or an infinity makes the constructor
                // throw NumberFormatException.
                setBigDecimal(paraVal, new BigDecimal(x), sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.BOOLEAN:
                setBoolean(paraVal, x != 0, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.CHAR:
            case java.sql.Types.VARCHAR:
            case java.sql.Types.CLOB:
                // String.valueOf(float) prints the shortest text that identifies the float, such
                // as 1.5, and uses exponent form for large values, such as 1.0E10.
                setString(paraVal, String.valueOf(x), sqlType, precision, scale, server_encode);
                break;
            default:
                DBError.throwSQLException(6007);
                break;
        }
    }

    /**
     * Sets the designated input parameter to a double value.
     * The value is converted according to sqlType.
     *
     * @param paraVal       - parameter value
     * @param x             - parameter value
     * @param sqlType       - value of type
     * @param precision     - precision
     * @param scale         - scale
     * @param server_encode - server charset encode
     * @throws SQLException if the value cannot be converted to sqlType
     */

    void setDouble(NdsParamValue paraVal, double x, int sqlType,
                   int precision, int scale, String server_encode)
            throws SQLException {
        // setDouble is the one writer for REAL, FLOAT and DOUBLE; integer targets narrow by cast
        // and forward, and NUMERIC goes through the exact binary value of x.
        switch (sqlType) {
            case java.sql.Types.BIT:
                if (x > 127 || x < -128) {
                    DBError.throwSQLException(6004);
                }

                // Inside -128..127 any non-zero value counts as 1, so 0.5 is stored as BIT 1.
                if (x == 0)
                    x = 0;
                else
                    x = 1;
                setByte(paraVal, (byte) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.TINYINT:
                // (byte) on a double first drops the fraction toward zero, so 3.7 reaches setByte
                // as 3.
                setByte(paraVal, (byte) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.SMALLINT:
                setShort(paraVal, (short) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.INTEGER:
                setInt(paraVal, (int) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.BIGINT:
                setLong(paraVal, (long) x, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.REAL:
            case java.sql.Types.FLOAT:
            case java.sql.Types.DOUBLE: {
                // REAL and FLOAT are both tagged FLOAT and only DOUBLE keeps its own tag; all
                // three carry the bytes from Convertion.doubleToByteArray of the same double.
                if (sqlType == java.sql.Types.DOUBLE)
                    paraVal.setType = java.sql.Types.DOUBLE;
                else
                    paraVal.setType = java.sql.Types.FLOAT;
                paraVal.setInValue(Convertion.doubleToByteArray(x));
                break;
            }
            case java.sql.Types.NUMERIC:
            case java.sql.Types.DECIMAL:
                // new BigDecimal(0.1) holds
                // 0.1000000000000000055511151231257827021181583404541015625, so scale 3 sends
                // 0.100. NaN and infinities make this constructor throw NumberFormatException
                // rather than an SQLException.
                setBigDecimal(paraVal, new BigDecimal(x), sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.BOOLEAN:
                setBoolean(paraVal, x != 0, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.CHAR:
            case java.sql.Types.VARCHAR:
            case java.sql.Types.CLOB:
                // Double.toString uses plain form only from 10^-3 up to below 10^7, so 1.0E7 and
                // 1.0E-4 are sent in exponent form.
                setString(paraVal, String.valueOf(x), sqlType, precision, scale, server_encode);
                break;
            default:
                DBError.throwSQLException(6007);
                break;
        }
    }


    /**
     * Sets the designated input parameter to a java.math.BigDecimal value.
     * The value is converted according to sqlType.
     *
     * @param paraVal       - parameter value
     * @param x             - parameter value
     * @param sqlType       - value of type
     * @param precision     - precision
     * @param scale         - scale
     * @param server_encode - server charset encode
     * @throws SQLException if the value cannot be converted to sqlType
     */

    void setBigDecimal(NdsParamValue paraVal, BigDecimal x, int sqlType,
                       int precision, int scale, String server_encode)
            throws SQLException {
        // Null returns before the switch, so a null BigDecimal becomes SQL NULL even when sqlType
        // is one this method would reject.
        if (x == null) {
            setNull(paraVal);
            return;
        }
        switch (sqlType) {
            case java.sql.Types.BIT:
                byte value = 0;
                if (x.byteValue() > 127 || x.byteValue() < -128) {
                    DBError.throwSQLException(6004);
                }
                if (x.byteValue() == 0)
                    value = 0;
                else
                    value = 1;
                setByte(paraVal, value, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.TINYINT:
                // byteValue, shortValue, intValue and longValue drop the fraction and keep the
                // low-order bits of the integer part, so 12.7 bound as SMALLINT reaches setShort
                // as 12.
                setByte(paraVal, x.byteValue(), sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.SMALLINT:
                setShort(paraVal, x.shortValue(), sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.INTEGER:
                setInt(paraVal, x.intValue(), sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.BIGINT:
                // longValue also truncates, so 9.99 bound as BIGINT is stored as 9.
                setLong(paraVal, x.longValue(), sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.REAL:
            case java.sql.Types.FLOAT:
            case java.sql.Types.DOUBLE:
                // doubleValue keeps about 15 to 17 significant digits, so long decimals are
                // rounded before setDouble stores them.
                setDouble(paraVal, x.doubleValue(), sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.NUMERIC:
            case java.sql.Types.DECIMAL: {
                // The value is checked and shaped as the text from BigDecimal.toString, which can
                // be in exponent form such as 1.23E+10, and is then sent as VARCHAR.
                String str = x.toString();
                int ind = str.indexOf('.');
                if (ind == -1) { // no decimal point
                    int e_ind = 0;
                    // For an integer in exponent form, such as 1E+3, Integer.parseInt reads the
                    // exponent text (it accepts the leading plus) and no digit-count test is
                    // applied.
                    if (((e_ind = str.indexOf('E')) != -1)
                            || ((e_ind = str.indexOf('e')) != -1)) {
                        Integer.parseInt(str.substring(e_ind + 1, str.length()));
                    } else if (str.startsWith("-")) {
                        // A leading minus is not counted: with precision 5, -12345 passes and
                        // -123456 goes to DBError with 6004.
                        if (str.length() - 1 > precision)
                            DBError.throwSQLException(6004);
                    } else {
                        // Without a sign every character is a digit, so 123456 with precision 5
                        // goes to DBError with 6004 and 12345 passes.
                        if (str.length() > precision)
                            DBError.throwSQLException(6004);
                    }
                } else { // has a decimal point
                    int e_ind = str.indexOf('E');
                    String sub0 = str.substring(0, ind); // integer part;
                    String sub1 = str.substring(ind + 1, e_ind == -1 ? str.length() : e_ind); // fraction part;
                    String e_sub;
                    // The integer part is measured with its minus sign, so -123.4 counts four
                    // characters against precision.
                    if (sub0.length() > precision)
                        DBError.throwSQLException(6004);
                    // The fraction is cut, not rounded, to scale digits: 123.4567 with scale 2
                    // becomes 123.45. With an exponent, as in 1.2345E+10, the mantissa digits are
                    // kept whole and the E part is put back after them.
                    if (e_ind == -1 && sub1.length() > scale) {
                        sub1 = sub1.substring(0, scale);
                    }
                    if (e_ind != -1) {
                        e_sub = str.substring(e_ind);
                        str = sub0 + "." + sub1 + e_sub;
                    } else {
                        str = sub0 + "." + sub1;
                    }
                }
                // 12 is the value of java.sql.Types.VARCHAR, the same tag the setString call below
                // writes.
                paraVal.setType = 12;
                // server_encode decides the bytes, so the number reaches the server as character
                // text rather than as a binary value.
                setString(paraVal, str, java.sql.Types.VARCHAR, 256, 0, server_encode);
                break;
            }
            case java.sql.Types.BOOLEAN: {
                // compareTo ignores scale, so 0.00 counts as zero and binds false, whereas equals
                // would treat 0.00 and 0 as different.
                boolean isZero = x.compareTo(new BigDecimal(0)) == 0;
                setBoolean(paraVal, !isZero, sqlType, precision, scale, server_encode);
                break;
            }
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.CHAR:
            case java.sql.Types.VARCHAR:
            case java.sql.Types.CLOB:
                // String.valueOf uses BigDecimal.toString, so a value such as 1E+3 reaches the
                // character column in exponent form.
                setString(paraVal, String.valueOf(x), sqlType, precision, scale, server_encode);
                break;
            default:
                DBError.throwSQLException(6007);
                break;
        }
    }

    /**
     * Sets the designated input parameter to a java.lang.String value.
     * The value is converted according to sqlType.
     *
     * @param paraVal       - parameter value
     * @param x             - parameter value
     * @param sqlType       - value of type
     * @param precision     - precision
     * @param scale         - scale
     * @param server_encode - server charset encode
     * @throws SQLException if the value cannot be converted to sqlType
     */

    void setString(NdsParamValue paraVal, String x, int sqlType,
                   int precision, int scale, String server_encode)
            throws SQLException {
        // A null string becomes SQL NULL whatever the sqlType; most parsed targets below also map
        // blank text to NULL.
        if (x == null) {
            setNull(paraVal);
            return;
        }
        switch (sqlType) {
            case java.sql.Types.BIT:
                byte val = 1;
                // The test compares x untrimmed and ignoring case, so FALSE gives 0, but " false"
                // falls to the loop below and gives 1 because 'f' is not '0'.
                if (x.compareToIgnoreCase("false") == 0) {
                    val = 0;
                } else {
                    // try if x is bit string like "01101"
                    for (int i = 0; i < x.trim().length(); i++) {
                        // The loop gives 0 only when the trimmed text is all '0' characters, as in
                        // 000; 0100 or true give 1. An empty or blank string skips the loop and
                        // keeps the starting value 1.
                        val = 0;
                        if (x.trim().charAt(i) != '0') {
                            val = 1;
                            break;
                        }
                    }
                }
                setByte(paraVal, val, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.TINYINT:
                // Blank text maps to NULL, but parsing uses x as given, so " 5" is not blank and
                // Byte.parseByte throws NumberFormatException, not an SQLException; the SMALLINT,
                // INTEGER and BIGINT branches behave the same way.
                if (x.trim().length() > 0) {
                    byte b_v = Byte.parseByte(x);
                    setByte(paraVal, b_v, sqlType, precision, scale, server_encode);
                } else
                    setNull(paraVal);
                break;
            case java.sql.Types.SMALLINT:
                if (x.trim().length() > 0) {
                    short sh_v = Short.parseShort(x);
                    setShort(paraVal, sh_v, sqlType, precision, scale, server_encode);
                } else
                    setNull(paraVal);
                break;
            case java.sql.Types.INTEGER:
                if (x.trim().length() > 0) {
                    int int_v = Integer.parseInt(x);
                    setInt(paraVal, int_v, sqlType, precision, scale, server_encode);
                } else
                    setNull(paraVal);
                break;
            case java.sql.Types.BIGINT:
                if (x.trim().length() > 0) {
                    long lon_v = Long.parseLong(x);
                    setLong(paraVal, lon_v, sqlType, precision, scale, server_encode);
                } else
                    setNull(paraVal);
                break;
            case java.sql.Types.REAL:
            case java.sql.Types.FLOAT:
            case java.sql.Types.DOUBLE:
                if (x.trim().length() > 0) {
                    // Double.parseDouble ignores surrounding whitespace, so " 2.5 " parses here
                    // even though the integer branches above reject padded text.
                    double dbl_v = Double.parseDouble(x);
                    setDouble(paraVal, dbl_v, sqlType, precision, scale, server_encode);
                } else
                    setNull(paraVal);
                break;
            case java.sql.Types.NUMERIC:
            case java.sql.Types.DECIMAL:
                if (x.trim().length() > 0) {
                    // new BigDecimal(String) keeps the written scale, so 1.50 arrives as 1.50, and
                    // setBigDecimal then checks it against precision and cuts it to scale.
                    BigDecimal dec_v = new BigDecimal(x);
                    setBigDecimal(paraVal, dec_v, sqlType, precision, scale, server_encode);
                } else
                    setNull(paraVal);
                break;
            case java.sql.Types.BOOLEAN:
                if (x.trim().length() > 0) {
                    // Boolean.valueOf is true only for true in any letter case; yes, 1 or any
                    // other text binds false rather than raising an error.
                    boolean b_v = Boolean.valueOf(x).booleanValue();
                    setBoolean(paraVal, b_v, sqlType, precision, scale, server_encode);
                } else
                    setNull(paraVal);
                break;
            case java.sql.Types.DATE:
                if (x.trim().length() > 0) {
                    // Date.valueOf takes yyyy-[m]m-[d]d after trimming and throws
                    // IllegalArgumentException for any other text.
                    java.sql.Date d_v = java.sql.Date.valueOf(x.trim());
                    setDate(paraVal, d_v, sqlType, precision, scale, server_encode);
                } else
                    setNull(paraVal);
                break;
            case java.sql.Types.TIME:
                if (x.trim().length() > 0) {
                    // Time.valueOf takes hh:mm:ss; setTime then sends the result as timestamp
                    // text.
                    Time tt = Time.valueOf(x.trim());
                    setTime(paraVal, tt, sqlType, precision, scale, server_encode);
                } else
                    setNull(paraVal);
                break;
            case java.sql.Types.TIMESTAMP:
                if (x.trim().length() > 0) {
                    // Text with no colon, such as a plain yyyy-mm-dd date, gets 00:00:00 appended
                    // because Timestamp.valueOf needs a time part; the value then stands for
                    // midnight.
                    if (x.indexOf(':') == -1) {
                        x = x + " 00:00:00";
                    }
                    Timestamp ts = Timestamp.valueOf(x.trim());
                    setTimestamp(paraVal, ts, sqlType, precision, scale, server_encode);
                } else
                    setNull(paraVal);
                break;
            case java.sql.Types.BINARY: {
                // getBytes with no argument uses the platform default charset, not server_encode,
                // to produce the binary value.
                byte[] b_v = x.getBytes();
                paraVal.setInValue(b_v);
                paraVal.setType = java.sql.Types.BINARY;
                break;
            }
            case java.sql.Types.VARBINARY:
            case java.sql.Types.LONGVARBINARY:
            case java.sql.Types.BLOB: {
                byte[] b_v = x.getBytes();
                paraVal.setInValue(b_v);
                // VARBINARY, LONGVARBINARY and BLOB are all tagged VARBINARY.
                paraVal.setType = java.sql.Types.VARBINARY;
                break;
            }
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.VARCHAR:
            case java.sql.Types.CLOB: {
                byte[] str_v;
                try {
                    // A null server_encode falls back to the platform default charset; an unknown
                    // charset name surfaces as an SQLException carrying the
                    // UnsupportedEncodingException text.
                    if (server_encode != null) {
                        str_v = x.getBytes(server_encode);
                    } else {
                        str_v = x.getBytes();
                    }
                    paraVal.setInValue(str_v);
                    // VARCHAR keeps its tag, while LONGVARCHAR and CLOB are both tagged
                    // LONGVARCHAR.
                    if (sqlType == java.sql.Types.VARCHAR)
                        paraVal.setType = java.sql.Types.VARCHAR;
                    else
                        paraVal.setType = java.sql.Types.LONGVARCHAR;
                } catch (UnsupportedEncodingException uee) {
                    throw new SQLException(uee.toString());
                }
                break;
            }
            case java.sql.Types.CHAR: {
                byte[] str_v;
                try {
                    if (server_encode != null) {
                        str_v = x.getBytes(server_encode);
                    } else {
                        str_v = x.getBytes();
                    }
                    // CHAR text is encoded the same way as VARCHAR but keeps the CHAR tag.
                    paraVal.setInValue(str_v);
                    paraVal.setType = java.sql.Types.CHAR;
                } catch (UnsupportedEncodingException uee) {
                    throw new SQLException(uee.toString());
                }
                break;
            }
            default:
                DBError.throwSQLException(6007);
                break;
        }
    }

    /**
     * Sets the designated input parameter to a byte array value.
     * The value is converted according to sqlType.
     *
     * @param paraVal       - parameter value
     * @param x             - parameter value
     * @param sqlType       - value of type
     * @param precision     - precision
     * @param scale         - scale
     * @param server_encode - server charset encode
     * @throws SQLException if the value cannot be converted to sqlType
     */

    void setBytes(NdsParamValue paraVal, byte x[], int sqlType,
                  int precision, int scale, String server_encode)
            throws SQLException {
        // Each accepted type passes x unchanged to setInValue; only BINARY keeps its own tag, and
        // every other binary, character, CLOB or BLOB target is tagged VARBINARY.
        if (x == null) {
            setNull(paraVal);
            return;
        }
        switch (sqlType) {
            case java.sql.Types.BINARY:
                paraVal.setInValue(x);
                paraVal.setType = java.sql.Types.BINARY;
                break;
            case java.sql.Types.VARBINARY:
            case java.sql.Types.LONGVARBINARY:
                paraVal.setInValue(x);
                paraVal.setType = java.sql.Types.VARBINARY;
                break;
            case java.sql.Types.CHAR:
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.VARCHAR:
                // Character targets get the raw bytes with no charset step, so server_encode plays
                // no part and the value is tagged VARBINARY rather than as text.
                paraVal.setInValue(x);
                paraVal.setType = java.sql.Types.VARBINARY;
                break;
            case java.sql.Types.CLOB: {
                paraVal.setInValue(x);
                paraVal.setType = java.sql.Types.VARBINARY;
                break;
            }
            case java.sql.Types.BLOB: {
                paraVal.setInValue(x);
                paraVal.setType = java.sql.Types.VARBINARY;
                break;
            }
            default:
                DBError.throwSQLException(6007);
                break;
        }
    }


    /**
     * Sets the designated input parameter to a java.sql.Date value.
     * The value is converted according to sqlType.
     *
     * @param paraVal   - parameter value
     * @param x         - parameter value
     * @param sqlType   - value of type
     * @param precision - precision
     * @param scale     - scale
     * @throws SQLException if the value cannot be converted to sqlType
     */

    void setDate(NdsParamValue paraVal, java.sql.Date x, int sqlType,
                 int precision, int scale, String server_encode)
            throws SQLException {
        // java.sql.Date values go out as text: DATE as yyyy-mm-dd in VARCHAR, TIMESTAMP as full
        // timestamp text, and character targets as yyyy-mm-dd under their own tag.
        if (x == null) {
            setNull(paraVal);
            return;
        }
        switch (sqlType) {
            case java.sql.Types.DATE: {
                // toString formats in the JVM default time zone and leaves out any time of day
                // held in the milliseconds.
                String souce = x.toString();
                setString(paraVal, souce, java.sql.Types.VARCHAR, 256, 0, server_encode);
                break;
            }
            case java.sql.Types.TIMESTAMP:
                // The Timestamp keeps every millisecond of the Date, so a time of day stored in it
                // reappears in the text setTimestamp sends.
                Timestamp ts = new Timestamp(x.getTime());
                setTimestamp(paraVal, ts, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.CHAR:
            case java.sql.Types.VARCHAR:
            case java.sql.Types.CLOB:
                setString(paraVal, String.valueOf(x), sqlType, precision, scale, server_encode);
                break;
            default:
                DBError.throwSQLException(6007);
                break;
        }
    }

    /**
     * Sets the designated input parameter to a java.sql.Time value.
     * The value is converted according to sqlType.
     *
     * @param paraVal   - parameter value
     * @param x         - parameter value
     * @param sqlType   - value of type
     * @param precision - precision
     * @param scale     - scale
     * @throws SQLException if the value cannot be converted to sqlType
     */

    void setTime(NdsParamValue paraVal, Time x, int sqlType,
                 int precision, int scale, String server_encode)
            throws SQLException {
        if (x == null) {
            setNull(paraVal);
            return;
        }
        switch (sqlType) {
            case java.sql.Types.TIME: {
                // TIME and TIMESTAMP both print the Time's milliseconds as Timestamp.toString
                // text, so the date part carried by the Time value goes along with hh:mm:ss and a
                // fraction such as .0.
                long l = x.getTime();
                Timestamp ts = new Timestamp(l);
                String str = ts.toString();
                setString(paraVal, str, java.sql.Types.VARCHAR, 256, 0, server_encode);
                break;
            }
            case java.sql.Types.TIMESTAMP:
                long l = x.getTime();
                Timestamp ts = new Timestamp(l);
                String str = ts.toString();
                setString(paraVal, str, java.sql.Types.VARCHAR, 256, 0, server_encode);
                break;
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.CHAR:
            case java.sql.Types.VARCHAR:
            case java.sql.Types.CLOB:
                // Character targets instead get Time.toString: just hh:mm:ss, with no date and no
                // fraction.
                setString(paraVal, String.valueOf(x), sqlType, precision, scale, server_encode);
                break;
            default:
                DBError.throwSQLException(6007);
                break;
        }
    }

    /**
     * Sets the designated input parameter to a java.sql.Timestamp value.
     * The value is converted according to sqlType.
     *
     * @param paraVal   - parameter value
     * @param x         - parameter value
     * @param sqlType   - value of type
     * @param precision - precision
     * @param scale     - scale
     * @throws SQLException if the value cannot be converted to sqlType
     */

    void setTimestamp(NdsParamValue paraVal, Timestamp x, int sqlType,
                      int precision, int scale, String server_encode)
            throws SQLException {
        if (x == null) {
            setNull(paraVal);
            return;
        }
        switch (sqlType) {
            case java.sql.Types.DATE: {
                // The milliseconds survive the conversion, but setDate's DATE branch prints only
                // yyyy-mm-dd, so the time of day is not sent.
                java.sql.Date date = new java.sql.Date(x.getTime());
                setDate(paraVal, date, sqlType, precision, scale, server_encode);
                break;
            }
            case java.sql.Types.TIME: {
                // Going through Time and back into a Timestamp in setTime rebuilds the text from
                // milliseconds, so 12:00:00.123456789 comes back as 12:00:00.123.
                Time time = new Time(x.getTime());
                setTime(paraVal, time, sqlType, precision, scale, server_encode);
                break;
            }
            case java.sql.Types.TIMESTAMP: {
                // Timestamp.toString keeps the full nanosecond fraction without trailing zeros, as
                // in hh:mm:ss.123456789, with .0 when there is none.
                String str = x.toString();
                setString(paraVal, str, java.sql.Types.VARCHAR, 256, 0, server_encode);
                break;
            }
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.CHAR:
            case java.sql.Types.VARCHAR:
            case java.sql.Types.CLOB:
                // Same Timestamp.toString text as above, but tagged with the requested character
                // type, LONGVARCHAR for CLOB, rather than VARCHAR.
                setString(paraVal, String.valueOf(x), sqlType, precision, scale, server_encode);
                break;
            default:
                DBError.throwSQLException(6007);
                break;
        }
    }

    /**
     * When a very large ASCII value is input to a LONGVARCHAR parameter,
     * it may be more practical to send it via a java.io.InputStream
     *
     * @param paraVal   - parameter value
     * @param x         - parameter value
     * @param sqlType   - value of type
     * @param precision - precision
     * @param scale     - scale
     * @throws SQLException if the value cannot be converted to sqlType
     */

    void setAsciiStream(NdsParamValue paraVal, InputStream x, int length, int sqlType,
                        int precision, int scale, String server_encode)
            throws SQLException {
        if (x == null) {
            setNull(paraVal);
            return;
        }
        switch (sqlType) {
            case java.sql.Types.BINARY:
            case java.sql.Types.VARBINARY:
            case java.sql.Types.LONGVARBINARY:
            case java.sql.Types.BLOB:
                // Binary targets read at most precision bytes: with length 100 and precision 16
                // only 16 bytes are taken and the rest stays in the stream.
                if (length > precision) {
                    length = precision;
                }
                byte value[] = new byte[length];
                try {
                    // readNBytes blocks until length bytes are read or the stream ends; on an
                    // early end the array keeps its full length with zero bytes at the end.
                    x.readNBytes(value, 0, length);
                } catch (java.io.IOException ioex) {
                    throw new SQLException(ioex.toString());
                }
                // sqlType is passed through, so BINARY keeps its tag and VARBINARY, LONGVARBINARY
                // and BLOB are tagged VARBINARY by setBytes.
                setBytes(paraVal, value, sqlType, precision,
                        scale, server_encode);
                break;
            case java.sql.Types.CHAR:
            case java.sql.Types.VARCHAR:
                if (length > precision) {
                    length = precision;
                }
                byte val[] = new byte[length];
                try {
                    x.readNBytes(val, 0, length);
                } catch (java.io.IOException ioex) {
                    throw new SQLException(ioex.toString());
                }
                // Convertion.getString turns the bytes into a String, which setString re-encodes
                // with server_encode for CHAR or VARCHAR.
                String str = Convertion.getString(val, 0, val.length);
                setString(paraVal, str, sqlType, precision, scale, server_encode);
                break;
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.CLOB:
                // Long character targets are not read here: the stream and length go to paraVal as
                // they are, tagged LONGVARCHAR.
                paraVal.setInputSteam(x, length);
                paraVal.setType = java.sql.Types.LONGVARCHAR;
                break;
            default:
                DBError.throwSQLException(6007);
                break;
        }
    }


    /**
     * The bytes in the stream are decoded as UTF-16.
     */

    void setUnicodeStream(NdsParamValue paraVal, InputStream x, int length, int sqlType,
                          int precision, int scale, String server_encode)
            throws SQLException {
        if (x == null) {
            setNull(paraVal);
            return;
        }
        try {
            // Unlike the other stream setters, this reads exactly length bytes whatever the
            // sqlType, with no precision cap, and sends the result through setBytes.
            byte utf16Bytes[] = new byte[length];
            x.readNBytes(utf16Bytes, 0, length);
            // Java's UTF-16 decoder honours a leading byte-order mark and otherwise reads
            // big-endian, so bytes 00 41 decode to A.
            String str = new String(utf16Bytes, "UTF-16");
            // The text is re-encoded with the platform default charset, not server_encode, and
            // setBytes then tags character targets VARBINARY.
            byte bytes[] = str.getBytes();
            this.setBytes(paraVal, bytes, sqlType, precision, scale, server_encode);
        } catch (java.io.IOException ioex) {
            throw new SQLException(ioex.toString());
        }
    }



    /**
     * When a very large binary value is input to a LONGVARBINARY parameter,
     * it may be more practical to send it via a java.io.InputStream.
     */

    void setBinaryStream(NdsParamValue paraVal, InputStream x, int length, int sqlType,
                         int precision, int scale, String server_encode)
            throws SQLException {
        if (x == null) {
            setNull(paraVal);
            return;
        }
        switch (sqlType) {
            case java.sql.Types.BINARY:
            case java.sql.Types.VARBINARY: {
                // As in setAsciiStream, short binary targets read at most precision bytes,
                // zero-filled if the stream ends first.
                if (length > precision) {
                    length = precision;
                }
                byte bytes[] = new byte[length];
                try {
                    x.readNBytes(bytes, 0, length);
                } catch (java.io.IOException ioex) {
                    throw new SQLException(ioex.toString());
                }
                setBytes(paraVal, bytes, sqlType, precision, scale, server_encode);
                break;
            }
            case java.sql.Types.LONGVARBINARY:
            case java.sql.Types.BLOB:
                // LONGVARBINARY and BLOB hand the unread stream and its length to paraVal, tagged
                // LONGVARBINARY.
                paraVal.setInputSteam(x, length);
                paraVal.setType = java.sql.Types.LONGVARBINARY;
                break;
            default:
                DBError.throwSQLException(6007);
                break;
        }
    }

    /**
     * Dispatches on the runtime type of x to the matching setter.
     */

    void setObject(NdsParamValue paraVal, Object x, int sqlType,
                   int precision, int scale, String server_encode)
            throws SQLException {
        if (x == null) {
            setNull(paraVal);
            return;
        }
        // Byte is widened to int and sent through setInt, which range-checks again before any
        // narrowing.
        if (x instanceof Byte) {
            setInt(paraVal, ((Byte) x).intValue(), sqlType,
                    precision, scale, server_encode);
        } else if (x instanceof String) {
            setString(paraVal, (String) x, sqlType,
                    precision, scale, server_encode);
        } else if (x instanceof BigDecimal) {
            setBigDecimal(paraVal, (BigDecimal) x, sqlType,
                    precision, scale, server_encode);
        } else if (x instanceof Short) {
            setShort(paraVal, ((Short) x).shortValue(), sqlType,
                    precision, scale, server_encode);
        } else if (x instanceof Integer) {
            setInt(paraVal, ((Integer) x).intValue(), sqlType,
                    precision, scale, server_encode);
        } else if (x instanceof Long) {
            setLong(paraVal, ((Long) x).longValue(), sqlType,
                    precision, scale, server_encode);
        } else if (x instanceof Float) {
            setFloat(paraVal, ((Float) x).floatValue(), sqlType,
                    precision, scale, server_encode);
        } else if (x instanceof Double) {
            setDouble(paraVal, ((Double) x).doubleValue(), sqlType,
                    precision, scale, server_encode);
        } else if (x instanceof byte[]) {
            setBytes(paraVal, (byte[]) x, sqlType, precision, scale, server_encode);
        } else if (x instanceof java.sql.Date) {
            setDate(paraVal, (java.sql.Date) x, sqlType,
                    precision, scale, server_encode);
        } else if (x instanceof Time) {
            setTime(paraVal, (Time) x, sqlType,
                    precision, scale, server_encode);
        } else if (x instanceof Timestamp) {
            setTimestamp(paraVal, (Timestamp) x,
                    sqlType, precision, scale, server_encode);
        } else if (x instanceof Boolean) {
            setBoolean(paraVal, ((Boolean) x).booleanValue(), sqlType, precision,
                    scale, server_encode);
        } else if (x instanceof Blob) {
            // Blob and Clob go to setters that take no server_encode and accept only their own
            // large-object types.
            setBlob(paraVal, (Blob) x, sqlType, precision, scale);
        } else if (x instanceof Clob) {
            setClob(paraVal, (Clob) x, sqlType, precision, scale);
        } else if (x instanceof java.util.Date) {
            // This test must stay after the java.sql.Date, Time and Timestamp tests, since all
            // three extend java.util.Date; here the milliseconds are wrapped as java.sql.Date, so
            // sqlType DATE drops the time of day.
            java.sql.Date date = new java.sql.Date(((java.util.Date) x).getTime());
            setDate(paraVal, date, sqlType, precision,
                    scale, server_encode);
        } else if (x instanceof Reader) {
            //read data from Reader Object
            int size = 1000;
            // Characters are read one at a time into tmp, which starts at 1000 chars and doubles
            // when full: storing the 1000th grows it to 2000, the 2000th to 4000, and so on.
            int i = 0;
            char tmp[] = new char[size];
            int ch;
            try {
                while ((ch = ((Reader) x).read()) != -1) {
                    tmp[i] = (char) ch;
                    i++;
                    //resizing tmp
                    if (i == size) {
                        char tmp1[] = new char[size * 2];
                        for (int j = 0; j < size; j++) {
                            tmp1[j] = tmp[j];
                        }
                        tmp = new char[size * 2];
                        for (int j = 0; j < size; j++) {
                            tmp[j] = tmp1[j];
                        }
                        size = size * 2;
                    }
                }
                // Only the i chars actually read are copied, so a reader of 1500 chars yields a
                // 1500-char String from a 2000-char buffer.
                char tmp1[] = new char[i];
                for (int j = 0; j < tmp1.length; j++) {
                    tmp1[j] = tmp[j];
                }
                String str = new String(tmp1);
                setString(paraVal, str, sqlType, precision, scale, server_encode);
            } catch (Exception e) {
                throw new SQLException("IO error");
            }
        } else {
            // Any other object type, such as a Character, goes to DBError with 6006 rather than
            // the 6007 used for unsupported target types.
            DBError.throwSQLException(6006);
        }
    }

    /**
     * Reads up to length chars, looping because Reader.read may return fewer than asked, then
     * passes the text to setString with the same sqlType, so binary and BLOB targets get its bytes
     * in the platform default charset. A reader holding 4 chars with length 10 gives a 4-char
     * string; a negative length makes the array allocation throw NegativeArraySizeException.
     */
    void setCharacterStream(NdsParamValue paraVal, Reader reader, int length, int sqlType,
                            int precision, int scale, String server_encode)
            throws SQLException {
        if (reader == null) {
            setNull(paraVal);
            return;
        }
        switch (sqlType) {
            case java.sql.Types.LONGVARBINARY:
            case java.sql.Types.VARBINARY:
            case java.sql.Types.BINARY:
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.CHAR:
            case java.sql.Types.VARCHAR:
            case java.sql.Types.BLOB:
            case java.sql.Types.CLOB: {
                char chars[] = new char[length];
                try {
                    int got = 0, n;
                    while (got < length && (n = reader.read(chars, got, length - got)) != -1)
                        got += n;
                    String str = new String(chars, 0, got);
                    setString(paraVal, str, sqlType, precision, scale, server_encode);
                } catch (java.io.IOException ioex) {
                    throw new SQLException(ioex.toString());
                }
                break;
            }
            default:
                DBError.throwSQLException(6007);
                break;
        }
    }

    /**
     * Only BLOB and LONGVARBINARY targets are accepted, and both are tagged BLOB; the Blob goes to
     * paraVal.setBlob without its content being read here.
     */
    void setBlob(NdsParamValue paraVal, Blob x, int sqlType, int precision, int scale)
            throws SQLException {
        if (x == null) {
            setNull(paraVal);
            return;
        }
        switch (sqlType) {
            case java.sql.Types.BLOB:
            case java.sql.Types.LONGVARBINARY:
                paraVal.setBlob(x);
                paraVal.setType = java.sql.Types.BLOB;
                break;
            default:
                DBError.throwSQLException(6007);
                break;
        }
    }

    /**
     * Only CLOB and LONGVARCHAR targets are accepted, and both are tagged CLOB; the Clob goes to
     * paraVal.setClob without its content being read here.
     */
    void setClob(NdsParamValue paraVal, Clob x, int sqlType, int precision, int scale)
            throws SQLException {
        if (x == null) {
            setNull(paraVal);
            return;
        }
        switch (sqlType) {
            case java.sql.Types.CLOB:
            case java.sql.Types.LONGVARCHAR:
                paraVal.setClob(x);
                paraVal.setType = java.sql.Types.CLOB;
                break;
            default:
                DBError.throwSQLException(6007);
                break;
        }

    }

}
