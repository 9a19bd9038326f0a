/*
 * Runs one video poker seat on the server. handlePacket takes client opcodes to deal, draw, keep
 * the dealt hand, gamble, take, change the bet, load test cards and disable holds. Each action is
 * checked against logic.selectedIndex and isQueryInProgress(), then recorded as XML whose [Q]
 * placeholder is replaced by a query id. When the base class reports those ids back through
 * onQueryStatus and onRoundIndexChanged, phaseOf and stateCode turn them into the next phase and
 * queryCode, and the raise ladder in roundPayouts is rebuilt. onRoundEvent replays stored round
 * XML into the same fields, and addMarker serializes them. reset must run before anything that
 * reads logic.
 */
package com.rennonex.americanpoker.server;

import com.rennonex.casinolobbymanager.casino.CasinoGame;
import com.rennonex.db.query.ResultSet;
import com.rennonex.db.xml.XmlUtil;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;
import com.rennonex.logging.Log2;

import java.util.Vector;

import org.w3c.dom.Node;

public class ServerAmericanPokerGame extends CasinoGame
{
	/**
	 * Built by the factory in reset(). Its fields selectedIndex (phase 10, 11 or 20), dealt,
	 * gambling, credits, gambleLevel, cards, previousCards, held and handPayouts are read and
	 * written directly here.
	 */
	protected StandardStrategy logic;
	/**
	 * bet is the stake from the latest packet, truncated to a whole number. dealBet is the stake
	 * at deal time and the cap for a draw. win is the current winnings and winBase the amount the
	 * ladder is rebuilt from on replay. minChipBet is set once per session in onSessionStarted.
	 */
	protected long minChipBet, bet, dealBet, win, winBase, deposits, lastPayout;
	/**
	 * Always equals roundPayouts.length, because loadRoundPayouts sets both and every reset path
	 * pairs 0 with an empty array.
	 */
	protected int roundCount;
	/**
	 * Ladder of gamble payouts indexed by logic.credits; case 81 reads roundPayouts[credits], so
	 * credits must stay below roundCount.
	 */
	protected long[] roundPayouts;
	/**
	 * Byte from stateCode for the last query id handled, sent to the client as the "e" marker.
	 */
	protected long queryCode;
	/**
	 * True once a deal or draw has opened a round through startRound, so a later draw is saved
	 * with saveRoundStep instead of starting a second round.
	 */
	protected boolean hasDealt;

	protected ServerAmericanPokerFactoryBase factory;

	public ServerAmericanPokerGame(ServerAmericanPokerFactoryBase pFactory)
	{
		factory = pFactory;
	}

	/**
	 * used to parse script test cards
	 */
	public static int parseCard(String theCard)
	{
		// Pads to two characters, so "" becomes ".." and "S" becomes "S."; a null argument throws
		// here.
		while (theCard.length() < 2)
		{
			theCard = theCard + ".";
		}

		theCard = Utils.toUpperAscii(theCard);
		// Swaps the two joker spellings: "JA" becomes ".." and so returns -1, while "J" or "J."
		// becomes "JA" and returns 4*20+0 = 80.
		if (theCard.equals("JA"))
		{
			theCard = "..";
		}
		else if (theCard.equals("J."))
		{
			theCard = "JA";
		}

		int anInt = -1;

		// Any '-' rejects the card, so the '-' fillers in the rank string can never match.
		if (theCard.indexOf("-") < 0)
		{
			if ("HDSCJ".indexOf(theCard.charAt(0)) >= 0)
			{
				if ("AKQ-JT98765432------".indexOf(theCard.charAt(1)) >= 0)
				{
					// Code is suit index times 20 plus rank index. For example "h5" becomes "H5",
					// giving 0*20+10 = 10, and "DA" gives 1*20+0 = 20.
					anInt = "HDSCJ".indexOf(theCard.charAt(0)) * 20 + "AKQ-JT98765432------".indexOf(theCard.charAt(1));
				}
			}
		}

		return anInt;
	}

	/**
	 * prepares the game for a new game
	 */
	public void reset()
	{
		// A new strategy replaces the old one, and resetRoundState then zeroes all stakes and the
		// ladder; that call needs logic to be non-null, so this line comes first.
		logic = factory.createStrategy();

		logic.refillDeck();
		logic.dealCards();
		logic.releaseAll();
		resetRoundState();
	}

