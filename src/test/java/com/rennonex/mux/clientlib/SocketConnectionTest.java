/*
 * Plays the multiplexer on a loopback ServerSocket. accept reads the client's 9-byte cookie and
 * its request up to a blank line on a helper thread, then answers with 9 bytes whose first byte is
 * the verdict: 2 accepts and 0 refuses. Tests then read and write raw frames on the peer's
 * streams. A data frame is type 0, a little-endian 16-bit length and the payload. Type 1 carries
 * an acknowledgement, 4 a close request, 5 a keep-alive, and an unknown type ends the connection.
 * The encrypted test recovers the RSA-wrapped key and checks that each packet is sealed under a
 * per-direction sequence number.
 */
package com.rennonex.mux.clientlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennonex.crypto.RsaCipher;
import com.rennonex.crypto.TripleDesCipher;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The client's side of the multiplexer protocol, against a test socket playing the multiplexer. */
public class SocketConnectionTest
{
    private ServerSocket listener;
    private Socket peer;
    private DataInputStream in;
    private OutputStream out;
    private String request;

    @Before
    public void listen() throws IOException
    {
        // Port 0 lets the system pick a free port, with a backlog of one, bound to loopback only.
        listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // With this timeout accept gives up after five seconds instead of hanging the run.
        listener.setSoTimeout(5000);
    }

    @After
    public void closeAll() throws IOException
    {
        if (peer != null)
            peer.close();
        listener.close();
        // keepAliveInterval is static, so the 300 ms that idleConnectionSendsKeepAlives sets would
        // otherwise carry over into later tests.
        Connection.keepAliveInterval = 15000;
    }

