/*
 * A two-way CHOICE between a plain certificate and an encrypted one. Each setter selects its
 * branch through the matching id constant.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.Choice;
import com.telrenex.asn1comp.pkixcrmf_2005.EncryptedValue;

/** CertOrEncCert ::= CHOICE { certificate [0] CMPCertificate, encryptedCert [1] EncryptedValue } */
public class CertOrEncCert extends Choice {
	/**
	 * Each id is the context tag plus one: certificate [0] has id 1 and encryptedCert [1] has id
	 * 2.
	 */
	public static final int certificate_chosen = 1;
	public static final int encryptedCert_chosen = 2;

	public CertOrEncCert() {
		super(new Alternative(certificate_chosen, 0, true, CMPCertificate::new),
				new Alternative(encryptedCert_chosen, 1, true, EncryptedValue::new));
	}

	public void setCertificate(CMPCertificate certificate) {
		setChosenValue(certificate_chosen, certificate);
	}

	public void setEncryptedCert(EncryptedValue encryptedCert) {
		setChosenValue(encryptedCert_chosen, encryptedCert);
	}
}
