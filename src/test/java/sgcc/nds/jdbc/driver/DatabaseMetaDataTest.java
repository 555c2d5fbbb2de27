/*
 * Checks the driver's DatabaseMetaData against one NdsStubServer started for the whole class.
 * start builds a small schema: two tables joined by a foreign key, an index, and a procedure with
 * an IN and an OUT parameter. The result-set methods must return the rows this schema yields. Long
 * answers and rows wider than a reply buffer must arrive whole. The plain information methods must
 * answer exactly as an in-memory HSQLDB connection's own metadata does.
 */
package sgcc.nds.jdbc.driver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ndsstub.NdsStubServer;

class DatabaseMetaDataTest {
	/**
	 * Shared by every test and closed in stop; tests add tables of their own, so a check must
	 * match only the names it asks for.
	 */
	private static NdsStubServer server;
	private static Connection conn;
	private static DatabaseMetaData md;

	@BeforeAll
	static void start() throws Exception {
		server = StandIn.start();
		conn = StandIn.connect(server, "meta");
		Statement st = conn.createStatement();
		// dept.id is the primary key that emp.dept references; the imported, exported and
		// cross-reference checks below look for that link.
		st.execute("create table dept(id int primary key, name varchar(20))");
		st.execute("create table emp(id int primary key, dept int references dept(id), "
				+ "name varchar(30))");
		st.execute("create index emp_name on emp(name)");
		// raise declares one IN and one OUT parameter, in that order, which getProcedureColumns
		// must report.
		st.execute("create procedure raise(in pct int, out total varchar(10)) "
				+ "begin atomic set total = 'x'; end");
		md = conn.getMetaData();
	}

	@AfterAll
	static void stop() throws Exception {
		conn.close();
		server.close();
	}

	/** The values of one column, read to the end (the result sets share one cache). */
	private static List<String> column(ResultSet rs, String label) throws SQLException {
		// Gives an empty list when rs has no rows.
		List<String> values = new ArrayList<String>();
		while (rs.next()) {
			values.add(rs.getString(label));
		}
		return values;
	}

	@Test
	void resultSetMethodsDescribeTheTablesKeysIndexAndProcedure() throws SQLException {
		// Patterns and expected names are written in upper case, the form the stored names take in
		// these answers.
		assertEquals(List.of("PUBLIC"), column(md.getCatalogs(), "TABLE_CAT"));
		assertTrue(column(md.getSchemas(), "TABLE_SCHEM").contains("PUBLIC"));
		assertEquals(List.of("TABLE"), column(md.getTables(null, "PUBLIC", "DEPT",
				new String[] { "TABLE", "VIEW" }), "TABLE_TYPE"));
		// emp has three columns: id, dept and name. The middle row is skipped, and the third is
		// read partly by index 4, the COLUMN_NAME position in a getColumns row; its varchar(30)
		// type gives COLUMN_SIZE 30.
		ResultSet rs = md.getColumns(null, null, "EMP", "%");
		assertTrue(rs.next());
		assertEquals("ID", rs.getString("COLUMN_NAME"));
		assertEquals(Types.INTEGER, rs.getInt("DATA_TYPE"));
		assertTrue(rs.next());
		assertTrue(rs.next());
		assertEquals("NAME", rs.getString(4));
		assertEquals(30, rs.getInt("COLUMN_SIZE"));
		assertEquals(3, rs.getInt("ORDINAL_POSITION"));
		assertFalse(rs.next());
		assertEquals(List.of("ID"), column(md.getPrimaryKeys(null, null, "DEPT"), "COLUMN_NAME"));
		assertEquals(List.of("DEPT"), column(md.getImportedKeys(null, "PUBLIC", "EMP"),
				"PKTABLE_NAME"));
		assertEquals(List.of("EMP"), column(md.getExportedKeys(null, "PUBLIC", "DEPT"),
				"FKTABLE_NAME"));
		// FKCOLUMN_NAME is DEPT because the referencing column in emp is itself named dept.
		assertEquals(List.of("DEPT"), column(md.getCrossReference(null, "PUBLIC", "DEPT", null,
				"PUBLIC", "EMP"), "FKCOLUMN_NAME"));
		assertTrue(column(md.getIndexInfo(null, null, "EMP", false, false), "INDEX_NAME")
				.contains("EMP_NAME"));
		// At transaction scope the primary key id is the only column expected as best row
		// identifier.
		assertEquals(List.of("ID"), column(md.getBestRowIdentifier(null, "PUBLIC", "DEPT",
				DatabaseMetaData.bestRowTransaction, false), "COLUMN_NAME"));
		assertTrue(column(md.getTablePrivileges(null, "PUBLIC", "DEPT"), "PRIVILEGE")
				.contains("SELECT"));
		// Privileges are asked for the single column dept.name, and UPDATE must be among them.
		assertTrue(column(md.getColumnPrivileges(null, "PUBLIC", "DEPT", "NAME"), "PRIVILEGE")
				.contains("UPDATE"));
		// RAI% is a LIKE-style pattern, so it matches raise and nothing else in this schema.
		assertEquals(List.of("RAISE"), column(md.getProcedures(null, "PUBLIC", "RAI%"),
				"PROCEDURE_NAME"));
		// Procedure columns come in declaration order: pct as IN, then total as OUT with DATA_TYPE
		// VARCHAR, and nothing more.
		rs = md.getProcedureColumns(null, "PUBLIC", "RAISE", "%");
		assertTrue(rs.next());
		assertEquals("PCT", rs.getString("COLUMN_NAME"));
		assertEquals(DatabaseMetaData.procedureColumnIn, rs.getShort("COLUMN_TYPE"));
		assertTrue(rs.next());
		assertEquals(DatabaseMetaData.procedureColumnOut, rs.getShort("COLUMN_TYPE"));
		assertEquals(Types.VARCHAR, rs.getInt("DATA_TYPE"));
		assertFalse(rs.next());
	}

