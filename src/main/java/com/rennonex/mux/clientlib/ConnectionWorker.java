/*
 * Runs one client connection on background threads. The constructor starts a thread that opens the
 * connection, reports connected or connectFailed, and then stays in a receive loop. Separately,
 * enqueue and requestClose start a sender thread, when none is marked as running, to drain a queue
 * of outgoing packets. Both kinds of thread enter through run(), which tells them apart with the
 * started flag: the first call connects and receives, and any later call sends. The connection,
 * the queue, the delay settings and the callbacks are shared under the lock passed in, and every
 * callback fires while that lock is held.
 */
package com.rennonex.mux.clientlib;

import java.util.Vector;

public class ConnectionWorker implements Runnable
{
	String host;
	int port;
	int proxyType;
	boolean encrypted;
	ConnectionCallbacks[] callbacks;
	Connection connection;

	/**
	 * Queue of byte arrays to send, where a null entry stands for a close request.
	 */
	Vector outgoing;
    /**
     * True while a sender thread drains outgoing; that thread clears it under the lock once the
     * queue is empty.
     */
    boolean sending;
    /**
     * Milliseconds slept before opening the connection and before each send; 0 means no wait.
     */
    int connectDelay;
    /**
     * Milliseconds slept after reading a batch of packets, before the batch is handed to the
     * callbacks.
     */
    int receiveDelay;
    /**
     * When set, the connect thread opens nothing and reports connectFailed, and the send loop
     * turns every queued entry into a close request.
     */
    boolean noConnect;
    /**
     * When set, the receive loop closes the connection after its first batch and drops that batch,
     * so the loop ends through the connectionLost branch.
     */
    boolean closeAfterRead;

    final Object lock;
    
    /**
     * Set by the first run() call so that only the constructor's thread connects; later threads
     * send.
     */
    boolean started;
    /**
     * Checked after opening, so a worker stopped during the connect closes the new connection and
     * reports nothing.
     */
    boolean stopped;
    
	public ConnectionWorker(ConnectionCallbacks c, String host, int port, int proxyType, String cipherUrl, boolean encrypted, Object lock)
	{
		callbacks = new ConnectionCallbacks[] { c };
		this.host = host;
		this.port = port;
		this.proxyType = proxyType;
		this.encrypted = encrypted;
		this.lock = lock;
		
		started = false;
		stopped = false;
		connection = null;
		
		outgoing = new Vector();
		sending = false;
		connectDelay = 0;
		receiveDelay = 0;
		noConnect = false;
        closeAfterRead = false;
		
		// This first thread sees started as false and becomes the connect-and-receive thread.
		new Thread(this, "NonBlockingConnectionThread").start();
	}

	private void receiveLoop()
	{
	    // One Vector is reused for every batch and emptied at the top of each pass, so callbacks
	    // must copy what they keep before returning.
	    Vector packets = new Vector();
	    for (;;)
        {
            byte[] data;
            packets.setSize(0);
            
            Connection connection;
            synchronized (lock)
            {
            	// Read under the lock, then used outside it, so the blocking receive does not hold
            	// the lock.
            	connection = this.connection;
            }
            
            if (connection != null)
            {
                // read blocking packet
                data = connection.receive(true);

                // read all non-blocking packets                    
                if (data != null)
                {
                	int receiveDelay;
                	boolean closeAfterRead;
                	synchronized (lock)
                	{
                		receiveDelay = this.receiveDelay;
                		closeAfterRead = this.closeAfterRead;
                	}
                    packets.addElement(data);
                    // Drains packets that are already waiting, letting one callback get all of
                    // them; hasPending decides when to stop.
                    while (connection.hasPending() && (data = connection.receive(false)) != null)
                        packets.addElement(data);
                    if (receiveDelay > 0)
                        try { Thread.sleep(receiveDelay); }
                        catch (InterruptedException ex) { }
                    if (closeAfterRead)
                    {
                        connection.close();
                        // Dropping the batch sends control to the empty-batch branch, which
                        // reports the loss.
                        packets.setSize(0);
                    }
                }
            }
            
            // An empty batch means receive returned null or closeAfterRead was set; connectionLost
            // fires only if stop() has not cleared the field.
            if (packets.size() == 0) // no more packets
            {
            	synchronized (lock)
            	{
            		if (this.connection != null) // consider connection lost
    	                for (int i = 0; i < callbacks.length; i++)
    	                    callbacks[i].connectionLost();
            	}
                return;
            }
            else
            {
            	synchronized (lock)
            	{
            		if (this.connection != null)
            			for (int i = 0; i < callbacks.length; i++)
            				callbacks[i].packetsReceived(packets);
            		else
            			return;
            	}
            }
        }
	}
	
