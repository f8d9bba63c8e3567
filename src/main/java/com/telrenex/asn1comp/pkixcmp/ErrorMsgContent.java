/*
 * Error body content: a required status info, an optional numeric error code and optional free
 * text, reached at positions 0 to 2.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.INTEGER;
import com.oss.asn1.Sequence;

/** ErrorMsgContent ::= SEQUENCE { pKIStatusInfo PKIStatusInfo, errorCode INTEGER OPTIONAL, errorDetails PKIFreeText OPTIONAL } */
public class ErrorMsgContent extends Sequence {
	public ErrorMsgContent() {
		super(new Component(-1, 0, PKIStatusInfo::new), new Component(-1, OPTIONAL, INTEGER::new),
				new Component(-1, OPTIONAL, PKIFreeText::new));
	}

	public PKIStatusInfo getPKIStatusInfo() {
		return (PKIStatusInfo) get(0);
	}

	public void setPKIStatusInfo(PKIStatusInfo pKIStatusInfo) {
		set(0, pKIStatusInfo);
	}

	public long getErrorCode() {
		// Reads the optional errorCode slot as a long from the INTEGER at index 1. setErrorCode
		// stores a new INTEGER there.
		return ((INTEGER) get(1)).longValue();
	}

	public void setErrorCode(long errorCode) {
		set(1, new INTEGER(errorCode));
	}

	public PKIFreeText getErrorDetails() {
		return (PKIFreeText) get(2);
	}

	public void setErrorDetails(PKIFreeText errorDetails) {
		set(2, errorDetails);
	}
}
