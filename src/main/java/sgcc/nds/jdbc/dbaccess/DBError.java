/*
 * Turns the driver's numeric error codes into SQLExceptions with a fixed message and SQLState, and
 * offers two small helpers: one chains SQLWarnings, the other rethrows an SQLException as an
 * IOException. throwSQLException never returns normally: every path ends in a throw. The other
 * classes call it with codes such as 6010 or 6007 instead of building exceptions themselves.
 */
package sgcc.nds.jdbc.dbaccess;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 *  The driver's own error codes and their messages.
 */
public class DBError {

	/**
	 * Throws the SQLException of a driver error code, with its message and SQLState.
	 */
	public static void throwSQLException(int code) throws SQLException {
		String msg;
		String state;
		// Each known code picks its message and its five-character SQLState; for example 6010
		// gives "invalid parameter or column index" with state 07009.
		switch (code) {
		case 6003:
			msg = "SQL statement is null or empty";
			state = "42000";
			break;
		case 6004:
			msg = "numeric value out of range for the target type";
			state = "22003";
			break;
		case 6006:
			msg = "unsupported object type for the parameter";
			state = "HY105";
			break;
		case 6007:
			msg = "invalid data type conversion";
			state = "22018";
			break;
		case 6008:
			msg = "read-only connection: updates are not allowed";
			state = "25006";
			break;
		case 6010:
			msg = "invalid parameter or column index";
			state = "07009";
			break;
		case 6016:
			msg = "no stream can be read from this column type";
			state = "07006";
			break;
		case 6035:
			msg = "statement or result set is closed";
			state = "HY010";
			break;
		case 6036:
			msg = "invalid fetch direction or fetch size";
			state = "HY024";
			break;
		case 6038:
			msg = "invalid transaction isolation level";
			state = "HY024";
			break;
		case 6039:
			msg = "cannot set a savepoint in auto-commit mode";
			state = "25000";
			break;
		case 6040:
			msg = "cannot roll back to a savepoint in auto-commit mode";
			state = "25000";
			break;
		case 6043:
			msg = "cannot roll back in auto-commit mode";
			state = "25000";
			break;
		case 6044:
			msg = "IN parameter value is not set";
			state = "07001";
			break;
		case 6045:
			msg = "OUT parameter has no value";
			state = "07001";
			break;
		case 6049:
			msg = "scale must not be negative";
			state = "HY104";
			break;
		case 6050:
			msg = "no parameter or column of this name";
			state = "07009";
			break;
		case 6053:
			msg = "savepoint has been released";
			state = "3B001";
			break;
		case 6054:
			msg = "not all IN parameters are bound";
			state = "07001";
			break;
		case 6055:
			msg = "unsupported result set type, concurrency or holdability";
			state = "HYC00";
			break;
		case 6057:
			msg = "invalid position or length";
			state = "22023";
			break;
		case 6060:
			msg = "connection is closed";
			state = "08003";
			break;
		case 6064:
			msg = "SQL statement longer than 8191 characters";
			state = "54000";
			break;
		// An unlisted code still throws, with the number in the message and the general state
		// HY000, so no code is ever silently ignored.
		default:
			msg = "driver error " + code;
			state = "HY000";
		}
		// The driver code becomes the vendor code, so getErrorCode() returns it; because the
		// method is void, a caller inside a value-returning method still needs a return after the
		// call.
		throw new SQLException(msg, state, code);
	}

	/**
	 * Appends w to the chain of warnings that starts at head.
	 * @return the head of the chain (w when head is null)
	 */
	public static SQLWarning addSQLWarning(SQLWarning head, SQLWarning w) {
		if (head == null)
			return w;
		// setNextWarning appends at the end of the chain, so head stays first and earlier warnings
		// are kept.
		head.setNextWarning(w);
		return head;
	}

	/**
	 * Throws e again as an IOException, for the stream classes.
	 */
	public static void SQLToIOException(SQLException e) throws IOException {
		// The SQLException is kept as the cause, so its SQLState and code stay reachable through
		// getCause().
		throw new IOException(e.getMessage(), e);
	}
}
