/*
 * Holds no logic: three ResultList<User> groups plus one ArrayList<User>, each read and written
 * only through its own getter and setter pair, which store and return the reference as given.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.User;

import java.util.ArrayList;

public class FocutsLiveChildNodeResult {
	
	private ResultList<User> focuts_list;
	
	private ResultList<User> live_list;

	/**
	 * A bare ArrayList rather than a ResultList, so it has a different shape from the other three
	 * fields.
	 */
	private ArrayList<User> result;
	
	private ResultList<User> not_focuts_list;

	

	public ResultList<User> getNot_focuts_list() {
		return not_focuts_list;
	}

	public void setNot_focuts_list(ResultList<User> not_focuts_list) {
		this.not_focuts_list = not_focuts_list;
	}

	public ResultList<User> getLive_list() {
		return live_list;
	}

	public void setLive_list(ResultList<User> live_list) {
		this.live_list = live_list;
	}

	public ArrayList<User> getResult() {
		return result;
	}

	public void setResult(ArrayList<User> result) {
		this.result = result;
	}

	public ResultList<User> getFocuts_list() {
		return focuts_list;
	}

	public void setFocuts_list(ResultList<User> focuts_list) {
		this.focuts_list = focuts_list;
	}

}
