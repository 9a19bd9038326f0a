/*
 * Reel model for this game that adds a check for more than three 'D' symbols in the spin result.
 * The game states call it to decide whether to highlight those cells.
 */
package com.rennonex.slot.client.dolphinspearl;

import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.SlotHost;
import com.rennonex.slot.client.SlotReelModel;

public class DolphinsPearlSlot extends SlotReelModel
{
    public DolphinsPearlSlot(SlotHost host)
    {
        super(host);
    }

    /**
     * Returns true if a win of more than three 'D' symbols is present.
     */
    public boolean buildTranslatedSymbols() 
    {
        boolean hasDolphinScatter = false;
        
        SingleWin[] scatters = getSymbolsForReels();

        // Scans the first getSymbolCount() entries and stops at the first 'D' entry with a count
        // above three. A count of 4 matches; a count of 3 does not.
        for (int i = 0; i < getSymbolCount(); i++)
            if (scatters[i].symbol == 'D' && scatters[i].count > 3) 
            {
                hasDolphinScatter = true;
                break;
            }
        
        return hasDolphinScatter;  
    }
}
