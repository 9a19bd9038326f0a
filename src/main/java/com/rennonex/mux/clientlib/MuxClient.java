/*
 * Client side of a packet connection that its owner drives by polling. Worker callbacks put events
 * and packets into the incoming queue, and send puts packets into the outgoing queue. deliver,
 * called with the current time, forwards outgoing packets to a proxy or the ConnectionWorker and
 * then hands incoming items to the listeners. Queued events are Integer codes (1 connected, 2 not
 * connected, 3 disconnected), and packets are stored as a Vector of a Byte id and a String array.
 * Several setters take effect only in state 0, before connect.
 */
package com.rennonex.mux.clientlib;

import com.rennonex.logging.Log2;
import com.rennonex.logging.LogChannel;
import com.rennonex.mux.wire.ServerConnection;
import java.util.Vector;

public class MuxClient implements ConnectionCallbacks
{
	private static final LogChannel log = Log2.getChannel("mux.clientlib"); // identifies all log messages coming from this class

    PacketListener[] listeners;
    /**
     * Consulted before each receive step; returning true stops delivery for this call and leaves
     * the queue intact.
     */
    PacketFilter filter;
    Vector incoming, outgoing;
    ConnectionWorker connector;
    ProxyConnection proxy;
    int state; // 0 = none, 1 = connecting, 2 = connected, 3 = disconnecting, 4 = disposed
    int sendDelay;
    int receiveDelay;
    /**
     * Minimum gap between two sent packets and between two delivered items, in the units of
     * deliver's currentTime; 0 lets a whole queue through in one call.
     */
    int sendOffset, receiveOffset;
    /**
     * Earliest currentTime at which the next send or the next delivery may happen.
     */
    int sendWindow, receiveWindow;
    boolean encrypted;
    boolean direct; // if true, no connection is opened and the connect is only simulated
    /**
     * closeAfterSend asks the worker to close after each packet handed to it; closeAfterDeliver
     * does so after each delivered item.
     */
    boolean closeAfterSend;
    boolean closeAfterDeliver;
    /**
     * Receives each raw batch on the worker's thread, before it is decoded.
     */
    PacketSink sink;
    
    /**
     * Shared with the ConnectionWorker, which holds it while calling back into this object.
     */
    final Object lock;

    public MuxClient(Object lock)
    {
        this.lock = lock;
        listeners = new PacketListener[0];
        filter = null;
        encrypted = false;
        sendDelay = 0;
        incoming = new Vector();
        outgoing = new Vector();
        connector = null;
        proxy = null;
        state = 0;
        receiveDelay = 0;
        sendOffset = 0;
        receiveOffset = 0;
        closeAfterSend = false;
        closeAfterDeliver = false;
        sendWindow = 0;
        receiveWindow = 0;
    }

    @Override
    public void connected()
    {
        // Runs on the worker thread; the queued event reaches listeners on a later deliver call.
        state = 2;
        incoming.addElement(new Integer(1)); // event: connected
        
        log.logInfo("Connection established");
    }

    public void setSendDelay(int delay)
    {
        if (state == 0)
            sendDelay = delay;
    }

    public void setProxy(ProxyConnection proxy)
    {
        if (state == 0)
            this.proxy = proxy;
    }

    public void setFilter(PacketFilter filter)
    {
        this.filter = filter;
    }

    public void addListener(PacketListener listener)
    {
        if (state == 0)
        {
            PacketListener[] newListeners = new PacketListener[listeners.length + 1];
            System.arraycopy(listeners, 0, newListeners, 0, listeners.length);
            newListeners[listeners.length] = listener;
            listeners = newListeners;
        }
    }
    
    public void setSink(PacketSink sink)
    {
    	this.sink = sink;
    }

    public void connect(String host, int port)
    {
        if (state == 0)
        {
            // reset
            incoming.setSize(0);
            outgoing.setSize(0);

            // With a proxy, or in direct mode, no socket is opened: the client is marked connected
            // at once, and the connected event waits in the queue for deliver.
            if (proxy != null || direct)
            {
                // proxy only - simulate connect
                state = 2;
                incoming.addElement(new Integer(1));
            }
            else
            {
                // direct connection
                connector = new ConnectionWorker(this, host, port, 0, null, encrypted, lock);
                // Stays 1 until the worker calls connected or connectFailed.
                state = 1;
            }
        }
    }

