/*
 * Wraps the ASN.1 PKIMessages sequence, kept in the inherited asn1_data field, which each
 * constructor fills with a new empty sequence, a value decoded from a stream or bytes, or an
 * object passed in. Messages go in by converting each CMPPKIMessage to its ASN.1 form, and come
 * out by wrapping each element in a new CMPPKIMessage.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcmp.PKIMessage;
import com.telrenex.asn1comp.pkixcmp.PKIMessages;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;
import java.io.InputStream;

import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPPKIMessages extends ASNMessageRoot {
    
    public CMPPKIMessages() {
        super("com.telrenex.asn1comp.pkixcmp.PKIMessages");
        asn1_data = new PKIMessages();
    }
    
    public CMPPKIMessages(CMPPKIMessage[] pkiMessages) {
        super("com.telrenex.asn1comp.pkixcmp.PKIMessages");
        asn1_data = new PKIMessages();
        // The sequence was just created empty, so after this call it holds exactly the given
        // messages, in array order.
        setPKIMessages(pkiMessages);
    }
    
    public CMPPKIMessages(InputStream pkiMessages) throws DecodeFailedException, DecodeNotSupportedException, IOException {
        super("com.telrenex.asn1comp.pkixcmp.PKIMessages");
        asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcmp.PKIMessages", pkiMessages);
    }
    
    public CMPPKIMessages(byte[] pkiMessages) throws DecodeFailedException, DecodeNotSupportedException, IOException {
        super("com.telrenex.asn1comp.pkixcmp.PKIMessages");
        asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcmp.PKIMessages", pkiMessages);
    }
    
    public CMPPKIMessages(AbstractData pkiMessages) {
        super("com.telrenex.asn1comp.pkixcmp.PKIMessages");
        // The object is stored without a type check, and the later casts to PKIMessages throw
        // ClassCastException if it is another type.
        asn1_data = pkiMessages;
    }
    
    public void setPKIMessages(CMPPKIMessage[] pkiMessages) {
        // Elements are appended, so calling this twice keeps the messages from both calls.
        for (int i = 0; i < pkiMessages.length; i++) {
            ((PKIMessages)asn1_data).add((PKIMessage)pkiMessages[i].toAbstractData());
        }
    }
    
    public CMPPKIMessage[] getPKIMessages() {
        int size = ((PKIMessages)asn1_data).getSize();
        // An empty sequence gives null rather than an empty array, so callers must check for null
        // before reading the length.
        if (size == 0) {
            return null;
        }
        
        CMPPKIMessage[] result = new CMPPKIMessage[size];
        
        for (int i = 0; i < size; i++) {
            result[i] = new CMPPKIMessage(((PKIMessages)asn1_data).get(i));
        }
        
        return result;
    }
}
