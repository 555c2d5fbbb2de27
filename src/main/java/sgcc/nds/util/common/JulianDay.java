package sgcc.nds.util.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A moment in time given as a Julian day (days since noon UTC of
 * 1 January 4713 BC), with Calendar fields and text in UTC.
 */
public class JulianDay
{
	/** Julian day of 1970-01-01 00:00 UTC */
	private static final double EPOCH_JD = 2440587.5;
	private static final double MILLIS_PER_DAY = 86400000.0;

	private final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	private String dateFormat = "yyyy-MM-dd HH:mm:ss";

	/** The current moment. */
	public JulianDay()
	{
	}

	public JulianDay(double jdn)
	{
		cal.setTimeInMillis(Math.round((jdn - EPOCH_JD) * MILLIS_PER_DAY));
	}

	/**
	 * A moment in UTC; month counts from 0 as in java.util.Calendar.
	 */
	public JulianDay(int year, int month, int day, int hour, int minute)
	{
		cal.clear();
		cal.set(year, month, day, hour, minute);
	}

	/**
	 * @return the Julian day, rounded to hundredths of a day
	 */
	public double getJDN()
	{
		double jd = cal.getTimeInMillis() / MILLIS_PER_DAY + EPOCH_JD;
		return Math.round(jd * 100) / 100.0;
	}

	/**
	 * @return the moment in UTC, in the pattern of setDateFormat
	 * (yyyy-MM-dd HH:mm:ss unless set)
	 */
	public String getDateTimeStr()
	{
		SimpleDateFormat fmt = new SimpleDateFormat(dateFormat);
		fmt.setTimeZone(cal.getTimeZone());
		return fmt.format(cal.getTime());
	}

	public void setDateFormat(String dateFormat)
	{
		this.dateFormat = dateFormat;
	}

	/** Adds to a Calendar field, as Calendar.add does in UTC. */
	public void add(int field, int amount)
	{
		cal.add(field, amount);
	}

	/** @return a Calendar field in UTC */
	public int get(int field)
	{
		return cal.get(field);
	}

	public Date getTime()
	{
		return cal.getTime();
	}
}
