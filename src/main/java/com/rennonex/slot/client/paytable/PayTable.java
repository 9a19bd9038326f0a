/*
 * Holds one pay table's lookup tables and presentation settings for the slot client: setter calls
 * fill the fields after construction, and the lookup methods read them. Symbol lookups go through
 * two char-and-count tables, and value lookups go through three sorted double maps keyed by a
 * value such as cash per cell. Each lookup returns null or -1 when its table was never set, and
 * the sorted maps do the same when empty, so callers can fall back to another source.
 */
package com.rennonex.slot.client.paytable;

import com.rennonex.slot.client.CharIndexedTable;
import com.rennonex.slot.client.SortedDoubleMap;
import com.rennonex.ui.widget.SoundClip;

public class PayTable {
    private SortedDoubleMap scatterTable;
    private SortedDoubleMap freeSpinTable;
    private SortedDoubleMap multiplierTable;
    private SoundClip scatterWin;
    private double scatterRatio;
    private double fastRate;
    private double slowRate;
    private double endRate;
    private int lineCount;

    private boolean paysAnywhere = false;
    /**
     * Written by setMultiplierIndex and read back by getFreeSpinCount.
     */
    private int totalBet = 0;
    private double countStep;
    private CharIndexedTable symbolTable;
    private CharIndexedTable countTable;
    private SoundClip jackpotWin;
    /**
     * Set together with the other jackpot values by setJackpotPayout, and kept apart from
     * totalBet, which setMultiplierIndex writes.
     */
    private int multiplierIndex;
    private double scatterValue;
    private int countValue;
    
    public PayTable() {
        scatterTable = null;
        freeSpinTable = null;
    }

    public SoundClip getScatterPayout() {
        return scatterWin;
    }

    public SoundClip findSymbolPayout(char symbol, int count) {
        if (symbolTable == null) {
            return null;
        }
        // The cast requires every entry stored in the symbol table to be a SoundClip.
        return (SoundClip) symbolTable.getEntry(symbol, count);
    }

    public SoundClip findScatterPayout(double cash) {
        SoundClip soundClip = null;
        // A null or empty table yields null without calling the map, so a table that was never
        // configured never reaches findCeilingValue.
        if (!(scatterTable == null || scatterTable.size() == 0)) {
            soundClip = (SoundClip) scatterTable.findCeilingValue(cash);
        }
        return soundClip;
    }
    
    
    
    
    public void setMultiplierIndex(int idx) {
        // Stores into totalBet, the value getFreeSpinCount returns; getMultiplierIndex reads
        // instead the index given to setJackpotPayout.
        totalBet = idx;
    }
    
    /**
     * Shares scatterWin and scatterRatio with setLinePayout, so whichever of the two runs last
     * decides the scatter clip and getScatterValue; the three rates are set only here.
     */
    public void setPayouts(SoundClip scatter, double scatterVal, double fastRate, double slowRate, double endRate) {
        this.scatterWin = scatter;
        this.scatterRatio = scatterVal;
        this.fastRate = fastRate;
        this.slowRate = slowRate;
        this.endRate = endRate;
    }

    public void setLinePayout(SoundClip scatter, double scatterVal, int paylines, double countStep) {
        this.scatterWin = scatter;
        this.scatterRatio = scatterVal;
        this.lineCount = paylines;
        this.countStep = countStep;
    }

    public void setJackpotPayout(SoundClip jackpotPayout, double maxStake, int index, int countVal) {
        jackpotWin = jackpotPayout;
        multiplierIndex = index;
        // maxStake is stored in scatterValue, which getPayoutRatio returns; getScatterValue reads
        // scatterRatio instead.
        scatterValue = maxStake;
        countValue = countVal;
    }
    
    public void setSymbolTable(CharIndexedTable symbolTable) {
        this.symbolTable = symbolTable;
    }
    
    public void setMultiplierTable(SortedDoubleMap multiplierTable) {
        this.multiplierTable = multiplierTable;
    }
    
    public void setPaysAnywhere(boolean value) {
        paysAnywhere = value;
    }

    public double getScatterValue() {
        return scatterRatio;
    }

    public void setCountTable(CharIndexedTable countTable) {
        this.countTable = countTable;
    }

    public void setScatterTable(SortedDoubleMap table) {
        this.scatterTable = table;
    }

    public int findSymbolCount(char symbol, int count) {
        if (countTable == null) {
            return -1;
        }
        // Unlike in findSymbolPayout, entries here must be Integer; a null entry maps to -1, the
        // same result as a missing table, so callers test for a negative index.
        Integer index = (Integer) countTable.getEntry(symbol, count);
        return index == null ? -1 : index.intValue();
    }
    
    public int findCountByValue(double value) {
        if (freeSpinTable == null || freeSpinTable.size() == 0) {
            return -1;
        }
        // Same -1 convention as findSymbolCount, applied to the free-spin map searched by value.
        Integer i = (Integer) freeSpinTable.findCeilingValue(value);
        return i == null ? -1 : i.intValue();
    }

    public SoundClip findLinePayout(double value) {
        
        // The same null-or-empty test as hasMultipliers, so a clip can come back only when
        // hasMultipliers is true.
        if (multiplierTable == null || multiplierTable.size() == 0) {
            return null;
        }
        
        return  (SoundClip) multiplierTable.findCeilingValue(value);
    }

    public void setFreeSpinTable(SortedDoubleMap table) {
        this.freeSpinTable = table;
    }

    public boolean hasPayout() {
        // True once setPayouts or setLinePayout has stored a non-null clip.
        return scatterWin != null;
    }
    
    /**
     * Mapping of getters to arguments: getFastRate returns fastRate, getSlowRate returns
     * slowRate, getEndRate returns endRate, and getCountStep returns the countStep of
     * setLinePayout.
     */
    public double getFastRate() {
        return fastRate;
    }
    
    public double getSlowRate() {
        return slowRate;
    }
    
    public double getEndRate() {
        return endRate;
    }
    
    public int getLineCount() {
        return lineCount;
    }
    
    public double getCountStep() {
        return countStep;
    }
    
    public boolean isPaysAnywhere() {
        return paysAnywhere;
    }

    public boolean hasMultipliers() {
        return multiplierTable != null && multiplierTable.size() > 0;
    }

    /**
     * @return Returns the jackpotWin.
     */
    public SoundClip getJackpotWin() {
        return jackpotWin;
    }

    /**
     * @return Returns the multiplierIndex.
     */
    public int getMultiplierIndex() {
        return multiplierIndex;
    }

    /**
     * @return Returns the countValue.
     */
    public int getCountValue() {
        return countValue;
    }

    /**
     * @return Returns the scatterValue.
     */
    public double getPayoutRatio() {
        return scatterValue;
    }
    
    public int getFreeSpinCount() {
        return totalBet;
    }
}
