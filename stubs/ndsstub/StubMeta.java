/*
 * Stand-in NDS server (not part of the driver): DatabaseMetaData (cmd 15 sub-codes, cmd 23),
 * answered from HSQLDB's own DatabaseMetaData.
 *
 * A result-set sub-code answers the rows of the matching HSQLDB method, cut to the columns
 * that NdsDatabaseMetaData describes and sent in its types: reserved = rows in this reply,
 * columnCount = 1 when no more replies follow, else stmtId = the handle that cmd 23 asks
 * for the next rows with. Every other sub-code is an information method: an int (booleans 1/0)
 * or an int length and the bytes of a string, at 40.
 */
package ndsstub;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sgcc.nds.jdbc.dbaccess.NdsMsg;

final class StubMeta {
	/** Column layout letters: VARCHAR, INTEGER, SMALLINT, BOOLEAN. */
	private static final String LETTERS = "VISB";
	private static final int[] TYPES = { Types.VARCHAR, Types.INTEGER, Types.SMALLINT, Types.BOOLEAN };
	private static final String KEYS = "VVVVVVVVSSSVVS";

	private final NdsStubSession session;
	/** Handle -> the next row cmd 23 sends. */
	private final Map<Integer, Integer> next = new HashMap<Integer, Integer>();

	StubMeta(NdsStubSession session) {
		this.session = session;
	}

	NdsMsg answer(int sub, NdsMsg req) throws SQLException {
		DatabaseMetaData md = session.conn.getMetaData();
		int[] pos = { 40 };
		String[] s;
		switch (sub) {
		case 46:
			return rows(md.getCatalogs(), "V");
		case 88:
			return rows(md.getSchemas(), "VV");
		case 85:
			s = strings(req, pos, 3);
			return rows(md.getProcedures(s[0], s[1], s[2]), "VVVIIIVS");
		case 84:
			s = strings(req, pos, 4);
			return rows(md.getProcedureColumns(s[0], s[1], s[2], s[3]), "VVVVSIVIISSSV");
		case 98:
			s = strings(req, pos, 4);
			return rows(md.getTables(s[0], s[1], s[2], s[3] == null ? null : s[3].split(",")),
					"VVVVVVVVVV");
		case 50:
			s = strings(req, pos, 4);
			return rows(md.getColumns(s[0], s[1], s[2], s[3]), "VVVVIVIIIIIVVIIIIVVVVS");
		case 49:
			s = strings(req, pos, 4);
			return rows(md.getColumnPrivileges(s[0], s[1], s[2], s[3]), "VVVVVVVV");
		case 97:
			s = strings(req, pos, 3);
			return rows(md.getTablePrivileges(s[0], s[1], s[2]), "VVVVVVV");
		case 83:
			s = strings(req, pos, 3);
			return rows(md.getPrimaryKeys(s[0], s[1], s[2]), "VVVVSV");
		case 57:
			s = strings(req, pos, 3);
			return rows(md.getExportedKeys(s[0], s[1], s[2]), KEYS);
		case 60:
			s = strings(req, pos, 3);
			return rows(md.getImportedKeys(s[0], s[1], s[2]), KEYS);
		case 51:
			s = strings(req, pos, 6);
			return rows(md.getCrossReference(s[0], s[1], s[2], s[3], s[4], s[5]), KEYS);
		case 61:
			s = strings(req, pos, 3);
			return rows(md.getIndexInfo(s[0], s[1], s[2], req.getInt(pos[0]) != 0,
					req.getInt(pos[0] + 4) != 0), "VVVBVVSSVVIIV");
		case 300:
			s = strings(req, pos, 3);
			return rows(md.getBestRowIdentifier(s[0], s[1], s[2], req.getInt(pos[0]),
					req.getByte(pos[0] + 4) != 0), "SVIVIISS");
		default:
			return value(info(sub, md));
		}
	}

	/** cmd 23: the next rows of the handle's result; -5007 when nothing is left. */
	NdsMsg more(NdsMsg req) throws SQLException {
		StubHandle h = session.handle(req.getStmtId());
		Integer from = h == null ? null : next.remove(h.id);
		if (from == null) {
			return StubWire.reply(-5007);
		}
		return block(h.rows, h.types, from, h);
	}

	/** The driver sends "%" where it was given no schema: any, as null is to HSQLDB. */
	private static String[] strings(NdsMsg req, int[] pos, int n) {
		String[] s = new String[n];
		for (int i = 0; i < n; i++) {
			s[i] = StubWire.getString8(req, pos);
			if ("%".equals(s[i])) {
				s[i] = null;
			}
		}
		return s;
	}

	private NdsMsg rows(ResultSet rs, String layout) throws SQLException {
		int[] types = new int[layout.length()];
		for (int i = 0; i < types.length; i++) {
			types[i] = TYPES[LETTERS.indexOf(layout.charAt(i))];
		}
		List<byte[][]> rows = StubWire.readRows(rs, types);
		rs.close();
		return block(rows, types, 0, null);
	}

