/*
 * Fixes Result's payload type to an ArrayList of RecommendUser entries.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.RecommendUser;

import java.util.ArrayList;

public class LiveRecommendVideoResultList extends Result<ArrayList<RecommendUser>> {

}
