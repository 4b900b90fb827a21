/*
 * Exports the wallet's key material as a JSON file, a mnemonic or a private key after the user
 * enters a password. The user picks the type from a dropdown, which stores it in mType, and
 * confirms. The password then goes to the shared PrivatekeyPresenter while a loading overlay is
 * shown. The presenter answers through the PrivateContract.IView callbacks, which hide the overlay
 * and switch the screen into result mode. In result mode the same confirm button shares the JSON
 * file or copies the text to the clipboard.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.zhouwei.library.CustomPopWindow;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.R2;
import com.mirotor.mfun.sdk.eth.KeyboardUtil;
import com.mirotor.mfun.sdk.eth.PrivateContract;
import com.mirotor.mfun.sdk.eth.PrivatekeyPresenter;

import java.io.File;

public class ExportActivity extends Activity implements PrivateContract.IView {

    /**
     * Obtained in onCreate and registered with addIView; onDestroy unregisters it so callbacks
     * stop reaching this activity.
     */
    private PrivatekeyPresenter privatekeyPresenter;

    @BindView(R2.id.layout_select)
    View layoutSelect;

    @BindView(R2.id.layout_choose)
    View layoutChoose;

    @BindView(R2.id.layout_result)
    View layoutResult;

    @BindView(R2.id.txt_type)
    TextView txtType;

    @BindView(R2.id.edit_text)
    EditText editText;

    @BindView(R2.id.back)
    View back;

    @BindView(R2.id.btn_confirm)
    TextView btnConfirm;

    @BindView(R2.id.btn_cancel)
    TextView btnCancel;

    @BindView(R2.id.view_bg)
    View viewBg;

    @BindView(R2.id.txt_result_content)
    TextView txtResultContent;

    @BindView(R2.id.txt_result_type)
    TextView txtResultType;

    @BindView(R2.id.txt_result_hit)
    TextView txtResultHit;

    /**
     * Buttons inside the type popup, which stay null until the first showPop inflates it.
     */
    private View json;
    private View mnemonic;
    private View privateKey;

    /**
     * Export type: 0 JSON file, 1 mnemonic, 2 private key. These match the view tags set in
     * showPop. The field starts at 0, so JSON is exported unless another type is picked.
     */
    private int mType;
    private CustomPopWindow popWindow;

    /**
     * True while the overlay is up and a presenter call is pending; onBackPressed reads it.
     */
    private boolean isLoading;

    /**
     * Set to true only by showResult and never reset here. After the first result, btnConfirm
     * shares or copies for the rest of the activity's life.
     */
    private boolean isResult;

    /**
     * Taps on txtType or viewBg match no branch below, so for them only KeyboardUtil.hide runs.
     */
    @OnClick({R2.id.back, R2.id.layout_select, R2.id.txt_type, R2.id.btn_confirm, R2.id.btn_cancel, R2.id.view_bg,
            R2.id.txt_result_content})
    public void onClick(View view) {
        KeyboardUtil.hide(this);
        if (view == back || view == btnCancel) {
            finish();
        } else if (view == layoutSelect) {
            showPop();

        } else if (view == btnConfirm) {
            // Input stage: btnConfirm sends the password to the presenter method chosen by mType.
            if (!isResult) {
                String password = editText.getText().toString();
                // An empty password is refused with a toast, and no request or overlay is started.
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, getString(R.string.mfun_please_input_password), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The overlay goes up before the call. Every export callback and onError calls
                // hideLoading to take it down.
                showLoading();
                if (mType == 0) {
                    privatekeyPresenter.exportJsonFile(password);
                } else if (mType == 1) {
                    privatekeyPresenter.exportMnemonicCode(password);
                } else if (mType == 2) {
                    privatekeyPresenter.exportPrivatekey(password);
                }
            } else {
                if (mType == 0) {
                    // showResult wrote the file's absolute path into this view, so the path is
                    // read back from the displayed text.
                    File f = new File(txtResultContent.getText().toString());
                    if (null != f && f.exists()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri fileUri = FileProvider.getUriForFile(this, getApplicationInfo().processName + ".fileProvider", f);

                            Intent shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("*/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Lets the app chosen in the chooser read the content URI.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(shareIntent, "send"));
                        } else {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                            shareIntent.setType("*/*");
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(shareIntent, "send"));
                        }
                    }
                } else {
                    // For mnemonic and private key results, confirm copies the shown text to the
                    // clipboard.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("mfun", txtResultContent.getText().toString()));
                    Toast.makeText(this, getString(R.string.mfun_copy_success), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (view == txtResultContent) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("mfun", txtResultContent.getText().toString()));
            Toast.makeText(this, getString(R.string.mfun_copy_success), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfun_activity_export);
        ButterKnife.bind(this);
        privatekeyPresenter = PrivatekeyPresenter.getInstance(this);
        privatekeyPresenter.addIView(this);

        // Masks the password. Setting the password variation switches the field to a monospace
        // typeface, which the next line replaces with the default.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setTypeface(Typeface.DEFAULT);
    }

    /**
     * The popup is built lazily once and then reused. Its width is taken from layoutSelect at that
     * first show and is not updated later.
     */
    private void showPop() {
        if (popWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.mfun_popwindow_choose_type, null, false);
            json = contentView.findViewById(R.id.btn_json);
            mnemonic = contentView.findViewById(R.id.btn_mnemonic);
            privateKey = contentView.findViewById(R.id.btn_private);

            // Tags carry the mType value that popClick reads back with an int cast.
            json.setTag(0);
            mnemonic.setTag(1);
            privateKey.setTag(2);


            json.setOnClickListener(popClick);
            mnemonic.setOnClickListener(popClick);
            privateKey.setOnClickListener(popClick);

            popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentView) //显示的布局
                    .size(layoutSelect.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT) //设置显示的大小
                    .create();
        }
        popWindow.showAsDropDown(layoutSelect);
    }

    /**
     * Switches from the input form to the result panel and relabels btnConfirm as share (JSON) or
     * copy (mnemonic, private key). The hint line is visible only for the JSON path.
     */
    private void showResult(String result) {
        isResult = true;
        layoutChoose.setVisibility(View.INVISIBLE);
        layoutResult.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.GONE);

        if (mType == 0) {
            txtResultType.setText(R.string.mfun_json_file);
            txtResultHit.setText(R.string.mfun_json_file_path);
            txtResultContent.setText(result);
            txtResultHit.setVisibility(View.VISIBLE);
            btnConfirm.setText(R.string.mfun_share);
        } else if (mType == 1) {
            txtResultType.setText(R.string.mfun_mnemonic_code);
            txtResultHit.setText(R.string.mfun_your_private_key);
            txtResultContent.setText(result);
            txtResultHit.setVisibility(View.GONE);
            btnConfirm.setText(R.string.mfun_copy_it);
        } else if (mType == 2) {
            txtResultType.setText(R.string.mfun_private_key);
            txtResultHit.setText(R.string.mfun_your_private_key);
            txtResultHit.setVisibility(View.GONE);
            txtResultContent.setText(result);
            btnConfirm.setText(R.string.mfun_copy_it);
        }
    }

    private View.OnClickListener popClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The popup is dismissed on every pick. Picking the current type changes nothing.
            popWindow.dissmiss();
            int type = (int) view.getTag();
            if (type != mType) {
                mType = type;
                switch (mType) {
                    case 0:
                        txtType.setText(R.string.mfun_json_file);
                        break;
                    case 1:
                        txtType.setText(R.string.mfun_mnemonic_code);
                        break;
                    case 2:
                        txtType.setText(R.string.mfun_private_key);
                        break;
                }
            }
        }
    };


    @Override
    public void onBackPressed() {
        // The system back key is ignored while a request is pending. The on-screen back view still
        // calls finish through onClick.
        if (isLoading) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        privatekeyPresenter.removeIView(this);
    }

    /**
     * isLoading only changes when viewBg was bound.
     */
    public void showLoading() {
        if (null != viewBg) {
            viewBg.setVisibility(View.VISIBLE);
            isLoading = true;
        }
    }

    public void hideLoading() {
        if (null != viewBg) {
            viewBg.setVisibility(View.GONE);
            isLoading = false;
        }
    }


    @Override
    public void onExportJsonResponse(File file) {
        hideLoading();
        // A null file hides the overlay but stays on the input form with no message.
        if (null != file) showResult(file.getAbsolutePath());
    }

    @Override
    public void onExportPrivateKeyResponse(String privateKey) {
        hideLoading();
        showResult(privateKey);
    }

    @Override
    public void onExportMnemonicCodeResponse(String mnemonicCode) {
        hideLoading();
        showResult(mnemonicCode);
    }

    @Override
    public void onError(String error) {
        hideLoading();
        // The error text from the presenter is shown as is, and the form stays editable for
        // another try.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    ////import

    @Override
    public void onImportPrivateKey() {

    }

    /**
     * Import, verify and create-key callbacks of the contract are left empty; this screen only
     * reacts to export results and errors.
     */
    @Override
    public void onImportJsonFile() {

    }

    @Override
    public void onImportWords() {

    }

    /////verity
    @Override
    public void onVerityPassword() {

    }

    //////create key
    @Override
    public void onCreateKeyResponse(String key) {

    }


}
