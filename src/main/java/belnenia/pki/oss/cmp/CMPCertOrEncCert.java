/*
 * Wraps the CMP CertOrEncCert CHOICE, which holds either a plain certificate or an encrypted
 * certificate value. Setting an alternative goes through the generated CertOrEncCert setters. Each
 * getter first checks getChosenFlag and throws ASN1ChoiceException when the other alternative is
 * held. A value that is read back is re-encoded with ASN1Util.encode and parsed into a new
 * X509Certificate or CMPEncryptedValue, so callers get fresh objects rather than views on the
 * stored value.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcmp.CMPCertificate;
import com.telrenex.asn1comp.pkixcmp.CertOrEncCert;
import com.telrenex.asn1comp.pkixcrmf_2005.EncryptedValue;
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
 * CertOrEncCert
 */
public class CMPCertOrEncCert extends ASNMessageRoot {

    /**
     * getCertificate and getEncryptedCert compare getChosenFlag against these two values to decide
     * whether the requested alternative is present.
     */
    public static final int certificate_chosen = 1;
    public static final int encryptedCert_chosen = 2;
    
    public CMPCertOrEncCert() {
        super("com.telrenex.asn1comp.pkixcmp.CertOrEncCert");
        this.asn1_data = new CertOrEncCert();
    }
    
    public CMPCertOrEncCert(byte[] certOrEncCert) throws DecodeFailedException, DecodeNotSupportedException, IOException {
        super("com.telrenex.asn1comp.pkixcmp.CertOrEncCert");
        this.asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcmp.CertOrEncCert", certOrEncCert); 
    }
    
    public CMPCertOrEncCert(AbstractData certOrEncCert) {
        super("com.telrenex.asn1comp.pkixcmp.CertOrEncCert");
        this.asn1_data = certOrEncCert;
    }
    
    //setter
    public void setCertificate(X509Certificate certificate) throws DecodeFailedException, CertificateEncodingException, DecodeNotSupportedException, IOException {
        // The X509Certificate is converted to the OSS Certificate form and wrapped as the
        // x509v3PKCert alternative of CMPCertificate before it is stored.
        CMPCertificate cmpCert = CMPCertificate.createCMPCertificateWithX509v3PKCert(ASN1Util.toOssCert(certificate));
        ((CertOrEncCert)this.asn1_data).setCertificate(cmpCert);
    }
    public void setEncryptedCert(CMPEncryptedValue encryptedCert) {
        ((CertOrEncCert)this.asn1_data).setEncryptedCert((EncryptedValue)encryptedCert.toAbstractData());
    }
    
    //getter
    /**
     * @return CertOrEncCert 선택 FLAG
     * {@linkplain CMPCertOrEncCert#certificate_chosen}
     * {@linkplain CMPCertOrEncCert#encryptedCert_chosen}
     */
    public int getChosenFlag() {
        return ((CertOrEncCert)this.asn1_data).getChosenFlag();
    }
    public X509Certificate getCertificate() throws ASN1ChoiceException, EncodeFailedException, CertificateException, EncodeNotSupportedException {
        // Checking the flag first stops a stored encrypted value from being parsed as a
        // certificate.
        if( this.getChosenFlag() != certificate_chosen )
            throw new ASN1ChoiceException("CertOrEncCert는 certificate이어야 합니다."); 
        
        // The chosen value is round-tripped through its encoding, so X509Certificate parses the
        // same bytes that would be sent. A null chosen value gives null instead of an exception.
        if( ((CertOrEncCert)this.asn1_data).getChosenValue() != null )
            return new X509Certificate(ASN1Util.encode(((CertOrEncCert)this.asn1_data).getChosenValue()));
        else 
            return null;
    }
    public CMPEncryptedValue getEncryptedCert() throws ASN1ChoiceException, DecodeFailedException, EncodeFailedException, DecodeNotSupportedException, IOException, EncodeNotSupportedException {
        if( this.getChosenFlag() != encryptedCert_chosen )
            throw new ASN1ChoiceException("CertOrEncCert는 encryptedCert 이어야 합니다.");
        
        // This mirrors getCertificate: the encrypted alternative is encoded and then decoded again
        // into a new CMPEncryptedValue wrapper.
        if( ((CertOrEncCert)this.asn1_data).getChosenValue() != null )
            return new CMPEncryptedValue(ASN1Util.encode(((CertOrEncCert)this.asn1_data).getChosenValue()));
        else
            return null;
    }
    
}
