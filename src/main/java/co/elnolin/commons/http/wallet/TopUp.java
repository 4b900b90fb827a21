package co.elnolin.commons.http.wallet;

import java.util.List;

/**
 * 充值相关接口 <br/>
 */
public class TopUp {

    /**
     * 充值商品 <br/>
     */
    public static class Product {
        // 商品 id
        private int id;
        // 商品名称, e.g. the amount of coins
        private String name;
        // 价格 (Rp)
        private int price;
        // 支付渠道: "GOOGLE" or "CODA"
        private String vendor;
        // 渠道商品 id (the Google Play SKU)
        private String vendorProductId;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public String getVendor() {
            return vendor;
        }

        public String getVendorProductId() {
            return vendorProductId;
        }
    }

    /**
     * 商品列表接口 Response <br/>
     */
    public static class ProductRsp {
        private List<Product> products;

        public List<Product> getProducts() {
            return products;
        }
    }

    /**
     * 创建订单接口 Request <br/>
     */
    public static class CreateOrderReq {
        // 商品 id
        private int pid;

        public void setPid(int pid) {
            this.pid = pid;
        }
    }

    /**
     * 创建订单接口 Response <br/>
     * A web payment (CODA) returns paymentUrl; a Google Play payment returns orderNo.
     */
    public static class CreateOrderRsp {
        private String orderNo;
        private String paymentUrl;

        public String getOrderNo() {
            return orderNo;
        }

        public String getPaymentUrl() {
            return paymentUrl;
        }
    }

    /**
     * Google Play 支付回调接口 Request <br/>
     */
    public static class GooglePayCallbackReq {
        // 购买信息 (the purchase's original JSON)
        private String purchaseInfo;
        // 购买签名
        private String signature;

        public void setPurchaseInfo(String purchaseInfo) {
            this.purchaseInfo = purchaseInfo;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
