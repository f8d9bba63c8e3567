/*
 * A one-branch CHOICE around a Certificate. The factory method builds an empty choice and then
 * selects the certificate branch with the given value.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.Choice;
import com.telrenex.asn1comp.pkix1explicit88.Certificate;

/** CMPCertificate ::= CHOICE { x509v3PKCert Certificate } */
public class CMPCertificate extends Choice {
	public static final int x509v3PKCert_chosen = 1;

	public CMPCertificate() {
		// Tag -1 stands where the ASN.1 alternative has no context tag.
		super(new Alternative(x509v3PKCert_chosen, -1, false, Certificate::new));
	}

	public static CMPCertificate createCMPCertificateWithX509v3PKCert(Certificate x509v3PKCert) {
		CMPCertificate cmpCertificate = new CMPCertificate();
		cmpCertificate.setChosenValue(x509v3PKCert_chosen, x509v3PKCert);
		return cmpCertificate;
	}
}
