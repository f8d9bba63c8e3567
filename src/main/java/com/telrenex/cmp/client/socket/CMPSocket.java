/*
 * Sends and receives length-framed messages over one TCP connection opened at construction. Each
 * frame is a 4-byte big-endian length, one 0x00 byte, then the payload, and getResponse reads that
 * layout back and returns only the payload.
 */
package com.telrenex.cmp.client.socket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import belnenia.pki.util.BlockUtil;

public class CMPSocket {
	Socket socketClient;

	public CMPSocket(String host, int port, int timeOut) throws UnknownHostException, IOException {
		socketClient = new Socket(host, port);
		// The timeout, in milliseconds, bounds each blocking read in getResponse.
		socketClient.setSoTimeout(timeOut);
		socketClient.setKeepAlive(true);
	}

	public void send(byte[] msg) throws IOException {
		try {
			OutputStream os = this.socketClient.getOutputStream();
			byte[] prefix = new byte[1];
			prefix[0] = 0x00;
			msg = BlockUtil.append(prefix, msg);
			// The length counts the 0x00 prefix, so a 10-byte message gives length 11 and a
			// 15-byte frame.
			ByteBuffer buff = ByteBuffer.allocate(4 + msg.length);
			buff.putInt(msg.length);
			buff.put(msg);
			buff.order(ByteOrder.BIG_ENDIAN);
			os.write(buff.array());
			os.flush();
			buff.clear();
		} catch (IOException e) {
			throw new IOException(e.toString());
		}
	}

	public byte[] getResponse() throws IOException {
		InputStream is = this.socketClient.getInputStream();
		int size = 4;
		byte[] pkt_size_info = new byte[size];
		byte[] pkt = null;
		int nread;

		nread = is.read(pkt_size_info);

		if (nread == -1)
			throw new SocketException ("소켓에서 데이타를 읽을 수가 없습니다.");

		// Takes the prefix byte off the stated length, so header 00 00 01 05 gives 261 - 1 = 260
		// payload bytes; a zero or negative length ends below zero and is refused.
		int pkt_size = byteArrayToInt(pkt_size_info) - 1;
		if (pkt_size < 0)
			throw new SocketException ("소켓에서 데이타를 읽을 수가 없습니다.");

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[Math.min(pkt_size, 8192)];
		int total = 0;
		// Discards the one-byte prefix so it is not returned as payload.
		is.read();

		// Loops because one read may return fewer bytes than asked.
		while (total < pkt_size)
		{
			nread = is.read (chunk, 0, Math.min(chunk.length, pkt_size - total));
			if (nread == -1)
				throw new SocketException ("소켓에서 데이타를 읽을 수가 없습니다.");
			out.write(chunk, 0, nread);
			total += nread;
		}

		pkt = out.toByteArray();
		return pkt;
	}

	private int byteArrayToInt(byte[] b) {
		return (b[0] << 24) + ((b[1] & 0xFF) << 16) + ((b[2] & 0xFF) << 8)
				+ (b[3] & 0xFF);
	}
}
