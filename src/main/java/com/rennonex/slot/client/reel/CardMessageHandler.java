/*
 * Turns space-separated string messages into actions on one CardReel. The exact words "showCards",
 * "turnCards" and "finalStop" reveal, flip or reset the whole reel. Prefixed messages carry
 * arguments as extra tokens: "turningStarted" carries one number for the reveal sound, and
 * "symbolUnveiled" carries a symbol and a card index. "turningFinished" resets the reel only when
 * countRunning reports zero, so only the last card to finish its flip causes the reset.
 */
package com.rennonex.slot.client.reel;

import com.rennonex.util.Callback;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;
import com.rennonex.logging.Log2;

/**
 * Card reel message handler.
 */
class CardMessageHandler implements Callback {
	CardReel reel;
	
	CardMessageHandler(CardReel reel) {
		this.reel = reel;
	}
	
	@Override
	public void accept(Object message) {
		if (message != null) {
			// The message is split before dispatch so the prefixed branches can read their
			// arguments; the cast means any non-String message throws ClassCastException.
			String[] tokens = Utils.splitBy( (String) message, " ");
			Log2.debug("Called " + message + " in PlayingCardHandler -> run()");
			
			if (message.equals("showCards")) {
				// Reveal all cards
				this.reel.revealCards();
				
			}
			else if (message.equals("turnCards")) {
				// Flip all cards
				this.reel.flipCards();
				
			}
			else if (((String) message).startsWith("turningStarted")) {
				// Play reveal card sound
				if (tokens.length == 2) {
					this.reel.playRevealSound( MathUtil.parse(tokens[1]));
				} else {
					Log2.debug("Turning started notification couldn't play the \"reveal\" sound for reel " + this.reel.getReelIndex());
				}
				
			}
			else if (((String) message).startsWith("symbolUnveiled")) {
				// Unveil the symbol on the given card
				if (tokens.length == 3) {
					// Only the first character of the symbol token is used, e.g. "symbolUnveiled A
					// 3" calls unveilSymbol('A', 3).
					char symbol = tokens[1].charAt(0);
					int index = MathUtil.parse(tokens[2]);
					this.reel.unveilSymbol(symbol, index);
					
				} else {
					Log2.debug("Symbol unveiled notification couldn't be triggered for reel " + this.reel.getReelIndex());
				}
				
			}
			else if (message.equals("turningFinished")) {
				// Reset the reel once no flips are running any more
				if (this.reel.countRunning() == 0) {
					this.reel.reset();
				}
				
			}
			else if (message.equals("finalStop")) {
				// Unlike "turningFinished", a final stop resets whether or not flips are still
				// running.
				this.reel.reset();
			}
		}
	}
}
