/*
 * Carries a framed, sequenced packet stream over a TCP socket. The constructor writes a fixed
 * 9-byte prefix and a text request naming the port, a random session id and, when a cipher is set,
 * its name and a hex parameter. It then requires the first byte of a 9-byte reply to be 2. After
 * that, each frame starts with a type byte: 0 data (2-byte little-endian length, then payload), 1
 * acknowledgement (4-byte little-endian count), 4 close request and 5 keep-alive. Sent packets
 * stay in a window until acknowledged, and the cipher works on each packet with its sequence
 * number. writeLock serialises writes, readLock serialises reads, and stateLock guards closed and
 * the socket; paths that need both take writeLock first.
 */
package com.rennonex.mux.clientlib;

import com.rennonex.crypto.BlockCipher;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.SecureRandom;

class SocketConnection extends Connection
{
    private String host;
    private Socket socket;
    private OutputStream output;
    private InputStream input;

    /**
     * Lets hasPending peek one type byte without losing it; receive uses it before reading more.
     */
    private int pushedBack; // -1 = not set, >= 0 the last byte read from input
    private byte[] header; // header reading buffer
    /**
     * Also the sequence number given to the cipher for each incoming data packet.
     */
    private int receivedCount;  // number of packets received
    
    /**
     * Sent but unacknowledged packets, oldest first; the array doubles when full.
     */
    private byte[][] window; // send window packets
    /**
     * Together with pendingCount, this gives the sequence number of the next packet sent.
     */
    private int ackedCount; // number of packets acknowledged
    private int pendingCount; // number of packets pending ack

    SocketConnection(String host, int port, int proxyType, Object cipherUrl, BlockCipher cipher) throws IOException
    {
    	super(proxyType, cipher);
        this.host = host;

        socket = new Socket(host, port);
        output = socket.getOutputStream();
        input = socket.getInputStream();

        pushedBack = -1;

        // A new random id per connection; a negative draw is negated before it goes into the
        // request.
        SecureRandom r = new SecureRandom();
        long sessionId = r.nextLong();
        if (sessionId < 0)
            sessionId = -sessionId;

        // Fixed prefix written before the text request; its bytes are sent as they stand.
        byte[] cookie = new byte[] { 0, (byte) 0xca, (byte) 0xfe, (byte) 0xba, (byte) 0xbe, (byte) 0x47, (byte) 0x11, (byte) 0x08, (byte) 0x15 };
        byte[] order;
        String proxyRequest;
        StringBuffer request = new StringBuffer();
        if (this.cipher == null)
        {
            // Build non-crypto header
            request.append("direct&");
            request.append(port);
            request.append("&");
            request.append(sessionId);
            request.append(" HTTP/1.1");
            request.append("\r\n");
            request.append("\r\n");
            
            proxyRequest = request.toString();

        }
        else
        {
        	String connectString = this.cipher.getName();
        	
        	// Build crypto header
            request.append("cryptodirect&");
            request.append(port);
            request.append("&");
            request.append(sessionId);
            // The cipher name is optional, while the hex part from appendHex always follows after
            // "&$".
            if (connectString != null)
            {
            	request.append("&");
            	request.append(connectString);
            }
            request.append("&");
            request.append("$");
            this.cipher.appendHex(request, cipherUrl);
            request.append(" HTTP/1.1");
            request.append("\r\n");
            request.append("\r\n");

            proxyRequest = request.toString();

        }

        try
        {
            output.write(cookie);
            output.write(proxyRequest.getBytes());

            // Read back the response
            order = new byte[9];
            readFully(input, order, 0, 9);
            // Any other first reply byte rejects the connection; the socket is closed and the
            // exception reaches the caller.
            if (order[0] != 2)
                throw new IOException();
        }
        catch (IOException ex)
        {
            socket.close();
            throw ex;
        }
        
        receivedCount = 0;
        header = new byte[9];
        
        window = new byte[20][];
        ackedCount = 0;
        pendingCount = 0;
        
        closed = false;
        // Only a connection that passed the reply check gets the keep-alive timer.
        startKeepAliveTimer();  // keep-alive timer
    }

    /**
     * <tt>buf[off]</tt> will be taken as unsigned byte
     * and <tt>buf[off + 1]</tt> as the most significant unsigned byte
     * @param buf buffer to read from
     * @param off offset to the lower byte
     * @return an integer value
     */
    static int readUnsignedShort(byte[] buf, int off)
    {
        // Example: bytes 0x2C, 0x01 give 44 + 256 = 300.
        return (buf[off + 0] & 0xff) + ((buf[off + 1] & 0xff) << 8);
    }

