/*
 * Opens connections with different errorLevel and errorLogInfo options against one NdsStubServer
 * and inspects the files left in the trace folder. logsOf and the parameter test empty that folder
 * before and after each run. Each case therefore sees only its own files, but every case shares
 * the one folder. Refused option combinations are matched by the last words of the SQLException
 * message.
 */
package sgcc.nds.jdbc.driver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import ndsstub.NdsStubServer;

/**
 * The logs that the URL's errorLevel asks for, written by NdsTrace into the
 * ndsJdbcTrace folder beside the driver's classes, and the option
 * combinations that the driver refuses.
 */
class ErrorLogTest {
	/**
	 * Names a table that does not exist, so the server rejects the query and the driver has an
	 * error to log.
	 */
	private static final String BAD_SQL = "select * from nosuchtable";
	private static NdsStubServer server;
	private static File folder;

	@BeforeAll
	static void startServer() throws Exception {
		server = StandIn.start();
		// The folder is resolved from where NdsTrace was loaded: it sits in the parent of that
		// code-source location.
		folder = new File(new File(NdsTrace.class.getProtectionDomain().getCodeSource()
				.getLocation().toURI()).getParentFile(), "ndsJdbcTrace");
	}

	@AfterAll
	static void stopServer() throws Exception {
		server.close();
	}

	/** The logs that a connection with these options leaves after a failing query. */
	private static Map<String, String> logsOf(String options) throws Exception {
		Map<String, String> logs = new TreeMap<String, String>();
		deleteFolder();
		try (Connection conn = DriverManager.getConnection(StandIn.url(server, "log") + options,
				StandIn.USER, StandIn.PASSWORD)) {
			// A successful query and its next() come first, so that the full level has a ResultSet
			// call to log for the '.next():' check below.
			conn.createStatement().executeQuery("select 1 from dual").next();
			assertThrows(SQLException.class, () -> conn.createStatement().executeQuery(BAD_SQL));
			conn.close();
			((NdsConnection) conn).ndsTrace.close();
			File[] files = folder.listFiles();
			// listFiles gives null when the folder was never created, as with no errorLevel, and
			// that counts as no logs.
			for (File f : files == null ? new File[0] : files) {
				// The per-connection log is named from conn's toString plus .log; it is stored
				// under the key connection so the expected names need not know it.
				String name = f.getName().equals(conn + ".log") ? "connection" : f.getName();
				logs.put(name, Files.readString(f.toPath()));
			}
		}
		deleteFolder();
		return logs;
	}

	private static void deleteFolder() {
		// Entries are deleted before the folder because File.delete does not remove a directory
		// that still has entries.
		File[] files = folder.listFiles();
		for (File f : files == null ? new File[0] : files)
			f.delete();
		folder.delete();
	}

	/**
	 * Each row pairs options with the space-separated file names expected, where '' means none.
	 * For onLine, errorLogInfo selects which errors are logged: NoSuchTable and the list syntax,*
	 * both match this failure, while syntax alone logs nothing.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"''                                          | ''",
			"&errorLevel=full                            | connection NdsError.log NdsJdbcTrace.log",
			"&errorLevel=noResultSet                     | connection NdsError.log NdsJdbcTrace.log",
			"&errorLevel=noJDBC                          | NdsError.log NdsJdbcTrace.log",
			"&errorLevel=onLine&errorLogInfo=NoSuchTable | NdsError.log",
			"&errorLevel=onLine&errorLogInfo=syntax,*    | NdsError.log",
			"&errorLevel=onLine&errorLogInfo=syntax      | ''" })
	void eachErrorLevelWritesItsLogs(String options, String expected) throws Exception {
		Map<String, String> logs = logsOf(options);
		// An empty expected string maps to an empty set, because splitting '' would give one empty
		// name.
		assertEquals(expected.isEmpty() ? Set.of() : Set.of(expected.split(" ")), logs.keySet());
		// The logged error names the failing SQL wrapped as executeSQL(...).
		String error = "NOSUCHTABLE when execute method : executeSQL(" + BAD_SQL + ")";
		if (logs.containsKey("connection"))
			assertTrue(logs.get("connection").contains(".executeQuery(" + BAD_SQL + ") begin")
					&& logs.get("connection").contains(error), logs.get("connection"));
		// Only the full level logs ResultSet calls such as next(); noResultSet leaves them out.
		if (logs.containsKey("connection"))
			assertEquals(options.contains("full"), logs.get("connection").contains(".next():"));
		if (logs.containsKey("NdsJdbcTrace.log"))
			assertTrue(logs.get("NdsJdbcTrace.log").contains("Connection(dbuser,******,log)"));
		if (logs.containsKey("NdsError.log")) {
			String log = logs.get("NdsError.log");
			assertTrue(log.contains(error), log);
			// online writes the stack trace too
			assertEquals(options.contains("onLine"), log.contains("at sgcc.nds.jdbc.driver."), log);
		}
	}

	@Test
	void onlineLogsTheParametersOfTheFailingStatement() throws Exception {
		deleteFolder();
		try (Connection conn = DriverManager.getConnection(StandIn.url(server, "log")
				+ "&errorLevel=onLine&errorLogInfo=zero", StandIn.USER, StandIn.PASSWORD)) {
			PreparedStatement ps = conn.prepareStatement("select 1 / ? from dual");
			ps.setInt(1, 0);
			assertThrows(SQLException.class, ps::executeQuery);
			((NdsConnection) conn).ndsTrace.close();
		}
		String log = Files.readString(new File(folder, "NdsError.log").toPath());
		deleteFolder();
		assertTrue(log.contains("division by zero") && log.contains("param 1 : ")
				&& log.contains("0x00000000"), log);
	}

	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"&errorLogInfo=x                             | has errorlogInfo but no errorLevel",
			"&errorLevel=full&errorLogInfo=x             | has errorlogInfo but errorLevel is full",
			"&errorLevel=noResultSet&errorLogInfo=x      | has errorlogInfo but errorLevel is noResultSet",
			"&errorLevel=noJDBC&errorLogInfo=x           | has errorlogInfo but errorLevel is noJDBC",
			"&errorLevel=onLine                          | no errorlogInfo but logLevel = onLine",
			"&errorLevel=onLine&errorLogInfo=a,          | errorlogInfo is invalid",
			"&errorLevel=onLine&errorLogInfo=,a          | errorlogInfo is invalid",
			"&errorLevel=onLine&errorLogInfo=a,,b        | errorlogInfo is invalid",
			"&errorLevel=onLine&errorLogInfo=a, ,b       | errorlogInfo is invalid",
			"&errorLevel=verbose                         | logLevel is invalid",
			"&recv_decrypt=true&server_cert_path=/a.cer  | invalid url" })
	void optionsThatDoNotFitTogetherAreRefused(String options, String message) {
		SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(
				StandIn.url(server, "log") + options, StandIn.USER, StandIn.PASSWORD));
		assertTrue(e.getMessage().endsWith(message), e.getMessage());
	}
}
