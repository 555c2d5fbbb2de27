/*
 * Opens threadCnt connections, waits for a keypress, and then starts one InsertDataThread per
 * connection, each inserting threadLoopCnt rows while a CntThread prints their running total. Once
 * every worker has been joined it stops the monitor, writes one line per worker to a file whose
 * name includes the thread count and current epoch milliseconds, and closes the connections and
 * the file.
 */
package beltato;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Date;

public class insertTest {
	public static void main(String[] args) {
		try {
			Class.forName("");
			Class.forName("oracle.jdbc.driver.OracleDriver");
			int threadCnt = 400;
			int threadLoopCnt = 200;
			OutputStreamWriter out = new OutputStreamWriter(	new FileOutputStream("D:\\\ufffd\ufffd\ufffd\u0732\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd_\ufffd\ufffd\ufffd\ufffd_"+threadCnt+"_"+ new Date().getTime() + ".txt",	false));

			Connection[] cons = new Connection[threadCnt];
			try {
				String url = "jdbc:nds://192.168.190.250:18600/v_geli?appname=app_geli1";
				String user="test";
				String passwd="<password>";
				InsertDataThread[] threads = new InsertDataThread[threadCnt];
			
				System.out.println("");
				for(int i=0; i<threadCnt; i++){
					cons[i] = DriverManager.getConnection(url, user, passwd);
					System.out.println("" + (i+1) + "");
				}
				System.out.println("");

				System.out.println("");
				// Blocks until a byte arrives on standard input, so all connections are open
				// before any insert begins.
				System.in.read();
			
				for(int k=0; k<threadCnt; k++)
					threads[k] = new InsertDataThread(cons[k], threadLoopCnt);
				
				for (int k = 0; k < threadCnt; k++) 
					threads[k].start();
				// The true flag makes run read insertThreads, so that array must be set before
				// start or run fails with NullPointerException.
				CntThread ct = new CntThread(true);
				ct.insertThreads = threads;
				ct.start();
				for (int k = 0; k < threadCnt; k++) 
					threads[k].join();
				// CntThread loops forever, so it is stopped only after the last worker has been
				// joined.
				ct.stop();
	
				for (int k = 0; k < threadCnt; k++) {
					InsertDataThread it =  threads[k];
					// The average is integer division; for example, an interval of 1999 ms over
					// 200 inserts writes 9.
					out.write("" + it.getName() + "," + it.interval	+","+ it.interval/threadLoopCnt +
							"\n");
				}
				out.flush();
			} finally {
				// Runs even when opening failed partway, closing the connections already made and
				// skipping null slots.
				for(int i=0; i<threadCnt; i++)
					if(cons[i] != null)
						cons[i].close();
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