	@Test
	void longAnswerComesWhole() throws SQLException {
		// Counts every column of every table through the driver, an answer of many rows, and
		// compares it with the server's own count from information_schema.system_columns, so rows
		// lost between reply packets would show as a shorter list.
		int rows = column(md.getColumns(null, null, "%", "%"), "COLUMN_NAME").size();
		ResultSet count = conn.createStatement()
				.executeQuery("select count(*) from information_schema.system_columns");
		assertTrue(count.next());
		assertEquals(count.getInt(1), rows);
	}

	@Test
	void rowsWiderThanAReplyBufferComeWhole() throws SQLException {
		Statement st = conn.createStatement();
		st.execute("create table wide1(i int)");
		st.execute("create table wide2(i int)");
		// Remarks of 40000 and 70000 characters make single rows wider than a reply buffer; in
		// WIDE_ the underscore matches one character, so both tables match, and the expected list
		// is in table-name order.
		st.execute("comment on table wide1 is '" + "a".repeat(40000) + "'");
		st.execute("comment on table wide2 is '" + "b".repeat(70000) + "'");
		assertEquals(List.of("a".repeat(40000), "b".repeat(70000)),
				column(md.getTables(null, "PUBLIC", "WIDE_", null), "REMARKS"));
	}

	@Test
	void patternMatchingNothingGivesAnEmptyResultSet() throws SQLException {
		// An unmatched pattern must still give a result set, one with no rows, rather than null or
		// an exception.
		assertFalse(md.getTables(null, null, "NO_SUCH%", null).next());
	}

	@Test
	void schemasInPrivilegeDefinitionsReadTheirOwnBit() throws SQLException {
		// the stand-in reports schemas in data manipulation, procedure calls, tables and indexes only
		assertTrue(md.supportsSchemasInProcedureCalls() && md.supportsSchemasInIndexDefinitions());
		// Privilege definitions are the one schema case answered false, so each supportsSchemasIn
		// method must read its own flag from the server's answer and not a neighbour's.
		assertFalse(md.supportsSchemasInPrivilegeDefinitions());
	}

	/**
	 * Lets references to DatabaseMetaData methods that throw SQLException be held in one array.
	 */
	private interface Info {
		Object get(DatabaseMetaData m) throws SQLException;
	}

