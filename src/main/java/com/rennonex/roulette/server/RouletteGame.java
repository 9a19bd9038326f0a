/*
 * Runs the server side of one roulette table. handlePacket routes client requests to the bet
 * editing methods and to startSpin, and these only act while state is 1 and no round is running.
 * startSpin draws up to ten distinct numbers from 0 to 36, fixes the winnings and starts a round
 * whose stored XML (bets from buildBetsXml plus results from buildResultXml) onRoundEvent later
 * parses to rebuild bets, results and balance. Once a round is done, onRoundIndexChanged returns
 * state to 1 and archives the results into a history of at most 50 entries. addMarker reports the
 * whole shared state to clients.
 */
package com.rennonex.roulette.server;

import com.rennonex.casinolobbymanager.casino.CasinoGame;
import com.rennonex.db.xml.XmlUtil;
import com.rennonex.logging.Log2;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.roulette.bets.Bet;
import com.rennonex.roulette.bets.BetList;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;

import java.util.Vector;

import org.w3c.dom.Node;

public class RouletteGame extends CasinoGame
{
	/**
	 * Formatted results of past rounds, trimmed to the newest 50 by archiveSpinResults; addMarker
	 * pads it with random numbers up to 50.
	 */
	Vector	resultHistory	= new Vector();
	/**
	 * One slot per ball, up to 10; unused slots hold -1.
	 */
	int			spinResults[];											// result for that round
	int			lastResults[];											// result of previous round
	BetList	bets;
	long		winAmount;
	int			randomSeed;
	boolean	repeatBet;
	int			state;
	int		ballCount;
	int			forcedResult;	// debug: forces a specific result for the next spin
	String	statsXml;
	
	public RouletteGame()
	{
		reset();
	}
	
	/**
	 * Joins the non-negative entries with commas, e.g. {5,-1,12,-1} gives "5,12", and an all -1
	 * array gives "".
	 */
	private String formatResults (int values[])
	{
		StringBuffer s = new StringBuffer ();
		boolean sep = true;
		for (int i = 0; i < values.length; i++)
			if (values[i] >= 0)
			{
				if (!sep)
					s.append (",");
				sep = false;
				s.append (values[i]);
			}
		return s.toString ();
	}
	
	/**
	 * a[0] sets the repeat flag unless it is empty or starts with '0'; a[1] is the ball count, and
	 * anything outside 1..10 falls back to 1. The spin is dropped silently when balls times the
	 * bet total exceeds the session tickets, e.g. 3 balls with 50 bet needs 150.
	 */
	private void startSpin (String[] a)
	{
		if ((state != 1) || isRunning ())
    	return;
		
    // While a query is outstanding, only the current state is sent to clients and no spin starts.
    if (isQueryInProgress())
    	{
        updateAll();
        return;
    	}
    
		int betCount = bets.count();
		long betTotal = (long)bets.totalAmount();
		
		repeatBet = a.length > 0 && a[0].length () > 0 && a[0].charAt (0) != '0';
		int ballsDroped = 1;
		if (a.length > 1)
			{
			ballsDroped = MathUtil.parseInt(a[1]);
			if (ballsDroped < 1 || ballsDroped > 10)
				ballsDroped = 1;
			}
		
		if (ballsDroped * betTotal > getSessionTickets())
			return; // insufficient money
    
		clearSpinResults ();
		Vector v = new Vector();
		// Drawing removes each picked number from v, so the results of one spin are distinct. A
		// forced number in 0..36 is placed first and taken by ball 0, and forcedResult is reset so
		// it applies to one spin only.
		boolean forced = forcedResult >= 0 && forcedResult <= 36;
		if (forced)
			{
			v.addElement (new Integer (forcedResult));
			forcedResult = -1;
			}
		for (int i = 0; i <= 36; i++)
			if (!forced || i != ((Integer) v.elementAt (0)).intValue ())
				v.addElement (new Integer (i));
		state = 2;
		for (int i = 0; i < ballsDroped; i++)
			{
			int index;
			if (forced && i == 0)
				index = 0;
			else if (betCount > 0)
				index = getRng().nextUniform(v.size());
			else
				index = getServer().getDefaultRng().nextUniform(v.size());
			spinResults[i] = ((Integer) v.elementAt(index)).intValue();
			v.removeElementAt(index);
			}
		randomSeed = getRng().nextUniform(1000000);
		winAmount = -1;
		// Winnings are computed here, before the round starts, and handed to startRoundSimple.
		// Without bets no round starts and onQueryStatus(-1) finishes the spin at once.
		if (betCount > 0)
			startRoundSimple(ballsDroped, ballsDroped * betTotal, 0, false, 
					(long) bets.calculateWinnings(spinResults,
							isValidBetType (getRoom().getGameVariation())),
							buildBetsXml());
		else
			onQueryStatus (-1);
	}
	
