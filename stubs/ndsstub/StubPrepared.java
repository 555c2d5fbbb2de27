/*
 * Stand-in NDS server (not part of the driver): prepared and callable statements, their long
 * data, batches and LOB reads (cmd 6, 7, 17, 20, 21, 22).
 */
package ndsstub;

import java.sql.SQLException;

import sgcc.nds.jdbc.dbaccess.NdsMsg;

final class StubPrepared {
	private final NdsStubSession session;

	StubPrepared(NdsStubSession session) {
		this.session = session;
	}

	NdsMsg answer(int cmd, StubHandle h, NdsMsg req) throws SQLException {
		throw new SQLException("unsupported command " + cmd, "0A000");
	}
}
