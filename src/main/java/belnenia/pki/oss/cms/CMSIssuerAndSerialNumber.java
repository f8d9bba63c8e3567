/*
 * Fills an IssuerAndSerialNumber value in place: setIssuer stores the generated Name held by a
 * Name wrapper, and setSerialNumber stores the number as an INTEGER in the second component.
 */
package belnenia.pki.oss.cms;

import com.telrenex.asn1comp.idnumber88.IssuerAndSerialNumber;

import java.math.BigInteger;

import belnenia.pki.oss.pkix.Name;
import belnenia.pkix.util.ASNMessageRoot;

/**
 * IssuerAndSerialNumber ::= SEQUENCE { issuer Name, serialNumber CertificateSerialNumber }
 */
public class CMSIssuerAndSerialNumber extends ASNMessageRoot {

	public CMSIssuerAndSerialNumber() {
		super("com.telrenex.asn1comp.idnumber88.IssuerAndSerialNumber");
		asn1_data = new IssuerAndSerialNumber();
	}

	/**
	 * The cast throws ClassCastException if the wrapper was built from an AbstractData of another
	 * type.
	 */
	public void setIssuer(Name issuer) {
		((IssuerAndSerialNumber) asn1_data)
				.setIssuer((com.telrenex.asn1comp.pkix1explicit88.Name) issuer.toAbstractData());
	}

	public void setSerialNumber(BigInteger serialNumber) {
		((IssuerAndSerialNumber) asn1_data).setSerialNumber(serialNumber);
	}
}