	/**
	 * Leaves <L> open; the closing tag is written by buildResultXml, and onRoundEvent reads B and
	 * R children under one L element. statsXml follows the bet elements.
	 */
	private String buildBetsXml ()
	{
		if (bets.count() <= 0)
			return "";
		StringBuffer x = new StringBuffer();
		x.append("<L>");
		for(int i=0; i<bets.count(); i++)
			{
			Bet b = bets.get (i);
			x.append("<B t=\"").append(b.getType()).append("\" i=\"")
				.append(b.getNumber()).append("\" a=\"").append(b.getAmount()).append("\"/>");
			}
		x.append(statsXml);
		String r = x.toString ();
		return r;
	}
	
	/**
	 * Attributes d (this spin), p (previous spin), bs (bet sum), balls and wa (win amount) are the
	 * ones onRoundEvent reads back. Returns "" when no bets exist.
	 */
	private String buildResultXml ()
	{
		if (bets.count() <= 0)
			return "";
		StringBuffer x = new StringBuffer().append("<R d=\"")
				.append(formatResults(spinResults)).append("\" p=\"");
		String lastXml = formatResults(lastResults);
		Log2.debug(lastXml);
		String r = x.append(lastXml).append("\" bs=\"").
				append(MathUtil.formatAmount(bets.totalAmount()))
				.append("\" balls=\"").append(ballCount)
				.append("\" wa=\"").append(winAmount + "\"/>").append("</L>").toString();
		return r;
	}
	
	/**
	 * Only honoured in debug mode with exactly one argument; an unparsable value gives -1, which
	 * startSpin ignores.
	 */
	private void setForcedResult (String a[])
	{
		if (Log2.isDebugMode() && a.length == 1)
			{
			forcedResult = MathUtil.parseInt(a[0], -1);
			}
	}
	
	/**
	 * With fewer than two arguments, statsXml is left unchanged.
	 */
	private void setStats (String a[])
	{
		if (a.length >= 2)
			statsXml = "<S i=\"" + MathUtil.parseInt (a[0]) + 
					"\" a=\"" + MathUtil.parseInt (a[1]) + "\"/>";
	}
	
	/**
	 * False for the four game variations listed, and the result is passed to calculateWinnings.
	 */
	private static boolean isValidBetType (int type)
	{
		return type != 191 && type != 192 &&
				type != 294 &&
				type != 295;
	}

	/**
	 * Accepts bets while the running total stays within min(max chip bet, session tickets).
	 * Example: limit 100, total 80, bets of 15 then 10: 15 is added (95), 10 is skipped (105). An
	 * invalid bet returns at once with no broadcast, while bets added earlier in the call stay in
	 * the list.
	 */
	private void addBets (String a[])
	{
		if (state != 1 || isRunning ())
    	return;
  
		double chipMax = getMaxChipBet ();
		bets.setMaxBet (chipMax);
		bets.setMinBet (getMinChipBet ());
		long maxBet = Math.min ((long) chipMax, getSessionTickets ());
		long total = (long) bets.totalAmount ();
		Log2.debug ("reqaddbet " + maxBet);
		// take all bets as long as maximum is not exceeded
		for (int i = 0; i < a.length; i++)
			{
			Bet b = Bet.fromString(a[i]);
			if (b == null || !b.isValid ())
				return;
			if (total + b.getAmount() <= maxBet)
				{
				total += b.getAmount();
				bets.add (b);
				}
			}
		sendBetState ();
	}
	
