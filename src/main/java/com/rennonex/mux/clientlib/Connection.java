package com.rennonex.mux.clientlib;

import com.rennonex.crypto.BlockCipher;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A framed connection to the multiplexer. readLock guards reading, writeLock writing; stateLock
 * guards closed and lastSendTime and is always taken after writeLock.
 */
abstract class Connection
{
    /** Idle time in milliseconds after which a keep-alive frame goes out. */
    static int keepAliveInterval = 15000;

    final int proxyType;
    final BlockCipher cipher;
    boolean closed;
    long lastSendTime;

    final Object readLock = new Object();
    final Object writeLock = new Object();
    final Object stateLock = new Object();

    Connection(int proxyType, BlockCipher cipher)
    {
        this.proxyType = proxyType;
        this.cipher = cipher;
        closed = true;
        lastSendTime = System.currentTimeMillis();
    }

    boolean isClosed()
    {
        synchronized (stateLock)
        {
            return closed;
        }
    }

    /**
     * Sends a keep-alive frame whenever nothing was sent for keepAliveInterval; the timer ends
     * with the connection.
     */
    void startKeepAliveTimer()
    {
        final int interval = keepAliveInterval;
        final Timer timer = new Timer("KeepAliveTimer", true);
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                if (isClosed())
                {
                    timer.cancel();
                    return;
                }
                long idle;
                synchronized (stateLock)
                {
                    idle = System.currentTimeMillis() - lastSendTime;
                }
                if (idle >= interval)
                {
                    sendKeepAlive();
                    synchronized (stateLock)
                    {
                        lastSendTime = System.currentTimeMillis();
                    }
                }
            }
        }, interval / 3, interval / 3);
    }

    /** Writes one keep-alive frame (type 5). */
    abstract void sendKeepAlive();

    /** Sends one packet; false when the connection is closed or the packet too long. */
    public abstract boolean send(byte[] data);

    /** The next data packet, or null once the connection has ended. */
    public abstract byte[] receive(boolean blocking);

    public abstract void close();

    public abstract void sendCloseRequest();

    /** Whether a data frame can be read without blocking. */
    public abstract boolean hasPending();

    /**
     * Connects to the multiplexer; null when the connection cannot be made. An encrypted
     * connection sends its triple-DES key RSA-encrypted with the server's public key; without
     * such a key none can be made.
     */
    static Connection open(String host, int port, int proxyType, boolean direct, boolean encrypted)
    {
        try
        {
            if (encrypted)
                return null;
            return new SocketConnection(host, port, proxyType, null, null);
        }
        catch (IOException ex)
        {
            return null;
        }
    }
}
