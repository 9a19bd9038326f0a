package com.rennonex.slot.server;

import com.rennonex.db.xml.XmlUtil;
import com.rennonex.logging.Log2;
import com.rennonex.slot.server.fakereel.FakeReelGenerator;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Sorter;
import com.rennonex.util.Utils;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Instances of this class hold on to game variation specifc information.
 * They provide various methods for dealing with the game (like evaluating wins).
 * 
 * This class contains minor amounts of game logic. It does contain routines
 * for evaluating a line win. DO NOT ADD SYMBOL SPECIFIC ROUTINES HERE.
 * Though exceptions exist (like joker handling) they should be minimized (or
 * rather be made more general that they would be safe to add). 
 */
public class GameVariation {
	// Line patterns used for the style 5_3_a and when no usable style is given.
	static String[] defaultLinePatterns = new String[] { 
		"-----",
		"^^^^^",
		"_____",
		"^-_-^",
		"_-^-_",
		"-___-", 
		"-^^^-", 
		"__-^^", 
		"^^-__", 
		"_---^", 
		"^---_", 
		"^^-^^", 
		"__-__", 
		"-^-_-", 
		"-_-^-", 
		"^-^-^", 
		"_-_-_", 
		"--^--", 
		"--_--", 
		"^---^", 
		"_---_"
	};
	
	// These are the pattern used by default when the style 5_3_b is selected
	static String[] linePatterns5x3b = new String[] {
		"-----",
		"^^^^^",
		"_____",
		"^-_-^",
		"_-^-_",
		"-___-", 
		"-^^^-", 
		"__-^^", 
		"^^-__", 
		"_---^", 
		"^---_", 
		"-_-^-", 
		"-^-_-", 
		"^-^-^", 
		"_-_-_", 
		"--^--", 
		"--_--", 
		"^_^_^", 
		"_^_^_", 
		"_^-^_", 
		"^_-_^", 
		"^^_^^", 
		"__^__", 
		"-^_^-", 
		"-_^_-"
		};
	
	// These are the pattern used by default when the style 5_3_c is selected
	static String[] linePatterns5x3c = new String[] {
		"-----",
		"^^^^^",
		"_____",
		"^-_-^",
		"_-^-_",
		"^^-__", 
		"__-^^", 
		"-^^^-", 
		"-___-", 
		"^---^", 
		"_---_", 
		"-^-_-", 
		"-_-^-", 
		"^_^_^", 
		"_^_^_", 
		"^-^-^", 
		"_-_-_", 
		"^____", 
		"_^^^^", 
		"--^--", 
		"--_--"
		};
		
	// These are the pattern used by default when the style 5_3_d is selected
	static String[] linePatterns5x3d = new String[] {
		"-----",
		"^^^^^",
		"_____",
		"^-_-^",
		"_-^-_",
		"^^-__", 
		"__-^^", 
		"-^-_-", 
		"-_-^-", 
		"^---_", 
		"_---^", 
		"-^^-_", 
		"-__-^", 
		"--^-_", 
		"--_-^", 
		"^^-_-",
		"__-^-",
		"-^-__",
		"-_-^^",
		"^^^-_",
		"___-^"
		};

	// These are the pattern used by default when the style 5_4_a is selected
	static String[] linePatterns5x4a = new String[] {
		"^^^^^",
		"-----",
		"_____",
		"VVVVV",
		"^-_-^",
		"-_V_-",
		"_-^-_",
		"V_-_V",
		"^^^^-",
		"----^",
		"____V",
		"VVVV_",
		"^----",
		"----_",
		"____-",
		"V____",
		"-^^^^",
		"-____",
		"_----",
		"_VVVV",
		"^^^-_",
		"---_V",
		"___-^",
		"VVV_-",
		"^-___",
		"-_VVV",
		"_-^^^",
		"V_---",
		"^^-^^",
		"--^--",
		"__V__",
		"VV_VV",
		"^---^",
		"--_--",
		"__-__",
		"V___V",
		"-^^^-",
		"-___-",
		"_---_",
		"_VVV_",
		"-^-^-",
		"_-_-_",
		"V_V_V",
		"^-^-^",
		"-_-_-",
		"_V_V_",
		"-^-_-",
		"_-_V_",
		"-_-^-",
		"_V_-_"
	};
		
	static String[] linePatterns10x3a = new String[] { 
		"-----",
		"5-----",
		"^^^^^",
		"5^^^^^",
		"_____",
		"5_____",
		"^-_-^",
		"5^-_-^",
		"_-^-_",
		"5_-^-_",
		"-___-", 
		"5-___-", 
		"-^^^-", 
		"5-^^^-", 
		"__-^^", 
		"5__-^^", 
		"^^-__", 
		"5^^-__", 
		"_---^", 
		"5_---^"
	};
		
	/**
	 * Returns the index of the first enabled entry or 0 if no elements are enabled.
	 */
	public static int firstEnabledIndex(int[] numbers) {
		// A null or empty array gives 0, the same as when only entry 0 is enabled.
		int resStart = 0;
		if (numbers != null) {
			for (int i = 0; i < numbers.length; i++) {
				if (numbers[i] > 0) {
					resStart = i;
					break;
				};
			}
		}
		return resStart;
	}

	
	/**
	 * Parse out all the gameVariation for a game definition. Returns a vector of GameVariation objects.
	 */
	public static Vector parseGameVariations(Node node) {
		Vector ret = new Vector();
		Node slotmachine = XmlUtil.getChild(node,"slotmachine");
		if (slotmachine != null) {
			Vector variations = XmlUtil.getChildren(slotmachine,"gamevariation");
			for (int i = 0; i < variations.size(); i++) {
				ret.addElement(new GameVariation(slotmachine,(Node)variations.elementAt(i)));
			}
		}
		return ret;
	}
	
	// The ruleset to use to determine the win amount for scatter wins when all
	// scatter symbols pay the same no matter where they are positions.
	PayRule[] freeScatterRules;
	// The ruleset to use to determine the win amount for scatter wins that 
	// depend on the position in which they appear.
	PayRule[] orderedScatterRules;
	// A list of all the line win rules for the different symbols. 
	// The symbol on the first position of a line is used as index to get the proper list of pay rules. 
	PayRule[][] rulesBySymbol;
	// This is a list of all line wins starting at the first reel.
	PayRule[] leftToRightRules;
	// This is a list of all line wins ending at the last reel. 
	PayRule[] rightToLeftRules;
	
	// The fake position matching each real position (the real one if the reelset has no fake reels). 
	// First array is selected by the reelset used. Second one by the local reel index.
	int[][][] fakePositions;
	// Caches for each position whether its visible symbols do not already appear at an
	// earlier position of the same reel.
	// First array is selected by the reelset used. Second one by the local reel index.
	boolean[][][] nonRepeatingPositions;
		
	// The highest payout of a jackpot rule (line wins divided by the first line count), else -1.
	int jackpotLine;
	
	String handler = null;
	String name = "unknown";
	String version = "1.0.0";
	private int id = 0;
	
