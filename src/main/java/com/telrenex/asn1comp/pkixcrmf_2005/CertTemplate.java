/*
 * A CRMF CertTemplate in which every component is optional and each accessor reads or writes one
 * position in the component list. Those positions are not the context tags. Positions 0 to 6 match
 * tags 0 to 6, but extensions has tag 9 and sits at position 7, because no components exist for
 * tags 7 and 8. Any new component must keep the positions of get and set in step with the order of
 * the Component list.
 */
package com.telrenex.asn1comp.pkixcrmf_2005;

import java.math.BigInteger;

import com.oss.asn1.INTEGER;
import com.oss.asn1.Sequence;
import com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier;
import com.telrenex.asn1comp.pkix1explicit88.Extensions;
import com.telrenex.asn1comp.pkix1explicit88.Name;
import com.telrenex.asn1comp.pkix1explicit88.SubjectPublicKeyInfo;
import com.telrenex.asn1comp.pkix1explicit88.Version;

/** CertTemplate ::= SEQUENCE { version [0] Version OPTIONAL, serialNumber [1] INTEGER OPTIONAL, ..., extensions [9] Extensions OPTIONAL } */
public class CertTemplate extends Sequence {
	public CertTemplate() {
		// Each Component gives a tag, flags and a factory used when decoding. Name is used twice:
		// issuer with tag 3 and subject with tag 5.
		super(new Component(0, OPTIONAL, Version::new), new Component(1, OPTIONAL, INTEGER::new),
				new Component(2, OPTIONAL, AlgorithmIdentifier::new), new Component(3, OPTIONAL, Name::new),
				new Component(4, OPTIONAL, OptionalValidity::new), new Component(5, OPTIONAL, Name::new),
				new Component(6, OPTIONAL, SubjectPublicKeyInfo::new), new Component(9, OPTIONAL, Extensions::new));
	}

	public Version getVersion() {
		return (Version) get(0);
	}

	public void setVersion(Version version) {
		set(0, version);
	}

	public BigInteger getSerialNumber() {
		// The serial is stored as an INTEGER and converted to a BigInteger here; setSerialNumber
		// wraps it back.
		return ((INTEGER) get(1)).bigIntegerValue();
	}

	public void setSerialNumber(BigInteger serialNumber) {
		set(1, new INTEGER(serialNumber));
	}

	public AlgorithmIdentifier getSigningAlg() {
		return (AlgorithmIdentifier) get(2);
	}

	public void setSigningAlg(AlgorithmIdentifier signingAlg) {
		set(2, signingAlg);
	}

	public Name getIssuer() {
		return (Name) get(3);
	}

	public void setIssuer(Name issuer) {
		set(3, issuer);
	}

	public OptionalValidity getValidity() {
		return (OptionalValidity) get(4);
	}

	public void setValidity(OptionalValidity validity) {
		set(4, validity);
	}

	public Name getSubject() {
		return (Name) get(5);
	}

	public void setSubject(Name subject) {
		set(5, subject);
	}

	public SubjectPublicKeyInfo getPublicKey() {
		return (SubjectPublicKeyInfo) get(6);
	}

	public void setPublicKey(SubjectPublicKeyInfo publicKey) {
		set(6, publicKey);
	}

	public Extensions getExtensions() {
		// Position 7 holds the tag 9 component.
		return (Extensions) get(7);
	}

	public void setExtensions(Extensions extensions) {
		set(7, extensions);
	}
}
