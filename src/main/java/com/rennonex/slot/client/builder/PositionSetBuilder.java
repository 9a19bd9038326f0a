package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.gamepanel.ReelMap;
import com.rennonex.ui.descriptor.Widget;

import java.util.Vector;

/**
 * Builds an instance of ReelMap.
 * Use the addXXXX methods to put indexes of reels according to type.
 */
public class PositionSetBuilder extends Widget {
	/*Lists to store reels according to their type - active, wild and scatter.*/
    private Vector activeIds = new Vector();
    private Vector wildIds = new Vector();
    private Vector scatterIds = new Vector();

    protected PositionSetBuilder() {
    }
    
    
    /**
     * Creates an empty builder.
     * @see ReelMap
     * @return an empty builder.
     */
    public static PositionSetBuilder create(){
        return new PositionSetBuilder();
    }
    
   /**
    * Adds an active reel index. Removes this reel from the other lists.
    * @param index
    * @return updated builder.
    */
    public PositionSetBuilder addActive(int index) {
        // Adding an index to one list removes it from the other two. Adding it to the same list
        // twice keeps two entries there.
        Integer integer = new Integer(index);
        this.activeIds.add(integer);
        this.wildIds.removeElement( integer );
        this.scatterIds.removeElement( integer );
        return this;
    }
    
    /**
     * Adds a wild reel index. Removes this reel from the other lists.
     * @param index
     * @return updated builder.
     */
    public PositionSetBuilder addWild(int index) {
        Integer integer = new Integer(index);
        this.wildIds.add(integer);
        this.activeIds.removeElement( integer );
        this.scatterIds.removeElement( integer );
        
        return this;
    }
    
    /**
     * Adds a scatter reel index. Removes this reel from the other lists.
     * @param index
     * @return updated builder.
     */
    public PositionSetBuilder addScatter(int index) {
        Integer integer = new Integer(index);
        this.scatterIds.add(integer);
        this.activeIds.removeElement( integer );
        this.wildIds.removeElement( integer );
        
        return this;
    }
    
    /**
     * Removes a previously added reel index from all internal lists.
     * @param index the index to be removed.
     * @return updated builder.
     */
    public PositionSetBuilder removeId(int index) {
        // removeElement drops only the first occurrence, so an index added twice to one list needs
        // two calls.
        Integer integer = new Integer(index);
        this.scatterIds.removeElement( integer );
        this.activeIds.removeElement( integer );
        this.wildIds.removeElement( integer );
        
        return this;
    }
    
    /**
     * Builds the ReelMap based on internal arrays.
     * @param rowCount the row count.
     * @return the required ReelMap.
     */
    public ReelMap build(int rowCount) {
        //active
        int[] activeIndexes = new int[this.activeIds.size()];
        // Each array keeps insertion order and any duplicates. The rowCount is passed to ReelMap
        // unchanged.
        for( int i=0; i<activeIndexes.length; i++) {
            activeIndexes[i] = ( (Integer) this.activeIds.get(i)).intValue();
        }
        
        //wild
        int[] wildIndexes = new int[this.wildIds.size()];
        for( int i=0; i<wildIndexes.length; i++) {
            wildIndexes[i] = ( (Integer) this.wildIds.get(i)).intValue();
        }
        
        //scatter
        int[] scatterIndexes = new int[this.scatterIds.size()];
        for( int i=0; i<scatterIndexes.length; i++) {
            scatterIndexes[i] = ( (Integer) this.scatterIds.get(i)).intValue();
        }
        
        //create
        ReelMap reelMap = new ReelMap(activeIndexes, wildIndexes, scatterIndexes, rowCount);
        return reelMap;
    }
}
