package sgcc.nds.jdbc.driver;

import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.JDBCType;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import sgcc.nds.jdbc.dbaccess.DBError;

/**
 * Maps the server's C type codes to java.sql.Types and back, and converts
 * Java values between the types that setObject accepts.
 */
public class NdsType {

	/** java.sql.Types of each C type code; the index is the code. */
	private static final int[] JDBC_TYPES = {
			Types.OTHER, // 0 unknown
			Types.CHAR, // 1 CHAR
			Types.VARCHAR, // 2 VARCHAR, VARCHAR2, NVARCHAR
			Types.SMALLINT, // 3 SMALLINT
			Types.INTEGER, // 4 INTEGER
			Types.BIGINT, // 5 BIGINT
			Types.TINYINT, // 6 TINYINT
			Types.BIT, // 7 BIT
			Types.BOOLEAN, // 8 BOOLEAN
			Types.REAL, // 9 REAL
			Types.FLOAT, // 10 FLOAT
			Types.DOUBLE, // 11 DOUBLE
			Types.DECIMAL, // 12 DECIMAL
			Types.NUMERIC, // 13 NUMERIC
			Types.DATE, // 14 DATE
			Types.TIME, // 15 TIME
			Types.TIMESTAMP, // 16 TIMESTAMP
			Types.BINARY, // 17 BINARY
			Types.VARBINARY, // 18 VARBINARY, RAW
			Types.LONGVARCHAR, // 19 LONGVARCHAR
			Types.LONGVARBINARY, // 20 LONGVARBINARY
			Types.CLOB, // 21 CLOB
			Types.BLOB // 22 BLOB
	};

	private NdsType() {
	}

	/**
	 * The java.sql.Types code of a server C type code; Types.OTHER when the
	 * code is unknown.
	 */
	public static int CTypeToJdbcType(int cType) {
		if (cType <= 0 || cType >= JDBC_TYPES.length) {
			return Types.OTHER;
		}
		return JDBC_TYPES[cType];
	}

