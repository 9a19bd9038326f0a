package com.rennonex.americanpoker.logic;

/**
 * Card image cells and message expansion for the poker clients.
 */
public class PokerTables
{
	/**
	 * Image and cell per card code (suit*20+rank, wild card 80). The image is the rank's slot in
	 * the order a,k,q,j,10..2 (rank 3 is unused), the cell is the suit; the wild card uses image 13,
	 * the one after the thirteen rank images.
	 */
	public final static byte[][] CARD_CELLS = new byte[81][2];

	static
	{
		for (int card = 0; card < 80; card++)
		{
			int rank = card % 20;

			if (rank != 3 && rank <= 13)
			{
				CARD_CELLS[card][0] = (byte) (rank < 3 ? rank : rank - 1);
				CARD_CELLS[card][1] = (byte) (card / 20);
			}
		}

		CARD_CELLS[80][0] = 13;
	}

	/**
	 * Replaces every "#n" in the text with values[n]. Placeholders without a value stay as they are,
	 * and inserted values are not expanded again.
	 */
	public static String expand(String text, String[] values)
	{
		StringBuffer result = new StringBuffer();
		int i = 0;

		while (i < text.length())
		{
			char c = text.charAt(i);
			int end = i + 1;

			while (c == '#' && end < text.length() && Character.isDigit(text.charAt(end)))
			{
				end++;
			}

			if (end > i + 1 && Integer.parseInt(text.substring(i + 1, end)) < values.length)
			{
				result.append(values[Integer.parseInt(text.substring(i + 1, end))]);
				i = end;
			}
			else
			{
				result.append(c);
				i++;
			}
		}

		return result.toString();
	}
}
