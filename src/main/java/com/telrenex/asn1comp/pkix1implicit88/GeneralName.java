/*
 * Generated CHOICE limited to rfc822Name under context tag 1 and directoryName under context tag
 * 4. Its chosen flags are 2 and 5, not the tag numbers, so code inspecting a decoded value must
 * compare against these constants.
 */
package com.telrenex.asn1comp.pkix1implicit88;

import com.oss.asn1.Choice;
import com.oss.asn1.IA5String;
import com.telrenex.asn1comp.pkix1explicit88.Name;

/** GeneralName ::= CHOICE { ..., rfc822Name [1] IA5String, ..., directoryName [4] Name, ... } */
public class GeneralName extends Choice {
	public static final int rfc822Name_chosen = 2;
	public static final int directoryName_chosen = 5;

	public GeneralName() {
		super(new Alternative(rfc822Name_chosen, 1, false, IA5String::new),
				new Alternative(directoryName_chosen, 4, false, Name::new));
	}

	public void setRfc822Name(IA5String rfc822Name) {
		setChosenValue(rfc822Name_chosen, rfc822Name);
	}

	public void setDirectoryName(Name directoryName) {
		setChosenValue(directoryName_chosen, directoryName);
	}
}