	// Holds the jackpot contribution of the game variation
	double jackpotContribution = 0;
	// The number of visible rows which make up a reel.
	int visibleRows = 3;
	// Holds the data for the initial reelsets
	int[] initialReelSets = {1};
	// This is a vector of all the reel sets defined for the gamevariation
	Vector reelSets = new Vector();
	// A vector which holds for each reelset the "fake" reels (if any)
	Vector fakeReelSets = new Vector();
	// A vector which holds for each reelset the compensation (or null)
	Vector compensations = new Vector();
	// The pattern of symbols on the reels.
	char[] superGameWheel = { 'A', 'P','P','P','P' , '.', 'P','P', '.', 'P','P', '.', 'P','P','P','P' };
	// A list of all the jokers which are used in the game variation. These replaces other symbols
	// for the purpose of a win. They can therefor be considered to be dupes of existing symbols
	// but with a new symbol id. A symbol can however only be a joker for one set of non-overlapping
	// defined symbols.
	JackpotLine[] jokers = new JackpotLine[0];
	// A list of symbols which expand when visited. The symbol is used as an index into this array.
	boolean[] expandingSymbols = new boolean[0];
	// For cross reel expansions the symbol to use them. The symbol is used as an index into this array.
	// The string holds the symbol list. If the symbol is contained in the list it is expanded.
	String[] crossReelTargets = new String[0];
	// By default the free spin group compensation is 1
	int freeSpinCompensation = 1;
	// If set when free spins are run a new reelset is chosen for each spin
	boolean randomFreeSpinReelSets = false;
	// The maximum a multiplier can contribute to any win rule.
	int multiplierMaximum = 1;
	// If freespins should be run but no payout was received for a sequence, the freespins are skipped.
	boolean skipNonWinningFreeSpins = false;
	// Check if double win should have a meter limit, which makes it not possible to double the payout
	// but only up to a maximum
	int doubleWinMeterLimit = 0;
	
	// List of all the rules used to determine a win.
	PayRule[] winRules = new PayRule[0];
	// If set to true wins are paid for each direction separately.
	boolean windirectionsPaySeparately = false;
	// The % of the payout converted to free games.
	int percentPayoutAsGames = 0;
	// The maximum win which is allowed to be doubled.
	int maxGambleToBet = 0;
	// The maximum number of "clicks" into which to divide the gamble presentation.
	int maxGambleSteps = 999;
	// The gamble is a simple guess color and no cash is ever collected.
	boolean luckyLoserGamble = false;
	// If set cash is not fully collected but only a part
	boolean collectHalf = false;
	// If true the gamble always hits the maximum exactly. ie if the maxgambleWin is 10000
    // each item gambled gets you 10k. (The maxgamblesteps does not matter in that case).
	boolean gambleHitsMaximumExactly = false;
	// If set the free spins won start without the player starting them.
	boolean autoStartFreeSpins = false;
		
	// A sorted list of lines used for this game.
	// This is NOT necessarily consecutive!
	int[] lines = null;
	// Internal table holding for each line the positions on the screen
	// (reel * visibleRows + row).
	int[][] linePositions;
	
