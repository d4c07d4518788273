package com.braremex.betvoyagerspb.model;

/**
 * One exchanger's buy and sell rates of one currency.
 */
public class Rate {

	private final String currency;
	private final double buy;
	private final double sell;

	public Rate(String currency, double buy, double sell) {
		this.currency = currency;
		this.buy = buy;
		this.sell = sell;
	}

	/** The row of a rate list: the currency, then its buy and sell rates. */
	@Override
	public String toString() {
		return currency + "  " + buy + " / " + sell;
	}
}