    /**
     * Keeps reading from <tt>is</tt> until <tt>len</tt> bytes
     * have been read.
     * @param is input stream
     * @param buf buffer to read into
     * @param off offset into the buffer to store bytes
     * @param len number of bytes to read
     * @exception IOException if end-of-stream is reached before
     * reading <tt>len</tt> bytes.
     */
    static void readFully(InputStream is, byte[] buf, int off, int len) throws IOException
    {
        int k, n;
        for (n = 0; n < len; n += k)
        {
            // read returns -1 at end of stream; a short read just loops for the rest.
            if ((k = is.read(buf, off + n, len - n)) < 0)
                throw new IOException();
        }
    }
    
    static int readInt(byte[] buf, int off)
    {
        // Little-endian: buf[off] is the lowest byte.
        return (buf[off + 0] & 0xff) +
               ((buf[off + 1] & 0xff) << 8) +
               ((buf[off + 2] & 0xff) << 16) +
               ((buf[off + 3] & 0xff) << 24);
    }

    static void writeUnsignedShort(byte[] buf, int off, int a)
    {
        // Inverse of readUnsignedShort; only the low 16 bits of a are kept, so values up to 65535
        // fit.
        buf[off + 0] = (byte) (a & 0xff);
        buf[off + 1] = (byte) ((a >> 8) & 0xff);
    }
    
    static void writeInt(byte[] buf, int off, int a)
    {
        // Little-endian, the counterpart of readInt.
        buf[off + 0] = (byte) (a & 0xff);
        buf[off + 1] = (byte) ((a >> 8) & 0xff);
        buf[off + 2] = (byte) ((a >> 16) & 0xff);
        buf[off + 3] = (byte) ((a >> 24) & 0xff);        
    }

    void acknowledge(int packetId)
    {
        // Drops packets from the front of the window until ackedCount reaches packetId or nothing
        // is pending. Example: with ackedCount 0 and 5 pending, acknowledge(3) shifts three times,
        // leaving ackedCount 3 and 2 pending. Callers hold writeLock, because send changes the
        // same fields.
        for ( ; packetId > ackedCount && pendingCount > 0; )
        {
            // fifo
            for (int i = 0; i < pendingCount - 1; i++)
                window[i] = window[i + 1];
            pendingCount--;
            ackedCount++;
        }
    }
    
    @Override
    public boolean send(byte[] data)
    {
        synchronized (writeLock)
        {
            // add to window
            
            if (isClosed())
                return false;

            // Payloads over 1024 bytes are not sent: a close request goes out instead and false is
            // returned.
            if (data.length > 1024)
            {
                sendCloseRequest();
                return false;
            }
            
            // we assume there will be no ack before this sequence
            // returns

            if (pendingCount == window.length)
            {
                byte[][] newWindow = new byte[pendingCount * 2][];
                for (int i = 0; i < pendingCount; i++)
                    newWindow[i] = window[i];
                window = newWindow;
            }

            window[pendingCount] = data;
            pendingCount++;

            try
            {
            	// The sequence number is the count of packets sent before this one: with
            	// ackedCount 3 and pendingCount 2 after the increment, it is 4.
            	byte[] out = cipher != null ? cipher.encrypt(data, ackedCount + pendingCount - 1) : data;
            	// Frame: type byte 0, the 2-byte little-endian length of the possibly encrypted
            	// payload, then the payload.
            	byte[] out2 = new byte[out.length + 3];

                out2[0] = 0; // 0 = data packet
                writeUnsignedShort(out2, 1, out.length);
                for (int i = 0; i < out.length; i++)
                    out2[i + 3] = out[i];
                
                output.write(out2);
            }
            catch (IOException ex)
            {
                // don't care
            }

            synchronized (stateLock)
            {
                // remember the time of the last send
                lastSendTime = System.currentTimeMillis();
            }

            return true;
        }
    }
    
