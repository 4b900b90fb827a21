/*
 * Wallet helpers built on Stellar key pairs. They create a 24-word mnemonic or a random key pair,
 * derive the account ID and secret seed, and persist the seed or mnemonic as a password-encrypted
 * ".keystore" text file through Des3 and FileUtils; the read methods reverse that. The network
 * methods build a Horizon Server from the static URL on every call, so setContactAddress must run
 * first; they read balances, send payments and submit change-trust transactions signed for the
 * public network. checkAccount ties account checking and trust setup together on a background
 * thread, guided by flags persisted through DataUtils. Most methods catch their exceptions and
 * return null, false or a status code instead of throwing.
 */
package com.mirotor.mfun.sdk.eth;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.mirotor.mfun.sdk.DataUtils;
import com.mirotor.mfun.sdk.MfunContacts;
import com.soneso.stellarmnemonics.Wallet;
import com.soneso.stellarmnemonics.WalletException;
import com.soneso.stellarmnemonics.mnemonic.MnemonicException;
import com.elnolin.common.Des3;
import com.elnolin.common.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import lombok.Data;

import org.stellar.sdk.Asset;
import org.stellar.sdk.ChangeTrustAsset;
import org.stellar.sdk.ChangeTrustOperation;
import org.stellar.sdk.KeyPair;
import org.stellar.sdk.Memo;
import org.stellar.sdk.Network;
import org.stellar.sdk.PaymentOperation;
import org.stellar.sdk.Server;
import org.stellar.sdk.Transaction;
import org.stellar.sdk.TransactionPreconditions;
import org.stellar.sdk.requests.ErrorResponse;
import org.stellar.sdk.responses.AccountResponse;
import org.stellar.sdk.responses.SubmitTransactionResponse;

public class EthUtils {


    /**
     * Horizon base URL shared by every network method and null until setContactAddress runs.
     * transMfun, both trustAccount overloads, checkAccountStellarServer and testTranfer return
     * early when it is empty, while getBalance and queryTestMoney pass it to Server unchecked.
     */
    private static String URL;

    /**
     * 配置 服务器地址
     *
     * @param ethWalletAddress
     */
    public static void setContactAddress(String ethWalletAddress) {
        // No validation is done; the value is used as-is by every later Server construction.
        URL=ethWalletAddress;
    }


