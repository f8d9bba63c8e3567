/*
 * Holds a CRMF PKMACValue, which pairs a MAC algorithm identifier with the MAC result stored as a
 * bit string. Setters convert the wrapper types into the generated ASN.1 classes, and getters
 * convert back, returning null for a field that is absent.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcrmf_2005.PKMACValue;
import com.oss.asn1.AbstractData;
import com.oss.asn1.BitString;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import java.io.IOException;

import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPPKMACValue extends ASNMessageRoot {

    public CMPPKMACValue() {
        super("com.telrenex.asn1comp.pkixcrmf_2005.PKMACValue");
        asn1_data = new PKMACValue();
    }
    
    /**
     * Sets both fields, giving a complete value ready to encode.
     */
    public CMPPKMACValue(AlgorithmIdentifier algId, byte[] value) {
        super("com.telrenex.asn1comp.pkixcrmf_2005.PKMACValue");
        asn1_data = new PKMACValue();
        setAlgId(algId);
        setValue(value);
    }
    
    public CMPPKMACValue(byte[] pkMacValue) throws DecodeFailedException, DecodeNotSupportedException, IOException {
        super("com.telrenex.asn1comp.pkixcrmf_2005.PKMACValue");
        asn1_data = ASN1Util.decode(PKMACValue.class.getName(), pkMacValue);
    }
    
    public CMPPKMACValue(AbstractData pkMacValue) {
        super("com.telrenex.asn1comp.pkixcrmf_2005.PKMACValue");
        asn1_data = pkMacValue;
    }
    
    /**
     * The wrapper is converted to the pkix1explicit88 AlgorithmIdentifier class, the type the
     * generated algId field takes.
     */
    public void setAlgId(AlgorithmIdentifier algId) {
        ((PKMACValue)asn1_data).setAlgId((com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier)algId.toAbstractData());
    }
    
    /**
     * The bytes become a BitString, and getValue reads them back through byteArrayValue.
     */
    public void setValue(byte[] value) {
        ((PKMACValue)asn1_data).setValue(new BitString(value));
    }
    
    /**
     * Each call wraps the stored algId in a new AlgorithmIdentifier.
     */
    public AlgorithmIdentifier getAlgId() {
        if (((PKMACValue)asn1_data).getAlgId() == null) {
            return null;
        }
        
        return new AlgorithmIdentifier(((PKMACValue)asn1_data).getAlgId());
    }
    
    public byte[] getValue() {
        if (((PKMACValue)asn1_data).getValue() == null) {
            return null;
        }
        
        return ((PKMACValue)asn1_data).getValue().byteArrayValue();
    }
}
