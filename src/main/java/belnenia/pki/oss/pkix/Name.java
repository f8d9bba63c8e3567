/*
 * Wraps the generated Name value, built from DER bytes, from an RDNSequence wrapper or from an
 * existing value. The byte constructor decodes through ASN1Util.decode, so malformed or non-Name
 * input throws the decoder's exceptions and no object is created.
 */
package belnenia.pki.oss.pkix;

import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;

import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

/**
 * Name ::= CHOICE { rdnSequence RDNSequence }
 */
public class Name extends ASNMessageRoot {
	private static final String TYPE = "com.telrenex.asn1comp.pkix1explicit88.Name";

	public Name(byte[] name) throws DecodeFailedException, DecodeNotSupportedException, IOException {
		super(TYPE);
		asn1_data = ASN1Util.decode(TYPE, name);
	}

	public Name(RDNSequence rdnSequence) {
		super(TYPE);
		asn1_data = rdnSequence.toAbstractData();
	}

	public Name(AbstractData name) {
		super(TYPE);
		asn1_data = name;
	}
}
