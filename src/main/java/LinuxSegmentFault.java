/*
 * Opens a JDBC connection, creates a plain statement and prepares one parameterized select against
 * the balance table, then closes the statement and the connection without running any query.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class LinuxSegmentFault {

	public static void main(String[] args) throws SQLException {
		String url = "jdbc:nds://192.168.20.50:18611/v_Oracle10?appname=App_Oracle10";
	    String driver = "sgcc.nds.jdbc.driver.NdsDriver";
	    String user = "dbuser";
	    String password = "password";
	    
	    try
	    {
			Class.forName( driver );
		} 
	    catch (ClassNotFoundException e1)
	    {
			e1.printStackTrace();
		}
	    
	    Connection conn = DriverManager.getConnection(url, user, password);
    	Statement stmt = conn.createStatement();
    	

    	// The three ? placeholders take year, month and market code in that order; the tab_year !=
    	// -1 condition also drops rows with that year value.
    	String sql = "select t.tab_year,t.tab_month,t.marketcode,t.datatype,t.dept_code,t.ymd,t.capacity," +
        		"t.planfixcapacity,t.actualfixcapacity,  t.blockcapacity,t.blockcapacitynet,t.blockcapacityfire," +
        		"t.blockcapacitywater,t.blockcapacityorther,t.adjustcapacity,  t.acceptelecmax,t.acceptelecplan," +
        		"t.acceptelecactuala,t.iadjustcapacity,t.backcapacity,t.maxusingload,t.maxpullpower,  t.maxlimitpower," +
        		"t.pullelec,t.limitelec  from pm_balance_mpower_elec t where t.tab_year!=-1  and t.tab_year = ?  and t.tab_month = ?  and t.marketcode = ?";
    	
    	// The prepared statement is neither bound nor executed, so only the driver's preparation
    	// of this text is exercised.
    	conn.prepareStatement(sql);

    	stmt.close();
    	conn.close();
	}

}
