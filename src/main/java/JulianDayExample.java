/*
 * Runs a series of JulianDay calls and prints their results: one object built from a fractional
 * day number, one for now shifted back by seven days, and one built from year, month, day, hour
 * and minute fields.
 */
import java.util.Calendar;

import sgcc.nds.util.common.JulianDay;

public final class JulianDayExample
{

    public static void main(String[] args)
    {

 	JulianDay jd = new JulianDay(2455077.57061977);
 	System.out.println("Curr is " + jd.getDateTimeStr() + " ");



 	JulianDay julianDay = new JulianDay();
 		System.out.println("Current jdn is " + julianDay.getJDN());

 	julianDay.add(Calendar.DATE, -7);
 		System.out.println("JulianDay one week ago was " +
 				   julianDay.getJDN());

 	JulianDay sputJD = new JulianDay(1957, 9, 4, 19, 26);
 		System.out.println("Sputnik-1 was launched at JD " +
 				   sputJD.getJDN());

 		System.out.println("Day of week was " +
 				  sputJD.get(Calendar.DAY_OF_WEEK));


 		       // The Today lines all read julianDay after the add call above, so they reflect
 		       // whatever state that call left.
 		       julianDay.setDateFormat("yyyy-MM-dd HH:mm:ss");
 		System.out.println("Today is " + julianDay.getTime().toLocaleString()
 				   + " toLocaleString");

 		System.out.println("Today is " + julianDay.getTime()
 				   + " toString");

 		System.out.println("Today is " + julianDay.getDateTimeStr()
 				   + " UTC");
    }
}
