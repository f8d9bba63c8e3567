/*
 * Computes, stores and checks the protection value of a CMP PKIMessage in two ways: a signature
 * made with a private key and checked with a public key, or a password-based MAC built from the
 * PBMParameter found in the header's protection algorithm parameters. The MAC path hashes the salt
 * plus the shared secret iterationCount times, takes a key from the result and MACs the encoded
 * ProtectedPart of header and body. Each verify method rebuilds the same input and compares it
 * with the stored PKIProtection value. Every algorithm is looked up through the "JeTS" provider,
 * which must be registered.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcmp.PKIBody;
import com.telrenex.asn1comp.pkixcmp.PKIHeader;
import com.telrenex.asn1comp.pkixcmp.PKIProtection;
import com.telrenex.asn1comp.pkixcmp.ProtectedPart;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import javax.crypto.Mac;

import belnenia.crypto.provider.key.RawSecretKey;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.util.BlockUtil;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPPKIProtection extends ASNMessageRoot {
    
    /** 수신한 PBMParameter에서 받아들이는 iterationCount의 최대값 */
    private static final long MAX_ITERATION_COUNT = 100000;
    
    public CMPPKIProtection() {
        super("com.telrenex.asn1comp.pkixcmp.PKIProtection");
        asn1_data = new PKIProtection();
    }
    
    public CMPPKIProtection(byte[] protection) throws DecodeFailedException, DecodeNotSupportedException, IOException {
        super("com.telrenex.asn1comp.pkixcmp.PKIProtection");
        asn1_data = ASN1Util.decode(PKIProtection.class.getName(), protection);
    }
    
    public CMPPKIProtection(AbstractData pkiProtection) {
        super("com.telrenex.asn1comp.pkixcmp.PKIProtection");
        asn1_data = pkiProtection;
    }
    
    public void setProtection(CMPPKIHeader header, CMPPKIBody body, byte[] sharedSecretInfo) throws InvalidKeyException, EncodeFailedException, NoSuchAlgorithmException, NoSuchProviderException, EncodeNotSupportedException, DecodeFailedException, DecodeNotSupportedException, IOException {
        // The header must already carry PBMParameter parameters in its protectionAlg, because the
        // MAC is derived from them; unlike verify, no iterationCount limit is applied here.
        byte[] protection = generateProtection(header, body, sharedSecretInfo);
        ((PKIProtection)asn1_data).setValue(protection);
    }

    public void setProtection(CMPPKIMessage pkiMessage, PrivateKey privateKey) 
        throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, SignatureException, EncodeFailedException, EncodeNotSupportedException {
        
        // The signature algorithm comes from the header's protectionAlg, so the header must be set
        // before signing.
        String algName = AlgorithmIdentifier.getAlgorithmName(pkiMessage.getHeader().getProtectionAlg());
        Signature sig = Signature.getInstance(algName, "JeTS");
        sig.initSign(privateKey);
        // The signed bytes are the encoding of the whole message as it stands, while verify
        // encodes a fresh message holding only header and body, so the two match only when
        // pkiMessage encodes the same way, for example with protection still unset.
        sig.update(pkiMessage.encode());
        setProtection(sig.sign());
    }
    
    public void setProtection(byte[] protection) {
        ((PKIProtection)asn1_data).setValue(protection);
    }
    
    /**
     * PKIProtection에 셋팅할 protection을 구하기 위한 대상 데이터(TBS)를 PKIMessage에서 구한다.
     * @param pkiMessage PKIHeader, PKIBody가 설정되고 PKIProtection은 설정되지 않은 PKIMessage
     * @return ASN1로 인코딩된 PKIMessage
     * @throws EncodeFailedException
     * @throws EncodeNotSupportedException
     */
    public byte[] getTBS(CMPPKIMessage pkiMessage) throws EncodeFailedException, EncodeNotSupportedException {
            
        // The checks run in this order, and the first missing part decides which
        // IllegalStateException message is thrown.
        if (pkiMessage.getHeader() == null) 
            throw new IllegalStateException(CMPErrorMessage.CMPPKIPROTECTION_GETTBS_HEADER_NULL);
        if (pkiMessage.getBody() == null)
            throw new IllegalStateException(CMPErrorMessage.CMPPKIPROTECTION_GETTBS_BODY_NULL);
        if (pkiMessage.getHeader().getProtectionAlg() == null)
            throw new IllegalStateException(CMPErrorMessage.CMPPKIPROTECTION_GETTBS_PROTECTION_ALG_NULL);
        // A message that already carries a protection is rejected, because the protection must not
        // be part of the data it covers.
        if (pkiMessage.getProtection() != null)
            throw new IllegalStateException(CMPErrorMessage.CMPPKIPROTECTION_GETTBS_PROTECTION_NOT_NULL);
        
        return pkiMessage.encode();
    }
    
    public byte[] getProtection() {
        // Returns null when no protection value has been set.
        if (((PKIProtection)asn1_data).byteArrayValue() == null) {
            return null;
        }
        
        return ((PKIProtection)asn1_data).byteArrayValue();
    }
    
    public boolean verify(CMPPKIMessage pkiMessage, PublicKey publicKey) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, EncodeFailedException, EncodeNotSupportedException {
        
        // Only header and body are copied, so the received protection field is left out of the
        // bytes being verified.
        CMPPKIMessage input = new CMPPKIMessage();
        input.setHeader(pkiMessage.getHeader());
        input.setBody(pkiMessage.getBody());
        
        String algName = AlgorithmIdentifier.getAlgorithmName(pkiMessage.getHeader().getProtectionAlg());
        Signature sig = Signature.getInstance(algName, "JeTS");
        sig.initVerify(publicKey);
        sig.update(input.encode());
        // The message being checked must carry a protection; the bytes compared are that
        // protection's value.
        return sig.verify(pkiMessage.getProtection().getProtection());
    }
    
    /**
     * PBMParameter를 사용해 만들어진 protection의 유효여부를 체크하는 함수이다.
     * @return protection이 같으면 TRUE, 다르거나 iterationCount가 MAX_ITERATION_COUNT보다 크면 FALSE 리턴
     */
    public boolean verify(CMPPKIHeader header, CMPPKIBody body, byte[] sharedSecretInfo) 
        throws InvalidKeyException, EncodeFailedException, NoSuchAlgorithmException, NoSuchProviderException,
        EncodeNotSupportedException, DecodeFailedException, DecodeNotSupportedException, IOException {
        
        // The count is checked before any hashing, which bounds the work a received parameter can
        // demand; 100000 itself is accepted, 100001 returns false.
        if (new CMPPBMParameter(header.getProtectionAlg().getParameters()).getIterationCount() > MAX_ITERATION_COUNT)
            return false;
        byte[] genProtection = generateProtection(header, body, sharedSecretInfo);
        // The stored protection is compared with one regenerated from the same header, body and
        // secret.
        return BlockUtil.equals(getProtection(), genProtection);
    }
    
    /**
     * PBMParameter를 사용해 protection을 생성하는 함수로 
     * 1) salt와 비밀정보를 owf 알고리즘으로 iteration카운트만큼 반복 해시한다.<br>
     *     = PBMParameter.owf, PBMParameter.iterationCount<br>
     * 2) 1)에서 생성된 값의 앞 8byte를 mac의 Key로 사용한다.<br>
     * 3) PKIHeader와 PKIBody를 담은 ProtectedPart를 ASN1으로 인코딩한다.<br>
     *        ProtectedPart안의 항목들인 PKIHeader와 PKIBody는 이미 입력 받은 데이터를 사용한다. 재정의하지 않음.
     * 4) mac의 doFinal()로 3)의 값에 대한 mac을 만들고 이를 protection으로 반환한다.<br>
     */
    private byte[] generateProtection(CMPPKIHeader header, CMPPKIBody body, byte[] sharedSecretInfo)
        throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, EncodeFailedException, 
        EncodeNotSupportedException, DecodeFailedException, DecodeNotSupportedException, IOException {
        
        // The header's protectionAlg parameters are decoded as a PBMParameter, and decode failures
        // propagate to the caller.
        CMPPBMParameter pbmParameter = new CMPPBMParameter(header.getProtectionAlg().getParameters());
        byte[] salt = pbmParameter.getSalt();
        AlgorithmIdentifier hashAlg = pbmParameter.getOwf();//해쉬알고리즘
        long iterationCount = pbmParameter.getIterationCount();//반복횟수
        AlgorithmIdentifier macAlg = pbmParameter.getMac();//실재 프로텍션의 값을 뽑아내는 알고리즘
        
        //갖고있는 정보중에 메시지에 담을 정보를 생성
        ProtectedPart protectedPart = new ProtectedPart((PKIHeader)header.toAbstractData(), (PKIBody)body.toAbstractData());
        
        /******************************
         * salt값과 비밀정보를 해시함수에 집어넣고 
         * iterationCount만큼 계속 해시해서 값을 만든다.
         ******************************/
        byte[] saltedPassword = BlockUtil.append(salt, sharedSecretInfo);
        MessageDigest md = MessageDigest.getInstance(AlgorithmIdentifier.getAlgorithmName(hashAlg), "JeTS");
        byte[] hashed = md.digest(saltedPassword);
        // The first digest is taken before the loop, so the loop adds iterationCount - 1 more:
        // with iterationCount 3 the input is hashed once, then the result twice more, three
        // digests in all; 0 or 1 gives a single digest.
        for (int i = 0; i < iterationCount - 1; i++) {
            hashed = md.digest(hashed);
        }
        
        /**********************
         * 해시값의 앞 8바이트만 뽑아서 mac 키로 사용한다.
         ******************************/
        Mac mac = Mac.getInstance(AlgorithmIdentifier.getAlgorithmName(macAlg), "JeTS");
        // makeKey throws NoSuchAlgorithmException when macAlg is not hmacWithSHA1, so any other
        // MAC algorithm stops here.
        makeKey(macAlg, hashAlg, hashed);
        byte[] eightByteskey = new byte[8];
        // The MAC key is the first 8 bytes of the final hash, so the owf digest must be at least 8
        // bytes long or arraycopy throws.
        System.arraycopy(hashed, 0, eightByteskey, 0, 8);
        mac.init(new RawSecretKey(eightByteskey, "RAW"));
        
        // The MAC covers the ASN.1 encoding of ProtectedPart, the header and body exactly as
        // passed in.
        return mac.doFinal(ASN1Util.encode(protectedPart));
    }
    
    /**
     * protection생성을 위한 mac의 Key를 생성한다.
     * hmacWithSHA1만 지원하며 20바이트의 키를 생성한다.
     * @return macAlg에 맞는 길이의 키
     * @throws NoSuchAlgorithmException hmacWithSHA1이 아닌 경우
     * @throws NoSuchProviderException
     */
    private byte[] makeKey(AlgorithmIdentifier macAlg, AlgorithmIdentifier hashAlg, byte[] baseKey) throws NoSuchAlgorithmException, NoSuchProviderException {
        
        int macKeyLength = 0;
        // Any MAC other than hmacWithSHA1 throws, so macKeyLength is always 20 past this point.
        if(macAlg.equals(AlgorithmIdentifier.id_hmacWithSHA1)){
            macKeyLength = 20;
        }else{
            throw new NoSuchAlgorithmException("hmacWithSHA1만 지원합니다. : " + macAlg);
        }
        
        byte[] key = null;
        
        // A base key of 20 bytes or more is simply cut to its first 20 bytes.
        if (macKeyLength <= baseKey.length) {
            key = new byte[macKeyLength];
            System.arraycopy(baseKey, 0, key, 0, macKeyLength);
        }
        else if (macKeyLength > baseKey.length) {
            //해쉬함수를 dataLength/hashLength하고 baseKey를 결과값 맨 앞에 붙여 macKeyLength의 값을 만든다.
            MessageDigest md = MessageDigest.getInstance(AlgorithmIdentifier.getAlgorithmName(hashAlg), "JeTS");
            int digestLength = md.getDigestLength();
            // The number of extra digests is the shortfall divided by the digest length, rounded
            // up: a 16-byte base with a 20-byte digest gives 4 / 20 = 0.2, so one round.
            double d = (double)(macKeyLength - baseKey.length) / digestLength;
            int requiredIter = (int)Math.ceil(d);
            
            byte[] tempKey = new byte[baseKey.length];
            System.arraycopy(baseKey, 0, tempKey, 0, baseKey.length);
            for (int i = 0; i < requiredIter; i++) {
                // Each round hashes a one-byte counter starting at 1 followed by the base key, and
                // appends the digest to the growing key.
                byte[] n = {(byte)(i+1)};
                byte[] nCurrent = BlockUtil.append(n, baseKey);
                byte[] temp = md.digest(nCurrent);
                tempKey = BlockUtil.append(tempKey, temp);
            }
            
            key = new byte[macKeyLength];
            // The result is cut to 20 bytes: in the 16-byte example, tempKey holds 16 + 20 = 36
            // bytes and the first 20 are kept.
            System.arraycopy(tempKey, 0, key, 0, macKeyLength);
        }
        
        return key;
    }
}
