/*
 * Opens its own connection and runs loopCnt statements taken round-robin from sqls, timing each
 * one. For one specific query it also checks the returned CLOB and BLOB against a 10240-long
 * repeating digit pattern built up front. Per-run times, the total, the average and any exception
 * stay in fields that the getters expose after join. An exception stops the loop and is printed
 * and stored in error, which leaves avg_interval at 0.
 */
package beltato;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class QueryDataThreadVerify extends Thread {
	private String url;
	private String usr;
	private String pwd;
	private int loopCnt;
	private long total_interval;
	/**
	 * Holds one slot per iteration with that iteration's elapsed milliseconds; the slots after a
	 * failure stay 0.
	 */
	private long[] sigle_interval;
	private long avg_interval;
	private String[] sqls;
	private int sqlCnt;
	private Exception error;
	public QueryDataThreadVerify(String url, String usr, String pwd, int loopCnt, String[] sqls, int sqlCnt){
		this.url = url;
		this.usr = usr;
		this.pwd = pwd;
		this.loopCnt = loopCnt;
		this.sigle_interval = new long[loopCnt];
		this.total_interval = 0;
		this.sqls = sqls;
		this.sqlCnt = sqlCnt;
	}
	public void run(){
		total_interval = 0;
		int index = 0;
		// 10*1024 = 10240. Both patterns cycle '0' to '9', so position i holds digit i % 10; for
		// example, position 10239 holds '9'.
		int length = 10*1024;
		char[] strData=new char[length];
		byte[] blob=new byte[length];
			
		byte[] bdata = {'0','1','2','3','4','5','6','7','8','9'};
		char[] cdata = {'0','1','2','3','4','5','6','7','8','9'};
		index = 0;
		for (int i = 0; i < length; i++) {
			blob[i] = bdata[index];
			index++;
			if (index == bdata.length)
				index = 0;
		}
			
		index = 0;
		for (int i = 0; i < length; i++) {
			strData[i] =  cdata[index];
			index++;
			// Wraps at bdata.length, which equals cdata.length (10), so the char pattern matches
			// the byte pattern.
			if (index == bdata.length)
				index = 0;
		}
		String clob = new String(strData);
		
		index = 0;
		try(Connection con = DriverManager.getConnection(url,usr,pwd)){
			for(int i=0; i<loopCnt; i++){
				// Cycles through the first sqlCnt entries. With sqlCnt 3 and loopCnt 7, the
				// statements run in the order 0,1,2,0,1,2,0.
				String sql = sqls[index];
				index++;
				if(index == sqlCnt)
					index = 0;
				boolean verify = false;
				// Only this exact trimmed text turns on the check; for other statements the rows
				// are never read.
				if(sql.trim().equals("select * from test5 where name = 'BLOBTEST_WW'"))
					verify = true;
				// The timed span covers creating the statement, running the query, the optional
				// check, and closing.
				long begin_single = new Date().getTime();
				Statement sta = con.createStatement();
				ResultSet rs = sta.executeQuery(sql);
				// Compare the stored LOB columns with the expected repeating digit pattern.
				if(verify) {
					// Only the first row is checked, and an empty result passes. A BLOB shorter
					// than length throws ArrayIndexOutOfBoundsException, which the catch stores in
					// error.
					if(rs.next()){
						String str = rs.getString("CLOB1");
						byte[] bytes = rs.getBytes("BLOB1");
						if(!str.equals(clob)) throw new SQLException("clob content is not correct");
						for(int k=0; k<length; k++)
							if(bytes[k] != blob[k]) throw new SQLException("blob content is not correct");
							
					}
				}
				rs.close();
				sta.close();
				long end_single = new Date().getTime();
				sigle_interval[i] = end_single-begin_single;
				total_interval += sigle_interval[i];
			}
			// Integer division truncates, so a total of 25 over 4 loops gives 6. A loopCnt of 0
			// throws ArithmeticException, which is stored in error.
			avg_interval = total_interval/loopCnt;
		}catch(Exception e){
			e.printStackTrace(System.out);
			error = e;
		}
	}
	public int getLoopCnt() {
		return loopCnt;
	}
	public long getTotal_interval() {
		return total_interval;
	}
	public long[] getSigle_interval() {
		return sigle_interval;
	}
	public long getAvg_interval() {
		return avg_interval;
	}
	public Exception getError() {
		return error;
	}
	
	
	
}
