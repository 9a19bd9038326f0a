/*
 * Hands out integer ids from one static counter and holds three id arrays plus a layer value. The
 * kind and layout constants take their ids from the counter in the order they are declared. Each
 * instance answers membership questions about its arrays by linear search, and gives counts and
 * indexed access for the second and third arrays.
 */
package com.rennonex.slot.client.gamepanel;

public class ReelMap
{
	/**
	 * This must stay above the constants, because static initializers run in textual order and the
	 * constants need it set to 1 first.
	 */
	private static int idCounter = 1;

	public static int nextId()
	{
		// Pre-increment, so the first id handed out is 2.
		return (++ReelMap.idCounter);
	}

	/**
	 * kind1 gets 2 and each following kind gets one more, so kind33 is 34.
	 */
	public static final int kind1 = ReelMap.nextId();

	public static final int kind2 = ReelMap.nextId();

	public static final int kind3 = ReelMap.nextId();

	public static final int kind4 = ReelMap.nextId();

	public static final int kind5 = ReelMap.nextId();

	public static final int kind6 = ReelMap.nextId();

	public static final int kind7 = ReelMap.nextId();

	public static final int kind8 = ReelMap.nextId();

	public static final int kind9 = ReelMap.nextId();

	public static final int kind10 = ReelMap.nextId();

	public static final int kind11 = ReelMap.nextId();

	public static final int kind12 = ReelMap.nextId();

	public static final int kind13 = ReelMap.nextId();

	public static final int kind14 = ReelMap.nextId();

	public static final int kind15 = ReelMap.nextId();

	public static final int kind16 = ReelMap.nextId();

	public static final int kind17 = ReelMap.nextId();

	public static final int kind18 = ReelMap.nextId();

	public static final int kind19 = ReelMap.nextId();

	public static final int kind20 = ReelMap.nextId();

	public static final int kind21 = ReelMap.nextId();

	public static final int kind22 = ReelMap.nextId();

	public static final int kind23 = ReelMap.nextId();

	public static final int kind24 = ReelMap.nextId();

	public static final int kind25 = ReelMap.nextId();

	public static final int kind26 = ReelMap.nextId();

	public static final int kind27 = ReelMap.nextId();

	public static final int kind28 = ReelMap.nextId();

	public static final int kind29 = ReelMap.nextId();

	public static final int kind30 = ReelMap.nextId();

	public static final int kind31 = ReelMap.nextId();

	public static final int kind32 = ReelMap.nextId();

	public static final int kind33 = ReelMap.nextId();


	/**
	 * The arrays are stored as given; this class makes no copies, so later changes by the caller
	 * show through.
	 */
	private final int[] firstIds;
	private final int[] secondIds;
	private final int[] thirdIds;
	private final int layer;

	public ReelMap(int[] classes, int[] classesB, int[] classesC, int layer)
	{
		super();
		this.firstIds = classes;
		this.secondIds = classesB;
		this.thirdIds = classesC;
		this.layer = layer;
	}

	public final int getSecondCount()
	{
		return this.secondIds.length;
	}

	/**
	 * Stops at the first match; an empty array gives false. The same pattern is used for the
	 * second and third arrays.
	 */
	public final boolean containsFirst(int i)
	{
		boolean found = false;
		for (int k = 0; k < this.firstIds.length; k++)
		{
			if (this.firstIds[k] == i)
			{
				found = true;
				break;
			}
		}
		return found;
	}

	public final int getThirdCount()
	{
		return this.thirdIds.length;
	}

	public final boolean containsSecond(int i)
	{
		boolean found = false;
		for (int k = 0; k < this.secondIds.length; k++)
		{
			if (this.secondIds[k] == i)
			{
				found = true;
				break;
			}
		}
		return found;
	}

	public final boolean containsThird(int i)
	{
		boolean found = false;
		for (int k = 0; k < this.thirdIds.length; k++)
		{
			if (this.thirdIds[k] == i)
			{
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * k is a position in the array, not an id; an index out of range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final int getSecond(int k)
	{
		return this.secondIds[k];
	}

	public final int getThird(int k)
	{
		return this.thirdIds[k];
	}


	/** The symbol layouts of the decorators without autoplay. */
	public static final int reelsLayout = ReelMap.nextId();
	/**
	 * These initializers run after kind33, so reelsLayout is 35, counterLayout 36,
	 * topBarExtrasLayout 37 and topBarLayout 38.
	 */
	public static final int counterLayout = ReelMap.nextId();
	public static final int topBarExtrasLayout = ReelMap.nextId();
	public static final int topBarLayout = ReelMap.nextId();
}