	/**
	 * The server C type code of a java.sql.Types code; 0 when the server has
	 * no such type.
	 */
	public static int jdbcTypeToCType(int jdbcType) {
		for (int i = 1; i < JDBC_TYPES.length; i++) {
			if (JDBC_TYPES[i] == jdbcType) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * The precision the driver gives a value of a JDBC type when the server
	 * has not described it: the byte size of the fixed-size types, the
	 * number of digits of DECIMAL and NUMERIC, the length of the text of the
	 * date and time types and the buffer size of the others.
	 */
	public static int CPrecToJdbcPrec(int jdbcType, int scale) {
		switch (jdbcType) {
		case Types.BIT:
		case Types.TINYINT:
		case Types.BOOLEAN:
			return 1;
		case Types.SMALLINT:
			return 2;
		case Types.INTEGER:
		case Types.REAL:
			return 4;
		case Types.BIGINT:
		case Types.FLOAT:
		case Types.DOUBLE:
			return 8;
		case Types.DECIMAL:
		case Types.NUMERIC:
			return 38;
		case Types.DATE:
			return 10;
		case Types.TIME:
			return 8;
		case Types.TIMESTAMP:
			return scale > 0 ? 20 + scale : 19;
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.BINARY:
		case Types.VARBINARY:
			return 8000;
		case Types.LONGVARCHAR:
		case Types.LONGVARBINARY:
		case Types.CLOB:
		case Types.BLOB:
			return Integer.MAX_VALUE;
		default:
			return 0;
		}
	}

	/**
	 * The JDBC type that matches the Java class of a value.
	 */
	public static int getJdbcType(Object x) {
		if (x == null) {
			return Types.NULL;
		} else if (x instanceof String) {
			return Types.VARCHAR;
		} else if (x instanceof BigDecimal) {
			return Types.DECIMAL;
		} else if (x instanceof Boolean) {
			return Types.BIT;
		} else if (x instanceof Byte) {
			return Types.TINYINT;
		} else if (x instanceof Short) {
			return Types.SMALLINT;
		} else if (x instanceof Integer) {
			return Types.INTEGER;
		} else if (x instanceof Long) {
			return Types.BIGINT;
		} else if (x instanceof Float) {
			return Types.FLOAT;
		} else if (x instanceof Double) {
			return Types.DOUBLE;
		} else if (x instanceof byte[]) {
			return Types.VARBINARY;
		} else if (x instanceof Timestamp) {
			return Types.TIMESTAMP;
		} else if (x instanceof Time) {
			return Types.TIME;
		} else if (x instanceof java.util.Date) {
			return Types.DATE;
		} else if (x instanceof Blob) {
			return Types.BLOB;
		} else if (x instanceof Clob) {
			return Types.CLOB;
		} else if (x instanceof Reader) {
			return Types.LONGVARCHAR;
		}
		return Types.OTHER;
	}

	/**
	 * Converts a value to the Java class of a JDBC type (String, BigDecimal
	 * with the given scale, Boolean, Byte, Short, Integer, Long, Float,
	 * Double, byte[], Date, Time, Timestamp, Blob, Clob), as setObject with a
	 * target type does. A conversion the JDBC tables do not allow throws
	 * 6007, a number out of range 6004.
	 */
	public static Object dataTypeCast(Object x, int targetJdbcType, int scale)
			throws SQLException {
		if (x == null) {
			return null;
		}
		switch (targetJdbcType) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
			if (x instanceof String || x instanceof Reader) {
				return x;
			} else if (x instanceof BigDecimal) {
				return ((BigDecimal) x).toPlainString();
			} else if (x instanceof Number || x instanceof Boolean
					|| x instanceof java.util.Date) {
				return x.toString();
			}
			break;
		case Types.BIT:
		case Types.BOOLEAN:
			if (x instanceof Boolean) {
				return x;
			} else if (x instanceof String) {
				String s = ((String) x).trim();
				if (s.equalsIgnoreCase("true")) {
					return Boolean.TRUE;
				} else if (s.equalsIgnoreCase("false")) {
					return Boolean.FALSE;
				}
			}
			if (x instanceof Number || x instanceof String) {
				return Boolean.valueOf(toBigDecimal(x).signum() != 0);
			}
			break;
		case Types.TINYINT:
			if (x instanceof Number || x instanceof Boolean
					|| x instanceof String) {
				return Byte.valueOf((byte) toLong(x, Byte.MIN_VALUE,
						Byte.MAX_VALUE));
			}
			break;
		case Types.SMALLINT:
			if (x instanceof Number || x instanceof Boolean
					|| x instanceof String) {
				return Short.valueOf((short) toLong(x, Short.MIN_VALUE,
						Short.MAX_VALUE));
			}
			break;
		case Types.INTEGER:
			if (x instanceof Number || x instanceof Boolean
					|| x instanceof String) {
				return Integer.valueOf((int) toLong(x, Integer.MIN_VALUE,
						Integer.MAX_VALUE));
			}
			break;
		case Types.BIGINT:
			if (x instanceof Number || x instanceof Boolean
					|| x instanceof String) {
				return Long.valueOf(toLong(x, Long.MIN_VALUE, Long.MAX_VALUE));
			}
			break;
		case Types.REAL:
			if (x instanceof Number || x instanceof Boolean
					|| x instanceof String) {
				return Float.valueOf((float) toDouble(x));
			}
			break;
		case Types.FLOAT:
		case Types.DOUBLE:
			if (x instanceof Number || x instanceof Boolean
					|| x instanceof String) {
				return Double.valueOf(toDouble(x));
			}
			break;
		case Types.DECIMAL:
		case Types.NUMERIC:
			if (x instanceof Number || x instanceof Boolean
					|| x instanceof String) {
				BigDecimal bd = toBigDecimal(x);
				if (scale >= 0) {
					bd = bd.setScale(scale, RoundingMode.HALF_UP);
				}
				return bd;
			}
			break;
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
			if (x instanceof byte[] || x instanceof String) {
				return x;
			}
			break;
		case Types.DATE:
			if (x instanceof java.sql.Date) {
				return x;
			} else if (x instanceof Timestamp
					|| (x instanceof java.util.Date && !(x instanceof Time))) {
				return new java.sql.Date(((java.util.Date) x).getTime());
			} else if (x instanceof String) {
				try {
					return java.sql.Date.valueOf(((String) x).trim());
				} catch (IllegalArgumentException e) {
					DBError.throwSQLException(6007);
				}
			}
			break;
		case Types.TIME:
			if (x instanceof Time) {
				return x;
			} else if (x instanceof Timestamp
					|| (x instanceof java.util.Date && !(x instanceof java.sql.Date))) {
				return new Time(((java.util.Date) x).getTime());
			} else if (x instanceof String) {
				try {
					return Time.valueOf(((String) x).trim());
				} catch (IllegalArgumentException e) {
					DBError.throwSQLException(6007);
				}
			}
			break;
		case Types.TIMESTAMP:
			if (x instanceof Timestamp) {
				return x;
			} else if (x instanceof java.util.Date) {
				return new Timestamp(((java.util.Date) x).getTime());
			} else if (x instanceof String) {
				String s = ((String) x).trim();
				if (s.indexOf(':') == -1) {
					s = s + " 00:00:00";
				}
				try {
					return Timestamp.valueOf(s);
				} catch (IllegalArgumentException e) {
					DBError.throwSQLException(6007);
				}
			}
			break;
		case Types.CLOB:
			if (x instanceof Clob || x instanceof String
					|| x instanceof Reader) {
				return x;
			}
			break;
		case Types.BLOB:
			if (x instanceof Blob || x instanceof byte[]) {
				return x;
			}
			break;
		default:
			break;
		}
		DBError.throwSQLException(6007);
		return null;
	}

	/**
	 * The type name the server described a column or parameter with, else
	 * the name of its JDBC type, e.g. "VARCHAR".
	 */
	static String getTypeName(NdsField f) {
		if (f.getTypeName().length() > 0) {
			return f.getTypeName();
		}
		try {
			return JDBCType.valueOf(f.getJdbcSqlType()).getName();
		} catch (IllegalArgumentException e) {
			return JDBCType.OTHER.getName();
		}
	}

	/**
	 * The class of the values that getObject returns for a JDBC type.
	 */
	static String getClassName(int jdbcType) {
		switch (jdbcType) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
			return "java.lang.String";
		case Types.BIT:
		case Types.BOOLEAN:
			return "java.lang.Boolean";
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
			return "java.lang.Integer";
		case Types.BIGINT:
			return "java.lang.Long";
		case Types.REAL:
			return "java.lang.Float";
		case Types.FLOAT:
		case Types.DOUBLE:
			return "java.lang.Double";
		case Types.DECIMAL:
		case Types.NUMERIC:
			return "java.math.BigDecimal";
		case Types.DATE:
			return "java.sql.Date";
		case Types.TIME:
			return "java.sql.Time";
		case Types.TIMESTAMP:
			return "java.sql.Timestamp";
		case Types.BLOB:
			return "java.sql.Blob";
		case Types.CLOB:
			return "java.sql.Clob";
		default:
			return "[B";
		}
	}