	@Override
	public void handlePacket(byte pOpcode, String[] pArgs)
	{
		// Packets are dropped when no player holds the seat.
		if (getActivePlayer() == null)
		{
			return;
		}

		// Before the first reset() there is no strategy, so every opcode goes to the base class.
		if (logic == null)
		{
			super.handlePacket(pOpcode, pArgs);
			return;
		}

		switch (pOpcode)
		{
			case 71:
			{
				// Dealing is allowed in phase 10 or 11. Because the parsed double is cast to long,
				// "2.9" becomes a bet of 2.
				if (!isQueryInProgress() && (logic.selectedIndex == 10 || logic.selectedIndex == 11) && pArgs.length >= 1)
				{
					// deal request
					bet = (long) MathUtil.parseDouble(pArgs[0]);
					dealBet = bet;

					// A bet below the minimum, above the maximum or above the session tickets
					// leaves the hand untouched and only resends the state.
					if (bet >= getMinBet() && bet <= getMaxBet() && bet <= getSessionTickets())
					{
						logic.refillDeck();
						logic.dealCards();

						// Payout multiplier times stake; for example bet 5 and multiplier 3 give
						// 15.
						win = bet * logic.getPayout();
						winBase = win;
						logic.dealt = true;
						logic.gambling = false;

						String strXML = "<DEAL " + getQueryFlagsString() + ">";

						strXML += logic.toXmlCards();
						strXML += "</DEAL>";

						// A paying deal starts the round as query 100 with the win and marks
						// hasDealt. Any other deal starts it as query 101 with win 0 and the fifth
						// argument true.
						if (logic.canPayOut(false))
						{
							startRound(1, bet, 0, false, false, win, strXML.replace("[Q]", "100"), false, "H0=0", 0, 100);
							hasDealt = true;
						}
						else
						{
							startRound(1, bet, 0, false, true, 0, strXML.replace("[Q]", "101"), false, "H0=0", 0, 101);
						}
					}
					else
					{
						updateAll();
					}
				}
				else
				{
					updateAll();
				}
				break;
			}

			case 72:
			{
				// Drawing needs phase 11 and at least two arguments, though only the first is read
				// here.
				if (!isQueryInProgress() && logic.selectedIndex == 11 && pArgs.length >= 2)
				{
					bet = (long) MathUtil.parseDouble(pArgs[0]);

					// A draw is refused when all cards or none are held, or when the bet exceeds
					// the deal bet or the table and ticket limits.
					if (logic.allHeld() || logic.noneHeld() || bet > dealBet || bet < getMinBet() || bet > getMaxBet() || bet > getSessionTickets())
					{
						updateAll();
					}
					else
					{
						logic.drawCards();

						if (bet > dealBet)
						{
							bet = dealBet;
						}

						win = bet * logic.getPayout();
						winBase = win;
						logic.dealt = true;
						logic.gambling = false;

						// Rebuilds the ladder from the new win and restarts the gamble counters
						// before they are written into the DRAW tag.
						restartRaiseLadder();

						// bBroke marks a hand that pays under canPayOut(true) but not under
						// canPayOut(false). Its win is dropped, the bet is recorded, and if
						// isLocked holds, win becomes getBetTotal instead. The query id then moves
						// up by one, to 111 or 113.
						boolean bBroke = false;
						if (logic.canPayOut(true))
						{
							if (!logic.canPayOut(false))
							{
								bBroke = true;
								win = 0;
								winBase = 0;

								logic.recordBet(factory.requestRoomData(), bet, getSessionCurrency());

								if (factory.requestRoomData())
								{
									sendEvent(logic.getLabel(factory.requestRoomData(), bet, getSessionCurrency()), (int) bet);
								}

								if (logic.isLocked(factory.requestRoomData(), bet, getSessionCurrency()))
								{
									win = logic.getBetTotal(factory.requestRoomData(), bet, getSessionCurrency());
									winBase = win;

									if (factory.requestRoomData())
									{
										sendEvent(logic.getLabel(factory.requestRoomData(), bet, getSessionCurrency()), (int) -win);
									}
								}
							}
						}

						String strXML = "<DRAW " + getQueryFlagsString() + " round=\"" + logic.credits + "\" maxrounds=\"" + logic.gambleLevel + "\">";

						strXML += logic.toXmlCardsWithHold();
						strXML += "</DRAW>";

						// Query ids: 110 is a win and 111 a broke win; 112 is no win and 113 broke
						// with no win. For example, a broke hand with a locked total above 0 uses
						// 111.
						if (win > 0)
						{
							// If the deal already opened the round, the draw is saved as its next
							// step; otherwise the draw opens the round itself.
							if (hasDealt)
							{
								saveRoundStep(bet, 0, false, false, win, strXML.replace("[Q]", "" + (bBroke ? 111 : 110)), "H0=0", 0, bBroke ? 111 : 110);
							}
							else
							{
								startRound(1, bet, 0, false, false, win, strXML.replace("[Q]", "" + (bBroke ? 111 : 110)), false, "H0=0", 0, bBroke ? 111 : 110);
							}

							hasDealt = true;
						}
						else
						{
							if (hasDealt)
							{
								saveRoundStep(bet, 0, false, true, 0, strXML.replace("[Q]", "" + (bBroke ? 113 : 112)), "H0=0", 0, bBroke ? 113 : 112);
							}
							else
							{
								startRound(1, bet, 0, false, true, 0, strXML.replace("[Q]", "" + (bBroke ? 113 : 112)), false, "H0=0", 0, bBroke ? 113 : 112);
							}
						}
					}
				}
				else
				{
					updateAll();
				}

				break;
			}

			case 81:
			{
				// Gambling needs phase 20 and a positive win; the ladder rung for the current
				// credit is passed to pickCard as the target.
				if (!isQueryInProgress() && logic.selectedIndex == 20 && win > 0 && pArgs.length >= 1)
				{
					int credit = logic.credits;
					// The choice argument is scaled by 40, so "0" gives 0 and "1" gives 40, in the
					// same units pickCard and isSameColor use.
					int choice = MathUtil.parseInt(pArgs[0]) * 40;
					int value = logic.pickCard(choice, win, roundPayouts[credit]);
					// A match lifts win to the rung for this credit and is saved as query 150. A
					// miss zeroes win and winBase and is saved as query 152.
					if (logic.isSameColor(choice, value))
					{
						win = roundPayouts[credit];
						logic.clearDiscards();
					}
					else
					{
						win = 0;
						winBase = 0;
					}
					logic.dealt = true;
					logic.gambling = false;

					String strXML = "<GAMBLE " + getQueryFlagsString() + " round=\"" + logic.credits + "\" maxrounds=\"" + logic.gambleLevel + "\" choose=\"" + choice + "\">";
					strXML += logic.toXmlResults();
					strXML += "</GAMBLE>";

					if (win > 0)
					{
						saveRoundStep(0, 0, false, false, win, strXML.replace("[Q]", "150"), "", 0, 150);
					}
					else
					{
						saveRoundStep(0, 0, false, true, 0, strXML.replace("[Q]", "152"), "", 0, 152);
					}

					updateAll();
				}
				else
				{
					updateAll();
				}
				
				break;
			}

			case 75:
			{
				// Keeping the dealt hand needs phase 11, a positive win, all cards or none held,
				// and canPayOut(false).
				if (!isQueryInProgress() && logic.selectedIndex == 11 && win > 0)
				{
					if (!(logic.allHeld() || logic.noneHeld()) || !logic.canPayOut(false))
					{
						updateAll();
					}
					else
					{
						// The payout is always based on the deal stake, whatever bet a later
						// packet set.
						if (bet != dealBet)
						{
							bet = dealBet;
						}
						win = bet * logic.getPayout();
						winBase = win;
						logic.dealt = true;
						logic.gambling = false;

						restartRaiseLadder();

						String strXML = "<TAKEDEAL " + getQueryFlagsString() + " round=\"" + logic.credits + "\" maxrounds=\"" + logic.gambleLevel + "\" />";

						// Saved as query 115, which phaseOf maps to phase 20, so the player can
						// gamble next.
						saveRoundStep(0, 0, false, false, win, strXML.replace("[Q]", "115"), "H0=0", 0, 115);
					}
				}
				else
				{
					updateAll();
				}
				
				break;
			}

			case 79:
			{
				// Hold changes are accepted only in phase 11. The first argument is the hold
				// pattern and the second is broadcast back with it through sendGambleChoice.
				if (!isQueryInProgress() && logic.selectedIndex == 11)
				{
					if (pArgs.length >= 2)
					{
						logic.loadHolds(pArgs[0]);
						logic.syncHolds();
						sendGambleChoice(MathUtil.parseInt(pArgs[1]));
					}
					else
					{
						updateAll();
					}
				}
				else
				{
					updateAll();
				}

				break;
			}

			case 85:
			{
				// Taking needs phase 20 and a positive win. The win is passed as saveRoundStep's
				// second argument with 0 as the fifth, under query 155, which returns to phase 10.
				if (!isQueryInProgress() && logic.selectedIndex == 20 && win > 0)
				{
					logic.dealt = true;
					logic.gambling = false;

					String strXML = "<TAKE " + getQueryFlagsString() + " round=\"" + logic.credits + "\" maxrounds=\"" + logic.gambleLevel + "\">";
					strXML += logic.toXmlResults();
					strXML += "</TAKE>";

					saveRoundStep(0, win, false, true, 0, strXML.replace("[Q]", "155"), "", 0, 155);

					updateAll();
				}
				else
				{
					updateAll();
				}
				
				break;
			}

			case 101:
			{
				// A bet change is refused in phase 20. Opcode 101 also sends the new bet with its
				// bonus, while 102 only stores it.
				if (!isQueryInProgress() && logic.selectedIndex != 20 && pArgs.length >= 1)
				{
					logic.dealt = false;
					bet = (long) MathUtil.parseDouble(pArgs[0]);

					sendSessionInfo();
				}
				else
				{
					logic.dealt = false;
					updateAll();
				}
				
				break;
			}

			case 102:
			{
				if (!isQueryInProgress() && logic.selectedIndex != 20 && pArgs.length >= 1)
				{
					bet = (long) MathUtil.parseDouble(pArgs[0]);
				}
				
				break;
			}

			case 111:
			{
				// Test patterns apply only in cheat mode. For "T PH5 GDA" the T is stripped, then
				// card 10 is added for play and value 20 for the gamble. Tokens with other first
				// letters are ignored.
				if (factory.isCheatMode() && pArgs.length >= 1)
				{
					if (pArgs[0].startsWith("T"))
					{
						pArgs[0] = pArgs[0].substring(1);
					}
					System.out.println("* REQ_TESTPATTERN: <" + pArgs[0] + ">");
					String[] pattern = Utils.split(pArgs[0], " ", false);
					for (int i = 0; i < pattern.length; i++)
					{
						if (pattern[i].startsWith("P"))
						{
							int nCard = parseCard(pattern[i].substring(1));
							System.out.println("  card code for <" + pattern[i] + "> (play) is " + nCard);
							logic.addPreferredCard(nCard);
						}
						else if (pattern[i].startsWith("G"))
						{
							int nCard = parseCard(pattern[i].substring(1));
							System.out.println("  card code for <" + pattern[i] + "> (gamble) is " + nCard);
							logic.addPreferredValue(nCard);
						}
						else if (pattern[i].startsWith("C"))
						{
							System.out.println("  clear test cards");
							logic.clearPreferences();
						}
					}
				}
				
				break;
			}

			case 112:
			{
				if (pArgs.length >= 1)
				{
					// A first character 't' disables holding and any other character enables it;
					// an empty argument throws.
					logic.setHoldDisabled(pArgs[0].charAt(0) == 't');
				}
				break;
			}

			default:
			{
				super.handlePacket(pOpcode, pArgs);
			}
		}
	}

