/*
 * Stand-in for the outside ad and offer-wall SDK (not rebuilt): the callback through which the
 * offer service reports points.
 */
package com.tds.conca;

public interface UpdatePointsNotifier {

	void getUpdatePoints(String currencyName, int points);

	void getUpdatePointsFailed(String error);
}
