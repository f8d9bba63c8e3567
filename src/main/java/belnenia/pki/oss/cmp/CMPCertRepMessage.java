/*
 * Wraps the CMP CertRepMessage, which has a required sequence of CertResponse entries and an
 * optional caPubs list of CA certificates. setResponse and getResponse translate between arrays of
 * CMPCertResponse wrappers and the generated Response sequence. They unwrap through toAbstractData
 * in one direction and wrap each element in the other. The nested CMPCaPubs holds the caPubs
 * sequence and converts between X509Certificate and the x509v3PKCert alternative of
 * CMPCertificate, and both setCaPubs and getCaPubs rely on that conversion.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkix1explicit88.Certificate;
import com.telrenex.asn1comp.pkixcmp.CMPCertificate;
import com.telrenex.asn1comp.pkixcmp.CertRepMessage;
import com.telrenex.asn1comp.pkixcmp.CertResponse;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;

import belnenia.pki.asn1.exception.ASN1ChoiceException;
import belnenia.pki.pkix.X509Certificate;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

/**
 * CertRepMessage: <br>
 * <pre>
 * CertRepMessage ::= SEQUENCE {
 *      caPubs       [1] SEQUENCE SIZE (1..MAX) OF CMPCertificate OPTIONAL,
 *      response          SEQUENCE OF CertResponse
 * }
 * </pre>
 */
public class CMPCertRepMessage extends ASNMessageRoot {
    
    public CMPCertRepMessage() {
        super("com.telrenex.asn1comp.pkixcmp.CertRepMessage");
        this.asn1_data = new CertRepMessage();
    }
    
    public CMPCertRepMessage(CMPCertResponse[] response) {
        super("com.telrenex.asn1comp.pkixcmp.CertRepMessage");
        this.asn1_data = new CertRepMessage();
        // This delegates to setResponse, so a null array throws NullPointerException there.
        setResponse(response);
    }
    
    public CMPCertRepMessage(byte[] certRepMessage) throws DecodeFailedException, DecodeNotSupportedException, IOException {
        super("com.telrenex.asn1comp.pkixcmp.CertRepMessage");
        this.asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcmp.CertRepMessage", certRepMessage);
    }
    
    public CMPCertRepMessage(AbstractData certRepMessage) {
        super("com.telrenex.asn1comp.pkixcmp.CertRepMessage");
        this.asn1_data = certRepMessage;
    }

    //setter
    /**
     * REQUIRED
     * @param response
     */
    public void setResponse(CMPCertResponse[] response) {
        // Each wrapper contributes its underlying CertResponse, and the order of the input array
        // becomes the order of the response sequence. A zero-length array produces an empty
        // sequence.
        CertResponse[] certResponse = new CertResponse[response.length];
        for( int i=0; i<response.length; i++) {
            certResponse[i] = (CertResponse) response[i].toAbstractData(); 
        }
        ((CertRepMessage)this.asn1_data).setResponse( new CertRepMessage.Response(certResponse));
    }
    /**
     * OPTIONAL
     * @param caPubs
     */
    public void setCaPubs(CMPCaPubs caPubs) throws DecodeFailedException, CertificateEncodingException, EncodeFailedException, CertificateException, DecodeNotSupportedException, IOException, ASN1ChoiceException, EncodeNotSupportedException {
        // Each certificate is first read out of caPubs with get(i) as an X509Certificate and then
        // converted back to the OSS form, so every entry goes OSS to JCA to OSS. get throws
        // ASN1ChoiceException if an entry is not the x509v3PKCert alternative.
        CMPCertificate[] cmpCert = new CMPCertificate[caPubs.getSize()];
        for( int i=0; i<caPubs.getSize(); i++) {
            Certificate x509v3PKCert = ASN1Util.toOssCert(caPubs.get(i));
            cmpCert[i] = CMPCertificate.createCMPCertificateWithX509v3PKCert(x509v3PKCert);
        }
        ((CertRepMessage)this.asn1_data).setCaPubs(new CertRepMessage.CaPubs(cmpCert));
    }
    