	@Override
	public void onQueryStatus(int pQueryId)
	{
		switch (pQueryId)
		{
			case 100:
			{
				// 100 and 101 both map to phase 11, so after a deal the player may draw or keep
				// the hand. 101 also clears the win and the ladder.
				logic.selectedIndex = phaseOf(pQueryId);
				logic.dealt = false;
				// gambling stays true only while a query is still in progress, because updateAll
				// clears it.
				logic.gambling = true;
				queryCode = stateCode(pQueryId);

				if (!isQueryInProgress())
				{
					updateAll();
				}
				break;
			}

			case 101:
			{
				logic.selectedIndex = phaseOf(pQueryId);
				logic.dealt = false;
				logic.gambling = true;
				queryCode = stateCode(pQueryId);
				win = 0;
				winBase = 0;
				roundCount = 0;
				roundPayouts = new long[roundCount];
				hasDealt = false;

				if (!isQueryInProgress())
				{
					updateAll();
				}
				
				break;
			}

			case 110:
			case 111:
			{
				logic.selectedIndex = phaseOf(pQueryId);
				logic.dealt = false;
				logic.gambling = true;
				// After a winning draw the hand is ranked and the ladder rebuilt before startHand
				// gets the rung count.
				logic.rankHand(true);
				queryCode = stateCode(pQueryId);

				rebuildRaiseLadder();
				logic.startHand(roundCount);

				if (!isQueryInProgress())
				{
					updateAll();
				}

				// Holds are released after the update is sent, so the update still sees them.
				logic.releaseAll();
				break;
			}
			case 112:
			case 113:
			{
				logic.selectedIndex = phaseOf(pQueryId);
				logic.dealt = false;
				logic.gambling = true;
				queryCode = stateCode(pQueryId);
				win = 0;
				winBase = 0;
				roundCount = 0;
				roundPayouts = new long[roundCount];
				hasDealt = false;

				if (!isQueryInProgress())
				{
					updateAll();
				}

				logic.releaseAll();
				break;
			}

			default:
			{
				super.onQueryStatus(pQueryId);
			}
		}
	}