	private static BigDecimal toBigDecimal(Object x) throws SQLException {
		if (x instanceof BigDecimal) {
			return (BigDecimal) x;
		} else if (x instanceof Boolean) {
			return ((Boolean) x).booleanValue() ? BigDecimal.ONE
					: BigDecimal.ZERO;
		} else if (x instanceof Float || x instanceof Double) {
			double d = ((Number) x).doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				DBError.throwSQLException(6004);
			}
			return x instanceof Float ? new BigDecimal(x.toString())
					: BigDecimal.valueOf(d);
		}
		try {
			return new BigDecimal(x.toString().trim());
		} catch (NumberFormatException e) {
			DBError.throwSQLException(6007);
		}
		return null;
	}

	private static long toLong(Object x, long min, long max)
			throws SQLException {
		BigDecimal bd = toBigDecimal(x).setScale(0, RoundingMode.DOWN);
		if (bd.compareTo(BigDecimal.valueOf(min)) < 0
				|| bd.compareTo(BigDecimal.valueOf(max)) > 0) {
			DBError.throwSQLException(6004);
		}
		return bd.longValue();
	}

	private static double toDouble(Object x) throws SQLException {
		if (x instanceof Number && !(x instanceof BigDecimal)) {
			return ((Number) x).doubleValue();
		}
		return toBigDecimal(x).doubleValue();
	}
}
