/*
 * Validates the two password entries, then asks PrivatekeyPresenter either to create a key or to
 * import the entered words, and reacts to the presenter's callbacks. The activity registers itself
 * with the presenter in onCreate and unregisters in onDestroy. Between a submit and a callback,
 * isLoading is set and viewBg is shown, so back does nothing. onCreateKeyResponse swaps the form
 * panel for the result panel. onImportWords and the done button close the screen with RESULT_OK,
 * and onError only ends the loading state.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.eth.KeyboardUtil;
import com.mirotor.mfun.sdk.eth.PrivateContract;
import com.mirotor.mfun.sdk.eth.PrivatekeyPresenter;

import java.io.File;

/**
 * Makes the wallet of this device under a password of at least 8 characters: a new one, or, when
 * mnemonic words are entered, the wallet of those words. A new wallet's words are shown once to be
 * written down. The screen closes with RESULT_OK when the wallet is bound.
 */
public class WalletCreateActivity extends Activity implements PrivateContract.IView {

    private EditText editPassword;
    private EditText editConfirm;
    private EditText editMnemonic;
    private View layoutCreate;
    private View layoutResult;
    private TextView txtMnemonic;
    private View viewBg;
    /**
     * True from showLoading until a presenter callback calls hideLoading. onBackPressed reads it.
     */
    private boolean isLoading;
    private PrivatekeyPresenter privatekeyPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfun_activity_wallet_create);
        editPassword = findViewById(R.id.edit_password);
        editConfirm = findViewById(R.id.edit_confirm);
        editMnemonic = findViewById(R.id.edit_mnemonic);
        layoutCreate = findViewById(R.id.layout_create);
        layoutResult = findViewById(R.id.layout_result);
        txtMnemonic = findViewById(R.id.txt_mnemonic);
        viewBg = findViewById(R.id.view_bg);
        // Setting the password variation through setInputType also switches the font to monospace,
        // so the default typeface is set back right after.
        editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editPassword.setTypeface(Typeface.DEFAULT);
        editConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editConfirm.setTypeface(Typeface.DEFAULT);
        // addIView registers this activity to receive the presenter's callbacks. onDestroy undoes
        // it with removeIView.
        privatekeyPresenter = PrivatekeyPresenter.getInstance(this);
        privatekeyPresenter.addIView(this);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden on every submit tap, even when validation then fails.
                KeyboardUtil.hide(WalletCreateActivity.this);
                submit();
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing from done reports success, just as back does once the result panel is
                // visible.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure. A 7-character password such as
     * abc1234 gets the hint toast. abc12345 passes the length test and must then equal the confirm
     * field exactly, with no trimming. Only the words are trimmed, so a mnemonic field holding
     * only spaces leads to createKey.
     */
    private void submit() {
        String password = editPassword.getText().toString();
        if (TextUtils.isEmpty(password) || password.length() < 8) {
            Toast.makeText(this, R.string.mfun_password_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!password.equals(editConfirm.getText().toString())) {
            Toast.makeText(this, R.string.mfun_inconsistent_password, Toast.LENGTH_SHORT).show();
            return;
        }
        // Loading starts only after both checks pass, so a rejected password leaves back working.
        showLoading();
        String words = editMnemonic.getText().toString().trim();
        if (TextUtils.isEmpty(words)) {
            privatekeyPresenter.createKey(password);
        } else {
            privatekeyPresenter.importWords(words, password);
        }
    }

    /**
     * viewBg stays visible while the presenter works. hideLoading is its only undo and is called
     * from each of the three handled callbacks.
     */
    private void showLoading() {
        viewBg.setVisibility(View.VISIBLE);
        isLoading = true;
    }

    private void hideLoading() {
        viewBg.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the wallet is being made.
        if (isLoading) {
            return;
        }
        // Leaving after the words were shown still counts as made.
        if (layoutResult.getVisibility() == View.VISIBLE) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the addIView call in onCreate.
        super.onDestroy();
        privatekeyPresenter.removeIView(this);
    }

    /**
     * The string passed in is shown as the words to write down. The form panel is hidden and the
     * result panel is shown in its place.
     */
    @Override
    public void onCreateKeyResponse(String key) {
        hideLoading();
        layoutCreate.setVisibility(View.GONE);
        layoutResult.setVisibility(View.VISIBLE);
        txtMnemonic.setText(key);
    }

    /**
     * An import shows no words: it ends loading, shows a toast and closes with RESULT_OK straight
     * away.
     */
    @Override
    public void onImportWords() {
        hideLoading();
        Toast.makeText(this, R.string.mfun_wallet_imported, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(String error) {
        // Ending the loading state lets the user edit and submit again, and the entered text is
        // kept.
        hideLoading();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * These callbacks belong to PrivateContract.IView. submit only asks for create or import, so
     * this screen leaves them empty.
     */
    @Override
    public void onImportJsonFile() {
    }

    @Override
    public void onImportPrivateKey() {
    }

    @Override
    public void onVerityPassword() {
    }

    @Override
    public void onExportJsonResponse(File file) {
    }

    @Override
    public void onExportMnemonicCodeResponse(String mnemonicCode) {
    }

    @Override
    public void onExportPrivateKeyResponse(String privateKey) {
    }
}
