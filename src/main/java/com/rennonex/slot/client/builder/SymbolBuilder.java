/*
 * Collects resource keys and numbers for one PayTable. These include per-character, per-level
 * symbol keys and values, scatter and free-spin maps, a jackpot, multiplier sprites and an
 * optional ring payout. build loads each key with getLoadedSound and sets the matching table.
 * releaseResources passes the same keys to getSound, so the two methods must keep their key sets
 * aligned when one changes.
 */
package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.CharIndexedTable;
import com.rennonex.slot.client.SortedDoubleMap;
import com.rennonex.slot.client.paytable.PayTable;
import com.rennonex.ui.descriptor.Widget;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.ResourceProvider;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.util.MathUtil;

public final class SymbolBuilder extends Widget {
	private final CharIndexedTable texts;
	private CharIndexedTable rawValues;
	private SortedDoubleMap images;
	private final SortedDoubleMap sprites;
	private SortedDoubleMap values;
	private double width;
	private double height;
	private double depth;
	private double columnWidth;
	private int columns;
	/**
	 * Passed to setPaysAnywhere, and only enable() turns it on.
	 */
	private boolean enabled = false;
	private int layer = 0;
	private String symbolName;
	private double posX;
	private int posY;
	private int posZ;
	private String ringKey = null;
	/**
	 * ringSize is the ring limit unless the "ringlimit" fallback string overrides it.
	 */
	private double ringSize = 0; 
	

	protected SymbolBuilder() {
		super();
		texts = new CharIndexedTable();
		sprites = new SortedDoubleMap();
		rawValues = null;
		images = null;
		values = null;
	}

	public static SymbolBuilder create() {
		return new SymbolBuilder();
	}

	/**
	 * rawValues is created on the first call, so build sets a count table only after at least one
	 * value has been put.
	 */
	public SymbolBuilder putIntValue(char ordinal, int level, int value) {
		if(rawValues == null) {
			rawValues = new CharIndexedTable();	
		}		
		rawValues.putEntry(ordinal, level, new Integer(value));
		return this;
	}

	public SymbolBuilder putText(char ordinal, int level, String text) {
		this.texts.putEntry(ordinal, level, text);
		return this;
	}
	
	public SymbolBuilder setWidth(double width) {
		this.width = width;
		return this;
	}
	public SymbolBuilder setRing(double size, String image) {
		this.ringKey = image;
		this.ringSize = size;
		return this;
	}

	public SymbolBuilder setColumns(int columns) {
		this.columns = columns;
		return this;
	}

