package com.telrenex.asn1comp.pkix1explicit88;

import org.bouncycastle.asn1.BERTags;

import com.oss.asn1.OpenType;

/** SubjectPublicKeyInfo ::= SEQUENCE { algorithm AlgorithmIdentifier, subjectPublicKey BIT STRING }, kept whole */
public class SubjectPublicKeyInfo extends OpenType {
	public SubjectPublicKeyInfo() {
	}

	protected int universalTag() {
		return BERTags.SEQUENCE;
	}
}