	protected void loadRoundPayouts(long betSize, long bonusSize)
	{
		// Keeps roundCount equal to the ladder length, the invariant the gamble lookup and the "t"
		// marker depend on.
		roundPayouts = logic.buildRaiseLadder(betSize, bonusSize);
		roundCount = roundPayouts.length;
	}

	@Override
	public void addMarker(Vector pOut, boolean pFlatten, boolean pAll)
	{
		super.addMarker(pOut, pFlatten, pAll);

		// Every rung is prefixed with a comma; a two-rung ladder of 20 and 40 makes the "t" entry
		// end in ",2,20,40".
		StringBuffer strRoundPayouts = new StringBuffer();
		for (int i = 0; i < roundPayouts.length; i++)
		{
			strRoundPayouts.append("," + roundPayouts[i]);
		}

		// Markers are tagged by first letter: l strategy, t stakes, e state code, q query flag, c
		// cheat mode, b bonus and settled flag for the current bet.
		pOut.addElement("l" + logic.serialize());
		pOut.addElement("t" + bet + "," + dealBet + "," + win + "," + deposits + "," + lastPayout + "," + roundCount + strRoundPayouts);
		pOut.addElement("e" + queryCode);
		pOut.addElement("q" + (isQueryInProgress() ? 1 : 0));
		pOut.addElement("c" + (factory.isCheatMode() ? 1 : 0));
		pOut.addElement("b" + logic.getBonus(factory.requestRoomData(), bet, getSessionCurrency()) + "," + (logic.isSettled(factory.requestRoomData(), bet, getSessionCurrency()) ? 1 : 0));

		// One "m" entry per bet level from minChipBet up to getMaxBet(). The loop ends only because
		// roundChip(level, true) returns a larger level each time.
		for (long pLevel = minChipBet; pLevel <= getMaxBet(); pLevel = (long) logic.roundChip(pLevel, true))
		{
			pOut.addElement("m" + pLevel + "," + logic.getBonus(factory.requestRoomData(), pLevel, getSessionCurrency()) + "," + (logic.isSettled(factory.requestRoomData(), pLevel, getSessionCurrency()) ? 1 : 0));
		}
	}

