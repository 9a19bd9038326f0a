package com.rennonex.slot.client;

import com.rennonex.util.Utils;

/**
 * This menu sets the values of the payout meter.
 * Format is:
 * <code>
 * b,minimum,step,maximum
 * u,index,rate,reserve
 * a,offset
 * </code>
 */
public final class MeterHandler extends OptionMenu {

	private final SlotReelModel slot;

	public MeterHandler(SlotReelModel slot) {
		this.slot = slot;
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#select(java.lang.String)
	 */
	@Override
	public void select(String line) {
		// Only the first character is checked. Any line not starting with 'b' or 'u' is read as
		// the offset line.
		if (line.charAt(0) == 'b') {
			slot.getPayoutMeter().setMinimum(Utils.getIntField(line, 1));
			slot.getPayoutMeter().setStep(Utils.getIntField(line, 2));
			slot.getPayoutMeter().setMaximum(Utils.getIntField(line, 3));
		} else if (line.charAt(0) == 'u') {
			slot.getPayoutMeter().setIndex(Utils.getIntField(line, 1));
			// The rate is read as a double, while the other meter fields are integers.
			slot.getPayoutMeter().setRate(Utils.getDoubleField(line, 2));
			slot.getPayoutMeter().setReserve(Utils.getIntField(line, 3));
		} else {
			// should be offset
			slot.getPayoutMeter().setOffset(Utils.getIntField(line, 1));
		}
	}

	/* (non-Javadoc)
	 * @see com.rennonex.slot.client.OptionMenu#getOptions()
	 */
	@Override
	public String[] getOptions() {
		// No show or hide handling, so each line updates the meter at once.
		String[] options = { "b", "u", "a" };
		return options;
	}

}
