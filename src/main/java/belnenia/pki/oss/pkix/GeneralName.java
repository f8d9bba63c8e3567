/*
 * Wraps the generated GeneralName choice and lets a caller select one of two alternatives, a
 * directory name taken from a Name wrapper or an rfc822 string. Only one alternative is held at a
 * time, so a later setter call replaces the earlier choice.
 */
package belnenia.pki.oss.pkix;

import com.oss.asn1.AbstractData;
import com.oss.asn1.IA5String;

import belnenia.pkix.util.ASNMessageRoot;

/**
 * GeneralName (rfc822Name, directoryName)
 */
public class GeneralName extends ASNMessageRoot {
	private static final String TYPE = "com.telrenex.asn1comp.pkix1implicit88.GeneralName";

	public GeneralName() {
		super(TYPE);
		asn1_data = new com.telrenex.asn1comp.pkix1implicit88.GeneralName();
	}

	public GeneralName(AbstractData generalName) {
		super(TYPE);
		asn1_data = generalName;
	}

	public void setDirectoryName(Name directoryName) {
		((com.telrenex.asn1comp.pkix1implicit88.GeneralName) asn1_data)
				.setDirectoryName((com.telrenex.asn1comp.pkix1explicit88.Name) directoryName.toAbstractData());
	}

	/**
	 * The string is wrapped as an IA5String with no character check here.
	 */
	public void setRfc822Name(String rfc822Name) {
		((com.telrenex.asn1comp.pkix1implicit88.GeneralName) asn1_data).setRfc822Name(new IA5String(rfc822Name));
	}
}