	/**
	 * Runs in a fixed order: symbols, counts, scatters, free spins, jackpot, multiplier index and
	 * table, pays-anywhere, and then the ring.
	 */
	public PayTable build(ResourceContext context) {
		ResourceProvider images = context.getResourceManager();
		PayTable result = new PayTable();

		CharIndexedTable payoutImages = new CharIndexedTable();
		// Only character codes 0 to 127 are scanned.
		for (char index = 0; index < 128; index++) {
			if (texts.containsChar(index)) {
				for (int row = 0, size = texts.getCount(index); row < size; row++) {
					String key = (String) texts.getEntry(index, row);
					if (key != null) {
						// Null keys are skipped, but putEntry keeps the row index, so later rows
						// keep their level.
						payoutImages.putEntry(index, row, images.getLoadedSound(key));
					}
				}
			}
		}
		result.setSymbolTable(payoutImages);
		if (rawValues != null) {
			CharIndexedTable payoutValues = new CharIndexedTable();
			for (char index = 0; index < 128; index++) {
				if (rawValues.containsChar(index)) {
					for (int row = 0, size = rawValues.getCount(index); row < size; row++) {
						Object key = rawValues.getEntry(index, row);
						if (key != null) {
							// The Integer objects are copied as they are, with no loading.
							payoutValues.putEntry(index, row, key);
						}
					}
				}
			}
			result.setCountTable(payoutValues);
		}
		if (this.images != null) {
			SortedDoubleMap scatterImages = new SortedDoubleMap();
			// Entries are visited by position with getKeyAt, and each loaded value is stored under
			// the same double key.
			for (int scatterCount = 0, size = this.images.size(); scatterCount < size; scatterCount++) {
				String key = (String) this.images.getValue(this.images.getKeyAt(scatterCount));
				if (key != null) {
					SoundClip image = images.getLoadedSound(key);
					scatterImages.putValue(this.images.getKeyAt(scatterCount), image);					
				}
			}
			result.setScatterTable(scatterImages);
		}
		if (this.values != null) {
			SortedDoubleMap scatterValues = new SortedDoubleMap();
			for (int scatterCount = 0, size = values.size(); scatterCount < size; scatterCount++) {
				Object key = this.values.getValue(values.getKeyAt(scatterCount));
				if (key != null) {
					scatterValues.putValue(values.getKeyAt(scatterCount), key);
				}
			}
			result.setFreeSpinTable(scatterValues);
		}
		if(symbolName != null) {
			result.setJackpotPayout(images.getLoadedSound(symbolName),this.posX,this.posY,this.posZ);
		}
		// layer defaults to 0.
		result.setMultiplierIndex(this.layer);
		SortedDoubleMap spriteLibrary = new SortedDoubleMap();
		for (int count = 0; count < sprites.size(); count++) {
			Object value = sprites.getValue(sprites.getKeyAt(count));
			if (value != null) {
				spriteLibrary.putValue(sprites.getKeyAt(count),images.getLoadedSound((String)value));
			}
		}
		result.setMultiplierTable(spriteLibrary);
		result.setPaysAnywhere(enabled);
		if(ringKey != null) {
			// With no "ringlimit" or an empty one, the limit stays -1 and ringSize is used. A
			// parsed 0 turns the ring off, and any other number replaces ringSize; for example,
			// "5" with ringSize 2.5 gives 5.
			int limit = -1;
			String key = context.getFallbackString("ringlimit");
			if(key!=null && key.length()>0) {
				limit = MathUtil.parseInt(key);
				
			}
						
			if (limit != 0) {
				// Line payout needs both a positive column count and a positive column width.
				// Otherwise width, height and depth are used.
				if(columns > 0 && columnWidth>0) {
					result.setLinePayout(images.getLoadedSound(ringKey),limit==-1?this.ringSize:limit, columns, columnWidth);
				}
				else {
					result.setPayouts(images.getLoadedSound(ringKey),limit==-1?this.ringSize:limit, width, height, depth);			
				}
			}
		}
		return result;

	}

	/**
	 * Visits the keys that build loads: texts, images, symbolName, sprites and ringKey. rawValues
	 * and values are skipped because build copies their entries instead of loading them. The ring
	 * key is visited even when "ringlimit" turned the ring off.
	 */
	public void releaseResources(ResourceProvider provider) {
		for (char index = 0; index < 128; index++) {
			if (texts.containsChar(index)) {
				for (int row = 0, size = texts.getCount(index); row < size; row++) {
					String key = (String) texts.getEntry(index, row);
					if (key != null) {
						provider.getSound(key);
					}
				}
			}
		}
		if (this.images != null) {
			for (int scatterCount = 0, length = this.images.size(); scatterCount < length; scatterCount++) {
				Object key = this.images.getValue(this.images.getKeyAt(scatterCount));
				if (key != null) {
					provider.getSound((String) key);
				}
			}
		}
		if(symbolName != null) {
			provider.getSound(symbolName);
		}
		for (int spriteCount = 0; spriteCount < sprites.size(); spriteCount++) {
			Object key = sprites.getValue(sprites.getKeyAt(spriteCount));
			if (key != null) {
				provider.getSound((String)key);
			}
		}
		if(ringKey != null) {
			provider.getSound(ringKey);
		}
	}

	public SymbolBuilder enable() {
		this.enabled = true;
		return this;
	}

	/**
	 * Only a positive value, together with a positive column count, chooses setLinePayout in
	 * build.
	 */
	public SymbolBuilder setColumnWidth(double width) {
		this.columnWidth = width;
		return this;
	}

	
}
