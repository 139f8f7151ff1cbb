/*
 * Holds the legs of one route as a list reference that is stored and returned as given, with no
 * copy.
 */
package com.calmezo.naz.util.local;

import java.util.List;

/**
 * One route of a directions answer, made of legs.
 */
public class RouteAbstract {
	private List<LegAbstract> legs;

	public List<LegAbstract> getLegs() {
		return legs;
	}

	public void setLegs(List<LegAbstract> legs) {
		this.legs = legs;
	}
}
