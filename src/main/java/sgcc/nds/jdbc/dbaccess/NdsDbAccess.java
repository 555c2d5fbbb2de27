package sgcc.nds.jdbc.dbaccess;

import java.io.IOException;
import java.net.Socket;

import sgcc.nds.jdbc.driver.NdsTrace;
import sgcc.nds.util.net.PacketNet;

/**
 *  The connection to the server: a socket whose packets carry NdsMsg requests and replies.
 *  The reply is read into the message that was sent, so a request and its
 *  reply share one NdsMsg.
 */
public class NdsDbAccess {
	/** packet type of an NdsMsg request and of its reply */
	private static final int MSG_PACKET = 3;

	public PacketNet packet = null;

	private Socket socket = null;
	private String host;
	private String port;
	private NdsTrace ndsTrace;
	private int logLevel;
	private NdsMsg lastMsg = null;

	/**
	 * Connects to host:port and runs the key exchange when encryption is asked.
	 * A failure is written to the trace unless logLevel is 3 or -1.
	 */
	public NdsDbAccess(String host, String port, boolean sendEncrypt,
			boolean recvDecrypt, String serverCertPath, String jdbcP12Path,
			NdsTrace ndsTrace, int logLevel) throws IOException {
		this.host = host;
		this.port = port;
		this.ndsTrace = ndsTrace;
		this.logLevel = logLevel;

		try {
			socket = new Socket(host, Integer.parseInt(port));
			packet = new PacketNet(socket.getInputStream(), socket.getOutputStream(),
					sendEncrypt, recvDecrypt, serverCertPath, jdbcP12Path);
		} catch (IOException e) {
			close();
			if (logLevel != 3 && logLevel != -1)
				this.ndsTrace.logIOException(this.ndsTrace.getIOExcepotionInfo(e, getConnectInfo()));
			throw e;
		}
	}

	/**
	 * Sends the first m.getLength() bytes of m and keeps m for the reply.
	 */
	public void send(NdsMsg m) throws IOException {
		packet.sendMessage(MSG_PACKET, m.getBuffer(), 0, m.getLength());
		lastMsg = m;
	}

	/**
	 * Reads the next packet into the message last sent.
	 * @return the message last sent, now holding the reply
	 */
	public NdsMsg readPacket() throws IOException {
		int len = packet.readPacketHeader();
		if (len > lastMsg.getBufLength())
			lastMsg.setBuffer(len);
		packet.readMessage(lastMsg.getBuffer(), 0, len);
		return lastMsg;
	}

	public void close() {
		if (socket == null)
			return;
		try {
			socket.close();
		} catch (IOException e) {
		}
		socket = null;
	}

	public String getConnectInfo() {
		return host + ":" + port;
	}
}
