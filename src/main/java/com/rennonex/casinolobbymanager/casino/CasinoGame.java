package com.rennonex.casinolobbymanager.casino;

import com.rennonex.db.driver.ValueCodec;
import com.rennonex.db.query.QueryBase;
import com.rennonex.db.query.ResultSet;
import com.rennonex.logging.Log2;
import com.rennonex.logging.LogChannel;
import com.rennonex.mux.wire.JsonObject;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;

import java.util.Vector;

/**
 * Casino game table that keeps a database session for the active player.
 */
public class CasinoGame extends GameTable implements com.rennonex.db.query.ResultCallback
{
	private final static LogChannel log = Log2.getChannel ("casino");

	private long buyIn;
	private long totalBuyIn;
	private long pendingWin;
	private long payoutStartTime;
	private long saveTime;
	private long sessionTickets, jackpotWin;
	private String sessionCurrency, lastPayoutCurrency;
	private double currencyFactor, lastPayoutFactor;
	private int roundType;
	private boolean finishPending, stepFinishPending;
	private int roundIndex, finishRoundIndex, limitType, limitPeriod,
			limitAmount, limitCurrent; 
	private boolean limitCanContinue;
	private String dbError, dbMessage;
	private boolean running, playerZeroLeaves;
	private ResultSet lastResult;
	private long winEstimate;
	private boolean freeMode;

	private SessionReporter session;
	private int queryCount;
	private String roundId, externalRoundId;
	private StringBuffer roundLog;
	private Player activePlayer;
	private long lastQueryTime;
	private int minBet, maxBet, resumeDelay, resumeInterval, resumeCounter;

	private String entitySessionId, entityParticipationId;
	private boolean firstSession, queryFlags [] = new boolean [6];
	private long sessionStartTime, totalStake, totalWin, roundStake, roundWin, lastPayoutTickets = -1;
	private Player startPlayer;
	private long startTime;

	public CasinoGame ()
	{
		reset ();
		this.startPlayer = null;
		this.startTime = 0l;
	}

	private void reset ()
	{
		for (int i = 0 ; i < this.queryFlags.length ; i++)
		{
			this.queryFlags [i] = false;
		}
		this.session = null;
		this.queryCount = 0;
		this.sessionCurrency = "";
		// Default factor 100 counts as one local unit per ticket. lastPayout fields and
		// startPlayer are not reset, so the last payout stays visible.
		this.currencyFactor = 100.0;
		this.sessionTickets = 0;
		this.roundId = this.externalRoundId = "";
		this.roundLog = null;
		this.firstSession = true;
		this.roundType = 0;
		this.roundIndex = -1;
		this.minBet = this.maxBet = 0;
		this.roundStake = this.roundWin = 0;
		this.running = this.playerZeroLeaves = false;
		this.limitType = this.limitPeriod = this.limitAmount = this.limitCurrent = 0;
		this.limitCanContinue = false;
		this.dbError = "";
		this.saveTime = 0l;
		this.dbMessage = "";
		this.totalBuyIn = 0l;
		this.winEstimate = -1l;
		this.freeMode = false; 
		this.resumeDelay = 10; this.resumeInterval = 10; this.resumeCounter = 0;
	}

