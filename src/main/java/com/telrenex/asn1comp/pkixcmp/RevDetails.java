/*
 * Describes one certificate to revoke: a template that identifies it, plus an optional reason bit
 * string, a compromise time and CRL entry extensions, held at indices 0 to 3.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.GeneralizedTime;
import com.oss.asn1.Sequence;
import com.telrenex.asn1comp.pkix1explicit88.Extensions;
import com.telrenex.asn1comp.pkix1implicit88.ReasonFlags;
import com.telrenex.asn1comp.pkixcrmf_2005.CertTemplate;

/** RevDetails ::= SEQUENCE { certDetails CertTemplate, revocationReason ReasonFlags OPTIONAL, badSinceDate GeneralizedTime OPTIONAL, crlEntryDetails Extensions OPTIONAL } */
public class RevDetails extends Sequence {
	public RevDetails() {
		// None of the four components is tagged, so the three optional ones are told apart only by
		// their distinct types.
		super(new Component(-1, 0, CertTemplate::new), new Component(-1, OPTIONAL, ReasonFlags::new),
				new Component(-1, OPTIONAL, GeneralizedTime::new), new Component(-1, OPTIONAL, Extensions::new));
	}

	public CertTemplate getCertDetails() {
		return (CertTemplate) get(0);
	}

	public void setCertDetails(CertTemplate certDetails) {
		set(0, certDetails);
	}

	public ReasonFlags getRevocationReason() {
		// ReasonFlags is a named BIT STRING, and each set bit stands for one revocation reason.
		return (ReasonFlags) get(1);
	}

	public void setRevocationReason(ReasonFlags revocationReason) {
		set(1, revocationReason);
	}

	public GeneralizedTime getBadSinceDate() {
		// badSinceDate is a GeneralizedTime held at index 2.
		return (GeneralizedTime) get(2);
	}

	public void setBadSinceDate(GeneralizedTime badSinceDate) {
		set(2, badSinceDate);
	}

	public Extensions getCrlEntryDetails() {
		return (Extensions) get(3);
	}

	public void setCrlEntryDetails(Extensions crlEntryDetails) {
		set(3, crlEntryDetails);
	}
}
