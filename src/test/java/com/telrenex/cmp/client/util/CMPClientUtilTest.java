/*
 * Checks two helpers of CMPClientUtil. errorMsgOccurredCheck raises CMPErrorMsgOccurredException,
 * carrying the error content and its text, when the message body is an error, and returns without
 * effect otherwise. getGenCert and getKeySize read the gen_cert and alg_info fields of the free
 * text the CA sends in its genp.
 */
package com.telrenex.cmp.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.telrenex.cmp.client.exception.CMPErrorMsgOccurredException;

import belnenia.pki.oss.cmp.CMPErrorMsgContent;
import belnenia.pki.oss.cmp.CMPPKIBody;
import belnenia.pki.oss.cmp.CMPPKIConfirmContent;
import belnenia.pki.oss.cmp.CMPPKIHeader;
import belnenia.pki.oss.cmp.CMPPKIMessage;
import belnenia.pki.oss.cmp.CMPPKIStatusInfo;
import belnenia.pki.oss.cmp.TestPKI;

class CMPClientUtilTest {

	private static byte[] message(CMPPKIBody body) throws Exception {
		// Wraps body in an unprotected message with pvno 2, using the TestPKI names for sender and
		// recipient.
		return new CMPPKIMessage(new CMPPKIHeader(2, TestPKI.emptyDirectoryName(), TestPKI.rfc822Name(" ")), body).encode();
	}

	@Test
	void errorBodyRaisesWithTheCaText() throws Exception {
		CMPErrorMsgContent error = new CMPErrorMsgContent();
		// Status 2 is rejection in the PKIStatus numbering.
		error.setPKIStatusInfo(new CMPPKIStatusInfo(2));
		error.setErrorDetails(new String[] { "MAC verification failed" });
		CMPPKIBody body = new CMPPKIBody();
		body.setError(error);
		CMPErrorMsgOccurredException e = assertThrows(CMPErrorMsgOccurredException.class,
				() -> CMPClientUtil.errorMsgOccurredCheck(message(body)));
		assertTrue(e.getMessage().contains("MAC verification failed"), e.getMessage());
		// The exception exposes the decoded error content, not only the message text.
		assertEquals("MAC verification failed", e.getErrorMsgContent().getErrorDetails()[0]);

		CMPPKIBody conf = new CMPPKIBody();
		conf.setPkiconf(new CMPPKIConfirmContent());
		// A pkiconf body is not an error, so this call must return without throwing.
		CMPClientUtil.errorMsgOccurredCheck(message(conf));
	}

	@Test
	void freeText() {
		// Fields are name=value pairs separated by $.
		assertEquals("both", CMPClientUtil.getGenCert("gen_cert=both$alg_info=2048"));
		assertEquals(2048, CMPClientUtil.getKeySize("gen_cert=both$alg_info=2048"));
		// Only sign and both are valid gen_cert values. km, a missing gen_cert or a missing
		// alg_info each give IllegalStateException.
		assertThrows(IllegalStateException.class, () -> CMPClientUtil.getGenCert("gen_cert=km$alg_info=2048"));
		assertThrows(IllegalStateException.class, () -> CMPClientUtil.getGenCert("alg_info=2048"));
		assertThrows(IllegalStateException.class, () -> CMPClientUtil.getKeySize("gen_cert=sign"));
	}
}
