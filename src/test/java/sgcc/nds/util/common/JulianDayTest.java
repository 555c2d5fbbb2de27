/*
 * Checks JulianDay conversion in both directions and day arithmetic with add.
 */
package sgcc.nds.util.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

class JulianDayTest
{
	@Test
	void julianDayToDate()
	{
		JulianDay jd = new JulianDay(2455077.57061977);
		// Days begin at noon: 0.57061977 of a day is about 13 h 41 min 41 s past noon, giving
		// 01:41:41 on the next date.
		assertEquals("2009-09-03 01:41:41", jd.getDateTimeStr());
		jd.setDateFormat("dd.MM.yyyy HH:mm");
		assertEquals("03.09.2009 01:41", jd.getDateTimeStr());
	}

	@Test
	void dateToJulianDay()
	{
		JulianDay sputnik = new JulianDay(1957, Calendar.OCTOBER, 4, 19, 26);
		// 19:26 is 7 h 26 min past noon, 0.3097 of a day, compared as 2436116.31.
		assertEquals(2436116.31, sputnik.getJDN());
		assertEquals(Calendar.FRIDAY, sputnik.get(Calendar.DAY_OF_WEEK));
	}

	@Test
	void add()
	{
		JulianDay jd = new JulianDay(2455077.57061977);
		jd.add(Calendar.DATE, -7);
		assertEquals(2455070.57, jd.getJDN());
		assertEquals("2009-08-27 01:41:41", jd.getDateTimeStr());
	}
}
