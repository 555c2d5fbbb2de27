/*
 * Implements the JDBC DatabaseMetaData interface on top of an NdsConnection and its msgFiller.
 * Scalar capability questions are answered in one of three ways: a fixed literal, a server
 * attribute read on every call, or a server attribute read once and kept in an instance field that
 * starts at -1 or null. Catalog queries such as getTables or getColumns describe the result
 * columns in an NdsField array, wrap it in an NdsInfo and pass it with the search arguments to the
 * matching msgFiller method, which returns the ResultSet. Several methods are not implemented and
 * throw UnsupportedOperationException. Most public methods write a line through connection.log
 * before they answer.
 */
package sgcc.nds.jdbc.driver;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * Each instance keeps its own cached attribute fields. A second metadata object for the same
 * connection starts with every sentinel reset and asks the server again on first use. The
 * constant-like int and short fields declared between the methods are ordinary instance fields,
 * not static ones.
 */
public class NdsDatabaseMetaData implements DatabaseMetaData {
	/**
	 * Set once by the constructor. Every server request goes through its msgFiller, and every log
	 * line goes through its log method.
	 */
	NdsConnection connection = null;
	NdsResultSetCache cache = null;
	// String basic info
	// Index into searchStringEscapeMap
	int dbtype = 0;
	// String functions map
	String stringFuncMap = null;
	// System functions map
	String sysFuncMap = null;
	// TimeDate Function map
	String timeDateFuncMap = null;
	// Numeric function map
	String numeFuncMap = null;
	// Search string escape
	String[] searchStringEscapeMap = { "//", "" };
	/**
	 * Holds the getSQLKeywords reply after the first call. A null reply leaves it null, which
	 * looks the same as never fetched, so the next call sends the request again.
	 */
	String getKeywordsMap = null;

	// Cached attributes, -1 / null means not yet fetched from the server
	// Int basic info
	int all_procedures_callable = -1;
	int all_tables_selectable = -1;
	// Int DML info
	int db_is_read_only = -1;
	/**
	 * Shared by the four nullsAreSorted methods. Whichever of them runs first fetches attribute
	 * 106 and fills this field for all four, so later calls to any of them make no request.
	 */
	int db_sorted_type = -1;
	// Int file info
	int db_user_file_per_table = -1;
	// Int identfier info
	int db_identfier_case = -1;
	/**
	 * One fetched code answers four methods, as db_identfier_case does for unquoted names. The
	 * methods test for 1, 2, 3 and 4 respectively, so any single value makes at most one of them
	 * true.
	 */
	int db_quoted_identfier_case = -1;
	String quoted_string = null;
	String extraname_characters = null;
	// Int select
	int groupby_beyond_select = -1;
	// Int name info
	String schema_term = null;
	String procedure_term = null;
	String catalog_term = null;
	int catalog_at_start = -1;
	String catalog_separator = null;
	/**
	 * Read as a bit mask rather than a single code. The five supportsSchemasIn methods each test
	 * one of the bits 1, 2, 4, 8 and 16 of this one cached value.
	 */
	int schema_usage = -1;
	// Int transaction info
	int data_manipulation_transaction = -1;
	// Int max info
	int max_user_length = -1;
	int max_tables_in_select = -1;
	int max_table_name_length = -1;
	int max_statements = -1;
	int max_statement_length = -1;
	NdsTrace ndsTrace;

	// Construction method
	public NdsDatabaseMetaData(NdsConnection conn) {
		// conn must not be null. Reading conn.ndsTrace would throw NullPointerException here, and
		// every later method dereferences connection anyway.
		connection = conn;
		ndsTrace=conn.ndsTrace;
	}

	// Attributes are read with getConnIntAttr/getConnStringAttr(15, id):
	// 15 is the driver info group, id selects the attribute.
	public boolean allProceduresAreCallable() throws SQLException {
		// Attribute 40 is requested only while the field still holds the -1 sentinel; after that
		// the cached value answers without a round trip. Only an exact reply of 1 maps to true,
		// and 0 or any other code gives false.
		if (all_procedures_callable == -1)
			all_procedures_callable = connection.msgFiller.getConnIntAttr(15, 40);
		boolean bl = (all_procedures_callable == 1) ? true : false;
		connection.log(this + ".allProceduresAreCallable():" + bl);
		return bl;
	}

	/**
	 * Same lazy pattern with attribute 41. A reply of -1 cannot be told apart from the sentinel,
	 * so such a reply would be requested again on every call.
	 */
	public boolean allTablesAreSelectable() throws SQLException {
		if (all_tables_selectable == -1)
			all_tables_selectable = connection.msgFiller.getConnIntAttr(15, 41);
		boolean bl = (all_tables_selectable == 1) ? true : false;
		connection.log(this + ".allTablesAreSelectable():" + bl);
		return bl;
	}

	// get Driver url
	public String getURL() throws SQLException {
		// Answered from the connection's own state, with no server request.
		connection.log(this + ".getURL()");
		return connection.getUrl();
	}

	/**
	 * Like getURL, this reads the connection and never contacts the server.
	 */
	public String getUserName() throws SQLException {
		 connection.log(this + ".getUserName()");
		 return connection.getUserName();
	}

	// DML_CHECKMethod
	public boolean isReadOnly() throws SQLException {
		// Attribute 902 is cached for the life of this object. A change in the server's read-only
		// state after the first call is not reflected in later answers from this instance.
		if (db_is_read_only == -1)
			db_is_read_only = connection.msgFiller.getConnIntAttr(15, 902);
		boolean bl = (db_is_read_only == 1) ? true : false;
		connection.log(this + ".isReadOnly():" + bl);
		return bl;
	}

	// Null sorting
	public boolean nullsAreSortedHigh() throws SQLException {
		// Codes 0, 1, 2 and 4 select high, low, at start and at end across the four sibling
		// methods. Any other code, for example 3, makes all four return false. Example: the server
		// replies 2, so nullsAreSortedAtStart returns true, the other three return false, and none
		// of them fetches again.
		if (db_sorted_type == -1)
			db_sorted_type = connection.msgFiller.getConnIntAttr(15, 106);
		boolean bl = (db_sorted_type == 0) ? true : false;
		connection.log(this + ".nullsAreSortedHigh():" + bl);
		return bl;
	}

	/**
	 * Reuses db_sorted_type if any of the other three null-sorting methods already filled it.
	 * Otherwise this call performs the shared fetch.
	 */
	public boolean nullsAreSortedLow() throws SQLException {
		if (db_sorted_type == -1)
			db_sorted_type = connection.msgFiller.getConnIntAttr(15, 106);
		boolean bl = (db_sorted_type == 1) ? true : false;
		connection.log(this + ".nullsAreSortedLow():" + bl);
		return bl;
	}

	/**
	 * True only for code 2. The order in which the four methods are called does not change any
	 * answer.
	 */
	public boolean nullsAreSortedAtStart() throws SQLException {
		if (db_sorted_type == -1)
			db_sorted_type = connection.msgFiller.getConnIntAttr(15, 106);
		boolean bl = (db_sorted_type == 2) ? true : false;
		connection.log(this + ".nullsAreSortedAtStart():" + bl);
		return bl;
	}

	/**
	 * True only for code 4. Code 3 is not tested by any of the four methods.
	 */
	public boolean nullsAreSortedAtEnd() throws SQLException {
		if (db_sorted_type == -1)
			db_sorted_type = connection.msgFiller.getConnIntAttr(15, 106);
		boolean bl = (db_sorted_type == 4) ? true : false;
		connection.log(this + ".nullsAreSortedAtEnd():" + bl);
		return bl;
	}

	// Database name
	public String getDatabaseProductName() throws SQLException {
		// Not cached. Each call sends a fresh string request for attribute 54, and the raw reply,
		// null included, is both logged and returned.
		String name = connection.msgFiller.getConnStringAttr(15, 54);
		connection.log(this + ".getDatabaseProductName():" + name);
		return name;
	}

	// Database version
	public String getDatabaseProductVersion() throws SQLException {
		// Like getDatabaseProductName, this sends a request on every call. The text is returned as
		// sent, without parsing; getDatabaseMajorVersion and getDatabaseMinorVersion read their
		// numbers from separate attributes.
		String version = connection.msgFiller.getConnStringAttr(15, 55);
		connection.log(this + ".getDatabaseProductVersion():" + version);
		return version;
	}

	// Driver name
	public String getDriverName() throws SQLException {
		// A literal answer that never contacts the server. The text is the fully qualified name of
		// the driver class, and the logged text and the returned text must be kept identical by
		// hand.
		connection.log(this + ".getDriverName():"+"sgcc.nds.jdbc.driver.NdsDriver");
		return "sgcc.nds.jdbc.driver.NdsDriver";
	}

	// Driver version
	public String getDriverVersion() throws SQLException {
		// The version string is built from two literal pieces. Its leading 3.0 agrees with
		// getDriverMajorVersion returning 3 and getDriverMinorVersion returning 0, so any change
		// to one of the three should be carried into the other two.
		String s = "3.0";
		s += ".0.5.0.1 (Build 2009.06.16)";
		connection.log(this + ".getDriverVersion():" + s);
		return s;
	}

	// Driver major version
	public int getDriverMajorVersion() {
		// Declared without throws SQLException, as the interface requires, and answered from a
		// literal kept in step with the prefix of getDriverVersion.
		connection.log(this + ".getDriverMajorVersion():" + 3);
		return 3;
	}

	// Driver minor version
	public int getDriverMinorVersion() {
		// The minor version 0 matches the digit after the dot in getDriverVersion.
		connection.log(this + ".getDriverMinorVersion():" + 0);
		return 0;
	}