	/** Create a new GameVariation object using the <code>Node</code> description given.
	 * The engine passes in the <code>slotmachine</code> node and the gamevariation node. 
	 * If either node is missing a simple default will be created which will have
	 * only the line count 1 on a 5x3 ABCDE setup.
	 */
	public GameVariation(Node slotmachine, Node gvNode) {
		Vector linesVec = new Vector();
		String winLineStyle;
		if (slotmachine != null && gvNode != null) {
			// Get the general game handling information out
			handler = XmlUtil.getAttribute(slotmachine,"handler",null);
			version = XmlUtil.getAttributeOr(slotmachine,"version","1.0.0");
			// Parse the id, name, lines and jackpot contribution of the game variation.
			Vector nodes = XmlUtil.getChildren(gvNode,null);
			for (int i = 0; i < nodes.size(); i++) {
				Node cur = (Node)nodes.elementAt(i);
				String tag = XmlUtil.getTagName(cur);
				if (tag.equals("id")) {
					// The id must be read in this loop first, because every variation check below
					// uses getId().
					id = MathUtil.parseInt(XmlUtil.getText(cur));
				} else if (tag.equals("name")) {
					name = XmlUtil.getText(cur);
				} else if (tag.equals("lines")) {
					// Only the last lines element counts.
					linesVec.clear();
					int[] use = parseCounts(XmlUtil.getText(cur));
					for (int b = 0; b < use.length; b++) {
						if (use[b] > 0) linesVec.addElement(new Integer(b));
					}
				} else if (tag.equals("jackpotcontribution")) {
					jackpotContribution = parseContribution(XmlUtil.getText(cur));
				}
			}
			// Get the options for the game
			Node options = XmlUtil.getChild(slotmachine,"options");
			if (options != null) {
				// visibleRows is set before the reelsets are parsed, because the fake reel
				// generator and the fake position lookups depend on it.
				winLineStyle = XmlUtil.getAttributeOr(options,"winlinestyle","5_3_a").trim();
				visibleRows = MathUtil.parseInt(XmlUtil.getAttributeOr(options,"visiblerows","3"));
				maxGambleToBet = MathUtil.parseInt(XmlUtil.getAttributeOr(options,"maxgamblewin","0"));
				maxGambleSteps = MathUtil.parseInt(XmlUtil.getAttributeOr(options,"maxgamblesteps","999"));
				luckyLoserGamble = parseBoolean(XmlUtil.getAttributeOr(options,"luckylosergamble","false"));
				collectHalf = parseBoolean(XmlUtil.getAttributeOr(options,"collecthalf","false"));
				multiplierMaximum = MathUtil.parseInt(XmlUtil.getAttributeOr(options,"multipliermaximum","1"));
				skipNonWinningFreeSpins = parseBoolean(XmlUtil.getAttributeOr(options,"skipnonwinningfreespins","false"));
				windirectionsPaySeparately = parseBoolean(XmlUtil.getAttributeOr(options,"windirectionspayseperately","false"));
				randomFreeSpinReelSets = parseBoolean(XmlUtil.getAttributeOr(options,"selectfreespinreelsetsrandomly","false"));
				percentPayoutAsGames = MathUtil.parseInt(XmlUtil.getAttributeOr(options,"percentagepayoutasgames","0"));
				gambleHitsMaximumExactly = parseBoolean(XmlUtil.getAttributeOr(options,"gamblehitsmaximumexactly","false"));
				freeSpinCompensation = MathUtil.parseInt(XmlUtil.getAttributeOr(options,"freespincompensation","1"));
				doubleWinMeterLimit = MathUtil.parseInt(XmlUtil.getAttributeOr(options,"doublewinmeterlimit","0"));
				autoStartFreeSpins = parseBoolean(XmlUtil.getAttributeOr(options,"autostartfreespins","false"));
			} else {
				winLineStyle = "";
			}
			// Now iterate the children of the slotmachine and apply the 
			// percentagepayoutasgames of those valid for this variation.
			Vector gvs = XmlUtil.getChildren(slotmachine,null);
			for (int j = 0; j < gvs.size(); j++) {
				Node gv = (Node)gvs.elementAt(j);
				int[] variations = parseCounts(XmlUtil.getAttribute(gv,"variation",null));
				// A child without a variation attribute applies to every variation. Later children
				// override earlier ones. A child without the percentage attribute keeps the
				// current value.
				if (variations == null || (getId() < variations.length && variations[getId()] > 0)) {
					percentPayoutAsGames = MathUtil.parseInt(XmlUtil.getAttributeOr(gv,"percentagepayoutasgames",""+percentPayoutAsGames));
				}
			}
			// Now iterate the contents of the slotmachine to find the important rules related to this
			// game variation. They are specified as direct children of the slotmachine
			Vector ns = XmlUtil.getChildren(slotmachine,null);
			for (int i = 0; i < ns.size(); i++) {
				Node cur = (Node)ns.elementAt(i);
				String tag = XmlUtil.getTagName(cur);
				if (tag.equals("initialreelsets")) {
					// Parse which of the initial reels sets are enabled for this game variation. 
					int[] use = parseCounts(XmlUtil.getAttribute(cur,"variation",null));
					if (use == null || (getId() < use.length && use[getId()] > 0)) {
						initialReelSets = parseCounts(XmlUtil.getText(cur));
					}
				} else if (tag.equals("reelset")) {
					int[] use = parseCounts(XmlUtil.getAttribute(cur,"variation",null));
					if (use == null || (getId() < use.length && use[getId()] > 0)) {
						char[][] reels = parseReels(cur);
						reelSets.addElement(reels);
						// Check if this has a fake set. If yes fill fakeReelSets with it,
						// else with null. It has to have the same length as reels.
						Node fakeset = XmlUtil.getChild(cur,"fakeset");
						if (fakeset != null) {
							char[][] fakereels = parseReels(fakeset);
							// If the number of fake reels is less than the actual
							// number of reels extend this and generate these reels.
							if (fakereels.length < reels.length) {
								// Missing trailing fake reels are generated from the real reel
								// with the same index.
								char[][] ne = new char[reels.length][];
								System.arraycopy(fakereels,0,ne,0,fakereels.length);
								FakeReelGenerator frg = new FakeReelGenerator(visibleRows);
								for (int b = fakereels.length; b < ne.length; b++) {
									ne[b] = frg.generateFakeReel(reels[b]);
								}
								fakereels = ne;
							}
							// fakeReelSets and compensations get exactly one entry per kept
							// reelset, so the index of a reel set also selects its fake set and
							// its compensation.
							fakeReelSets.addElement(fakereels);
						} else {
							fakeReelSets.addElement(null);
						}
						// Parse if there is a compensation attribute. 
						String compensationStr = XmlUtil.getAttributeOr(cur,"compensation",null);
						compensations.addElement(compensationStr == null ? null : new Double(MathUtil.parseDouble(compensationStr)));
					}
				} else if (tag.equals("expandingsymbol")) {
					// A missing symbol attribute falls back to ' '. The array grows to the
					// symbol's value plus one, and unset entries stay false or null.
					char c = XmlUtil.getAttributeOr(cur,"symbol"," ").charAt(0);
					if (c >= expandingSymbols.length) {
						boolean[] ne = new boolean[c+1];
						System.arraycopy(expandingSymbols,0,ne,0,expandingSymbols.length);
						expandingSymbols = ne;
					}
					expandingSymbols[c] = true;
				} else if (tag.equals("crossreelexpandingsymbol")) {
					char c = XmlUtil.getAttributeOr(cur,"symbol"," ").charAt(0);
					if (c >= crossReelTargets.length) {
						String[] ne = new String[c+1];
						System.arraycopy(crossReelTargets,0,ne,0,crossReelTargets.length);
						crossReelTargets = ne;
					}
					crossReelTargets[c] = XmlUtil.getAttributeOr(cur,"target","");
				} else if (tag.equals("joker")) {
					JackpotLine[] c = new JackpotLine[jokers.length+1];
					System.arraycopy(jokers,0,c,0,jokers.length);
					jokers = c;
					jokers[jokers.length-1] = new JackpotLine(
							XmlUtil.getAttributeOr(cur,"symbol"," ").charAt(0),
							MathUtil.parseInt(XmlUtil.getAttributeOr(cur,"multiplier","1")),
							MathUtil.parseInt(XmlUtil.getAttributeOr(cur,"extends","0")),
							XmlUtil.getAttributeOr(cur,"replaces",null)
							);
				} else if (tag.equals("wintable")) {
					Vector rules = new Vector();
					Vector inner = XmlUtil.getChildren(cur,null);
					for (int b = 0; b < inner.size(); b++) {
						parseWinRules((Node)inner.elementAt(b),rules);
					}
					winRules = new PayRule[rules.size()];
					for (int b = 0; b < rules.size(); b++) {
						winRules[b] = (PayRule)rules.elementAt(b);
					}
				}
			}
		} else {
			// Dummy variation ...
			linesVec.addElement(new Integer(1));
			char[] bset = { 'A','B','C','D','E' };
			char[][] ret = new char[5][];
			ret[ret.length-1] = bset;
			ret[ret.length-2] = bset;
			ret[ret.length-3] = bset;
			ret[ret.length-4] = bset;
			ret[ret.length-5] = bset;
			// All five reels share one array, so a change to one reel changes all of them.
			reelSets.addElement(ret);
			fakeReelSets.addElement(null);
			winLineStyle = "";
		}
		// Build the list of the lines to enable for the proper game id
		Sorter.sortVector(linesVec,true);
		// At least one line count must be enabled. The largest one, which is last after sorting,
		// decides how many line patterns are built.
		lines = new int[linesVec.size()];
		for (int b = 0; b < lines.length; b++) {
			lines[b] = ((Integer)linesVec.elementAt(b)).intValue();
		}
		// Now build the positions array.
		linePositions = buildLinePositions(lines[lines.length-1],visibleRows,winLineStyle);
		// Validate that all the fake reels match the original ones
		// and that every real position can be found on the fake reels.
		validateFakeReels();
		
		// Now validate that all jokers are valid and none are overlapping.
		for (int i = 0; i < jokers.length; i++) {
			// findJoker returns the first match, so overlapping jokers would make the choice
			// depend on definition order. The check below rules that out.
			for (int b = i+1; b < jokers.length; b++) {
				checkJokerOverlap(jokers[i],jokers[b]);
			}
		}
		
		// Now build the ruleset for the different symbols. 
		buildLookupTables();
	}
	
	
	/**
	 * Check if this joker overlaps with another joker.
	 * Raises a runtime exception if they do.
	 */
	private void checkJokerOverlap(JackpotLine joker1, JackpotLine joker2) {
		// The same joker symbol may be defined twice only if both definitions list replaced
		// symbols and the two lists share no symbol. A null list covers every symbol.
		if (joker1.symbol == joker2.symbol) {
			if (joker1.replaces == null || joker2.replaces == null) {
				throw new IllegalArgumentException("Encountered overlapping joker definitions: " + joker1.symbol);
			}
			for (int i = 0; i < joker1.replaces.length(); i++) {
				if (joker2.replaces.indexOf(joker1.replaces.charAt(i)) >= 0) {
					throw new IllegalArgumentException("Encountered overlapping joker definitions: " + joker1.symbol);
				}
			}
		}
	}
	
