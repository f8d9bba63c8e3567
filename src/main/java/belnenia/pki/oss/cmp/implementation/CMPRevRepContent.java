package belnenia.pki.oss.cmp.implementation;

import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;

import belnenia.pki.asn1.exception.ASN1ChoiceException;
import belnenia.pki.oss.cmp.CMPPKIMessage;
import belnenia.pki.oss.cmp.CMPPKIStatusInfo;
import belnenia.pki.oss.cmp.exception.CMPPKIProtectionVerifyFailedException;
import belnenia.pki.pkix.X509Certificate;

/**
 * rp 수신에 사용될 메세지 해석 클래스
 * 
 */
public class CMPRevRepContent {
	private CMPPKIMessage cmpMsg;

	/**
	 * Decoding happens at once, so malformed input fails in the constructor rather than in the
	 * getters.
	 */
	public CMPRevRepContent(byte[] rp) throws ASN1ChoiceException,
			DecodeFailedException, DecodeNotSupportedException, IOException {
		cmpMsg = new CMPPKIMessage(rp);
}
	
	/**
	 * protection 값에 대한 검증을 사용자, 관리자에 의해 제공된 비밀 정보를 사용 하여 검증을 수행한다.<br>
	 *  
	 * @param sharedSecretInfo 사용사용자 또는 관리자에 의해서 제공된 비밀 정보.
	 * @throws CMPPKIProtectionVerifyFailedException Protection 값 또는 비밀 정보를 통한 검증 실패시 발생된다.
	 */
	public void verify(byte[] sharedSecretInfo)
			throws CMPPKIProtectionVerifyFailedException {
		// A message without protection is treated as a verification failure, never as a pass.
		if (cmpMsg.getProtection() != null) {
			boolean verified = false;
			// Any exception during verification is turned into the same failure as a mismatch, so
			// callers cannot tell a wrong secret from a processing error.
			try {
				verified = cmpMsg.getProtection().verify(cmpMsg.getHeader(),
						cmpMsg.getBody(), sharedSecretInfo);
			} catch (Exception e) {
				throw new CMPPKIProtectionVerifyFailedException("genp Protection 검증 실패");
			}
			if (!verified) {
				throw new CMPPKIProtectionVerifyFailedException("genp Protection 검증 실패");
			}
		} else {
			throw new CMPPKIProtectionVerifyFailedException(
					"Protection이 설정되어 있지 않습니다. \n "
							+ cmpMsg);
		}
	}

	/**
	 * 수신된 PKIHeader의 SenderNonce의 값을 반환한다.
	 * 
	 * @return 수신된 PKIHeader의 SenderNonce의 값
	 */
	public byte[] getSenderNonce() {
		// This value is what the following confirm message sends back as its recipNonce.
		return cmpMsg.getHeader().getSenderNonce();
	}
	
	/**
	 * protection 값을 호출자가 신뢰하는 CA 인증서의 공개키로 검증한다.
	 * 
	 * @param caCert CA 인증서
	 */
	public void verify(X509Certificate caCert) throws CMPPKIProtectionVerifyFailedException,
			InvalidKeyException, EncodeFailedException,
			NoSuchAlgorithmException, NoSuchProviderException,
			SignatureException, EncodeNotSupportedException,
			CertificateException, ASN1ChoiceException {
		// Unlike the shared-secret variant, exceptions from verification propagate as they are,
		// and only a false result becomes a verification failure.
		if (cmpMsg.getProtection() != null) {
			if(!cmpMsg.getProtection().verify(cmpMsg, caCert.getPublicKey())){
				throw new CMPPKIProtectionVerifyFailedException(
						"Protection Verify Failed");
			}
		} else {
			throw new CMPPKIProtectionVerifyFailedException(
					"Protection이 설정되어 있지 않습니다. \n"
							+ cmpMsg);
		}
	}
	 public X509Certificate getCertifciate() throws CertificateException,
	 ASN1ChoiceException {
	 return new X509Certificate(cmpMsg
	 .getBody().getGenp().getInfoTypeAndValue()[0]
	 .getInfoValue());
	 }

	 /**
	  * 인증서 요청에 대한 응답 상태 정보를 반환한다.
	  * 
	  * @return 응답 상태 정보
	  * @throws ASN1ChoiceException
	  */
	 public CMPPKIStatusInfo[] getStatus()
	 		throws ASN1ChoiceException {
	 	// In CMP the statuses follow the order of the revDetails in the request, one per revoked
	 	// certificate.
	 	return cmpMsg.getBody().getRp().getStatus();
	 }

}
