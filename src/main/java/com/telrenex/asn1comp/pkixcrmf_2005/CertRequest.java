/*
 * A request body: a numeric id, a certificate template and optional controls, at indices 0 to 2.
 */
package com.telrenex.asn1comp.pkixcrmf_2005;

import com.oss.asn1.INTEGER;
import com.oss.asn1.Sequence;

/** CertRequest ::= SEQUENCE { certReqId INTEGER, certTemplate CertTemplate, controls Controls OPTIONAL } */
public class CertRequest extends Sequence {
	public CertRequest() {
		super(new Component(-1, 0, INTEGER::new), new Component(-1, 0, CertTemplate::new),
				new Component(-1, OPTIONAL, Controls::new));
	}

	public CertRequest(long certReqId, CertTemplate certTemplate) {
		// Runs this() first so that the component slots exist, then sets the id and template;
		// controls stay unset.
		this();
		setCertReqId(certReqId);
		setCertTemplate(certTemplate);
	}

	public long getCertReqId() {
		// The id is stored as an INTEGER and read back as a long.
		return ((INTEGER) get(0)).longValue();
	}

	public void setCertReqId(long certReqId) {
		set(0, new INTEGER(certReqId));
	}

	public CertTemplate getCertTemplate() {
		return (CertTemplate) get(1);
	}

	public void setCertTemplate(CertTemplate certTemplate) {
		set(1, certTemplate);
	}

	public Controls getControls() {
		return (Controls) get(2);
	}

	public void setControls(Controls controls) {
		set(2, controls);
	}
}