	/**
	 * Parse a win rule and add it to the resulting list
	 */
	private void parseWinRules(Node n, Vector res) {
		// Check if this rule applies to this variation of the game.
		int[] variations = parseCounts(XmlUtil.getAttribute(n,"variation",null));
		if (variations != null && !(getId() < variations.length && variations[getId()] != 0)) return;
		// Parse out this rule (however multiple entries for different line wins are generated
		// when more than one count is specified. e.g count="3 4" becomes two rules. One counting
		// 3 and one counting 4. This is helpful later on when looking up the rules.
		String tag = XmlUtil.getTagName(n);
		int type;
		if (tag.equals("linewin")) {
			type = 0;
		} else if (tag.equals("freescatter")) {
			type = 1; 
		} else if (tag.equals("orderedscatter")) {
			type = 2; 
		} else {
			// Ignore other tags here.
			return;
		}
		int[] m = parseIntList(XmlUtil.getAttributeOr(n,"count","1"));
		// Rules are created from the last count down to the first. parseIntList returns both lists
		// in ascending order, so each count is paired with the payout of the same rank. Example:
		// count="3 4 5" and payout="10 50 200" give the rules (5, 200), (4, 50) and (3, 10) in
		// that order. The payout list needs at least as many entries as the count list.
		for (int a = m.length-1; a >= 0; a--) {
			PayRule r = new PayRule(type);
			r.count = m[a];
			if (m.length == 1) {
				r.multipliers = parseIntList(XmlUtil.getAttributeOr(n,"payout","0"));
			} else {
				// With a single count the rule keeps the whole payout list; with several counts
				// each rule keeps exactly one entry.
				r.multipliers = new int[] { parseIntList(XmlUtil.getAttributeOr(n,"payout","0"))[a] };
			}
			// Parse which reel sets this win applies for as a bit mask
			int[] validFor = parseCounts(XmlUtil.getAttributeOr(n,"validfor",null));
			if (validFor != null) {
				r.validMask = 0;
				for (int i = 0; i < validFor.length; i++) {
					if (validFor[i] > 0) {
						// Bit 31 is the int sign bit, so only indexes 0 to 30 are accepted.
						if (i >= 31) throw new IllegalArgumentException("Can not handle more than 31 reel sets");
						r.validMask |= (1<<i);
					}
				}
			}
			r.symbol = XmlUtil.getAttributeOr(n,"symbol"," ").charAt(0);
			r.start = MathUtil.parseInt(XmlUtil.getAttributeOr(n,"start","0"));
			r.noNumLineMultiplier = parseBoolean(XmlUtil.getAttributeOr(n,"suppressmultiplybylines","false"));
			r.divisor = MathUtil.parseInt(XmlUtil.getAttributeOr(n,"linemultiplydivider","1"));
			r.jackpot = parseContribution(XmlUtil.getAttributeOr(n,"jackpot","false"));
			r.superGamePercent = MathUtil.parseInt(XmlUtil.getAttributeOr(n,"percentagepayoutasgames","-1"));
			r.expanding =  parseBoolean(XmlUtil.getAttributeOr(n,"exponentialpayout","false"));
			r.neededPerReel = MathUtil.parseInt(XmlUtil.getAttributeOr(n,"numneededperreelfororderedscatter","1"));
			r.multiplyOthers = parseBoolean(XmlUtil.getAttributeOr(n,"multiplyotherwins","0"));
			r.addsWinMeter = parseBoolean(XmlUtil.getAttributeOr(n,"doublewinmeter","0"));
			r.multiplierIncrease = MathUtil.parseInt(XmlUtil.getAttributeOr(n,"multiplierincrease","0"));
			r.code = XmlUtil.getAttributeOr(n,"statisticidentifier",null);
			Node freespins = XmlUtil.getChild(n,"freespins");
			if (freespins != null) {
				String mode = XmlUtil.getAttribute(freespins,"distribution","allsame");
				if (mode.equals("individually")) r.freeSpinMode = 1;
				if (mode.equals("fixed")) r.freeSpinMode = 2;
				r.freeSpinCounts = parseIntList(XmlUtil.getAttributeOr(freespins,"win",""));
				r.freeSpinReelSetWeights = parseCounts(XmlUtil.getAttributeOr(freespins,"reelsets","0"));
				r.exclusiveFreeSpins = parseBoolean(XmlUtil.getAttributeOr(freespins,"onlywhennopayout","false"));
			}
			res.addElement(r);
		}
	}
	
	private boolean parseBoolean(String str) {
		// Only the exact strings "1" and "true" count as true.
		return str != null && (str.equals("1") || str.equals("true"));
	}

