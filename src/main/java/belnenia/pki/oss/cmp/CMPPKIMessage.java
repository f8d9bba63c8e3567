/*
 * Wraps a CMP PKIMessage made of a header, a body and an optional protection, each passed in and
 * out as its CMP* helper wrapper. A message is either assembled from a header and body, with
 * protection added later through setProtection, or decoded from a stream or byte array through
 * ASN1Util. verify passes the stored header, body and a shared secret to the protection object's
 * own verify.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcmp.PKIBody;
import com.telrenex.asn1comp.pkixcmp.PKIHeader;
import com.telrenex.asn1comp.pkixcmp.PKIMessage;
import com.telrenex.asn1comp.pkixcmp.PKIProtection;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPPKIMessage extends ASNMessageRoot {
  public CMPPKIMessage() {
    super("com.telrenex.asn1comp.pkixcmp.PKIMessage");
    this.asn1_data = new PKIMessage();
  }

  /**
   * Header and body are stored through their setters, so passing null for either one throws
   * NullPointerException from toAbstractData.
   */
  public CMPPKIMessage(CMPPKIHeader header, CMPPKIBody body) {
    super("com.telrenex.asn1comp.pkixcmp.PKIMessage");
    this.asn1_data = new PKIMessage();
    setHeader(header);
    setBody(body);
  }

  public void setHeader(CMPPKIHeader header) {
    ((PKIMessage) this.asn1_data).setHeader((PKIHeader) header.toAbstractData());
  }

  public void setBody(CMPPKIBody body) {
    ((PKIMessage) this.asn1_data).setBody((PKIBody) body.toAbstractData());
  }

  public void setProtection(CMPPKIProtection protection) {
    ((PKIMessage) this.asn1_data)
        .setProtection((PKIProtection) protection
            .toAbstractData());
  }

  public CMPPKIMessage(AbstractData pkiMsg) {
    super("com.telrenex.asn1comp.pkixcmp.PKIMessage");
    this.asn1_data = pkiMsg;
  }

  /**
   * Decodes a whole PKIMessage from the stream through ASN1Util, just as the byte-array
   * constructor below does from memory.
   */
  public CMPPKIMessage(InputStream pkiMsg) throws DecodeFailedException,
      DecodeNotSupportedException, IOException {
    super("com.telrenex.asn1comp.pkixcmp.PKIMessage");
    this.asn1_data = ASN1Util.decode(PKIMessage.class.getName(), pkiMsg);
  }

  public CMPPKIMessage(byte[] pkiMsg) throws DecodeFailedException,
      DecodeNotSupportedException, IOException {
    super("com.telrenex.asn1comp.pkixcmp.PKIMessage");
    this.asn1_data = ASN1Util.decode(PKIMessage.class.getName(), pkiMsg);
  }

  /**
   * Each getter returns a new wrapper on every call, or null when the field is absent.
   */
  public CMPPKIHeader getHeader() {
    if (((PKIMessage) this.asn1_data).getHeader() == null)
      return null;
    else
      return new CMPPKIHeader(((PKIMessage) this.asn1_data).getHeader());
  }

  public CMPPKIBody getBody() {
    if (((PKIMessage) this.asn1_data).getBody() == null)
      return null;
    else
      return new CMPPKIBody(((PKIMessage) this.asn1_data).getBody());
  }

  public CMPPKIProtection getProtection() {
    if (((PKIMessage) this.asn1_data).getProtection() == null)
      return null;
    else
      return new CMPPKIProtection(((PKIMessage) this.asn1_data).getProtection());
  }

  /**
   * A protection must be present: without one, getProtection returns null and this call throws
   * NullPointerException instead of returning false. The boolean result comes from
   * CMPPKIProtection.verify.
   */
  public boolean verify(byte[] sharedSecretInfo) throws InvalidKeyException,
      EncodeFailedException, NoSuchAlgorithmException,
      NoSuchProviderException, EncodeNotSupportedException,
      DecodeFailedException, DecodeNotSupportedException, IOException {
    return getProtection().verify(getHeader(), getBody(), sharedSecretInfo);
  }
}
