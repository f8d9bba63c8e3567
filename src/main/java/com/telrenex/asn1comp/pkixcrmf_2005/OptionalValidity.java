/*
 * A validity window where either bound may be left out: notBefore at index 0 with tag [0], and
 * notAfter at index 1 with tag [1].
 */
package com.telrenex.asn1comp.pkixcrmf_2005;

import com.oss.asn1.Sequence;
import com.telrenex.asn1comp.pkix1explicit88.Time;

/** OptionalValidity ::= SEQUENCE { notBefore [0] Time OPTIONAL, notAfter [1] Time OPTIONAL } */
public class OptionalValidity extends Sequence {
	public OptionalValidity() {
		// Both tags are set without the EXPLICIT flag.
		super(new Component(0, OPTIONAL, Time::new), new Component(1, OPTIONAL, Time::new));
	}

	public Time getNotBefore() {
		return (Time) get(0);
	}

	public void setNotBefore(Time notBefore) {
		set(0, notBefore);
	}

	public Time getNotAfter() {
		return (Time) get(1);
	}

	public void setNotAfter(Time notAfter) {
		set(1, notAfter);
	}
}
