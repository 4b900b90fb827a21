/*
 * Shows the wallet address as a QR code and can save that image to the public DCIM folder. On
 * creation it registers with MfunPresenter, shows the loading overlay and requests the address.
 * onQrCreateResponse then hides the overlay, stores the address in mAddress and renders the
 * bitmap. Saving re-encodes the address into a new bitmap. On API 23 and later it first needs
 * storage permission, and retries from onRequestPermissionsResult once that permission is granted.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadara.mfun.proto.cash.CashReward;
import com.quadara.mfun.proto.config.MeSettingOuterClass;
import com.quadara.mfun.proto.config.Task;
import com.quadara.mfun.proto.mining.Mining;
import com.quadara.mfun.proto.transaction.Transaction;
import com.quadara.mfun.proto.wallet.Wallet;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.R2;
import com.mirotor.mfun.sdk.ZxingUtils;
import com.mirotor.mfun.sdk.common.PermissionUtls;
import com.mirotor.mfun.sdk.eth.MfunContract;
import com.mirotor.mfun.sdk.eth.MfunPresenter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class QrcodeActivity extends Activity implements MfunContract.InnerFuncView {
    @BindView(R2.id.btn_back)
    ImageView back;
    @BindView(R2.id.img_qr)
    ImageView qrImage;
    @BindView(R2.id.btn_saveimg)
    TextView saveImage;
    @BindView(R2.id.view_bg)
    View viewBg;
    /**
     * Request code passed along with the storage permission request.
     */
    private static final int REQUEST_PERMISS_STORAGE = 10001;
    private static final String[] savePicsPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Stays null until a successful QR response, and the save action refuses to run while it is
     * empty.
     */
    private String mAddress = null;
    private boolean isLoading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfun_activity_qrcode);
        ButterKnife.bind(this);
        MfunPresenter.getInstance().addIView(this);
        // The overlay stays up until onQrCreateResponse arrives, whether that response is a
        // success or a failure.
        showLoading();
        MfunPresenter.getInstance().genQrCode();
        // After the first layout, the image height is set to its measured width, which makes the
        // QR area square; for example, 600 px wide gives 600 px high.
        qrImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                qrImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = qrImage.getLayoutParams();
                layoutParams.height = qrImage.getMeasuredWidth();
                qrImage.setLayoutParams(layoutParams);
            }
        });
    }

    @OnClick({R2.id.btn_saveimg, R2.id.btn_back})
    public void Onclick(View view) {

        // Views are matched against the bound fields rather than by id.
        if (view == back) {
            finish();
        } else if (view == saveImage) {
            if (!TextUtils.isEmpty(mAddress)) {
                // A fresh bitmap is encoded from the stored address instead of reusing the
                // displayed one.
                saveImageToGallery(this, ZxingUtils.encodeAsBitmap(mAddress));
            } else {
                Toast.makeText(this, getText(R.string.mfun_address_is_invalid), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void saveImageToGallery(Context context, Bitmap bmp) {
        // On API 23 and later, a missing permission triggers a request and the save is abandoned;
        // onRequestPermissionsResult retries it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtls.check(this, savePicsPermissions)) {
                PermissionUtls.request(this, savePicsPermissions, REQUEST_PERMISS_STORAGE);
                return;
            }

        }
        // Without mounted external storage the method returns silently, with no toast.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        // Writes into the shared DCIM directory and creates it if it does not yet exist.
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        // The name is unique to the millisecond, for example "Mfun_1700000000000.jpg".
        String fileName = "Mfun_" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 100, the highest setting of Bitmap.compress.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Toast.makeText(QrcodeActivity.this, "save fail", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return;
        } catch (IOException e) {
            Toast.makeText(QrcodeActivity.this, "save fail", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The success toast and the media-scan broadcast run only when no exception returned
        // early; the broadcast makes the gallery index the new file.
        Toast.makeText(QrcodeActivity.this, "save success", Toast.LENGTH_LONG).show();
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getAbsolutePath())));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The requestCode is not checked: any permission result retries the save, but only if
        // storage permission is now held, and otherwise nothing happens.
        if (PermissionUtls.check(this, savePicsPermissions)) {
            saveImageToGallery(this, ZxingUtils.encodeAsBitmap(mAddress));
        }
    }

    /**
     * Guards against unbound views; the flag changes only when the overlay exists.
     */
    public void showLoading() {
        if (viewBg != null) {
            viewBg.setVisibility(View.VISIBLE);
            isLoading = true;
        }
    }

    public void hideLoading() {
        if (viewBg != null) {
            viewBg.setVisibility(View.GONE);
            isLoading = false;
        }
    }

    @Override
    public void transationColse(String msg) {

    }

    @Override
    public void onQrCreateResponse(boolean success, String msg) {
        hideLoading();
        // On failure only the overlay is hidden, so the image stays empty and mAddress stays null.
        if (success) {
            mAddress = msg;
            Bitmap qrBitmap = ZxingUtils.encodeAsBitmap(msg);
            qrImage.setImageBitmap(qrBitmap);
        }
    }

    @Override
    public void onTransactionResponse(boolean success, String msg) {

    }

    @Override
    public void onTransactionTokenResponse(boolean success, String msg) {

    }

    @Override
    public void onReTransactionResponse(boolean success, String msg, MfunPresenter.ReTransInfo info) {

    }

    @Override
    public void onTransferAccumulatedResponse(boolean success, String msg) {

    }

    @Override
    public void onHistoryResponse(boolean success, String msg, List<Transaction.MFunEvent> list) {

    }

    @Override
    public void onTradeResponse(boolean success, String msg) {

    }

    @Override
    public void onRequestTransSms(boolean success, String msg) {

    }

    @Override
    public void onNewToken(boolean success, String msg, List<Mining.MiningCoins> response) {

    }

    @Override
    public void onRakingList(boolean success, String msg, List<Mining.MiningRank> response) {

    }

    @Override
    public void onAddAccumulated(double value) {

    }

    @Override
    public void exchangeResponse(boolean success, String msg) {

    }

    @Override
    public void accountExpire() {

    }

    @Override
    public void onMfunBalanceChange(Wallet.WalletInfoResp response) {

    }

    @Override
    public void excuteTaskResponse(boolean success, String msg, Task.ExecuteTaskResp response, int taskCode) {

    }

    @Override
    public void downLoadRewardResponse(boolean success, String msg, CashReward.DownloadRewardResp response) {

    }

    @Override
    public void taskStatusResponse(boolean success, String msg, Task.TaskStatusResp response) {

    }

    @Override
    public void onScanQrResponse(boolean success, String msg, long uid) {

    }

    @Override
    public void meSettingResponse(boolean success, String msg, List<MeSettingOuterClass.MeSetting> outMeSettings) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        MfunPresenter.getInstance().removeIView(this);
    }
}
