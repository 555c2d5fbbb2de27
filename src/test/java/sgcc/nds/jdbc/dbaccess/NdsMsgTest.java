/*
 * Checks that giving an NdsMsg a smaller buffer length after a larger array keeps the int already
 * written at offset 0.
 */
package sgcc.nds.jdbc.dbaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NdsMsgTest {

	@Test
	void setBufferBelowAGrownBufferKeepsItsStart() {
		NdsMsg msg = new NdsMsg();
		msg.setBuffer(new byte[50000]);
		msg.setInt(7, 0);
		msg.setBuffer(40000);
		assertEquals(40000, msg.getBufLength());
		assertEquals(7, msg.getInt(0));
	}
}
