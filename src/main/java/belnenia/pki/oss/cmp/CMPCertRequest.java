/*
 * Wraps a CRMF CertRequest, the request id, certificate template and optional controls inside a
 * CertReqMsg, kept in the inherited asn1_data. It can be built empty, from an id and a
 * CMPCertTemplate, from DER bytes, or around an existing ASN.1 object. Setters write straight into
 * asn1_data, and getters return new wrappers, or null when the field is absent.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcrmf_2005.CertRequest;
import com.telrenex.asn1comp.pkixcrmf_2005.CertTemplate;
import com.telrenex.asn1comp.pkixcrmf_2005.Controls;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;

import belnenia.pki.oss.pkix.AttributeTypeAndValue;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPCertRequest extends ASNMessageRoot {

    public CMPCertRequest() {
        super("com.telrenex.asn1comp.pkixcrmf_2005.CertRequest");
        asn1_data = new CertRequest();
    }

    /**
     * The template's ASN.1 form is stored, not the wrapper, so later changes through that
     * wrapper's own data show up here.
     */
    public CMPCertRequest(long certReqId, CMPCertTemplate certTemplate) {
        super("com.telrenex.asn1comp.pkixcrmf_2005.CertRequest");
        asn1_data = new CertRequest();
        setCertReqId(certReqId);
        setCertTemplate(certTemplate);
    }

    public CMPCertRequest(byte[] certReq) throws DecodeFailedException, DecodeNotSupportedException, IOException {
        super("com.telrenex.asn1comp.pkixcrmf_2005.CertRequest");
        // Decodes by the CertRequest class name, the same type the super call records.
        asn1_data = ASN1Util.decode(CertRequest.class.getName(), certReq);
    }

    public CMPCertRequest(AbstractData certReq) {
        super("com.telrenex.asn1comp.pkixcrmf_2005.CertRequest");
        asn1_data = certReq;
    }

    public void setCertReqId(long certReqId) {
        ((CertRequest) asn1_data).setCertReqId(certReqId);
    }

    public void setCertTemplate(CMPCertTemplate certTemplate) {
        ((CertRequest) asn1_data).setCertTemplate((CertTemplate) certTemplate.toAbstractData());
    }

    /**
     * Replaces any existing controls, keeping the input order; a null array throws
     * NullPointerException.
     */
    public void setControls(AttributeTypeAndValue[] controls) {
        com.telrenex.asn1comp.pkix1explicit88.AttributeTypeAndValue[] atv =
                new com.telrenex.asn1comp.pkix1explicit88.AttributeTypeAndValue[controls.length];
        for (int i = 0; i < atv.length; i++) {
            atv[i] = (com.telrenex.asn1comp.pkix1explicit88.AttributeTypeAndValue) controls[i].toAbstractData();
        }
        ((CertRequest) asn1_data).setControls(new Controls(atv));
    }

    public long getCertReqId() {
        return ((CertRequest) asn1_data).getCertReqId();
    }

    /**
     * Returns null when no template is set.
     */
    public CMPCertTemplate getCertTemplate() {
        if (((CertRequest) asn1_data).getCertTemplate() != null) {
            return new CMPCertTemplate(((CertRequest) asn1_data).getCertTemplate());
        } else {
            return null;
        }
    }

    /**
     * Returns null when controls are absent, otherwise one new wrapper per control in order.
     */
    public AttributeTypeAndValue[] getControls() {
        Controls controls = ((CertRequest) asn1_data).getControls();
        if (controls == null) {
            return null;
        }
        AttributeTypeAndValue[] atvs = new AttributeTypeAndValue[controls.getSize()];
        for (int i = 0; i < atvs.length; i++) {
            atvs[i] = new AttributeTypeAndValue(controls.get(i));
        }
        return atvs;
    }
}
