/*
 * Wraps an already built or decoded Extensions value as given, with no check of its contents; no
 * empty constructor exists.
 */
package belnenia.pki.oss.pkix;

import com.oss.asn1.AbstractData;

import belnenia.pkix.util.ASNMessageRoot;

/**
 * Extensions ::= SEQUENCE SIZE (1..MAX) OF Extension
 */
public class Extensions extends ASNMessageRoot {

	public Extensions(AbstractData extensions) {
		super("com.telrenex.asn1comp.pkix1explicit88.Extensions");
		asn1_data = extensions;
	}
}