	/**
	 * Sends every current bet in serialized form to the active players.
	 */
	private void sendBetState ()
	{
		String s[] = new String[bets.count()];
		for (int i = 0; i < s.length; i++)
			s[i] = bets.get (i).serialize();
		broadcastActive(
				ServerConnection.encodeStrings(
						(byte) 49, s));
	}
	
	/**
	 * A reduction is applied only while the running total stays at or above zero. When the list
	 * ends up empty, statsXml is cleared so no stale stats go into the next round's XML.
	 */
	private void removeBets (String a[])
	{
		if (state != 1 || isRunning ())
    	return;
  
		double chipMax = getMaxChipBet ();
		bets.setMaxBet (chipMax);
		bets.setMinBet (getMinChipBet ());
		long maxBet = Math.min ((long) chipMax, getSessionTickets ());
		long total = (long) bets.totalAmount ();
		Log2.debug ("reqremovebet "+maxBet);
		for (int i = 0; i < a.length; i++)
			{
			Bet b = Bet.fromString(a[i]);
			if (b == null || !b.isValid ())
				return;
			if (total - b.getAmount () >= 0)
				{
				total -= b.getAmount ();
				bets.reduce (b);
				}
			}
		if (bets.count() == 0)
			{
			statsXml = "";
			}
		sendBetState ();
	}
	
	private void removeBetAt (String a[])
	{
		if (a.length >= 2 && state == 1 && !isRunning ())
			{
			int p = MathUtil.parseInt (a[0]);
			int a2 = MathUtil.parseInt (a[1]);
			bets.removeBet (p, a2);
			if (bets.count() == 0)
				statsXml = "";
			sendBetState ();
			}
	}
	
	/**
	 * Stores the count and echoes the raw arguments to the active players. startSpin uses its own
	 * ball count from its packet.
	 */
	private void setBallCount (String a[])
	{
		if (a.length == 1)
			{
			ballCount = MathUtil.parseInt (a[0]);
			broadcastActive (ServerConnection.encodeStrings (
					(byte) 48, a));
			}
	}
	
	private void clearSpinResults ()
	{
		for (int i = 0; i < spinResults.length; i++)
			spinResults[i] = -1;
	}
	
	/**
	 * Copies all ten slots to lastResults, keeps the history at most 50 long by dropping the
	 * oldest entries, then clears the slots for the next spin.
	 */
	private void archiveSpinResults ()
	{
		Log2.debug("lastspinresult: " + spinResults[0]); // log last result
		for (int i = 0; i < lastResults.length; i++)
			lastResults[i] = spinResults[i];
		resultHistory.addElement (formatResults (spinResults));
		while (resultHistory.size() > 50)
			resultHistory.removeElementAt(0);
		clearSpinResults();
	}
	
	private void clearBets ()
	{
		if (state != 1 || isRunning ())
    	return;
		
		bets.clear ();
		statsXml = "";
		sendBetState ();
	}
	
 public int getRoundLimit()
  {
    return 50;
  }
  
	public int getPayoutLimit()
	{
		return 500000;
	}
	
	protected void onNoFunds ()
	{
		winAmount = -1;
		state = 1;
		clearRoundIds ();
		updateAll ();
	}
	
	/**
	 * Returns a power of ten (at least 10) times 1 to 5. Example: round 250, smaller false: no
	 * match at m=10; at m=100, 250-300 < 0.1 gives 300, while smaller true gives 100. A round
	 * below 10 returns 10.
	 */
	public long niceChipStep (double round, boolean smaller)
	{
		long m = 10;
		while (m < round)
			{
			if (round - (double) (m * 1) < 0.1)
				{
				m *= 1;
				break;
				}
			if (round - (double) (m * 2) < 0.1)
				{
				m *= smaller ? 1 : 2;
				break;
				}
			if (round - (double) (m * 3) < 0.1)
				{
				m *= smaller ? 1 : 3;
				break;
				}
			if (round - (double) (m * 4) < 0.1)
				{
				m *= smaller ? 5 : 4;
				break;
				}
			if (round - (double) (m * 5) < 0.1)
				{
				m *= smaller ? 5 : 5;
				break;
				}
			m *= 10;
			}
		return m;
	}
	
