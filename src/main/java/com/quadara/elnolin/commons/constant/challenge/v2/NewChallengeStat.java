/*
 * Enumerates three challenge states, each with a name and a spaced index (0, 3, 6), and maps an
 * index back to its constant.
 */
package com.quadara.elnolin.commons.constant.challenge.v2;

public enum NewChallengeStat {

    STARTED("STARTED", 0),
    DECLINED("DECLINED", 3),
    FINISHED("FINISHED", 6);

    private String name;

    private int index;

    /**
     * Any index not in the switch, such as 1 or 7, falls through and returns STARTED, so a caller
     * cannot tell an unknown index from 0.
     */
    public static NewChallengeStat getStatByIndex(int index) {
        switch (index) {
            case 0:
                return STARTED;
            case 3:
                return DECLINED;
            case 6:
                return FINISHED;
        }
        return STARTED;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    NewChallengeStat(String name, int index) {
        this.name = name;
        this.index = index;
    }
}
