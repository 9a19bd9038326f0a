/*
 * Stands in for the lobby database in memory. fetchRows maps each procedure name to a handler that
 * reads or changes players, game sessions and per-user feature counters. Each handler returns rows
 * as string arrays of alternating column names and values. startSession opens a session and debits
 * the buy-in, placeBet adds funds, saveRound or saveRoundMultiple settle it round by round, and
 * finishSession or settleSessions pay it back to the player. Amounts move between session units
 * and the player's balance through toTicketAmount and toCurrencyAmount, using the factor of the
 * player's currency. fetchRows hands any procedure it does not handle to QueryEngine.
 */
package com.rennonex.casinolobbymanager.casino;

import com.rennonex.db.query.QueryEngine;
import com.rennonex.logging.Log2;
import com.rennonex.logging.LogChannel;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LocalLobbyServer extends QueryEngine {

  private static LogChannel log = Log2.getChannel("casino");

  /**
   * Holds a copy of the constructor argument. hasRoom checks room ids and session types against
   * it, and getRoomList lists it.
   */
  int[] roomIds;

  /**
   * Maps a currency code to its display sign. A player's currency must be a key here and in
   * currencyFactors, because the replies call toString() on both lookups.
   */
  Hashtable currencySigns;
  /**
   * Holds one Double factor per currency. The conversions pass it to Utils.toPercent or
   * Utils.percentOf, and the replies report it as CURRENCYFACTOR.
   */
  Hashtable currencyFactors;
  int minBet;
  int maxBet;

  /**
   * Grows by one hundredth of each saved round's debit and shrinks by free-game jackpot wins.
   * getJackpotDetails reports it as JACKPOTBALANCE.
   */
  long jackpotPot;

  // possible line bets reported on session start; none are reported while this is null
  int[] lineBets;

  /**
   * When true, saveRound records each round's xml and round entries in its RoundHistory for the
   * history queries.
   */
  boolean persistSessions;

  /**
   * Balance objects, searched in order by name; the first match wins.
   */
  Vector players;
  /**
   * Open RoundHistory objects. finishSession leaves them here; only settleSessions or a load
   * empties the list.
   */
  Vector sessions;
  /**
   * One BonusTally per user and game type. finishSession creates them, and the next startSession
   * for that pair reports them.
   */
  Vector featureStates;

  /**
   * startSession takes this value and then increments it, so session ids start at 10.
   */
  long nextSessionId;
  /**
   * saveRound takes this value when it is called without an external round id, then increments it.
   */
  long nextRoundId;

  /**
   * saveRound and saveRoundMultiple add to these two running sums.
   */
  long totalStaked;
  long totalWon;

  public LocalLobbyServer(int[] roomIds) {
    this.roomIds = new int[roomIds.length];
    // Copies the array, so later changes to the caller's array do not change the rooms served.
    System.arraycopy(roomIds, 0, this.roomIds, 0, roomIds.length);

    currencySigns = new Hashtable();
    currencySigns.put("EUR", "EUR");
    currencySigns.put("HUF", "Ft");
    currencySigns.put("GBP", "\u00A3");
    currencySigns.put("CHF", "Fr");
    currencySigns.put("CZK", "K\u010D");
    currencySigns.put("CRD", "");
    currencySigns.put("PLN", "z\u0142");
    currencySigns.put("RON", "lei");
    currencySigns.put("HRK", "Kn");

    currencyFactors = new Hashtable();
    currencyFactors.put("HUF", new Double(0.3795));
    currencyFactors.put("EUR", new Double(100));
    currencyFactors.put("GBP", new Double(120.9336));
    currencyFactors.put("CHF", new Double(63.3834));
    currencyFactors.put("CZK", new Double(4.033071));
    currencyFactors.put("CRD", new Double(1));
    currencyFactors.put("PLN", new Double(30.9578354));
    currencyFactors.put("RON", new Double(27.5740362874));
    currencyFactors.put("HRK", new Double(13.380074));

    minBet = 50;
    maxBet = 10000;
    jackpotPot = 10000000;

    lineBets = null;

    persistSessions = true;

    players = new Vector();

    // Seed accounts. findPlayer matches the first argument; the five-argument form also sets the
    // flag reported as ISDEEPWALLET and the currency.
    players.addElement(new Balance("1", "user1", 1000));
    players.addElement(new Balance("2", "user2", 20000));
    players.addElement(new Balance("3", "user2", 300000));
    players.addElement(new Balance("10", "mobileuser", 66600, true, "EUR"));
    players.addElement(new Balance("20", "blackboxtestuser", 1000000000, true, "EUR"));
    players.addElement(new Balance("101", "sdkuser1", 1000000000));
    players.addElement(new Balance("102", "sdkuser2", 1000000000));
    players.addElement(new Balance("103", "sdkuser3", 1000000000, false, "HUF"));
    players.addElement(new Balance("104", "sdkuser4", 1000000000));
    players.addElement(new Balance("105", "sdkuser5", 1000000000));
    players.addElement(new Balance("106", "sdkuser6", 1000000000, false, "HUF"));
    players.addElement(new Balance("107", "sdkuser7", 1000000000));
    players.addElement(new Balance("108", "sdkuser8", 1000000000));
    players.addElement(new Balance("109", "sdkuser9", 1000000000, false, "HUF"));

    sessions = new Vector();
    featureStates = new Vector();

    nextSessionId = 10;
    nextRoundId = 1000000000;

    totalStaked = 0;
    totalWon = 0;
  }

  public void setBetLimits(int minBet, int maxBet) {
    this.minBet = minBet;
    this.maxBet = maxBet;
  }

  /**
   * Unknown users are ignored, and so is any change that would make the balance negative. For
   * example, a balance of 100 with tickets -150 gives -50, so the balance stays 100.
   */
  public void addTickets(String user, long tickets) {
    Balance player = findPlayer(user);
    if (player != null) {
      long newBalance = player.getAmount() + tickets;
      if (newBalance >= 0) {
        player.setAmount(newBalance);
      }
    }
  }

  public void setLineBets(int[] lineBets) {
    // Copies the array, so the caller can reuse its own array.
    this.lineBets = new int[lineBets.length];
    System.arraycopy(lineBets, 0, this.lineBets, 0, lineBets.length);
  }

  public long getTickets(String user) {
    Balance player = findPlayer(user);
    // An unknown user reads as 0, the same as an empty account.
    return player == null ? 0 : player.getAmount();
  }

  protected Vector login(String sessionId, int clientVersion, int gameType, int roomId, String user, String password) {
    Vector rows;

    Balance player = findPlayer(user);
    // Every rejected login returns an empty row list rather than an error row.
    if (player == null) {
      rows = new Vector();
    }
    else if (!hasRoom(roomId)) {
      rows = new Vector();
    }
    else {
      rows = new Vector();
      // Returns one row. PAYOUTRATE is empty when a subclass overrides showPayoutRate to return
      // false.
      rows.addElement(new String[] {"ID", user, "NICKNAME", player.label, "TICKETS", "" + player.getAmount(),
          "CURRENCY", currencySigns.get(player.getCurrency()).toString(), "CURRENCYFACTOR",
          currencyFactors.get(player.getCurrency()).toString(), "MINBUYIN", "" + minBet,
          "ISDEEPWALLET", player.flagged ? "1" : "0", "PAYOUTRATE", showPayoutRate() ? "93.7%" : ""});
    }

    return rows;
  }

  /**
   * Subclasses can override this hook; here it always returns true.
   */
  protected boolean showPayoutRate() {
    return true;
  }

  protected Vector getUserData(int clientId, String user) {
    Vector rows;

    Balance player = findPlayer(user);

    if (player == null) {
      rows = new Vector();
    }
    else {
      rows = new Vector();
      rows.addElement(new String[] {"USERID", user, "TICKETS", "" + player.getAmount()});
    }

    return rows;
  }

  protected Vector startSession(String user, String variationPathKey, int sessionType, int dealerId, int seat,
      long tickets, int bonusValue) {
    Vector rows;

    Balance player = findPlayer(user);

    if (player == null) {
      rows = new Vector();
    }
    else {
      // The requested tickets are converted into balance units before the funds check and before
      // the debit.
      long ticketBalance = toTicketAmount(tickets, player);
      // Funds are checked before the room. An unknown session type with too little money therefore
      // still gets the INSUFFICIENT FUNDS row.
      if (player.amount < ticketBalance) {
        rows = new Vector();
        rows.addElement(new String[] {"ERROR", "INSUFFICIENT FUNDS", "TICKETS", "" + player.amount});
      }
      else if (!hasRoom(sessionType)) {
        rows = new Vector();
      }
      else {
        // Takes the current id and advances the counter. The last argument is true for a zero
        // buy-in, and isFinished() then makes sessionTickets below include the player's whole
        // balance in currency units.
        RoundHistory session = new RoundHistory(nextSessionId++, player.getName(), sessionType, tickets,
            tickets == 0);
        sessions.addElement(session);
        player.setAmount(player.getAmount() - ticketBalance);

        rows = new Vector();
        rows.addElement(new String[] {"sessionid", "" + session.getSessionId(), "sessionTickets",
                "" + (session.getTicketsBefore() + (session.isFinished() ? toCurrencyAmount(player.getAmount(), player) : 0)),
                "sessionCurrency", currencySigns.get(player.getCurrency()).toString(), "sessionCurrencyFactor",
                currencyFactors.get(player.getCurrency()).toString(), "Tickets", "" + player.getAmount(), "Currency",
                currencySigns.get(player.getCurrency()).toString(), "CurrencyFactor",
                "" + currencyFactors.get(player.getCurrency()).toString(), "independentlinesandbets", "0", "MINBET",
                "" + toCurrencyAmount(minBet, player), "MAXBET", "" + toCurrencyAmount(maxBet, player), "MAYSTOREMULTIPLEROUNDS", "0",});

        if (lineBets != null) {
          // A null element separates each extra group of rows from the main row.
          rows.addElement(null);
          for (int i = 0; i < lineBets.length; i++) {
            rows.addElement(new String[] {"POSSIBLELINEBET", "" + lineBets[i]});
          }
        }

        BonusTally featureState;

        // Counters that an earlier finishSession stored for this user and game type are sent back
        // in Hashtable order.
        featureState = findFeatureState(player.getName(), sessionType);
        if (featureState != null) {

          rows.addElement(null);
          for (Enumeration e = featureState.countsByName.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            rows.addElement(new String[] {"FEATURECOUNTER", name, "VALUE",
                "" + ((Integer) featureState.countsByName.get(name)).intValue()});
          }
        }
      }
    }

    return rows;
  }

  protected Vector placeBet(int sessionId, int bonusIsActive, int bet) {

    Vector rows;

    RoundHistory session = findSession(sessionId);
    if (session == null) {
      rows = new Vector();
    }
    else if (session.finished) {
      rows = new Vector();
    }
    else {
      // As in the other session handlers, the player is looked up by the session's getRoundId
      // value.
      Balance player = findPlayer(session.getRoundId());
      if (player == null) {
        rows = new Vector();
      }
      else {
        long ticketBalance = toTicketAmount(bet, player);
        // A rebuy larger than the balance returns no rows and changes nothing.
        if (player.getAmount() < ticketBalance) {
          rows = new Vector();
        }
        else {
          // The session gains the raw bet, while the player loses the converted amount.
          session.setTicketsBefore(session.getTicketsBefore() + bet);
          player.setAmount(player.getAmount() - ticketBalance);

          rows = new Vector();
          rows.addElement(new String[] {"sessionid", "" + session.getSessionId(), "sessionTickets",
              "" + (session.getTicketsBefore() + (session.isFinished() ? toCurrencyAmount(player.getAmount(), player) : 0)),
              "sessionCurrency", currencySigns.get(player.getCurrency()).toString(), "sessionCurrencyFactor",
              currencyFactors.get(player.getCurrency()).toString(), "Tickets", "" + player.getAmount(), "Currency",
              currencySigns.get(player.getCurrency()).toString(), "CurrencyFactor",
              "" + currencyFactors.get(player.getCurrency()).toString()});
        }
      }
    }

    return rows;
  }

  protected Vector saveRound(int sessionId, long externalRoundId, int independentLinesAndBets, int credits, int debit,
      int winRealMoney, boolean isFreeGame, boolean isFinished, int bonusWin, String xml, String physRoundImage,
      String externalRoundId2, int jackpotWinAsPercent) {

    log.traceLocation();

    Vector rows;
    RoundHistory session = findSession(sessionId);
    if (session == null) {
      rows = new Vector();
    }
    else {
      log.traceLocation();
      Balance player = findPlayer(session.getRoundId());

      if (player == null) {
        rows = new Vector();
      }
      else {

        log.traceLocation();
        // The totals count every saved round, whether or not its session is finished.
        totalStaked += debit;
        totalWon += winRealMoney;

        long roundId = externalRoundId;
        boolean startingNewRound = false;
        long ticketsBefore = 0;

        // If the round id is not specified, create a new round
        if (externalRoundId <= 0) {
          startingNewRound = true;
          // With the initial counter, the first such round gets id 1000000000 and the counter
          // moves to 1000000001.
          roundId = nextRoundId;
          nextRoundId++;
          // The balance a new round starts from is the player's converted balance for a finished
          // session, or the session's own tickets otherwise.
          ticketsBefore = session.finished ? toCurrencyAmount(player.getAmount(), player) : session.getTicketsBefore();
        }

        log.traceLocation();

        // The pot feed just below uses integer division. A debit of 250 adds 2, and any debit
        // under 100 adds nothing.
        long ticketJackpot = 0;

        // one hundredth of the stake feeds the jackpot pot
        jackpotPot += debit / 100;

        if (isFreeGame) {
          // calculate jackpot win amount
          long jackpotWin = jackpotPot * ((long) jackpotWinAsPercent) / ((long) toCurrencyAmount(maxBet, player));
          Log2.checkCondition(jackpotWin <= jackpotPot, "jackpot win must not be higher than pot");

          jackpotPot -= jackpotWin;

          // The converted jackpot is added to the win, so it is credited below with the rest of
          // the win and reported as JACKPOTWINNATIVE.
          ticketJackpot = toCurrencyAmount(jackpotWin, player);
          winRealMoney += ticketJackpot;
        }

        log.traceLocation();

        // A finished session settles straight into the player's balance after conversion. An open
        // session keeps the net result in its own tickets until finishSession.
        if (session.finished) {
          player.setAmount(player.getAmount() + toTicketAmount(-debit + winRealMoney, player));
        }
        else {
          session.setTicketsBefore(session.getTicketsBefore() - debit + winRealMoney);
        }

        // An unfinished round stores bonusWin as the fragment limit, which settleSessions later
        // adds to the player without conversion.
        if (!isFinished) {
          session.setFragmentLimit(bonusWin);
        }
        else {
          session.setFragmentLimit(0);
        }

        log.traceLocation();

        rows = new Vector();
        rows.addElement(new String[] {"sessionid", "" + session.getSessionId(), "sessionTickets",
            "" + (session.getTicketsBefore() + (session.isFinished() ? toCurrencyAmount(player.getAmount(), player) : 0)),
            "sessionCurrency", currencySigns.get(player.getCurrency()).toString(), "sessionCurrencyFactor",
            "" + currencyFactors.get(player.getCurrency()).toString(), "Tickets", "" + player.getAmount(), "Currency",
            currencySigns.get(player.getCurrency()).toString(), "CurrencyFactor",
            "" + currencyFactors.get(player.getCurrency()).toString(), "roundid", "" + roundId, "externalroundid",
            "" + roundId, "JACKPOTWINNATIVE", "" + ticketJackpot});

        log.traceLocation();

        if (persistSessions) {

          // Empty xml records nothing, but the round bookkeeping below still runs.
          if (xml.length() > 0) {
            session.incrementPending();
            session.appendXml(xml);
          }

          // A new round is registered with credits and its starting balance. A call that carries
          // an external id applies the pending xml to that round instead.
          if (startingNewRound) {
            session.addRound("" + roundId, credits, ticketsBefore);
          }
          else {
            session.applyPending("" + roundId);
          }
          if (isFinished) {
            session.resetPending();
          }
        }

        log.traceLocation();
      }
    }

    return rows;
  }

  protected Vector saveRoundMultiple(int sessionId, int credits, int debit, int winRealMoney, int bonusIsActive,
      int bonusWin, String xml) {

    Vector rows;

    RoundHistory session = findSession(sessionId);

    if (session == null) {
      rows = new Vector();
    }
    else {
      Balance player = findPlayer(session.getRoundId());
      if (player == null) {
        rows = new Vector();
      }
      else {
        // Here winRealMoney acts as the stake and bonusIsActive as the win, both for the balance
        // and for the totals below.
        if (session.finished) {

          player.setAmount(player.getAmount() + toTicketAmount(-winRealMoney + bonusIsActive, player));
        }
        else {
          session.setTicketsBefore(session.getTicketsBefore() - winRealMoney + bonusIsActive);
        }

        totalStaked += winRealMoney;
        totalWon += bonusIsActive;

        rows = new Vector();
        rows.addElement(new String[] {"sessionid", "" + session.getSessionId(), "sessionTickets",
            "" + (session.getTicketsBefore() + (session.isFinished() ? toCurrencyAmount(player.getAmount(), player) : 0)),
            "sessionCurrency", currencySigns.get(player.getCurrency()).toString(), "sessionCurrencyFactor",
            currencyFactors.get(player.getCurrency()).toString(), "Tickets", "" + player.getAmount(), "Currency",
            currencySigns.get(player.getCurrency()).toString(), "CurrencyFactor",
            currencyFactors.get(player.getCurrency()).toString()});
      }
    }

    return rows;
  }

  protected Vector finishSession(int sessionId, int winRealMoney, int bonusIsActive, String encodedBonusSummary) {
    Vector rows;

    RoundHistory session = findSession(sessionId);
    if (session == null) {
      rows = new Vector();
    }
    else {
      Balance player = findPlayer(session.getRoundId());
      if (player == null) {
        rows = new Vector();
      }
      else {
        rows = new Vector();
        // Returns all of the session's tickets to the player after conversion, then zeroes them;
        // the session stays in the list.
        player.setAmount(player.getAmount() + toTicketAmount(session.getTicketsBefore(), player));
        session.setTicketsBefore(0L);

        // If the game provided a bonus summary, store its feature counters
        if (encodedBonusSummary != null) {
          // Counters are kept per user and game type and created on first use.
          BonusTally featureState = findFeatureState(player.getName(), session.gameType);
          if (featureState == null) {
            featureState = new BonusTally(player.getName(), session.gameType);
            featureStates.addElement(featureState);
          }

          // the summary is a comma separated list of name/value pairs
          String[] parts = Utils.splitBy(encodedBonusSummary, ",");
          // Pairs are read two at a time, and a trailing unpaired name is skipped:
          // "spins,3,bonus,5,x" yields spins 3 and bonus 5. Each value goes through
          // MathUtil.parseIntWithDefault with 0 as the default, then to BonusTally.add.
          for (int i = 0; i + 1 < parts.length; i += 2) {
            featureState.add(parts[i], MathUtil.parseIntWithDefault(parts[i + 1], 0));
          }
        }

        rows.addElement(new String[] {"sessionid", "" + session.getSessionId(), "sessionTickets",
            "" + (session.isFinished() ? toCurrencyAmount(player.getAmount(), player) : 0L),
            "sessionCurrency", currencySigns.get(player.getCurrency()).toString(), "sessionCurrencyFactor",
            currencyFactors.get(player.getCurrency()).toString(), "Tickets", "" + player.getAmount(), "Currency",
            currencySigns.get(player.getCurrency()).toString(), "CurrencyFactor",
            "" + currencyFactors.get(player.getCurrency()).toString()});
      }
    }

    return rows;
  }

  protected Vector saveSessionEvent(int sessionId, int winRealMoney, int creditsInBet, int totalWinRealMoney) {

    // The event is acknowledged with no rows and no change of state.
    Vector rows = new Vector();

    return rows;
  }

  protected Vector getRoundHistory(String user, int maxRounds) {

    Vector rows;

    // The session is looked up with maxRounds as its id; user is not consulted.
    RoundHistory session = findSession(maxRounds);
    if (session == null) {
      rows = new Vector();
    }
    else {

      rows = new Vector();
      session.fillAllRounds(rows);
    }

    return rows;
  }

  protected Vector getRound(String user, String roundId) {

    Vector rows = new Vector();

    Balance player = findPlayer(user);
    if (player != null) {

      // The first session holding the round fills the rows, using the player's currency sign and
      // factor. An unknown user gets no rows even if the round exists.
      for (int i = 0; i < sessions.size(); i++) {
        RoundHistory session = (RoundHistory) sessions.elementAt(i);
        if (session.hasRound(roundId)) {
          session.fillRoundDetails(roundId, rows, (String) currencySigns.get(player.getCurrency()),
              ((Double) currencyFactors.get(player.getCurrency())).doubleValue());
          break;
        }
      }
    }

    return rows;
  }

  protected Vector getJackpotDetails(int variationId) {

    Vector rows = new Vector();

    if (hasRoom(variationId)) {
      // Returns one row for a known room and nothing otherwise.
      rows.addElement(new String[] {"JACKPOTBALANCE", "" + jackpotPot, "MINBET", "" + minBet, "MAXBET", "" + maxBet});
    }

    return rows;
  }

  protected Vector getGameList(String user, int gameId, int nodeId) {
    return new Vector();
  }

  protected Vector getRoomList(String user, int roomCount, int gameId) {
    Vector rows = new Vector();
    for (int i = 0; i < roomIds.length; i++) {
      int roomId = roomIds[i];
      // Each room is reported as its own game variation, with TICKETS 1.
      rows.addElement(new String[] {"ROOMID", "" + roomId, "GAMEVARIATION", "" + roomId, "TICKETS", "1"});
    }
    return rows;
  }

  protected Vector getTableInfo(String user, int gameId, int variation, String language, int showXmlFiles,
      int showJackpotDetails, boolean showWinHistory) {
    return new Vector();
  }

  @Override
  protected final Vector fetchRows(String procedure, String[] params) {

    Vector rows;

    // Quoted string parameters go through unquote, and a boolean flag is true unless its first
    // character is '0'.
    if (procedure.equals("SV_HEARTBEAT")) {
      rows = getTableInfo(unquote(params[0]), MathUtil.parseInt(params[1]), MathUtil.parseInt(params[2]),
          unquote(params[3]), MathUtil.parseInt(params[4]), MathUtil.parseInt(params[5]), params[6].charAt(0) != '0');

    }
    else if (procedure.equals("SV_GET_ROOMPLAYERS")) {
      rows = getGameList(unquote(params[0]), MathUtil.parseInt(params[1]), MathUtil.parseInt(params[2]));

    }
    else if (procedure.equals("SV_CURRENCIES_GET")) {
      rows = new Vector();
      rows.addElement(new String[] {"CODE", "EUR", "SIGN", "\u20AC"});
      rows.addElement(new String[] {"CODE", "USD", "SIGN", "$"});

    }
    else if (procedure.equals("SV_GET_ROOMDATA")) {
      rows = getRoomList(unquote(params[0]), MathUtil.parseInt(params[1]), MathUtil.parseInt(params[2]));

    }
    else if (procedure.equals("JP_JACKPOT_DETAILS_GET")) {
      rows = getJackpotDetails(MathUtil.parseInt(params[0]));

    }
    else if (procedure.equals("SV_LOGIN") && params.length >= 6) {
      // With fewer than six parameters this branch is skipped, and the call falls through to the
      // superclass.
      rows = login(unquote(params[0]), MathUtil.parseInt(params[1]), MathUtil.parseInt(params[2]),
          MathUtil.parseInt(params[3]), params[4], unquote(params[5]));

    }
    else if (procedure.equals("SV_LOGOUT")) {
      rows = new Vector();

    }
    else if (procedure.equals("SV_GET_USERDATA")) {
      rows = getUserData(MathUtil.parseInt(params[0]), params[1]);

    }
    else if (procedure.equals("SV_SESSION_START")) {
      // A missing bonus value defaults to -1.
      rows = startSession(params[0], unquote(params[1]), MathUtil.parseInt(params[2]), MathUtil.parseInt(params[3]),
          MathUtil.parseInt(params[4]), MathUtil.parseInt(params[5]), MathUtil.parseIntWithDefault(params[6], -1));

    }
    else if (procedure.equals("SV_SESSION_REBUY")) {
      rows = placeBet(MathUtil.parseInt(params[0]), MathUtil.parseInt(params[1]), MathUtil.parseInt(params[2]));

    }
    else if (procedure.equals("SV_ROUND_SAVE")) {
      // Missing numbers get a default per field. externalRoundId defaults to -1, which saveRound
      // treats as a new round.
      rows = saveRound(MathUtil.parseInt(params[0]), MathUtil.parseIntWithDefault(params[1], -1),
          MathUtil.parseIntWithDefault(params[2], 1), MathUtil.parseIntWithDefault(params[3], 0),
          MathUtil.parseIntWithDefault(params[4], 0), MathUtil.parseIntWithDefault(params[5], 0),
          params[6].charAt(0) != '0', params[7].charAt(0) != '0', MathUtil.parseIntWithDefault(params[8], 0),
          unquote(params[9]), unquote(params[10]), unquote(params[11]), MathUtil.parseIntWithDefault(params[12], 0));

    }
    else if (procedure.equals("SV_ROUND_SAVE_MULTIPLE")) {
      rows = saveRoundMultiple(MathUtil.parseInt(params[0]), MathUtil.parseIntWithDefault(params[1], 0),
          MathUtil.parseIntWithDefault(params[2], 0), MathUtil.parseIntWithDefault(params[3], 0),
          MathUtil.parseIntWithDefault(params[4], 0), MathUtil.parseIntWithDefault(params[5], 0), unquote(params[6]));

    }
    else if (procedure.equals("SV_SESSION_FINISH")) {
      // The bonus summary is optional; with only three parameters finishSession gets null and
      // stores no counters.
      rows = finishSession(MathUtil.parseInt(params[0]), MathUtil.parseInt(params[1]), MathUtil.parseInt(params[2]),
          params.length > 3 ? unquote(params[3]) : null);

    }
    else if (procedure.equals("SV_SESSION_HEARTBEAT")) {
      rows = new Vector();

    }
    else if (procedure.equals("SV_ROUND_HISTORY_GET")) {
      rows = getRoundHistory(params[0], MathUtil.parseInt(params[1]));

    }
    else if (procedure.equals("SV_ROUND_GET")) {
      rows = getRound(params[0], params[1]);

    }
    else if (procedure.equals("SV_SESSION_EVENT_SAVE")) {
      rows = saveSessionEvent(MathUtil.parseInt(params[0]), MathUtil.parseInt(params[1]), MathUtil.parseInt(params[2]),
          MathUtil.parseInt(params[3]));

    }
    else if (procedure.equals("SV_GET_VIRTUAL_GAMEIDS")) {
      rows = new Vector();
    }
    else if (procedure.equals("UPDATETICKETS")) {

      // Follows the same rule as addTickets: a change that would go negative is dropped. The reply
      // always reports the current balance, which is 0 for an unknown user.
      String user = params[0];
      int add = MathUtil.parseInt(params[1]);

      Balance player = findPlayer(user);
      if (player != null) {
        long newBalance = add + player.getAmount();
        if (newBalance >= 0) {
          player.setAmount(newBalance);
        }
      }

      rows = new Vector();
      rows.addElement(new String[] {"TICKETS", "" + getTickets(user)});
    }
    else {
      // Any other procedure name is left to QueryEngine.
      rows = super.fetchRows(procedure, params);
    }

    return rows;
  }

  private boolean hasRoom(int roomId) {
    // Linear scan; an empty roomIds rejects every id.
    boolean found = false;
    for (int i = 0; i < roomIds.length; i++) {
      if (roomIds[i] == roomId) {
        found = true;
        break;
      }
    }
    return found;
  }

  private long toCurrencyAmount(long tickets, Balance player) {
    // Converts a balance amount into currency units by passing it and the player's factor to
    // Utils.toPercent, rounded by MathUtil.round. toTicketAmount uses Utils.percentOf instead.
    return MathUtil.round(Utils.toPercent(tickets, ((Double) currencyFactors.get(player.getCurrency())).doubleValue()));
  }

  private long toTicketAmount(long amount, Balance player) {
    return MathUtil.round(Utils.percentOf(amount, ((Double) currencyFactors.get(player.getCurrency())).doubleValue()));
  }

  /**
   * Matches on session id, not list position; the first match wins and null means no open session.
   */
  private RoundHistory findSession(int index) {
    RoundHistory session = null;
    for (int i = 0; i < sessions.size(); i++) {
      RoundHistory currentSession = (RoundHistory) sessions.elementAt(i);
      if (currentSession.getSessionId() == index) {
        session = currentSession;
        break;
      }
    }
    return session;
  }

  private Balance findPlayer(String user) {
    Balance player = null;
    for (int i = 0; i < players.size(); i++) {
      Balance currentPlayer = (Balance) players.elementAt(i);
      if (currentPlayer.getName().equals(user)) {
        player = currentPlayer;
        break;
      }
    }
    return player;
  }

  /**
   * Compares user with the tally's name and gameType with its amount; null means no counters yet.
   */
  private BonusTally findFeatureState(String user, int gameType) {
    BonusTally tally = null;
    for (int i = 0; i < featureStates.size(); i++) {
      BonusTally currentTally = (BonusTally) featureStates.elementAt(i);
      if (currentTally.name.equals(user) && currentTally.amount == gameType) {
        tally = currentTally;
        break;
      }
    }
    return tally;
  }

  /**
   * Pays every open session back to its player: the converted session tickets plus the unconverted
   * fragment limit. It then empties the list. CasinoStateStore saves no sessions, so calling this
   * first keeps session money in the saved balances.
   */
  public void settleSessions() {

    for (int i = 0; i < sessions.size(); i++) {
      RoundHistory session = (RoundHistory) sessions.elementAt(i);
      Balance player = findPlayer(session.getRoundId());
      player.setAmount(player.getAmount() + toTicketAmount(session.getTicketsBefore(), player) + session.getFragmentLimit());
      session.setTicketsBefore(0);
    }
    sessions.setSize(0);

  }
}
