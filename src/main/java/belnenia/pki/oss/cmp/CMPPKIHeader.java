/*
 * Wraps a CMP PKIHeader value and converts its ASN.1 fields to and from plain Java types: an int
 * for the protocol version, a Date for the message time, byte arrays for key identifiers and
 * nonces, and String arrays for free text. Each setter overwrites one field. Getters return null
 * when an optional field is absent, but getPvno throws instead. The three-argument constructor
 * fills in the version, sender and recipient in one step, and the four-argument setProtectionAlg
 * builds a password-based MAC identifier from PBM parameters.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkix1implicit88.KeyIdentifier;
import com.telrenex.asn1comp.pkixcmp.InfoTypeAndValues;
import com.telrenex.asn1comp.pkixcmp.PKIFreeText;
import com.telrenex.asn1comp.pkixcmp.PKIHeader;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;
import com.oss.asn1.GeneralizedTime;
import com.oss.asn1.OctetString;
import com.oss.asn1.UTF8String16;

import java.io.IOException;
import java.util.Date;

import belnenia.pki.asn1.exception.ASN1ChoiceException;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.pkix.GeneralName;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPPKIHeader extends ASNMessageRoot {
  public CMPPKIHeader() {
    super("com.telrenex.asn1comp.pkixcmp.PKIHeader");
    this.asn1_data = new PKIHeader();
  }

  public CMPPKIHeader(AbstractData pkiHeader) {
    super("com.telrenex.asn1comp.pkixcmp.PKIHeader");
    this.asn1_data = pkiHeader;
  }

  public CMPPKIHeader(byte[] header) throws DecodeFailedException,
      DecodeNotSupportedException, IOException {
    super("com.telrenex.asn1comp.pkixcmp.PKIHeader");
    this.asn1_data = ASN1Util.decode(PKIHeader.class.getName(), header);
  }

  /**
   * These are the only version numbers setPvno accepts and the values getPvno returns.
   */
  public static final int cmp1999 = 1;
  public static final int cmp2000 = 2;

  /**
   * Maps 1 to cmp1999 and 2 to cmp2000. Any other value, such as 3, throws ASN1ChoiceException and
   * leaves the stored version unchanged.
   */
  public void setPvno(int pvno) throws ASN1ChoiceException {
    if (pvno == cmp1999)
      ((PKIHeader) this.asn1_data).setPvno(PKIHeader.Pvno.cmp1999);
    else if (pvno == cmp2000)
      ((PKIHeader) this.asn1_data).setPvno(PKIHeader.Pvno.cmp2000);
    else
      throw new ASN1ChoiceException(
          "pvno\ub294 cmp1999 \ub610\ub294 cmp2000 \uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
  }

  public void setSender(GeneralName sender) {
    ((PKIHeader) this.asn1_data)
        .setSender((com.telrenex.asn1comp.pkix1implicit88.GeneralName) sender
            .toAbstractData());
  }

  public void setRecipient(GeneralName recipient) {
    ((PKIHeader) this.asn1_data)
        .setRecipient((com.telrenex.asn1comp.pkix1implicit88.GeneralName) recipient
            .toAbstractData());
  }

  /**
   * The two boolean flags passed to ASN1Util control how the Date is turned into GeneralizedTime;
   * getMessageTime reads it back with toDate(genTime, false).
   */
  public void setMessageTime(Date msgTime) {
    GeneralizedTime generalTime = ASN1Util.toOssGeneralizedTime(msgTime, true,
        false);
    ((PKIHeader) this.asn1_data).setMessageTime(generalTime);
  }

  public void setProtectionAlg(AlgorithmIdentifier protectionAlg) {
    ((PKIHeader) this.asn1_data)
        .setProtectionAlg((com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier) protectionAlg
            .toAbstractData());
  }

  /**
   * The bytes go straight into a KeyIdentifier. The other three byte-array setters below work the
   * same way, and their getters return byteArrayValue of the stored object.
   */
  public void setSenderKID(byte[] senderKID) {
    ((PKIHeader) this.asn1_data).setSenderKID(new KeyIdentifier(senderKID));
  }

  public void setRecipKID(byte[] recipKID) {
    ((PKIHeader) this.asn1_data).setRecipKID(new KeyIdentifier(recipKID));
  }

  public void setSenderNonce(byte[] senderNonce) {
    ((PKIHeader) this.asn1_data).setSenderNonce(new OctetString(senderNonce));
  }

  public void setRecipNonce(byte[] recipNonce) {
    ((PKIHeader) this.asn1_data).setRecipNonce(new OctetString(recipNonce));
  }

  /**
   * Each string becomes one UTF8String16 entry, in the same order. An empty array gives an empty
   * PKIFreeText, and a null array throws NullPointerException when its length is read.
   */
  public void setFreeText(String[] freeText) {
    int size = freeText.length;
    UTF8String16[] result = new UTF8String16[size];
    for (int i = 0; i < size; i++)
      result[i] = new UTF8String16(freeText[i]);
    ((PKIHeader) this.asn1_data).setFreeText(new PKIFreeText(result));
  }

  public void setGeneralInfo(InfoTypeAndValues generalInfo) {
    ((PKIHeader) this.asn1_data).setGeneralInfo(generalInfo);
  }

  /**
   * setPvno runs first, so an invalid version throws before the sender or recipient is stored.
   */
  public CMPPKIHeader(int pvno, GeneralName sender, GeneralName recipient)
      throws ASN1ChoiceException {
    super("com.telrenex.asn1comp.pkixcmp.PKIHeader");
    this.asn1_data = new PKIHeader();
    setPvno(pvno);
    setSender(sender);
    setRecipient(recipient);
  }

  /**
   * Unlike the other getters, this one never returns null: an unset version throws
   * NullPointerException.
   */
  public int getPvno() {
    if (((PKIHeader) this.asn1_data).getPvno() == null)
      throw new NullPointerException("PKIHeader \uc758 Pvno \ub97c \uc124\uc815\ud558\uc138\uc694.");
    else
      return ((PKIHeader) this.asn1_data).getPvno().intValue();
  }

  public GeneralName getSender() {
    if (((PKIHeader) this.asn1_data).getSender() == null)
      return null;
    else
      return new GeneralName(((PKIHeader) this.asn1_data).getSender());
  }

  public GeneralName getRecipient() {
    if (((PKIHeader) this.asn1_data).getRecipient() == null)
      return null;
    else
      return new GeneralName(((PKIHeader) this.asn1_data).getRecipient());
  }

  /**
   * An absent message time returns null rather than throwing.
   */
  public Date getMessageTime() {
    GeneralizedTime genTime = ((PKIHeader) this.asn1_data).getMessageTime();
    if (genTime == null)
      return null;
    return ASN1Util.toDate(genTime, false);

  }

  public AlgorithmIdentifier getProtectionAlg() {
    if (((PKIHeader) this.asn1_data).getProtectionAlg() != null)
      return new AlgorithmIdentifier(((PKIHeader) this.asn1_data)
          .getProtectionAlg());
    else
      return null;
  }

  public byte[] getSenderKID() {
    if (((PKIHeader) this.asn1_data).getSenderKID() == null)
      return null;
    else
      return ((PKIHeader) this.asn1_data).getSenderKID().byteArrayValue();
  }

  public byte[] getRecipKID() {
    if (((PKIHeader) this.asn1_data).getRecipKID() == null)
      return null;
    else
      return ((PKIHeader) this.asn1_data).getRecipKID().byteArrayValue();
  }

  public byte[] getSenderNonce() {
    if (((PKIHeader) this.asn1_data).getSenderNonce() == null)
      return null;
    else
      return ((PKIHeader) this.asn1_data).getSenderNonce().byteArrayValue();
  }

  public byte[] getRecipNonce() {
    if (((PKIHeader) this.asn1_data).getRecipNonce() == null)
      return null;
    else
      return ((PKIHeader) this.asn1_data).getRecipNonce().byteArrayValue();
  }

  /**
   * Copies each entry's stringValue into a new array of the same size, so a header set with
   * {"a","b"} reads back as a two-element array in the same order.
   */
  public String[] getFreeText() {
    if (((PKIHeader) this.asn1_data).getFreeText() == null)
      return null;
    else {
      int size = ((PKIHeader) this.asn1_data).getFreeText().getSize();
      String[] pkiFreeText = new String[size];
      for (int i = 0; i < size; i++) {
        pkiFreeText[i] = ((PKIHeader) this.asn1_data).getFreeText().get(i)
            .stringValue();
      }
      return pkiFreeText;

    }
  }

  public InfoTypeAndValues getGeneralInfo() {
    if (((PKIHeader) this.asn1_data).getGeneralInfo() == null)
      return null;
    else
      return ((PKIHeader) this.asn1_data).getGeneralInfo();
  }

  /**
   * Replaces any earlier protection algorithm with id_PasswordBasedMac. Its parameters are the
   * encoded CMPPBMParameter built from the salt length, one-way function, iteration count and MAC
   * algorithm.
   */
  public void setProtectionAlg(int saltLen, AlgorithmIdentifier owf,
      long iterationCount, AlgorithmIdentifier macAlg)
      throws EncodeFailedException, EncodeNotSupportedException {
    AlgorithmIdentifier protectionAlg = new AlgorithmIdentifier(AlgorithmIdentifier.id_PasswordBasedMac.toAbstractData());
    CMPPBMParameter pbmParam = new CMPPBMParameter(saltLen, owf, iterationCount,
        macAlg);
    protectionAlg.setParameters(pbmParam.encode());

    ((PKIHeader) this.asn1_data)
        .setProtectionAlg((com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier) protectionAlg
            .toAbstractData());
  }
}
