package sgcc.nds.jdbc.pkt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The version handshake (packet type 1), one layout for the request and the
 * reply: string version | int match (1 = match) | string message.
 * A string is an int byte length (-1 = null) and its UTF-8 bytes; ints are
 * little-endian.
 */
public class VersionMsg {
	private String version = null;
	private int match = 0;
	private String message = null;

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setVersionMatch(boolean match) {
		this.match = match ? 1 : 0;
	}

	public boolean isVersionMatch() {
		return match == 1;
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
		byte[] v = PktString.toBytes(version);
		byte[] m = PktString.toBytes(message);
		ByteBuffer b = ByteBuffer.allocate(PktString.size(v) + 4 + PktString.size(m)).order(ByteOrder.LITTLE_ENDIAN);
		PktString.putString(b, v);
		b.putInt(match);
		PktString.putString(b, m);
		return b.array();
	}

	/**
	 * Reads a message from buf[off..off+len).
	 */
	public static VersionMsg getVersionMsg(byte[] buf, int off, int len) {
		ByteBuffer b = ByteBuffer.wrap(buf, off, len).order(ByteOrder.LITTLE_ENDIAN);
		VersionMsg vm = new VersionMsg();
		vm.version = PktString.getString(b);
		vm.match = b.getInt();
		vm.message = PktString.getString(b);
		return vm;
	}
}
