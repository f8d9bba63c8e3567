/*
 * Generated CHOICE between UTCTime and GeneralizedTime, told apart by chosen flags 1 and 2. The
 * factory returns a value with the UTCTime branch set, and the two has-methods test which branch
 * the current flag names.
 */
package com.telrenex.asn1comp.pkix1explicit88;

import com.oss.asn1.Choice;
import com.oss.asn1.GeneralizedTime;
import com.oss.asn1.UTCTime;

/** Time ::= CHOICE { utcTime UTCTime, generalTime GeneralizedTime } */
public class Time extends Choice {
	public static final int utcTime_chosen = 1;
	public static final int generalTime_chosen = 2;

	public Time() {
		super(new Alternative(utcTime_chosen, -1, false, UTCTime::new),
				new Alternative(generalTime_chosen, -1, false, GeneralizedTime::new));
	}

	public static Time createTimeWithUtcTime(UTCTime utcTime) {
		Time time = new Time();
		time.setChosenValue(utcTime_chosen, utcTime);
		return time;
	}


	public boolean hasUtcTime() {
		return getChosenFlag() == utcTime_chosen;
	}

	public boolean hasGeneralTime() {
		return getChosenFlag() == generalTime_chosen;
	}
}
