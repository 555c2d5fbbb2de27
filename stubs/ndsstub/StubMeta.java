/*
 * Stand-in NDS server (not part of the driver): DatabaseMetaData (cmd 15 sub-codes, cmd 23),
 * answered from HSQLDB's own DatabaseMetaData.
 */
package ndsstub;

import java.sql.SQLException;

import sgcc.nds.jdbc.dbaccess.NdsMsg;

final class StubMeta {
	private final NdsStubSession session;

	StubMeta(NdsStubSession session) {
		this.session = session;
	}

	NdsMsg answer(int sub, NdsMsg req) throws SQLException {
		throw new SQLException("unsupported attribute " + sub, "0A000");
	}

	NdsMsg more(NdsMsg req) throws SQLException {
		throw new SQLException("unsupported command 23", "0A000");
	}
}
