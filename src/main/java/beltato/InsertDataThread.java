/*
 * Runs loopCnt identical single-row inserts on one connection through one reused Statement. cnt
 * counts the completed inserts and interval sums the milliseconds spent in each executeUpdate; a
 * monitor and the launcher read both public fields.
 */
package beltato;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class InsertDataThread extends Thread {
	private Connection conn;
	private int loopCnt;
	public long cnt;
	public long interval;
	public InsertDataThread(Connection conn, int loopCnt){
		this.conn = conn;
		this.loopCnt  = loopCnt;
		cnt = 0;
		interval=0;
	}
	public void run(){
		try(Statement sta = conn.createStatement()){
			for(int i=0; i<loopCnt; i++){
				long begin = System.currentTimeMillis();
				sta.executeUpdate("insert into PRODUCTCONTRACT(CUSTID,CONSNO,PRODUCTCODE) values ('8888','0031','ld')");
				long end = System.currentTimeMillis();
				// Each sample is in whole milliseconds, so an insert faster than the clock tick
				// can add 0.
				interval += (end-begin);
				cnt++;
			}
		}catch(SQLException e){
			e.printStackTrace(System.out);
		}
	}
}
