/*
 * Holds a coin count and derives iDR as twenty times it; getiDR recomputes on each call, so 5
 * coins gives 100 even after setCoin.
 */
package cn.sytavia.yogrtkuplay.bean;

public class CoinBean {

    private int coin;
    private int iDR;

    public CoinBean(int coin) {
        this.coin = coin;
        iDR = coin * 20;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getiDR() {
        iDR = coin * 20;
        return iDR;
    }

    public void setiDR() {
        iDR = coin * 20;
    }
}
