/*
 * Stand-in for the OSS ASN.1/Java runtime (com.oss.asn1), which no registry serves.
 * Written for this project on BouncyCastle's org.bouncycastle.asn1; not OSS's code.
 */
package com.oss.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BERTags;

/** OBJECT IDENTIFIER, given in dotted form ("1.2.840.113549.1.1.1"). */
public class ObjectIdentifier extends AbstractData {
	private String value;

	public ObjectIdentifier() {
	}

	public ObjectIdentifier(String dotted) {
		this.value = new ASN1ObjectIdentifier(dotted).getId();
	}

	public boolean equals(Object o) {
		return o instanceof ObjectIdentifier && value.equals(((ObjectIdentifier) o).value);
	}

	public int hashCode() {
		return value.hashCode();
	}

	public String toString() {
		return value;
	}

	protected int universalTag() {
		return BERTags.OBJECT_IDENTIFIER;
	}

	protected ASN1Primitive toAsn1() {
		return new ASN1ObjectIdentifier(value);
	}

	protected void fromAsn1(ASN1Primitive p) {
		value = ((ASN1ObjectIdentifier) p).getId();
	}
}
