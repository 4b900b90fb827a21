/*
 * Sorts gift lists by ascending price. Lists of more than eight gifts are sorted in two blocks,
 * the first eight and the remainder, so the first eight stay in front whatever their prices.
 */
package com.ixsatro.tools;

import com.ixsatro.model.Gift;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {


	public static List<Gift> giftSort(List<Gift> gifts){
		// An empty list returns null, not an empty list; a null list throws.
		if(gifts.size()<1){
			return null;
		}
		List<Gift> sorted = new ArrayList<>();
		if(gifts.size()>8){
			List<Gift> firstEight = gifts.subList(0, 8);
			List<Gift> rest = gifts.subList(8, gifts.size());
			// Sorting a subList reorders the backing list, so the caller's list is changed in both
			// branches.
			Collections.sort(firstEight,new SortByPrice());
			Collections.sort(rest,new SortByPrice());
			sorted.addAll(firstEight);
			sorted.addAll(rest);
		}else {
			Collections.sort(gifts,new SortByPrice());
			// Eight or fewer gifts are sorted in place and the same list object is returned.
			return gifts;
		}
		return sorted;
	}

	/**
	 * A raw Comparator, so any non-Gift element fails the cast with a ClassCastException.
	 */
	static class SortByPrice implements Comparator{

		@Override
		public int compare(Object lhs, Object rhs) {
			Gift g1 = (Gift) lhs;
			Gift g2 = (Gift) rhs;
			// Boxing into Double gives ascending price order, with NaN placed after every other
			// value.
			return new Double(g1.getPrice()).compareTo(new Double(g2.getPrice()));
		}
	}
}