	/**
	 * The rows from `from` on that fit in one reply. While more follow they stay on a handle
	 * (a new one for the first reply) for cmd 23.
	 */
	private NdsMsg block(List<byte[][]> rows, int[] types, int from, StubHandle h) throws SQLException {
		NdsMsg r = StubWire.reply(0);
		int n = StubWire.putRows(r, 40, rows, from, types);
		r.setInt(n, 36);
		if (from + n < rows.size()) {
			if (h == null) {
				h = session.newHandle(ResultSet.CONCUR_READ_ONLY);
				h.rows = rows;
				h.types = types;
			}
			r.setStmtId(h.id);
			next.put(h.id, from + n);
		} else {
			r.setColumnCount((short) 1);
			if (h != null) {
				session.dropHandle(h);
			}
		}
		return r;
	}

	private static NdsMsg value(Object v) {
		NdsMsg r = StubWire.reply(0);
		if (v instanceof String) {
			r.setLength(StubWire.putString8(r, 40, (String) v));
		} else {
			r.setInt(v instanceof Boolean ? ((Boolean) v ? 1 : 0) : (Integer) v, 40);
			r.setLength(44);
		}
		return r;
	}

	/** The information codes NdsDatabaseMetaData asks, each from the method that asks it. */
	private static Object info(int sub, DatabaseMetaData md) throws SQLException {
		switch (sub) {
		case 40: return md.allProceduresAreCallable();
		case 41: return md.allTablesAreSelectable();
		case 42: return md.dataDefinitionCausesTransactionCommit();
		case 44: return md.doesMaxRowSizeIncludeBlobs();
		case 47: return md.getCatalogSeparator();
		case 48: return md.getCatalogTerm();
		case 52: return String.valueOf(md.getDatabaseMajorVersion());
		case 53: return String.valueOf(md.getDatabaseMinorVersion());
		case 54: return md.getDatabaseProductName();
		case 55: return md.getDatabaseProductVersion();
		case 56: return md.getDefaultTransactionIsolation();
		case 58: return md.getExtraNameCharacters();
		case 59: return md.getIdentifierQuoteString();
		case 62: return md.getMaxBinaryLiteralLength();
		case 63: return md.getMaxCatalogNameLength();
		case 64: return md.getMaxCharLiteralLength();
		case 65: return md.getMaxColumnNameLength();
		case 66: return md.getMaxColumnsInGroupBy();
		case 67: return md.getMaxColumnsInIndex();
		case 68: return md.getMaxColumnsInOrderBy();
		case 69: return md.getMaxColumnsInSelect();
		case 70: return md.getMaxColumnsInTable();
		case 71: return md.getMaxConnections();
		case 72: return md.getMaxCursorNameLength();
		case 73: return md.getMaxIndexLength();
		case 74: return md.getMaxProcedureNameLength();
		case 75: return md.getMaxRowSize();
		case 76: return md.getMaxSchemaNameLength();
		case 77: return md.getMaxStatementLength();
		case 78: return md.getMaxStatements();
		case 79: return md.getMaxTableNameLength();
		case 80: return md.getMaxTablesInSelect();
		case 81: return md.getMaxUserNameLength();
		case 82: return md.getNumericFunctions();
		case 86: return md.getProcedureTerm();
		case 89: return md.getSchemaTerm();
		case 91: return md.getSQLKeywords();
		case 93: return md.getStringFunctions();
		case 96: return md.getSystemFunctions();
		case 100: return md.getTimeDateFunctions();
		case 104: return md.isCatalogAtStart();
		case 106: // nulls sorted: 0 high, 1 low, 2 at start, 4 at end
			return md.nullsAreSortedHigh() ? 0 : md.nullsAreSortedLow() ? 1
					: md.nullsAreSortedAtStart() ? 2 : 4;
		case 114: return md.supportsCatalogsInDataManipulation();
		case 115: return md.supportsCatalogsInIndexDefinitions();
		case 116: return md.supportsCatalogsInPrivilegeDefinitions();
		case 117: return md.supportsCatalogsInProcedureCalls();
		case 118: return md.supportsCatalogsInTableDefinitions();
		case 125: return md.supportsDataManipulationTransactionsOnly();
		case 131: return md.supportsGroupByBeyondSelect();
		case 137: // identifier case: 3 mixed (case sensitive), 1 upper, 2 lower, 4 mixed
			return md.supportsMixedCaseIdentifiers() ? 3 : md.storesUpperCaseIdentifiers() ? 1
					: md.storesLowerCaseIdentifiers() ? 2 : 4;
		case 138:
			return md.supportsMixedCaseQuotedIdentifiers() ? 3
					: md.storesUpperCaseQuotedIdentifiers() ? 1
					: md.storesLowerCaseQuotedIdentifiers() ? 2 : 4;
		case 154: // schemas in: 1 data manipulation, 2 procedure calls, 4 tables, 8 indexes
			return (md.supportsSchemasInDataManipulation() ? 1 : 0)
					| (md.supportsSchemasInProcedureCalls() ? 2 : 0)
					| (md.supportsSchemasInTableDefinitions() ? 4 : 0)
					| (md.supportsSchemasInIndexDefinitions() ? 8 : 0);
		case 171: return md.usesLocalFilePerTable();
		case 902: return md.isReadOnly();
		default:
			throw new SQLException("unsupported attribute " + sub, "0A000");
		}
	}
}