	/**
	 * Simple routine which checks if the visible symbols at the given position
	 * already appear at an earlier position of the reel.
	 * XXX Make generic to allow other symbols in between to be ignored.
	 */
	private boolean hasCyclicSymmetry(char[] reel, int pos, int visibleRows) {
		int length = reel.length;
		for (int a = 0; a < pos; a++) {
			int symbolCount = 0;
			for (int b = 0; b < visibleRows; b++) {
				// Windows wrap past the end of the reel. Only earlier positions are compared, so
				// the first occurrence of a window is reported as not repeating.
				if (reel[(pos+b)%length] == reel[(a+b)%length]) {
					symbolCount++;
				}
			}
			if (symbolCount == visibleRows) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This is a helper method which is used for testing if two positions
	 * match. It assumes that the number of visible rows is equal. 
	 */
	static boolean matchesAt(char[] state1, int pos1, char[] state2, int pos2, int visibleRows) {
		
		int state1Length = state1.length;
		int state2Length = state2.length;
		for (int i = 0; i < visibleRows; i++) {
			// Each array wraps by its own length, so a fake reel may differ in length from the
			// real one.
			if (state1[(pos1+i)%state1Length] != state2[(pos2+i)%state2Length]) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Build the linePos positions array from a string description of the lines.
	 * The style can either by visual notation or one of the predefined patterns.
	 */
	public static int[][] buildLinePositions(int numLines, int visibleRows, String winLineStyle) {
		String[] patterns;
		int[][] res;
		boolean isVisual;
		
		
		// Figure out which pattern to use. If none of the predefined ones
		// are selected the style is interpreted as an visual representation.
		patterns = defaultLinePatterns;
		isVisual = false;
		if (winLineStyle.startsWith("5_3_a")) {
			patterns = defaultLinePatterns;
		} else if (winLineStyle.startsWith("5_3_b")) {
			patterns = linePatterns5x3b;
		} else if (winLineStyle.startsWith("5_3_c")) {
			patterns = linePatterns5x3c;
		} else if (winLineStyle.startsWith("5_3_d")) {
			patterns = linePatterns5x3d;
		} else if (winLineStyle.startsWith("5_4_a")) {
			patterns = linePatterns5x4a;
		} else if (winLineStyle.startsWith("10_3_a")) {
			patterns = linePatterns10x3a;
		} else {
			// Not a pre-defined style. Assume a visual notation and use that.
			patterns = Utils.splitWhitespace(winLineStyle);
			if (patterns.length >= 1) {
				isVisual = true;
			} else {
				patterns = defaultLinePatterns;
			}
		}
		
		// Check that the requested number of lines is not more then the definitions found.
		Log2.checkCondition(numLines <= patterns.length,"not more lines used than definitions available");
		
		// Now build the result array. For a visual style all defined lines are built,
		// otherwise only the requested number of lines.
		res = new int[isVisual ? patterns.length : numLines][];
		// A visual style builds every line it defines. A predefined table builds only the first
		// numLines lines.
		for (int i = 0; i < res.length; i++) {
			String pattern = patterns[i];
			// Better create an array to big by a factor ... this is still fewer 
			// allocations than reallocating
			int[] ne = new int[50];
			int index = 0;
			int reel = 0;
			for (int a = 0; a < pattern.length(); a++) {
				int chr = pattern.charAt(a);
				if (chr == '^') {
					// A position is row + reel * visibleRows. Example with 3 rows: "--^--" gives
					// 1, 4, 6, 10, 13. A digit skips that many reels, so "5-----" gives 16, 19,
					// 22, 25, 28.
					ne[index++] = 0+reel*visibleRows;
					reel++;
				} else if (chr == '-') {
					ne[index++] = 1+reel*visibleRows;
					reel++;
				} else if (chr == '_') {
					ne[index++] = 2+reel*visibleRows;
					reel++;
				} else if (chr == 'V') {
					ne[index++] = 3+reel*visibleRows;
					reel++;
				} else if (chr >= '1' && chr <= '9') {
					// Skip the given number of reels.
					chr = chr - '0';
					reel += chr;
				}
			}
			res[i] = new int[index];
			System.arraycopy(ne,0,res[i],0,index);
		}
		return res;
	}
	
	private double parseContribution(String cont) {
		// "true" and "1" both mean a factor of 1. Any other text is read as a number.
		if (cont == null || cont.equals("false") || cont.equals("0")) {
			return 0;
		} else if (cont.equals("true") || cont.equals("1")) {
			return 1;
		} else {
			return MathUtil.parseDouble(cont);
		}
	}
	
	/**
	 * Returns the position on the fake reel showing the same symbols as the given real
	 * position, the position itself if the set has no fake reels, or -1 if none is found.
	 */
	private int findFakePosition(int set, int reel, int position) {
		char[][] fakeSet = (char[][])fakeReelSets.elementAt(set);
		// A reel may show the same visible symbols at several positions. The count below makes the
		// n-th such real position map to the n-th matching fake position, so repeated windows land
		// on distinct fake stops. Example: if real positions 2 and 7 show the same symbols,
		// position 7 gets worst = 1 and takes the second match on the fake reel. If the fake reel
		// has fewer matches than needed, -1 is returned.
		int a = position;
		if (fakeSet != null) {
			char[] real = ((char[][])reelSets.elementAt(set))[reel];
			char[] fake = fakeSet[reel];
			int worst = 0;
			for (int b = 0; b < a; b++) {
				if (matchesAt(real,b,real,a,visibleRows)) worst++;
			}
			boolean match = false;
			for (int b = 0; b < fake.length; b++) {
				if (matchesAt(fake,b,real,a,visibleRows)) {
					if (worst == 0) {
						a = b;
						match = true;
						break;
					} else {
						worst--;
					}
				}
			}
			if (!match) a = -1;
		}
		return a;
	}
	
	private char[][] parseReels(Node cur) {
		Vector list = new Vector();
		Vector reels = XmlUtil.getChildren(cur,null);
		for (int i = 0; i < reels.size(); i++) {
			Node curReel = (Node)reels.elementAt(i);
			if (XmlUtil.getTagName(curReel).equals("reel")) {
				char[] set = Utils.concatAll(Utils.splitWhitespace(XmlUtil.getText(curReel))).toCharArray();
				String cf = XmlUtil.getAttribute(curReel,"copyfrom","");
				if (cf.length() > 0) {
					int oi = MathUtil.parseInt(cf);
					int index = list.size();
					// copyfrom indexes the reel sets kept so far for this variation, not every
					// reelset in the file. The reel with the same index as the one being parsed is
					// copied.
					char[] other = ((char[][])reelSets.elementAt(oi))[index];
					set = new char[other.length];
					System.arraycopy(other,0, set, 0, other.length);
					String toReplace = XmlUtil.getAttribute(curReel,"replace","");
					String replWith = XmlUtil.getAttribute(curReel,"replacewith","");
					// Replacements run in sequence over the same copy, so they can chain. Example:
					// replace="AB" with replacewith="BC" turns an original A into B and then into
					// C. Extra characters in the longer of the two strings are ignored.
					for (int a = 0; a < toReplace.length() && a < replWith.length(); a++) {
						char from = toReplace.charAt(a);
						char to = replWith.charAt(a);
						for (int b = 0; b < set.length; b++) {
							if (set[b] == from) set[b] = to;
						}
					}
				}
				list.addElement(set);
			}
		}
		// convert to a 2 dimensional array of chars
		char[][] res = new char[list.size()][];
		for (int i = 0; i < res.length; i++) res[i] = (char[])list.elementAt(i);
		return res;
	}
	
	/**
	 * Parse the given text into counts indexed by number. Entries are either
	 * "number" or "number:count". Null is returned if the input text is null.
	 */
	private int[] parseCounts(String text) {
		// Example: "3 5:2" gives [0,0,0,1,0,2]. A repeated key adds up, so "3 3" gives 2 at index
		// 3. Empty text gives an empty array rather than null.
		if (text == null) return null;
		int[] m = new int[0];
		String[] parts = Utils.splitWhitespace(text);
		for (int i = 0; i < parts.length; i++) {
			int key;
			int count;
			String part = parts[i];
			int r = part.indexOf(':');
			if (r < 0) {
				key = MathUtil.parseInt(part);
				count = 1;
			} else {
				key = MathUtil.parseInt(part.substring(0,r));
				count = MathUtil.parseInt(part.substring(r+1));      
			}
			// Negative keys or counts are rejected with an IllegalArgumentException.
			if (key < 0 || count < 0) throw new IllegalArgumentException("Negative number in multi set");
			if (key >= m.length) {
				int[] n = new int[key+1];
				System.arraycopy(m,0,n,0,m.length);
				m = n;
			}
			m[key] = m[key] + count;
		}
		return m;
	}
	
	/**
	 * Parse the given text into an integer array, repeating each number as often
	 * as it is counted. Null is returned if the input text is null.
	 */
	private int[] parseIntList(String text) {
		// Text without a comma, colon or space is read as a single number. Anything else is
		// expanded from counts and comes back in ascending order. Example: "5 2:3" gives
		// [2,2,2,5].
		if (text == null) return null;
		else if (text.indexOf(',') < 0 && text.indexOf(':') < 0 && text.indexOf(' ') < 0) {
			int[] res = new int[1];
			res[0] = MathUtil.parseInt(text);
			return res;
		} else {
			// More than one number or range. Do it the long way...
			int[] m = parseCounts(text);
			int res = 0;
			for (int i = 0; i < m.length; i++) {
				res += m[i];
			}
			int[] ret = new int[res];
			int index = 0;
			for (int i = 0; i < m.length; i++) {
				for (int a = 0; a < m[i]; a++) {
					ret[index++] = i;
				}
			}
			return ret;
		}
	}
	
	private void validateFakeReels() {
		for (int i = 0; i < reelSets.size(); i++) {
			char[][] real = (char[][])reelSets.elementAt(i);
			char[][] fake = (char[][])fakeReelSets.elementAt(i);
			if (fake == null) continue;
			if (fake.length != real.length) throw new IllegalArgumentException("Number of reels and fake reels do not match");
			for (int a = 0; a < real.length; a++) {
				for (int b = 0; b < real[a].length; b++) {
					// Every real position must map to a fake one. Otherwise construction fails
					// here, before any lookup table is built.
					if (findFakePosition(i,a,b) < 0) 
						throw new IllegalArgumentException("Could not find fake reel position for: "+i+","+a+","+b);
				}
			}
		}
 	}
	
	/**
	 * Builds the rule lookup tables, the cached fake positions and the jackpot line.
	 */
	private void buildLookupTables() {
		// Get the number of reels as in the first reel set. It must naturally not be 0.
		int reelCount = ((char[][])reelSets.elementAt(0)).length;
		// reelSets must hold at least one set. Right-to-left rules are judged against the reel
		// count of the first set only.
		Vector ltr = new Vector();
		Vector rtl = new Vector();
		Vector oscatters = new Vector();
		Vector fscatters = new Vector();
		// First step is to sort the rules into line wins and the scatter types.
		for (int a = 0; a < winRules.length; a++) {
			PayRule n = winRules[a];
			switch (n.type) {
				case 2:
					oscatters.addElement(n);
					break;
				case 1:
					fscatters.addElement(n);
					break;
				case 0:
					if (n.start == 0) {
						ltr.addElement(n);
					}
					// A rule counts as right-to-left when it ends on the last reel. Example: on 5
					// reels, start 2 with count 3 qualifies. A rule with start 0 covering all
					// reels lands in both lists.
					if (n.start+n.count == reelCount) {
						rtl.addElement(n);
					}
					break;
			}
		}
		
		// The scatter rules are sorted with the pay rule comparator.
		PayRuleComparator rsc = new PayRuleComparator();
		leftToRightRules = new PayRule[ltr.size()];
		for (int a = 0; a < leftToRightRules.length; a++) leftToRightRules[a] = (PayRule)ltr.elementAt(a);
		rightToLeftRules = new PayRule[rtl.size()];
		for (int a = 0; a < rightToLeftRules.length; a++) rightToLeftRules[a] = (PayRule)rtl.elementAt(a);
		Sorter.sortVector(fscatters,rsc,true);
		freeScatterRules = new PayRule[fscatters.size()];
		for (int a = 0; a < freeScatterRules.length; a++) freeScatterRules[a] = (PayRule)fscatters.elementAt(a);
		Sorter.sortVector(oscatters,rsc,true);
		orderedScatterRules = new PayRule[oscatters.size()];
		for (int a = 0; a < orderedScatterRules.length; a++) orderedScatterRules[a] = (PayRule)oscatters.elementAt(a);
		
		// Now build the position tables for the fake positions.
		fakePositions = new int[reelSets.size()][][];
		nonRepeatingPositions = new boolean[reelSets.size()][][];
		for (int a = 0; a < reelSets.size(); a++) {
			char[][] set = (char[][])reelSets.elementAt(a);
			fakePositions[a] = new int[set.length][];
			nonRepeatingPositions[a] = new boolean[set.length][];
			for (int b = 0; b < set.length; b++) {
				char[] reel = set[b];
				fakePositions[a][b] = new int[reel.length];
				nonRepeatingPositions[a][b] = new boolean[reel.length];
				for (int c = 0; c < reel.length; c++) {
					// validateFakeReels has already thrown if any position has no match, so no -1
					// reaches this cache.
					fakePositions[a][b][c] = findFakePosition(a,b,c);
					nonRepeatingPositions[a][b][c] = !hasCyclicSymmetry(reel,c,visibleRows);
				}
			}
		}
		
		// Now build the map of symbol to win. 
		Vector matchingRules = new Vector();
		// Entries 0 to 90 cover symbols up to 'Z'. The first symbol of a line indexes this table,
		// so a line can only start with a symbol below 91. Entries stay null for symbols with no
		// rule.
		rulesBySymbol = new PayRule[91][];
		for (char sym = 0; sym < rulesBySymbol.length; sym++) {
			matchingRules.clear();
			for (int a = 0; a < winRules.length; a++) {
				PayRule pr = winRules[a];
				// Rules that start after the first reel are listed for every symbol, because the
				// first symbol does not decide them. Rules for symbols covered by a joker are
				// listed under that joker as well.
				if (pr.type == 0 && (pr.start != 0 || pr.symbol == sym || findJoker(sym,pr.symbol) != null)) matchingRules.addElement(pr);
			}
			if (matchingRules.size() > 0) {
				rulesBySymbol[sym] = new PayRule[matchingRules.size()];
				for (int a = 0; a < matchingRules.size(); a++) {
					rulesBySymbol[sym][a] = (PayRule)matchingRules.elementAt(a);
				}
			}
		}
		
		// Now check for the jackpot win.
		jackpotLine = -1;
		for (int a = 0; a < winRules.length; a++) {
			PayRule rule = winRules[a];
			if (rule.jackpot > 0) {
				// Check that the payout will be >= jackpotLine. For line wins divide by the first line count.
				int maxPayout = rule.maxPay();
				if (rule.type == 0) {
					// Line payouts are divided by the smallest line count, because lines is
					// sorted. Integer division applies: 5000 over 1 line stays 5000.
					maxPayout = maxPayout / lines[0];
				}
				if (maxPayout > jackpotLine) {
					jackpotLine = maxPayout;
				}
			}
		}
	}
	
	public int getId() {
		return id;
	}
	
	public int getCachedFakePosition(int set, int reel, int pos) {
		return fakePositions[set][reel][pos];
	}
	
	/**
	 * Computes that multiplier of the pay rule if any. It returns 0 if the
	 * rule does not count any matches. This may only be used for line wins.
	 */
	int computeMultiplier(char[] winState, int[] reelPos, int winMask, PayRule rule) {
		if ((rule.validMask & winMask) == 0) {
			return 0;
		} else {
			int countedSymbols = 0;
			int rightMultiplier = 1;
			// Counting does not stop at betMultiplier. It runs until the first symbol that neither
			// matches nor is a joker for the rule symbol, or until the line leaves the state.
			for (int c = rule.start; c < reelPos.length; c++) {
				int curPosition = reelPos[c];
				if (curPosition >= winState.length) break;
				char nextSymbol = winState[curPosition];
				if (nextSymbol == rule.symbol) {
					countedSymbols++;
				} else {
					// Only the highest joker multiplier on the line applies; they are not
					// multiplied together. A joker's extension adds extra counted symbols on top
					// of its own.
					JackpotLine joker = findJoker(nextSymbol,rule.symbol);
					if (joker == null) break;
					if (joker.multiplier > rightMultiplier) rightMultiplier = joker.multiplier;
					countedSymbols++;
					countedSymbols += joker.extension;
				}
			}
			// If the number of symbols matched less than required -> win is 0 ...
			return (countedSymbols < rule.count) ? 0 : rightMultiplier;
		}
	}
	
	/**
	 * If there is a winning rule which pays exponential returns the 
	 * payout for this win.
	 */
	public long getExponentialPayout(int lineCount, int bet) {
		for (int a = 0; a < winRules.length; a++) {
			PayRule rule = winRules[a];
			if (!rule.expanding) continue;
			// Example: a first payout of 5 with bet 3 gives 5 * 8 = 40. Only the first exponential
			// rule is used. Its value is multiplied by lineCount for scatter types only.
			long res = (long) rule.multipliers[0] * (1 << bet);
			if (rule.type != 0) {
				res *= lineCount;
			}
			return res;
		}
		return 0;
	}
	
	/**
	 * Returns the joker which matches and covers the given symbol.
	 * Returns null if none match.
	 */
	public JackpotLine findJoker(char symbol, char coveredBy) {
		for (int i = 0; i < jokers.length; i++) {
			JackpotLine n = jokers[i];
			// A joker with a null replace list covers every symbol.
			if (n.symbol == symbol && (n.replaces == null || n.replaces.indexOf(coveredBy) >= 0)) {
				return n;
			}
		}
		return null;
	}
	
	/**
	 * Returns the contributing symbol section of a win.
	 * For each reel symbols which count for the win as specified in rule are set
	 * into the string. For the others the symbol '-' is used (which should be 
	 * parsable). Thereby this should only be called after a positive check that 
	 * there really is a payout.  
	 */
	String buildWinMask(char[] curWinState, int[] reelPos, PayRule rule) {
		// This string holds only the winning symbols. The others are set to '-'.
		int countedSymbols = 0; 
		char[] wm = new char[reelPos.length];
		for (int a = 0; a < reelPos.length; a++) wm[a] = '-';
		// Unlike computeMultiplier, this stops once betMultiplier symbols are counted. Example: a
		// 3-symbol rule on line AAAAB gives "AAA--".
		for (int c = rule.start; c < reelPos.length && countedSymbols < rule.count; c++) {
			int curPosition = reelPos[c];
			if (curPosition >= curWinState.length) break;
			char nextSymbol = curWinState[curPosition];
			wm[c] = nextSymbol;
			if (nextSymbol == rule.symbol) {
				countedSymbols++;
			} else {
				JackpotLine joker = findJoker(nextSymbol,rule.symbol);
				if (joker != null) {
					countedSymbols++;
					countedSymbols += joker.extension;
				}
			}
		}
		return new String(wm);
	}
	
	/**
	 * This will evaluate all wins for the given lineCount and state.
	 * It simply calls the main method for all available lines. 
	 * See the evaluateWins for more information.
	 */
	public void evaluateAllWins(int lineCount, char[] curState, int wagerIndex, Vector results) {
		evaluateWins(0,lineCount,curState,wagerIndex,results);
	}
	
	/**
	 * This will evaluate the best wins only for each line of the given state
	 * and line count. The vector will be filled with the results. For each 
	 * line maximal one win is reported. Scatters are not affected by this setting.
	 * 
	 * The positions set into the vector are 0-indexed.
	 */
	public void evaluateWins(int startLine, int lineCount, char[] curState, int wagerIndex, Vector results) {
		results.setSize(0);
		int stride = curState.length;
		// Bit wagerIndex is tested against each rule's validMask, so wagerIndex must be 0 to 30.
		int wagerMask = 1<<wagerIndex;
		// First handle the line wins. Each line look for the best pattern
		for (int a = startLine; a < startLine+lineCount; a++) {
			// For each line go through all the possible logic and compute a 
			// possible pay table result. Only return the best one for the line.
			int[] reelPos = linePositions[a];
			// Check if left to right and right to left have to pay separately.
			if (!windirectionsPaySeparately) {
				// Combined evaluation. Check for all paytables.
				PayRule curBest = null;
				int curBestMultiplier = 0;
				// Depending on which symbol is first we get a different list of wins
				PayRule[] plist = rulesBySymbol[curState[reelPos[0]]];
				// If there are no wins for this line continue immediately
				if (plist != null) {
					for (int i = 0; i < plist.length; i++) {
						PayRule curWin = plist[i];
						int wm = computeMultiplier(curState,reelPos,wagerMask,curWin);
						if (wm > 0 && isBetterWin(curWin,wm,curBest,curBestMultiplier)) {
							curBest = curWin;
							curBestMultiplier = wm;
						}
					}
					if (curBest != null) {
						results.addElement(new WinEntry(curBest,a,curBestMultiplier,buildWinMask(curState,reelPos,curBest)));
					}
				}
			} else {
				// Separate evaluation. Handle left to right first
				for (int k = 0; k < 2; k++) {
					PayRule curBest = null;
					int curBestMultiplier = 0;
					PayRule[] list = (k == 0) ? leftToRightRules : rightToLeftRules;
					for (int i = 0; i < list.length; i++) {
						PayRule curWin = list[i];
						int wm = computeMultiplier(curState,reelPos,wagerMask,curWin);
						if (wm > 0 && isBetterWin(curWin,wm,curBest,curBestMultiplier)) {
							curBest = curWin;
							curBestMultiplier = wm;
						}
					}
					if (curBest != null) {
						results.addElement(new WinEntry(curBest,a,curBestMultiplier,buildWinMask(curState,reelPos,curBest)));
					}
				}
				// Remove a potential duplicate win (when the last two entries are equal)
				int sz = results.size();
				// When a full-length rule pays in both directions, it is added twice in a row. The
				// second copy is dropped.
				if (sz >= 2) {
					WinEntry cur = (WinEntry)results.elementAt(sz-2);
					WinEntry prev = (WinEntry)results.elementAt(sz-1);
					if (cur.equals(prev)) {
						results.setSize(sz-1);
					}
				}
			}
		}

		// Now handle the scatters. Handle all ordered scatters first.
		char lastWinSymbol = 0;
		for (int k = 0; k < orderedScatterRules.length; k++) {
			PayRule curWin = orderedScatterRules[k];
			char curWinSymbol = curWin.symbol;
			// Rules for one symbol follow each other after sorting. Once one of them pays, the
			// rest of that run is skipped, so at most one win per symbol run is reported.
			if (lastWinSymbol == curWinSymbol) continue;
			if ((curWin.validMask & wagerMask) == 0) continue;
			// Go through the reels and count the number of symbols on 
			// each reel. Split up into multiple wins if multiple neededPerReel is given
			int totalReels = 0;
			int multiplier = 1;
			for (int pos = curWin.start*visibleRows; pos < stride; pos += visibleRows) {
				int found = 0;
				for (int q = 0; q < visibleRows; q++) {
					char symbol = curState[pos+q];
					if (canSubstitute(symbol, curWinSymbol)) {
						found++;
					}
				}
				// A reel counts when it shows at least neededPerReel matching symbols. Each symbol
				// above that number multiplies the win. Example: with neededPerReel 1, a reel
				// showing 3 scatters multiplies by 3. Counting stops at the first reel that falls
				// short, so only an unbroken run of reels from rule.start is counted.
				found = found-curWin.neededPerReel;
				if (found > 0) { totalReels++; found++; multiplier *= found; }
				else if (found == 0) { totalReels++; }
				else break;
			}
			if (totalReels >= curWin.count) {
				lastWinSymbol = curWinSymbol;
				if (curWin.noNumLineMultiplier) {
					// The per-reel multiplier is applied by adding that many single entries. The
					// line-count branch below adds one entry and does not use it.
					for (int i = 0; i < multiplier; i++) {
						results.addElement(new WinEntry(curWin,-1,1));
					}
				} else {
					// Integer division. With 25 lines and a divisor of 2 the multiplier is 12.
					results.addElement(new WinEntry(curWin,-1,lineCount/curWin.divisor));
				}
			}
		}
		
		// Handle all free scatters second. Here multiple scatter rules are 
		// evaluated at once for the "pay" step. They are split up into separate 
		// entries for the engine anyway. So multiple instances can be merged into one.
		lastWinSymbol = 0;
		for (int k = 0; k < freeScatterRules.length; k++) {
			PayRule curWin = freeScatterRules[k];
			char curWinSymbol = curWin.symbol;
			if (lastWinSymbol == curWinSymbol) continue;
			if ((curWin.validMask & wagerMask) == 0) continue;
			// Go through all the reels and check each position on each reel.
			int found = 0;
			for (int pos = 0; pos < stride; pos += visibleRows) {
				for (int q = 0; q < visibleRows; q++) {
					char symbol = curState[pos+q];
					if (canSubstitute(symbol, curWinSymbol)) {
						found++;
					}
				}
			}
			if (found >= curWin.count) {
				results.addElement(new WinEntry(curWin,-1,curWin.noNumLineMultiplier ? 1 : lineCount/curWin.divisor));
				lastWinSymbol = curWinSymbol;
			}
		}
		
		// Finally there are those which multiply other wins. They are multiplied by all the wins so far.
		for (int a = 0; a < results.size(); a++) {
			WinEntry n = (WinEntry)results.elementAt(a);
			if (!n.getRule().multiplyOthers) continue;
			// The new multiplier is the sum, over every other entry, of getIndex() times that
			// entry's first payout. Entries are replaced in place, so a later multiplying entry
			// sees the values already written for earlier ones.
			int multiplier = 0;
			for (int k = 0; k < results.size(); k++) {
				if (k == a) continue;
				WinEntry other = (WinEntry)results.elementAt(k);
				int otherPayout = other.getRule().multipliers[0];
				multiplier += (other.getIndex() * otherPayout);
			}
			results.setElementAt(new WinEntry(n.getRule(),n.getPosition(),multiplier),a);
		}
	}
	
	/**
	 * Fill the expanded reel set if (at least one) expanding symbols are displayed.
	 * Use an external array to not have to reacquire new memory all the time.
	 */
	public void fillExpandedReels(int[] curStops, int set, char[] result) {
		char[][] reelSet = (char[][])reelSets.elementAt(set);
		int rl = reelSet.length;
		// First step is to simply print all the symbols which happen to be on the screen
		// +figure out if any symbol is a cross/double expander.
		boolean hasExpander = false;
		for (int a = 0; a < rl; a++) {
			char[] reel = reelSet[a];
			int rll = reel.length;
			int position = curStops[a];
			for (int b = 0; b < visibleRows; b++) {
				char nextSymbol = reel[(position+b)%rll];
				result[a*visibleRows+b] = nextSymbol;
				// result must hold at least reels * visibleRows entries. Stop positions wrap
				// around the reel end.
				if (nextSymbol < expandingSymbols.length && expandingSymbols[nextSymbol]) {
					hasExpander = true;
				}
				if (nextSymbol < crossReelTargets.length && crossReelTargets[nextSymbol] != null) {
					hasExpander = true; 
				}
			}
		}
		// Now expand all the super wilds
		if (hasExpander) {
			// First expand all the ones making the whole reel.
			for (int a = 0; a < rl; a++) {
				for (int b = 0; b < visibleRows; b++) {
					char nextSymbol = result[a*visibleRows+b];
					if (nextSymbol < expandingSymbols.length && expandingSymbols[nextSymbol]) {
						for (int q = 0; q < visibleRows; q++) {
							result[a*visibleRows+q] = nextSymbol;
						}
					}
				}
			}
			// Now expand the cross ones.
			for (int a = 0; a < rl; a++) {
				// Whole-reel expansion runs before cross expansion, so the cross expansion sees
				// the expanded reels. Any symbol on screen found in the target list is replaced.
				for (int b = 0; b < visibleRows; b++) {
					char nextSymbol = result[a*visibleRows+b];
					if (nextSymbol < crossReelTargets.length && crossReelTargets[nextSymbol] != null) {
						String cft = crossReelTargets[nextSymbol];
						for (int q = 0; q < visibleRows*rl; q++) {
							if (cft.indexOf(result[q]) >= 0) result[q] = nextSymbol;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Check if the game supports the given line count.
	 */
	public boolean hasLineCount(int lines2) {
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] == lines2) return true;
		}
		return false;
	}
	
	/**
	 * Simple comparator to be used to determine which wins are better. It is 
	 * based on the first paytable value and the matched count.
	 */
	boolean isBetterWin(PayRule win1, int multiplier1, PayRule win2, int multiplier2) {
		boolean ret = true;
		if (win2 != null) {
			// Compares first payout times multiplier. A tie goes to the rule needing more symbols.
			// Example: 10 x 2 against 20 x 1 is a tie, and the longer rule wins. A null win2
			// always loses.
			int a = win1.multipliers[0] * multiplier1;
			int b = win2.multipliers[0] * multiplier2;
			if (a < b) {
				ret = false;
			} else if (a <= b && win1.count <= win2.count) {
				ret = false;
			}
		}
		return ret;
	}
	
	/**
	 * Returns the line position divided by the number of visible rows,
	 * i.e. the reel the given position of the line lies on.
	 */
	public int getRow(int line, int position) {
		// The value is the reel index, because positions are reel * visibleRows + row. Example
		// with 3 rows: position 7 is on reel 2.
		return linePositions[line][position]/visibleRows;
	}
	
	/**
	 * Returns the line in visual notation like "__-__".
	 */
	public String describePositions(int line) {
		StringBuffer res = new StringBuffer();
		int lastRow = -1;
		for (int a = 0; a < linePositions[line].length; a++) {
			int curRow = getRow(line,a);
			int curCol = getColumn(line,a);
			// A jump of more than one reel is written as a digit, matching the skip notation
			// parsed in buildLinePositions. Example: a line starting on reel 5 with 3 rows gives
			// "5-----".
			if (curRow != lastRow+1) {
				lastRow++;
				res.append(""+(curRow-lastRow));
			}
			res.append("^-_V".substring(curCol,curCol+1));
			lastRow = curRow;
		}
		return res.toString();
	}
	
	/**
	 * Returns the line position modulo the number of visible rows,
	 * i.e. the row within the reel for the given position of the line.
	 */
	public int getColumn(int line, int position) {
		// The value is the row within the reel. Example with 3 rows: position 7 is row 1.
		return linePositions[line][position]%visibleRows;
	}

	/**
	 * Check if we can substitute the secondSymbol for the firstSymbol i.e.
	 * the first symbol is a joker replacing the second one. Each 
	 * symbol counts for itself as well.
	 */
	public boolean canSubstitute(char firstSymbol, char secondSymbol) {
		if (firstSymbol == secondSymbol) return true;
		for (int a = 0; a < jokers.length; a++) {
			JackpotLine joker = jokers[a];
			// Unlike findJoker, a joker with a null replace list substitutes for nothing here.
			if (joker.symbol == firstSymbol && joker.replaces != null && joker.replaces.indexOf(secondSymbol) >= 0) {
				return true;
			}
		}
		return false;
	}

	
	/**
	 * The supported line counts. Has to be copied to ensure that nothing is changed there.
	 */
	public int[] getLines() {
		int[] ret = new int[lines.length];
		for (int a = 0; a < lines.length; a++) ret[a] = lines[a];
		return ret;
	}
	
	/**
	 * Get the initial reels sets.
	 */
	public int[] getInitialReelSets() {
		// The array held by this object is returned, so changes made by callers are seen here.
		return initialReelSets;
	}
	
	/**
	 * Return if this gameVariation has a jackpot win possible.
	 */
	public boolean hasJackpot() {
		return jackpotLine >= 0;
	}
	
	/**
	 * If there is a jackpot win returns the payout to compare against.
	 * Will be -1 if there is no jackpot win.
	 */
	public int getJackpotLine() {
		return jackpotLine;
	}
	
	/**
	 * Returns the number of characters in the symbol pattern which are
	 * not 'A', '+' or 'P'.
	 */
	public int countNonStandardPatternChars() {
		int res = 0;
		for (int a = 0; superGameWheel != null && a < superGameWheel.length; a++) {
			char c = superGameWheel[a];
			// With the default pattern the three '.' entries give 3.
			if (c != 'A' && c != '+' && c != 'P') res++;
		}
		return res;
	}
	
	public boolean autoStartFreeSpins() {
		return autoStartFreeSpins;
	}
	
	/**
	 * Return the maximum number of reels for this game.
	 */
	public int getMaxReelCount() {
		// With no reel sets the result is 0.
		int max = 0;
		for (int a = 0; a < reelSets.size(); a++) {
			char[][] set = (char[][])reelSets.elementAt(a);
			if (set.length > max) max = set.length;
		}
		return max;
	}
}
