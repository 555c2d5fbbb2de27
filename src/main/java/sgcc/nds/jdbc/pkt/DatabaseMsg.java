package sgcc.nds.jdbc.pkt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The database handshake (packet type 2), one layout for the request and the
 * reply: string database | string application | int resultSet | string message.
 * resultSet: 1 or 2 accepted, 3 refused with a message, 4 too many connections.
 * A string is an int byte length (-1 = null) and its UTF-8 bytes; ints are
 * little-endian.
 */
public class DatabaseMsg {
	private String database = null;
	private String application = null;
	private int resultSet = 0;
	private String message = null;

	public void setDatabase(String database) {
		this.database = database;
	}

	public String getDatabase() {
		return database;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getApplication() {
		return application;
	}

	public void setResultSet(int resultSet) {
		this.resultSet = resultSet;
	}

	public int getResultSet() {
		return resultSet;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * @return the message as it goes on the wire
	 */
	public byte[] getBuf() {
		byte[] d = PktString.toBytes(database);
		byte[] a = PktString.toBytes(application);
		byte[] m = PktString.toBytes(message);
		ByteBuffer b = ByteBuffer.allocate(PktString.size(d) + PktString.size(a) + 4 + PktString.size(m))
				.order(ByteOrder.LITTLE_ENDIAN);
		PktString.putString(b, d);
		PktString.putString(b, a);
		b.putInt(resultSet);
		PktString.putString(b, m);
		return b.array();
	}

	/**
	 * Reads a message from buf[off..off+len).
	 */
	public static DatabaseMsg getDatabaseMsg(byte[] buf, int off, int len) {
		ByteBuffer b = ByteBuffer.wrap(buf, off, len).order(ByteOrder.LITTLE_ENDIAN);
		DatabaseMsg dm = new DatabaseMsg();
		dm.database = PktString.getString(b);
		dm.application = PktString.getString(b);
		dm.resultSet = b.getInt();
		dm.message = PktString.getString(b);
		return dm;
	}
}
