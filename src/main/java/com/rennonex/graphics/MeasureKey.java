/*
 * Keys a text width cache by a string and the TextMeasurer that measured it, and set lets one key
 * be reused.
 */
package com.rennonex.graphics;

public class MeasureKey {
    public String s;
    public TextMeasurer t;
    
    public MeasureKey()
    {
        
    }
    
    public MeasureKey(String s, TextMeasurer t)
    {
        set( s, t );
    }
    
    public void set( String s, TextMeasurer t )
    {
        this.s = s;
        this.t = t;
    }
    
    public boolean equals( Object o )
    {
        // A match needs both fields non-null. TextMeasurer keeps Object's equals, so the same
        // string measured by two measurer instances gives two different keys.
        if ( o instanceof MeasureKey )
        {
            MeasureKey k = (MeasureKey)o;
            return ( s!=null && s.equals( k.s ) &&
                     t!=null && t.equals( k.t ) );
        }
        return false;
    }
    
    public int hashCode()
    {
        int hash = 17;
        hash = hash*37+s.hashCode();
        return hash*37+t.hashCode();
    }
    
    public String toString()
    {
        StringBuilder b = new StringBuilder();
        if (s!=null)
        b.append( s );
        b.append( "::" );
        if (t!=null)
        b.append( t.toString() );
        return b.toString();
    }
}
