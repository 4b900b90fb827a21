/*
 * Defines the Google Play billing contract: Presenter lists the billing operations and view
 * registration, and IView receives their results, one callback per operation.
 */
package cn.sytavia.yogrtkuplay.googlePay;

import android.app.Activity;
import android.content.Intent;

import com.fennotec.tools.Purchase;

import java.util.List;

public class GooglePayContract {
    
    public interface Presenter {
        void initGoogleSdK();

        void verificationProduct(List<String> skus);
        
        void consumeProduct(List<Purchase> datas);
        
        void payProduct(Activity activity, String goodNo, int requestCode, String orderNo);

        void handleActivityResult(int requestCode, int resultCode, Intent data);

        void addView(IView view);

        void removeView(IView view);
    }
    
    public interface IView {

        void onInitResult(boolean result);

        /**
         * mLossDatas holds the purchases found for the queried skus, or null when the query
         * failed.
         */
        void onQueryInventoryResult(boolean result, List<Purchase> mLossDatas);

        void onConsumeResult(List<Purchase> purchases);

        void onPayResult(boolean result, Purchase info);

        /**
         * Called before the purchase flow starts, with the sku and order number being paid.
         */
        void onStartPay(GooglePayPresenter.OrderBean mCurrentOrder);
    }
}
