/*
 * Starts NdsStubServer instances on loopback at a system-chosen port and opens driver connections
 * to them. server() hands out one lazily started instance shared by test classes, while start()
 * gives a fresh one.
 */
package sgcc.nds.jdbc.driver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import ndsstub.NdsStubServer;

/**
 * Starts the stand-in NDS server on a free loopback port for the tests.
 */
final class StandIn {
	static final String USER = "dbuser";
	static final String PASSWORD = "secret";

	static {
		try {
			// Loads the driver class before any connect call; a missing class fails initialisation
			// of this class.
			Class.forName("sgcc.nds.jdbc.driver.NdsDriver");
		} catch (ClassNotFoundException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private StandIn() {
	}

	private static NdsStubServer shared;

	/** The stand-in that the test classes share; it runs until the tests end. */
	static synchronized NdsStubServer server() {
		try {
			// Synchronized with this null check, so concurrent callers start at most one shared
			// server.
			if (shared == null)
				shared = start();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return shared;
	}

	static NdsStubServer start() throws IOException {
		// Port 0 lets the system choose a free port; url reads the real one back through getPort.
		return new NdsStubServer("127.0.0.1", 0, null, null).start();
	}

	static String url(NdsStubServer server, String database) {
		return "jdbc:nds://127.0.0.1:" + server.getPort() + "/" + database + "?appname=tests";
	}

	static Connection connect(String database) throws SQLException {
		return connect(server(), database);
	}

	static Connection connect(NdsStubServer server, String database) throws SQLException {
		return DriverManager.getConnection(url(server, database), USER, PASSWORD);
	}
}