    @Override
    public byte[] receive(boolean blocking)
    {
        synchronized (readLock) // make sure only one thread reads from socket at a time
        {
            byte[] result;

            if (isClosed())
                return null;

            result = null;
            // Acknowledgements and keep-alives are consumed and the loop reads on, so only a data
            // packet, a close request or a failure ends the call.
            while (result == null)
            {
                try
                {
                	// first read the header
                	if (pushedBack >= 0)
                	{
                	    header[0] = (byte) pushedBack;
                	    pushedBack = -1;
                	}
                	else
                	{
                		readFully(input, header, 0, 1);
                	}

                    switch (header[0])
                    {
                        case 0: // data packet
                        {
                            readFully(input, header, 0, 2);
                            int len = readUnsignedShort(header, 0);
                            result = new byte[len];
                            readFully(input, result, 0, len);
                            // Decrypted with receivedCount as the sequence number, counting from 0
                            // like the sender.
                            if (cipher != null)
                            	result = cipher.decrypt(result, receivedCount);

                            // acknowledge receipt if threshold reached
                            if (receivedCount > 0 && receivedCount % 100 == 0)
                            {
                                header[0] = 1;
                                writeInt(header, 1, receivedCount - 1);
                                synchronized (writeLock)
                                {
                                    output.write(header, 0, 5);
                                }
                            }

                            receivedCount++;

                            break;
                        }
                        case 1: // acknowledgement packet
                        {
                            readFully(input, header, 0, 4);
                            int ack = readInt(header, 0);
                            synchronized (writeLock)
                            {
                                // The received count is passed one lower; for example, an
                                // acknowledgement of 100 calls acknowledge(99).
                                acknowledge(ack - 1);
                            }
                            break;
                        }
                        case 4: // close request
                        {
                            // Takes writeLock before stateLock, the order used elsewhere in this
                            // class.
                            synchronized (writeLock)
                            {
                                synchronized (stateLock)
                                {
                                    closed = true;
                                    if (socket != null)
                                    {
                                        socket.close();
                                        socket = null;
                                    }
                                    // Returns null as for a failure, so the caller treats the
                                    // connection as gone.
                                    return null;
                                }
                            }
                        }
                        case 5: // keep-alive packet
                        {
                        	// nothing
                        	break;
                        }
                        // An unknown type byte is handled like a read error.
                        default:
                        {
                        	throw new IOException();
                        }
                    }
                }
                catch (IOException ex)
                {
                    // Any read error marks the connection closed and drops the socket, so later
                    // calls return null at once.
                    synchronized (writeLock)
                    {
                        synchronized (stateLock)
                        {
                            closed = true;
                            if (socket != null)
                            {
                                try
                                {
                                    socket.close();
                                }
                                catch (IOException ex2)
                                {
                                    // we don't care
                                }
                                socket = null;
                            }
                        }
                    }
                    return null; // don't care                    
                }
            }
            return result;
        }
    }
    
    @Override
    public void close()
    {
        // actually close connection
        synchronized (stateLock)
        {
            // A second close does nothing, and no close request is sent to the peer here.
            if (!closed)
            {
                closed = true;
                if (socket != null)
                {
                    try
                    {
                        socket.close();
                    }
                    catch (IOException ex)
                    {
                        // we don't care, what are we gonna do, try again?
                    }
                    socket = null;
                }
            }
        }
    }

    @Override
    public void sendCloseRequest()
    {
        try
        {
            synchronized (writeLock)
            {
                // A single type-4 byte, the frame that receive treats as a close request.
                byte[] closeRequest = new byte[] { 0x04 };
                output.write(closeRequest);
            }
        }
        catch (IOException ex)
        {
            // don't care
        }
    }

    @Override
    void sendKeepAlive()
    {
        try
        {
            synchronized (writeLock)
            {
                // A single type-5 byte, which receive skips.
                output.write(new byte[] { 0x05 });
            }
        }
        catch (IOException ex)
        {
            // don't care
        }
    }

    @Override
    public boolean hasPending()
    {
        boolean result = false;
        synchronized (readLock)
        {
            if (isClosed())
                return false;

            try
            {
                // Peeks only when nothing is pushed back yet and bytes are waiting, so a one-byte
                // read here does not wait on an empty stream.
                if (pushedBack < 0 && input.available() > 0)
                {
                    readFully(input, header, 0, 1);
                    pushedBack = header[0] & 0xff;
                }
            }
            catch (IOException ex)
            {
                // we don't care
            }
            
            // True only when the next frame is a data packet; an acknowledgement or keep-alive
            // byte stays pushed back for receive.
            if (pushedBack == 0)
            	result = true;
        }
        
        return result;
    }
}
