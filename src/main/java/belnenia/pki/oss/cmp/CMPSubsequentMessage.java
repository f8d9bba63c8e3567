package belnenia.pki.oss.cmp;

/**
 * OSS ASN. Codec 라이브러리를 사용하는 CMP 메시지의 SubsequentMessage 부분 집합 ASN.1 타입인  
 * SubsequentMessage 타입을 표현하는 클래스이다.
 *  
 * 
 * <pre>
 * SubsequentMessage ::= INTEGER {
 *        encrCert (0), -- requests resubmission, encrypted for -- the intended recipient
 *        challengeResp (1) -- requests proof-of-possession by -- challenge-response
 * }
 * </pre>
 */
public class CMPSubsequentMessage
{
	/** encrCert */
	public final static int encrCert = 0;
	
	/** challengeResp */
	public final static int challengeResp = 1;
}
