/*
 * Wraps a CRMF CertTemplate, the fields a requester proposes for a certificate, kept in the
 * inherited asn1_data. Setters convert library types (Date, PublicKey, wrapper classes) into their
 * ASN.1 forms. Getters convert back, returning null for absent fields, except getVersion, which
 * throws. The two validity setters share one OptionalValidity, and each writes its date as a
 * UTCTime.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkix1explicit88.SubjectPublicKeyInfo;
import com.telrenex.asn1comp.pkix1explicit88.Time;
import com.telrenex.asn1comp.pkix1explicit88.Version;
import com.telrenex.asn1comp.pkixcrmf_2005.CertTemplate;
import com.telrenex.asn1comp.pkixcrmf_2005.OptionalValidity;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;
import com.oss.asn1.GeneralizedTime;
import com.oss.asn1.UTCTime;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.util.Date;

import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.pkix.Extensions;
import belnenia.pki.oss.pkix.Name;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPCertTemplate extends ASNMessageRoot {

    public CMPCertTemplate() {
        super("com.telrenex.asn1comp.pkixcrmf_2005.CertTemplate");
        asn1_data = new CertTemplate();
    }

    public CMPCertTemplate(byte[] certTemplate) throws DecodeFailedException, DecodeNotSupportedException, IOException {
        super("com.telrenex.asn1comp.pkixcrmf_2005.CertTemplate");
        asn1_data = ASN1Util.decode(CertTemplate.class.getName(), certTemplate);
    }

    public CMPCertTemplate(AbstractData abs) {
        super("com.telrenex.asn1comp.pkixcrmf_2005.CertTemplate");
        asn1_data = abs;
    }

    /**
     * The int is wrapped in a Version as given; no range is checked here.
     */
    public void setVersion(int version) {
        Version v = new Version(version);
        ((CertTemplate) asn1_data).setVersion(v);
    }

    public void setSerialNumber(BigInteger serialNumber) {
        ((CertTemplate) asn1_data).setSerialNumber(serialNumber);
    }

    public void setSigningAlg(AlgorithmIdentifier signingAlg) {
        ((CertTemplate) asn1_data).setSigningAlg(
                (com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier) signingAlg.toAbstractData());
    }

    public void setIssuer(Name issuer) {
        ((CertTemplate) asn1_data).setIssuer((com.telrenex.asn1comp.pkix1explicit88.Name) issuer.toAbstractData());
    }

    /**
     * Reuses an existing validity, so a notAfter set earlier is kept; creates one only when none
     * exists yet.
     */
    public void setNotBefore(Date notBefore) {
        OptionalValidity validity = ((CertTemplate) asn1_data).getValidity();
        if (validity == null) {
            validity = new OptionalValidity();
        }

        // The date is always stored as the UTCTime choice of Time, never as GeneralizedTime.
        UTCTime utcTime = ASN1Util.toOssUTCTime(notBefore);
        Time time = Time.createTimeWithUtcTime(utcTime);
        validity.setNotBefore(time);
        ((CertTemplate) asn1_data).setValidity(validity);
    }

    /**
     * Mirrors setNotBefore: keeps any notBefore already set and stores the date as UTCTime.
     */
    public void setNotAfter(Date notAfter) {
        OptionalValidity validity = ((CertTemplate) asn1_data).getValidity();
        if (validity == null) {
            validity = new OptionalValidity();
        }

        UTCTime utcTime = ASN1Util.toOssUTCTime(notAfter);
        Time time = Time.createTimeWithUtcTime(utcTime);
        validity.setNotAfter(time);
        ((CertTemplate) asn1_data).setValidity(validity);
    }

    public void setSubject(Name subject) {
        ((CertTemplate) asn1_data).setSubject((com.telrenex.asn1comp.pkix1explicit88.Name) subject.toAbstractData());
    }

    /**
     * Converts the JCA key through ASN1Util and replaces any existing key.
     */
    public void setPublicKey(PublicKey publicKey) throws DecodeFailedException, DecodeNotSupportedException {
        SubjectPublicKeyInfo spki = ASN1Util.toOssSubjectPublicKeyInfo(publicKey);
        ((CertTemplate) asn1_data).setPublicKey(spki);
    }

    public void setExtensions(Extensions extensions) {
        ((CertTemplate) asn1_data).setExtensions(
                (com.telrenex.asn1comp.pkix1explicit88.Extensions) extensions.toAbstractData());
    }

    /**
     * Throws NullPointerException when no version is set, rather than returning a default.
     */
    public int getVersion() {
        if (((CertTemplate) asn1_data).getVersion() == null) {
            throw new NullPointerException("CertTemplate의 version을 설정하세요.");
        }
        return ((CertTemplate) asn1_data).getVersion().intValue();
    }

    public BigInteger getSerialNumber() {
        return ((CertTemplate) asn1_data).getSerialNumber();
    }

    public AlgorithmIdentifier getSigningAlg() {
        return (((CertTemplate) asn1_data).getSigningAlg() == null) ? null :
               new AlgorithmIdentifier(((CertTemplate) asn1_data).getSigningAlg());
    }

    public Name getIssuer() {
        return (((CertTemplate) asn1_data).getIssuer() == null) ? null :
               new Name(((CertTemplate) asn1_data).getIssuer());
    }

    /**
     * Returns null when there is no validity or no notBefore. It reads either Time choice, so a
     * decoded template with GeneralizedTime works even though the setters only write UTCTime.
     */
    public Date getNotBefore() {
        if (((CertTemplate) asn1_data).getValidity() == null) return null;
        if (((CertTemplate) asn1_data).getValidity().getNotBefore() == null) return null;

        Time nb = ((CertTemplate) asn1_data).getValidity().getNotBefore();
        if (nb.hasGeneralTime()) {
            return ((GeneralizedTime) nb.getChosenValue()).toDate();
        } else if (nb.hasUtcTime()) {
            return ((UTCTime) nb.getChosenValue()).toDate();
        }
        // Reached only when the Time holds neither choice.
        throw new NullPointerException("유효기간이 없습니다.");
    }

    /**
     * Same rules as getNotBefore, applied to notAfter.
     */
    public Date getNotAfter() {
        if (((CertTemplate) asn1_data).getValidity() == null) return null;
        if (((CertTemplate) asn1_data).getValidity().getNotAfter() == null) return null;

        Time na = ((CertTemplate) asn1_data).getValidity().getNotAfter();
        if (na.hasGeneralTime()) {
            return ((GeneralizedTime) na.getChosenValue()).toDate();
        } else if (na.hasUtcTime()) {
            return ((UTCTime) na.getChosenValue()).toDate();
        }
        throw new NullPointerException("유효기간이 없습니다.");
    }

    public Name getSubject() {
        return (((CertTemplate) asn1_data).getSubject() == null) ? null :
               new Name(((CertTemplate) asn1_data).getSubject());
    }

    /**
     * Converts the stored SubjectPublicKeyInfo back to a JCA key, or returns null when none is
     * set.
     */
    public PublicKey getPublicKey()
            throws InvalidKeyException, EncodeFailedException, EncodeNotSupportedException {

        return (((CertTemplate) asn1_data).getPublicKey() == null) ? null :
               ASN1Util.toJcaPublicKey(((CertTemplate) asn1_data).getPublicKey());
    }

    public Extensions getExtensions() {
        return (((CertTemplate) asn1_data).getExtensions() == null) ? null :
               new Extensions(((CertTemplate) asn1_data).getExtensions());
    }
}
