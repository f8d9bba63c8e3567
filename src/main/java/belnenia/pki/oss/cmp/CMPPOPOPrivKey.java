/*
 * Wraps the CRMF POPOPrivKey CHOICE. getChosenFlag reports which alternative the value holds, to
 * be compared with the constants below. Only the subsequentMessage alternative can be set and read
 * here, and reading it is guarded by that flag.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcrmf_2005.POPOPrivKey;
import com.telrenex.asn1comp.pkixcrmf_2005.SubsequentMessage;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;

import belnenia.pki.asn1.exception.ASN1ChoiceException;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPPOPOPrivKey extends ASNMessageRoot {
    
    /**
     * POPOPrivKey의 TYPE
     */
    public static final int thisMessage_chosen = 1;
    /**
     * These values are compared directly with the flag from the generated POPOPrivKey, so they
     * must keep matching its numbering.
     */
    public static final int subsequentMessage_chosen = 2;
    public static final int dhMAC_chosen = 3;
    public static final int agreeMAC_chosen = 4;
    public static final int encryptedKey_chosen = 5;
    
    public CMPPOPOPrivKey() {
        super("com.telrenex.asn1comp.pkixcrmf_2005.POPOPrivKey");
        asn1_data = new POPOPrivKey();
    }
    
    public CMPPOPOPrivKey(byte[] popoPrivKey) throws DecodeFailedException, DecodeNotSupportedException, IOException {
        super("com.telrenex.asn1comp.pkixcrmf_2005.POPOPrivKey");
        asn1_data = ASN1Util.decode(POPOPrivKey.class.getName(), popoPrivKey);
    }
    
    public CMPPOPOPrivKey(AbstractData popoPrivKey) {
        super("com.telrenex.asn1comp.pkixcrmf_2005.POPOPrivKey");
        asn1_data = popoPrivKey;
    }
    
    /**
     * The integer is stored as a SubsequentMessage value in the CHOICE.
     */
    public void setSubsequentMessage(int subsequentMessage) {
        ((POPOPrivKey)asn1_data).setSubsequentMessage(new SubsequentMessage(subsequentMessage));
    }
    
    public int getChosenFlag() { 
        return ((POPOPrivKey)asn1_data).getChosenFlag(); 
    }
    
    public int getSubsequentMessage() throws ASN1ChoiceException {
        
        // The flag is checked first, so another alternative gives ASN1ChoiceException instead of a
        // ClassCastException from the cast below.
        if (getChosenFlag() != subsequentMessage_chosen) {
            throw new ASN1ChoiceException("POPOPrivKey가 subsequentMessage 가 아닙니다.");
        }
        
        return ((SubsequentMessage)((POPOPrivKey)asn1_data).getChosenValue()).intValue();
    }
}
