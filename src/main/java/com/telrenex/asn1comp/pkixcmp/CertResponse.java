/*
 * One entry of a certificate response: a request id, a status and, optionally, the issued key pair
 * and extra response bytes. Accessors read and write components by their position in the
 * constructor's list.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.INTEGER;
import com.oss.asn1.OctetString;
import com.oss.asn1.Sequence;

/** CertResponse ::= SEQUENCE { certReqId INTEGER, status PKIStatusInfo, certifiedKeyPair CertifiedKeyPair OPTIONAL, rspInfo OCTET STRING OPTIONAL } */
public class CertResponse extends Sequence {
	public CertResponse() {
		// Positions used by get and set follow this order: 0 certReqId, 1 status, 2
		// certifiedKeyPair, 3 rspInfo.
		super(new Component(-1, 0, INTEGER::new), new Component(-1, 0, PKIStatusInfo::new),
				new Component(-1, OPTIONAL, CertifiedKeyPair::new), new Component(-1, OPTIONAL, OctetString::new));
	}

	/**
	 * The id is held as an INTEGER component and read back as a long, and setCertReqId wraps each
	 * new value in a fresh INTEGER.
	 */
	public long getCertReqId() {
		return ((INTEGER) get(0)).longValue();
	}

	public void setCertReqId(long certReqId) {
		set(0, new INTEGER(certReqId));
	}

	public PKIStatusInfo getStatus() {
		return (PKIStatusInfo) get(1);
	}

	public void setStatus(PKIStatusInfo status) {
		set(1, status);
	}

	public CertifiedKeyPair getCertifiedKeyPair() {
		return (CertifiedKeyPair) get(2);
	}

	public void setCertifiedKeyPair(CertifiedKeyPair certifiedKeyPair) {
		set(2, certifiedKeyPair);
	}

	public OctetString getRspInfo() {
		return (OctetString) get(3);
	}
}
