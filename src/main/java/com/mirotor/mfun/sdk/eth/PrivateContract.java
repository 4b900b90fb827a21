package com.mirotor.mfun.sdk.eth;

import java.io.File;

/**
 * Contract of PrivatekeyPresenter: the local wallet's key (create, import, check the password,
 * export), with results on the main thread. Failures, a wrong password among them, come as
 * onError.
 */
public interface PrivateContract {

    interface IView {

        void onCreateKeyResponse(String key);

        void onImportWords();

        void onImportJsonFile();

        void onImportPrivateKey();

        void onVerityPassword();

        void onExportJsonResponse(File file);

        void onExportMnemonicCodeResponse(String mnemonicCode);

        void onExportPrivateKeyResponse(String privateKey);

        void onError(String error);
    }

    interface IPresenter {

        void addIView(IView iView);

        void removeIView(IView iView);

        /** The bound wallet address, or null when this device holds no wallet. */
        String getAddress();

        /** The wallet when password opens the stored key, else null. Blocks; not for the main thread. */
        EthUtils.EthHDWallet verityPasswordSync(String password);

        void verityPassword(String password);

        void createKey(String password);

        void importWords(String words, String password);

        void exportJsonFile(String password);

        void exportMnemonicCode(String password);

        void exportPrivatekey(String password);
    }
}
