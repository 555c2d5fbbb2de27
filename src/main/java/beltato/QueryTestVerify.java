/*
 * Reads statements from a text file and runs loopCnt rounds of threadCnt QueryDataThreadVerify
 * workers over them, writing each worker's loop count, total time and average time to an output
 * file. Each round builds new worker objects, because a Thread can be started only once. After the
 * last round it writes averages taken over all workers and rounds.
 */
package beltato;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;

public class QueryTestVerify {
	public static void main(String[] args) {
		try {
			Class.forName("");

			int threadCnt = 1;
			int loopCnt = 1;
			int threadLoopCnt = 1;
			OutputStreamWriter out = new OutputStreamWriter(
					new FileOutputStream("" + threadCnt
							+ "" + new Date().getTime() + "",
							false));

			try {
				String url = "";
				String user="";
				String passwd="";
			
				// Blank lines are skipped and at most 5000 statements are kept. A 5001st non-blank
				// line throws IOException, which aborts the run before any thread starts.
				String[] sqls = new String[5000];
				BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("")));
				int cnt = 0;
				String sql;
				try {
					while(true) {
						sql = br.readLine();
						if (sql == null) break;
						if (sql.trim().equals("")) continue;
						if(cnt >= 5000)	throw new IOException("");
						sqls[cnt] = sql;
						++cnt;
					}
				} finally {
					br.close();
				}
			
				Thread[] threads = new Thread[threadCnt];
				// These sums are ints, and the compound += narrows each long getter value into
				// them.
				int total_100=0;
				int total_1=0;
				for(int i=0; i<loopCnt; i++) {
					for (int k = 0; k < threadCnt; k++) 
						threads[k] = new QueryDataThreadVerify(url, user, passwd, threadLoopCnt, sqls, cnt);

					for (int k = 0; k < threadCnt; k++) 
						threads[k].start();
				
					for (int k = 0; k < threadCnt; k++) 
						threads[k].join();
				
					for (int k = 0; k < threadCnt; k++) {
						QueryDataThreadVerify it = (QueryDataThreadVerify)threads[k];
						// The first stored exception is rethrown. That ends all further rounds and
						// skips the summary, while the finally block still closes the output.
						if(it.getError() != null) throw it.getError();
								out.write("" + it.getName() + "" +
										it.getLoopCnt() + "" +
										it.getTotal_interval() + "");
						out.write("" + it.getName() + "" +
								it.getAvg_interval() + "");
						out.write("\n");
						total_100 += it.getTotal_interval();
						total_1 += it.getAvg_interval();
					}
				 
					out.write("\n");
					out.write("\n");
					out.write("\n");
				}
				// Divides by threadCnt * loopCnt, the number of workers that ran. With 2 threads
				// and 3 rounds, a total_100 of 600 gives 100.
				out.write("" + threadLoopCnt + "" + total_100 / (threadCnt * loopCnt) + "");
				out.write("" + total_1/ (threadCnt * loopCnt) +"\ufffd\ufffd\ufffd\ufffd");
				out.write("\n");
				out.flush();
			} finally {
				out.close();
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