	protected void readState(Node pInfo)
	{
		// Every attribute defaults to "0" when absent.
		bet = MathUtil.parseLong(XmlUtil.getAttribute(pInfo, "bet", "0"));
		win = MathUtil.parseLong(XmlUtil.getAttribute(pInfo, "win", "0"));
		winBase = MathUtil.parseLong(XmlUtil.getAttribute(pInfo, "winbase", "0"));
		deposits = MathUtil.parseLong(XmlUtil.getAttribute(pInfo, "deposits", "0"));
		lastPayout = MathUtil.parseLong(XmlUtil.getAttribute(pInfo, "lastpayout", "0"));

		// The stored query id gives both phase and state code; a missing id gives phase -1 and
		// code 0.
		logic.selectedIndex = phaseOf(MathUtil.parseInt(XmlUtil.getAttribute(pInfo, "query", "0")));
		queryCode = stateCode(MathUtil.parseInt(XmlUtil.getAttribute(pInfo, "query", "0")));

		logic.recordPayout(false, bet, getSessionCurrency(), MathUtil.parseLong(XmlUtil.getAttribute(pInfo, "minibonus", "0")));
	}

	@Override
	protected boolean onRoundEvent(String path, int rid, int step, long[] pOffsets, long[] pNumbers, boolean[] pFlags, Vector pEvents)
	{
		// The stored steps are wrapped in ROUND so that several sibling tags parse as one
		// document.
		Node nodeRoot = XmlUtil.parseNode("<ROUND>" + path + "</ROUND>");

		if (nodeRoot != null)
		{
			Node nodeMainRound = XmlUtil.findNode(nodeRoot, "ROUND");

			if (nodeMainRound != null)
			{
				Node dealNode = XmlUtil.findNode(nodeMainRound, "DEAL");
				Node tradedealNode = XmlUtil.findNode(nodeMainRound, "TAKEDEAL");
				Node drawNode = XmlUtil.findNode(nodeMainRound, "DRAW");
				Vector gambleNodeSet = XmlUtil.findNodes(nodeMainRound, "GAMBLE");
				Node takeNode = XmlUtil.findNode(nodeMainRound, "TAKE");

				int handlength = (dealNode != null ? 1 : 0) + (drawNode != null ? 1 : 0);
				int steplength = handlength + (takeNode != null ? 1 : 0) + gambleNodeSet.size();

				// A 121 event with no payload always goes first, even for step -1.
				pEvents.addElement(ServerConnection.encodeVector((byte) 121, new Vector()));

				// replay steps: deal, then draw or takedeal, then the gambles or the take
				if (step >= 0)
				{
					if (dealNode != null)
					{
						readState(dealNode);

						Vector cardNodeSet = XmlUtil.findNodes(dealNode, "C");
						if (cardNodeSet != null)
						{
							for (int i = 0; i < cardNodeSet.size(); i++)
							{
								Node cardNode = (Node) cardNodeSet.elementAt(i);

								if (cardNode != null)
								{
									int cardId = MathUtil.parseInt(XmlUtil.getAttribute(cardNode, "id", "-1"));
									int cardCode = MathUtil.parseInt(XmlUtil.getText(cardNode));

									// Only ids 0 to 4 are applied; other ids and the -1 default
									// are skipped.
									if (cardId >= 0 && cardId < 5)
									{
										logic.previousCards[cardId] = cardCode;
										logic.cards[cardId] = cardCode;
									}
								}
							}
						}
					}

					if (step >= (dealNode != null ? 1 : 0))
					{
						if (drawNode != null)
						{
							readState(drawNode);

							logic.credits = MathUtil.parseInt(XmlUtil.getAttribute(drawNode, "round", "0"));
							logic.gambleLevel = MathUtil.parseInt(XmlUtil.getAttribute(drawNode, "maxrounds", "0"));

							Vector cardNodeSet = XmlUtil.findNodes(drawNode, "C");
							if (cardNodeSet != null)
							{
								for (int i = 0; i < cardNodeSet.size(); i++)
								{
									Node cardNode = (Node) cardNodeSet.elementAt(i);

									int cardId = MathUtil.parseInt(XmlUtil.getAttribute(cardNode, "id", "-1"));
									int cardCode = MathUtil.parseInt(XmlUtil.getText(cardNode));

									if (cardId >= 0 && cardId < 5)
									{
										logic.previousCards[cardId] = cardCode;
										logic.cards[cardId] = cardCode;
										// A replayed draw clears every hold flag on the card ids
										// it writes.
										logic.held[cardId] = false;
									}
								}
							}

							// The ladder is rebuilt from the replayed bet and winBase, not from
							// win, because a gamble may have changed win.
							loadRoundPayouts(bet, winBase);
						}
						else if (tradedealNode != null)
						{
							readState(tradedealNode);

							logic.credits = MathUtil.parseInt(XmlUtil.getAttribute(tradedealNode, "round", "0"));
							logic.gambleLevel = MathUtil.parseInt(XmlUtil.getAttribute(tradedealNode, "maxrounds", "0"));

							loadRoundPayouts(bet, winBase);
						}
					}

					if (step >= (dealNode != null ? 2 : 1) && gambleNodeSet != null)
					{
						// TAKE is applied only once the step has passed every gamble; with a deal
						// and two gambles that is step 4 or later.
						if (takeNode != null && step >= (dealNode != null ? 2 : 1) + gambleNodeSet.size())
						{
							readState(takeNode);

							logic.credits = MathUtil.parseInt(XmlUtil.getAttribute(takeNode, "round", "0"));
							logic.gambleLevel = MathUtil.parseInt(XmlUtil.getAttribute(takeNode, "maxrounds", "0"));

							Vector roundNodeSet = XmlUtil.findNodes(takeNode, "R");
							for (int j = 0; j < roundNodeSet.size(); j++)
							{
								Node roundNode = (Node) roundNodeSet.elementAt(j);

								int roundId = MathUtil.parseInt(XmlUtil.getAttribute(roundNode, "id", "-1"));

								// Round ids at or above the replayed credits are ignored, and only
								// the card with id 0 sets that round's payout.
								if (roundId >= 0 && roundId < logic.credits)
								{
									Vector cardNodeSet = XmlUtil.findNodes(roundNode, "C");

									for (int i = 0; i < cardNodeSet.size(); i++)
									{
										Node cardNode = (Node) cardNodeSet.elementAt(i);

										int cardId = MathUtil.parseInt(XmlUtil.getAttribute(cardNode, "id", "-1"));
										int cardCode = MathUtil.parseInt(XmlUtil.getText(cardNode));

										if (cardId == 0)
										{
											logic.handPayouts[roundId] = cardCode;
										}
									}
								}
							}

							loadRoundPayouts(bet, winBase);
						}
						else
						{
							// Gambles are applied up to the step; with a deal present, step 3
							// applies gambles 0 and 1 and ends on the state stored in gamble 1.
							for (int j = 0; j < gambleNodeSet.size() && j <= step - (dealNode != null ? 2 : 1); j++)
							{
								Node gambleNode = (Node) gambleNodeSet.elementAt(j);

								readState(gambleNode);

								logic.credits = MathUtil.parseInt(XmlUtil.getAttribute(gambleNode, "round", "0"));
								logic.gambleLevel = MathUtil.parseInt(XmlUtil.getAttribute(gambleNode, "maxrounds", "0"));

								Vector roundNodeSet = XmlUtil.findNodes(gambleNode, "R");
								for (int j2 = 0; j2 < roundNodeSet.size(); j2++)
								{
									Node roundNode = (Node) roundNodeSet.elementAt(j2);

									int roundId = MathUtil.parseInt(XmlUtil.getAttribute(roundNode, "id", "-1"));

									if (roundId >= 0 && roundId < logic.credits)
									{
										Vector cardNodeSet = XmlUtil.findNodes(roundNode, "C");

										for (int i = 0; i < cardNodeSet.size(); i++)
										{
											Node cardNode = (Node) cardNodeSet.elementAt(i);

											int cardId = MathUtil.parseInt(XmlUtil.getAttribute(cardNode, "id", "-1"));
											int cardCode = MathUtil.parseInt(XmlUtil.getText(cardNode));

											if (cardId == 0)
											{
												logic.handPayouts[roundId] = cardCode;
											}
										}
									}
								}
							}

							loadRoundPayouts(bet, winBase);
						}
					}
				}
			}
			else
			{
				System.out.println("ERROR-Replay (step=" + step + "): nodeMainRound is NULL");
			}
		}
		else
		{
			System.out.println("ERROR-Replay (step=" + step + "): nodeRoot is NULL");
		}

		// Returns true even when parsing failed and only an error line was printed.
		return true;
	}

