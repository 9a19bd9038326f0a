package com.rennonex.crypto;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Random byte generator. A helper thread sleeps for a short interval while the
 * caller counts how often it yields until the thread has woken up; this count
 * depends on scheduling jitter. Each byte is a random value exclusive-ored with
 * this count and System.currentTimeMillis().
 */
public class EntropyGenerator extends Thread
    {
        long delayMs;
    boolean done;
    Object lock;
    
    private EntropyGenerator(long interval)
    {
        // ensure we get enough ticks
        setPriority(getPriority()+1);
        delayMs = interval;
        done = false;
        lock = new Object();
    }
    
    private static int measureJitter(long interval)
    {
        EntropyGenerator eg = new EntropyGenerator(interval);
        eg.start();
        int count=0;
        
        boolean completed = false;
        while (!completed)
        {
            count++;
            Thread.yield();
            synchronized (eg.lock)
            {
                completed=eg.done;
            }    
        }
        return count;
    }

    public static void fillRandom(byte rndArray[], int offset, int length)
    {
        Random rnd = new SecureRandom();
        long seed;

        for (int i=offset; i<offset+length; i++)
        {
            // each byte waits for a 10ms jitter measurement
            seed = rnd.nextLong() ^ EntropyGenerator.measureJitter(10) ^ 
                java.lang.System.currentTimeMillis();
            rndArray[i] = (byte)seed;
        }
    }
    
    @Override
    public void run()
    {
        try
        {
            Thread.sleep(delayMs);
        }
        catch (InterruptedException e)
        {
            
        }
        synchronized (lock)
        {
            done = true;
        }
    }
}
