package sgcc.nds.jdbc.driver;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;

import sgcc.nds.jdbc.dbaccess.DBError;

/**
 * A savepoint of a connection's transaction. A named savepoint (type 2) is
 * known to the server by its name, a numbered one (type 1) as "save" + id.
 * The constructors create the savepoint on the server.
 */
public class NdsSavepoint implements Savepoint {
	/** the last id given to a numbered savepoint */
	private static int lastId = 0;

	private NdsConnection connection;
	private int type;
	private int id = 0;
	private String name = null;
	private boolean released = false;

	private static synchronized int nextId() {
		return ++lastId;
	}

	/** Creates a numbered savepoint. */
	NdsSavepoint(NdsConnection conn) throws SQLException {
		this.connection = conn;
		this.type = 1;
		this.id = nextId();
		try {
			conn.msgFiller.createSvpt(type, name, id);
		} catch (SQLWarning w) {
			conn.log(this + ".createSvpt():" + w);
		}
	}

	/** Creates a savepoint with the given name. */
	NdsSavepoint(String name, NdsConnection conn) throws SQLException {
		this.connection = conn;
		this.type = 2;
		this.name = name;
		try {
			conn.msgFiller.createSvpt(type, name, id);
		} catch (SQLWarning w) {
			conn.log(this + ".createSvpt():" + w);
		}
	}

	/** 2 for a named savepoint, 1 for a numbered one. */
	public int getType() {
		return type;
	}

	public int getSavepointId() throws SQLException {
		if (type == 2) {
			throw new SQLException("a named savepoint has no id");
		}
		return id;
	}

	public String getSavepointName() throws SQLException {
		if (type != 2) {
			throw new SQLException("a numbered savepoint has no name");
		}
		return name;
	}

	/** Whether the savepoint has been released. */
	public boolean getReleasedFlag() {
		return released;
	}

	/** Removes the savepoint from the server. */
	public void releaseSavepoint() throws SQLException {
		if (released) {
			DBError.throwSQLException(6053);
		}
		try {
			connection.msgFiller.removeSvpt(type, name, id);
		} catch (SQLWarning w) {
			connection.log(this + ".releaseSavepoint():" + w);
		}
		released = true;
	}
}
