package com.rennonex.mux.clientlib;

/**
 * Takes the outgoing packets of a MuxClient in place of a socket connection; each packet is one
 * encoded body (type byte and fields).
 */
public interface ProxyConnection
{
    public void send(byte[] packet);
}
