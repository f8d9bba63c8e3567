/*
 * A status result: a required PKIStatus at index 0, optional free text at index 1 and optional
 * failure bits at index 2. CertResponse, ErrorMsgContent and RevRepContent all embed it.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.Sequence;

/** PKIStatusInfo ::= SEQUENCE { status PKIStatus, statusString PKIFreeText OPTIONAL, failInfo PKIFailureInfo OPTIONAL } */
public class PKIStatusInfo extends Sequence {
	public PKIStatusInfo() {
		// None of the three components is tagged, so their types and order tell them apart.
		super(new Component(-1, 0, PKIStatus::new), new Component(-1, OPTIONAL, PKIFreeText::new),
				new Component(-1, OPTIONAL, PKIFailureInfo::new));
	}

	public PKIStatus getStatus() {
		return (PKIStatus) get(0);
	}

	public void setStatus(PKIStatus status) {
		set(0, status);
	}

	public PKIFreeText getStatusString() {
		return (PKIFreeText) get(1);
	}

	public void setStatusString(PKIFreeText statusString) {
		set(1, statusString);
	}

	public PKIFailureInfo getFailInfo() {
		return (PKIFailureInfo) get(2);
	}

	public void setFailInfo(PKIFailureInfo failInfo) {
		set(2, failInfo);
	}
}
