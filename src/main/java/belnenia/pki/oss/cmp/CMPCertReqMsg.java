/*
 * Builds and reads a CRMF CertReqMsg kept in the inherited asn1_data, exposing its certReq,
 * regInfo and proof of possession through typed wrappers. A message is made from a request id and
 * a JCA public key, decoded from DER bytes, or wrapped around an existing ASN.1 object. Proof of
 * possession is added in one of two ways. One setPopo signs in a single step with a private key.
 * The other takes two steps: getTBS encodes a POPOSigningKeyInput to be signed outside this class
 * and keeps it, then setPopo with the signature bytes attaches that same input. Registration info
 * is set either as given attributes or as one EncryptedVID attribute built from an operator
 * certificate.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.idnumber88.IDNumber88;
import com.telrenex.asn1comp.pkix1explicit88.SubjectPublicKeyInfo;
import com.telrenex.asn1comp.pkixcrmf_2005.CertReqMsg;
import com.telrenex.asn1comp.pkixcrmf_2005.CertRequest;
import com.telrenex.asn1comp.pkixcrmf_2005.CertTemplate;
import com.telrenex.asn1comp.pkixcrmf_2005.POPOSigningKeyInput;
import com.telrenex.asn1comp.pkixcrmf_2005.ProofOfPossession;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;
import com.oss.asn1.ObjectIdentifier;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;

import belnenia.pki.asn1.ASN1Exception;
import belnenia.pki.oss.cms.CMSIssuerAndSerialNumber;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.pkix.AttributeTypeAndValue;
import belnenia.pki.oss.pkix.EncryptedVID;
import belnenia.pki.oss.pkix.GeneralName;
import belnenia.pki.oss.pkix.Name;
import belnenia.pki.pkcs.PKCSException;
import belnenia.pki.pkix.X509Certificate;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPCertReqMsg extends ASNMessageRoot {
    /**
     * Set only by the (reqId, pubKey) constructor, so it is null after the other two constructors;
     * getTBS and the private-key setPopo copy it into the signing input.
     */
    private SubjectPublicKeyInfo publicKey;
    /**
     * The signing input from the latest getTBS call; setPopo(sigAlg, signature) attaches this
     * object, so the signature must be over the bytes that call returned.
     */
    private POPOSigningKeyInput pski;

    /**
     * The certificate template carries only the public key, and no POP or regInfo is set here;
     * both are added later through the setters.
     */
    public CMPCertReqMsg(long reqId, PublicKey pubKey) throws DecodeFailedException, DecodeNotSupportedException,
            IOException, CertificateException {

        super("com.telrenex.asn1comp.pkixcrmf_2005.CertReqMsg");
        // asn1_data must hold a CertReqMsg before the cast below; the super call only records the
        // type name.
        asn1_data = new CertReqMsg();

        //공개키로부터 SubjectPublicKeyInfo를 생성한다.(pkix1explicit88)
        this.publicKey = (SubjectPublicKeyInfo) ASN1Util.decode("com.telrenex.asn1comp.pkix1explicit88.SubjectPublicKeyInfo",
                pubKey.getEncoded());

        //CertTemplate을 생성한다.
        CertTemplate certTemplate = new CertTemplate();
        // The key goes in as an ASN.1 SubjectPublicKeyInfo, obtained by DER-decoding
        // pubKey.getEncoded() above.
        certTemplate.setPublicKey(publicKey);

        //CertRequest를 생성한다.
        CertRequest certReq = new CertRequest(reqId, certTemplate);

        ((CertReqMsg) asn1_data).setCertReq(certReq);
    }

    /**
     * Decodes DER bytes; the publicKey field is left null here.
     */
    public CMPCertReqMsg(byte[] certReqMsg) throws DecodeFailedException, DecodeNotSupportedException, IOException {
        super("com.telrenex.asn1comp.pkixcrmf_2005.CertReqMsg");
        asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcrmf_2005.CertReqMsg", certReqMsg);
    }

    /**
     * Keeps the given object itself, so setters on this wrapper change that object in place.
     */
    public CMPCertReqMsg(AbstractData certReqMsg) {
        super("com.telrenex.asn1comp.pkixcrmf_2005.CertReqMsg");
        asn1_data = certReqMsg;
    }

    /**
     * Converts each wrapper to its ASN.1 form in the same order and replaces any existing regInfo;
     * a null array throws NullPointerException, and an empty one sets an empty RegInfo.
     */
    public void setRegInfo(AttributeTypeAndValue[] regInfo) {
        com.telrenex.asn1comp.pkix1explicit88.AttributeTypeAndValue[] atv =
                new com.telrenex.asn1comp.pkix1explicit88.AttributeTypeAndValue[regInfo.length];
        for (int i = 0; i < atv.length; i++) {
            atv[i] = (com.telrenex.asn1comp.pkix1explicit88.AttributeTypeAndValue) regInfo[i].toAbstractData();
        }
        ((CertReqMsg) asn1_data).setRegInfo(new CertReqMsg.RegInfo(atv));
    }

    /**
     * Returns null when regInfo is absent, otherwise one new wrapper per element in order.
     */
    public AttributeTypeAndValue[] getRegInfo() {
        CertReqMsg.RegInfo regInfo = ((CertReqMsg) asn1_data).getRegInfo();
        if (regInfo == null) return null;
        AttributeTypeAndValue[] atvs = new AttributeTypeAndValue[regInfo.getSize()];
        for (int i = 0; i < atvs.length; i++) {
            atvs[i] = new AttributeTypeAndValue(regInfo.get(i));
        }
        return atvs;
    }

    /**
     * Builds a new wrapper around the decoded certReq each call.
     */
    public CMPCertRequest getCertReq() {
        return new CMPCertRequest(((CertReqMsg) asn1_data).getCertReq());
    }

    /**
     * @return DER encoded POPOSigningKeyInput(pkixcrmf 2005)
     * @throws EncodeFailedException
     * @throws EncodeNotSupportedException
     */
    public byte[] getTBS() throws EncodeFailedException, EncodeNotSupportedException {
        // Replaces the stored input on every call, so a second getTBS discards the first and
        // setPopo will attach only the newer one.
        pski = new POPOSigningKeyInput();

        GeneralName popoSender = new GeneralName();
        // The POP sender is an rfc822Name holding a single space character.
        popoSender.setRfc822Name(" ");
        POPOSigningKeyInput.AuthInfo authInfo = new POPOSigningKeyInput.AuthInfo();
        authInfo.setSender((com.telrenex.asn1comp.pkix1implicit88.GeneralName) popoSender.toAbstractData());

        pski.setAuthInfo(authInfo);
        pski.setPublicKey(publicKey);

        return ASN1Util.encode(pski);
    }

    /**
     * Needs getTBS to have been called first on this object; otherwise pski is null when passed to
     * setPoposkInput.
     */
    public void setPopo(AlgorithmIdentifier sigAlg, byte[] signature) throws EncodeFailedException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchProviderException, SignatureException, EncodeNotSupportedException {

        CMPPOPOSigningKey psk = new CMPPOPOSigningKey();
        psk.setPoposkInput(pski);
        psk.setAlgorithmIdentifier(sigAlg);
        psk.setSignature(signature);

        CMPProofOfPossession popo = new CMPProofOfPossession();
        popo.setSignature(psk);

        ((CertReqMsg) asn1_data).setPopo((ProofOfPossession) popo.toAbstractData());
    }

    /**
     * Signs in one step: builds a fresh signing input with the same sender and public key as
     * getTBS and hands privKey to CMPPOPOSigningKey to produce the signature.
     */
    public void setPopo(AlgorithmIdentifier sigAlg, PrivateKey privKey) throws EncodeFailedException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException,
            EncodeNotSupportedException {

        CMPProofOfPossession popo = new CMPProofOfPossession();

        // This local shadows the pski field, so the input saved by getTBS stays unchanged.
        POPOSigningKeyInput pski = new POPOSigningKeyInput();
        GeneralName popoSender = new GeneralName();
        popoSender.setRfc822Name(" ");
        POPOSigningKeyInput.AuthInfo authInfo = new POPOSigningKeyInput.AuthInfo();
        authInfo.setSender((com.telrenex.asn1comp.pkix1implicit88.GeneralName) popoSender.toAbstractData());

        pski.setAuthInfo(authInfo);
        pski.setPublicKey(publicKey);

        CMPPOPOSigningKey psk = new CMPPOPOSigningKey();
        psk.setPoposkInput(pski);
        psk.setAlgorithmIdentifier(sigAlg);
        psk.setSignature(privKey);

        popo.setSignature(psk);

        ((CertReqMsg) asn1_data).setPopo((ProofOfPossession) popo.toAbstractData());
    }

    /**
     * Replaces any regInfo with exactly one attribute, of type id_EncryptedVID, whose value is the
     * DER encoding built by makeEncryptedVid.
     */
    public void setRegInfo(AlgorithmIdentifier vidHashAlg, AlgorithmIdentifier vidEncAlg, X509Certificate opCert,
                           byte[] randomNumber) throws DecodeFailedException, EncodeFailedException,
            DecodeNotSupportedException, IOException, ASN1Exception, GeneralSecurityException, PKCSException,
            EncodeNotSupportedException {

        AttributeTypeAndValue[] regInfo = new AttributeTypeAndValue[1];
        byte[] regValue = makeEncryptedVid(vidHashAlg, vidEncAlg, opCert, randomNumber);
        ObjectIdentifier regType = IDNumber88.id_EncryptedVID;
        regInfo[0] = new AttributeTypeAndValue(regType, regValue);

        setRegInfo(regInfo);
    }

    /**
     * Fills an EncryptedVID with version 0, the two algorithms, a certID of the operator
     * certificate's issuer and serial number, and the encrypted value, then returns its encoding.
     */
    private byte[] makeEncryptedVid(AlgorithmIdentifier vidHashAlg, AlgorithmIdentifier vidEncAlg,
                                    X509Certificate opCert, byte[] randomNumber) throws DecodeFailedException,
            DecodeNotSupportedException, IOException, EncodeFailedException, ASN1Exception, GeneralSecurityException,
            PKCSException, EncodeNotSupportedException {

        EncryptedVID encryptedVID = new EncryptedVID();
        encryptedVID.setVersion(0L);
        encryptedVID.setVidHashAlg(vidHashAlg);
        encryptedVID.setVidEncAlg(vidEncAlg);

        // Re-wraps the issuer through its encoding; the cast throws ClassCastException if
        // getIssuerDN returns another Name type.
        Name issuer = new Name(((belnenia.pki.asn1.Name) opCert.getIssuerDN()).getEncoded());

        BigInteger serialNumber = opCert.getSerialNumber();
        CMSIssuerAndSerialNumber certID = new CMSIssuerAndSerialNumber();
        certID.setIssuer(issuer);
        certID.setSerialNumber(serialNumber);

        encryptedVID.setCertID(certID);

        PublicKey caPublicKey = opCert.getPublicKey();
        // The certificate's public key is passed with randomNumber and certID to setEncryptedVid,
        // which builds the encrypted value.
        encryptedVID.setEncryptedVid("", randomNumber, certID, caPublicKey);

        return encryptedVID.encode();
    }
}
