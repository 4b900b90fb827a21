/*
 * Holds one request type and two response types for a game lookup. Request names a game by an int
 * gid, Response carries one typed Game object, and ResponseInfo carries a String-to-String HashMap
 * instead.
 */
package com.quadara.elnolin.commons.http.entity.gamecenter;

import java.util.HashMap;

public class GameInfo {
	
	public static class Response{
		private Game gameMap;

		public Game getGameMap() {
			return gameMap;
		}

		public void setGameMap(Game gameMap) {
			this.gameMap = gameMap;
		}
		
    	
	}
	
	public static class ResponseInfo{
		private HashMap<String,String> gameMap;

		public HashMap<String, String> getGameMap() {
			return gameMap;
		}

		public void setGameMap(HashMap<String, String> gameMap) {
			this.gameMap = gameMap;
		}
		
    	
	}
	
	public static class Request{
		private int gid;

		public int getGid() {
			return gid;
		}

		public void setGid(int gid) {
			this.gid = gid;
		}
		
		
	}
}
