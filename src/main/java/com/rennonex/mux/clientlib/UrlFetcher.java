/*
 * Downloads a URL's whole body on a background thread, while the caller of fetch waits up to a
 * timeout. run() publishes the body under the per-instance lock and wakes the waiter. When the
 * read failed or returned nothing, it publishes an empty array instead, so a null result field
 * means the download has not finished. fetch turns an empty array or a timeout into null.
 */
package com.rennonex.mux.clientlib;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class UrlFetcher implements Runnable
{
    static final String[] HEX_DIGITS = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };

    /**
     * Counter shared by all instances; each constructor takes the next value as its id.
     */
    static int instanceCount = 0;
    String url;
    boolean keepAlive;
    int id;
    Object lock;
    byte[] result;

    UrlFetcher(String url)
    {
        this(url, false);
    }

    UrlFetcher(String url, boolean keepAlive)
    {
        this.url = url;
        this.keepAlive = keepAlive;
        id = instanceCount++;
        lock = new Object();
        result = null;
    }
    
    byte[] fetch(int timeout)
    {
        // The deadline covers the whole wait; a download still running after it keeps going, and
        // its result is not used by this call.
        long endTime = System.currentTimeMillis() + timeout;

        new Thread(this, "UrlRequest").start(); // fetch url in background

        byte[] result = null;
        do
        {
            synchronized (lock)
            {
                if (this.result != null)
                    result = this.result;
                else
                {
                	// Milliseconds left until endTime.
                	long timePassed = endTime - System.currentTimeMillis();
                	if (timePassed > 0)
                	{
                        try
                        {
                            Thread.sleep(200);
                        }
                        catch (InterruptedException ex)
                        {
                        	// skip
                        }
                        
	                    try
	                    {
	                        // wait releases the lock so run can publish; notifyAll or the
	                        // remaining time ends the wait.
	                        lock.wait(timePassed); // wait fetcher's call to .notifyAll()
	                    }
	                    catch (InterruptedException ex)
	                    {
	                        // ignore
	                    }
	                }
                }
            }
        } while (result == null && System.currentTimeMillis() < endTime);
        
        // Zero length means run failed or read nothing; both become null, as does a timeout.
        if (result == null || result.length == 0)
            return null;

        return result;
    }
    
    @Override
    public void run()
    {
        byte[] result = null;

        // Starts at 1000 bytes and doubles whenever full: a 2500-byte body grows it to 2000 and
        // then 4000, and is then copied into an exact 2500-byte array.
        byte[] temp = new byte[1000];
        byte[] data;
        
        int part, length;
        InputStream is = null;
        try
        {
            URL url = new URL(this.url);
            URLConnection con = url.openConnection();
            con.setAllowUserInteraction(false);

            // Inhibits caching of the response
            con.setUseCaches(false);

            // Asks the server to close the connection after the response
            if (!keepAlive)
                con.setRequestProperty("Connection", "close");

            con.connect();

            is = con.getInputStream();
            
            length = 0;
            while (true)
            {
                // Reads into the free tail of the buffer; -1 marks the end of the body.
                part = is.read(temp, length, temp.length - length);
                if (part < 0)
                    break;
                else
                    length += part;

                if (length == temp.length)
                {
                    // expand
                    data = new byte[length * 2];
                    for (int i = 0; i < length; i++)
                        data[i] = temp[i];
                    temp = data;
                }
            }
            is.close();

            // An empty body leaves result null, which is published below as a zero-length array.
            if (length > 0)
            {
                result = new byte[length];
                for (int j = 0; j < length; j++)
                    result[j] = temp[j];
            }
        }
        catch (IOException ex)
        {
            // report failure as an empty result
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException ex)
                {
                    // ignore
                }
            }
        }

        synchronized (lock)
        {
            this.result = result;
            // The non-null marker lets fetch tell a finished request from one still running.
            if (this.result == null)
                this.result = new byte[0];
            lock.notifyAll();
        }
        
    }
}
