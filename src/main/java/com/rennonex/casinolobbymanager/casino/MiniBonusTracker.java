/*
 * Keeps at most one feature-state tally whose name starts with "minibonus", and stores the mini
 * bonus value as the suffix of that name.
 */
package com.rennonex.casinolobbymanager.casino;

public class MiniBonusTracker extends CurrencyLedger {

    public MiniBonusTracker(int[] lineOptions) {
        super(lineOptions);
    }

    public void findPlayer(String miniBonus) {
        for (int i = 0; i < this.featureStates.size(); i++) {
            if (((BonusTally) this.featureStates.elementAt(i)).name.startsWith("minibonus")) {
                this.featureStates.remove(i);
                // Steps back because remove shifts the next element into index i, which would
                // otherwise be skipped.
                --i;
            }
        }
        // findPlayer("7") leaves one tally named minibonus7, which getMiniBonus reads back as "7".
        BonusTally bt = new BonusTally("minibonus" + miniBonus, 0);
        this.featureStates.addElement(bt);
    }

    public String getMiniBonus() {
        for (int i = 0; i < this.featureStates.size(); i++) {
            BonusTally bt = (BonusTally) this.featureStates.elementAt(i);
            if (bt.name.startsWith("minibonus"))
                return bt.name.replaceFirst("minibonus", "");
        }
        // Empty when no such tally exists.
        return "";
    }
}