    @Override
    public void packetsReceived(Vector inbound)
    {
    	Vector packets = inbound;
    	// The sink gets the same Vector the worker reuses for its next batch, so it must finish
    	// with it before returning.
    	if (sink != null)
    		sink.accept(inbound);

    	
    	// Verbose logging prints every packet. Info logging prints each packet only for batches
    	// under 5 and otherwise one summary line; a batch of 12, for example, logs "IN  <12
    	// packets>".
    	boolean doLog = false;
    	if (log.verboseEnabled)
    		doLog = true;
    	else if (log.infoEnabled) // log compressed
    	{
    		if (packets.size() < 5)
    			doLog = true;
    		else
                log.logAlways("IN  <" + packets.size() + " packets>");
    	}

        for (int i = 0; i < packets.size(); i++)
        {
        	Vector p;
        	Object element = packets.elementAt(i);
        	
        	p = null;
        	// Elements are either decoded Vectors, or raw byte arrays whose first byte is the
        	// packet id and whose string fields come from ServerConnection.decodeStrings.
        	if (element instanceof Vector)
        	{
        		p = (Vector) element;
        	}
        	else
        	{
        		byte[] packet = (byte[]) element;
                if (packet.length > 0)
                {
                	p = new Vector();
                	p.addElement(new Byte(packet[0]));
                	p.addElement(ServerConnection.decodeStrings(packet));
                }
        	}
        	
            // Empty byte arrays and Vectors with fewer than two elements are dropped.
            if (p != null && p.size() >= 2)
            {
            	incoming.addElement(p);

            	if (doLog)
            	{
            		byte id = ((Byte) p.elementAt(0)).byteValue();
            		String[] data = (String[]) p.elementAt(1);
            		String debugLine = "IN  " + id;
            		for (int k = 0; k < data.length; k++)
            			debugLine += " " + data[k];
                	log.logAlways(debugLine);
            	}
            }
        }
    }

    public void setEncrypted(boolean enabled)
    {
        if (state == 0)
            this.encrypted = enabled;
    }

    public void setCloseFlags(boolean closeAfterSend, boolean closeAfterDeliver)
    {
        this.closeAfterSend = closeAfterSend;
        this.closeAfterDeliver = closeAfterDeliver;
    }
    
    public void send(byte[] packet)
    {
        // Packets sent while connecting are queued and go out once deliver sees state 2; in other
        // states they are discarded.
        if (state == 2 || state == 1)
        {
        	outgoing.addElement(packet);
            
        	// The log line is OUT, then the first byte as a number, then the decoded strings.
        	if (log.infoEnabled)
        	{
                String line = "OUT";
        		if (packet.length > 0)
        		{
        	        line += " " + packet[0];
        	        String[] data = ServerConnection.decodeStrings(packet);
        	        for (int i = 0; i < data.length; i++)
        	            line += " " + data[i];
        		}
                log.logAlways(line);
        	}
        }
    }

    @Override
    public void connectFailed()
    {
        connector = null;
        // Back to state 0, so connect can be tried again.
        state = 0;
        incoming.addElement(new Integer(2)); // event: not connected
        
        log.logInfo("Connection not established");
    }

