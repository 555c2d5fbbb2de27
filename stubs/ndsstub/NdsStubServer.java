/*
 * Stand-in NDS server, for trying and testing the driver where no NDS server exists.
 * It is not part of the driver: it speaks the driver's protocol through the driver's own
 * PacketNet, NdsMsg and handshake classes and hands every request to an embedded HSQLDB
 * database (one in-memory database per NDS database name, Oracle syntax).
 *
 * Start: NdsStubServer [host [port [jdbcCertPath serverP12Path]]]
 * (default 127.0.0.1 18600; with the two paths it answers encrypted sessions).
 */
package ndsstub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

public class NdsStubServer implements Runnable {
	private final ServerSocket serverSocket;
	private final String peerCertPath;
	private final String ownP12Path;
	private final AtomicInteger sessions = new AtomicInteger();
	private volatile boolean closed = false;
	/** What the login reply tells the driver: statement limit, statement timeout, closed-statement cache. */
	int statementLimit = 0;
	int statementTimeout = 0;
	int statementCache = 0;

	public NdsStubServer(String host, int port, String peerCertPath, String ownP12Path)
			throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName(host));
		this.peerCertPath = peerCertPath;
		this.ownP12Path = ownP12Path;
	}

	public static void main(String[] args) throws IOException {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 18600;
		String cert = args.length > 3 ? args[2] : null;
		String p12 = args.length > 3 ? args[3] : null;
		NdsStubServer server = new NdsStubServer(host, port, cert, p12);
		System.out.println("NDS stand-in server listening on " + host + ":" + server.getPort());
		server.run();
	}

	/** Accepts connections in a background thread. */
	public NdsStubServer start() {
		Thread t = new Thread(this, "nds-stub-accept");
		t.setDaemon(true);
		t.start();
		return this;
	}

	/** Sets what the login reply tells the driver about its statements (0: no limit, no cache). */
	public void setStatementLimits(int count, int timeoutSeconds, int cacheSize) {
		statementLimit = count;
		statementTimeout = timeoutSeconds;
		statementCache = cacheSize;
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** The number of sessions open now: what a cost request is answered with. */
	public int getSessionCount() {
		return sessions.get();
	}

	void sessionOpened() {
		sessions.incrementAndGet();
	}

	void sessionClosed() {
		sessions.decrementAndGet();
	}

	public void run() {
		while (!closed) {
			try {
				Socket socket = serverSocket.accept();
				Thread t = new Thread(new NdsStubSession(this, socket, peerCertPath, ownP12Path),
						"nds-stub-session");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!closed) {
					e.printStackTrace();
				}
			}
		}
	}

	public void close() throws IOException {
		closed = true;
		serverSocket.close();
	}
}
