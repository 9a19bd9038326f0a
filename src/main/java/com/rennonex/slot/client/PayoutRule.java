package com.rennonex.slot.client;

/**
 * Paytable reward for a symbol that appears a given number of times.
 */
public class PayoutRule {
    /**
     * Symbol this reward is for.
     */
    public final char symbol;

    /**
     * Count of reel stops that have to have the same symbol, for this rule to be applied.
     */
    public final int count;

    /**
     * Coins per line. baseAmount scales this by the line count and the coin value.
     */
    private final int baseValue;

    private final double factor;

    /**
     * When false, baseAmount ignores the bet multiplicator. amountWithBonus still uses the
     * multiplicator in its bonus part either way.
     */
    private final boolean multiplies;


    /**
     * Shared meter that supplies the rounding, the step count and the label for this rule.
     */
    private final PayoutMeter rule;

    /**
     * Constructs a new PayoutRule.
     *
     * @param symbol   Symbol configuration for this reward.
     * @param count    Required count of symbol for this reward.
     * @param baseVal  Base value in coins of this reward.
     * @param factor   Factor value of bonus multiplier.
     * @param multiply Whether to apply player bet multiplier
     * @param rule     Meter used for rounding and labels.
     */
    public PayoutRule(char symbol, int count, int baseVal, double factor, boolean multiply,
                      PayoutMeter rule) {
        this.symbol = symbol;
        this.count = count;
        this.baseValue = baseVal;
        this.factor = factor;
        this.multiplies = multiply;
        this.rule = rule;
    }

    /**
     * Returns base payin for linecount and bet.
     *
     * @param lines         Selected line count.
     * @param multiplicator Selected line factor.
     * @param coinValue     Selected coinamount.
     * @return The base amount won for this line rule.
     */
    public final double baseAmount(int lines, int multiplicator, double coinValue) {
        // Example: baseValue 5, 10 lines, coin value 0.2 gives 10.0. With multiplies set and
        // multiplicator 3, it gives 30.0.
        double baseAmount = (double) this.baseValue * lines * coinValue;
        return multiplies ? baseAmount * multiplicator : baseAmount;
    }

    /**
     * Returns the amount of this win, including the bonus bank.
     *
     * @param lines         Selected line count.
     * @param multiplicator Selected line factor.
     * @param coinValue     Selected coinamount.
     * @param bonusPerCoin  Value of the bonus bank for the paytable.
     * @return The amount won for this rule (including bonus), or 0 without bonus factor.
     */
    public final double amountWithBonus(int lines, int multiplicator,
                                        double coinValue, double bonusPerCoin) {
        // A zero factor means this rule pays nothing at all: the result is 0, not the base amount.
        // Otherwise the bonus part is floor(factor * lines * multiplicator) coins times
        // bonusPerCoin, floored again, and added to the base. Example: factor 0.5, 10 lines,
        // multiplicator 3 gives 15 coins; at 0.3 per coin that is 4.5, floored to 4.
        return this.factor != 0
                ? baseAmount(lines, multiplicator, coinValue) + Math
                .floor(Math.floor(this.factor * lines * multiplicator) * bonusPerCoin)
                : 0;
    }

    /**
     * Returns the base amount of this win passed through the meter with digitSetting.
     *
     * @param lines         Selected line count.
     * @param multiplicator Selected bet factor.
     * @param digitSetting  Number of digits passed to the meter.
     * @param coinValue     Selected coinamount.
     * @return The amount computed by the meter.
     */
    public final double roundedAmount(final int lines, int multiplicator, int digitSetting,
                                      double coinValue) {
        // digitSetting goes to the meter unchanged. The meter is applied to the base amount only,
        // without any bonus.
        return rule.remainderAfter(baseAmount(lines, multiplicator, coinValue), digitSetting);
    }

    /**
     * Returns the label of the meter for this rule.
     *
     * @return The label.
     */
    public String symbolLabel() {
        return rule.getTierLabel();
    }

    /**
     * Converts the base amount to a numeric value using the meter.
     *
     * @param lines         Player selected line count.
     * @param multiplicator Player selected line factor.
     * @param coinValue     Currency one coin translates to.
     * @return Numeric representation of winning value.
     */
    public final int roundedBase(int lines, int multiplicator, double coinValue) {
        // The meter converts the unrounded base amount into its own step count.
        return this.rule.countSteps(baseAmount(lines, multiplicator, coinValue));
    }
}
