/*
 * Wraps a CMP CertifiedKeyPair, kept in the inherited asn1_data, whose content handled here is its
 * certOrEncCert choice. It can be built empty, from a CMPCertOrEncCert, from DER bytes, or around
 * an existing ASN.1 object. The setter stores the wrapper's ASN.1 form, and the getter wraps the
 * stored value anew, or returns null when it is absent.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcmp.CertOrEncCert;
import com.telrenex.asn1comp.pkixcmp.CertifiedKeyPair;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;

import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPCertifiedKeyPair extends ASNMessageRoot {

    public CMPCertifiedKeyPair() {
        super("com.telrenex.asn1comp.pkixcmp.CertifiedKeyPair");
        asn1_data = new CertifiedKeyPair();
    }

    /**
     * The pair holds only certOrEncCert once built; no other field is set here.
     */
    public CMPCertifiedKeyPair(CMPCertOrEncCert certOrEncCert) {
        super("com.telrenex.asn1comp.pkixcmp.CertifiedKeyPair");
        asn1_data = new CertifiedKeyPair();
        setCertOrEncCert(certOrEncCert);
    }

    public CMPCertifiedKeyPair(byte[] certKeyPair) throws DecodeFailedException, DecodeNotSupportedException,
            IOException {
        super("com.telrenex.asn1comp.pkixcmp.CertifiedKeyPair");
        asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcmp.CertifiedKeyPair", certKeyPair);
    }

    public CMPCertifiedKeyPair(AbstractData certKeyPair) {
        super("com.telrenex.asn1comp.pkixcmp.CertifiedKeyPair");
        asn1_data = certKeyPair;
    }

    /**
     * Stores the ASN.1 form of the given wrapper, replacing any earlier value.
     */
    public void setCertOrEncCert(CMPCertOrEncCert certOrEncCert) {
        ((CertifiedKeyPair) asn1_data).setCertOrEncCert((CertOrEncCert) certOrEncCert.toAbstractData());
    }

    /**
     * Returns a new wrapper on each call, or null when certOrEncCert is absent.
     */
    public CMPCertOrEncCert getCertOrEncCert() {
        if (((CertifiedKeyPair) asn1_data).getCertOrEncCert() != null) {
            return new CMPCertOrEncCert(((CertifiedKeyPair) asn1_data).getCertOrEncCert());
        } else {
            return null;
        }
    }
}
