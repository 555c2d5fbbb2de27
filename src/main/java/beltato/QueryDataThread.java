/*
 * Repeats one fixed select loopCnt times on the given connection and prepares a fresh statement
 * each round. cnt counts finished rounds and interval sums the milliseconds spent in executeQuery.
 */
package beltato;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class QueryDataThread extends Thread {
	private Connection conn;
	private int loopCnt;
	public long interval;
	public long cnt;
	public QueryDataThread(Connection conn, int loopCnt){
		this.conn = conn;
		this.loopCnt = loopCnt;
		this.interval = 0;
		this.cnt = 0;
	}
	public void run(){
		try{
			String sql = "select  custid,custname from custinfo where custid='8888'";
			for(int i=0; i<loopCnt; i++){
				try(PreparedStatement pStmt = conn.prepareStatement(sql)){
					long begin = System.currentTimeMillis();
					ResultSet rs = pStmt.executeQuery();
					long end = System.currentTimeMillis();
					// Only executeQuery is timed. Draining the rows with rs.next() afterwards
					// falls outside the measured span.
					interval += (end - begin);
					while(rs.next()){
						
					}
				}
				// cnt grows only after the statement has closed, so a round that throws is not
				// counted and ends the whole loop through the outer catch.
				cnt ++;
			}
		}catch(Exception e){
			e.printStackTrace(System.out);
		}
	}
}
