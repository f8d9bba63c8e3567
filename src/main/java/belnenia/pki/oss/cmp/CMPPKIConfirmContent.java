/*
 * Wraps the CMP PKIConfirmContent value; the code here only creates, wraps or decodes it and has
 * no accessors of its own.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcmp.PKIConfirmContent;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;

import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPPKIConfirmContent extends ASNMessageRoot {
  public CMPPKIConfirmContent() {
    super("com.telrenex.asn1comp.pkixcmp.PKIConfirmContent");
    this.asn1_data = new PKIConfirmContent();
  }

  public CMPPKIConfirmContent(AbstractData pkiConfirmContent) {
    super("com.telrenex.asn1comp.pkixcmp.PKIConfirmContent");
    this.asn1_data = pkiConfirmContent;
  }

  /**
   * Decodes the given bytes as PKIConfirmContent through ASN1Util; decode errors and I/O failures
   * propagate out of the constructor.
   */
  public CMPPKIConfirmContent(byte[] pkiConfirmContent)
      throws DecodeFailedException, DecodeNotSupportedException, IOException {
    super("com.telrenex.asn1comp.pkixcmp.PKIConfirmContent");
    this.asn1_data = ASN1Util.decode(
        "com.telrenex.asn1comp.pkixcmp.PKIConfirmContent", pkiConfirmContent);
  }
}
