/*
 * Wraps a CMP CertResponse, kept in the inherited asn1_data, that pairs a request id with a
 * status, an optional certified key pair and optional rspInfo. It can be built empty, from an id
 * and status, from DER bytes, or around an existing ASN.1 object. Setters store each wrapper's
 * ASN.1 form, and getters wrap the stored values anew, or return null when a field is absent.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcmp.CertResponse;
import com.telrenex.asn1comp.pkixcmp.CertifiedKeyPair;
import com.telrenex.asn1comp.pkixcmp.PKIStatusInfo;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;

import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPCertResponse extends ASNMessageRoot {

    public CMPCertResponse() {
        super("com.telrenex.asn1comp.pkixcmp.CertResponse");
        asn1_data = new CertResponse();
    }

    /**
     * Sets only the id and status; the certified key pair is added separately.
     */
    public CMPCertResponse(long certReqId, CMPPKIStatusInfo status) {
        super("com.telrenex.asn1comp.pkixcmp.CertResponse");
        asn1_data = new CertResponse();
        setCertReqId(certReqId);
        setStatus(status);
    }

    public CMPCertResponse(byte[] certRep) throws DecodeFailedException, DecodeNotSupportedException, IOException {
        super("com.telrenex.asn1comp.pkixcmp.CertResponse");
        asn1_data = ASN1Util.decode(CertResponse.class.getName(), certRep);
    }

    public CMPCertResponse(AbstractData certResponse) {
        super("com.telrenex.asn1comp.pkixcmp.CertResponse");
        asn1_data = certResponse;
    }

    public void setCertReqId(long certReqId) {
        ((CertResponse) asn1_data).setCertReqId(certReqId);
    }

    public void setStatus(CMPPKIStatusInfo status) {
        ((CertResponse) asn1_data).setStatus((PKIStatusInfo) status.toAbstractData());
    }

    public void setCertifiedKeyPair(CMPCertifiedKeyPair certifiedKeyPair) {
        ((CertResponse) asn1_data).setCertifiedKeyPair((CertifiedKeyPair) certifiedKeyPair.toAbstractData());
    }

    public long getCertReqId() {
        return ((CertResponse) asn1_data).getCertReqId();
    }

    /**
     * Returns null when no status is present.
     */
    public CMPPKIStatusInfo getStatus() {
        return (((CertResponse) asn1_data).getStatus() == null) ? null :
               new CMPPKIStatusInfo(((CertResponse) asn1_data).getStatus());
    }

    /**
     * Returns null when no certified key pair is present.
     */
    public CMPCertifiedKeyPair getCertifiedKeyPair() {
        return (((CertResponse) asn1_data).getCertifiedKeyPair() == null) ? null :
               new CMPCertifiedKeyPair(((CertResponse) asn1_data).getCertifiedKeyPair());
    }

    /**
     * Returns the raw bytes of the rspInfo octet string, or null when it is absent.
     */
    public byte[] getRspInfo() {
        return (((CertResponse) asn1_data).getRspInfo() == null) ? null :
               ((CertResponse) asn1_data).getRspInfo().byteArrayValue();
    }
}