	@Test
	void informationMethodsAnswerWhatTheDatabaseSays() throws SQLException {
		// The array position is the number printed when an entry fails, so inserting an entry
		// renumbers every entry after it.
		Info[] infos = { DatabaseMetaData::allProceduresAreCallable,
				DatabaseMetaData::allTablesAreSelectable, DatabaseMetaData::isReadOnly,
				DatabaseMetaData::nullsAreSortedHigh, DatabaseMetaData::nullsAreSortedLow,
				DatabaseMetaData::nullsAreSortedAtStart, DatabaseMetaData::nullsAreSortedAtEnd,
				DatabaseMetaData::getDatabaseProductName,
				DatabaseMetaData::getDatabaseProductVersion,
				DatabaseMetaData::getDatabaseMajorVersion,
				DatabaseMetaData::getDatabaseMinorVersion, DatabaseMetaData::usesLocalFilePerTable,
				DatabaseMetaData::supportsMixedCaseIdentifiers,
				DatabaseMetaData::storesUpperCaseIdentifiers,
				DatabaseMetaData::storesLowerCaseIdentifiers,
				DatabaseMetaData::storesMixedCaseIdentifiers,
				DatabaseMetaData::supportsMixedCaseQuotedIdentifiers,
				DatabaseMetaData::storesUpperCaseQuotedIdentifiers,
				DatabaseMetaData::storesLowerCaseQuotedIdentifiers,
				DatabaseMetaData::storesMixedCaseQuotedIdentifiers,
				DatabaseMetaData::getIdentifierQuoteString, DatabaseMetaData::getSQLKeywords,
				DatabaseMetaData::getNumericFunctions, DatabaseMetaData::getStringFunctions,
				DatabaseMetaData::getSystemFunctions, DatabaseMetaData::getTimeDateFunctions,
				DatabaseMetaData::getExtraNameCharacters,
				DatabaseMetaData::supportsGroupByBeyondSelect, DatabaseMetaData::getSchemaTerm,
				DatabaseMetaData::getProcedureTerm, DatabaseMetaData::getCatalogTerm,
				DatabaseMetaData::isCatalogAtStart, DatabaseMetaData::getCatalogSeparator,
				DatabaseMetaData::supportsSchemasInDataManipulation,
				DatabaseMetaData::supportsSchemasInProcedureCalls,
				DatabaseMetaData::supportsSchemasInTableDefinitions,
				DatabaseMetaData::supportsSchemasInIndexDefinitions,
				DatabaseMetaData::supportsCatalogsInDataManipulation,
				DatabaseMetaData::supportsCatalogsInProcedureCalls,
				DatabaseMetaData::supportsCatalogsInTableDefinitions,
				DatabaseMetaData::supportsCatalogsInIndexDefinitions,
				DatabaseMetaData::supportsCatalogsInPrivilegeDefinitions,
				DatabaseMetaData::getMaxBinaryLiteralLength,
				DatabaseMetaData::getMaxCharLiteralLength, DatabaseMetaData::getMaxColumnNameLength,
				DatabaseMetaData::getMaxColumnsInGroupBy, DatabaseMetaData::getMaxColumnsInIndex,
				DatabaseMetaData::getMaxColumnsInOrderBy, DatabaseMetaData::getMaxColumnsInSelect,
				DatabaseMetaData::getMaxColumnsInTable, DatabaseMetaData::getMaxConnections,
				DatabaseMetaData::getMaxCursorNameLength, DatabaseMetaData::getMaxIndexLength,
				DatabaseMetaData::getMaxSchemaNameLength,
				DatabaseMetaData::getMaxProcedureNameLength,
				DatabaseMetaData::getMaxCatalogNameLength, DatabaseMetaData::getMaxRowSize,
				DatabaseMetaData::doesMaxRowSizeIncludeBlobs, DatabaseMetaData::getMaxStatementLength,
				DatabaseMetaData::getMaxStatements, DatabaseMetaData::getMaxTableNameLength,
				DatabaseMetaData::getMaxTablesInSelect, DatabaseMetaData::getMaxUserNameLength,
				DatabaseMetaData::getDefaultTransactionIsolation,
				DatabaseMetaData::supportsDataManipulationTransactionsOnly,
				DatabaseMetaData::dataDefinitionCausesTransactionCommit };
		// An in-memory HSQLDB database opened with the same user and password gives the reference
		// answers. Each method is asked of both, and the results must be equal whether the answer
		// is a boolean, a number or a string.
		try (Connection hsqldb = DriverManager.getConnection("jdbc:hsqldb:mem:meta",
				StandIn.USER, StandIn.PASSWORD)) {
			DatabaseMetaData own = hsqldb.getMetaData();
			for (int i = 0; i < infos.length; i++) {
				assertEquals(infos[i].get(own), infos[i].get(md), "information method " + i);
			}
		}
	}
}