	/**
	 * Final so the constructor's call never runs a subclass override. The bets list is only
	 * cleared when it already exists, since it is null during construction.
	 */
	public final void reset ()
	{
		spinResults = new int[10];
		lastResults = new int[10];
		if (resultHistory.size() > 0)
			lastResults[0] = MathUtil.parseInt((String)resultHistory.elementAt(resultHistory.size() - 1));
		clearSpinResults();
		winAmount = -1;
		state = 1;
		randomSeed = 0;
		forcedResult = -1;
		statsXml="";
		if (bets != null)
			bets.clear();
		ballCount = 1;
	}
	
	/**
	 * Without a session every packet goes to CasinoGame. Codes 66 to 73 are handled here and any
	 * other code falls back to the superclass.
	 */
	public void handlePacket(byte packet, String[] a)
	{
		if (!hasSession())
			super.handlePacket(packet, a);
		else
			switch (packet)
			{
				case 66:
				{
					startSpin(a);
				}
					break;
				case 67:
				{
					addBets (a);
				}
					break;
				case 68:
				{
					clearBets();
				}
					break;
				case 69:
				{
					removeBetAt (a);
				}
					break;
				case 70:
				{
					setBallCount (a);
				}
					break;
				case 71:
				{
					setForcedResult(a);
				}
					break;
				case 72:
				{
					removeBets (a);
				}
					break;
				case 73:
				{
					setStats(a);
				}
					break;
				default:
					super.handlePacket(packet, a);
			}
	}
	

	/**
	 * The result XML must be built before bets.clear(), because buildResultXml returns "" for an
	 * empty list.
	 */
	public void onQueryStatus(int statusCode)
	{
		super.onQueryStatus(statusCode);
		updateAll();
		if (isRunning())
			winAmount = (long) (bets.calculateWinnings(spinResults,
					isValidBetType(getRoom().getGameVariation())));
		String betXml = buildResultXml();
		bets.clear();
		if (isRunning())
			saveRoundStepSimple(0, winAmount, true, 0, betXml);
		else
			onRoundIndexChanged(-1);
	}
	
	/**
	 * When firstSlot is set and a player is active, the history is padded to 50 random numbers and
	 * lastResults[0] takes the last one generated. The s entry lists all ten slots, including -1
	 * values.
	 */
	public void addMarker(Vector v, boolean firstSlot, boolean gakuHeader)
	{
		super.addMarker(v,firstSlot,gakuHeader);
		v.addElement("n"+ballCount);
		if(firstSlot)
			{
			if (getActivePlayer() != null)
				{
				int n = -1;
				while (resultHistory.size() < 50)
					{
					n = getServer().getDefaultRng().nextUniform(37);
					resultHistory.addElement ("" + n);
					}
				if (n != -1)
					lastResults [0] = n;
				}
			StringBuffer roundNumbers = new StringBuffer();
			roundNumbers.append("h");
			for(int i=0; i<resultHistory.size(); i++)
				{
				if(i != 0)
					roundNumbers.append(";");
				roundNumbers.append((String)resultHistory.elementAt(i));
				}
			v.addElement(roundNumbers.toString());
			}
			StringBuffer s = new StringBuffer();
			s.append ("s");
			for (int i = 0; i < spinResults.length; i++)
				{
				if (i != 0)
					s.append (",");
				s.append (spinResults[i]);
				}
			v.addElement(s.toString());
  		v.addElement("a"+state);
  		v.addElement("c"+(repeatBet ? "1" : "0"));
  		v.addElement("p"+randomSeed);
  		v.addElement("w"+winAmount);
  		if(bets!=null)
  			for(int i=0; i<bets.count(); i++)
  				v.addElement("b"+bets.get(i).serialize());
	}
	
