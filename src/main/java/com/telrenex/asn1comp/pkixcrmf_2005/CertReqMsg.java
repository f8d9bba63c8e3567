/*
 * A single certificate request: the request itself, an optional proof of possession and optional
 * registration info, at indices 0 to 2. RegInfo is a nested list of AttributeTypeAndValue.
 */
package com.telrenex.asn1comp.pkixcrmf_2005;

import com.oss.asn1.Sequence;
import com.oss.asn1.SequenceOf;
import com.telrenex.asn1comp.pkix1explicit88.AttributeTypeAndValue;

/** CertReqMsg ::= SEQUENCE { certReq CertRequest, popo ProofOfPossession OPTIONAL, regInfo SEQUENCE OF AttributeTypeAndValue OPTIONAL } */
public class CertReqMsg extends Sequence {
	public CertReqMsg() {
		// All three components are untagged; popo and regInfo are both optional and follow the
		// required certReq.
		super(new Component(-1, 0, CertRequest::new), new Component(-1, OPTIONAL, ProofOfPossession::new),
				new Component(-1, OPTIONAL, RegInfo::new));
	}

	public CertRequest getCertReq() {
		return (CertRequest) get(0);
	}

	public void setCertReq(CertRequest certReq) {
		set(0, certReq);
	}

	public ProofOfPossession getPopo() {
		return (ProofOfPossession) get(1);
	}

	public void setPopo(ProofOfPossession popo) {
		set(1, popo);
	}

	/**
	 * Returns the RegInfo list stored at index 2.
	 */
	public RegInfo getRegInfo() {
		return (RegInfo) get(2);
	}

	public void setRegInfo(RegInfo regInfo) {
		set(2, regInfo);
	}

	/** RegInfo ::= SEQUENCE SIZE (1..MAX) OF AttributeTypeAndValue */
	public static class RegInfo extends SequenceOf<AttributeTypeAndValue> {
		/**
		 * The null passed here leaves the list without an initial elements array; the second
		 * constructor supplies one.
		 */
		public RegInfo() {
			super(AttributeTypeAndValue::new, null);
		}

		public RegInfo(AttributeTypeAndValue[] elements) {
			super(AttributeTypeAndValue::new, elements);
		}
	}
}