	public void resetRoundState()
	{
		// Requires a strategy, so reset() or factory setup must have created logic first.
		Log2.checkCondition(logic != null, "logic is NULL");

		// Phase 10 means only a deal is accepted until a round begins.
		logic.selectedIndex = 10;
		logic.dealt = false;
		logic.gambling = false;

		minChipBet = 0;
		bet = 0;
		dealBet = 0;
		win = 0;
		winBase = 0;
		deposits = 0;
		lastPayout = 0;
		roundCount = 0;
		roundPayouts = new long[roundCount];

		queryCode = 0;
		hasDealt = false;
	}

	@Override
	public void onRoundIndexChanged(int pQueryId)
	{
		switch (pQueryId)
		{
			case 110:
			case 111:
			{
				// Same handling as the matching ids in onQueryStatus, for rounds advanced by
				// index.
				logic.selectedIndex = phaseOf(pQueryId);
				logic.dealt = false;
				logic.gambling = true;
				logic.rankHand(true);
				queryCode = stateCode(pQueryId);

				rebuildRaiseLadder();
				logic.startHand(roundCount);

				if (!isQueryInProgress())
				{
					updateAll();
				}

				logic.releaseAll();
				break;
			}
			case 112:
			case 113:
			{
				logic.selectedIndex = phaseOf(pQueryId);
				logic.dealt = false;
				logic.gambling = true;
				queryCode = stateCode(pQueryId);
				win = 0;
				winBase = 0;
				roundCount = 0;
				roundPayouts = new long[roundCount];
				hasDealt = false;

				if (!isQueryInProgress())
				{
					updateAll();
				}

				logic.releaseAll();
				break;
			}

			case 150:
			{
				logic.selectedIndex = phaseOf(pQueryId);
				logic.dealt = false;
				logic.gambling = true;
				logic.rankHand(true);
				queryCode = stateCode(pQueryId);

				if (!isQueryInProgress())
				{
					updateAll();
				}
				break;
			}
			case 152:
			{
				logic.selectedIndex = phaseOf(pQueryId);
				logic.dealt = false;
				logic.gambling = true;
				// A lost gamble clears the discards and win, but leaves the ladder length alone.
				logic.clearDiscards();
				queryCode = stateCode(pQueryId);
				win = 0;
				winBase = 0;
				hasDealt = false;

				if (!isQueryInProgress())
				{
					updateAll();
				}
				break;
			}
			case 115:
			{
				logic.selectedIndex = phaseOf(pQueryId);
				logic.dealt = false;
				logic.gambling = true;
				logic.rankHand(true);
				queryCode = stateCode(pQueryId);

				// Rebuilds the ladder without resetting credits or gambleLevel, because those were
				// set when the deal was kept.
				rebuildRaiseLadder();
				logic.startHand(roundCount);

				if (!isQueryInProgress())
				{
					updateAll();
				}
				break;
			}
			case 155:
			{
				logic.selectedIndex = phaseOf(pQueryId);
				logic.dealt = false;
				logic.gambling = true;
				queryCode = stateCode(pQueryId);

				if (!isQueryInProgress())
				{
					updateAll();
				}
				break;
			}

			default:
			{
				super.onRoundIndexChanged(pQueryId);
			}
		}
	}

