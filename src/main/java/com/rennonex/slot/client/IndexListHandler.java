package com.rennonex.slot.client;

import com.rennonex.util.Utils;

/**
 * This menu sets the variant and the reel stop positions.
 * Format is:
 * <code>
 * menu:r
 * r,variant,count,stop,stop,...
 * </code>
 */
public final class IndexListHandler extends OptionMenu {

	private final SlotReelModel slot;

	public IndexListHandler(SlotReelModel slot) {
		this.slot = slot;
	}

	/**
	 * Counts commas plus one, so empty fields, including trailing ones, are counted too.
	 */
	private static int countFields(String line) {
		int count = 0;
		for (int i = 0; i < line.length(); i++) {
			if (',' == line.charAt(i))
				count++;
		}
		return count + 1;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#select(java.lang.String)
	 */
	@Override
	public void select(String line) {
		slot.setVariant(Utils.getIntField(line, 1));
		// The declared count is clamped to the stop fields actually present and never goes below
		// 0. "r,2,5,7,8" declares 5 but has 2, giving stops 7 and 8.
		int count = Math.max(0, Math.min(Utils.getIntField(line, 2), countFields(line) - 3));
		int[] positions = new int[count];
		for (int i = 0; i < positions.length; i++)
			positions[i] = Utils.getIntField(line, i+3);
		slot.setReelStops(positions);
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#getOptions()
	 */
	@Override
	public String[] getOptions() {
		String[] options = { "r" }; // reel stops
		return options;
	}

}
