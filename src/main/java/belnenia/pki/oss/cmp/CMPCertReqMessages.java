/*
 * Wraps the CRMF CertReqMessages sequence and converts between arrays of CMPCertReqMsg wrappers
 * and the generated sequence of CertReqMsg. Like the other wrappers, it can be built empty, from
 * an array, decoded from bytes, or by adopting an AbstractData.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcrmf_2005.CertReqMessages;
import com.telrenex.asn1comp.pkixcrmf_2005.CertReqMsg;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;

import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

/**
 * CMPCertReqMessages
 */
public class CMPCertReqMessages extends ASNMessageRoot {

    public CMPCertReqMessages() {
        super("com.telrenex.asn1comp.pkixcrmf_2005.CertReqMessages");
        this.asn1_data = new CertReqMessages();
    }
    
    public CMPCertReqMessages(CMPCertReqMsg[] certReqMsgs) {
        super("com.telrenex.asn1comp.pkixcrmf_2005.CertReqMessages");
        this.asn1_data = new CertReqMessages();
        this.setCertReqMsg(certReqMsgs);
    }
    
    public CMPCertReqMessages(byte[] certReqMessages) throws DecodeFailedException, DecodeNotSupportedException, IOException {
        super("com.telrenex.asn1comp.pkixcrmf_2005.CertReqMessages");
        this.asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcrmf_2005.CertReqMessages", certReqMessages);
    }
    
    public CMPCertReqMessages(AbstractData certReqMessages) {
        super("com.telrenex.asn1comp.pkixcrmf_2005.CertReqMessages");
        this.asn1_data = certReqMessages;
    }
    
    //setter
    public void setCertReqMsg(CMPCertReqMsg[] certReqMsgs) {
        CertReqMsg[] ossCertReqMsgs = new CertReqMsg[certReqMsgs.length];
        for( int i=0; i<certReqMsgs.length; i++)
            ossCertReqMsgs[i] = (CertReqMsg) certReqMsgs[i].toAbstractData();
        // asn1_data is replaced by a new CertReqMessages rather than filled in place. Any earlier
        // content, including a decoded or adopted value, is discarded.
        this.asn1_data = new CertReqMessages(ossCertReqMsgs);
    }

    //getter
    /**
     * @return CMPCertReqMsg[], 비어 있으면 null
     */
    public CMPCertReqMsg[] getCertReqMsg() {
        int size = ((CertReqMessages)this.asn1_data).getSize();
        // An empty sequence is reported as null rather than as a zero-length array, so callers
        // must check for null.
        if( size == 0 )
            return null;
        
        CMPCertReqMsg[] results = new CMPCertReqMsg[size];
        for( int i=0; i<size; i++) {
            // Each element is wrapped in a new CMPCertReqMsg in sequence order.
            results[i] = new CMPCertReqMsg(((CertReqMessages)this.asn1_data).get(i));
        }
        return results;
    }
    
    
    
}
