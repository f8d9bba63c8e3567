/*
 * Wraps the CMP PKIFailureInfo bit string on top of the BitString helper and names each bit
 * position that a failure report can set. The three constructors create an empty value, wrap an
 * existing AbstractData, or decode bytes through ASN1Util. This class adds no methods for reading
 * or setting bits.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcmp.PKIFailureInfo;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;

import belnenia.pki.oss.BitString;
import belnenia.pkix.util.ASN1Util;

public class CMPPKIFailureInfo extends BitString {
  public CMPPKIFailureInfo() {
    super("com.telrenex.asn1comp.pkixcmp.PKIFailureInfo");
    this.asn1_data = new PKIFailureInfo();
  }

  public CMPPKIFailureInfo(AbstractData pkiFailureInfo) {
    super("com.telrenex.asn1comp.pkixcmp.PKIFailureInfo");
    this.asn1_data = pkiFailureInfo;
  }

  /**
   * Decode failures come out of the constructor as DecodeFailedException,
   * DecodeNotSupportedException or IOException.
   */
  public CMPPKIFailureInfo(byte[] pkiFailureInfo) throws DecodeFailedException,
      DecodeNotSupportedException, IOException {
    super("com.telrenex.asn1comp.pkixcmp.PKIFailureInfo");
    this.asn1_data = ASN1Util.decode(
        "com.telrenex.asn1comp.pkixcmp.PKIFailureInfo", pkiFailureInfo);
  }

  /**
   * Each constant is a zero-based bit index, not a mask: badAlg is bit 0 and duplicateCertReq is
   * bit 0x1a = 26, so the 27 positions run without gaps from 0 to 26. To report several failures,
   * set several bits; do not OR these values together.
   */
  public static final int badAlg = 0x00;
  public static final int badMessageCheck = 0x01;
  public static final int badRequest = 0x02;
  public static final int badTime = 0x03;
  public static final int badCertId = 0x04;
  public static final int badDataFormat = 0x05;
  public static final int wrongAuthority = 0x06;
  public static final int incorrectData = 0x07;
  public static final int missingTimeStamp = 0x08;
  public static final int badPOP = 0x09;
  public static final int certRevoked = 0x0a;
  public static final int certConfirmed = 0x0b;
  public static final int wrongIntegrity = 0x0c;
  public static final int badRecipientNonce = 0x0d;
  public static final int timeNotAvailable = 0x0e;
  public static final int unacceptedPolicy = 0x0f;
  public static final int unacceptedExtension = 0x10;
  public static final int addInfoNotAvailable = 0x11;
  public static final int badSenderNonce = 0x12;
  public static final int badCertTemplate = 0x13;
  public static final int signerNotTrusted = 0x14;
  public static final int transactionIdInUse = 0x15;
  public static final int unsupportedVersion = 0x16;
  public static final int notAuthorized = 0x17;
  public static final int systemUnavail = 0x18;
  public static final int systemFailure = 0x19;
  public static final int duplicateCertReq = 0x1a;
}
