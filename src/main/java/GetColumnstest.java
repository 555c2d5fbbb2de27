/*
 * Connects over JDBC, asks the database metadata for the columns of one schema and table, and
 * prints the result. It prints the column count, the column labels, their JDBC type codes, then
 * every row with its values separated by a bar. The column count read from the result set bounds
 * each printing loop.
 */
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class GetColumnstest {

	public static void main(String[] args) throws SQLException {
		String url = "jdbc:oracle:thin:@127.0.0.1:EPADV";
	    String driver = "oracle.jdbc.driver.OracleDriver";
	    String user = "epma";
	    String password = "password";

	    // If the driver class cannot be loaded, only a stack trace is printed and execution
	    // continues; getConnection then throws SQLException when no registered driver accepts the
	    // URL.
	    try
	    {
			Class.forName( driver );
		}
	    catch (ClassNotFoundException e1)
	    {
			e1.printStackTrace();
		}

	    Connection conn = DriverManager.getConnection(url, user, password);


	    conn.createStatement();

	    DatabaseMetaData dbmd = conn.getMetaData();

	    // A null catalog leaves the catalog out of the match, and the "%" pattern matches every
	    // column name, so all columns of the named table come back.
	    ResultSet rs = dbmd.getColumns(null, "EPMA", "T_SYS_PARAMETER", "%");
	    String sql =

	    "SELECT  '' AS TABLE_CAT,"+
        "owner as TABLE_SCHEM,"+
        "table_name AS TABLE_SCHEM,"+
        "column_name, decode(data_type, 'DATE',93,"+
        "'FLOAT',6,'LONG RAW',2004,'LONG',-1,'CLOB',- "+
        "1,'NCLOB',2004, 'BLOB',2004,'BFILE',2004,'CHAR',1,'NCHAR',-8,"+
        "'VARCHAR2',12,'NVARCHAR2',-9,'NUMBER',3,data_length) as data_type , "+
        "data_type AS TYPE_NAME,  "+
        "DATA_LENGTH AS COLUMN_SIZE, "+
        "decode(data_type, 'DATE',16,'FLOAT',8, "+
        "'LONG  RAW',2147483647,'LONG',2147483647,'CLOB',2147483647,'NCLOB',2147483647,'BLOB',2147483647, "+
        "'BFILE',2147483647,'CHAR',char_length,'NCHAR',char_length,'VARCHAR2' ,char_length,'NVARCHAR2', "+
        "char_length,'NUMBER',NVL(data_precision+2,40),data_length) AS BUFFER_LENGTH,  "+
        "data_scale AS DECIMAL_DIGITS,  10 AS NUM_PREC_RADIX, decode(nullable, 'Y', 1, 'N', 0) AS NULLABLE, "+
        "'' AS REMARKS , "+
        "'' AS COLUMN_DEF,  0 SQL_DATA_TYPE, 0 AS  SQL_DATETIME_SUB,DATA_LENGTH AS CHAR_OCTET_LENGTH,column_id AS  ORDINAL_POSITION,  "+
        "decode(nullable, 'Y', 'YES', 'N', 'NO') AS IS_NULLABLE "+
        "FROM all_tab_columns "+
        "WHERE owner like '%' "+
        " and table_name like 'BLOBTEST_WW' "+
        "and column_name like '%' "+
        "ORDER BY ORDINAL_POSITION";

	    ResultSetMetaData rsm = rs.getMetaData();
	    int count = rsm.getColumnCount();
		System.out.println(count);
		int x = 0;
	    // JDBC column indexes start at 1, so i runs from 0 to count-1 and index i + 1 is read; for
	    // count 3 that is columns 1, 2 and 3.
	    for(int i = x; i < count; i++) {
	    	System.out.print(rsm.getColumnName(i + 1) + " ");
	    }
	    System.out.println();
	    for(int i = x; i < count; i++) {
	    	System.out.print(rsm.getColumnType(i + 1) + " ");
	    }
	    // The type-code line has no newline, so the println at the top of each row ends it and
	    // starts the new row.
	    while(rs.next()) {
	    	System.out.println();
	    	for(int i = x; i < count; i++){
	    		System.out.print(rs.getString(i + 1) + "| ");
	    	}
	    }
	}
}
