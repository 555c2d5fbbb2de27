package sgcc.nds.jdbc.driver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import ndsstub.NdsStubServer;
import sgcc.nds.util.net.TestKeys;

/**
 * Encrypted sessions: the stand-in holds the driver's certificate and its own
 * key, the URL names the server's certificate and the driver's key.
 */
class EncryptionTest {
	@TempDir
	static Path dir;
	private static Path keys;
	private static NdsStubServer server;

	@BeforeAll
	static void startServer() throws Exception {
		// a capital letter in the folder: the URL must keep the paths as written
		keys = Files.createDirectory(dir.resolve("Keys"));
		TestKeys.make(keys, "server");
		TestKeys.make(keys, "jdbc");
		server = new NdsStubServer("127.0.0.1", 0, keys.resolve("jdbc.cer").toString(),
				keys.resolve("server.p12").toString()).start();
	}

	@AfterAll
	static void stopServer() throws Exception {
		server.close();
	}

	private static Connection connect(String serverCert, String flags) throws SQLException {
		// Flags are appended after the paths, so each value must begin with '&'.
		String url = StandIn.url(server, "crypt") + "&server_cert_path=" + keys.resolve(serverCert)
				+ "&jdbc_p12_path=" + keys.resolve("jdbc.p12") + flags;
		return DriverManager.getConnection(url, StandIn.USER, StandIn.PASSWORD);
	}

	/** Each flag runs the key exchange: a query goes through, a foreign certificate fails. */
	@ParameterizedTest
	@ValueSource(strings = { "&send_encrypt=true&recv_decrypt=true", "&send_encrypt=true",
			"&recv_decrypt=true" })
	void encryptedSessionRunsAQueryOnlyWithTheServersCertificate(String flags) throws SQLException {
		try (Connection conn = connect("server.cer", flags)) {
			// Non-ASCII text joined by the server checks that characters survive the round trip
			// under each flag.
			ResultSet rs = conn.createStatement().executeQuery(
					"select '加密' || 'ok' from (values(0))");
			assertTrue(rs.next());
			assertEquals("加密ok", rs.getString(1));
		}
		// the driver's own certificate in place of the server's
		assertThrows(SQLException.class, () -> connect("jdbc.cer", flags));
	}
}
