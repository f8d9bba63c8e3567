/*
 * Holds Korean-language error text constants for a missing protection algorithm in the header, a
 * protection already present, or a missing header or body.
 */
package belnenia.pki.oss.cmp;

public class CMPErrorMessage
{
	public static final String CMPPKIPROTECTION_GETTBS_PROTECTION_ALG_NULL							= "PKIHeader에 ProtectionAlg이 설정되어 있지 않습니다.";
	public static final String CMPPKIPROTECTION_GETTBS_PROTECTION_NOT_NULL							= "PKIMessage에 PKIProtection이 설정되어 있으면 안됩니다.";
	public static final String CMPPKIPROTECTION_GETTBS_HEADER_NULL							= "PKIMessage에 PKIHeader가 설정되어 있찌 않습니다.";
	public static final String CMPPKIPROTECTION_GETTBS_BODY_NULL							= "PKIMessage에 PKIBody가 설정되어 있찌 않습니다.";
}