	public int phaseOf(int pQueryId)
	{
		// Ids 100 and 101 keep the default phase 11; ids 110, 111, 115 and 150 give 20; ids 112,
		// 113, 152 and 155 give 10; any other id gives -1.
		int result = 11;

		switch (pQueryId)
		{
			case 100:
			case 101:
			{
				break;
			}

			case 150:
			{
				result = 20;
				break;
			}

			case 152:
			{
				result = 10;
				break;
			}

			case 115:
			{
				result = 20;
				break;
			}
			case 155:
			{
				result = 10;
				break;
			}

			case 110:
			case 111:
			{
				result = 20;
				break;
			}

			case 112:
			case 113:
			{
				result = 10;
				break;
			}

			default:
				result = -1;
		}

		return result;
	}

	@Override
	public void onSessionClose()
	{
		super.onSessionClose();
	}

	public byte stateCode(int pQueryId)
	{
		// Unknown ids give 0, which is also the code for an idle seat.
		byte result = 0;

		switch (pQueryId)
		{
			case 100:
			{
				result = 11;
				break;
			}

			case 101:
			{
				result = 10;
				break;
			}

			case 110:
			{
				result = 22;
				break;
			}

			case 111:
			{
				result = 23;
				break;
			}

			case 112:
			{
				result = 20;
				break;
			}

			case 113:
			{
				result = 21;
				break;
			}

			case 115:
			{
				result = 24;
				break;
			}

			case 150:
			{
				result = 31;
				break;
			}

			case 152:
			{
				result = 30;
				break;
			}
			case 155:
			{
				result = 33;
				break;
			}

			default:
				result = 0;
		}

		return result;
	}