    /** Accepts the client on another thread, reads its handshake and answers with first. */
    private Thread accept(final int first)
    {
        // The handshake runs on its own thread because the SocketConnection constructor on the
        // test thread is talking to this side at the same moment.
        Thread t = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // peer, in, out and request are written here and read by the test thread only
                    // after join.
                    peer = listener.accept();
                    peer.setSoTimeout(5000);
                    in = new DataInputStream(peer.getInputStream());
                    out = peer.getOutputStream();
                    byte[] cookie = new byte[9];
                    in.readFully(cookie);
                    // The cookie must match these nine bytes exactly.
                    assertArrayEquals(new byte[] { 0, (byte) 0xca, (byte) 0xfe, (byte) 0xba, (byte) 0xbe, 0x47, 0x11, 0x08, 0x15 }, cookie);
                    StringBuffer sb = new StringBuffer();
                    // The request is read one byte at a time until it ends in CRLF CRLF, so
                    // nothing after the request is consumed.
                    while (!sb.toString().endsWith("\r\n\r\n"))
                        sb.append((char) in.read());
                    request = sb.toString();
                    // The first byte is the verdict, followed by eight zero bytes.
                    out.write(new byte[] { (byte) first, 0, 0, 0, 0, 0, 0, 0, 0 });
                }
                catch (IOException e)
                {
                    // This fails only the helper thread, so the test thread sees the problem
                    // through its later reads or asserts.
                    throw new RuntimeException(e);
                }
            }
        };
        t.start();
        return t;
    }

    private SocketConnection connect(RsaCipher rsa, TripleDesCipher cipher) throws Exception
    {
        // Answering 2 makes the handshake succeed.
        Thread t = accept(2);
        SocketConnection c = new SocketConnection("127.0.0.1", listener.getLocalPort(), 0, rsa, cipher);
        // Joining ensures that request, in and out are set before the caller uses them.
        t.join();
        return c;
    }

    /**
     * The payload {8,'0'} becomes {0, 2, 0, 8, '0'}: type 0, then the length with its low byte
     * first.
     */
    private static byte[] dataFrame(byte[] payload)
    {
        byte[] frame = new byte[payload.length + 3];
        frame[1] = (byte) payload.length;
        frame[2] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, frame, 3, payload.length);
        return frame;
    }

    @Test
    public void plainHandshakeAndDataFramesBothWays() throws Exception
    {
        SocketConnection c = connect(null, null);
        // The request must be "direct&", the port, "&", a decimal number and " HTTP/1.1" followed
        // by a blank line.
        assertTrue(request.matches("direct&" + listener.getLocalPort() + "&\\d+ HTTP/1.1\r\n\r\n"));

        // The 0xff byte checks that bytes above 127 go out unchanged.
        byte[] packet = { 7, 'a', (byte) 0xff, 'b' };
        assertTrue(c.send(packet));
        assertEquals(0, in.read());
        // The length is read as low byte plus high byte shifted by 8, which gives 4 here.
        assertEquals(4, in.read() + (in.read() << 8));
        byte[] body = new byte[4];
        in.readFully(body);
        assertArrayEquals(packet, body);

        out.write(new byte[] { 5 }); // keep-alive frames are skipped
        out.write(dataFrame(new byte[] { 8, '0' }));
        // receive hands back only the payload, without the type or length bytes.
        assertArrayEquals(new byte[] { 8, '0' }, c.receive(true));

        // a close request from the multiplexer ends the connection
        out.write(new byte[] { 4 });
        // After a close request receive returns null instead of a payload.
        assertNull(c.receive(true));
        assertTrue(c.isClosed());
        // Once the connection is closed, send refuses and returns false.
        assertFalse(c.send(packet));
    }

    @Test
    public void refusedHandshakeGivesNoConnection() throws Exception
    {
        // A first reply byte of 0 refuses the connection.
        Thread t = accept(0);
        // With a refused handshake, open returns null instead of a connection.
        assertNull(Connection.open("127.0.0.1", listener.getLocalPort(), 0, true, false));
        t.join();
    }

    @Test
    public void everyHundredthDataFrameIsAcknowledgedAndUnknownFramesEndTheConnection() throws Exception
    {
        SocketConnection c = connect(null, null);
        // Each frame carries its own index as a single byte, so every receive can be checked in
        // order.
        for (int i = 0; i < 101; i++)
        {
            out.write(dataFrame(new byte[] { (byte) i }));
            assertEquals(i, c.receive(true)[0]);
        }
        // on the 101st frame the client acknowledges with the count received less one
        assertEquals(1, in.read());
        // The four bytes after type 1 are a little-endian int, here 99.
        byte[] ack = new byte[4];
        in.readFully(ack);
        assertArrayEquals(new byte[] { 99, 0, 0, 0 }, ack);

        // Type 9 is not a known frame type.
        out.write(new byte[] { 9 });
        assertNull(c.receive(true));
        assertTrue(c.isClosed());
    }

    @Test
    public void oversizedPacketSendsACloseRequestInstead() throws Exception
    {
        SocketConnection c = connect(null, null);
        // A 1025-byte packet is refused. send returns false and writes a close request (type 4)
        // instead of a data frame.
        assertFalse(c.send(new byte[1025]));
        assertEquals(4, in.read());
    }

    @Test
    public void idleConnectionSendsKeepAlives() throws Exception
    {
        // 300 ms lets a keep-alive arrive well within the five-second read timeout.
        Connection.keepAliveInterval = 300;
        SocketConnection c = connect(null, null);
        // The first byte the client sends unprompted is the keep-alive type 5.
        assertEquals(5, in.read());
        // Closing the connection stops further keep-alives before closeAll tears the socket down.
        c.close();
    }

    @Test
    public void encryptedConnectionSendsTheKeyUnderRsaAndSealsEachPacket() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(512);
        java.security.KeyPair pair = generator.generateKeyPair();
        RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
        BigInteger d = ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent();
        // The client's RsaCipher gets only the public exponent and modulus, while d stays here for
        // decryption.
        RsaCipher rsa = new RsaCipher(pub.getPublicExponent(), pub.getModulus(), false);
        byte[] key = new byte[24];
        // The fixed seed makes the 24-byte key the same on every run.
        new java.util.Random(11).nextBytes(key);

        // The client gets a copy of the key, so key stays as it was for the comparisons below.
        SocketConnection c = connect(rsa, new TripleDesCipher(key.clone()));
        // The hex ciphertext sits between the '$' and the first space of the request.
        String hex = request.substring(request.indexOf('$') + 1, request.indexOf(' '));
        assertTrue(request.startsWith("cryptodirect&" + listener.getLocalPort() + "&"));
        // This is raw RSA decryption, c^d mod n, and toByteArray may add a leading sign byte or
        // drop leading zeros.
        byte[] block = new BigInteger(hex, 16).modPow(d, pub.getModulus()).toByteArray();
        byte[] sent = new byte[rsa.modulusBytes()];
        int n = Math.min(block.length, sent.length);
        // The result is right-aligned into a modulus-sized array. With a 64-byte modulus, a
        // 65-byte result loses its sign byte, and a 63-byte result gets one leading zero.
        System.arraycopy(block, block.length - n, sent, sent.length - n, n);
        // The key must be the first 24 bytes of the decrypted block.
        assertArrayEquals(key, java.util.Arrays.copyOf(sent, 24));

        TripleDesCipher server = new TripleDesCipher(key);
        c.send(new byte[] { 1, 'x' });
        c.send(new byte[] { 2, 'y' });
        // Client-to-server sequence numbers start at 0, so the first packet uses 0 and the second
        // 1.
        for (int seq = 0; seq < 2; seq++)
        {
            assertEquals(0, in.read());
            byte[] body = new byte[in.read() + (in.read() << 8)];
            in.readFully(body);
            // the second packet is sealed with sequence number 1
            assertArrayEquals(new byte[] { (byte) (seq + 1), (byte) ('x' + seq) }, server.decrypt(body, seq));
        }
        // The server-to-client direction also starts at sequence 0.
        out.write(dataFrame(server.encrypt(new byte[] { 6, 'S' }, 0)));
        assertArrayEquals(new byte[] { 6, 'S' }, c.receive(true));
    }
}
