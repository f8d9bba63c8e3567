package com.telrenex.asn1comp.pkix1explicit88;

import org.bouncycastle.asn1.BERTags;

import com.oss.asn1.OpenType;

/** Extensions ::= SEQUENCE SIZE (1..MAX) OF Extension, kept whole */
public class Extensions extends OpenType {
	public Extensions() {
	}

	protected int universalTag() {
		return BERTags.SEQUENCE;
	}
}