	// File & link information
	public boolean usesLocalFiles() throws SQLException {
		// Throws the unchecked UnsupportedOperationException rather than SQLException. Callers
		// that wrap metadata calls only in catch (SQLException) will see it propagate. The same
		// holds for every other method in this class that throws it.
		connection.log(this + ".usesLocalFiles():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	public boolean usesLocalFilePerTable() throws SQLException {
		// Attribute 171, cached after the first fetch. Only an exact 1 yields true.
		if (db_user_file_per_table == -1)
			db_user_file_per_table = connection.msgFiller.getConnIntAttr(15, 171);
		boolean bl = (db_user_file_per_table == 1) ? true : false;
		connection.log(this + ".usesLocalFilePerTable():" + bl);
		return bl;
	}

	// Identifier case
	public boolean supportsMixedCaseIdentifiers() throws SQLException {
		// The four unquoted-identifier methods share attribute 137. Code 1 means upper-case
		// storage, 2 lower-case storage, 3 mixed-case support and 4 mixed-case storage. Example: a
		// reply of 3 makes supportsMixedCaseIdentifiers true while storesMixedCaseIdentifiers
		// stays false, because one value can match only one method.
		if (db_identfier_case == -1)
			db_identfier_case = connection.msgFiller.getConnIntAttr(15, 137);
		boolean bl = (db_identfier_case == 3) ? true : false;
		connection.log(this + ".supportsMixedCaseIdentifiers():" + bl);
		return bl;
	}

	/**
	 * Reuses the cached attribute 137 code. This returns true only when the server sent 1.
	 */
	public boolean storesUpperCaseIdentifiers() throws SQLException {
		if (db_identfier_case == -1)
			db_identfier_case = connection.msgFiller.getConnIntAttr(15, 137);
		boolean bl = (db_identfier_case == 1) ? true : false;
		connection.log(this + ".storesUpperCaseIdentifiers():" + bl);
		return bl;
	}

	/**
	 * True only for code 2 of the shared identifier-case value.
	 */
	public boolean storesLowerCaseIdentifiers() throws SQLException {
		if (db_identfier_case == -1)
			db_identfier_case = connection.msgFiller.getConnIntAttr(15, 137);
		boolean bl = (db_identfier_case == 2) ? true : false;
		connection.log(this + ".storesLowerCaseIdentifiers():" + bl);
		return bl;
	}

	/**
	 * True only for code 4. That code excludes code 3, so this method and
	 * supportsMixedCaseIdentifiers are never both true.
	 */
	public boolean storesMixedCaseIdentifiers() throws SQLException {
		if (db_identfier_case == -1)
			db_identfier_case = connection.msgFiller.getConnIntAttr(15, 137);
		boolean bl = (db_identfier_case == 4) ? true : false;
		connection.log(this + ".storesMixedCaseIdentifiers():" + bl);
		return bl;
	}

	// Quoted identifier case
	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
		// Uses the same 1 to 4 coding as the unquoted methods, but reads attribute 138 into its
		// own field. Quoted and unquoted identifier rules can therefore differ.
		if (db_quoted_identfier_case == -1)
			db_quoted_identfier_case = connection.msgFiller.getConnIntAttr(15, 138);
		boolean bl = (db_quoted_identfier_case == 3) ? true : false;
		connection.log(this + ".supportsMixedCaseQuotedIdentifiers():" + bl);
		return bl;
	}

	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
		if (db_quoted_identfier_case == -1)
			db_quoted_identfier_case = connection.msgFiller.getConnIntAttr(15, 138);
		boolean bl = (db_quoted_identfier_case == 1) ? true : false;
		connection.log(this + ".storesUpperCaseQuotedIdentifiers():" + bl);
		return bl;
	}

	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
		if (db_quoted_identfier_case == -1)
			db_quoted_identfier_case = connection.msgFiller.getConnIntAttr(15, 138);
		boolean bl = (db_quoted_identfier_case == 2) ? true : false;
		connection.log(this + ".storesLowerCaseQuotedIdentifiers():" + bl);
		return bl;
	}

	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
		if (db_quoted_identfier_case == -1)
			db_quoted_identfier_case = connection.msgFiller.getConnIntAttr(15, 138);
		boolean bl = (db_quoted_identfier_case == 4) ? true : false;
		connection.log(this + ".storesMixedCaseQuotedIdentifiers():" + bl);
		return bl;
	}

	// Get quoted String
	public String getIdentifierQuoteString() throws SQLException {
		// The quote string is fetched once and kept. A null reply leaves the field null, so later
		// calls ask the server again.
		if (quoted_string == null)
			quoted_string = connection.msgFiller.getConnStringAttr(15, 59);
		connection.log(this + ".getIdentifierQuoteString():" + quoted_string);
		return quoted_string;
	}

	// Get SQL keywords
	public String getSQLKeywords() throws SQLException {
		// The reply is returned as a single string, unchanged, without splitting or trimming.
		// Callers receive whatever separator the server uses.
		if (getKeywordsMap == null)
			getKeywordsMap = connection.msgFiller.getConnStringAttr(15, 91);
		connection.log(this + ".getSQLKeywords():" + getKeywordsMap);
		return getKeywordsMap;
	}

	/**
	 * The function-list getters follow one pattern. Each reads a string attribute once (82, 93, 96
	 * or 100), keeps it in its own field and returns it as sent.
	 */
	public String getNumericFunctions() throws SQLException {
		if (numeFuncMap == null)
			numeFuncMap = connection.msgFiller.getConnStringAttr(15, 82);
		connection.log(this + ".getNumericFunctions():" + numeFuncMap);
		return numeFuncMap;
	}

	public String getStringFunctions() throws SQLException {
		if (stringFuncMap == null)
			stringFuncMap = connection.msgFiller.getConnStringAttr(15, 93);
		connection.log(this + ".getStringFunctions():" + stringFuncMap);
		return stringFuncMap;
	}

	public String getSystemFunctions() throws SQLException {
		if (sysFuncMap == null)
			sysFuncMap = connection.msgFiller.getConnStringAttr(15, 96);
		connection.log(this + ".getSystemFunctions():" + sysFuncMap);
		return sysFuncMap;
	}

	public String getTimeDateFunctions() throws SQLException {
		if (timeDateFuncMap == null)
			timeDateFuncMap = connection.msgFiller.getConnStringAttr(15, 100);
		connection.log(this + ".getTimeDateFunctions():" + timeDateFuncMap);
		return timeDateFuncMap;
	}

	public String getSearchStringEscape() throws SQLException {
		// Makes no server request. dbtype stays at its initial 0 in the code shown, so the first
		// array entry is returned. Any dbtype outside the array's two slots would throw
		// ArrayIndexOutOfBoundsException.
		connection.log(this + ".getSearchStringEscape():" + searchStringEscapeMap[dbtype]);
		return searchStringEscapeMap[dbtype];
	}

	public String getExtraNameCharacters() throws SQLException {
		// Attribute 58, fetched as a string and cached like the identifier quote string.
		if (extraname_characters == null)
			extraname_characters = connection.msgFiller.getConnStringAttr(15, 58);
		connection.log(this + ".getExtraNameCharacters():" + extraname_characters);
		return extraname_characters;
	}

	// ALTER_CHECKMethod
	/** Do you support ALTER TABLE with add column */
	public boolean supportsAlterTableWithAddColumn() throws SQLException {
		// The ALTER TABLE answers are fixed literals and never consult the server, so a server
		// that lacks the feature still receives true here.
		connection.log(this + ".supportsAlterTableWithAddColumn():" + true);
		return true;
	}

	/** Do you support ALTER TABLE with drop column */
	public boolean supportsAlterTableWithDropColumn() throws SQLException {
		connection.log(this + ".supportsAlterTableWithDropColumn():" + true);
		return true;
	}

	// SELECT_CHECKMethod
	public boolean supportsColumnAliasing() throws SQLException {
		// From here to supportsLimitedOuterJoins the answers are literals. The one exception is
		// supportsGroupByBeyondSelect, which fetches attribute 131.
		connection.log(this + ".supportsColumnAliasing():" + true);
		return true;
	}

	/** null+non-null = null */
	public boolean nullPlusNonNullIsNull() throws SQLException {
		connection.log(this + ".nullPlusNonNullIsNull():" + true);
		return true;
	}

	/**
	 * The no-argument form answers true without looking at any particular type pair.
	 */
	public boolean supportsConvert() throws SQLException {
		connection.log(this + ".supportsConvert():" + true);
		return true;
	}

	/**
	 * Do you support converting from "fromType" to "toType"
	 */
	public boolean supportsConvert(int fromType, int toType) throws SQLException {
		// Both type arguments are ignored, so every pair of java.sql.Types codes is reported as
		// convertible. It logs under the same text as the no-argument overload, so the log cannot
		// tell the two apart.
		connection.log(this + ".supportsConvert():" + true);
		return true;
	}

	/**
	 * A literal true that does not depend on the server.
	 */
	public boolean supportsTableCorrelationNames() throws SQLException {
		connection.log(this + ".supportsTableCorrelationNames():" + true);
		return true;
	}

	public boolean supportsDifferentTableCorrelationNames() throws SQLException {
		connection.log(this + ".supportsDifferentTableCorrelationNames():" + true);
		return true;
	}

	public boolean supportsExpressionsInOrderBy() throws SQLException {
		connection.log(this + ".supportsExpressionsInOrderBy():" + true);
		return true;
	}

	public boolean supportsOrderByUnrelated() throws SQLException {
		connection.log(this + ".supportsOrderByUnrelated():" + true);
		return true; 
	}

	public boolean supportsGroupBy() throws SQLException {
		connection.log(this + ".supportsGroupBy():" + true);
		return true;
	}

	public boolean supportsGroupByUnrelated() throws SQLException {
		connection.log(this + ".supportsGroupByUnrelated():" + true);
		return true;
	}

	public boolean supportsGroupByBeyondSelect() throws SQLException {
		// Attribute 131 is fetched once and cached. A reply of 1 means true.
		if (groupby_beyond_select == -1)
			groupby_beyond_select = connection.msgFiller.getConnIntAttr(15, 131);
		boolean bl = (groupby_beyond_select == 1) ? true : false;
		connection.log(this + ".supportsGroupByBeyondSelect():" + bl);
		return bl;
	}

	/**
	 * A literal true; the escape character a caller would use comes from getSearchStringEscape.
	 */
	public boolean supportsLikeEscapeClause() throws SQLException {
		connection.log(this + ".supportsLikeEscapeClause():" + true);
		return true;
	}

	public boolean supportsMultipleResultSets() throws SQLException {
		connection.log(this + ".supportsMultipleResultSets():" + true);
		return true;
	}

	public boolean supportsMultipleTransactions() throws SQLException {
		connection.log(this + ".supportsMultipleTransactions():" + true);
		return true;
	}

	public boolean supportsNonNullableColumns() throws SQLException {
		connection.log(this + ".supportsNonNullableColumns():" + true);
		return true;
	}

	/**
	 * The three ODBC grammar levels are all reported as fixed true values.
	 */
	public boolean supportsMinimumSQLGrammar() throws SQLException {
		connection.log(this + ".supportsMinimumSQLGrammar():" + true);
		return true;
	}

	public boolean supportsCoreSQLGrammar() throws SQLException {
		connection.log(this + ".supportsCoreSQLGrammar():" + true);
		return true;
	}

	public boolean supportsExtendedSQLGrammar() throws SQLException {
		connection.log(this + ".supportsExtendedSQLGrammar():" + true);
		return true;
	}

	/**
	 * All three ANSI92 levels, entry, intermediate and full, are answered true as literals.
	 */
	public boolean supportsANSI92EntryLevelSQL() throws SQLException {
		connection.log(this + ".supportsANSI92EntryLevelSQL():" + true);
		return true;
	}

	public boolean supportsANSI92IntermediateSQL() throws SQLException {
		connection.log(this + ".supportsANSI92IntermediateSQL():" + true);
		return true;
	}

	public boolean supportsANSI92FullSQL() throws SQLException {
		connection.log(this + ".supportsANSI92FullSQL():" + true);
		return true;
	}

	public boolean supportsIntegrityEnhancementFacility() throws SQLException {
		connection.log(this + ".supportsIntegrityEnhancementFacility():" + true);
		return true;
	}

	/**
	 * Outer join support is reported as true at all three levels: any outer join, full outer joins
	 * and limited outer joins.
	 */
	public boolean supportsOuterJoins() throws SQLException {
		connection.log(this + ".supportsOuterJoins():" + true);
		return true;
	}

	/** Do you support FULL OUTER JOINs */
	public boolean supportsFullOuterJoins() throws SQLException {
		connection.log(this + ".supportsFullOuterJoins():" + true);
		return true;
	}

	/** Do you support LEFT OUTER JOIN or RIGHT OUTER JOIN */
	public boolean supportsLimitedOuterJoins() throws SQLException {
		connection.log(this + ".supportsLimitedOuterJoins():" + true);
		return true;
	}

	// NDS_SPECIAL_NAME__func
	public String getSchemaTerm() throws SQLException {
		// The schema, procedure and catalog terms are each fetched once as strings (attributes 89,
		// 86 and 48) and cached in separate fields.
		if (schema_term == null)
			schema_term = connection.msgFiller.getConnStringAttr(15, 89);
		connection.log(this + ".getSchemaTerm():" + schema_term);
		return schema_term;
	}

	public String getProcedureTerm() throws SQLException {
		if (procedure_term == null)
			procedure_term = connection.msgFiller.getConnStringAttr(15, 86);
		connection.log(this + ".getProcedureTerm():" + procedure_term);
		return procedure_term;
	}

	public String getCatalogTerm() throws SQLException {
		if (catalog_term == null)
			catalog_term = connection.msgFiller.getConnStringAttr(15, 48);
		connection.log(this + ".getCatalogTerm():" + catalog_term);
		return catalog_term;
	}

	public boolean isCatalogAtStart() throws SQLException {
		// Attribute 104, cached. Only 1 means the catalog name comes before the object name.
		if (catalog_at_start == -1)
			catalog_at_start = connection.msgFiller.getConnIntAttr(15, 104);
		boolean bl = (catalog_at_start == 1) ? true : false;
		connection.log(this + ".isCatalogAtStart():" + bl);
		return bl;
	}

	public String getCatalogSeparator() throws SQLException {
		// Fetched once and kept. A null reply is requested again on the next call.
		if (catalog_separator == null)
			catalog_separator = connection.msgFiller.getConnStringAttr(15, 47);
		connection.log(this + ".getCatalogSeparator():" + catalog_separator);
		return catalog_separator;
	}

	// Schema usage is a bit mask
	public boolean supportsSchemasInDataManipulation() throws SQLException {
		// Each of the five methods tests one bit of the shared cached mask. Example: a reply of 5
		// (binary 101) sets bits 1 and 4, so data manipulation and table definitions are true,
		// while procedure calls, index and privilege definitions are false. The sentinel -1 has
		// every bit set, which is why it must be replaced before any bit is tested.
		if (schema_usage == -1)
			schema_usage = connection.msgFiller.getConnIntAttr(15, 154);
		boolean bl = ((schema_usage & 1) != 0) ? true : false;
		connection.log(this + ".supportsSchemasInDataManipulation():" + bl);
		return bl;
	}

	/**
	 * Tests bit 2 of the shared mask. The mask is fetched here only if none of the other four
	 * methods has filled it yet.
	 */
	public boolean supportsSchemasInProcedureCalls() throws SQLException {
		if (schema_usage == -1)
			schema_usage = connection.msgFiller.getConnIntAttr(15, 154);
		boolean bl = ((schema_usage & 2) != 0) ? true
				: false;
		connection.log(this + ".supportsSchemasInProcedureCalls():" + bl);
		return bl;
	}

	public boolean supportsSchemasInTableDefinitions() throws SQLException {
		if (schema_usage == -1)
			schema_usage = connection.msgFiller.getConnIntAttr(15, 154);
		boolean bl = ((schema_usage & 4) != 0) ? true
				: false;
		connection.log(this + ".supportsSchemasInTableDefinitions():" + bl);
		return bl;
	}

	public boolean supportsSchemasInIndexDefinitions() throws SQLException {
		if (schema_usage == -1)
			schema_usage = connection.msgFiller.getConnIntAttr(15, 154);
		boolean bl = ((schema_usage & 8) != 0) ? true
				: false;
		connection.log(this + ".supportsSchemasInIndexDefinitions():" + bl);
		return bl;
	}

	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
		if (schema_usage == -1)
			schema_usage = connection.msgFiller.getConnIntAttr(15, 154);
		boolean bl = ((schema_usage & 16) != 0) ? true
				: false;
		connection.log(this + ".supportsSchemasInPrivilegeDefinitions():" + bl);
		return bl;
	}

	public boolean supportsCatalogsInDataManipulation() throws SQLException {
		// Unlike the schema methods, the five catalog methods use no cache and no bit mask. Each
		// reads its own attribute, 114 to 118, as a plain flag on every call. Note that procedure
		// calls use 117 and table definitions 118, while index and privilege definitions use 115
		// and 116.
		int iData = connection.msgFiller.getConnIntAttr(15, 114);
		boolean bl = (iData == 1) ? true : false;
		connection.log(this + ".supportsCatalogsInDataManipulation():" + bl);
		return bl;
	}

	public boolean supportsCatalogsInProcedureCalls() throws SQLException {
		int supported = connection.msgFiller.getConnIntAttr(15, 117);
		boolean bl = (supported == 1) ? true : false;
		connection.log(this + ".supportsCatalogsInProcedureCalls():" + bl);
		return bl;
	}

	public boolean supportsCatalogsInTableDefinitions() throws SQLException {
		int supported = connection.msgFiller.getConnIntAttr(15, 118);
		boolean bl = (supported == 1) ? true : false;
		connection.log(this + ".supportsCatalogsInTableDefinitions():" + bl);
		return bl;
	}

	public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
		int supported = connection.msgFiller.getConnIntAttr(15, 115);
		boolean bl = (supported == 1) ? true : false;
		connection.log(this + ".supportsCatalogsInIndexDefinitions():" + bl);
		return bl;
	}

	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
		int supported = connection.msgFiller.getConnIntAttr(15, 116);
		boolean bl = (supported == 1) ? true : false;
		connection.log(this + ".supportsCatalogsInPrivilegeDefinitions():" + bl);
		return bl;
	}

	// CURSOR_SPECIAL_CHARACTERS
	public boolean supportsPositionedDelete() throws SQLException {
		// The positioned DELETE and UPDATE answers and SELECT FOR UPDATE are fixed literals.
		connection.log(this + ".supportsPositionedDelete():" + true);
		return true;
	}

	/** Do you support positioned update? */
	public boolean supportsPositionedUpdate() throws SQLException {
		connection.log(this + ".supportsPositionedUpdate():" + true);
		return true;
	}

	public boolean supportsSelectForUpdate() throws SQLException {
		connection.log(this + ".supportsSelectForUpdate():" + true);
		return true;
	}

	/**
	 * Stored procedure and subquery support are reported as literals without consulting the
	 * server.
	 */
	public boolean supportsStoredProcedures() throws SQLException {
		connection.log(this + ".supportsStoredProcedures():" + true);
		return true;
	}

	public boolean supportsSubqueriesInComparisons() throws SQLException {
		connection.log(this + ".supportsSubqueriesInComparisons():" + true);
		return true;
	}

	public boolean supportsSubqueriesInExists() throws SQLException {
		connection.log(this + ".supportsSubqueriesInExists():" + true);
		return true;
	}

	public boolean supportsSubqueriesInIns() throws SQLException {
		connection.log(this + ".supportsSubqueriesInIns():" + true);
		return true;
	}

	public boolean supportsSubqueriesInQuantifieds() throws SQLException {
		connection.log(this + ".supportsSubqueriesInQuantifieds():" + true);
		return true;
	}

	public boolean supportsCorrelatedSubqueries() throws SQLException {
		connection.log(this + ".supportsCorrelatedSubqueries():" + true);
		return true;
	}

	public boolean supportsUnion() throws SQLException {
		connection.log(this + ".supportsUnion():" + true);
		return true;
	}

	public boolean supportsUnionAll() throws SQLException {
		connection.log(this + ".nionAll() throws():" + true);
		return true;
	}

	/**
	 * Cursors and statements are reported as surviving both commit and rollback. These four
	 * answers are fixed and do not depend on any holdability setting.
	 */
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
		connection.log(this + ".supportsOpenCursorsAcrossCommit():" + true);
		return true;
	}

	public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
		connection.log(this + ".supportsOpenCursorsAcrossRollback():" + true);
		return true;
	}

	/** across commit open statement */
	public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
		connection.log(this + ".supportsOpenStatementsAcrossCommit():" + true);
		return true;
	}

	/** across rollback open statement */
	public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
		connection.log(this + ".supportsOpenStatementsAcrossRollback():" + true);
		return true;
	}

	// MAX_CHECKValue
	/** Maximum length of a binary literal */
	public int getMaxBinaryLiteralLength() throws SQLException {
		// The limit getters from here to getMaxRowSize are not cached. Each call sends a request
		// and returns the integer reply unchanged, including 0, which JDBC callers read as no
		// limit or an unknown limit.
		int length = connection.msgFiller.getConnIntAttr(15, 62);
		connection.log(this + ".getMaxBinaryLiteralLength():" + length);
		return length;
	}

	public int getMaxCharLiteralLength() throws SQLException {
		int length = connection.msgFiller.getConnIntAttr(15, 64);
		connection.log(this + ".getMaxCharLiteralLength():" + length);
		return length;
	}

	public int getMaxColumnNameLength() throws SQLException {
		int length = connection.msgFiller.getConnIntAttr(15, 65);
		connection.log(this + ".getMaxColumnNameLength():" + length);
		return length;
	}

	public int getMaxColumnsInGroupBy() throws SQLException {
		int cNumber = connection.msgFiller.getConnIntAttr(15, 66);
		connection.log(this + ".getMaxColumnsInGroupBy():" + cNumber);
		return cNumber;
	}

	public int getMaxColumnsInIndex() throws SQLException {
		int cNumber = connection.msgFiller.getConnIntAttr(15, 67);
		connection.log(this + ".getMaxColumnsInIndex():" + cNumber);
		return cNumber;
	}

	public int getMaxColumnsInOrderBy() throws SQLException {
		int cNumber = connection.msgFiller.getConnIntAttr(15, 68);
		connection.log(this + ".getMaxColumnsInOrderBy():" + cNumber);
		return cNumber;
	}

	public int getMaxColumnsInSelect() throws SQLException {
		int cNumber = connection.msgFiller.getConnIntAttr(15, 69);
		connection.log(this + ".getMaxColumnsInSelect():" + cNumber);
		return cNumber;
	}

	/** Maximum columns in a table */
	public int getMaxColumnsInTable() throws SQLException {
		int cNumber = connection.msgFiller.getConnIntAttr(15, 70);
		connection.log(this + ".getMaxColumnsInTable():" + cNumber);
		return cNumber;
	}

	public int getMaxConnections() throws SQLException {
		int cNumber = connection.msgFiller.getConnIntAttr(15, 71);
		connection.log(this + ".getMaxConnections():" + cNumber);
		return cNumber;
	}

	public int getMaxCursorNameLength() throws SQLException {
		int length = connection.msgFiller.getConnIntAttr(15, 72);
		connection.log(this + ".getMaxCursorNameLength():" + length);
		return length;
	}

	public int getMaxIndexLength() throws SQLException {
		int length = connection.msgFiller.getConnIntAttr(15, 73);
		connection.log(this + ".getMaxIndexLength():" + length);
		return length;
	}

	public int getMaxSchemaNameLength() throws SQLException {
		// The attribute ids do not follow declaration order here: schema names use 76 and
		// procedure names 74. Match each id to its method rather than to its position.
		int length = connection.msgFiller.getConnIntAttr(15, 76);
		connection.log(this + ".getMaxSchemaNameLength():" + length);
		return length;
	}

	public int getMaxProcedureNameLength() throws SQLException {
		int length = connection.msgFiller.getConnIntAttr(15, 74);
		connection.log(this + ".getMaxProcedureNameLength():" + length);
		return length;
	}

	public int getMaxCatalogNameLength() throws SQLException {
		// Catalog name length uses attribute 63, which lies between the binary (62) and character
		// (64) literal limits.
		int length = connection.msgFiller.getConnIntAttr(15, 63);
		connection.log(this + ".getMaxCatalogNameLength():" + length);
		return length;
	}

	public int getMaxRowSize() throws SQLException {
		int size = connection.msgFiller.getConnIntAttr(15, 75);
		connection.log(this + ".getMaxRowSize():" + size);
		return size;
	}

	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
		// Requested on every call. Only an exact 1 reports that the row size limit includes large
		// objects.
		int includesBlobs = connection.msgFiller.getConnIntAttr(15, 44);
		boolean bl = (includesBlobs == 1) ? true : false;
		connection.log(this + ".doesMaxRowSizeIncludeBlobs():" + bl);
		return bl;
	}

	/** Maximum SQL statement length */
	public int getMaxStatementLength() throws SQLException {
		// From this method onward the limits are cached, unlike the getters above. A reply of -1
		// matches the sentinel and is fetched again on each call.
		if (max_statement_length == -1)
			max_statement_length = connection.msgFiller.getConnIntAttr(15, 77);
		connection.log(this + ".getMaxStatementLength():" + max_statement_length);
		return max_statement_length;
	}

	/** Maximum SQL statement number */
	public int getMaxStatements() throws SQLException {
		// Attribute 78, cached after the first successful non-sentinel reply.
		if (max_statements == -1)
			max_statements = connection.msgFiller.getConnIntAttr(15, 78);
		connection.log(this + ".getMaxStatements():" + max_statements);
		return max_statements;
	}

	public int getMaxTableNameLength() throws SQLException {
		if (max_table_name_length == -1)
			max_table_name_length = connection.msgFiller.getConnIntAttr(15, 79);
		connection.log(this + ".getMaxTableNameLength():" + max_table_name_length);
		return max_table_name_length;
	}

	public int getMaxTablesInSelect() throws SQLException
	{
	    if(max_tables_in_select == -1)
	        max_tables_in_select = connection.msgFiller.getConnIntAttr(15, 80); 
		connection.log(this + ".getMaxTablesInSelect():" + max_tables_in_select);
		return max_tables_in_select; 
	}

	public int getMaxUserNameLength() throws SQLException {
		if (max_user_length == -1)
			max_user_length = connection.msgFiller.getConnIntAttr(15, 81);
		connection.log(this + ".getMaxUserNameLength():" + max_user_length);
		return max_user_length;
	}

	// TRANSACTION_CHECKMethod
	public int getDefaultTransactionIsolation() throws SQLException {
		// The integer is returned as the server sends it, with no mapping onto the
		// Connection.TRANSACTION_ constants. Callers comparing the result against those constants
		// depend on the server using the same codes.
		int iso = connection.msgFiller.getConnIntAttr(15, 56);
		connection.log(this + ".getDefaultTransactionIsolation():" + iso);
		return iso;
	}

	public boolean supportsTransactions() throws SQLException {
		connection.log(this + ".supportsTransactions():" + true);
		return true;
	}

	public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
		// The level argument is ignored, so every isolation level is reported as supported.
		connection.log(this + ".supportsTransactionIsolationLevel():" + true);
		return true;
	}

	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
		connection.log(this + ".supportsDataDefinitionAndDataManipulationTransactions():" + true);
		return true;
	}

	public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
		// Attribute 125, cached. Only 1 yields true.
		if (data_manipulation_transaction == -1)
			data_manipulation_transaction = connection.msgFiller.getConnIntAttr(15, 125);
		boolean bl = (data_manipulation_transaction == 1) ? true : false;
		connection.log(this + ".supportsDataManipulationTransactionsOnly():" + bl);
		return bl;
	}

	/** Whether a DDL statement commits the current transaction */
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
		int ddlCommit = 1;
		// Read on every call, not cached. Only a reply of exactly 1 means that DDL commits the
		// transaction.
		ddlCommit = connection.msgFiller.getConnIntAttr(15, 42);
		boolean bl = (ddlCommit == 1) ? true : false;
		connection.log(this + ".dataDefinitionCausesTransactionCommit():" + bl);
		return bl;
	}

	public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
		// supportsDataDefinitionAndDataManipulationTransactions always returns true, so the first
		// operand is false and && short-circuits. dataDefinitionCausesTransactionCommit is then
		// never called, no request is sent, and the result is false. If that method ever returned
		// false, this line would start making a server round trip.
		boolean bl = !supportsDataDefinitionAndDataManipulationTransactions() && !dataDefinitionCausesTransactionCommit();
		connection.log(this + ".dataDefinitionIgnoredInTransactions():" + bl);
		return bl;
	}

	/**
	 * Builds the eight-column layout of the procedure result and leaves the search itself to
	 * msgFiller. The arguments, nulls and LIKE patterns included, are passed through untouched.
	 */
	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern)
			throws SQLException {
		connection.log(this + ".getProcedures()");
		// The array index is the 0-based column position, so fields[0] becomes column 1 of the
		// ResultSet. Across this class, VARCHAR columns get precision 128, INTEGER 4, SMALLINT 2,
		// and every scale is 0.
		NdsField[] fields = new NdsField[8];

		fields[0] = new NdsField();
		fields[0].setName("PROCEDURE_CAT");
		fields[0].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[0].setPrecision(128);
		fields[0].setScale(0);
		fields[0].setNullable(true);

		fields[1] = new NdsField();
		fields[1].setName("PROCEDURE_SCHEM");
		fields[1].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[1].setPrecision(128);
		fields[1].setScale(0);
		fields[1].setNullable(true);

		fields[2] = new NdsField();
		fields[2].setName("PROCEDURE_NAME");
		fields[2].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[2].setPrecision(128);
		fields[2].setScale(0);
		fields[2].setNullable(false);

		// Three columns all named reserved hold positions 4 to 6. They keep REMARKS at column 7
		// and PROCEDURE_TYPE at column 8, so reading them by name is ambiguous while reading by
		// index is not.
		fields[3] = new NdsField();
		fields[3].setName("reserved");
		fields[3].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[3].setPrecision(4);
		fields[3].setScale(0);
		fields[3].setNullable(true);

		fields[4] = new NdsField();
		fields[4].setName("reserved");
		fields[4].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[4].setPrecision(4);
		fields[4].setScale(0);
		fields[4].setNullable(true);

		fields[5] = new NdsField();
		fields[5].setName("reserved");
		fields[5].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[5].setPrecision(4);
		fields[5].setScale(0);
		fields[5].setNullable(true);

		fields[6] = new NdsField();
		fields[6].setName("REMARKS");
		fields[6].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[6].setPrecision(128);
		fields[6].setScale(0);
		fields[6].setNullable(true);

		fields[7] = new NdsField();
		fields[7].setName("PROCEDURE_TYPE");
		fields[7].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[7].setPrecision(2);
		fields[7].setScale(0);
		fields[7].setNullable(true);

		// NdsInfo carries only the column layout. The search arguments travel as separate
		// parameters of the msgFiller call.
		NdsInfo info = new NdsInfo();
		info.setColumnsInfo(fields);

		return connection.msgFiller.getProcedures(catalog, schemaPattern, procedureNamePattern,
				info);
	}

	/**
	 * Instance fields holding the same values as the DatabaseMetaData constants of the same names.
	 * Inside this class an unqualified reference to one of these names reads the instance field,
	 * which hides the interface's static constant.
	 */
	int procedureResultUnknown = 0;
	int procedureNoResult = 1;
	int procedureReturnsResult = 2;

	/** get the description of the procedure parameters and result columns */
	public ResultSet getProcedureColumns(String catalog, String schemaPattern,
			String procedureNamePattern, String columnNamePattern) throws SQLException {
		// Catalog, schema, procedure and column patterns all go to msgFiller unchanged after the
		// 13-column layout is built.
		connection.log(this + ".getProcedureColumns()");
		// COLUMN_TYPE, SCALE, RADIX and NULLABLE are SMALLINT, while PRECISION and LENGTH are
		// INTEGER. These widths must match what msgFiller places in the rows.
		NdsField[] fields = new NdsField[13];

		fields[0] = new NdsField();
		fields[0].setName("PROCEDURE_CAT");
		fields[0].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[0].setPrecision(128);
		fields[0].setScale(0);
		fields[0].setNullable(true);

		fields[1] = new NdsField();
		fields[1].setName("PROCEDURE_SCHEM");
		fields[1].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[1].setPrecision(128);
		fields[1].setScale(0);
		fields[1].setNullable(true);

		fields[2] = new NdsField();
		fields[2].setName("PROCEDURE_NAME");
		fields[2].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[2].setPrecision(128);
		fields[2].setScale(0);
		fields[2].setNullable(false);

		fields[3] = new NdsField();
		fields[3].setName("COLUMN_NAME");
		fields[3].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[3].setPrecision(128);
		fields[3].setScale(0);
		fields[3].setNullable(false);

		fields[4] = new NdsField();
		fields[4].setName("COLUMN_TYPE");
		fields[4].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[4].setPrecision(2);
		fields[4].setScale(0);
		fields[4].setNullable(false);

		fields[5] = new NdsField();
		fields[5].setName("DATA_TYPE");
		fields[5].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[5].setPrecision(4);
		fields[5].setScale(0);
		fields[5].setNullable(false);

		fields[6] = new NdsField();
		fields[6].setName("TYPE_NAME");
		fields[6].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[6].setPrecision(128);
		fields[6].setScale(0);
		fields[6].setNullable(false);

		fields[7] = new NdsField();
		fields[7].setName("PRECISION");
		fields[7].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[7].setPrecision(4);
		fields[7].setScale(0);
		fields[7].setNullable(false);

		fields[8] = new NdsField();
		fields[8].setName("LENGTH");
		fields[8].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[8].setPrecision(4);
		fields[8].setScale(0);
		fields[8].setNullable(false);

		fields[9] = new NdsField();
		fields[9].setName("SCALE");
		fields[9].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[9].setPrecision(2);
		fields[9].setScale(0);
		fields[9].setNullable(false);

		fields[10] = new NdsField();
		fields[10].setName("RADIX");
		fields[10].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[10].setPrecision(2);
		fields[10].setScale(0);
		fields[10].setNullable(false);

		fields[11] = new NdsField();
		fields[11].setName("NULLABLE");
		fields[11].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[11].setPrecision(2);
		fields[11].setScale(0);
		fields[11].setNullable(false);

		fields[12] = new NdsField();
		fields[12].setName("REMARKS");
		fields[12].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[12].setPrecision(128);
		fields[12].setScale(0);
		fields[12].setNullable(true);

		NdsInfo info = new NdsInfo();
		info.setColumnsInfo(fields);
		return connection.msgFiller.getProcedureColumns(catalog, schemaPattern,
				procedureNamePattern, columnNamePattern, info);
	}

	/**
	 * Declared out of numeric order: a result set column is 3 and an output parameter is 4, the
	 * same values as the interface constants.
	 */
	int procedureColumnUnknown = 0;
	int procedureColumnIn = 1;// input parameter
	int procedureColumnInOut = 2;// input/output parameter
	int procedureColumnOut = 4;// output parameter
	int procedureColumnReturn = 5;// procedure return value
	int procedureColumnResult = 3;// result set column

	/**
	 * The nullability codes for procedure columns, 0 to 2, are the values a NULLABLE column of
	 * getProcedureColumns would carry.
	 */
	int procedureNoNulls = 0;
	int procedureNullable = 1;
	int procedureNullableUnknown = 2;

	/** get the tables description */
	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern,
			String[] types) throws SQLException {
		// The types array is passed on as is, so a null array reaches msgFiller unchanged. The
		// ten-column layout ends with the type and reference columns, all of which are nullable.
		connection.log(this + ".getTables()");
		NdsField[] fields = new NdsField[10];
		fields[0] = new NdsField();
		fields[0].setName("TABLE_CAT");
		fields[0].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[0].setPrecision(128);
		fields[0].setScale(0);
		fields[0].setNullable(true);
		fields[1] = new NdsField();
		fields[1].setName("TABLE_SCHEM");
		fields[1].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[1].setPrecision(128);
		fields[1].setScale(0);
		fields[1].setNullable(true);
		fields[2] = new NdsField();
		fields[2].setName("TABLE_NAME");
		fields[2].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[2].setPrecision(128);
		fields[2].setScale(0);
		fields[2].setNullable(false);
		fields[3] = new NdsField();
		fields[3].setName("TABLE_TYPE");
		fields[3].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[3].setPrecision(128);
		fields[3].setScale(0);
		fields[3].setNullable(false);
		fields[4] = new NdsField();
		fields[4].setName("REMARKS");
		fields[4].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[4].setPrecision(128);
		fields[4].setScale(0);
		fields[4].setNullable(true);
		fields[5] = new NdsField();
		fields[5].setName("TYPE_CAT");
		fields[5].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[5].setPrecision(128);
		fields[5].setScale(0);
		fields[5].setNullable(true);
		fields[6] = new NdsField();
		fields[6].setName("TYPE_SCHEM");
		fields[6].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[6].setPrecision(128);
		fields[6].setScale(0);
		fields[6].setNullable(true);
		fields[7] = new NdsField();
		fields[7].setName("TYPE_NAME");
		fields[7].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[7].setPrecision(128);
		fields[7].setScale(0);
		fields[7].setNullable(true);
		fields[8] = new NdsField();
		fields[8].setName("SELF_REFERENCING_COL_NAME");
		fields[8].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[8].setPrecision(128);
		fields[8].setScale(0);
		fields[8].setNullable(true);
		fields[9] = new NdsField();
		fields[9].setName("REF_GENERATION");
		fields[9].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[9].setPrecision(128);
		fields[9].setScale(0);
		fields[9].setNullable(true);

		NdsInfo info = new NdsInfo();
		info.setColumnsInfo(fields);
		// msgFiller receives four search arguments and the layout; no filtering or pattern
		// escaping happens in this class.
		return connection.msgFiller.getTables(catalog, schemaPattern, tableNamePattern, types, info);
	}

	/**
	 * The no-argument form returns two columns with TABLE_SCHEM first. The pattern-taking overload
	 * further down throws instead.
	 */
	public ResultSet getSchemas() throws SQLException {
		connection.log(this + ".getSchemas()");
		NdsField[] fields = new NdsField[2];

		fields[0] = new NdsField();
		fields[0].setName("TABLE_SCHEM");
		fields[0].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[0].setPrecision(128);
		fields[0].setScale(0);
		fields[0].setNullable(false);

		fields[1] = new NdsField();
		fields[1].setName("TABLE_CATALOG");
		fields[1].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[1].setPrecision(128);
		fields[1].setScale(0);
		fields[1].setNullable(true);

		NdsInfo info = new NdsInfo();
		info.setColumnsInfo(fields);
		return connection.msgFiller.getSchemas(info);
	}

	/**
	 * Builds a single nullable TABLE_CAT column and lets msgFiller supply the rows.
	 */
	public ResultSet getCatalogs() throws SQLException {

		connection.log(this + ".getCatalogs()");
		NdsField[] fields = new NdsField[1];

		fields[0] = new NdsField();
		fields[0].setName("TABLE_CAT");
		fields[0].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[0].setPrecision(128);
		fields[0].setScale(0);
		fields[0].setNullable(true);

		NdsInfo info = new NdsInfo();
		info.setColumnsInfo(fields);
		return connection.msgFiller.getCatalogs(info);
	}

	public ResultSet getTableTypes() throws SQLException {
		// Throws UnsupportedOperationException, so TABLE_TYPE values for getTables cannot be
		// discovered from this driver.
		connection.log(this + ".getTableTypes():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	/** Column Description */
	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
			String columnNamePattern) throws SQLException {
		// Logs all four arguments. String concatenation turns a null argument into the text null,
		// so building the log line does not fail on null input.
		connection.log(this + ".getColumns(" + catalog + ", " + schemaPattern + ", "
				+ tableNamePattern + ", " + columnNamePattern + " )");
		// The layout has 22 columns. NULLABLE is an INTEGER code while IS_NULLABLE is a VARCHAR.
		// DECIMAL_DIGITS and NUM_PREC_RADIX are marked non-nullable here.
		NdsField[] fields = new NdsField[22];
		fields[0] = new NdsField();
		fields[0].setName("TABLE_CAT");
		fields[0].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[0].setPrecision(128);
		fields[0].setScale(0);
		fields[0].setNullable(true);
		fields[1] = new NdsField();
		fields[1].setName("TABLE_SCHEM");
		fields[1].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[1].setPrecision(128);
		fields[1].setScale(0);
		fields[1].setNullable(true);
		fields[2] = new NdsField();
		fields[2].setName("TABLE_NAME");
		fields[2].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[2].setPrecision(128);
		fields[2].setScale(0);
		fields[2].setNullable(false);
		fields[3] = new NdsField();
		fields[3].setName("COLUMN_NAME");
		fields[3].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[3].setPrecision(128);
		fields[3].setScale(0);
		fields[3].setNullable(false);
		fields[4] = new NdsField();
		fields[4].setName("DATA_TYPE");
		fields[4].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[4].setPrecision(4);
		fields[4].setScale(0);
		fields[4].setNullable(false);
		fields[5] = new NdsField();
		fields[5].setName("TYPE_NAME");
		fields[5].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[5].setPrecision(128);
		fields[5].setScale(0);
		fields[5].setNullable(false);
		fields[6] = new NdsField();
		fields[6].setName("COLUMN_SIZE");
		fields[6].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[6].setPrecision(4);
		fields[6].setScale(0);
		fields[6].setNullable(false);
		fields[7] = new NdsField();
		fields[7].setName("BUFFER_LENGTH");
		fields[7].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[7].setPrecision(4);
		fields[7].setScale(0);
		fields[7].setNullable(true);
		fields[8] = new NdsField();
		fields[8].setName("DECIMAL_DIGITS");
		fields[8].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[8].setPrecision(4);
		fields[8].setScale(0);
		fields[8].setNullable(false);
		fields[9] = new NdsField();
		fields[9].setName("NUM_PREC_RADIX");
		fields[9].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[9].setPrecision(4);
		fields[9].setScale(0);
		fields[9].setNullable(false);
		fields[10] = new NdsField();
		fields[10].setName("NULLABLE");
		fields[10].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[10].setPrecision(4);
		fields[10].setScale(0);
		fields[10].setNullable(false);
		fields[11] = new NdsField();
		fields[11].setName("REMARKS");
		fields[11].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[11].setPrecision(128);
		fields[11].setScale(0);
		fields[11].setNullable(true);
		fields[12] = new NdsField();
		fields[12].setName("COLUMN_DEF");
		fields[12].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[12].setPrecision(128);
		fields[12].setScale(0);
		fields[12].setNullable(true);
		fields[13] = new NdsField();
		fields[13].setName("SQL_DATA_TYPE");
		fields[13].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[13].setPrecision(4);
		fields[13].setScale(0);
		fields[13].setNullable(true);
		fields[14] = new NdsField();
		fields[14].setName("SQL_DATETIME_SUB");
		fields[14].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[14].setPrecision(4);
		fields[14].setScale(0);
		fields[14].setNullable(true);
		fields[15] = new NdsField();
		fields[15].setName("CHAR_OCTET_LENGTH");
		fields[15].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[15].setPrecision(4);
		fields[15].setScale(0);
		fields[15].setNullable(false);
		fields[16] = new NdsField();
		fields[16].setName("ORDINAL_POSITION");
		fields[16].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[16].setPrecision(4);
		fields[16].setScale(0);
		fields[16].setNullable(false);
		fields[17] = new NdsField();
		fields[17].setName("IS_NULLABLE");
		fields[17].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[17].setPrecision(128);
		fields[17].setScale(0);
		fields[17].setNullable(true);
		fields[18] = new NdsField();
		fields[18].setName("SCOPE_CATLOG");
		fields[18].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[18].setPrecision(128);
		fields[18].setScale(0);
		fields[18].setNullable(true);
		fields[19] = new NdsField();
		fields[19].setName("SCOPE_SCHEMA");
		fields[19].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[19].setPrecision(128);
		fields[19].setScale(0);
		fields[19].setNullable(true);
		fields[20] = new NdsField();
		fields[20].setName("SCOPE_TABLE");
		fields[20].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[20].setPrecision(128);
		fields[20].setScale(0);
		fields[20].setNullable(true);
		fields[21] = new NdsField();
		fields[21].setName("SOURCE_DATA_TYPE");
		fields[21].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[21].setPrecision(2);
		fields[21].setScale(0);
		fields[21].setNullable(true);

		NdsInfo info = new NdsInfo();
		info.setColumnsInfo(fields);
		return connection.msgFiller.getColumns(catalog, schemaPattern, tableNamePattern,
				columnNamePattern, info);
	}

	/**
	 * Nullability codes for getColumns rows, with the same values as the interface constants they
	 * hide within this class.
	 */
	int columnNoNulls = 0;
	int columnNullable = 1;
	int columnNullableUnknown = 2;

	/**
	 * Eight columns. schema and table are passed as given, while only the column name is a pattern
	 * by parameter name.
	 */
	public ResultSet getColumnPrivileges(String catalog, String schema, String table,
			String columnNamePattern) throws SQLException {
		connection.log(this + ".getColumnPrivileges()");
		NdsField[] fields = new NdsField[8];

		fields[0] = new NdsField();
		fields[0].setName("TABLE_CAT");
		fields[0].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[0].setPrecision(128);
		fields[0].setScale(0);
		fields[0].setNullable(true);

		fields[1] = new NdsField();
		fields[1].setName("TABLE_SCHEM");
		fields[1].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[1].setPrecision(128);
		fields[1].setScale(0);
		fields[1].setNullable(true);

		fields[2] = new NdsField();
		fields[2].setName("TABLE_NAME");
		fields[2].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[2].setPrecision(128);
		fields[2].setScale(0);
		fields[2].setNullable(false);

		fields[3] = new NdsField();
		fields[3].setName("COLUMN_NAME");
		fields[3].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[3].setPrecision(128);
		fields[3].setScale(0);
		fields[3].setNullable(false);

		fields[4] = new NdsField();
		fields[4].setName("GRANTOR");
		fields[4].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[4].setPrecision(128);
		fields[4].setScale(0);
		fields[4].setNullable(true);

		fields[5] = new NdsField();
		fields[5].setName("GRANTEE");
		fields[5].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[5].setPrecision(128);
		fields[5].setScale(0);
		fields[5].setNullable(false);

		fields[6] = new NdsField();
		fields[6].setName("PRIVILEGE");
		fields[6].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[6].setPrecision(128);
		fields[6].setScale(0);
		fields[6].setNullable(false);

		fields[7] = new NdsField();
		fields[7].setName("IS_GRANTABLE");
		fields[7].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[7].setPrecision(128);
		fields[7].setScale(0);
		fields[7].setNullable(true);

		NdsInfo info = new NdsInfo();
		info.setColumnsInfo(fields);
		return connection.msgFiller.getColumnPrivileges(catalog, schema, table, columnNamePattern,
				info);
	}

	/**
	 * Seven columns, the column-privilege layout without COLUMN_NAME.
	 */
	public ResultSet getTablePrivileges(String catalog, String schemaPattern,
			String tableNamePattern) throws SQLException {
		connection.log(this + ".getTablePrivileges()");
		NdsField[] fields = new NdsField[7];

		fields[0] = new NdsField();
		fields[0].setName("TABLE_CAT");
		fields[0].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[0].setPrecision(128);
		fields[0].setScale(0);
		fields[0].setNullable(true);

		fields[1] = new NdsField();
		fields[1].setName("TABLE_SCHEM");
		fields[1].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[1].setPrecision(128);
		fields[1].setScale(0);
		fields[1].setNullable(true);

		fields[2] = new NdsField();
		fields[2].setName("TABLE_NAME");
		fields[2].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[2].setPrecision(128);
		fields[2].setScale(0);
		fields[2].setNullable(false);

		fields[3] = new NdsField();
		fields[3].setName("GRANTOR");
		fields[3].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[3].setPrecision(128);
		fields[3].setScale(0);
		fields[3].setNullable(true);

		fields[4] = new NdsField();
		fields[4].setName("GRANTEE");
		fields[4].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[4].setPrecision(128);
		fields[4].setScale(0);
		fields[4].setNullable(false);

		fields[5] = new NdsField();
		fields[5].setName("PRIVILEGE");
		fields[5].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[5].setPrecision(128);
		fields[5].setScale(0);
		fields[5].setNullable(false);

		fields[6] = new NdsField();
		fields[6].setName("IS_GRANTABLE");
		fields[6].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[6].setPrecision(128);
		fields[6].setScale(0);
		fields[6].setNullable(true);

		NdsInfo info = new NdsInfo();
		info.setColumnsInfo(fields);
		return connection.msgFiller.getTablePrivileges(catalog, schemaPattern, tableNamePattern,
				info);
	}

	/**
	 * All five arguments are logged, then forwarded to msgFiller.getSpecialColumns, which answers
	 * this query. The scope argument is expected to be one of the bestRow scope values declared
	 * below.
	 */
	public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope,
			boolean nullable) throws SQLException {
		connection.log(this + ".getBestRowIdentifier(" + catalog + ", " + schema + ", " + table
				+ ", " + scope + ", " + nullable + " )");
		NdsField[] fields = new NdsField[8];

		fields[0] = new NdsField();
		fields[0].setName("SCOPE");
		fields[0].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[0].setPrecision(2);
		fields[0].setScale(0);
		fields[0].setNullable(false);

		fields[1] = new NdsField();
		fields[1].setName("COLUMN_NAME");
		fields[1].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[1].setPrecision(128);
		fields[1].setScale(0);
		fields[1].setNullable(false);

		fields[2] = new NdsField();
		fields[2].setName("DATA_TYPE");
		fields[2].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[2].setPrecision(4);
		fields[2].setScale(0);
		fields[2].setNullable(false);

		fields[3] = new NdsField();
		fields[3].setName("TYPE_NAME");
		fields[3].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[3].setPrecision(128);
		fields[3].setScale(0);
		fields[3].setNullable(true);

		fields[4] = new NdsField();
		fields[4].setName("COLUMN_SIZE");
		fields[4].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[4].setPrecision(4);
		fields[4].setScale(0);
		fields[4].setNullable(true);

		fields[5] = new NdsField();
		fields[5].setName("BUFFER_LENGTH");
		fields[5].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[5].setPrecision(4);
		fields[5].setScale(0);
		fields[5].setNullable(true);

		fields[6] = new NdsField();
		fields[6].setName("DECIMAL_DIGITS");
		fields[6].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[6].setPrecision(2);
		fields[6].setScale(0);
		fields[6].setNullable(true);

		fields[7] = new NdsField();
		fields[7].setName("PSEUDO_COLUMN");
		fields[7].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[7].setPrecision(2);
		fields[7].setScale(0);
		fields[7].setNullable(false);

		NdsInfo info = new NdsInfo();
		info.setColumnsInfo(fields);

		// The method name on the msgFiller side differs from the JDBC method name. Search for
		// getSpecialColumns when tracing this query.
		return connection.msgFiller.getSpecialColumns(catalog, schema, table, scope, nullable, info);
	}

	// Scope of the result (constants below):
	int bestRowTemporary = 0;
	int bestRowTransaction = 1;
	int bestRowSession = 2;

	// Whether the column is a pseudo-column:
	int bestRowUnknown = 0;
	/**
	 * Pseudo-column codes 0 to 2 are what the PSEUDO_COLUMN field of getBestRowIdentifier rows
	 * carries.
	 */
	int bestRowNotPseudo = 1;// not pseudo column
	int bestRowPseudo = 2;// pseudo column

	/**
	 * Throws UnsupportedOperationException. The versionColumn constants after it are declared but
	 * no result set is produced here.
	 */
	public ResultSet getVersionColumns(String catalog, String schema, String table)
			throws SQLException {
		connection.log(this + ".getVersionColumns():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	int versionColumnUnknown = 0;
	int versionColumnNotPseudo = 1;// Not pseudo columns
	int versionColumnPseudo = 2;// pseudo column

	/**
	 * Six columns. KEY_SEQ is a SMALLINT giving the column's position within the key.
	 */
	public ResultSet getPrimaryKeys(String catalog, String schema, String table)
			throws SQLException {
		connection.log(this + ".getPrimaryKeys( " + catalog + ", " + schema + ", " + table + " )");
		NdsField[] fields = new NdsField[6];

		fields[0] = new NdsField();
		fields[0].setName("TABLE_CAT");
		fields[0].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[0].setPrecision(128);
		fields[0].setScale(0);
		fields[0].setNullable(true);

		fields[1] = new NdsField();
		fields[1].setName("TABLE_SCHEM");
		fields[1].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[1].setPrecision(128);
		fields[1].setScale(0);
		fields[1].setNullable(true);

		fields[2] = new NdsField();
		fields[2].setName("TABLE_NAME");
		fields[2].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[2].setPrecision(128);
		fields[2].setScale(0);
		fields[2].setNullable(false);

		fields[3] = new NdsField();
		fields[3].setName("COLUMN_NAME");
		fields[3].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[3].setPrecision(128);
		fields[3].setScale(0);
		fields[3].setNullable(false);

		fields[4] = new NdsField();
		fields[4].setName("KEY_SEQ");
		fields[4].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[4].setPrecision(2);
		fields[4].setScale(0);
		fields[4].setNullable(false);

		fields[5] = new NdsField();
		fields[5].setName("PK_NAME");
		fields[5].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[5].setPrecision(128);
		fields[5].setScale(0);
		fields[5].setNullable(true);

		NdsInfo info = new NdsInfo();
		info.setColumnsInfo(fields);
		return connection.msgFiller.getPrimaryKeys(catalog, schema, table, info);
	}

	/** get the table's foreign key description */
	public ResultSet getImportedKeys(String catalog, String schema, String table)
			throws SQLException {
		// getImportedKeys, getExportedKeys and getCrossReference build identical 14-column layouts
		// and differ only in the msgFiller call and its arguments. A change to one layout should
		// be repeated in the other two.
		connection.log(this + ".getImportedKeys()");
		NdsField[] fields = new NdsField[14];

		fields[0] = new NdsField();
		fields[0].setName("PKTABLE_CAT");
		fields[0].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[0].setPrecision(128);
		fields[0].setScale(0);
		fields[0].setNullable(true);

		fields[1] = new NdsField();
		fields[1].setName("PKTABLE_SCHEM");
		fields[1].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[1].setPrecision(128);
		fields[1].setScale(0);
		fields[1].setNullable(true);

		fields[2] = new NdsField();
		fields[2].setName("PKTABLE_NAME");
		fields[2].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[2].setPrecision(128);
		fields[2].setScale(0);
		fields[2].setNullable(false);

		fields[3] = new NdsField();
		fields[3].setName("PKCOLUMN_NAME");
		fields[3].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[3].setPrecision(128);
		fields[3].setScale(0);
		fields[3].setNullable(false);

		fields[4] = new NdsField();
		fields[4].setName("FKTABLE_CAT");
		fields[4].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[4].setPrecision(128);
		fields[4].setScale(0);
		fields[4].setNullable(true);

		fields[5] = new NdsField();
		fields[5].setName("FKTABLE_SCHEM");
		fields[5].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[5].setPrecision(128);
		fields[5].setScale(0);
		fields[5].setNullable(true);

		fields[6] = new NdsField();
		fields[6].setName("FKTABLE_NAME");
		fields[6].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[6].setPrecision(128);
		fields[6].setScale(0);
		fields[6].setNullable(false);

		fields[7] = new NdsField();
		fields[7].setName("FKCOLUMN_NAME");
		fields[7].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[7].setPrecision(128);
		fields[7].setScale(0);
		fields[7].setNullable(false);

		fields[8] = new NdsField();
		fields[8].setName("KEY_SEQ");
		fields[8].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[8].setPrecision(2);
		fields[8].setScale(0);
		fields[8].setNullable(false);

		fields[9] = new NdsField();
		fields[9].setName("UPDATE_RULE");
		fields[9].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[9].setPrecision(2);
		fields[9].setScale(0);
		fields[9].setNullable(false);

		fields[10] = new NdsField();
		fields[10].setName("DELETE_RULE");
		fields[10].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[10].setPrecision(2);
		fields[10].setScale(0);
		fields[10].setNullable(false);

		fields[11] = new NdsField();
		fields[11].setName("FK_NAME");
		fields[11].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[11].setPrecision(128);
		fields[11].setScale(0);
		fields[11].setNullable(true);

		fields[12] = new NdsField();
		fields[12].setName("PK_NAME");
		fields[12].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[12].setPrecision(128);
		fields[12].setScale(0);
		fields[12].setNullable(true);

		fields[13] = new NdsField();
		fields[13].setName("DEFERRABILITY");
		fields[13].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[13].setPrecision(2);
		fields[13].setScale(0);
		fields[13].setNullable(false);

		NdsInfo info = new NdsInfo();
		info.setColumnsInfo(fields);
		return connection.msgFiller.getImportedKeys(catalog, schema, table, info);
	}

	// For the UPDATE_RULE, DELETE_RULE and DEFERRABILITY columns (constants below):
	int importedKeyCascade = 0;
	/**
	 * The rule and deferrability codes 0 to 7 used by UPDATE_RULE, DELETE_RULE and DEFERRABILITY
	 * rows. They match the interface constants by value.
	 */
	int importedKeyRestrict = 1;
	int importedKeySetNull = 2;
	int importedKeyNoAction = 3;
	int importedKeySetDefault = 4;
	int importedKeyInitiallyDeferred = 5;
	int importedKeyInitiallyImmediate = 6;
	int importedKeyNotDeferrable = 7;

	/** get the foreign keys that reference the table's primary key */
	public ResultSet getExportedKeys(String catalog, String schema, String table)
			throws SQLException {
		// Same 14-column layout as getImportedKeys, handed to msgFiller.getExportedKeys.
		connection.log(this + ".getExportedKeys()");
		NdsField[] fields = new NdsField[14];

		fields[0] = new NdsField();
		fields[0].setName("PKTABLE_CAT");
		fields[0].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[0].setPrecision(128);
		fields[0].setScale(0);
		fields[0].setNullable(true);

		fields[1] = new NdsField();
		fields[1].setName("PKTABLE_SCHEM");
		fields[1].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[1].setPrecision(128);
		fields[1].setScale(0);
		fields[1].setNullable(true);

		fields[2] = new NdsField();
		fields[2].setName("PKTABLE_NAME");
		fields[2].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[2].setPrecision(128);
		fields[2].setScale(0);
		fields[2].setNullable(false);

		fields[3] = new NdsField();
		fields[3].setName("PKCOLUMN_NAME");
		fields[3].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[3].setPrecision(128);
		fields[3].setScale(0);
		fields[3].setNullable(false);

		fields[4] = new NdsField();
		fields[4].setName("FKTABLE_CAT");
		fields[4].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[4].setPrecision(128);
		fields[4].setScale(0);
		fields[4].setNullable(true);

		fields[5] = new NdsField();
		fields[5].setName("FKTABLE_SCHEM");
		fields[5].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[5].setPrecision(128);
		fields[5].setScale(0);
		fields[5].setNullable(true);

		fields[6] = new NdsField();
		fields[6].setName("FKTABLE_NAME");
		fields[6].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[6].setPrecision(128);
		fields[6].setScale(0);
		fields[6].setNullable(false);

		fields[7] = new NdsField();
		fields[7].setName("FKCOLUMN_NAME");
		fields[7].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[7].setPrecision(128);
		fields[7].setScale(0);
		fields[7].setNullable(false);

		fields[8] = new NdsField();
		fields[8].setName("KEY_SEQ");
		fields[8].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[8].setPrecision(2);
		fields[8].setScale(0);
		fields[8].setNullable(false);

		fields[9] = new NdsField();
		fields[9].setName("UPDATE_RULE");
		fields[9].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[9].setPrecision(2);
		fields[9].setScale(0);
		fields[9].setNullable(false);

		fields[10] = new NdsField();
		fields[10].setName("DELETE_RULE");
		fields[10].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[10].setPrecision(2);
		fields[10].setScale(0);
		fields[10].setNullable(false);

		fields[11] = new NdsField();
		fields[11].setName("FK_NAME");
		fields[11].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[11].setPrecision(128);
		fields[11].setScale(0);
		fields[11].setNullable(true);

		fields[12] = new NdsField();
		fields[12].setName("PK_NAME");
		fields[12].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[12].setPrecision(128);
		fields[12].setScale(0);
		fields[12].setNullable(true);

		fields[13] = new NdsField();
		fields[13].setName("DEFERRABILITY");
		fields[13].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[13].setPrecision(2);
		fields[13].setScale(0);
		fields[13].setNullable(false);

		NdsInfo info = new NdsInfo();
		info.setColumnsInfo(fields);
		return connection.msgFiller.getExportedKeys(catalog, schema, table, info);
	}

	public ResultSet getCrossReference(String primaryCatalog, String primarySchema,
			String primaryTable, String foreignCatalog, String foreignSchema, String foreignTable)
			throws SQLException {
		// Same 14-column layout again. It is sent with two sets of table coordinates instead of
		// one.
		connection.log(this + ".getCrossReference()");
		NdsField[] fields = new NdsField[14];

		fields[0] = new NdsField();
		fields[0].setName("PKTABLE_CAT");
		fields[0].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[0].setPrecision(128);
		fields[0].setScale(0);
		fields[0].setNullable(true);

		fields[1] = new NdsField();
		fields[1].setName("PKTABLE_SCHEM");
		fields[1].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[1].setPrecision(128);
		fields[1].setScale(0);
		fields[1].setNullable(true);

		fields[2] = new NdsField();
		fields[2].setName("PKTABLE_NAME");
		fields[2].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[2].setPrecision(128);
		fields[2].setScale(0);
		fields[2].setNullable(false);

		fields[3] = new NdsField();
		fields[3].setName("PKCOLUMN_NAME");
		fields[3].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[3].setPrecision(128);
		fields[3].setScale(0);
		fields[3].setNullable(false);

		fields[4] = new NdsField();
		fields[4].setName("FKTABLE_CAT");
		fields[4].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[4].setPrecision(128);
		fields[4].setScale(0);
		fields[4].setNullable(true);

		fields[5] = new NdsField();
		fields[5].setName("FKTABLE_SCHEM");
		fields[5].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[5].setPrecision(128);
		fields[5].setScale(0);
		fields[5].setNullable(true);

		fields[6] = new NdsField();
		fields[6].setName("FKTABLE_NAME");
		fields[6].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[6].setPrecision(128);
		fields[6].setScale(0);
		fields[6].setNullable(false);

		fields[7] = new NdsField();
		fields[7].setName("FKCOLUMN_NAME");
		fields[7].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[7].setPrecision(128);
		fields[7].setScale(0);
		fields[7].setNullable(false);

		fields[8] = new NdsField();
		fields[8].setName("KEY_SEQ");
		fields[8].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[8].setPrecision(2);
		fields[8].setScale(0);
		fields[8].setNullable(false);

		fields[9] = new NdsField();
		fields[9].setName("UPDATE_RULE");
		fields[9].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[9].setPrecision(2);
		fields[9].setScale(0);
		fields[9].setNullable(false);

		fields[10] = new NdsField();
		fields[10].setName("DELETE_RULE");
		fields[10].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[10].setPrecision(2);
		fields[10].setScale(0);
		fields[10].setNullable(false);

		fields[11] = new NdsField();
		fields[11].setName("FK_NAME");
		fields[11].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[11].setPrecision(128);
		fields[11].setScale(0);
		fields[11].setNullable(true);

		fields[12] = new NdsField();
		fields[12].setName("PK_NAME");
		fields[12].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[12].setPrecision(128);
		fields[12].setScale(0);
		fields[12].setNullable(true);

		fields[13] = new NdsField();
		fields[13].setName("DEFERRABILITY");
		fields[13].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[13].setPrecision(2);
		fields[13].setScale(0);
		fields[13].setNullable(false);

		NdsInfo info = new NdsInfo();
		info.setColumnsInfo(fields);
		// The primary-side catalog, schema and table come first, then the foreign-side ones, in
		// the same order as this method's own parameters.
		return connection.msgFiller.getCrossReference(primaryCatalog, primarySchema, primaryTable,
				foreignCatalog, foreignSchema, foreignTable, info);
	}

	public ResultSet getTypeInfo() throws SQLException {
		// Throws UnsupportedOperationException. The type nullability and searchability constants
		// below describe columns that getTypeInfo would return.
		connection.log(this + ".getTypeInfo():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * Same values as the typeNoNulls, typeNullable and typeNullableUnknown interface constants.
	 */
	int typeNoNulls = 0;
	int typeNullable = 1;
	int typeNullableUnknown = 2;

	/**
	 * Searchability codes 0 to 3, from not searchable to fully searchable, by value.
	 */
	int typePredNone = 0;
	int typePredChar = 1;
	int typePredBasic = 2;
	int typeSearchable = 3;

	/** get the table's index description */
	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique,
			boolean approximate) throws SQLException {
		// unique and approximate go straight to msgFiller after being logged with the table
		// coordinates.
		connection.log(this + ".getIndexInfo( " + catalog + ", " + schema + ", " + table + ", "
				+ unique + ", " + approximate + " )");
		NdsField[] fields = new NdsField[13];

		fields[0] = new NdsField();
		fields[0].setName("TABLE_CAT");
		fields[0].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[0].setPrecision(128);
		fields[0].setScale(0);
		fields[0].setNullable(true);

		fields[1] = new NdsField();
		fields[1].setName("TABLE_SCHEM");
		fields[1].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[1].setPrecision(128);
		fields[1].setScale(0);
		fields[1].setNullable(true);

		fields[2] = new NdsField();
		fields[2].setName("TABLE_NAME");
		fields[2].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[2].setPrecision(128);
		fields[2].setScale(0);
		fields[2].setNullable(false);

		// NON_UNIQUE is typed BOOLEAN with precision 1. It is the only BOOLEAN column in the
		// layouts built by this class.
		fields[3] = new NdsField();
		fields[3].setName("NON_UNIQUE");
		fields[3].setJdbcSqlType(java.sql.Types.BOOLEAN);
		fields[3].setPrecision(1);
		fields[3].setScale(0);
		fields[3].setNullable(false);

		fields[4] = new NdsField();
		fields[4].setName("INDEX_QUALIFIER");
		fields[4].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[4].setPrecision(128);
		fields[4].setScale(0);
		fields[4].setNullable(false);

		fields[5] = new NdsField();
		fields[5].setName("INDEX_NAME");
		fields[5].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[5].setPrecision(128);
		fields[5].setScale(0);
		fields[5].setNullable(false);

		fields[6] = new NdsField();
		fields[6].setName("TYPE");
		fields[6].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[6].setPrecision(2);
		fields[6].setScale(0);
		fields[6].setNullable(false);

		fields[7] = new NdsField();
		fields[7].setName("ORDINAL_POSITION");
		fields[7].setJdbcSqlType(java.sql.Types.SMALLINT);
		fields[7].setPrecision(2);
		fields[7].setScale(0);
		fields[7].setNullable(false);

		fields[8] = new NdsField();
		fields[8].setName("COLUMN_NAME");
		fields[8].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[8].setPrecision(128);
		fields[8].setScale(0);
		fields[8].setNullable(false);

		fields[9] = new NdsField();
		fields[9].setName("ASC_OR_DESC");
		fields[9].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[9].setPrecision(128);
		fields[9].setScale(0);
		fields[9].setNullable(false);

		fields[10] = new NdsField();
		fields[10].setName("CARDINALITY");
		fields[10].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[10].setPrecision(4);
		fields[10].setScale(0);
		fields[10].setNullable(false);

		fields[11] = new NdsField();
		fields[11].setName("PAGES");
		fields[11].setJdbcSqlType(java.sql.Types.INTEGER);
		fields[11].setPrecision(4);
		fields[11].setScale(0);
		fields[11].setNullable(false);

		fields[12] = new NdsField();
		fields[12].setName("FILTER_CONDITION");
		fields[12].setJdbcSqlType(java.sql.Types.VARCHAR);
		fields[12].setPrecision(128);
		fields[12].setScale(0);
		fields[12].setNullable(true);

		NdsInfo info = new NdsInfo();
		info.setColumnsInfo(fields);

		return connection.msgFiller.getIndexInfo(catalog, schema, table, unique, approximate, info);
	}

	// Index type values (constants below):
	short tableIndexStatistic = 0;// table statistics

	/**
	 * Index type codes are declared as short, like the interface's tableIndex constants. The TYPE
	 * column of getIndexInfo is SMALLINT.
	 */
	short tableIndexClustered = 1;

	short tableIndexHashed = 2;

	short tableIndexOther = 3;

	/**
	 * The type argument is ignored, so every result set type is reported as supported.
	 */
	public boolean supportsResultSetType(int type) throws SQLException {
		connection.log(this + ".supportsResultSetType():" + true);
		return true;
	}

	/**
	 * Both arguments are ignored, so every combination of type and concurrency is reported as
	 * supported.
	 */
	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
		connection.log(this + ".supportsResultSetConcurrency():" + true);
		return true;
	}

	public boolean ownUpdatesAreVisible(int type) throws SQLException {

		// This and the other visibility and detection methods below all log and then throw
		// UnsupportedOperationException, whatever the type argument.
		connection.log(this + ".ownUpdatesAreVisible():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	public boolean ownDeletesAreVisible(int type) throws SQLException {

		connection.log(this + ".ownDeletesAreVisible():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	public boolean ownInsertsAreVisible(int type) throws SQLException {

		connection.log(this + ".ownInsertsAreVisible():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * Like the own-change methods, the visibility of changes by others is not answered, for any
	 * result set type.
	 */
	public boolean othersUpdatesAreVisible(int type) throws SQLException {
		connection.log(this + ".othersUpdatesAreVisible():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();

	}

	public boolean othersDeletesAreVisible(int type) throws SQLException {
		connection.log(this + ".othersDeletesAreVisible():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	public boolean othersInsertsAreVisible(int type) throws SQLException {
		connection.log(this + ".othersInsertsAreVisible():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * The detection methods throw before looking at their argument.
	 */
	public boolean updatesAreDetected(int type) throws SQLException {
		connection.log(this + ".updatesAreDetected():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	public boolean deletesAreDetected(int type) throws SQLException {
		connection.log(this + ".deletesAreDetected():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	public boolean insertsAreDetected(int type) throws SQLException {
		connection.log(this + ".insertsAreDetected():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * A literal true that does not contact the server.
	 */
	public boolean supportsBatchUpdates() throws SQLException {
		connection.log(this + ".supportsBatchUpdates():" + true);
		return true;
	}

	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern,
			int[] types) throws SQLException {
		// Throws without logging the catalog or pattern arguments.
		connection.log(this + ".getUDTs():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * Returns the same NdsConnection object passed to the constructor, typed as
	 * java.sql.Connection.
	 */
	public Connection getConnection() throws SQLException {
		connection.log(this + ".getConnection():" + connection);
		return connection;
	}

	/**
	 * Savepoints and named parameters are reported as supported by literals.
	 */
	public boolean supportsSavepoints() throws SQLException {
		connection.log(this + ".supportsSavepoints():" + true);
		return true;
	}

	public boolean supportsNamedParameters() throws SQLException {
		connection.log(this + ".supportsNamedParameters():" + true);
		return true;
	}

	/**
	 * Throws UnsupportedOperationException rather than answering true or false.
	 */
	public boolean supportsMultipleOpenResults() throws SQLException {
		connection.log(this + ".supportsMultipleOpenResults():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * A literal true, independent of the server.
	 */
	public boolean supportsGetGeneratedKeys() throws SQLException {
		connection.log(this + ".supportsGetGeneratedKeys():" + true);
		return true;
	}

	public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern)
			throws SQLException {
		connection.log(this + ".getSuperTypes():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern)
			throws SQLException {
		connection.log(this + ".getSuperTables():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * The attribute nullability constants are short, with values 0, 1 and 2, and are split around
	 * getAttributes, which itself throws.
	 */
	short attributeNoNulls = 0;

	public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern,
			String attributeNamePattern) throws SQLException {
		connection.log(this + ".getAttributes():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	short attributeNullable = 1;

	short attributeNullableUnknown = 2;

	/**
	 * Throws for every holdability value. getResultSetHoldability below throws as well, so no
	 * holdability information is available here.
	 */
	public boolean supportsResultSetHoldability(int holdability) throws SQLException {
		connection.log(this + ".olean supportsResultSetHolda():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * Throws UnsupportedOperationException rather than returning a holdability code.
	 */
	public int getResultSetHoldability() throws SQLException {
		connection.log(this + ".getResultSetHoldability():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	public int getDatabaseMajorVersion() throws SQLException {
		// The major version arrives as a string and is parsed with Integer.parseInt. A null or
		// non-numeric reply therefore surfaces as NumberFormatException, which is unchecked,
		// instead of SQLException. Example: a reply of 11 returns 11.
		String version = connection.msgFiller.getConnStringAttr(15, 52);
		connection.log(this + ".getDatabaseMajorVersion():" + version);
		return Integer.parseInt(version);
	}

	public int getDatabaseMinorVersion() throws SQLException {
		// Same parsing and the same failure behaviour as getDatabaseMajorVersion, reading
		// attribute 53 on every call.
		String version = connection.msgFiller.getConnStringAttr(15, 53);
		connection.log(this + ".getDatabaseMinorVersion():" + version);
		return Integer.parseInt(version);
	}

	public int getJDBCMajorVersion() throws SQLException {

		// Reports JDBC 3.0, matching the driver's own 3 and 0 version numbers.
		connection.log(this + ".getJDBCMajorVersion():" + 3);
		return 3;
	}

	public int getJDBCMinorVersion() throws SQLException {
		connection.log(this + ".getJDBCMinorVersion():" + 0);
		return 0;
	}

	/**
	 * Same values as the sqlStateXOpen and sqlStateSQL99 interface constants. getSQLStateType
	 * below throws rather than returning either one.
	 */
	int sqlStateXOpen = 1;
	int sqlStateSQL99 = 2;

	/**
	 * Throws, so callers cannot learn which SQLSTATE convention the driver uses.
	 */
	public int getSQLStateType() throws SQLException {
		connection.log(this + ".getSQLStateType():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	public boolean locatorsUpdateCopy() throws SQLException {
		connection.log(this + ".locatorsUpdateCopy():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * A literal true that does not consult the server.
	 */
	public boolean supportsStatementPooling() throws SQLException {

		connection.log(this + ".supportsStatementPooling():" + true);
		return true;
	}

	public RowIdLifetime getRowIdLifetime() throws SQLException {
		// A fixed answer that never contacts the server.
		connection.log(this + ".getRowIdLifetime():" + RowIdLifetime.ROWID_UNSUPPORTED);
		return RowIdLifetime.ROWID_UNSUPPORTED;
	}

	public ResultSet getSchemas(String catalog, String schemaPattern)
			throws SQLException {
		// Logs both arguments, including nulls as text, before throwing
		// UnsupportedOperationException.
		connection.log(this + ".getSchemas(" + catalog + "," + schemaPattern
				+ "):UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	public boolean supportsStoredFunctionsUsingCallSyntax()
			throws SQLException {
		connection.log(this + ".supportsStoredFunctionsUsingCallSyntax():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * The remaining methods up to generatedKeyAlwaysReturned all log and throw
	 * UnsupportedOperationException without examining their arguments.
	 */
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
		connection.log(this + ".autoCommitFailureClosesAllResultSets():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	public ResultSet getClientInfoProperties() throws SQLException {
		connection.log(this + ".getClientInfoProperties():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern)
			throws SQLException {
		connection.log(this + ".getFunctions():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	public ResultSet getFunctionColumns(String catalog, String schemaPattern,
			String functionNamePattern, String columnNamePattern) throws SQLException {
		connection.log(this + ".getFunctionColumns():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	public ResultSet getPseudoColumns(String catalog, String schemaPattern,
			String tableNamePattern, String columnNamePattern) throws SQLException {
		connection.log(this + ".getPseudoColumns():UnsupportedOperationException");
		throw new java.lang.UnsupportedOperationException();
	}

	// getGeneratedKeys is not supported, so keys are never returned
	public boolean generatedKeyAlwaysReturned() throws SQLException {
		// A fixed false that does not contact the server.
		connection.log(this + ".generatedKeyAlwaysReturned():" + false);
		return false;
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Returns this object cast to iface when the class implements it, for example
		// DatabaseMetaData.class. Any other interface yields SQLException. A null iface throws
		// NullPointerException from isInstance.
		if (iface.isInstance(this))
			return iface.cast(this);
		// The message includes this object's toString and the requested interface name, to help
		// identify the failing call.
		throw new SQLException(this + " is not a wrapper for " + iface.getName());
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// Gives true exactly when unwrap would succeed for the same iface. Unlike most methods
		// here, it writes no log line.
		return iface.isInstance(this);
	}
}
