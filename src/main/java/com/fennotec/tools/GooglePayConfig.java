package com.fennotec.tools;

/**
 * Holds only static constants for in-app billing requests; the SKU strings are product
 * identifiers.
 */
public class GooglePayConfig {

    public static final int RC_REQUEST = 10001; // arbitrary int for google pay request
    public static final String publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    public static final String SKU_TYPE = "koin_1"; // google pay merchandise sku should the same with manage console
    public static final String SKU_TYPE_TEST = "android.test.purchased"; // static test sku of google pay

    public static final String SKU_TYPE_270 = "koin_2"; // google pay merchandise sku should the same with manage console

}
