package com.telrenex.asn1comp.pkix1explicit88;

import org.bouncycastle.asn1.BERTags;

import com.oss.asn1.OpenType;

/** Certificate ::= SEQUENCE { tbsCertificate, signatureAlgorithm, signature }, kept whole */
public class Certificate extends OpenType {
	public Certificate() {
	}

	protected int universalTag() {
		return BERTags.SEQUENCE;
	}
}
