package belnenia.pki.oss.pkix;

import belnenia.pkix.util.ASNMessageRoot;

/**
 * RDNSequence ::= SEQUENCE OF RelativeDistinguishedName
 * <p>
 * 값은 Name(rdnSequence)과 같은 DER을 가지는 Name 타입으로 둔다. 빈 RDNSequence로 만들어진다.
 */
public class RDNSequence extends ASNMessageRoot {

	public RDNSequence() {
		super("com.telrenex.asn1comp.pkix1explicit88.Name");
		asn1_data = new com.telrenex.asn1comp.pkix1explicit88.Name();
	}
}
