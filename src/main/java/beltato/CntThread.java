/*
 * Reports progress of a group of worker threads from a separate thread. The caller must assign
 * insertThreads or queryThreads to match the constructor flag before calling start, because run
 * reads only that array.
 */
package beltato;

public class CntThread extends Thread {
	public long total;
	public InsertDataThread[] insertThreads;
	public QueryDataThread[] queryThreads;
	private boolean countInserts;
	public CntThread(boolean countInserts){
		this.countInserts = countInserts;
	}
	// Prints the summed operation count of the worker threads every two seconds.
	public void run(){
		while(true){
			// total is reset on each pass and then refilled from each worker's cnt, so every
			// printed value is the running sum since the workers began. It is not the gain over
			// the last two seconds.
			total = 0;
			if(countInserts){
				for(int i=0; i<insertThreads.length; i++)
					total += insertThreads[i].cnt;
				System.out.println("\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd+"+total+"");
			}else{
				for(int i=0; i<queryThreads.length; i++)
					total += queryThreads[i].cnt;
				System.out.println("\ufffd\u047e\ufffd\ufffd\ufffd\u046f\ufffd\ufffd+"+total+"\ufffd\ufffd");
			}
			try{
				this.sleep(2000);
			}catch(Exception e){
				e.printStackTrace(System.out);
			}
		}
	}
}