	private void startSession (int minBet, int maxBet, long buyIn)
	{
		log.logInfo ("callstartsession");
		if (!isQueryInProgress () && !hasSession ())
		{
			StringBuffer b = new StringBuffer ("SV_SESSION_START ")
				.append (getActivePlayer ().userId).append (",")
				.append (QueryBase.quote (getActivePlayer ().getNickname ())).append (",")
				.append (getRoom ().roomId).append (",")
				.append (minBet).append (",")
				.append (maxBet).append (",")
				.append (buyIn).append (",")
				.append (getActivePlayer ().getSiteId ()).append (",")
				.append (getServer ().getServerId ());
			this.activePlayer = getActivePlayer ();
			this.queryFlags [0] = true;
			getServer ().dbQueue.submitDelayed (b.toString (), this, 0, 0l);
			this.lastQueryTime = System.currentTimeMillis ();
			if (this.firstSession)
			{
				this.sessionStartTime = System.currentTimeMillis ();
				this.totalStake = 0; this.totalWin = 0;
				this.firstSession = false;
			}
			Log2.checkCondition (this.totalBuyIn == 0l, "totalbuyin NOT 0");
			this.buyIn = buyIn;
			this.lastPayoutTickets = -1;
			this.freeMode = getActivePlayer ().isDeepWallet ();
		}
	}
	private void finishStartSession (ResultSet result)
	{
		log.logInfo ("finished startquery");
		if (result == null)
		{
			System.err.println ("ABSTRACT QueryError result of query is null (startquery)");
			abortSession ("no database result");
		}
		else
		{
			Log2.checkCondition (getPlayerCount () > 0, "number of players is 0 on sessionstart");
			if (log.verboseEnabled)
			{
				result.print ();
			}
			if (!handleInsufficientFunds (result, true) && !handleQueryError (result))
			{
				this.queryCount = 0;
				String sessionId = result.getValue (0, "SESSIONID");
				if (sessionId != null && sessionId.length () <= 0) sessionId = null;
				this.roundLog = null;
				if (sessionId == null)
				{
					abortSession ("no sessionid");
				}
				else
				{
					this.minBet = result.getInt (0, "MINBET");
					this.maxBet = result.getInt (0, "MAXBET");
					this.sessionTickets = result.getLong (0, "SESSIONTICKETS");
					this.sessionCurrency = result.getValue (0, "SESSIONCURRENCY");
					this.currencyFactor = result.getDouble (0, "SESSIONCURRENCYFACTOR");
					// buyIn becomes part of totalBuyIn only once the session really started.
					// startSession insists that totalBuyIn is 0 before that.
					this.totalBuyIn = buyIn;
					int icol;
					boolean stored = false;
					// Result sets are chained. A later set overrides the resume values of an
					// earlier one. Both values are raised to at least 10 checks.
					for (ResultSet rs = result ; rs != null ; rs = rs.getNext ())
					{
						if ((icol = rs.indexOfColumn ("SERVERRESUMEDELAY")) >= 0 && !rs.isNull (0, icol)) this.resumeDelay = Math.max (10, rs.getInt (0, icol));
						if ((icol = rs.indexOfColumn ("SERVERRESUMEINTERVAL")) >= 0 && !rs.isNull (0, icol)) this.resumeInterval = Math.max (10, rs.getInt (0, icol));
						if ((icol = rs.indexOfColumn ("MAYSTOREMULTIPLEROUNDS")) >= 0 && rs.getBoolean (0, icol)) stored = true;
					}
					// Several rounds are stored together only if the database allows it and the
					// session is not in free mode.
					this.session = new SessionReporter (getServer ().dbQueue, sessionId, stored && !this.freeMode);
					// On a started server the entity reference is fetched first (context 5).
					// onSessionStarted then runs in finishEntityReferenceGet. lastResult keeps the
					// start result until then, so getLastResult still works inside that hook.
					if (getServer ().started)
					{
						this.lastResult = result;
						StringBuffer b = new StringBuffer ("SV_ENTITY_REFERENCE_GET ").append (sessionId).append (",").append (getActivePlayer ().userId);
						this.queryFlags [5] = true;
						getServer ().dbQueue.submitDelayed (b.toString (), this, 5, 0);
						if (activePlayer != null) activePlayer.applyBalanceUpdate (result);
					}
					else
					{
						this.lastResult = result;
						onSessionStarted ();
						processResult (result, true);
						this.lastResult = null;
					}
				}
			}
		}
	}
	private void abortSession (String errorMsg)
	{
		System.err.println ("Killed session due to error condition: " + errorMsg);
		// Order: the game is cleaned up, then subclasses are told, then all session state is
		// cleared.
		cleanupGame ();
		onSessionClose ();
		reset ();
	}
	private void addRoundLog (String [] params)
	{
		Player p = getActivePlayer ();
		if (params.length >= 1 && hasSession () && getRoom () != null && p.connection != null)
		{
			int index = MathUtil.parseInt (params [0]), bonus = 0;
			if (params.length >= 2) bonus = MathUtil.parseInt (params [1]);
			if (this.roundLog == null)
			{
				this.roundLog = new StringBuffer ();
				ValueCodec codec = getServer ().dbSession;
				if (codec != null)
				{
					StringBuffer b = new StringBuffer ().append (this.session.getSessionId ()).append (";")
						.append (getRoom ().roomId).append (";")
						.append (p.connection.getAddress ()).append (";")
						.append (codec.formatValue (System.currentTimeMillis ()));
					this.roundLog.append (b.toString ());
				}
			}
			// The log stops growing at 100000 characters. Each entry is ";index", followed by
			// "(bonus)" when bonus is not 0. The header is written only if a codec exists.
			if (this.roundLog.length () < 100000)
			{
				this.roundLog.append (";").append (index);
				if (bonus != 0) this.roundLog.append ("(").append (bonus).append (")");
			}
		}
	}
	private void startPayout ()
	{
		if (!isQueryInProgress () && hasSession ())
		{
			log.traceLocation ();
			// Snapshot of the session before the finish query. finishEndSession overwrites
			// sessionTickets, currency and factor, while payout info and game name keep showing
			// these values.
			this.lastPayoutTickets = this.sessionTickets;
			lastPayoutCurrency = this.sessionCurrency;
			lastPayoutFactor = this.currencyFactor;
			this.roundStake = 0; this.roundWin = 0;
			this.queryCount++;
			this.activePlayer = getActivePlayer ();
			this.startPlayer = this.activePlayer;
			this.queryFlags [1] = true;
			// Only a session with a buy-in pays its tickets out. A session started with no buy-in
			// (deep wallet) finishes with 0.
			this.session.sendFinish (this.queryCount, this.totalBuyIn != 0l ? this.sessionTickets : 0l, this, 1);
		    this.lastQueryTime = System.currentTimeMillis ();
		    this.startTime = this.lastQueryTime;
		    this.payoutStartTime = this.lastQueryTime;

			// The round log is closed with an end timestamp, stored once, and dropped. Without a
			// codec it is kept.
			if (this.roundLog != null)
			{
				ValueCodec codec = getServer ().dbSession;
				if (codec != null)
				{
					StringBuffer b = new StringBuffer ().append (";").append (codec.formatValue (System.currentTimeMillis ()));
					this.roundLog.append (b.toString ());
					codec.storeValue (this.roundLog.toString ());
					this.roundLog = null;
				}
			}
		}
	}
	private void finishEntityReferenceGet (ResultSet result)
	{
		log.logInfo ("finished startquery");
		if (result == null)
		{
			System.err.println ("ABSTRACT QueryError result of query is null (startquery)");
			abortSession ("no database result");
		}
		else if (!handleQueryError (result))
		{
			if (log.verboseEnabled)
			{
				result.print ();
			}
			this.entitySessionId = result.getValue (0, "SESSIONID");
			this.entityParticipationId = result.getValue (0, "PARTICIPATIONID");
			// processResult here gets the entity reference result, not the start result.
			onSessionStarted ();
			processResult (result, true);
			this.lastResult = null;
		}
	}
	private boolean handleInsufficientFunds (ResultSet result, boolean response)
	{
		boolean proc = true;
		Log2.checkCondition (!isQueryInProgress (), "query in progress");
		Log2.checkCondition (response || hasSession (), "not buying and no open session");
		String err = result.getValue (0, "ERROR");
		if (!result.isNull (0, "MESSAGE")) this.dbMessage = result.getValue (0, "MESSAGE");
		if (err != null && err.startsWith ("INSUFFICIENT FUNDS"))
		{
			if (response)
			{
				processResult (result, true);
			}
			else
			{
				this.dbError = err;
				// This undoes the optimistic booking of the refused round, for example 970 back to
				// 1000 after stake 50 and win 20. updateSessionInfo then overwrites the tickets
				// with the database value if the result has one.
				this.totalWin -= this.roundWin; this.totalStake -= this.roundStake;
				this.sessionTickets += this.roundStake; this.sessionTickets -= this.roundWin;
				updateSessionInfo (result);
				if (isRunning ())
				{
					if (canContinue ())
					{
						onNoFunds ();
					}
					else
					{
						abortSession (err);
					}
				}
				else
				{
					this.running = false;
					this.saveTime = 0l;
					onNoFunds ();
				}
				processResult (result, true);			// TODO: does sending updateall make sense here?
				this.dbError = "";
			}
		}
		else proc = false;
		return proc;
	}
	private boolean requestBuyIn (String [] params)
	{
		boolean res = false;
		// Buy-ins are refused in free mode and while a limit is being reported.
		if (params.length >= 1 && !this.freeMode && this.limitType == 0)
		{
			long newBuyIn = MathUtil.parseLong (params [0]);
			// With a session whose tickets already cover the minimum, any amount of at least one
			// converted unit is enough. Otherwise the new amount must fill the gap to the minimum.
			double minNeeded = Math.floor (Utils.toPercent (getMinBuyIn (), getCurrencyRate ()));
			if (hasSession ())
			{
				if (getSessionTickets () >= minNeeded)
				{
					minNeeded = Math.ceil (Utils.toPercent (1.0, getCurrencyRate ()));
				}
				else
				{
					minNeeded -= getSessionTickets ();
				}
			}
			if (newBuyIn < minNeeded)
			{
				//invalid params
			}
			else
			{
				log.logInfo ("reqbuy:" + newBuyIn);
				if (hasSession ()) requestRebuy (newBuyIn);
				else startSession (0, getSeatCount (), newBuyIn);
				res = true;
			}
		}
		return res;
	}
	private void finishEndSession (ResultSet result)
	{
		log.logInfo ("finished finishquery");
		if (result == null)
		{
			System.err.println ("ABSTRACT QueryError result of query is null (finishquery)");
			abortSession ("no database result");
		}
		else if (!handleQueryError (result) && !handleMissingSessionId (result))
		{
			this.session = null; this.roundId = ""; this.externalRoundId = "";
			this.roundLog = null;
			this.entitySessionId = null; this.entityParticipationId = null;
			if (log.verboseEnabled)
			{
				result.print ();
			}
			this.sessionTickets = result.getLong (0, "SESSIONTICKETS");
			this.sessionCurrency = result.getValue (0, "SESSIONCURRENCY");
			this.currencyFactor = result.getDouble (0, "SESSIONCURRENCYFACTOR");
			onSessionEnded ();
			// When player 0 leaves, reset runs before removePlayerAt(0). That check insists on
			// having no session. activePlayer is kept through reset so it can still be removed
			// from its room.
			if (playerZeroLeaves)
			{
				log.logInfo ("player 0 leaves game");
		        this.activePlayer.applyBalanceUpdate (result);
				reset ();
				removePlayerAt (0);
				updateAll ();
				if (this.activePlayer.room != null  && !this.activePlayer.isConnected ()) this.activePlayer.room.removePlayer (this.activePlayer);
				this.playerZeroLeaves = false;
			}
			else
			{
		        processResult (result, true);
				reset ();
			}
		}
	}
	private void requestRebuy (long newBuyIn)
	{
		if (!isQueryInProgress () && hasSession ())
		{
			this.roundStake = 0; this.roundWin = 0;
			this.buyIn = newBuyIn;
			this.queryCount++;
			this.activePlayer = getActivePlayer ();
			this.queryFlags [2] = true;
			this.session.sendRebuy (this.queryCount, newBuyIn, this, 2);
		    this.lastQueryTime = System.currentTimeMillis ();
		}
	}
	private void finishRebuy (ResultSet result)
	{
		log.logInfo ("finished rebuyquery");
		if (result == null)
		{
			System.err.println ("ABSTRACT QueryError result of query is null (rebuyquery)");
			abortSession ("no database result");
		}
		else
		{
			if (log.verboseEnabled)
			{
				result.print ();
			}
			if (!handleInsufficientFunds (result, true) && !handleQueryError (result) && !handleMissingSessionId (result))
			{
				this.sessionTickets = result.getLong (0, "SESSIONTICKETS");
				this.sessionCurrency = result.getValue (0, "SESSIONCURRENCY");
				this.currencyFactor = result.getDouble (0, "SESSIONCURRENCYFACTOR");
				// The rebuy counts toward totalBuyIn only after the database accepted it. Only the
				// session info is sent, not a full update.
				this.totalBuyIn += this.buyIn;
				onRebuy ();
		        processResult (result, false);
			}
		}
	}
	private void finishFirstSave (ResultSet result)
	{
		log.logInfo ("finished firstsavequery");
		// The index is taken before the handlers run, because a callback may start the next round
		// and change roundIndex.
		int index = this.roundIndex;
		if (result == null)
		{
			System.err.println ("ABSTRACT QueryError result of query is null (savequery)");
			abortSession ("no database result");
		}
		else
		{
			if (log.verboseEnabled) result.print ();
			if (!handleInsufficientFunds (result, false) && !handleQueryError (result))
			{
				this.saveTime = this.lastQueryTime = System.currentTimeMillis ();
				this.running = true;
				// The jackpot win is added first. updateSessionInfo then replaces the tickets if
				// the result carries SESSIONTICKETS.
				this.jackpotWin = result.getLong (0, "JACKPOTWINNATIVE");
				this.sessionTickets += this.jackpotWin;
				updateSessionInfo (result);
				if (getActivePlayer () != null) getActivePlayer ().applyBalanceUpdate (result);
				this.roundId = result.getValue (0, "ROUNDID");
				this.externalRoundId = result.getValue (0, "EXTERNALROUNDID");
				// A player who is not ready is told the round's stake (31) and win (32) directly.
				if (!getActivePlayer ().isReady ())
				{
					if (this.roundStake > 0) getActivePlayer ().sendBytes (ServerConnection.encodeStrings ((byte) 31, new String [] {"" + this.roundStake}));		// TODO: wenn unsuccessfull total stake zurück? auch bei startsession
					if (this.roundWin > 0) getActivePlayer ().sendBytes (ServerConnection.encodeStrings ((byte) 32, new String [] {"" + this.roundWin}));
				}
				onQueryStatus (index);
				if (this.finishPending && index == this.finishRoundIndex)				// round löste sofort finish aus
				{
					Log2.checkCondition (!isQueryInProgress (), "there is a query going on..." + queryFlagsString ());
                    this.running = false;
                    this.saveTime = 0l;
					broadcastActive (ServerConnection.encodeVector ((byte) 29, new java.util.Vector ()));
					this.finishPending = false;
				}
				else
				{
					if (this.roundId == null || this.roundId.length () == 0) System.err.println ("FEHLER: keine RoundId bei saveroundstart");
				}
			}
		}
	}
	private void updateSessionInfo (ResultSet result)
	{
		if (!result.isNull (0, "SESSIONTICKETS")) this.sessionTickets = result.getLong (0, "SESSIONTICKETS");
		if (!result.isNull (0, "SESSIONCURRENCY")) this.sessionCurrency = result.getValue (0, "SESSIONCURRENCY");
		if (!result.isNull (0, "SESSIONCURRENCYFACTOR")) this.currencyFactor = result.getDouble (0, "SESSIONCURRENCYFACTOR");
	}
	private void finishSaveStep (ResultSet result)
	{
		log.logInfo ("finished savestepquery");
		int index = this.roundIndex;
		if (result == null)
		{
			System.err.println ("ABSTRACT QueryError result of query is null (savequery)");
			abortSession ("no database result");
		}
		else
		{
			if (log.verboseEnabled) result.print ();
			if (!handleInsufficientFunds (result, false) && !handleQueryError (result))
			{
				this.jackpotWin = result.getLong (0, "JACKPOTWINNATIVE");
				this.sessionTickets += this.jackpotWin;
				updateSessionInfo (result);
				if (getActivePlayer () != null) getActivePlayer ().applyBalanceUpdate (result);
				this.roundId = result.getValue (0, "ROUNDID");
				this.externalRoundId = result.getValue (0, "EXTERNALROUNDID");
				if (!getActivePlayer ().isReady ())
				{
					if (this.roundStake > 0) getActivePlayer ().sendBytes (ServerConnection.encodeStrings ((byte) 31, new String [] {"" + this.roundStake}));		// TODO: wenn unsuccessfull total stake zurück?
					if (this.roundWin > 0) getActivePlayer ().sendBytes (ServerConnection.encodeStrings ((byte) 32, new String [] {"" + this.roundWin}));
				}
				onRoundIndexChanged (index);
				if (this.stepFinishPending && index == this.finishRoundIndex)
				{
					Log2.checkCondition (!isQueryInProgress (), "there is a query going on..." + queryFlagsString ());
                    this.running = false;
					broadcastActive (ServerConnection.encodeVector ((byte) 29, new java.util.Vector ()));
					this.saveTime = 0;
					this.stepFinishPending = false;
				}
			}
		}
	}
	public final void setMinBet (int value)
	{
		this.minBet = value;
	}
	private boolean tryStartPayout ()
	{
		boolean result = false;
		if (!isRunning () && hasSession ())
		{
	        startPayout ();
			result = true;
		}
		return result;
	}
	private String getPayoutInfo ()
	{
		double factor = this.lastPayoutFactor;
		if (factor != 1.0) factor /= 100.0;
		// This gives the time left in the payout window in milliseconds. Example: a payout 10
		// minutes ago of 5000 gets a 1800000 ms window, which leaves 1200000. It returns an empty
		// string when no payout was made or the window has passed.
		long diff = this.payoutStartTime - System.currentTimeMillis ();
		long interval = diff + getUpdateIntervalFor (factor * this.lastPayoutTickets);
		String result = "";
		if (this.lastPayoutTickets > 0 && this.lastPayoutCurrency != null && interval > 0)
		{
			result = "" + interval;
		}
		return result;
	}
	private boolean handleQueryError (ResultSet result)
	{
		boolean proc = true;
		Log2.checkCondition (!isQueryInProgress (), "query in progress");
		boolean starting = !isRunning ();
		String err = result.getValue (0, "ERROR");
		if (!result.isNull (0, "MESSAGE")) this.dbMessage = result.getValue (0, "MESSAGE");
		if (err == null || err.length () <= 0) proc = false;
		else if (err.startsWith ("LIMIT REACHED") || err.startsWith ("RETRY LATER"))
		{
			boolean couldSet = false, cancont;
			// Expected form: "LIMIT REACHED,period,type,amount,current". With fewer than 5 parts
			// the text is kept as dbError and no limit fields are set.
			String vals [] = Utils.splitBy (err, ",");
			if (vals.length >= 5)
			{
				couldSet = true;
				String text = vals [0];
				this.limitPeriod = MathUtil.parseInt (vals [1]); this.limitType = MathUtil.parseInt (vals [2]); 
				double value = MathUtil.parseInt (vals [3]);
				// Amounts from the database are scaled by 100/factor unless the factor is 1.0.
				// Example: amount 300 at factor 50 gives 600. At factor 100 or 1.0 the value stays
				// 300.
				this.limitAmount = MathUtil.toInt (value * (this.currencyFactor != 1.0 ? 100.0 : 1.0) / this.currencyFactor);
				value = MathUtil.parseInt (vals [4]) * (this.currencyFactor != 1.0 ? 100.0 : 1.0) / this.currencyFactor;
				this.limitCurrent = MathUtil.toInt (value);
				// Limit types 2 and 3 allow going on while the rest of the limit exceeds the min
				// bet. Example: amount 500, current 480, min bet 10 leaves 20, so play may go on.
				cancont = this.limitType == 3 && this.limitAmount - this.limitCurrent > getMinBet ();
				cancont |= this.limitType == 2 && this.limitAmount - this.limitCurrent > getMinBet ();
				if (!starting && !cancont) cancont = canContinue ();				// round is running
				this.limitCanContinue = cancont;
			}
			else
			{
				this.dbError = err;
			}
			this.totalWin -= this.roundWin; this.totalStake -= this.roundStake;
			this.sessionTickets += this.roundStake; this.sessionTickets -= this.roundWin;
			updateSessionInfo (result);
			if (hasSession ())
			{
				// running is cleared when the error came before any round ran, when the error text
				// could not be parsed, or when the game refuses to continue.
				if (starting || !couldSet || !canContinue ())
				{
					this.running = false;
					this.saveTime = 0l;
				}
				if (starting || couldSet && canContinue ())
				{
					onNoFunds ();
				}
				else
				{
					abortSession (err);
				}
			}
			// The result is always sent, even after abortSession, so the client learns of the
			// error.
			processResult (result, true);														// immer senden
			// The limit is sent once. Clearing the type afterwards lets requestBuyIn accept
			// buy-ins again, since it refuses them while limitType is not 0.
			if (this.limitCanContinue) this.limitType = 0;
			this.dbError = "";
		}
		else
		{
			// Any other database error ends the session.
			System.err.println (result.toString ());
			abortSession (err);
		}
		return proc;
	}
	private boolean handleMissingSessionId (ResultSet result)
	{
		boolean proc = true;
		Log2.checkCondition (!isQueryInProgress (), "query in progress");
		String sessionId = result.getValue (0, "SESSIONID");
		// An empty session id counts as missing and ends the session.
		if (sessionId != null && sessionId.length () <= 0) sessionId = null;
		if (sessionId == null)
		{
			System.err.println (result.toString ());
			abortSession ("no sessionid");
		}
		else proc = false;
		return proc;
	}
	private void sendSessionInfo ()
	{
		if (hasSession ())
		{
			log.traceLocation ();
			Vector v = new Vector ();
			v.addElement ("" + this.sessionTickets);
			v.addElement ("" + this.sessionCurrency);
			v.addElement ("" + this.currencyFactor);
			v.addElement ("" + toLocalAmount (this.totalBuyIn));							// totalbuyin is pure local currency
			broadcastActive (ServerConnection.encodeVector ((byte) 30, v));
		}
	}
	private void onSessionUpdate (com.rennonex.db.query.ResultSet result)
	{  
	   if (result != null)
	   {
		   if (isQueryInProgress ())
		   {
				// A session update that arrives during a query is queued again with context 6 and
				// handled later. Handling it now could reset the game under a pending result.
				this.getServer ().queueCallback (this, 6, result);
		   }
		   else if (hasSession ()) 
		   {
				if (log.verboseEnabled)   result.print ();
		
				String sessionid = result.getValue (0, "SESSIONID");
				boolean isfinished = result.getBoolean (0, "ISFINISHED");
		
				// Only a finished update for this game's own session closes it. Other or
				// unfinished updates are dropped.
				if (isSessionId (sessionid))
				if (isfinished)
				{
					onSessionClose ();
		   		
					reset ();
					removePlayerAt (0);
					updateAll ();
		   		}
		   }
	   }
	}
	private String queryFlagsString ()
	{
		String str = "";
		for (int i = 0 ; i < this.queryFlags.length ; i++)
		{
			str += (this.queryFlags [i] ? "1 " : "0 ");
		}
		return str;
	}
	/**
	 * @return minbet in tickets, converted from the default min bet if not set
	 */
	public final int getMinBet ()
	{
		double currency = getActivePlayer () == null ? 100.0 : getActivePlayer ().getCurrencyFactor ();
		return this.minBet > 0 ? this.minBet : MathUtil.toInt (Utils.toPercent (getDefaultMinBet (), currency));
	}
	/**
	 * Overwrite to provide default min bet (tickets)
	 */
	protected int getDefaultMinBet ()
	{
		return 10;
	}
	/**
	 * @return maxbet in tickets, converted from the default max bet if not set
	 */
	public final int getMaxBet ()
	{
		// This reads the factor from the player attribute, with "100" as the default. getMinBet
		// uses getCurrencyFactor instead.
		double currency = getActivePlayer () == null ? 100.0 : MathUtil.parseDouble (getActivePlayer ().getAttribute ("CURRENCYFACTOR", "100"));
		return this.maxBet > 0 ? this.maxBet : MathUtil.toInt (Utils.toPercent (getDefaultMaxBet (), currency));
	}
	/**
	 * Overwrite to provide default max bet (tickets)
	 */
	protected int getDefaultMaxBet ()
	{
		return 10000;
	}
	/**
	 * @return player minimum buyin
	 */
	protected final int getMinBuyIn ()
	{
		Player p = getActivePlayer ();
		return p == null ? 1 : p.getMinBuyIn ();
	}
	/**
	 * @return player maximum buyin (-1 without active player)
	 */
	protected final int getMaxBuyIn ()
	{
		Player p = getActivePlayer ();
		return p == null ? -1 : p.getMaxBuyInTotal ();
	}
	/**
	 * @return query count generated for this session
	 */
	protected final int getQueryCount ()
	{
		return this.queryCount;
	}
	/**
	 * @return session tickets
	 */
	protected final long getSessionTickets ()
	{
		return this.sessionTickets;
	}
	/**
	 * @return session currency
	 */
	protected final String getSessionCurrency ()
	{
		return this.sessionCurrency;
	}
	/**
	 * @return session currency factor
	 */
	protected final double getCurrencyFactor ()
	{
		return this.currencyFactor;
	}
	/**
	 * @return session jackpotwin
	 */
	protected final long getJackpotWin ()
	{
		return this.jackpotWin;
	}
	// queries ================================================================================================================
	/**
	 * @return whether a query is currently in progress for this game
	 */
	protected final boolean isQueryInProgress ()
	{
		return getQueryInProgressIndex () >= 0;
	}
	/**
	 * @return query context if a query is currently in progress for this game, -1 otherwise
	 */
	protected final int getQueryInProgressIndex ()
	{
		int res = -1;
		for (int i = 0 ; i < this.queryFlags.length ; i++)
		{
			if (this.queryFlags [i])
			{
				res = i;
				break;
			}
		}
		return res;
	}
	/**
	 * @return whether a session exists
	 */
	public final boolean hasSession ()
	{
		return this.session != null;
	}
	/**
	 * @return potential session id
	 */
	public final String getSessionId ()
	{
		return this.session == null ? null : this.session.getSessionId ();
	}
	void refreshSession ()
	{
		if (hasSession ())
		{
			this.activePlayer = getActivePlayer ();
			this.session.sendHeartbeat (this, 6);
			this.lastQueryTime = System.currentTimeMillis ();
		}
	}
	/**
	 * @return result of the session start query while it is being processed
	 */
	protected final ResultSet getLastResult ()
	{
		return this.lastResult;
	}
	/**
	 * Is called when a rebuy was stored
	 */
	protected void onRebuy ()
	{
		
	}
	/**
	 * Is called when a session was started
	 */
	protected void onSessionStarted ()
	{
		
	}
	// end queries ============================================================================================================
	/**
	 * @return whether a session is set as currently running (round save was received, no finish received)
	 */
	public final boolean isRunning ()
	{
		return this.running;
	}
	public final void setFinishPending ()
	{
		this.finishPending = true;
	}
	/**
	 * Is called when the player does not have enough funds or a limit was reached
	 */
	protected void onNoFunds ()
	{
		
	}
	/**
	 * @return whether a running round may continue after insufficient funds or a reached limit
	 */
	protected boolean canContinue ()
	{
		return false;
	}
	protected final void clearRoundIds ()
	{
		this.roundId = "";
		this.externalRoundId = "";
	}
	/**
	 * @return time the running round was first saved, 0 if not running
	 */
	protected final long getSaveTime ()
	{
		return this.saveTime;
	}
	public Player getStartPlayer ()
	{
		return this.startPlayer;
	}
	public long getStartTime ()
	{
		return this.startTime;
	}
	protected int getUpdateIntervalFor (double amount)
	{
		// Windows: over 100000 gives 24 hours, over 10000 gives 2 hours, over 1000 gives 30
		// minutes, anything else 1 minute.
		int time = 60000;
		if (amount > 100000) time = 86400000;
		else if (amount > 10000) time = 7200000;
		else if (amount > 1000) time = 1800000;
		return time;
	}
	@Override
	public JsonObject createMessage (boolean fullMessage)
	{
		JsonObject json = new JsonObject ();
		json.put ("version", "2.5.10");
		json.put ("sessiontickets", new Double (this.sessionTickets));
		if (hasSession ())
		{
			json.put ("sessioncurrencyfactor", new Double (this.currencyFactor));
			json.put ("sessioncurrency", this.sessionCurrency);
			json.put ("time", new Double ((System.currentTimeMillis () - this.sessionStartTime) / 1000l));
			json.put ("totalstakeamount", new Double (this.totalStake));
			json.put ("totalwinamout", new Double (this.totalWin));
		}
		json.put ("roundnumber", this.externalRoundId);
		if (this.lastPayoutTickets >= 0)
		{
			json.put ("lastpayouttickets", new Double (this.lastPayoutTickets));
			json.put ("lastpayoutcurrencyfactor", new Double (this.lastPayoutFactor));
			json.put ("lastpayoutcurrency", this.lastPayoutCurrency);
		}
		json.put ("minbet", new Double (this.minBet));
		json.put ("maxbet", new Double (this.maxBet));
		json.put ("minbuyin", new Double (getMinBuyIn ()));
		json.put ("isrunning", new Boolean (isRunning ()));
		json.put ("limit_typeid", new Double (this.limitType));
		json.put ("limit_periodid", new Double (this.limitPeriod));
		json.put ("limit_amount", new Double (this.limitAmount));
		json.put ("limit_currentvalue", new Double (this.limitCurrent));
		json.put ("limit_cancontinue", new Boolean (this.limitCanContinue));
		if (this.dbError.length () > 0) json.put ("dberror", this.dbError);
		if (this.dbMessage.length () > 0) {json.put ("dbmessage", this.dbMessage); this.dbMessage = "";}
		if (getServer ().started && hasSession () && this.entitySessionId != null && this.entityParticipationId != null)
		{
			json.put ("entitysessionid", this.entitySessionId);
			json.put ("entityparticipationid", this.entityParticipationId);
		}
		return new JsonObject ("casinogame", json);
	}
	@Override
	protected void handlePacket (byte packet, String [] params)
	{
		if (getActivePlayer () == null)
		{
			super.handlePacket (packet, params);
		}
		else
		{
			boolean res = true;
			switch (packet)
			{
				case 24: addRoundLog (params); break;
				case 25: res = requestBuyIn (params); break;
				case 26: res = tryStartPayout (); break;
				default: super.handlePacket (packet, params);
			}
			// A refused buy-in or payout sends a full update so the client falls back to the
			// server state.
			if (!res)
			{
				updateAll ();
			}
		}
	}
	/**
	 * Is called after the first save of a round was stored
	 * @param index game state index passed with the round save
	 */
	protected void onQueryStatus (int index)
	{
		
	}
	// game-saves ==============================================================================================================
	/**
	 * Sends an event-save for this session (if running, attached to current round)
	 * @param eventId event to send (must be > 0)
	 * @param civId
	 */
	final void sendEvent (int eventId, int civId)
	{
		Log2.checkCondition (eventId > 0, "eventid must not be <=0");
		// The round id is attached only while a round runs and has an id.
		this.session.sendEventSave (isRunning () && this.roundId.length () > 0 ? this.roundId : null, eventId, civId, null, -1);
	}
	/**
	 * Sends an event-save with an event code (e.g. a jackpot entry's label) and a value
	 */
	protected final void sendEvent (String eventCode, int value)
	{
		this.session.sendEventSave (eventCode, value, 0, null, -1);
	}
	/**
	 * Stores data for a round to be added to the current session
	 * @param roundType gameround-typeid
	 * @param stake total round stake that was drawn
	 * @param win total round win that was achieved
	 * @param isFinished set to signal that the current round is finished
	 * @param winEstimateExtra is an estimate of what else wins to be expected after this round or 0
	 * @param activityId data packet that may be evaluated by clients
	 */
	protected final void startRoundSimple (int roundType, long stake, long win, boolean isFinished, long winEstimateExtra, String activityId)
	{
		startRound (roundType, stake, win, false, isFinished, winEstimateExtra, activityId, false, null, 0, -1);
	}
	/**
	 * Stores data for a round to be added to the current session
	 * @param roundType gameround-typeid
	 * @param stake total round stake that was drawn
	 * @param win total round win that was achieved
	 * @param bonusWin true/false whether bonus, can be different to roundType
	 * @param isFinished set to signal that the current round is finished
	 * @param winEstimateExtra is an estimate of what else wins to be expected after this round or 0
	 * @param activityId data packet that may be evaluated by clients
	 * @param debugInfo passed on with the round save
	 * @param potentialDB descriptor passed on with the round save
	 * @param dbVal if potentialDB is set, that is the value
	 */
	protected final void startRoundDetailed (int roundType, long stake, long win, boolean bonusWin, boolean isFinished, long winEstimateExtra, String activityId, boolean debugInfo, String potentialDB, long dbVal)
	{
		startRound (roundType, stake, win, bonusWin, isFinished, winEstimateExtra, activityId, debugInfo, potentialDB, dbVal, -1);
	}
	/**
	 * Stores data for a round to be added to the current session
	 * @param roundType gameround-typeid
	 * @param stake total round stake that was drawn
	 * @param win total round win that was achieved
	 * @param bonusWin true/false whether bonus, can be different to roundType
	 * @param isFinished set to signal that the current round is finished
	 * @param winEstimateExtra is an estimate of what else wins to be expected after this round or 0
	 * @param activityId data packet that may be evaluated by clients
	 * @param debugInfo passed on with the round save
	 * @param potentialDB descriptor passed on with the round save
	 * @param dbVal if potentialDB is set, that is the value
	 * @param gameStateIndex index handed to the save callbacks once the round was stored
	 */
	protected final void startRound (int roundType, long stake, long win, boolean bonusWin, boolean isFinished, long winEstimateExtra, String activityId, boolean debugInfo, String potentialDB, long dbVal, int gameStateIndex)
	{
		// A save while another query runs, or while a round is still open, kills the whole session
		// rather than queueing the save.
		if (isQueryInProgress ())
		{
			abortSession ("Save not Possible - query in progress: " + getQueryInProgressIndex ());
			Log2.printStack ();
		}
		else if (hasSession ())
		{
			if (isRunning ())
			{
				abortSession ("cannot start new round - old round still running");
			}
			else
			{
				log.logVerbose (null);
				// Tickets and totals are moved before the database confirms the save.
				// handleInsufficientFunds and handleQueryError take roundStake and roundWin back
				// out if the save is refused. Example: 1000 tickets, stake 50, win 20 gives 970
				// here and 1000 again after a rollback.
				this.sessionTickets -= stake; this.sessionTickets += win;
				this.totalStake += stake; this.totalWin += win;
				this.roundStake = stake; this.roundWin = win;
				this.roundIndex = gameStateIndex;
				this.pendingWin = win;
				Log2.checkCondition (!isFinished || winEstimateExtra == 0l, "round is finished but winestimatedextra is not null");
				this.winEstimate = isFinished ? 0l : winEstimateExtra;
				this.roundType = roundType;
				this.queryCount++;
				this.activePlayer = getActivePlayer ();
				this.queryFlags [3] = true;
				// A round that is finished in its first save is closed in finishFirstSave, but
				// only when the stored index still equals finishRoundIndex.
				this.finishPending = isFinished;
				if (this.finishPending) this.finishRoundIndex = gameStateIndex;
				this.session.sendRoundSave (null, this.queryCount, roundType, stake, win, bonusWin, isFinished, winEstimateExtra, activityId == null ? "" : activityId.toString (), null, potentialDB == null ? "" : potentialDB.toString (), dbVal, debugInfo, this, 3);
			}
		}
	}
	// =====================================================================================================
	/**
	 * Db listener
	 */
	@Override
	public final void onResult (int context, com.rennonex.db.query.ResultSet result)
	{
		// Contexts 0 to 5 match the queryFlags slots. Context 6 (heartbeat and session updates) is
		// always handled here, even with no query in flight. Any other result that arrives while
		// no flag is set belongs to the room. This includes the debug saves sent with context -1.
		if (!isQueryInProgress () && context != 6)
		{
			getRoom ().onResult (context, result);
		}
		else
		{
			log.logVerbose ("query finished:" + context);
			// The flag is cleared before dispatch so that the handlers see no query in progress.
			// Their checkCondition calls and the follow-up queries they may send depend on that.
			if (context >= 0 && context < this.queryFlags.length)
			{
				this.queryFlags [context] = false;
			}
			switch (context)
			{
				case 0: finishStartSession (result); break;
				case 1: finishEndSession (result); break;
				case 2: finishRebuy (result); break;
				case 3: finishFirstSave (result); break;
				case 4: finishSaveStep (result); break;
				case 5: finishEntityReferenceGet (result); break;
				case 6: onSessionUpdate (result); break;
				default: System.err.println ("Unknown db-context:" + context); getRoom ().onResult (context, result); break;
			}
		}
	}
	/**
	 * Checks player connections and pending session work
	 */
	@Override
	protected void checkConnections (long time)
	{
		for (int i = getPlayerCount () - 1 ; i >= 0 ; i--)
		{
			// Player 0 is kept while a session or a query is open. Its removal comes through the
			// payout and finishEndSession.
			if (!getPlayerAt (i).isConnected () && (i != 0 || (!hasSession () && !isQueryInProgress ()))) removePlayerAt (i);
		}
		// A heartbeat is sent when no query was sent for 30 minutes.
		if (time > this.lastQueryTime + 1800000l)
		{
			refreshSession ();
		}
		if (isActiveConnected ())
		{
			this.resumeCounter = 0;
		}
		else if (getPlayerCount () > 0)
		{
			if (!isRunning ())
			{
				if (hasSession () && !isQueryInProgress ())
				{
					// An idle session of a disconnected active player is paid out. The flag makes
					// finishEndSession remove player 0.
					this.playerZeroLeaves = true;
					startPayout ();
				}
			}
			else
			{
				this.resumeCounter++;
				if (this.resumeCounter >= this.resumeDelay)
				{
					// The first call comes after resumeDelay checks, then one every resumeInterval
					// checks. Example: delay 10, interval 15 sets the counter to -5, so the next
					// call is 15 checks later.
					this.resumeCounter = this.resumeDelay - this.resumeInterval;
					onResumeDue ();
				}
			}
		}
	}
	/**
	 * Saves a step into the running round
	 * @param stake this part
	 * @param win this part
	 * @param isFinished set to signal that the current round is finished
	 * @param winEstimateExtra is an estimate of what else wins to be expected after this round or 0
	 * @param activityId data packet that may be evaluated by clients
	 */
	protected final void saveRoundStepSimple (long stake, long win, boolean isFinished, long winEstimateExtra, String activityId)
	{
		saveRoundStep (stake, win, false, isFinished, winEstimateExtra, activityId, null, 0l, -1);
	}
	/**
	 * Saves a step into the running round
	 * @param stake this part
	 * @param win this part
	 * @param bonus whether bonus
	 * @param isFinished set to signal that the current round is finished
	 * @param winEstimateExtra is an estimate of what else wins to be expected after this round or 0
	 * @param activityId data packet that may be evaluated by clients
	 * @param potentialDB descriptor passed on with the round save
	 * @param dbVal if potentialDB is set, that is the value
	 */
	protected final void saveRoundStepDetailed (long stake, long win, boolean bonus, boolean isFinished, long winEstimateExtra, String activityId, String potentialDB, long dbVal)
	{
		saveRoundStep (stake, win, bonus, isFinished, winEstimateExtra, activityId, potentialDB, dbVal, -1);
	}
	/**
	 * Saves a step into the running round
	 * @param stake this part
	 * @param win this part
	 * @param bonus whether bonus
	 * @param isFinished set to signal that the current round is finished
	 * @param winEstimateExtra is an estimate of what else wins to be expected after this round or 0
	 * @param activityId data packet that may be evaluated by clients
	 * @param potentialDB descriptor passed on with the round save
	 * @param dbVal if potentialDB is set, that is the value
	 * @param gameStateIndex index handed to the save callbacks once the step was stored
	 */
	protected final void saveRoundStep (long stake, long win, boolean bonus, boolean isFinished, long winEstimateExtra, String activityId, String potentialDB, long dbVal, int gameStateIndex)
	{
		if (isQueryInProgress ())
		{
			abortSession ("Save not Possible - query in progress: " + getQueryInProgressIndex ());
			Log2.printStack ();
		}
		else if (hasSession ())
		{
			Log2.checkCondition (this.roundId != null && this.roundId.length () > 0, "keine roundid bei saveRoundStep");
			if (!isRunning ())
			{
				abortSession ("cannot save roundstep without running round");
			}
			else
			{
				log.logVerbose (null);
				this.sessionTickets -= stake; this.sessionTickets += win;
				this.totalStake += stake; this.totalWin += win;
				this.roundStake = stake; this.roundWin = win;
				this.roundIndex = gameStateIndex;
				// pendingWin adds up the wins of all steps of the running round. startRound starts
				// it again at that round's win.
				this.pendingWin += win;
				Log2.checkCondition (!isFinished || winEstimateExtra == 0l, "round is finished but winestimatedextra is not null");
				this.winEstimate = isFinished ? 0l : winEstimateExtra;
				this.queryCount++;
				this.queryFlags [4] = true;
				this.activePlayer = getActivePlayer ();
				this.stepFinishPending = isFinished;
				if (this.stepFinishPending) this.finishRoundIndex = gameStateIndex;
				this.lastQueryTime = System.currentTimeMillis ();
				this.session.sendRoundSave (this.roundId, this.queryCount, this.roundType, stake, win, bonus, isFinished, winEstimateExtra, activityId == null ? "" : activityId.toString (), null, potentialDB == null ? "" : potentialDB.toString (), dbVal, false, this, 4);
			}
		}
	}
	/**
	 * Takes over an external session balance (free mode only) and sends the session info if it changed
	 */
	final void syncSessionState (long sessionTickets, String currency, double currencyFactor, int queryCount)
	{
		if (hasSession () && this.freeMode && !isQueryInProgress ())
		{
			log.logVerbose ("" + queryCount);
			log.logVerbose ("" + this.queryCount);
			if (queryCount >= 0 && queryCount >= this.queryCount)
			{
				// While a round runs, pendingWin is added to the external balance before it is
				// compared. Only counts at least as new as our own queryCount are taken, so older
				// updates are ignored.
				if (isRunning ()) sessionTickets += this.pendingWin;
				if (this.sessionTickets != sessionTickets || this.sessionCurrency != currency || this.currencyFactor != currencyFactor)
				{
					this.sessionTickets = sessionTickets;
					this.sessionCurrency = currency;
					this.currencyFactor = currencyFactor;
					sendSessionInfo ();
				}
			}
		}
	}
	/**
	 * Does the post result processing common to all (write balance to the querying player, then update players)
	 * @param result
	 * @param updatePlayerBalance true to update all players, false to send only the session info
	 */
	protected void processResult (com.rennonex.db.query.ResultSet result, boolean updatePlayerBalance)
	{
		if (this.activePlayer != null)
		{
	        this.activePlayer.applyBalanceUpdate (result);
		}
		else System.err.println ("playerThatCalledQuery is null");
		if (updatePlayerBalance)
		{
			updateAll ();
		}
		else
		{
			sendSessionInfo ();
		}
	}
	/**
	 * @param name name of the descriptor that shall be written
	 * @param count 1 or more of the descriptor shall be written
	 */
	protected void sendRoundData (String name, int count)
	{
		if (hasSession ()) this.session.addBonusCount (name, count);
	}
	/**
	 * Sets up a running round without database session (the id is used as round id and external round id)
	 */
	final void restoreSession (String sessionId, String currency, double factor, int type, int minBet, int maxBet)
	{
		// This session has no database queue and no id. The given id serves as the round id, and
		// the round counts as running.
		this.session = new SessionReporter (null, null, false);
		this.roundId = sessionId;
		this.externalRoundId = sessionId;
		this.sessionCurrency = currency;
		this.currencyFactor = factor;
		this.sessionTickets = 0l;
		this.roundType = type;
		this.running = true;
		this.minBet = minBet;
		this.maxBet = maxBet;
		this.finishPending = false;
		this.stepFinishPending = false;
	}
	@Override
	protected void addMarker (Vector v, boolean gameResponse, boolean playerResponse)
	{
		super.addMarker (v, gameResponse, playerResponse);
		v.addElement ("S" + this.sessionTickets);
		if (hasSession ())
		{
			v.addElement ("C," + this.currencyFactor + "," + this.sessionCurrency + "," + (this.freeMode ? "1" : "0"));
		    v.addElement ("T,"+ ((System.currentTimeMillis () - this.sessionStartTime) / 1000l) + "," + this.totalStake + "," + this.totalWin);
		}
		v.addElement ("R" + this.externalRoundId);
		if (this.lastPayoutTickets >= 0) v.addElement ("L," + this.lastPayoutTickets + "," + this.lastPayoutFactor + "," + this.lastPayoutCurrency);
		v.addElement ("M," + this.minBet + "," + this.maxBet + "," + getMinBuyIn () + "," + getMaxBuyIn () + "," + toLocalAmount (this.totalBuyIn));		// totalbuyin is pure local currency
		// Two digits: whether a round is running, and whether its finish is still pending.
		v.addElement ("I" + (isRunning () ? "1" : "0") + ((this.finishPending || this.stepFinishPending) ? "1" : "0"));
		if (playerResponse)
		{
			if (this.winEstimate > 0) v.addElement ("W," + this.winEstimate);
			v.addElement ("H," + this.limitType + "," + this.limitPeriod + "," + this.limitAmount + "," + this.limitCurrent + "," + (this.limitCanContinue ? "1" : "0") + "," + (this.dbError.length () > 0 ? "1" : "0"));
			if (this.dbError.length () > 0) v.addElement ("D" + this.dbError);
			// The message is sent once and then cleared. createMessage does the same.
			if (this.dbMessage.length () > 0) {v.addElement ("B" + this.dbMessage); this.dbMessage = "";}
			if (getServer ().started && hasSession () && this.entitySessionId != null && this.entityParticipationId != null)
			{
				v.addElement ("E" + this.entitySessionId);
				v.addElement ("P" + this.entityParticipationId);
			}
			if (getServer ().dbSession != null && hasSession ()) v.addElement ("X");
		}
	}
	/**
	 * Is called when a roundevent is received
	 */
	protected boolean onRoundEvent (String activity, int index, int gamestate, long [] stakes, long [] wins, boolean [] finished, java.util.Vector broadcast)
	{
		return false;
	}
	/**
	 * @return currency Rate currently set for this player
	 */
	public double getCurrencyRate ()
	{
		// The session factor comes first, then the player's, then 1.0.
		return hasSession () ? this.currencyFactor : getActivePlayer () != null ? getActivePlayer ().getCurrencyFactor () : 1.0;
	}
	/**
	 * Will be called by round step saves
	 * @param gameState game state index passed with the step save
	 */
	protected void onRoundIndexChanged (int gameState)
	{
		
	}
	/**
	 * sets session tickets without session info update
	 * @param sessionTickets sessiontickets to set
	 */
	final void setSessionTickets (long sessionTickets)
	{
		this.sessionTickets = sessionTickets;
	}
	/**
	 * @return whether the given sessionId equals the active sessionid (false if there is no session)
	 */
	public final boolean isSessionId (String sessionId)
	{
		return this.session != null && this.session.getSessionId ().equals (sessionId);
	}
	/**
	 * Used for e.g. totalbuyin
	 * @param tickets totalbuyin
	 * @return local currency amount
	 */
	public long toLocalAmount (long tickets)
	{
		long value = 0l;
		if (!hasSession ()) value = 0;
		else
		{
			double factor = this.currencyFactor;
			// A factor of 1.0 means amounts are not scaled. Any other factor is in percent.
			// Example: factor 250 turns 400 tickets into 1000. The result is 0 without a session.
			if (factor != 1.0) factor /= 100.0;
			value = (long) (factor * tickets);
		}
		return value;
	}
	protected void onSessionClose ()
	{
	}
	/**
	 * Is called when a session is aborted, before onSessionClose
	 */
	protected void cleanupGame ()
	{
	}
	@Override
	public void updatePlayer (Player p)
	{
		// Player updates are held back while a query is in flight. The query's result sends them.
		if (!isQueryInProgress ()) super.updatePlayer (p);
	}
	@Override
	final void onPlayerLeave (Player p)
	{
		// While a query for the active player is in flight, their leave is ignored. With an open
		// session, leaving starts the payout. If a round is still running, no payout starts, but
		// the flag stays set.
		if (p != getActivePlayer () || !isQueryInProgress ())
		{
			if (hasSession () && p == getActivePlayer ())
			{
				this.playerZeroLeaves = true;
				tryStartPayout ();
			}
			else
			{
				super.onPlayerLeave (p);
			}
		}
	}
	/**
	 * Is called when the active player is disconnected while a round is running,
	 * first after resumeDelay checks, then every resumeInterval checks
	 */
	protected void onResumeDue ()
	{
		
	}
	/**
	 * Is called when the session was finished in the database
	 */
	protected void onSessionEnded ()
	{
		
	}
	@Override
	protected void onPlayerRemoved (int index)
	{
		log.traceLocation ();
		if (index != 0)
		{
			if (hasSession ())
			{
				sendEvent (1, index);
			}
		}
	}
	@Override
	void removePlayerAt (int index)
	{
		if (index == 0)
		{
			// Player 0 may only go once the session is closed and no query is pending.
			Log2.checkCondition (!hasSession (), "cannot remove player 0 while session is open");
			Log2.checkCondition (!isQueryInProgress (), "cannot remove player 0 while query in progress");
		}
		super.removePlayerAt (index);
	}
	@Override
	public void updateAll ()
	{
		super.updateAll ();
	}	
	/**
	 * Method can be used to add tickets for debugging
	 * @param tickets
	 */
	void addTickets (int tickets)
	{
		if (Log2.isDebugEnabled () && hasSession () && !isRunning () && tickets > 0)
		{
			this.queryCount++;
			this.sessionTickets += tickets;
			// Context -1 sets no flag, so the result is passed on to the room.
			this.session.sendRoundSave (null, this.queryCount, 1, 0l, tickets, false, true, 0l, "", null, "", 0l, false, this, -1);
		}
	}
	/**
	 * Method can be used to remove tickets for debugging
	 * @param tickets
	 */
	void removeTickets (int tickets)
	{
		if (Log2.isDebugEnabled () && hasSession () && !isRunning () && tickets > 0 && tickets <= this.sessionTickets)
		{
			this.queryCount++;
			this.sessionTickets -= tickets;
			this.session.sendRoundSave (null, this.queryCount, 1, tickets, 0l, false, true, 0l, "", null, "", 0l, false, this, -1);
		}
	}
	@Override
	final boolean allowsLeaveActive ()
	{
		return isRunning ();
	}
	@Override
	protected void onReset ()
	{
		if (hasSession ())
		{
			sendEvent (2, 0);
			this.playerZeroLeaves = false;
		}
	}
	@Override
	protected void updateFirst ()
	{
		super.updateFirst ();
		if (!hasSession ())
		{
			Log2.checkCondition (!isQueryInProgress (), "query in progress");
			// Deep wallet players start with a buy-in of 0, and startSession puts them in free
			// mode.
			if (getActivePlayer ().isDeepWallet ())
			{
				startSession (0, getSeatCount (), 0l);
			}
			else if (getActivePlayer ().isReady ())
			{
				double factor = getActivePlayer ().getCurrencyFactor ();
				long startVal = getActivePlayer ().getTickets ();
				// The whole balance is bought in. Example: 5000 at factor 250 gives floor(5000 /
				// 2.5) = 2000. A factor of 1.0 leaves it unchanged.
				if (factor != 1.0) startVal = (long) Math.floor (startVal / (factor / 100.0));
				if (startVal > 0)
				{
					startSession (0, getSeatCount (), startVal);
				}
				else getActivePlayer ().connection.sendWebServiceAnswer (new JsonObject ("error", "no funds"));
			}
		}
	}
	@Override
	protected void onBeforeRemove ()
	{
		super.onBeforeRemove ();
		log.traceLocation ();
	}
	@Override
	public String getGameName ()
	{
		String res = "";
		if (this.lastPayoutTickets > 0 && this.lastPayoutCurrency != null) res = this.lastPayoutCurrency + " " + this.lastPayoutTickets + " " + this.lastPayoutFactor;
		String str = getPayoutInfo ();
		// The name is built only when both the payout and a positive time remain, in the form
		// "L<currency> <tickets> <factor>,T<ms>".
		if (res.length () > 0 && str.length () > 0) res = "L" + res + ","+ "T" + str;
		else res = "";
		return res;
	}
}
