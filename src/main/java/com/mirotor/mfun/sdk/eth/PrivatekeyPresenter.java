/*
 * Keeps one wallet per app. createKey and importWords derive a wallet, and storeWallet writes its
 * encrypted mnemonic and keystore files, binds the address on the server and only then records the
 * file paths and the address in DataUtils. verityPasswordSync opens the recorded keystore and
 * accepts it only when its address equals the bound one; the export calls read the same recorded
 * paths. All work runs in submission order on one worker thread, and post hands each result to a
 * copy of the view list on the main thread.
 */
package com.mirotor.mfun.sdk.eth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mirotor.mfun.sdk.DataUtils;
import com.mirotor.mfun.sdk.MfunContacts;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.request.ServerManager;
import com.quadara.mfun.proto.wallet.Wallet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The wallet on this device. Its secret seed is kept encrypted with the wallet password in a
 * keystore file (and the mnemonic, when there is one, in a second file), both under
 * files/mfun_wallet; the address is stored as KEY_ADDRESS once the server has bound it. Requests
 * run on one worker thread; results reach the registered views on the main thread.
 */
public class PrivatekeyPresenter implements PrivateContract.IPresenter {

    /**
     * DataUtils key holding the absolute path of the keystore file, written only after a
     * successful bind.
     */
    private static final String KEY_KEYSTORE_FILE = "KEY_KEYSTORE_FILE";
    /**
     * DataUtils key holding the absolute path of the encrypted mnemonic file, written together
     * with the keystore path.
     */
    private static final String KEY_MNEMONIC_FILE = "KEY_MNEMONIC_FILE";
    private static PrivatekeyPresenter mPrivatekeyPresenter;

