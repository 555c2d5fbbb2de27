package sgcc.nds.jdbc.pkt;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * How the handshake messages carry a string: an int byte length (-1 = null),
 * then its UTF-8 bytes.
 */
final class PktString {
	private PktString() {
	}

	static byte[] toBytes(String s) {
		return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
	}

	static int size(byte[] s) {
		return 4 + (s == null ? 0 : s.length);
	}

	static void putString(ByteBuffer b, byte[] s) {
		if (s == null) {
			b.putInt(-1);
		} else {
			b.putInt(s.length);
			b.put(s);
		}
	}

	static String getString(ByteBuffer b) {
		int n = b.getInt();
		if (n < 0)
			return null;
		byte[] s = new byte[n];
		b.get(s);
		return new String(s, StandardCharsets.UTF_8);
	}
}