    public void deliver(int currentTime)
    {
        int i;
        Object p;
        byte[] ex;

        // After dispose() both queues are null, so the call returns at once.
        if (incoming == null || outgoing == null)
        {
        	// fail fast
        	return;
        }

        if (state == 2)
        {
	        // first send
	        while (outgoing.size() > 0 && currentTime >= sendWindow)
	        {
	            ex = (byte[]) outgoing.elementAt(0);
	            outgoing.removeElementAt(0);
	            if (proxy != null)
	                proxy.send(ex);
	            else if (connector != null)
	            {
	                connector.enqueue(ex);
	                // A close is requested after every handed-over packet; the close entry queues
	                // behind that packet in the worker.
	                if (closeAfterSend)
	                    connector.requestClose();
	            }
	            sendWindow = currentTime + sendOffset;
	        }
        }
        
        // then receive
        while (incoming.size() > 0 && currentTime >= receiveWindow)
        {
            if (filter != null)
            {
                // TODO: could optimize not to create a new Vector here
                Vector filtered = new Vector();
                boolean containsEvents = false;
                // The filter sees the ids of all queued packets, not just the head, plus whether
                // any event is waiting.
                for (int j = 0; j < incoming.size(); j++)
                {
                    Object event = incoming.elementAt(j);
                    if (event instanceof Integer)
                        containsEvents = true;
                    else if (event instanceof Vector)
                        filtered.addElement(((Vector) event).elementAt(0));
                }

                if (filter.filter(filtered, containsEvents))
                    return;
            }

            p = incoming.elementAt(0);
            incoming.removeElementAt(0);
            if (p instanceof Integer)
            {
                switch (((Integer) p).intValue())
                {
                    case 1: // connected
                    {
                    	log.logTrace("Delivering: Connection established");
                        for (i = 0; i < listeners.length; i++)
                        {
                            listeners[i].onEstablished();
                            // A listener that called dispose() has nulled the array, so delivery
                            // stops here instead of touching it again.
                            if (listeners == null)
                                return; // quit
                        }
                        break;
                    }
                    case 2: // not connected
                    {
                    	log.logTrace("Delivering: Connection not established");
                        for (i = 0; i < listeners.length; i++)
                        {
                            listeners[i].onNotEstablished();
                            if (listeners == null)
                                return; // quit
                        }
                        break;
                    }
                    case 3: // disconnected
                    {
                    	log.logTrace("Delivering: Connection lost");
                        for (i = 0; i < listeners.length; i++)
                        {
                            listeners[i].onLost();
                            if (listeners == null)
                                return; // quit
                        }
                        break;
                    }
                }
            }
            else
            {
                Vector packet = (Vector) p;
                byte id = ((Byte) packet.elementAt(0)).byteValue();
                String[] data = (String[]) packet.elementAt(1);

            	log.logTrace("Delivering: incomming packet");

                for (i = 0; i < listeners.length; i++)
                {
                    listeners[i].onPacket(id, data);
                    if (listeners == null)
                        return; // quit
                }
            }
            
            // With receiveOffset 0 the window equals currentTime, so the loop goes on through the
            // whole queue.
            receiveWindow = currentTime + receiveOffset;

            // check if we need to close the connection
            if (closeAfterDeliver && connector != null)
                connector.requestClose();
        }
    }

    public void setDirect(boolean direct)
    {
        // Read only by connect, so a change matters only before connecting.
        this.direct = direct;
    }

    @Override
    public void connectionLost()
    {
        // Runs on the worker thread; a disconnect() in progress ends here with state 0 and event
        // 3.
        connector = null;
        state = 0;
        incoming.addElement(new Integer(3)); // event: disconnected
        
        log.logInfo("Connection lost");
    }

    public void setSendOffset(int i)
    {
        sendOffset = i;
    }

    public void disconnect()
    {
        if (state == 2)
        {
            // With a worker, a close is requested and the disconnected event arrives later through
            // connectionLost. Without one (proxy or direct mode), the state drops to 0 and the
            // event is queued at once.
            if (connector != null)
            {
            	connector.requestClose();
            	state = 3; 
            }
            else
            {
                state = 0;
                incoming.addElement(new Integer(3));
            }
        }
    }

    public void setReceiveOffset(int i)
    {
        receiveOffset = i;
    }

    public void dispose()
    {
        // Nulling listeners and the queues makes deliver return early and ends a delivery loop in
        // progress.
        listeners = null;
        incoming = null;
        outgoing = null;
        if (connector != null)
        {
            // stop() clears the worker's connection, so its receive loop skips connectionLost when
            // it next checks.
            connector.stop();
            connector = null;
        }
        proxy = null;
        state = 4;
    }
}
