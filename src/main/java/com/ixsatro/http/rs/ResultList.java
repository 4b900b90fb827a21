package com.ixsatro.http.rs;

import java.util.ArrayList;

/**
 * A paged group inside a reply: its items sit in the "result" array, which may be absent.
 */
public class ResultList<T> {

	private ArrayList<T> result;

	public ArrayList<T> getResult() {
		return result;
	}

	public void setResult(ArrayList<T> result) {
		this.result = result;
	}
}
