/*
 * The CHOICE that holds a CMP message body. The constructor registers ten tagged alternatives,
 * each with an id constant and a factory for its content type, and each setter stores a value
 * under its id. kur and kup reuse the request and response types of ir and ip, so only the chosen
 * id tells an update apart from an initial exchange.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.Choice;
import com.telrenex.asn1comp.pkixcrmf_2005.CertReqMessages;

/** PKIBody ::= CHOICE { ir [0] CertReqMessages, ip [1] CertRepMessage, ..., error [23] ErrorMsgContent, ... } */
public class PKIBody extends Choice {
	/**
	 * Each id is the alternative's context tag plus one. For example, error [23] has id 24 and
	 * genm [21] has id 22. The gaps in the numbering match tags that are not registered here.
	 */
	public static final int ir_chosen = 1;
	public static final int ip_chosen = 2;
	public static final int kur_chosen = 8;
	public static final int kup_chosen = 9;
	public static final int rr_chosen = 12;
	public static final int rp_chosen = 13;
	public static final int pkiconf_chosen = 20;
	public static final int genm_chosen = 22;
	public static final int genp_chosen = 23;
	public static final int error_chosen = 24;

	public PKIBody() {
		super(new Alternative(ir_chosen, 0, true, CertReqMessages::new),
				new Alternative(ip_chosen, 1, true, CertRepMessage::new),
				new Alternative(kur_chosen, 7, true, CertReqMessages::new),
				new Alternative(kup_chosen, 8, true, CertRepMessage::new),
				new Alternative(rr_chosen, 11, true, RevReqContent::new),
				new Alternative(rp_chosen, 12, true, RevRepContent::new),
				new Alternative(pkiconf_chosen, 19, true, PKIConfirmContent::new),
				new Alternative(genm_chosen, 21, true, GenMsgContent::new),
				new Alternative(genp_chosen, 22, true, GenRepContent::new),
				new Alternative(error_chosen, 23, true, ErrorMsgContent::new));
	}

	public void setIr(CertReqMessages ir) {
		setChosenValue(ir_chosen, ir);
	}

	public void setIp(CertRepMessage ip) {
		setChosenValue(ip_chosen, ip);
	}

	public void setKur(CertReqMessages kur) {
		// Stores a CertReqMessages under id 8, the [7] alternative. Even though the value type is
		// the same as for setIr, the body then reads as an update request rather than an initial
		// request.
		setChosenValue(kur_chosen, kur);
	}

	public void setKup(CertRepMessage kup) {
		setChosenValue(kup_chosen, kup);
	}

	public void setRr(RevReqContent rr) {
		setChosenValue(rr_chosen, rr);
	}

	public void setRp(RevRepContent rp) {
		setChosenValue(rp_chosen, rp);
	}

	public void setPkiconf(PKIConfirmContent pkiconf) {
		setChosenValue(pkiconf_chosen, pkiconf);
	}

	public void setGenm(GenMsgContent genm) {
		setChosenValue(genm_chosen, genm);
	}

	public void setGenp(GenRepContent genp) {
		setChosenValue(genp_chosen, genp);
	}

	public void setError(ErrorMsgContent error) {
		setChosenValue(error_chosen, error);
	}
}
