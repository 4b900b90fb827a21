/*
 * Offers two response types for a game listing plus a request that holds a single category string.
 * One response has typed Game and PlayCount lists; the other has lists of HashMaps. All three
 * classes are final, so they cannot be subclassed.
 */
package com.quadara.elnolin.commons.http.entity.gamecenter;

import java.util.HashMap;
import java.util.List;

public class GameList {
	
	public static final class Response{
		private List<Game> gameList;
		private List<PlayCount> playcountList;
		
		/**
		 * The empty public constructor behaves the same as the implicit default constructor.
		 */
		public Response() {

		}

		public List<Game> getGameList() {
			return gameList;
		}

		public void setGameList(List<Game> gameList) {
			this.gameList = gameList;
		}

		public List<PlayCount> getPlaycountList() {
			return playcountList;
		}

		public void setPlaycountList(List<PlayCount> playcountList) {
			this.playcountList = playcountList;
		}
		
    	
	}

	public static final class Response1{
		private List<HashMap<String,String>> gameList;
		/**
		 * playcountList uses the raw HashMap type, so its keys and values are unchecked Objects,
		 * unlike the String-to-String maps in gameList.
		 */
		private List<HashMap> playcountList;
		
		public Response1() {

		}

		public List<HashMap<String, String>> getGameList() {
			return gameList;
		}

		public void setGameList(List<HashMap<String, String>> gameList) {
			this.gameList = gameList;
		}

		public List<HashMap> getPlaycountList() {
			return playcountList;
		}

		public void setPlaycountList(List<HashMap> playcountList) {
			this.playcountList = playcountList;
		}

		
    	
	}
	public static final class Request{
		private String categoty;

		public String getCategoty() {
			return categoty;
		}

		public void setCategoty(String categoty) {
			this.categoty = categoty;
		}
		
		
	}

}