    //getter
    public CMPCertResponse[] getResponse() {
        // A missing response sequence gives null, while an empty one gives a zero-length array.
        CertRepMessage.Response response = ((CertRepMessage)this.asn1_data).getResponse();
        if( response == null )
            return null;
        CMPCertResponse[] certResponse = new CMPCertResponse[response.size()];
        for( int i=0; i<certResponse.length; i++) {
            certResponse[i] = new CMPCertResponse(response.get(i));
        }
        return certResponse;
    }
    public CMPCaPubs getCaPubs() throws DecodeFailedException, DecodeNotSupportedException, IOException {
        // caPubs is OPTIONAL, so its absence is reported as null rather than as an empty
        // CMPCaPubs.
        if( ((CertRepMessage)this.asn1_data).getCaPubs() == null )
            return null;
        return new CMPCaPubs(((CertRepMessage)this.asn1_data).getCaPubs());
    }

    /**
     * CaPubs ::= SEQUENCE SIZE (1..MAX) OF CMPCertificate
     */
    public static class CMPCaPubs extends ASNMessageRoot {
        
        /**
         * CMPCaPubs is a list wrapper for the caPubs sequence; add and get convert each
         * certificate to and from the OSS CMPCertificate form.
         */
        public CMPCaPubs() {
            super("com.telrenex.asn1comp.pkixcmp.CertRepMessage.CaPubs");
            this.asn1_data = new com.telrenex.asn1comp.pkixcmp.CertRepMessage.CaPubs();
        }
        
        
        public CMPCaPubs(X509Certificate[] certificates) throws DecodeFailedException, CertificateEncodingException, DecodeNotSupportedException, IOException {
            super("com.telrenex.asn1comp.pkixcmp.CertRepMessage.CaPubs");
            this.asn1_data = new com.telrenex.asn1comp.pkixcmp.CertRepMessage.CaPubs();
            // Certificates are appended in array order; a null array throws NullPointerException.
            for( int i=0; i<certificates.length; i++)
                this.add(certificates[i]);
        }
        
        public CMPCaPubs(byte[] cmpCaPubs) throws DecodeFailedException, DecodeNotSupportedException, IOException {
            super("com.telrenex.asn1comp.pkixcmp.CertRepMessage.CaPubs");
            this.asn1_data = ASN1Util.decode(CertRepMessage.CaPubs.class.getName(), cmpCaPubs);
        }
        
        /**
         * The given value is adopted without copying or checking it. Later calls cast it to
         * CertRepMessage.CaPubs.
         */
        public CMPCaPubs(AbstractData cmpCaPubs) throws DecodeFailedException, DecodeNotSupportedException, IOException {
            super("com.telrenex.asn1comp.pkixcmp.CertRepMessage.CaPubs");
            this.asn1_data = cmpCaPubs;
        }
        
        //setter
        public void add(X509Certificate certificate) throws DecodeFailedException, CertificateEncodingException, DecodeNotSupportedException, IOException {
            ((CertRepMessage.CaPubs)this.asn1_data).add( CMPCertificate.createCMPCertificateWithX509v3PKCert(ASN1Util.toOssCert(certificate)));
        }
        
        //getter
        /**
         * @param index
         * @return index에 해당하는 인증서 반환.
         * @throws ASN1ChoiceException
         * @throws EncodeFailedException
         * @throws CertificateException
         * @throws EncodeNotSupportedException
         */
        public X509Certificate get(int index) throws ASN1ChoiceException, EncodeFailedException, CertificateException, EncodeNotSupportedException {
            // A null entry at the index gives null; otherwise the same element is fetched again
            // for conversion.
            if( ((CertRepMessage.CaPubs)this.asn1_data).get(index) == null )
                return null;
            else {
                CMPCertificate cmpCertificate = ((CertRepMessage.CaPubs)this.asn1_data).get(index);
                // 1: x509v3PKCert 선택
                if(cmpCertificate.getChosenFlag() != CMPCertificate.x509v3PKCert_chosen ) 
                    throw new ASN1ChoiceException("CMPCertificate는 x509v3PKCert이어야 합니다.");
                // Only the x509v3PKCert alternative can be converted. Its chosen value is cast to
                // the OSS Certificate and turned into an X509Certificate by ASN1Util.toJcaCert.
                return ASN1Util.toJcaCert((Certificate) cmpCertificate.getChosenValue());
            }
        }
        
        /**
         * setCaPubs uses this count to size its array and bound its loop.
         */
        public int getSize() {
            return ((CertRepMessage.CaPubs)this.asn1_data).getSize();
        }
        
    }
    
}