	@Override
	public void onSessionStarted()
	{
		super.onSessionStarted();

		// copy tables
		if (factory.requestRoomData())
		{
			// Walks every chained result set. Rows missing FEATURECOUNTER or VALUE, or holding
			// nulls in them, are skipped.
			for (ResultSet rs = getLastResult(); rs != null; rs = rs.getNext())
			{
				int columnFeatureCounter = rs.indexOfColumn("FEATURECOUNTER");
				int columnValue = rs.indexOfColumn("VALUE");

				for (int row = 0; row < rs.getRowCount(); row++)
				{
					if (!(columnFeatureCounter < 0 || rs.isNull(row, columnFeatureCounter) || columnValue < 0 || rs.isNull(row, columnValue)))
					{
						String[] pairs = Utils.split(rs.getValue(row, columnFeatureCounter), "/", true);
						// Only values with exactly one slash are used; "5/abc" records 5 and "abc"
						// with the row's VALUE.
						if (pairs.length == 2)
						{
							logic.recordPayout(factory.requestRoomData(), MathUtil.parseInt(pairs[0]), pairs[1], rs.getInt(row, columnValue));
						}
					}
				}
			}
		}

		// minChipBet starts at roundChip(getMinBet(), true). It takes that value rounded with false
		// only if the result still reaches getMinBet().
		minChipBet = Math.round(logic.roundChip(getMinBet(), true));

		if (logic.roundChip(minChipBet, false) >= getMinBet())
		{
			minChipBet = Math.round(logic.roundChip(minChipBet, false));
		}
		// A new session starts with both stakes at the lowest chip level.
		bet = minChipBet;
		dealBet = bet;

		hasDealt = false;

		logic.selectedIndex = 10;
		logic.dealt = false;
		logic.gambling = false;
		logic.releaseAll();

		queryCode = 0;

		if (!isQueryInProgress())
		{
			updateAll();
		}
	}

	@Override
	public void onSessionEnded()
	{
		super.onSessionEnded();
		hasDealt = false;

		// Holds are cleared and queryCode set to 0, but stakes and the ladder are kept until the
		// next reset or session start.
		logic.releaseAll();

		queryCode = 0;
	}

	public void sendGambleChoice(int choice)
	{
		Vector pOut = new Vector();

		// Sent as opcode 101 with two entries: the current hold string and the client's choice
		// value.
		pOut.addElement(logic.toHoldString());
		pOut.addElement("" + choice);

		broadcastBytes(ServerConnection.encodeVector((byte) 101, pOut));
	}

	@Override
	public void onResumeDue()
	{
		// Acts for an idle player based on the phase: phase 10 does nothing.
		switch (logic.selectedIndex)
		{
			case 10:
			{
				break;
			}

			case 11:
			{
				if (win > 0)
				{
					// Holding every card makes the hand meet the all-held check in case 75, so the
					// kept win is saved.
					logic.holdAll();
					handlePacket((byte) 75, new String[0]);
				}
				break;
			}

			case 20:
			{
				// In phase 20 the pending win is taken through case 85; with no win that case only
				// resends the state.
				handlePacket((byte) 85, new String[0]);
				break;
			}

			default:
			{
				System.out.println("WARNING: should perform AI action in illegal state (" + logic.selectedIndex + ")");
				break;
			}
		}
	}

	/**
	 * Both this and restartRaiseLadder rebuild the ladder from the current win. Only restartRaiseLadder
	 * resets credits to 0 and sets gambleLevel to the rung count.
	 */
	protected void rebuildRaiseLadder()
	{
		loadRoundPayouts(bet, win);
	}

	protected void restartRaiseLadder()
	{
		loadRoundPayouts(bet, win);
		logic.credits = 0;
		logic.gambleLevel = roundCount;
	}

	@Override
	public void updateAll()
	{
		super.updateAll();
		// Runs after the base update, so gambling is always false once an update has gone out.
		logic.gambling = false;
	}

	public void sendSessionInfo()
	{
		Vector pOut = new Vector();

		// The entry is "bet,bonus,settled", for example "10,3,1". It is broadcast and also sent
		// straight to the active player.
		pOut.addElement("" + bet + "," + logic.getBonus(factory.requestRoomData(), bet, getSessionCurrency()) + "," + (logic.isSettled(factory.requestRoomData(), bet, getSessionCurrency()) ? 1 : 0));
		broadcastBytes(ServerConnection.encodeVector((byte) 102, pOut));
		getActivePlayer().sendBytes(ServerConnection.encodeVector((byte) 102, pOut));
	}

	protected String getQueryFlagsString()
	{
		// [Q] is replaced by each caller with the query id. readState later reads these attributes
		// back, minibonus included, when a round is replayed.
		return "query=\"[Q]\" bet=\"" + bet + "\" win=\"" + win + "\" winbase=\"" + winBase + "\" deposits=\"" + deposits + "\" lastpayout=\"" + lastPayout + "\" minibonus=\"" + logic.getPayoutTotal(false, bet, getSessionCurrency()) + "\" ";
	}
}