	/**
	 * Rebuilds the table from stored round XML. The state parameter shadows the field: at 0 the
	 * previous results p are restored, otherwise the current results d are restored and a balance
	 * of newBalance minus bs is sent first. At 1, newBalance changes by -bs+wa (1000-50+180 =
	 * 1130), the field becomes 3 and retries are disabled.
	 */
	protected boolean onRoundEvent (String betString, int streamId,
			int state, long newBalance[], long betAmount[], boolean noRetry[],
			Vector outbox)
	{
		Log2.debug (betString);
		reset ();
		bets = new BetList();
		bets.setMaxBet(getMaxChipBet ());
		bets.setMinBet(getMinChipBet ());
		Node n = XmlUtil.parse (betString);
		if (n != null)
			{
			Node data = XmlUtil.findChild (n, "L");
			if (data != null)
				{
				Vector children = XmlUtil.getChildren (data, null);
				for (int i = 0; i < children.size(); i++)
					{
					Node nn = (Node) children.elementAt(i);
					String nodeName = XmlUtil.getName(nn);
					if (nodeName.equals("B"))
	        	{
						String t = XmlUtil.getAttribute(nn, "t", "0");
						String num = XmlUtil.getAttribute(nn, "i", "0");
						String val = XmlUtil.getAttribute(nn, "a", "0");
						Bet b = new Bet(MathUtil.parseInt (t),
								MathUtil.parseInt (num));
						b.setAmount(MathUtil.parseDouble(val), getMaxChipBet (), getMinChipBet ());
						bets.add(b);
						}
					if (nodeName.equals("R"))
						{
						String results;
						if (state == 0)
							results = XmlUtil.getAttribute(nn, "p", "0"); // return previous result on entry	
						else
							{
							int betSum = MathUtil.parseInt(XmlUtil.getAttribute(nn, "bs", "0"));
							results = XmlUtil.getAttribute(nn, "d", "0");
							
							outbox.addElement(ServerConnection.encodeStrings(
									(byte) 30, 
	        				new String []{newBalance[0] - betSum + "", 
									getSessionCurrency(), getCurrencyFactor() + ""}));
							
							outbox.addElement (ServerConnection.encodeStrings(
									(byte) 50, 
									new String[] {results}));
							}
						String p[] = Utils.splitBy(results, ",");
						for (int j = 0; j < p.length; j++)
							spinResults[j] = MathUtil.parseInt(p[j]);
	        	if (state == 1)
	        		{
	        			int betSum = MathUtil.parseInt(XmlUtil.getAttribute(nn, "bs", "0"));
	        			newBalance[0] -= betSum;
	        			winAmount = MathUtil.parseInt(XmlUtil.getAttribute(nn, "wa", "0"));
	        			newBalance[0] += winAmount;
	        		}
	        	ballCount = MathUtil.parseInt (XmlUtil.getAttribute(nn, "balls", "1"));
						}
					}
				}
			}
			
		if (state == 0)
			this.state = 1;
		if (state == 1)
			{
			outbox.addElement (ServerConnection.encodeStrings(
					(byte) 51, new String[]{}));
			this.state = 3;
			noRetry[0] = true;
			}
		return true;
	}
	
	/**
	 * Rounds the table maximum up to a chip step; getMinChipBet uses the smaller step.
	 */
	public long getMaxChipBet ()
	{
		return niceChipStep (getMaxBet(), false);
	}
	
	/**
	 * Clients first see state 3, then the table returns to state 1 and the round's results are
	 * archived.
	 */
	public void onRoundIndexChanged (int selectedRound)
		{
		super.onRoundIndexChanged(selectedRound);
		state = 3;
		updateAll ();
		// init for next round
		state = 1;
		winAmount = -1;
		if (getSessionTickets() == 0)
			{
			updateAll ();
			}
		archiveSpinResults ();
		statsXml = "";
		}
	
	public void onSessionClose()
		{
			super.onSessionClose();
      // reset game state
      reset();
		}
	
	public void onSessionStarted()
		{
		super.onSessionStarted();
		
		bets = new BetList();
		bets.setMaxBet(getMaxChipBet ());
		bets.setMinBet(getMinChipBet ());
		winAmount = -1;
		}
	
	public void onSessionEnded()
		{
		super.onSessionEnded();
		bets.clear();
		state = 1;
		ballCount = 1;
		}
	
	public long getMinChipBet ()
		{
		return niceChipStep (getMinBet(), true);
		}
}
