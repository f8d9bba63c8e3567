/*
 * Converts between DER bytes and com.oss.asn1 value types, and between those values and JCA public
 * keys and certificates, always crossing through DER: decoding creates the target type by
 * reflection and fills it with DERCoder, and encoding hands the value to DERCoder. It also formats
 * a Date as GeneralizedTime or UTCTime text and turns a GeneralizedTime back into a Date,
 * optionally dropping milliseconds.
 */
package belnenia.pkix.util;

import com.oss.asn1.AbstractData;
import com.oss.asn1.DERCoder;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;
import com.oss.asn1.GeneralizedTime;
import com.oss.asn1.UTCTime;
import com.telrenex.asn1comp.pkix1explicit88.Certificate;
import com.telrenex.asn1comp.pkix1explicit88.SubjectPublicKeyInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import belnenia.pki.pkix.X509Certificate;

/**
 * ASN.1 값의 DER 인코딩/디코딩과 JCA 객체와의 변환을 위한 유틸리티 클래스이다.
 */
public class ASN1Util {

	/**
	 * className의 ASN.1 타입 객체를 만들어 DER 값을 읽어 들인다.
	 */
	public static AbstractData decode(String className, byte[] der)
			throws DecodeFailedException, DecodeNotSupportedException, IOException {
		return decode(className, new ByteArrayInputStream(der));
	}

	public static AbstractData decode(String className, InputStream der)
			throws DecodeFailedException, DecodeNotSupportedException, IOException {
		AbstractData data;
		try {
			// The class must be an AbstractData with an accessible no-argument constructor; any
			// reflective failure or wrong type becomes DecodeNotSupportedException and the
			// original cause is lost.
			data = (AbstractData) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new DecodeNotSupportedException("ASN.1 타입이 아닙니다: " + className);
		}
		return DERCoder.decode(der, data);
	}

	public static byte[] encode(AbstractData data) throws EncodeFailedException, EncodeNotSupportedException {
		return DERCoder.encode(data);
	}

	/**
	 * @param date 시간
	 * @param gmt true이면 UTC로 나타내고 Z를 붙인다.
	 * @param includeMiliSecond 하부초 값 포함 여부
	 */
	public static GeneralizedTime toOssGeneralizedTime(Date date, boolean gmt, boolean includeMiliSecond) {
		// With milliseconds the pattern adds .SSS and trailing zeros are then trimmed, so seconds
		// 05.120 become 05.12 and 05.000 lose the dot too, leaving 05.
		SimpleDateFormat format = new SimpleDateFormat(includeMiliSecond ? "yyyyMMddHHmmss.SSS" : "yyyyMMddHHmmss");
		// When gmt is false the default time zone is used and no Z is appended, giving a local
		// time string.
		if (gmt)
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
		String time = format.format(date);
		if (includeMiliSecond)
			time = time.replaceAll("\\.?0+$", ""); // DER: 하부초 끝의 0은 쓰지 않는다.
		return new GeneralizedTime(gmt ? time + "Z" : time);
	}

	public static Date toDate(GeneralizedTime time, boolean includeMiliSecond) {
		// A null time gives null instead of throwing.
		if (time == null)
			return null;
		long millis = time.toDate().getTime();
		// The sub-second part is cut toward the past; floorMod keeps this right before the epoch,
		// so -1500 ms becomes -2000 ms, not -1000.
		return new Date(includeMiliSecond ? millis : millis - Math.floorMod(millis, 1000L));
	}

	public static UTCTime toOssUTCTime(Date date) {
		// UTCTime carries a two-digit year and is always written in UTC ending in Z.
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return new UTCTime(format.format(date));
	}

	public static SubjectPublicKeyInfo toOssSubjectPublicKeyInfo(PublicKey publicKey)
			throws DecodeFailedException, DecodeNotSupportedException {
		try {
			// The JCA key's SubjectPublicKeyInfo encoding is decoded into the generated type; a
			// stream I/O error is rethrown as DecodeFailedException carrying only its text.
			return (SubjectPublicKeyInfo) decode(SubjectPublicKeyInfo.class.getName(), publicKey.getEncoded());
		} catch (IOException e) {
			throw new DecodeFailedException(e.toString());
		}
	}

	public static PublicKey toJcaPublicKey(SubjectPublicKeyInfo publicKey)
			throws InvalidKeyException, EncodeFailedException, EncodeNotSupportedException {
		try {
			// The value is re-encoded to DER and read by the platform RSA KeyFactory, so a non-RSA
			// key fails here as InvalidKeyException.
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encode(publicKey)));
		} catch (GeneralSecurityException e) {
			throw new InvalidKeyException(e);
		}
	}

	public static Certificate toOssCert(X509Certificate cert)
			throws DecodeFailedException, CertificateEncodingException, DecodeNotSupportedException, IOException {
		// Certificates cross in both directions only through their DER bytes, so the two objects
		// share no state.
		return (Certificate) decode(Certificate.class.getName(), cert.getEncoded());
	}

	public static X509Certificate toJcaCert(Certificate cert)
			throws EncodeFailedException, CertificateException, EncodeNotSupportedException {
		return new X509Certificate(encode(cert));
	}
}
