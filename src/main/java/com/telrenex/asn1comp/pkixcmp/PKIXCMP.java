package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.ObjectIdentifier;

/** Values of the module PKIXCMP */
public class PKIXCMP {
	public static final ObjectIdentifier id_it_caProtEncCert = new ObjectIdentifier("1.3.6.1.5.5.7.4.1");
}
