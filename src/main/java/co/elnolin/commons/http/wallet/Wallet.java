/*
 * Holds a user's five integer balances as a plain bean, and BalanceRsp wraps one Wallet as the
 * body of a balance response. Every field starts at 0 until set, and the setters accept any int,
 * negatives included.
 */
package co.elnolin.commons.http.wallet;

/**
 * 用户资产相关接口 <br/>
 */
public class Wallet {

    // 赞钻, CANDY
    private int candy;
    // 剩余赞钻
    private int candyRemaining;
    // 金币, COIN
    private int coin;
    // 摇钱数, POINT
    private int point;
    // 人气值, POPULARITY
    private int popularity;

    public void setCandy(int candy) {
        this.candy = candy;
    }

    public void setCandyRemaining(int candyRemaining) {
        this.candyRemaining = candyRemaining;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public int getCandy() {
        return candy;
    }

    public int getCandyRemaining() {
        return candyRemaining;
    }

    public int getCoin() {
        return coin;
    }

    public int getPoint() {
        return point;
    }

    public int getPopularity() {
        return popularity;
    }

    /**
     * Response wrapper whose only property is wallet; it stays null unless setWallet is called.
     */
    public static class BalanceRsp {

        /**
         * 用户资产(Response) <br/>
         */
        private Wallet wallet;

        public void setWallet(Wallet wallet) {
            this.wallet = wallet;
        }

        public Wallet getWallet() {
            return wallet;
        }
    }

}
