/*
 * Wraps a CRMF CertId value, an issuer GeneralName plus a serial number, and keeps it in the
 * inherited asn1_data field. The constructors start from an empty CertId, build one from an issuer
 * and a serial, decode bytes through ASN1Util.decode, or adopt an existing AbstractData as it is.
 * Every setter and getter casts asn1_data to CertId on each call, so an adopted value of another
 * type fails with ClassCastException on first access.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcrmf_2005.CertId;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;
import java.math.BigInteger;

import belnenia.pki.oss.pkix.GeneralName;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPCertId extends ASNMessageRoot {
    
    public CMPCertId() {
        super("com.telrenex.asn1comp.pkixcrmf_2005.CertId");
        this.asn1_data = new CertId();
    }
    
    /**
     * 
     * @param issuer GeneralName {@link belnenia.pki.oss.pkix.GeneralName}
     * @param serialNumber BigInteger
     */
    public CMPCertId(GeneralName issuer, BigInteger serialNumber) {
        super("com.telrenex.asn1comp.pkixcrmf_2005.CertId");
        this.asn1_data = new CertId();
        // setIssuer calls issuer.toAbstractData(), so a null issuer throws NullPointerException
        // before anything is stored.
        setIssuer(issuer);
        setSerialNumber(serialNumber);
    }
    public CMPCertId(byte[] certId) throws DecodeFailedException, DecodeNotSupportedException, IOException {
        super("com.telrenex.asn1comp.pkixcrmf_2005.CertId");
        this.asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcrmf_2005.CertId", certId);
    }
    public CMPCertId(AbstractData certId) {
        super("com.telrenex.asn1comp.pkixcrmf_2005.CertId");
        this.asn1_data = certId; 
    }
    
    //setter
    public void setIssuer(GeneralName issuer) {
        ((CertId)this.asn1_data).setIssuer((com.telrenex.asn1comp.pkix1implicit88.GeneralName)issuer.toAbstractData());
    }
    public void setSerialNumber(BigInteger serialNumber) {
        ((CertId)this.asn1_data).setSerialNumber(serialNumber);
    }
    
    //getter
    public GeneralName getIssuer() {
        // An issuer that was never set comes back as null rather than as an empty wrapper.
        if( ((CertId)this.asn1_data).getIssuer() != null )
            return new GeneralName( ((CertId)this.asn1_data).getIssuer() );
        else
            return null;
    }
    public BigInteger getSerialNumber() {
        // Any NullPointerException raised while reading is replaced by one whose message asks the
        // caller to set the serial number; a plain null return passes through unchanged.
        try {
            return ((CertId)this.asn1_data).getSerialNumber();
        }catch (NullPointerException e) {
            throw new NullPointerException("CertId의 serialNumber를 설정하세요.");
        }
    }

}
