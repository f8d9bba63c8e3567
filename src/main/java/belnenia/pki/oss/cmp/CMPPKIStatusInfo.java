/*
 * Wraps a PKIStatusInfo holding a status integer, optional free-text status strings and optional
 * failure information. Setters turn Java values into the generated ASN.1 types, and getters turn
 * them back: absent or empty status strings come back as null, while an absent status or failInfo
 * raises NullPointerException.
 */
package belnenia.pki.oss.cmp;

import com.telrenex.asn1comp.pkixcmp.PKIFailureInfo;
import com.telrenex.asn1comp.pkixcmp.PKIFreeText;
import com.telrenex.asn1comp.pkixcmp.PKIStatus;
import com.telrenex.asn1comp.pkixcmp.PKIStatusInfo;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.UTF8String16;

import java.io.IOException;

import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class CMPPKIStatusInfo extends ASNMessageRoot {
    
    public CMPPKIStatusInfo() {
        super("com.telrenex.asn1comp.pkixcmp.PKIStatusInfo");
        asn1_data = new PKIStatusInfo();
    }
    
    public CMPPKIStatusInfo(int status) {
        super("com.telrenex.asn1comp.pkixcmp.PKIStatusInfo");
        asn1_data = new PKIStatusInfo();
        setStatus(status);
    }
    
    public CMPPKIStatusInfo(byte[] statusInfo) throws DecodeFailedException, DecodeNotSupportedException, IOException {
        super("com.telrenex.asn1comp.pkixcmp.PKIStatusInfo");
        asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixcmp.PKIStatusInfo", statusInfo);
    }
    
    public CMPPKIStatusInfo(AbstractData statusInfo) {
        super("com.telrenex.asn1comp.pkixcmp.PKIStatusInfo");
        asn1_data = statusInfo;
    }
    
    public void setStatus(int status) {
        ((PKIStatusInfo)asn1_data).setStatus(new PKIStatus(status));
    }
    
    /**
     * Each string becomes a UTF8String16 inside a new PKIFreeText, and that PKIFreeText replaces
     * any status text set before.
     */
    public void setStatusString(String[] statusString) {
        UTF8String16[] utf8String = new UTF8String16[statusString.length];
        for (int i = 0; i < statusString.length; i++) {
            utf8String[i] = new UTF8String16(statusString[i]);
        }
        ((PKIStatusInfo)asn1_data).setStatusString((new PKIFreeText(utf8String)));
    }
    
    public void setFailInfo(CMPPKIFailureInfo failInfo) {
        ((PKIStatusInfo)asn1_data).setFailInfo((PKIFailureInfo)failInfo.toAbstractData());
    }
    
    public int getStatus() { 
        // An unset status raises NullPointerException with a message instead of giving a default
        // value, because an int result cannot stand for "absent".
        if (((PKIStatusInfo)asn1_data).getStatus() == null) 
            throw new NullPointerException("PKIStatusInfo의 status를 설정하세요.");
        return ((PKIStatusInfo)asn1_data).getStatus().intValue(); 
    }
    
    public String[] getStatusString() {
        if (((PKIStatusInfo)asn1_data).getStatusString() == null) 
            return null;
        
        int size = ((PKIStatusInfo)asn1_data).getStatusString().size();
        // An empty PKIFreeText is treated like an absent one and gives null, so callers never
        // receive a zero-length array.
        if (size == 0) 
            return null;
        
        String[] statusString = new String[size];
        
        for (int i = 0; i < size; i++) {
            statusString[i] = ((PKIStatusInfo)asn1_data).getStatusString().get(i).stringValue();
        }
        
        return statusString;
    }
    
    public CMPPKIFailureInfo getFailInfo() throws DecodeFailedException, DecodeNotSupportedException, IOException {
        // failInfo is optional in the structure, but this getter throws when it is absent, so
        // callers must know it was set.
        if (((PKIStatusInfo)asn1_data).getFailInfo() == null) 
            throw new NullPointerException("PKIStatusInfo의 failInfo를 설정하세요.");
        return new CMPPKIFailureInfo(((PKIStatusInfo)asn1_data).getFailInfo());
    }

}
