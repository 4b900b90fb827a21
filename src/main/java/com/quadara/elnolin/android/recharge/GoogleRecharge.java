/*
 * Keeps a local table of in-app purchase orders and sends paid ones to the server, driven by
 * callbacks from the payment presenter. Every database change and upload step is posted as a
 * message to one Handler, so they run one at a time and in order on that handler's thread. A row
 * is inserted when payment starts, filled with purchase data when payment succeeds, and deleted
 * when the server accepts it or payment fails. The executing and hasMore flags keep only one
 * upload batch running. A success that arrives during a batch starts another batch once the
 * current one drains. init must run before anything else, since it sets the resolver and presenter
 * the handler uses.
 */
package com.quadara.elnolin.android.recharge;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.text.TextUtils;

import cn.sytavia.yogrtkuplay.googlePay.GooglePayContract;
import cn.sytavia.yogrtkuplay.googlePay.GooglePayPresenter;

import com.quadara.elnolin.android.database.table.TableGoogleRecharge;
import com.fennotec.tools.Purchase;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.SimpleResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleRecharge implements GooglePayContract.IView {
    /**
     * Message codes for mHandler; each entry point posts one of these instead of touching the
     * database itself.
     */
    private final int TYPE_INSERT = 0;
    private final int TYPE_UPLOAD = 1;
    private final int TYPE_UPLOAD_SUCCESS = 2;
    private final int TYPE_UPLOAD_FINISH = 3;
    private final int TYPE_PAY_SUCCESS = 4;
    private final int TYPE_SYNCH_LOADING_ORDER = 5;


    /**
     * Lazily created single instance, built under a class lock with a second null check so two
     * threads cannot both construct it.
     */
    private static GoogleRecharge mInstall;
    private ContentResolver mResolver;
    private GooglePayPresenter mPresenter;
    /**
     * Orders of the batch being uploaded; each finished server callback removes its entry, and the
     * batch is over when the list is empty.
     */
    private List<GoogleOrderBean> mUploadDatas = new ArrayList<>();
    /**
     * Set by init so that the first onInitResult starts one more sync after billing setup; later
     * calls to onInitResult do nothing.
     */
    private boolean isSynth;
    /**
     * SKUs taken from status 1 rows, handed to the presenter for verification; the contains check
     * keeps each SKU once.
     */
    private List<String> mLoadSku = new ArrayList<>();
    /**
     * Records that an upload was requested while a batch was running, so it runs after that batch
     * instead of overlapping it.
     */
    private boolean hasMore = false;
    private boolean executing = false;

    public static GoogleRecharge getInstall() {
        if (mInstall == null)
            synchronized (GoogleRecharge.class) {
                if (mInstall == null)
                    mInstall = new GoogleRecharge();
            }
        return mInstall;
    }

    private GoogleRecharge() {
    }


    /**
     * The resolver and presenter are set before the sync message is posted because the handler
     * needs both; the view is registered so presenter callbacks reach this object.
     */
    public void init(Application application) {
        mResolver = application.getApplicationContext().getContentResolver();
        mPresenter = GooglePayPresenter.getInstall();
        mPresenter.addView(this);
        isSynth = true;
        mHandler.sendEmptyMessage(TYPE_SYNCH_LOADING_ORDER);
    }


    /**
     * Only packs the purchase into a bean; the row update runs on the handler, where the row is
     * matched by coinsOrder.
     */
    public void paySuccess(String coinsOrder, String googleOrder, String googleOriginalJson, String googleSignature) {
        GoogleOrderBean bean = new GoogleOrderBean();
        bean.setCoinsOrder(coinsOrder);
        bean.setGoogleOrder(googleOrder);
        bean.setOriginalJson(googleOriginalJson);
        bean.setSignature(googleSignature);
        mHandler.sendMessage(createMsg(TYPE_PAY_SUCCESS, bean));
    }

    public void creatOrder(String coinsOrder, String sku) {
        GoogleOrderBean bean = new GoogleOrderBean();
        bean.setCoinsOrder(coinsOrder);
        bean.setSku(sku);
        mHandler.sendMessage(createMsg(TYPE_INSERT, bean));
    }

    private Message createMsg(int type, GoogleOrderBean bean) {
        Message msg = new Message();
        msg.what = type;
        msg.obj = bean;
        return msg;
    }


    /**
     * Writes only the order number and SKU; every other column is left to the table's defaults
     * until dbUpdate fills it.
     */
    private void dbInsert(GoogleOrderBean bean) {
        if (bean == null)
            return;
        ContentValues values = new ContentValues();
        values.put("coins_order", bean.getCoinsOrder());
        values.put("google_sku", bean.getSku());
        mResolver.insert(TableGoogleRecharge.CONTENT_URI, values);
    }

    /**
     * Rows are matched by coins_order, so a bean without an order number is dropped; status is
     * written exactly as the bean holds it.
     */
    private void dbUpdate(GoogleOrderBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getCoinsOrder()))
            return;
        ContentValues values = new ContentValues();
        values.put("status", bean.getStatus());
        values.put("google_order", bean.getGoogleOrder());
        values.put("google_original_json", bean.getOriginalJson());
        values.put("google_signature", bean.getSignature());
        mResolver.update(TableGoogleRecharge.CONTENT_URI, values, "coins_order =?", new String[]{bean.getCoinsOrder()});
    }


    private GoogleOrderBean queryOrderById(String coinsOrder) {
        if (TextUtils.isEmpty(coinsOrder))
            return null;
        Cursor cursor = mResolver.query(TableGoogleRecharge.CONTENT_URI, null, "coins_order =?", new String[]{coinsOrder}, null);
        GoogleOrderBean bean = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                bean = new GoogleOrderBean();
                bean.setCoinsOrder(coinsOrder);
                bean.set_id(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
                bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                bean.setSignature(cursor.getString(cursor.getColumnIndex("google_signature")));
                bean.setOriginalJson(cursor.getString(cursor.getColumnIndex("google_original_json")));
                bean.setGoogleOrder(cursor.getString(cursor.getColumnIndex("google_order")));
                bean.setSku(cursor.getString(cursor.getColumnIndex("google_sku")));
            }
            cursor.close();
        }
        return bean;
    }

    /**
     * The status is compared as a string argument; the result is an empty list, never null, when
     * the query finds nothing or fails.
     */
    private List<GoogleOrderBean> queryOrderByStatus(int status) {
        List<GoogleOrderBean> result = new ArrayList<>();
        Cursor cursor = mResolver.query(TableGoogleRecharge.CONTENT_URI, null, "status =?", new String[]{status + ""}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    GoogleOrderBean bean = new GoogleOrderBean();
                    bean.setStatus(status);
                    bean.set_id(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
                    bean.setCoinsOrder(cursor.getString(cursor.getColumnIndex("coins_order")));
                    bean.setSignature(cursor.getString(cursor.getColumnIndex("google_signature")));
                    bean.setOriginalJson(cursor.getString(cursor.getColumnIndex("google_original_json")));
                    bean.setGoogleOrder(cursor.getString(cursor.getColumnIndex("google_order")));
                    bean.setSku(cursor.getString(cursor.getColumnIndex("google_sku")));
                    result.add(bean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }

    private void deleteOrder(String coinsOrder) {
        mResolver.delete(TableGoogleRecharge.CONTENT_URI, "coins_order =?", new String[]{coinsOrder});
    }

    /**
     * Removes only status 1 rows with this SKU, so rows of the same SKU in other states stay.
     */
    private void deleteFailedOrder(String sku) {
        mResolver.delete(TableGoogleRecharge.CONTENT_URI, "status =? and google_sku =?", new String[]{"1", sku});
    }


    @Override
    public void onInitResult(boolean startSetup) {
        if (isSynth) {
            isSynth = false;
            mHandler.sendEmptyMessage(TYPE_SYNCH_LOADING_ORDER);
        }
    }

    /**
     * Each owned purchase is treated as paid; its developer payload carries the local order
     * number, which picks the row to update. Three purchases post three TYPE_PAY_SUCCESS messages.
     */
    @Override
    public void onQueryInventoryResult(boolean isSuccess, List<Purchase> successDatas) {
        if (isSuccess && successDatas != null) {
            int size = successDatas.size();
            if (size > 0)
                for (int i = 0; i < size; i++) {
                    Purchase purchase = successDatas.get(i);
                    paySuccess(purchase.getDeveloperPayload(), purchase.getOrderId(), purchase.getOriginalJson(), purchase.getSignature());
                }
        }
    }

    @Override
    public void onConsumeResult(List<Purchase> successDatas) {
        if (successDatas != null && successDatas.size() > 0) {
            int size = successDatas.size();
            for (int i = 0; i < size; i++)
                deleteFailedOrder(successDatas.get(i).getSku());
        }
    }

    /**
     * A failed payment deletes the local row whose order number is the developer payload.
     */
    @Override
    public void onPayResult(boolean isSuccess, Purchase purchase) {
        if (purchase == null)
            return;
        if (isSuccess) {
            paySuccess(purchase.getDeveloperPayload(), purchase.getOrderId(), purchase.getOriginalJson(), purchase.getSignature());
        } else {
            deleteOrder(purchase.getDeveloperPayload());
        }
    }

    @Override
    public void onStartPay(GooglePayPresenter.OrderBean bean) {
        creatOrder(bean.orderNo, bean.sku);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.what;
            switch (type) {
                case TYPE_INSERT:// 创建订单
                    dbInsert((GoogleOrderBean) msg.obj);
                    break;
                case TYPE_UPLOAD:// 开始上传数据
                    executing = true;
                    // The batch list is replaced with a fresh query, so it holds only status 0
                    // rows present at this moment.
                    mUploadDatas = queryOrderByStatus(0);
                    if (mUploadDatas != null && mUploadDatas.size() > 0) {
                        int size = mUploadDatas.size();
                        for (int i = 0; i < size; i++) {
                            final GoogleOrderBean bean = mUploadDatas.get(i);
                            // Callback results are posted back as messages so that the batch list
                            // and flags change only inside handleMessage.
                            SytaviaAPPManager.getInstance().paymentNotice(bean.getGoogleOrder(), bean.getOriginalJson(), bean.getSignature(), new ResultCallback<SimpleResult>() {
                                @Override
                                public void onCallback(SimpleResult result) {
                                    if (result != null) {
                                        int code = result.getResult_code();
                                        // Codes 1, 10079 and 10075 count as accepted and delete
                                        // the row; any other code or a null result leaves the row
                                        // for a later batch.
                                        if (code == 1 || code == 10079 || code == 10075)
                                            mHandler.sendMessage(createMsg(TYPE_UPLOAD_SUCCESS, bean));
                                    }
                                    // Sent for every order, even after a failure, so the batch
                                    // always drains. With two orders and one failure, two finish
                                    // messages empty the list and clear executing.
                                    mHandler.sendMessage(createMsg(TYPE_UPLOAD_FINISH, bean));
                                }
                            });
                        }
                    } else {
                        executing = false;
                    }
                    break;
                case TYPE_UPLOAD_SUCCESS:// 数据上传成功
                    GoogleOrderBean bean = (GoogleOrderBean) msg.obj;
                    deleteOrder(bean.getCoinsOrder());
                    break;
                case TYPE_UPLOAD_FINISH:// 数据上传结束，全部完成且有更多时重新上传，否则结束上传
                    bean = (GoogleOrderBean) msg.obj;
                    // The message carries the same bean object taken from this list, so the match
                    // holds by reference.
                    if (mUploadDatas.contains(bean))
                        mUploadDatas.remove(bean);
                    if (mUploadDatas.size() <= 0 && hasMore) {
                        hasMore = false;
                        sendEmptyMessage(TYPE_UPLOAD);
                    } else if (mUploadDatas.size() <= 0)
                        executing = false;
                    break;
                case TYPE_PAY_SUCCESS:// 支付成功，更新数据
                    dbUpdate((GoogleOrderBean) msg.obj);
                    // An upload is already running, so only mark that another pass is needed when
                    // it ends.
                    if (executing)
                        hasMore = true;
                    else
                        mHandler.sendEmptyMessage(TYPE_UPLOAD);
                    break;
                case TYPE_SYNCH_LOADING_ORDER:// 同步本地的订单，并且将未处理的商品重新拉取
                    // Status 1 rows have their SKUs checked again through the presenter; with no
                    // such rows the sync goes straight to an upload. Rows with SKUs A, A and B
                    // give mLoadSku [A, B].
                    List<GoogleOrderBean> beans = queryOrderByStatus(1);
                    if (beans != null && beans.size() > 0) {
                        int size = beans.size();
                        for (int i = 0; i < size; i++) {
                            String sku = beans.get(i).getSku();
                            if (!mLoadSku.contains(sku)) {
                                mLoadSku.add(sku);
                            }
                        }
                        if (mLoadSku.size() > 0) {
                            mPresenter.verificationProduct(mLoadSku);
                        }
                    } else {
                        if (executing)
                            hasMore = true;
                        else
                            mHandler.sendEmptyMessage(TYPE_UPLOAD);
                    }
                    break;
            }
        }
    };
}
