package sgcc.nds.jdbc.pkt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The login handshake (packet type 4), one layout for the request and the
 * reply: string user | string password | int accept (1 = accepted) |
 * int count (statement limit, 0 = none) | int time (statement timeout in
 * seconds, 0 = none) | int cacheSize (closed-statement cache) | string message.
 * A string is an int byte length (-1 = null) and its UTF-8 bytes; ints are
 * little-endian.
 */
public class LoginMsg {
	private String user = null;
	private String password = null;
	private int accept = 0;
	private int count = 0;
	private int time = 0;
	private int cacheSize = 0;
	private String message = null;

	public void setUser(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setConnAccept(boolean accept) {
		this.accept = accept ? 1 : 0;
	}

	public boolean isConnAccept() {
		return accept == 1;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getTime() {
		return time;
	}

	public void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}

	public int getCacheSize() {
		return cacheSize;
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
		byte[] u = PktString.toBytes(user);
		byte[] p = PktString.toBytes(password);
		byte[] m = PktString.toBytes(message);
		ByteBuffer b = ByteBuffer.allocate(PktString.size(u) + PktString.size(p) + 16 + PktString.size(m))
				.order(ByteOrder.LITTLE_ENDIAN);
		PktString.putString(b, u);
		PktString.putString(b, p);
		b.putInt(accept);
		b.putInt(count);
		b.putInt(time);
		b.putInt(cacheSize);
		PktString.putString(b, m);
		return b.array();
	}

	/**
	 * Reads a message from buf[off..off+len).
	 */
	public static LoginMsg getLoginMsg(byte[] buf, int off, int len) {
		ByteBuffer b = ByteBuffer.wrap(buf, off, len).order(ByteOrder.LITTLE_ENDIAN);
		LoginMsg lm = new LoginMsg();
		lm.user = PktString.getString(b);
		lm.password = PktString.getString(b);
		lm.accept = b.getInt();
		lm.count = b.getInt();
		lm.time = b.getInt();
		lm.cacheSize = b.getInt();
		lm.message = PktString.getString(b);
		return lm;
	}
}
