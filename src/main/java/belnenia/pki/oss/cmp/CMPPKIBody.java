/*
 * Wraps a CMP PKIBody CHOICE value held in the inherited asn1_data field, with one setter and one
 * checked getter for each supported alternative. Each setter takes a helper object, unwraps it
 * with toAbstractData, casts it to the generated type and stores it as the body's alternative.
 * Each getter first compares getChosenFlag with the matching *_chosen constant and only then wraps
 * getChosenValue in the helper class. Every method casts asn1_data to PKIBody, so a wrapped value
 * of another type fails with ClassCastException on first use.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcmp.CertRepMessage;
import com.telrenex.asn1comp.pkixcmp.ErrorMsgContent;
import com.telrenex.asn1comp.pkixcmp.GenMsgContent;
import com.telrenex.asn1comp.pkixcmp.GenRepContent;
import com.telrenex.asn1comp.pkixcmp.PKIBody;
import com.telrenex.asn1comp.pkixcmp.PKIConfirmContent;
import com.telrenex.asn1comp.pkixcmp.RevRepContent;
import com.telrenex.asn1comp.pkixcmp.RevReqContent;
import com.telrenex.asn1comp.pkixcrmf_2005.CertReqMessages;
import com.oss.asn1.AbstractData;

import belnenia.pki.asn1.exception.ASN1ChoiceException;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPPKIBody extends ASNMessageRoot {
  public CMPPKIBody() {
    super("com.telrenex.asn1comp.pkixcmp.PKIBody");
    this.asn1_data = new PKIBody();
  }

  public CMPPKIBody(AbstractData abs) {
    super("com.telrenex.asn1comp.pkixcmp.PKIBody");
    // The given value is wrapped without any check, but it must be a PKIBody because every method
    // casts asn1_data to that type.
    this.asn1_data = abs;
  }

  /**
   * Each *_chosen constant must equal the flag that PKIBody.getChosenFlag reports for that
   * alternative, because the getters below compare against these values to decide whether to
   * throw.
   */
  public static final int ir_chosen = 1;

  /**
   * Setting an alternative replaces whatever the CHOICE held before. ir and kur both take
   * CMPCertReqMessages, so afterwards only the chosen flag tells them apart.
   */
  public void setIr(CMPCertReqMessages ir) {
    ((PKIBody) this.asn1_data).setIr((CertReqMessages) ir.toAbstractData());
  }

  public static final int kur_chosen = 8;

  public void setKur(CMPCertReqMessages kur) {
    ((PKIBody) this.asn1_data).setKur((CertReqMessages) kur.toAbstractData());
  }

  public static final int ip_chosen = 2;

  /**
   * ip and kup share CMPCertRepMessage, so the same object could be stored under either one; the
   * alternative is decided only by which setter is called.
   */
  public void setIp(CMPCertRepMessage ip) {
    ((PKIBody) this.asn1_data).setIp((CertRepMessage) ip.toAbstractData());
  }

  public static final int kup_chosen = 9;

  public void setKup(CMPCertRepMessage kup) {
    ((PKIBody) this.asn1_data).setKup((CertRepMessage) kup.toAbstractData());
  }

  public static final int rp_chosen = 13;

  public void setRp(CMPRevRepContent rp) {
    ((PKIBody) this.asn1_data).setRp((RevRepContent) rp.toAbstractData());
  }

  public static final int pkiconf_chosen = 20;

  public void setPkiconf(CMPPKIConfirmContent pkiconf) {
    ((PKIBody) this.asn1_data).setPkiconf((PKIConfirmContent) pkiconf
        .toAbstractData());
  }

  public static final int genm_chosen = 22;

  public void setGenm(CMPGenMsgContent genm) {
    ((PKIBody) this.asn1_data).setGenm((GenMsgContent) genm.toAbstractData());
  }

  public static final int genp_chosen = 23;

  public void setGenp(CMPGenRepContent genp) {
    ((PKIBody) this.asn1_data).setGenp((GenRepContent) genp.toAbstractData());
  }

  public static final int rr_chosen = 12;

  public void setRr(CMPRevReqContent rr) {
    ((PKIBody) this.asn1_data).setRr((RevReqContent) rr.toAbstractData());
  }

  public static final int error_chosen = 24;

  public void setError(CMPErrorMsgContent error) {
    ((PKIBody) this.asn1_data).setError((ErrorMsgContent) error
        .toAbstractData());
  }

  /**
   * Returns the raw flag of the current alternative, so callers can switch on the *_chosen
   * constants before calling a getter; for example, a body built with setGenm reports 22.
   */
  public int getChosenFlag() {
    return ((PKIBody) this.asn1_data).getChosenFlag();
  }

  /**
   * Throws ASN1ChoiceException unless ir is the current alternative. For example, a body holding
   * kur (flag 8) fails here even though getKur would return the same wrapper type.
   */
  public CMPCertReqMessages getIr() throws ASN1ChoiceException {
    if (getChosenFlag() != ir_chosen)
      throw new ASN1ChoiceException(
          "PKIBody\ub294 ir \uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4");
    // The flag check above is what ensures that getChosenValue holds CertReqMessages at this
    // point.
    return new CMPCertReqMessages(((PKIBody) this.asn1_data).getChosenValue());
  }

  public CMPCertReqMessages getKur() throws ASN1ChoiceException {
    if (getChosenFlag() != kur_chosen)
      throw new ASN1ChoiceException(
          "PKIBody\ub294 kur\uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
    return new CMPCertReqMessages(((PKIBody) this.asn1_data).getChosenValue());
  }

  public CMPCertRepMessage getIp() throws ASN1ChoiceException {
    if (getChosenFlag() != ip_chosen)
      throw new ASN1ChoiceException(
          "PKIBody\ub294 ip\uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
    return new CMPCertRepMessage(((PKIBody) this.asn1_data).getChosenValue());
  }

  public CMPCertRepMessage getKup() throws ASN1ChoiceException {
    if (getChosenFlag() != kup_chosen)
      throw new ASN1ChoiceException(
          "PKIBody\ub294 kup\uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
    return new CMPCertRepMessage(((PKIBody) this.asn1_data).getChosenValue());
  }

  public CMPRevRepContent getRp() throws ASN1ChoiceException {
    if (getChosenFlag() != rp_chosen)
      throw new ASN1ChoiceException(
          "PKIBody\ub294 rp\uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
    return new CMPRevRepContent(((PKIBody) this.asn1_data).getChosenValue());
  }

  public CMPPKIConfirmContent getPkiconf() throws ASN1ChoiceException {
    if (getChosenFlag() != pkiconf_chosen)
      throw new ASN1ChoiceException(
          "PKIBody\ub294 pkiconf\uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
    return new CMPPKIConfirmContent(((PKIBody) this.asn1_data).getChosenValue());
  }

  public CMPGenMsgContent getGenm() throws ASN1ChoiceException {
    if (getChosenFlag() != genm_chosen)
      throw new ASN1ChoiceException(
          "PKIBody\ub294 genm\uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
    return new CMPGenMsgContent(((PKIBody) this.asn1_data).getChosenValue());
  }

  public CMPGenRepContent getGenp() throws ASN1ChoiceException {
    if (getChosenFlag() != genp_chosen)
      throw new ASN1ChoiceException(
          "PKIBody\ub294 genp\uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
    return new CMPGenRepContent(((PKIBody) this.asn1_data).getChosenValue());
  }

  public CMPRevReqContent getRr() throws ASN1ChoiceException {
    if (getChosenFlag() != rr_chosen)
      throw new ASN1ChoiceException(
          "PKIBody\ub294 rr\uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
    return new CMPRevReqContent(((PKIBody) this.asn1_data).getChosenValue());
  }

  /**
   * This follows the same pattern as the other getters: a flag other than error_chosen (24) throws
   * instead of returning null, so a caller handling an unknown body should check getChosenFlag
   * first.
   */
  public CMPErrorMsgContent getError() throws ASN1ChoiceException {
    if (getChosenFlag() != error_chosen)
      throw new ASN1ChoiceException(
          "PKIBody\ub294 error\uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
    return new CMPErrorMsgContent(((PKIBody) this.asn1_data).getChosenValue());
  }

  /**
   * These alternatives have flag constants but no setter or getter in this class, so a body
   * holding one of them can only be identified through getChosenFlag.
   */
  public static final int cr_chosen = 3;
  public static final int cp_chosen = 4;
  public static final int p10cr_chosen = 5;
  public static final int popdecc_chosen = 6;
  public static final int popdecr_chosen = 7;
  public static final int krr_chosen = 10;
  public static final int krp_chosen = 11;
  public static final int ccr_chosen = 14;
  public static final int ccp_chosen = 15;
  public static final int ckuann_chosen = 16;
  public static final int cann_chosen = 17;
  public static final int rann_chosen = 18;
  public static final int crlann_chosen = 19;
  public static final int nested_chosen = 21;
  public static final int certConf_chosen = 25;
  public static final int pollReq_chosen = 26;
  public static final int pollRep_chosen = 27;
}
