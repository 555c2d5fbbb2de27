package sgcc.nds.jdbc.dbaccess;

import java.util.ResourceBundle;

/**
 *  The driver's messages.
 */
public class Const {
	/** messages from NdsResource.properties */
	public static ResourceBundle res = ResourceBundle.getBundle("sgcc.nds.jdbc.dbaccess.NdsResource");
}