    private final Context mContext;
    private final List<PrivateContract.IView> mIViewList = new ArrayList<>();
    /**
     * A single thread runs each create, import and export in submission order, so an export queued
     * after a create sees the newly stored paths.
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private PrivatekeyPresenter(Context context) {
        // The application context is kept so this process-wide instance holds no activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized PrivatekeyPresenter getInstance(Context context) {
        if (mPrivatekeyPresenter == null) {
            mPrivatekeyPresenter = new PrivatekeyPresenter(context);
        }
        return mPrivatekeyPresenter;
    }

    @Override
    public void addIView(PrivateContract.IView iView) {
        mIViewList.add(iView);
    }

    @Override
    public void removeIView(PrivateContract.IView iView) {
        mIViewList.remove(iView);
    }

    @Override
    public String getAddress() {
        return DataUtils.get("KEY_ADDRESS", String.class);
    }

    private File getWalletDirectory() {
        File dir = new File(mContext.getFilesDir(), "mfun_wallet");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Gives null both when no path was recorded and when the recorded file has since been deleted,
     * so callers treat these cases alike.
     */
    private File getStoredFile(String key) {
        String path = DataUtils.get(key, String.class);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    @Override
    public EthUtils.EthHDWallet verityPasswordSync(String password) {
        File keystore = getStoredFile(KEY_KEYSTORE_FILE);
        if (keystore == null || TextUtils.isEmpty(password)) {
            return null;
        }
        EthUtils.EthHDWallet wallet = EthUtils.readFromJsonPrivateFile(keystore, password);
        // A keystore that decrypts but belongs to a different address than the bound KEY_ADDRESS
        // is rejected like a wrong password.
        if (wallet == null || !wallet.getAddress().equals(getAddress())) {
            return null;
        }
        return wallet;
    }

    @Override
    public void verityPassword(final String password) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (verityPasswordSync(password) != null) {
                    post(new Notify() {
                        @Override
                        public void to(PrivateContract.IView view) {
                            view.onVerityPassword();
                        }
                    });
                } else {
                    postError(mContext.getString(R.string.mfun_error_password));
                }
            }
        });
    }

    /**
     * Binds address to the user on the server (WALLET command 0). On success the address becomes
     * this device's wallet address.
     */
    public boolean newBindAccount(String privateKey, String address, String password) {
        // Only the address is used here, and it is always sent as not imported.
        return bindAccount(address, false);
    }

    private boolean bindAccount(String address, boolean imported) {
        try {
            // Any non-zero code, a null reply or an exception gives false and leaves KEY_ADDRESS
            // unchanged.
            Wallet.BindAddressResp resp = ServerManager.bindAddress("mfun", address, imported);
            if (resp != null && resp.getCode() == 0) {
                DataUtils.put("KEY_ADDRESS", address);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A new 24-word wallet under password. The mnemonic goes to the views once the server has
     * bound the address; the password is kept as KEY_TRUST_PSW until the trust line is set.
     */
    @Override
    public void createKey(final String password) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String mnemonic = EthUtils.createMnemonicString();
                    EthUtils.EthHDWallet wallet = EthUtils.readFromMnemonic(mnemonic);
                    // A storage or bind failure is reported with the generic wallet error, and the
                    // mnemonic is not shown.
                    if (wallet == null || !storeWallet(wallet, password, false)) {
                        postError(mContext.getString(R.string.mfun_error_wallet));
                        return;
                    }
                    post(new Notify() {
                        @Override
                        public void to(PrivateContract.IView view) {
                            view.onCreateKeyResponse(mnemonic);
                        }
                    });
                } catch (Exception e) {
                    postError(e.getMessage());
                }
            }
        });
    }

    /**
     * Restores a wallet from its mnemonic and stores it under password.
     */
    @Override
    public void importWords(final String words, final String password) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Surrounding whitespace is trimmed, but spacing between the words is passed
                    // on as typed.
                    EthUtils.EthHDWallet wallet = EthUtils.readFromMnemonic(words.trim());
                    if (wallet == null || !storeWallet(wallet, password, true)) {
                        postError(mContext.getString(R.string.mfun_error_wallet));
                        return;
                    }
                    post(new Notify() {
                        @Override
                        public void to(PrivateContract.IView view) {
                            view.onImportWords();
                        }
                    });
                } catch (Exception e) {
                    // Every exception here, including a file or bind error thrown inside
                    // storeWallet, is reported as an invalid mnemonic.
                    postError(mContext.getString(R.string.mfun_mnemonic_invalid));
                }
            }
        });
    }

    /** Writes the key files, then binds; the files are removed again when binding fails. */
    private boolean storeWallet(EthUtils.EthHDWallet wallet, String password, boolean imported) throws Exception {
        File directory = getWalletDirectory();
        // The mnemonic file is written first. The keystore is then written by
        // importEthHDWalletToFile and read back through wallet.getMnemonicFile, which must point
        // at it once the import is done.
        File mnemonicFile = EthUtils.saveMnemonicString(wallet.getMnemonic(), password, directory);
        EthUtils.importEthHDWalletToFile(wallet, password, directory);
        File keystore = wallet.getMnemonicFile();
        // Binding happens only after both files exist; on any failure both new files are deleted,
        // so no unbound key stays on disk.
        if (keystore == null || !keystore.exists() || !bindAccount(wallet.getAddress(), imported)) {
            mnemonicFile.delete();
            if (keystore != null) {
                keystore.delete();
            }
            return false;
        }
        // Paths are recorded only after the bind succeeds. A failed attempt therefore leaves the
        // previous wallet's paths and address in place.
        DataUtils.put(KEY_KEYSTORE_FILE, keystore.getAbsolutePath());
        DataUtils.put(KEY_MNEMONIC_FILE, mnemonicFile.getAbsolutePath());
        DataUtils.put(MfunContacts.KEY_TRUST_PSW, password);
        // Both flags are reset so the new address goes through the trust-line and central-token
        // steps again.
        DataUtils.putBoolean("TRUST_LINE", false);
        DataUtils.putBoolean("CENTER_TOKEN", false);
        return true;
    }

    /**
     * Moves the central (custodial) tokens to the wallet once (WALLET command 6); CENTER_TOKEN
     * marks it done.
     */
    public void getCenterToken() {
        // No view is notified of the outcome. A failure leaves CENTER_TOKEN false, so the transfer
        // can be asked for again.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Wallet.WithdrawCentralTokenResp resp = ServerManager.getCenterTokenRequest();
                    if (resp != null && resp.getCode() == 0) {
                        DataUtils.putBoolean("CENTER_TOKEN", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void exportJsonFile(final String password) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                File keystore = getStoredFile(KEY_KEYSTORE_FILE);
                // getExternalFilesDir gives null when shared storage is not available, so the
                // export falls back to the internal files directory.
                File directory = mContext.getExternalFilesDir("mfun_export");
                if (directory == null) {
                    directory = new File(mContext.getFilesDir(), "mfun_export");
                }
                directory.mkdirs();
                // A missing keystore and a failed export both end up as the wrong-password error.
                final EthUtils.EthHDWallet wallet = keystore == null ? null : EthUtils.exportJsonPrivateKeyFile(keystore, password, directory);
                if (wallet == null) {
                    postError(mContext.getString(R.string.mfun_error_password));
                    return;
                }
                post(new Notify() {
                    @Override
                    public void to(PrivateContract.IView view) {
                        view.onExportJsonResponse(wallet.getMnemonicFile());
                    }
                });
            }
        });
    }

    @Override
    public void exportMnemonicCode(final String password) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // The password is checked against the keystore and bound address before the
                // mnemonic file is opened with it.
                if (verityPasswordSync(password) == null) {
                    postError(mContext.getString(R.string.mfun_error_password));
                    return;
                }
                File mnemonicFile = getStoredFile(KEY_MNEMONIC_FILE);
                final EthUtils.EthHDWallet wallet = mnemonicFile == null ? null : EthUtils.importFromMnemonicFile(mnemonicFile, password);
                // A missing mnemonic file, a failed decryption or an empty mnemonic all give the
                // no-mnemonic error rather than the password error.
                if (wallet == null || TextUtils.isEmpty(wallet.getMnemonic())) {
                    postError(mContext.getString(R.string.mfun_no_mnemonic));
                    return;
                }
                post(new Notify() {
                    @Override
                    public void to(PrivateContract.IView view) {
                        view.onExportMnemonicCodeResponse(wallet.getMnemonic());
                    }
                });
            }
        });
    }

    @Override
    public void exportPrivatekey(final String password) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                File keystore = getStoredFile(KEY_KEYSTORE_FILE);
                final String privateKey = keystore == null ? null : EthUtils.exportPrivateKey(keystore, password);
                // A null or empty key, whether from a missing keystore or a failed decryption, is
                // reported as a wrong password.
                if (TextUtils.isEmpty(privateKey)) {
                    postError(mContext.getString(R.string.mfun_error_password));
                    return;
                }
                post(new Notify() {
                    @Override
                    public void to(PrivateContract.IView view) {
                        view.onExportPrivateKeyResponse(privateKey);
                    }
                });
            }
        });
    }

    private interface Notify {
        void to(PrivateContract.IView view);
    }

    private void post(final Notify notify) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterating over a copy lets a view remove itself from inside its callback without
                // disturbing the loop.
                for (PrivateContract.IView view : new ArrayList<>(mIViewList)) {
                    notify.to(view);
                }
            }
        });
    }

    /**
     * Errors reach every registered view, not only the one that made the request.
     */
    private void postError(final String error) {
        post(new Notify() {
            @Override
            public void to(PrivateContract.IView view) {
                view.onError(error);
            }
        });
    }
}
