/*
 * Opens threadCnt connections, waits for a keypress, and then starts one QueryDataThread per
 * connection, each running threadLoopCnt queries while a CntThread prints their running total.
 * After every worker has been joined it stops the monitor, writes one line per worker to a file
 * named from the thread count and current epoch milliseconds, and closes all connections and the
 * file.
 */
package beltato;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Date;

public class QueryTest {
	public static void main(String[] args) {
		try {
			Class.forName("");
			Class.forName("oracle.jdbc.driver.OracleDriver");
			int threadCnt = 400;
			int threadLoopCnt = 200;
			OutputStreamWriter out = new OutputStreamWriter(	new FileOutputStream("" + threadCnt+"_" + new Date().getTime() + ".txt",	false));

			Connection[] cons = new Connection[threadCnt];
			try {
				String url = "jdbc:nds://192.168.190.250:18600/v_geli?appname=app_geli1";
				String user="test";
				String passwd="<password>";
			
				System.out.println("");
				for(int i=0; i<threadCnt; i++){
					cons[i] = DriverManager.getConnection(url, user, passwd);
					System.out.println("" + (i+1) + "");
				}
				System.out.println("");

				System.out.println("");
				// Blocks until a byte arrives on standard input, so every connection exists before
				// any query starts.
				System.in.read();
			
				QueryDataThread[] threads = new QueryDataThread[threadCnt];
				for(int k=0; k<threadCnt; k++)
					threads[k] = new QueryDataThread(cons[k], threadLoopCnt);
			
				for (int k = 0; k < threadCnt; k++) 
					threads[k].start();
				
				CntThread ct = new CntThread(false);
				ct.queryThreads = threads;
				ct.start();
				for (int k = 0; k < threadCnt; k++) 
					threads[k].join();
				// CntThread never leaves its loop on its own, so it is stopped here only after
				// every worker has finished.
				ct.stop();
	
				for (int k = 0; k < threadCnt; k++) {
					QueryDataThread it = threads[k];
					// The columns are the thread name, the summed query milliseconds, and that sum
					// divided by threadLoopCnt; for example, 1999 ms over 200 queries writes 9.
					out.write("" + it.getName() + "," + it.interval	+","+ it.interval/threadLoopCnt +
							"\n");
				}
				out.flush();
			} finally {
				for(int i=0; i<threadCnt; i++)
					if(cons[i] != null)
						cons[i].close();
				out.close();
			}
			} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}
}
