/*
 * Pairs an empty view interface with a presenter whose only method takes that view.
 */
package com.quadara.elnolin.android.recharge;

public class GoogleRechargeContract {
    public interface IView{

    }

    public interface Presenter{
        void addView(IView googleRecharge);
    }
}
