package com.telrenex.asn1comp.idnumber88;

import com.oss.asn1.ObjectIdentifier;

/** Values of the module IDNumber88 (KISA identification data) */
public class IDNumber88 {
	public static final ObjectIdentifier id_EncryptedVID = new ObjectIdentifier("1.2.410.200004.10.1.1.2");
	public static final ObjectIdentifier id_randomNum = new ObjectIdentifier("1.2.410.200004.10.1.1.3");
}