	private void sendLoop()
	{
	    for (;;)
        {
            byte[] data;
            Connection connection;
            int connectDelay;
            boolean noConnect;

            synchronized (lock)
            {
                // Takes the head of the queue under the lock; an empty queue clears sending in the
                // same step, so the next enqueue starts a new sender.
                if (outgoing.size() > 0)
                {
                    data = (byte[]) outgoing.elementAt(0);
                    outgoing.removeElementAt(0);
                }
                else
                {
                    sending = false;
                    return;
                }
                
                connection = this.connection;
                connectDelay = this.connectDelay;
                noConnect = this.noConnect;
            }

            // With no connection, the entry taken from the queue is dropped.
            if (connection != null)
            {
                if (connectDelay > 0)
                    try { Thread.sleep(this.connectDelay); }
                    catch (InterruptedException ex) { }
                
                // a null entry requests closing the connection
                if (data == null || noConnect)
                    connection.sendCloseRequest();
                else
                    connection.send(data);
            }
        }
	    
	}
	
	/**
     * Marks the worker as stopped and closes the connection, if any.
     */
	public void stop()
	{
		stopped = true;
		if (this.connection != null)
		{
			connection.close();
			// Clearing the field makes the receive loop return without calling connectionLost.
			connection = null;
		}
	}
	
	public void enqueue(byte[] data)
	{
        // Ignored until connected, because connection is set only after the connect succeeds; a
        // null argument only restarts a sender if entries are waiting.
        if (connection != null)
        {
    	    if (data != null)
    	        outgoing.addElement(data);
    	    if (!sending && outgoing.size() > 0)
    	    {
    	    	sending = true;
    	    	new Thread(this, "SenderThread").start();
    	    }
	    }
	}
	
	public void requestClose()
	{
		if (connection != null)
		{
			// The null entry reaches sendLoop after any packets queued before it and becomes
			// sendCloseRequest there.
			outgoing.addElement(null);
        	if (!sending && outgoing.size() > 0)
        	{
        		sending = true;
        		new Thread(this, "SenderThread").start();
        	}
		}
	}
	
	@Override
	public void run()
	{
		boolean newRun;
		
		// The first call comes from the constructor's thread; any later call comes from enqueue or
		// requestClose.
		newRun = !started;
		started = true;
		
		if (newRun)
		{
        	int connectDelay;
        	boolean noConnect;
        	synchronized (lock)
        	{
        		connectDelay = this.connectDelay;
        		noConnect = this.noConnect;
        	}
	    	if (connectDelay > 0)
	    	{
	    		try { Thread.sleep(connectDelay); } catch (InterruptedException ex) { }
	    	}
	
	    	Connection connection;
	    	if (noConnect)
	    		connection = null;
	    	else
	    		connection = Connection.open(host, port, proxyType, true, encrypted);
	    	
	    	synchronized (lock)
	    	{
	    		// If stop() ran during the connect, it wins: the new connection is closed and no
	    		// callback runs.
	    		if (stopped)
	    		{
	    			if (connection != null)
	    				connection.close();
	    			return; // don't call any callbacks, no matter what
	    		}
	    		
	            if (connection == null)
	            {
	    	    	for (int i = 0; i < callbacks.length; i++)
	    	    		callbacks[i].connectFailed();
	    	        return;
	            }
	            else
	            {
	            	// Published before connected() so that a callback can already enqueue packets.
	            	this.connection = connection;
	    	    	for (int i = 0; i < callbacks.length; i++)
	    	    		callbacks[i].connected();
	            }
			}

	        receiveLoop();
		}
		else
		{
			sendLoop();
		}
	}

}
