/*
 * Static helpers for a CMP client that share no state. One decodes a PKIMessage and turns an error
 * body into CMPErrorMsgOccurredException. The other two read key=value fields from a free-text
 * string whose fields are separated by '$'.
 */
package com.telrenex.cmp.client.util;

import com.telrenex.cmp.client.CMPClientConstants;
import com.telrenex.cmp.client.exception.CMPErrorMsgOccurredException;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;

import belnenia.pki.asn1.exception.ASN1ChoiceException;
import belnenia.pki.oss.cmp.CMPErrorMsgContent;
import belnenia.pki.oss.cmp.CMPPKIBody;
import belnenia.pki.oss.cmp.CMPPKIMessage;

public class CMPClientUtil {

    /**
     * CMP클라이언트 예외발생검사.
     * ErrorMsgContent가 발생할 경우 예외가 발생한다.
     * @throws CMPErrorMsgOccurredException
     * @throws IOException 
     * @throws DecodeNotSupportedException 
     * @throws DecodeFailedException 
     */
    public static void errorMsgOccurredCheck(byte[] cmpPkiMsg) throws CMPErrorMsgOccurredException, DecodeFailedException, DecodeNotSupportedException, IOException {
        // Decoding happens first, so malformed input surfaces as the declared decode or IO
        // exceptions before the body is checked.
        CMPPKIMessage message = new CMPPKIMessage(cmpPkiMsg);
        CMPPKIBody body = message.getBody();
        CMPErrorMsgContent error = null;
        // 24: PKIBody의 error 선택
        if( body.getChosenFlag() == CMPPKIBody.error_chosen) {
            try {
                // If reading the error alternative fails its choice check, only the exception text
                // is carried on. Otherwise the error content itself travels with the thrown
                // exception. Any body that is not an error returns normally.
                error = body.getError();
            } catch (ASN1ChoiceException e) {
                throw new CMPErrorMsgOccurredException(e.toString());
            }
            throw new CMPErrorMsgOccurredException(error.toString(), error);
        }
        
    }
    
    /**
     * gen_cert 값추출
     * @param freeText
     * @return gen_cert값 (both or sign중 하나)
     */
    public static String getGenCert(String freeText) {
        // Example: "gen_cert=sign$alg_info=2048" splits into "gen_cert=sign" and "alg_info=2048".
        // The first segment that contains gen_cert anywhere decides the result, and the text after
        // its first '=' is compared case-insensitively and returned in its original case. A
        // matching segment without '=' throws ArrayIndexOutOfBoundsException.
        String[] freeTextSplit = freeText.split("\\$");
        for(int i=0; i<freeTextSplit.length; i++) {
            if( freeTextSplit[i].matches(".*gen_cert.*") ) {
                String[] temp = freeTextSplit[i].split("=");
                String genCert = temp[1];
                if( genCert.equalsIgnoreCase(CMPClientConstants.GEN_CERT_BOTH) || genCert.equalsIgnoreCase(CMPClientConstants.GEN_CERT_SIGN) )
                    return genCert;
                else
                    throw new IllegalStateException("freetext의 gen_cert는 both,sign 이어야 합니다. 발급받는 인증서 종류를 확인하세요.");
            } 
        }
        throw new IllegalStateException("freetext의 gen_cert가 없습니다.");
    }
    
    /**
     * freeText의 alg_info로 생성된 key의 사이즈를 구한다.
     * @param freeText
     * @return key size
     */
    public static int getKeySize(String freeText) {
        // For "alg_info=2048" this returns 2048. The first segment that contains alg_info is used.
        // A value that is not a number throws NumberFormatException from Integer.parseInt, and a
        // segment without '=' throws ArrayIndexOutOfBoundsException.
        String[] freeTextSplit = freeText.split("\\$");
        for(int i=0; i<freeTextSplit.length; i++) {
            if( freeTextSplit[i].matches(".*alg_info.*") ) {
                String[] temp = freeTextSplit[i].split("=");
                return Integer.parseInt(temp[1]);
            }
        }
        throw new IllegalStateException("freetext의 alg_info가 없습니다.");
    }
}
