/*
 * Carries the issued certificate or its encrypted form, followed by two optional explicitly tagged
 * slots. Only the first component has accessors here.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.OpenType;
import com.oss.asn1.Sequence;

/** CertifiedKeyPair ::= SEQUENCE { certOrEncCert CertOrEncCert, privateKey [0] EncryptedValue OPTIONAL, publicationInfo [1] PKIPublicationInfo OPTIONAL } */
public class CertifiedKeyPair extends Sequence {
	public CertifiedKeyPair() {
		// Slots [0] and [1] are built as OpenType, so they hold open values rather than typed
		// fields.
		super(new Component(-1, 0, CertOrEncCert::new), new Component(0, EXPLICIT | OPTIONAL, OpenType::new),
				new Component(1, EXPLICIT | OPTIONAL, OpenType::new));
	}

	public CertOrEncCert getCertOrEncCert() {
		return (CertOrEncCert) get(0);
	}

	public void setCertOrEncCert(CertOrEncCert certOrEncCert) {
		set(0, certOrEncCert);
	}
}
