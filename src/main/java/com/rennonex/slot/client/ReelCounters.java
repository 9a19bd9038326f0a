package com.rennonex.slot.client;

/**
 * This class contains the counters of a reel.
 *
 */
public final class ReelCounters {

	/**
	 * Setters are package-private, so only this package changes the counters. Public access is
	 * read-only.
	 */
	private int matchCount;
	private int bonusCount;
	private int pendingCount;
	private int lastIndex;
	private double ratio;
	private double payout;

	/**
	 * Get the total count of matching symbols.
	 * @return the count of matching symbols
	 */
	public int getMatchCount() {
		return matchCount;
	}

	void setRatio(double ratio) {
		this.ratio = ratio;
	}

	void setBonusCount(int bonusCount) {
		this.bonusCount = bonusCount;
	}

	/**
	 * Get the bonus count.
	 * @return the number of bonus games available
	 */
	public int getBonusCount() {
		return bonusCount;
	}

	void setPayout(double payout) {
		this.payout = payout;
	}

	void setMatchCount(int matchCount) {
		this.matchCount = matchCount;
	}

	/**
	 * Get the total count of pending reels.
	 * @return the count of pending reels
	 */
	public int getPendingCount() {
		return pendingCount;
	}

	void setPendingCount(int pendingCount) {
		this.pendingCount = pendingCount;
	}

	/**
	 * Get the index of the last reel with a match.
	 * @return the last index of a match
	 */
	public int getLastIndex() {
		return lastIndex;
	}

	void setLastIndex(int lastIndex) {
		this.lastIndex = lastIndex;
	}

	/**
	 * Get the ratio.
	 * @return the ratio
	 */
	public double getRatio() {
		return ratio;
	}

	/**
	 * Check if a matching symbol group has been found.
	 * @return <code>true</code> if a match has been found
	 */
	public boolean hasMatches() {
		return matchCount > 0;
	}

	/**
	 * Check if a bonus game is available
	 * @return <code>true</code> if bonus games are available
	 */
	public boolean hasBonus() {
		return bonusCount > 0;
	}
	
	/**
	 * Check if all pending reels are processed. 
	 */
	public boolean isComplete() {
		// True only at exactly 0 pending. A negative count is not complete.
		return pendingCount == 0;
	}

	/**
	 * Check if all pending reels are a match.
	 * @return <code>true</code> if there are matches and the pending count equals the match count
	 */
	public boolean isAllMatched() {
		// Needs at least one match. Pending 3 with match 3 gives true, but pending 0 with match 0
		// is complete and still gives false.
		return hasMatches() && pendingCount == matchCount;
	}
}
