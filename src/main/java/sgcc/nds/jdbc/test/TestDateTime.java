/*
 * Checks how the NDS driver binds date and time values by updating every row of tstdatetime
 * through its SQL Server view. For each of the columns c_date, c_timestamp and c_time, one
 * prepared statement is reused four times, rebinding parameter 1 through setObject and through the
 * typed setter, then closed before the next is prepared. Any exception skips the remaining updates
 * and is printed.
 */
package sgcc.nds.jdbc.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

public class TestDateTime {
    public TestDateTime() {
    }

    public void exec() {
        try {
            Class.forName("sgcc.nds.jdbc.driver.NdsDriver");
            Connection con = DriverManager.getConnection(
                    "jdbc:nds://127.0.0.1:18600/v_SqlSvr2k?appname=App_SqlSvr2k",
                    "dbuser", "<password>");
            PreparedStatement pstmt = con.prepareStatement(
                    "update tstdatetime set c_date = ?");
            // setObject here and setDate below bind the same Date value, so a difference between
            // the two runs points at how the driver infers the type from the object.
            pstmt.setObject(1, java.sql.Date.valueOf("2009-10-20"));
            pstmt.execute();
            // The fraction .123456789 carries nine digits of nanoseconds, which tests how much
            // precision survives into a date column.
            pstmt.setObject(1, java.sql.Timestamp.valueOf("2009-10-30 12:30:20.123456789"));
            pstmt.execute();
            pstmt.setDate(1, java.sql.Date.valueOf("2009-10-20"));
            pstmt.execute();
            pstmt.setTimestamp(1, java.sql.Timestamp.valueOf("2009-10-30 12:30:20.123456789"));
            pstmt.execute();
            pstmt.close();
            pstmt = con.prepareStatement("update tstdatetime set c_timestamp = ?");
            pstmt.setObject(1, java.sql.Date.valueOf("2009-10-30"));
            pstmt.execute();
            pstmt.setObject(1, java.sql.Timestamp.valueOf("2009-10-20 12:30:20.123456789"));
            pstmt.execute();
            pstmt.setDate(1, java.sql.Date.valueOf("2009-10-30"));
            pstmt.execute();
            pstmt.setTimestamp(1, java.sql.Timestamp.valueOf("2009-10-20 12:30:20.123456789"));
            pstmt.execute();
            pstmt.close();

            pstmt = con.prepareStatement("update tstdatetime set c_time = ?");
            // A time column receives both a full Timestamp and a plain Time, so the date part of
            // the first value reaches a time column.
            pstmt.setObject(1, java.sql.Timestamp.valueOf("2009-10-20 12:30:20.123456789"));
            pstmt.execute();
            pstmt.setObject(1, java.sql.Time.valueOf("10:30:30"));
            pstmt.execute();
            pstmt.setTimestamp(1, java.sql.Timestamp.valueOf("2009-10-20 12:30:20.123456789"));
            pstmt.execute();
            pstmt.setTime(1, java.sql.Time.valueOf("10:30:30"));
            pstmt.execute();
            pstmt.close();
            con.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
        TestDateTime tst = new TestDateTime();
        tst.exec();
    }
}
