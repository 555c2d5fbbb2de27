/*
 * Opens 5000 connections to one URL with fixed credentials, keeps them all idle, and then closes
 * each one that was opened. If opening fails partway, the loop stops and the finally block still
 * closes the connections already made.
 */
package beltato;

import java.sql.Connection;
import java.sql.DriverManager;

public class ConnectionTest {
	public static void main(String[] args){
		int connectionCnt = 5000;
		String url = "jdbc:nds://192.168.190.250:18600/v_geli?appname=app_geli1";
		String user="test";
		String passwd="<password>";
		try {
			Connection[] conns = new Connection[connectionCnt];
			try {
				for(int i=0; i<connectionCnt; i++)
					conns[i] = DriverManager.getConnection(url, user, passwd);
				
				// 3600*1000 ms is one hour.
				Thread.sleep(3600*1000);
			} finally {
				for(int i=0; i<connectionCnt; i++)
					if(conns[i] != null)
						conns[i].close();
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}
}