    /**
     * 创建助记词
     *
     * @return
     */
    public static String createMnemonicString() {
        try {
            // The mnemonic comes back as a char array and is turned into a String. On
            // WalletException the stack trace is printed and null is returned, so callers must
            // check before passing the result to saveMnemonicString or readFromMnemonic.
            return new String(Wallet.generate24WordMnemonic());
        } catch (WalletException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将助记词 存储
     *
     * @param mnemonic
     * @param password
     * @param directory
     * @return
     * @throws IOException
     */
    public static File saveMnemonicString(String mnemonic, String password, File directory) throws IOException {
        // The encrypted payload is the mnemonic words themselves, not a seed;
        // importFromMnemonicFile reverses this by decrypting and re-deriving the key pair. The
        // name uses the literal tag in place of an address, giving the UTC timestamp prefix + tag
        // + ".keystore".
        String encrypt = Des3.encrypt(password, mnemonic);
        String fileName = getWalletFileName("mneonic");
        File destination = new File(directory, fileName);
        FileUtils.write(encrypt, destination, false);
        return destination;
    }

    /**
     * 根据助记词 生成钱包
     *
     * @param mnemonic
     * @return
     * @throws MnemonicException
     */
    public static EthHDWallet readFromMnemonic(String mnemonic) throws MnemonicException {
        try {
            // Derivation uses no passphrase (null) and account index 0, so the same words always
            // give the same address; importFromMnemonicFile uses the same two arguments and must
            // stay in step with this call.
            KeyPair keyPair = Wallet.createKeyPair(mnemonic.toCharArray(), null, 0);
            EthHDWallet fromMnemonic = new EthHDWallet();
            fromMnemonic.setAddress(keyPair.getAccountId());
            fromMnemonic.setMnemonic(mnemonic);
            fromMnemonic.setPrivateKey(new String(keyPair.getSecretSeed()));
            Log.e("privatekey", "readFromMnemonic:Address==  " + keyPair.getAccountId());
            return fromMnemonic;
        } catch (WalletException e) {
            // Only mnemonic failures are rethrown, as a new exception with a generic message and
            // no chained cause; any other wallet error makes the method return null.
            if (e instanceof MnemonicException) {
                throw new MnemonicException("Fatal error when generating seed from mnemonic!");
            } else {
                return null;
            }
        }

    }

    /**
     * 根据私钥生成 钱包
     *
     * @param privateKey
     * @param password
     * @param directory
     * @return
     */
    public static EthHDWallet importFromPrivatekey(String privateKey, String password, File directory) {
        try {

            // fromSecretSeed parses the seed text; a malformed seed throws and is caught below,
            // yielding null. The file holds the encrypted seed and is named after the account ID,
            // and mnemonic is null because no words exist for an imported key.
            KeyPair keyPair = KeyPair.fromSecretSeed(privateKey);
            String encrypt = Des3.encrypt(password, new String(keyPair.getSecretSeed()));
            String fileName = getWalletFileName(new String(keyPair.getAccountId()));
            File destination = new File(directory, fileName);
            FileUtils.write(encrypt, destination, false);
            EthHDWallet ethHDWallet = new EthHDWallet();

            ethHDWallet.setAddress(keyPair.getAccountId());
            ethHDWallet.setMnemonic(null);
            ethHDWallet.setPrivateKey(new String(keyPair.getSecretSeed()));
            ethHDWallet.setMnemonicFile(destination);
            return ethHDWallet;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将json文件 转成 私钥
     *
     * @param privateFile
     * @param password
     * @return
     */
    public static EthHDWallet readFromJsonPrivateFile(File privateFile, String password) {
        try {
            // A failure anywhere in reading the file, decrypting it with the password or parsing
            // the result as a seed is caught and yields null. Unlike importFromJsonPrivateFile,
            // this does not record the source file in mnemonicFile.
            String read = FileUtils.read(privateFile);
            String seed = Des3.decrypt(password, read);
            KeyPair keyPair = KeyPair.fromSecretSeed(seed);
            EthHDWallet ethHDWallet = new EthHDWallet();
            ethHDWallet.setPrivateKey(seed);
            ethHDWallet.setMnemonic(null);
            ethHDWallet.setAddress(keyPair.getAccountId());
            return ethHDWallet;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 根据密码 重新生成私钥的keystore存储到指定文件夹
     *
     * @param privateFile
     * @param password
     * @param directory
     * @return
     */
    public static EthHDWallet exportJsonPrivateKeyFile(File privateFile, String password, File directory) {
        // Decrypts the existing file and writes the seed, encrypted again with the same password,
        // to a new timestamped file in directory; the source file is left in place. If the write
        // fails the method returns null even though the read succeeded.
        EthHDWallet ethHDWallet = readFromJsonPrivateFile(privateFile, password);
        if (ethHDWallet != null) {
            String privateKey = ethHDWallet.getPrivateKey();
            String decrypt = Des3.encrypt(password, privateKey);
            String fileName = getWalletFileName(ethHDWallet.getAddress());
            File destination = new File(directory, fileName);
            try {
                FileUtils.write(decrypt, destination, false);
                ethHDWallet.setMnemonicFile(destination);
            } catch (Exception e) {
                e.printStackTrace();
                ethHDWallet = null;
            }
        }

        return ethHDWallet;
    }

    /**
     * 导入rcmfile
     *
     * @param privateFile
     * @param password
     * @return
     */
    public static EthHDWallet importFromJsonPrivateFile(File privateFile, String password) {
        try {
            String read = FileUtils.read(privateFile);
            String privateKey = Des3.decrypt(password, read);
            // An explicit null check on the decrypted text is done here. The source file is
            // recorded as mnemonicFile, so a caller can later hand wallet.getMnemonicFile() to
            // exportPrivateKey with the same password.
            if (privateKey != null) {
                KeyPair keyPair = KeyPair.fromSecretSeed(privateKey);
                EthHDWallet ethHDWallet = new EthHDWallet();
                ethHDWallet.setPrivateKey(privateKey);
                ethHDWallet.setAddress(keyPair.getAccountId());
                ethHDWallet.setMnemonicFile(privateFile);
                return ethHDWallet;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建 新的+存储到本地的
     *
     * @param wallet
     * @param password
     * @param directory
     * @return
     */
    public static EthHDWallet importEthHDWalletToFile(EthHDWallet wallet, String password, File directory) {
        // The name is computed before the try from the wallet's address; a null address is
        // concatenated as the text "null". The same wallet object is mutated and returned, or null
        // is returned on failure with mnemonicFile left unchanged.
        File destination = new File(directory, getWalletFileName(wallet.getAddress()));
        try {
            String privateKey = wallet.getPrivateKey();
            String encrypt = Des3.encrypt(password, privateKey);
            FileUtils.write(encrypt, destination, false);
            wallet.setMnemonicFile(destination);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return wallet;
    }

    /**
     * 将存储的keystore文件 转换成原始的私钥
     *
     * @param privateFile
     * @param password
     * @return
     */
    public static String exportPrivateKey(File privateFile, String password) {
        try {
            String read = FileUtils.read(privateFile);
            String privateKey = Des3.decrypt(password, read);
            // Round-tripping through KeyPair means decrypted text that is not a valid seed throws
            // and gives null instead of being returned raw.
            KeyPair keyPair = KeyPair.fromSecretSeed(privateKey);
            return new String(keyPair.getSecretSeed());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;


    }

    /**
     * Meant for files written by saveMnemonicString; returns the seed derived from the stored
     * words, or null whenever importFromMnemonicFile fails.
     */
    public static String exportPrivateKeyFromMneminicFile(File mneminicFile, String password){
        EthHDWallet ethHDWallet=importFromMnemonicFile(mneminicFile,password);
        if(ethHDWallet==null){
            return null;
        }

        return ethHDWallet.getPrivateKey();
    }

    /**
     * 恢复助记词
     *
     * @param mneminicFile
     * @param password
     * @return
     */
    public static EthHDWallet importFromMnemonicFile(File mneminicFile, String password) {
        try {
            // Decrypts the words and derives with the same null passphrase and index 0 as
            // readFromMnemonic, so the address matches a wallet created from the same mnemonic.
            String mneominic = Des3.decrypt(password, FileUtils.read(mneminicFile));
            KeyPair keyPair = Wallet.createKeyPair(mneominic.toCharArray(), null, 0);
            EthHDWallet ethWallet = new EthHDWallet();
            ethWallet.setMnemonic(mneominic);
            ethWallet.setAddress(keyPair.getAccountId());
            ethWallet.setPrivateKey(new String(keyPair.getSecretSeed()));
            ethWallet.setMnemonicFile(mneminicFile);
            return ethWallet;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询所属的balance
     *
     * @param publicKey
     * @return
     */
    public static Balance getBalance(KeyPair publicKey) throws IOException {

        // A new Server is built per call with no check on URL; errors from the account lookup
        // propagate to the caller as declared.
        Server server = new Server(URL);

        //Load account details for the destination account
        AccountResponse accountResponse = server.accounts().account(publicKey.getAccountId());
        Balance balance = new Balance();
        // The native balance goes to blockchainBalance and a line whose asset code is the fixed
        // "MFN" goes to mfunBalance, whatever its issuer; other lines are ignored. Example: lines
        // native "12.5" and MFN "3" give 12.5 and 3. A missing line leaves that field null.
        for (AccountResponse.Balance bl : accountResponse.getBalances()) {
            if (bl.getAssetType().equals("native")) {
                balance.setBlockchainBalance(new BigDecimal(bl.getBalance()));
            } else if ("MFN".equals(bl.getAssetCode().orElse(null))) {
                balance.setMfunBalance(new BigDecimal(bl.getBalance()));
            }
        }


        return balance;

    }

    /**
     * balance 实例类
     */
    @Data
    public static class Balance {
        BigDecimal blockchainBalance;
        BigDecimal mfunBalance;
    }


    /**
     * @param password
     * @param directory
     * @return
     */
    public static EthHDWallet createRandom(String password, File directory) {

        // The fresh random seed is handed to importFromPrivatekey, which encrypts and writes it,
        // so this returns null whenever that write fails.
        KeyPair keyPair = KeyPair.random();
        String secretSeed = new String(keyPair.getSecretSeed());
        return importFromPrivatekey(secretSeed, password, directory);
    }


    /**
     * 转账
     *
     * @param privateKey
     * @param accountaddr
     * @param money
     * @param msg
     */
    public static SubmitTransactionResponse transMfun(String privateKey, String accountaddr, double money, String msg) throws Exception {


        // The asset code and issuer come from the server config on each call; a missing config or
        // an empty code or issuer returns null before any network call.
        ConfigPresenter.Config serverPara = ConfigPresenter.get().getServerPara();
        if (serverPara == null) {
            return null;
        }
        if (TextUtils.isEmpty(serverPara.getAssetCode()) || TextUtils.isEmpty(serverPara.getAssetIssuer())) {
            return null;
        }
        // This line and the key parsing below sit outside the try, so an invalid issuer, sender
        // seed or destination ID throws to the caller instead of returning null.
        Asset assetMfun = Asset.create(null, serverPara.getAssetCode(), KeyPair.fromAccountId(serverPara.getAssetIssuer()).getAccountId());
        if (TextUtils.isEmpty(URL)) return null;
        Server server = new Server(URL);
        KeyPair source = KeyPair.fromSecretSeed(privateKey);
        KeyPair destination = KeyPair.fromAccountId(accountaddr);
        try

        {            // First, check to make sure that the destination account exists.
            // The result is discarded; the lookup only makes a missing destination account throw,
            // which is caught below, so no transaction is built.
            server.accounts().account(destination.getAccountId());
            // If there was no error, load up-to-date information on your account.
            AccountResponse sourceAccount = server.accounts().account(source.getAccountId());
            // Start building the transaction.
            Transaction transaction = new Transaction.Builder(sourceAccount, Network.PUBLIC).setBaseFee(Transaction.MIN_BASE_FEE).setTimeout(TransactionPreconditions.TIMEOUT_INFINITE)
                    .addOperation(new PaymentOperation.Builder(destination.getAccountId(), assetMfun, money + "").build())

                    // A memo allows you to add your own metadata to a transaction. It's
                    // optional and does not affect how Stellar treats the transaction.
                    .addMemo(Memo.text(msg))
                    .build();
            // Sign the transaction to prove you are actually the person sending it.
            transaction.sign(source);
            // And finally, send it off to Stellar!
            try {
                SubmitTransactionResponse response = server.submitTransaction(transaction);
                System.out.println(response.isSuccess() ? "Success!" : "failed");
                // The response is returned even when isSuccess is false, so callers must check it;
                // exceptions from submission are printed and fall through to the null return.
                return response;
            } catch (Exception e) {
                System.out.println("Something went wrong!");
                System.out.println(e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Time of the last call that checkAccount let through; it starts at 0 and is shared by every
     * caller.
     */
    private static long lastTimeMillis;

    /**
     * 检测 账户是否可用
     */
    public static void checkAccount(final Context context) {


        long currentTimeMillis = System.currentTimeMillis();
        // Calls within 5000 ms of the last accepted one, in either direction, return at once.
        // Example: last accepted at 10000, a call at 13000 differs by 3000 and is dropped, and a
        // call at 15000 runs and becomes the new mark.
        if (Math.abs(currentTimeMillis - lastTimeMillis) < 5000) {
            return;
        } else {
            lastTimeMillis = currentTimeMillis;
        }


        // When context is non-null and TRUST_LINE is already true, only the else branch runs, and
        // it requests the center token while CENTER_TOKEN is still false. Otherwise a null context
        // returns, and an unset trust line leads to the background check.
        if (context == null || (DataUtils.getBoolean("TRUST_LINE", false) == false)) {
            if (context == null) {
                return;
            } else {

                if (DataUtils.getBoolean("TRUST_LINE", false) == false) {
                    // A stored KEY_ADDRESS must exist before the thread starts. The thread itself
                    // needs the value stored under MfunContacts.KEY_TRUST_PSW, which it passes to
                    // verityPasswordSync and newBindAccount. The work runs off the calling thread
                    // because the Horizon calls block, and Android rejects network access on the
                    // main thread.
                    if (TextUtils.isEmpty(DataUtils.get("KEY_ADDRESS", String.class))) {
                        return;
                    }
                    //创建一个线程来检测并激活账户
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String address = DataUtils.get(MfunContacts.KEY_TRUST_PSW, String.class);
                            if (TextUtils.isEmpty(address)) {
                                return;
                            }

                            EthUtils.EthHDWallet ethHDWallet = PrivatekeyPresenter.getInstance(context).verityPasswordSync(address);
                            if (ethHDWallet == null) {
                                return;
                            }

                            // The state codes come from checkAccountStellarServer. 0 means Horizon
                            // answered 404: newBindAccount is tried, and trustAccount runs only if
                            // it returns true. 1 means the account exists, so the trust line is
                            // added directly. 2 does nothing. TRUST_LINE is read again here
                            // because it is read at this point, not when the thread started.
                            int state = checkAccountStellarServer(ethHDWallet.getPrivateKey());
                            if (state == 0 && DataUtils.getBoolean("TRUST_LINE", false) == false) {
                                if (PrivatekeyPresenter.getInstance(context).newBindAccount(ethHDWallet.privateKey, ethHDWallet.getAddress(), address)) {
                                    EthUtils.trustAccount(ethHDWallet.getPrivateKey());
                                } else {
                                    Log.e("tag", "run: 重新激活失败！");
                                }
                            } else if (state == 1) {
                                EthUtils.trustAccount(ethHDWallet.getPrivateKey());
                            }

                        }
                    }).start();
                }


            }

        } else {
            if (context != null && DataUtils.getBoolean("TRUST_LINE", false) && DataUtils.getBoolean("CENTER_TOKEN", false) == false) {
                PrivatekeyPresenter.getInstance(context).getCenterToken();
            }
        }
    }


    /**
     * 激活账号
     *
     * @param privateKey
     * @return
     */
    public static boolean trustAccount(String privateKey) {
        try {
            // Returns true when an MFN line already exists or the change-trust submission
            // succeeds. It returns false for an empty URL, key or asset config, an unsuccessful
            // submission, or any exception.
            if (TextUtils.isEmpty(URL)) return false;
            if (TextUtils.isEmpty(privateKey)) {
                return false;
            }
            Server server = new Server(URL);
            String assetCode = ConfigPresenter.get().getAssetCode();
            String assetIssuer = ConfigPresenter.get().getAssetIssuer();
            if (TextUtils.isEmpty(assetCode) || TextUtils.isEmpty(assetIssuer)) {
                return false;
            }

            KeyPair keyPairIssuer = KeyPair.fromAccountId(assetIssuer);

            KeyPair source = KeyPair.fromSecretSeed(privateKey);
            Asset assetMfun = Asset.create(null, assetCode, keyPairIssuer.getAccountId());
            AccountResponse accountResponse = server.accounts().account(source.getAccountId());

            for (AccountResponse.Balance bl : accountResponse.getBalances()) {
                Log.e("TAG", "Balances for account " + String.format("Type: %s, Code: %s, Balance: %s",
                        bl.getAssetType(),
                        bl.getAssetCode(),
                        bl.getBalance()));
                //存在mfun 币 了
                if ("MFN".equals(bl.getAssetCode().orElse(null)) && DataUtils.putBoolean("TRUST_LINE", true)) {
                    DataUtils.put(MfunContacts.KEY_TRUST_PSW, null);
                    Log.e("tag", "trustAccount: 存在mfun币，已经被trust line了");
                    return true;
                }
            }
            // TRUST_CHECKING is set before the transaction is built, and nothing in this class
            // ever resets it.
            DataUtils.putBoolean("TRUST_CHECKING", true);
            // The trust limit is String.valueOf(10000000000L), i.e. "10000000000" units of the
            // configured asset. The transaction takes its sequence number from the account
            // response just loaded.
            Transaction changeTrustTx = new Transaction.Builder(accountResponse, Network.PUBLIC).setBaseFee(Transaction.MIN_BASE_FEE).setTimeout(TransactionPreconditions.TIMEOUT_INFINITE)
                    .addOperation(new ChangeTrustOperation.Builder(ChangeTrustAsset.create(assetMfun), String.valueOf(10000000000L)).build())
                    .build();
            changeTrustTx.sign(source);


            SubmitTransactionResponse submitTransactionResponse = server.submitTransaction(changeTrustTx);

            if (submitTransactionResponse != null) {

                // The same side effect appears here: putBoolean writes TRUST_LINE inside the
                // condition, and KEY_TRUST_PSW is cleared only when that call returns true.
                if (submitTransactionResponse.isSuccess() && DataUtils.putBoolean("TRUST_LINE", true)) {
                    DataUtils.put(MfunContacts.KEY_TRUST_PSW, null);

                    return true;
                }
            }
        } catch (Exception e) {
            Log.e("tag", "trustAccount: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }


    /**
     * check account
     *
     * @param privateKey
     * @return 1  account exists  0  account not found  2  unknown
     */
    public static int checkAccountStellarServer(String privateKey) {
        try {
            // 1 means a native balance line was found. 0 comes only from an ErrorResponse with
            // code 404, meaning the account is absent. 2 covers everything else: an empty URL or
            // key, missing asset config, no native line, a timeout or any other exception. The
            // asset config only gates the call and is not used afterwards.
            if (TextUtils.isEmpty(URL)) return 2;
            if (TextUtils.isEmpty(privateKey)) {
                return 2;
            }
            Server server = new Server(URL);
            String assetCode = ConfigPresenter.get().getAssetCode();
            String assetIssuer = ConfigPresenter.get().getAssetIssuer();
            if (TextUtils.isEmpty(assetCode) || TextUtils.isEmpty(assetIssuer)) {

                return 2;
            }


            KeyPair source = KeyPair.fromSecretSeed(privateKey);

            AccountResponse accountResponse = server.accounts().account(source.getAccountId());

            for (AccountResponse.Balance bl : accountResponse.getBalances()) {
                Log.e("TAG", "Balances for account " + String.format("Type: %s, Code: %s, Balance: %s",
                        bl.getAssetType(),
                        bl.getAssetCode(),
                        bl.getBalance()));
                if ("native".equals(bl.getAssetType())) {
                    return 1;
                }
            }
            return 2;
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                Log.e("tag", "SocketTimeoutException 账号不存在异常  " + e.getMessage());
                return 2;
            } else {
                Log.e("tag", "账号不存在异常  " + e.getMessage());
            }
            // Example: an ErrorResponse with code 404 gives 0, one with code 500 gives 2, and a
            // seed that fromSecretSeed rejects also gives 2.
            return e instanceof ErrorResponse && ((ErrorResponse) e).getCode() == 404 ? 0 : 2;
        }
    }


    /**
     * 激活账号
     *
     * @param privateKey
     * @param handler
     */
    public static void trustAccount(final Context context, String privateKey, Handler handler, final TextView textView) {
        // UI-reporting variant: every outcome after the network call is posted through handler, to
        // show a Toast and set textView on the handler's thread. It returns silently, without
        // posting, when URL is empty, TRUST_LINE is already true, or the config is missing. Unlike
        // trustAccount(String), it does not look for an existing MFN line and does not clear
        // KEY_TRUST_PSW.
        try {


            if (TextUtils.isEmpty(URL)) return;


            if (DataUtils.getBoolean("TRUST_LINE", false) == true) {
                return;
            }

            Server server = new Server(URL);

            String assetCode = ConfigPresenter.get().getAssetCode();
            String assetIssuer = ConfigPresenter.get().getAssetIssuer();
            if (TextUtils.isEmpty(assetCode) || TextUtils.isEmpty(assetIssuer)) {
                return;
            }

            KeyPair keyPairIssuer = KeyPair.fromAccountId(assetIssuer);

            KeyPair source = KeyPair.fromSecretSeed(privateKey);

            Asset assetMfun = Asset.create(null, assetCode, keyPairIssuer.getAccountId());


            AccountResponse accountResponse = server.accounts().account(source.getAccountId());
            Transaction changeTrustTx = new Transaction.Builder(accountResponse, Network.PUBLIC).setBaseFee(Transaction.MIN_BASE_FEE).setTimeout(TransactionPreconditions.TIMEOUT_INFINITE)
                    .addOperation(new ChangeTrustOperation.Builder(ChangeTrustAsset.create(assetMfun), String.valueOf(10000000000L)).build())
                    .build();
            changeTrustTx.sign(source);


            SubmitTransactionResponse submitTransactionResponse = server.submitTransaction(changeTrustTx);

            if (submitTransactionResponse != null) {

                // TRUST_LINE is set only on success, but the result XDR is shown whether or not
                // the submission succeeded.
                if (submitTransactionResponse.isSuccess()) {
                    DataUtils.putBoolean("TRUST_LINE", true);
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, submitTransactionResponse.getResultXdr().orElse(null), Toast.LENGTH_SHORT).show();
                        textView.setText(submitTransactionResponse.getResultXdr().orElse(null));
                    }
                });


            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "submitTransactionResponse != null", Toast.LENGTH_SHORT).show();
                        textView.setText("submitTransactionResponse != null");
                    }
                });
            }


        } catch (IOException e) {
            e.printStackTrace();
            // The IOException branch and the general branch below do the same thing: print the
            // trace and post the exception message to the Toast and the TextView.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    textView.setText(e.getMessage());
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    textView.setText(e.getMessage());
                }
            });
        }


    }


    /**
     * On a fresh single-thread executor, reads the stored KEY_ADDRESS, asks the Stellar friendbot
     * test-funding service to fund that account and prints the reply body. The Scanner with the
     * "\\A" delimiter reads the whole stream as one token, and the finally block closes the stream
     * on every path.
     */
    public static void testKeyPari() {

        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {

                String destinationAccountId = DataUtils.get("KEY_ADDRESS", String.class);
                KeyPair pair = KeyPair.fromAccountId(destinationAccountId);

                String friendbotUrl = String.format(
                        "https://friendbot.stellar.org/?addr=%s",
                        pair.getAccountId());

                InputStream response = null;
                try {
                    response = new URL(friendbotUrl).openStream();
                    String body = new Scanner(response, "UTF-8").useDelimiter("\\A").next();
                    System.out.println("SUCCESS! You have a new account :)\n" + body);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (response != null) {
                        try {
                            response.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

            }
        });

    }

    /**
     * On a fresh single-thread executor, loads the stored KEY_ADDRESS account from URL and prints
     * every balance line; lookup errors are only logged.
     */
    public static void queryTestMoney() {

        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String destinationAccountId = DataUtils.get("KEY_ADDRESS", String.class);

                KeyPair pair = KeyPair.fromAccountId(destinationAccountId);


                Server server = new Server(URL);

                AccountResponse accountResponse = null;
                try {

                    accountResponse = server.accounts().account(pair.getAccountId());


                    System.out.println("Balances for account " + pair.getAccountId());
                    for (AccountResponse.Balance bl : accountResponse.getBalances()) {
                        System.out.println(String.format("Type: %s, Code: %s, Balance: %s",
                                bl.getAssetType(),
                                bl.getAssetCode(),
                                bl.getBalance()));

                    }
                } catch (Exception e) {
                    Log.e("tag", e.getMessage());

                }
            }
        });

    }


    /**
     * Follows the same flow as transMfun, sending a fixed "0.01" payment with a fixed memo between
     * a source seed and a destination set inline. The result and its XDR are only printed, and
     * nothing is returned.
     */
    public static void testTranfer(Context context) {
        ConfigPresenter.Config serverPara = ConfigPresenter.get().getServerPara();
        if (serverPara == null) {
            return;
        }
        if (TextUtils.isEmpty(serverPara.getAssetCode()) || TextUtils.isEmpty(serverPara.getAssetIssuer())) {
            return;
        }
        Asset assetMfun = Asset.create(null, serverPara.getAssetCode(), KeyPair.fromAccountId(serverPara.getAssetIssuer()).getAccountId());


        if (TextUtils.isEmpty(URL)) return;
        Server server = new Server(URL);
        KeyPair source = KeyPair.fromSecretSeed("YOUR_TEST_SECRET_SEED");
        KeyPair destination = KeyPair.fromAccountId("GCFCSHPOQEWE7VNAVAEU7RVS3MIDDDT2LEAACYCRV5W35GQQGVZUIPEP");
        try {            // First, check to make sure that the destination account exists.
            server.accounts().account(destination.getAccountId());
            // If there was no error, load up-to-date information on your account.
            AccountResponse sourceAccount = server.accounts().account(source.getAccountId());
            // Start building the transaction.
            Transaction transaction = new Transaction.Builder(sourceAccount, Network.PUBLIC).setBaseFee(Transaction.MIN_BASE_FEE).setTimeout(TransactionPreconditions.TIMEOUT_INFINITE)
                    .addOperation(new PaymentOperation.Builder(destination.getAccountId(), assetMfun, "0.01").build())

                    // A memo allows you to add your own metadata to a transaction. It's
                    // optional and does not affect how Stellar treats the transaction.
                    .addMemo(Memo.text("Test Transaction"))
                    .build();
            // Sign the transaction to prove you are actually the person sending it.
            transaction.sign(source);
            // And finally, send it off to Stellar!
            try {
                SubmitTransactionResponse response = server.submitTransaction(transaction);
                System.out.println(response.isSuccess() ? "Success!" : "failed");
                System.out.println(response.getResultXdr());
            } catch (Exception e) {
                System.out.println("Something went wrong!");
                System.out.println(e.getMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private static String getWalletFileName(String str) {
        // The name is "UTC--" + the UTC time as year-month-day, "T", then
        // hour-minute-second-millisecond joined by hyphens, then "--" + str + ".keystore". Two
        // calls in the same millisecond with the same str give the same name. A new formatter is
        // made per call, so no SimpleDateFormat instance is shared between threads.
        DateFormat format = new SimpleDateFormat("'UTC--'yyyy-MM-dd'T'HH-mm-ss-SSS'--'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date()) + str + ".keystore";
    }

    @Data
    public static class EthHDWallet {
        String privateKey;
        String mnemonic;
        String Address;
        File mnemonicFile;

        public void setAddress(String address) {
            Address = address;
        }

        public void setMnemonic(String mnemonic) {
            this.mnemonic = mnemonic;
        }

        public void setMnemonicFile(File mnemonicFile) {
            this.mnemonicFile = mnemonicFile;
        }

        public void setPrivateKey(String privateKey) {
            this.privateKey = privateKey;
        }

        public String getPrivateKey() {
            return privateKey;
        }

        public String getMnemonic() {
            return mnemonic;
        }

        public String getAddress() {
            return Address;
        }

        public File getMnemonicFile() {
            return mnemonicFile;
        }
    }
}
