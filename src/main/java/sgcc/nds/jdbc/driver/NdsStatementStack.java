package sgcc.nds.jdbc.driver;

import java.sql.SQLException;
import java.util.LinkedList;

/**
 * The connection's cache of statements that the application has closed:
 * they keep their server handle until the cache is full; then the one
 * closed longest ago is really closed.
 */
public class NdsStatementStack {
	private final int size;
	private final LinkedList<NdsStatement> stack = new LinkedList<NdsStatement>();

	/**
	 * @param size the number of statements kept; 0 closes each at once
	 */
	public NdsStatementStack(int size) {
		this.size = size;
	}

	/**
	 * Keeps a closed statement; really closes (innerClose) the ones that no
	 * longer fit.
	 */
	public synchronized void push(NdsStatement stmt) throws SQLException {
		if (stack.contains(stmt)) {
			return;
		}
		stack.addLast(stmt);
		while (stack.size() > size) {
			stack.removeFirst().innerClose();
		}
	}
}
