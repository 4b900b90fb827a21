/*
 * Settings screen for the SDK: it shows the user's name, wallet address, spendable and locked
 * token totals, a trust badge, a server-driven menu list and an ad video button. Views are bound
 * by ButterKnife, and the shared MfunPresenter and PrivatekeyPresenter singletons deliver results
 * back through the contract callbacks the fragment implements. Those callbacks write fields (token
 * totals, menu list, chosen ad), and showLoginOrNot re-reads them with login state and stored
 * flags to redraw the header. Registration with both presenters lasts from onCreateView to
 * onDestroyView, and login or ad results return through onActivityResult to refresh the screen.
 */
package com.mirotor.mfun.sdk.ui.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadara.mfun.proto.ad.AdAd;
import com.quadara.mfun.proto.cash.CashReward;
import com.quadara.mfun.proto.config.MeSettingOuterClass;
import com.quadara.mfun.proto.config.Task;
import com.quadara.mfun.proto.mining.Mining;
import com.quadara.mfun.proto.transaction.Transaction;
import com.quadara.mfun.proto.wallet.Wallet;
import com.mirotor.mfun.sdk.DataUtils;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.R2;
import com.mirotor.mfun.sdk.eth.ConfigPresenter;
import com.mirotor.mfun.sdk.eth.MfunContract;
import com.mirotor.mfun.sdk.eth.MfunPresenter;
import com.mirotor.mfun.sdk.eth.PrivateContract;
import com.mirotor.mfun.sdk.eth.PrivatekeyPresenter;
import com.mirotor.mfun.sdk.eth.UserPresenter;
import com.mirotor.mfun.sdk.ui.activity.ActivityStartManager;
import com.mirotor.mfun.sdk.ui.activity.AdsPlayActivity;
import com.mirotor.mfun.sdk.ui.activity.FreezeBalanceActivity;
import com.mirotor.mfun.sdk.ui.activity.LoginActivity;
import com.mirotor.mfun.sdk.ui.activity.MainActivity;
import com.mirotor.mfun.sdk.ui.activity.QrcodeActivity;
import com.mirotor.mfun.sdk.ui.activity.TransActivity;
import com.mirotor.mfun.sdk.ui.activity.WebActivity;
import com.mirotor.mfun.sdk.ui.adapter.MeDyNamicAdapter;
import com.mirotor.mfun.sdk.ui.dialog.LoginFragmentDialog;
import com.mirotor.mfun.sdk.utils.ToastUtils;
import com.elnolin.common.NoFastClickUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/***
 * Description : 我的fragment
 */
public class SettingsFragment extends Fragment implements PrivateContract.IView, MfunContract.InnerFuncView, MfunContract.AdsIView {


    @BindView(R2.id.txt_balance)
    TextView txtBalance;
    @BindView(R2.id.btn_detail)
    View btnDetail;
    @BindView(R2.id.txt_name)
    TextView txtName;
    @BindView(R2.id.txt_address)
    TextView txtAddress;
    @BindView(R2.id.txt_copy)
    TextView txtCopy;
    @BindView(R2.id.img_QrCode)
    ImageView qrCode;
    @BindView(R2.id.dyNamicLayRecycler)
    RecyclerView dyNamicLayRecycler;
    @BindView(R2.id.parent_ly)
    LinearLayout parentLy;
    @BindView(R2.id.btnTrust)
    View trust;
    @BindView(R2.id.txt_trust_icon)
    ImageView trustIcon;
    @BindView(R2.id.txt_trust)
    TextView trustText;

    @BindView(R2.id.video_play)
    TextView videoPlayBtn;

    /**
     * Created in initRecycler. meSettingResponse and showLoginOrNot check it for null before using
     * it.
     */
    private MeDyNamicAdapter mDyNamicAdapter;
    private UserPresenter mPresenter;
    private PrivatekeyPresenter privatekeyPresenter;
    private MfunPresenter mfunPresenter;
    /**
     * Menu rows from the server. This same list is passed to the adapter, read by position in the
     * row click listener, and refilled by meSettingResponse.
     */
    private List<MeSettingOuterClass.MeSetting> layDataList = new ArrayList<>();

    private DecimalFormat decimalFormat;

    /**
     * Fields for the ad that the video button will play. showAdsList chooses the ad, and onClick
     * copies these fields into the AdsPlayActivity intent. While adsVideoUrl is empty, a tap
     * fetches the list again instead of playing.
     */
    private String adsVideoUrl;
    private String title;
    private String content;
    private String imgUrl;
    private String linkUrl;
    private int vid;


    @OnClick({R2.id.txt_copy, R2.id.btn_detail, R2.id.img_QrCode, R2.id.btnTrust, R2.id.video_play})
    public void onClick(View v) {
        // When NoFastClickUtils.isFastClick() reports true, the tap is dropped before any branch
        // runs.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        // Wallet button: logged-out users go to login; with a local address the shown address is
        // copied; otherwise a popup or wallet creation follows, depending on the server address
        // and canCreateWallet.
        if (v == txtCopy) {
            if (!UserPresenter.getInstance().isLogin()) {
                startToLogin();
                return;
            }
            if (!TextUtils.isEmpty(privatekeyPresenter.getAddress())) {
                ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The text shown in txtAddress is copied, not a fresh getAddress() value. It goes
                // to the clipboard with the label "mfun".
                clip.setPrimaryClip(ClipData.newPlainText("mfun", txtAddress.getText().toString()));
                Toast.makeText(getContext(), getString(R.string.mfun_copy_success), Toast.LENGTH_SHORT).show();
            } else {
                // The popup appears only when the server has no address for the user and the
                // presenter refuses wallet creation. The configured token count fills the format
                // argument of the disable message.
                if (TextUtils.isEmpty(UserPresenter.getInstance().getServerParam().getAddr()) && !MfunPresenter.getInstance().canCreateWallet()) {
                    int tokenLimit = ConfigPresenter.get().getMBTokenCount();
                    showDisablePopwindow(String.format(getString(R.string.mfun_disable_content), String.valueOf(tokenLimit)));
                } else {
                    ActivityStartManager.startCreateWalletScreen(getContext());
                }
            }
        } else if (v == btnDetail) {
            // checkBind is passed the login state and decides whether the frozen balance screen
            // may open.
            if (ActivityStartManager.checkBind(getActivity(), UserPresenter.getInstance().isLogin())) {
                Intent intent = new Intent(getContext(), FreezeBalanceActivity.class);
                getActivity().startActivity(intent);
            }

        } else if (v == qrCode) {
            getActivity().startActivity(new Intent(getContext(), QrcodeActivity.class));

        } else if (v == trust) {
            showTrustPopwindow();
        } else if (v == videoPlayBtn) {
            // Until showAdsList has chosen an ad, the tap asks for the ad list again and shows a
            // toast, without opening the player.
            if (TextUtils.isEmpty(adsVideoUrl)) {
                mfunPresenter.getAdsList();
                ToastUtils.showToast(getActivity(), getString(R.string.no_exit_ads));
                return;
            }
            Intent intent = new Intent(getActivity(), AdsPlayActivity.class);
            intent.putExtra("ADS_TITLE", title);
            intent.putExtra("ADS_URL", adsVideoUrl);
            intent.putExtra("ADS_IMG", imgUrl);
            intent.putExtra("ADS_CONTENT", content);
            intent.putExtra("ADS_LINK", linkUrl);
            intent.putExtra("ADS_VID", vid);
            // Started for a result so onActivityResult can fetch the ad list again when the player
            // returns RESULT_OK.
            startActivityForResult(intent, MainActivity.ADS_REQUEST_CODE);
        }
    }

    /**
     * Handles menu rows of type 1. The link's host picks the screen and is compared
     * case-insensitively, so a host of "transfer" matches "Transfer". A host that matches no
     * branch, or a link with no host, does nothing.
     */
    private void startActivityFunction(String link) {
        Uri uri = Uri.parse(link);
        String host = uri.getHost();

        if ("Transfer".equalsIgnoreCase(host)) {
            // Transfer needs a stored KEY_ADDRESS. Without one, and only if checkBind passes, a
            // popup asks the user to create a wallet.
            if (!TextUtils.isEmpty(DataUtils.get("KEY_ADDRESS", String.class))) {
                Intent intent = new Intent(getContext(), TransActivity.class);
                startActivity(intent);
            } else {
                if (ActivityStartManager.checkBind(getActivity(), UserPresenter.getInstance().isLogin())) {
                    showDisablePopwindow(getString(R.string.mfun_create_wallet_content));
                }
            }
        } else if ("History".equalsIgnoreCase(host)) {
            if (ActivityStartManager.checkBind(getActivity(), UserPresenter.getInstance().isLogin())) {
                ActivityStartManager.startMyWalletScreen(getContext());
            }
        } else if ("PromoCode".equalsIgnoreCase(host)) {
            if (ActivityStartManager.checkBind(getActivity(), UserPresenter.getInstance().isLogin())) {
                ActivityStartManager.startExcahngeScreen(getContext());
            }
        } else if ("ReferralCode".equalsIgnoreCase(host)) {
            if (ActivityStartManager.checkBind(getActivity(), UserPresenter.getInstance().isLogin())) {
                ActivityStartManager.startInviteList(getContext());
            }
        } else if ("Notification".equalsIgnoreCase(host)) {
            ActivityStartManager.startNotify(getContext());
        } else if ("Setting".equalsIgnoreCase(host)) {
            ActivityStartManager.startSettingScreen(getContext());
        } else if ("Tasklist".equalsIgnoreCase(host)) {
            // The task list needs a login. Otherwise the login screen opens for a result.
            if (!UserPresenter.getInstance().isLogin()) {
                startToLogin();
                return;
            }
            ActivityStartManager.startTaskListScreen(getContext());
        }
    }


    /**
     * Shows an explanation popup centred over parentLy. An empty content string keeps the layout's
     * default text. The OK button dismisses it, and with a background drawable set plus outside
     * touch enabled, tapping outside also closes it.
     */
    private void showDisablePopwindow(String content) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popuwindow_bind_introduce, null, false);
        if (!TextUtils.isEmpty(content)) {
            TextView disable_content = (TextView) view.findViewById(R.id.disable_content);
            disable_content.setText(content);
        }

        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        view.findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(parentLy, Gravity.CENTER, 0, 0);
    }


    /**
     * Nothing is shown once the TRUST_LINE flag is stored, so the trust explanation appears only
     * while the user is not certified.
     */
    private void showTrustPopwindow() {
        boolean check = DataUtils.getBoolean("TRUST_LINE", false);
        if (check) {
            return;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.popuwindow_trust, null, false);

        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(parentLy, Gravity.CENTER, 0, 0);
    }

    /**
     * Spendable total, free plus central tokens, shown as the main balance. Written by
     * onMfunBalanceChange and zeroed by accountExpire.
     */
    double freezeToken;
    /**
     * Sum of locks that have not yet expired. Zero hides the detail button.
     */
    double frozenToken = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mfun_fragment_sdk_settings, container, false);
        // Views must be bound before the presenter calls below, because a cached wallet or a quick
        // callback writes to them at once.
        ButterKnife.bind(this, view);
        mPresenter = UserPresenter.getInstance();
        mfunPresenter = MfunPresenter.getInstance();
        privatekeyPresenter = PrivatekeyPresenter.getInstance(getActivity());
        // Registers for presenter callbacks. onDestroyView removes both registrations.
        mfunPresenter.addIView(this);
        privatekeyPresenter.addIView(this);
        mfunPresenter.getMfunBalance();
        // The DecimalFormat is built with US symbols so "0.00" always uses '.' as the separator,
        // e.g. 3 becomes "3.00". The default locale of the whole process is left alone.
        decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

        // A cached wallet response fills both balances right away. Without one, both show "0.00"
        // until onMfunBalanceChange is called.
        Wallet.WalletInfoResp walletInfoResp = mfunPresenter.getmWalletInfo();
        if (walletInfoResp != null) {
            onMfunBalanceChange(walletInfoResp);
        } else {
            txtBalance.setText(String.valueOf(decimalFormat.format(0)));
            txtFrozenBalance.setText(decimalFormat.format(0));
        }

        // The adapter has to exist before meSetting is requested, because meSettingResponse writes
        // to it.
        initRecycler();
        mfunPresenter.meSetting();
        mfunPresenter.getAdsList();

        showLoginOrNot();
        return view;
    }


    private void initRecycler() {
        mDyNamicAdapter = new MeDyNamicAdapter(layDataList, getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dyNamicLayRecycler.setLayoutManager(linearLayoutManager);
        dyNamicLayRecycler.setAdapter(mDyNamicAdapter);
        // Type 0 rows open their link in WebActivity, type 1 rows go to startActivityFunction, and
        // any other type is ignored.
        mDyNamicAdapter.setOnClickListener(new MeDyNamicAdapter.OnClickerListener() {
            @Override
            public void onclick(int position) {
                MeSettingOuterClass.MeSetting meSetting = layDataList.get(position);
                if (meSetting.getType() == 0) {
                    WebActivity.startWeb(getActivity(), meSetting.getLink());
                } else if (meSetting.getType() == 1) {
                    startActivityFunction(meSetting.getLink());
                }
            }
        });

        // While no menu rows have arrived, any touch on the list asks for them again. Returning
        // false leaves the touch to normal scrolling and clicks.
        dyNamicLayRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (layDataList.size() == 0) {
                    mfunPresenter.meSetting();
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoginOrNot();
    }

    @Override
    public void onDestroyView() {
        // The fragment stops receiving MfunPresenter and PrivatekeyPresenter callbacks once its
        // views are gone.
        mfunPresenter.removeIView(this);
        privatekeyPresenter.removeIView(this);
        super.onDestroyView();
    }

    @Override
    public void onMfunBalanceChange(Wallet.WalletInfoResp walletInfoResp) {
        // Example: free 10 and central 2.5 give a balance of "12.50". getTm() is compared with the
        // current time in seconds, so a lock of 3 ending in the future counts and a lock of 4 that
        // has passed does not, giving frozen "3.00" and a visible detail button.
        freezeToken = (walletInfoResp.getFreeToken() + walletInfoResp.getCentralToken());
        // Reset before summing so that repeated callbacks do not add the same locks again.
        frozenToken = 0;
        List<Wallet.LockedToken> tokenList = walletInfoResp.getLockedsList();
        if (tokenList != null && tokenList.size() > 0) {
            for (Wallet.LockedToken obj : tokenList) {
                if (obj.getTm() > System.currentTimeMillis() / 1000) {
                    frozenToken += obj.getToken();
                }
            }
        }
        btnDetail.setVisibility(frozenToken <= 0 ? View.GONE : View.VISIBLE);
        txtBalance.setText(decimalFormat.format(freezeToken));
        txtFrozenBalance.setText(decimalFormat.format(frozenToken));
        showLoginOrNot();
    }

    @Override
    public void accountExpire() {
        // Totals are cleared before the header is redrawn, and a login dialog is then shown using
        // the activity's framework FragmentManager.
        freezeToken = 0;
        frozenToken = 0;
        showLoginOrNot();
        LoginFragmentDialog fragmentDialog = new LoginFragmentDialog();
        fragmentDialog.show(getActivity().getFragmentManager(), null);
    }

    @Override
    public void meSettingResponse(boolean success, String message, List<MeSettingOuterClass.MeSetting> meSettings) {
        // On success the row list is replaced by the new settings. On failure the current rows and
        // red dot stay as they are.
        if (success) {
            layDataList.clear();
            mDyNamicAdapter.notifyDataSetChanged();
            layDataList.addAll(meSettings);

            if (mDyNamicAdapter != null) {
                // The red dot shows when the stored main notice time is later than the time stored
                // for this screen, for example 20 against 15. Equal values, or both missing (both
                // default to 0), hide it.
                int noticeTime = DataUtils.getInt("main_notice_time", 0);
                int meTime = DataUtils.getInt("ME_NOTICE_TIME", 0);
                if (noticeTime > meTime) {
                    mDyNamicAdapter.setShowRedDot(true);
                } else {
                    mDyNamicAdapter.setShowRedDot(false);
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful login redraws the header. A finished ad requests the ad list again so the
        // next ad can be chosen.
        if (requestCode == MainActivity.LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            showLoginOrNot();
        } else if (requestCode == MainActivity.ADS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (mfunPresenter != null) {
                mfunPresenter.getAdsList();
            }
        }
    }


    @BindView(R2.id.txt_freeze_balance)
    TextView txtFrozenBalance;

    /**
     * Redraws the header from login state, the local address, the token fields and stored flags.
     * It returns early while the fragment is not attached, since getString and getResources need
     * an attached fragment.
     */
    private void showLoginOrNot() {
        String address = privatekeyPresenter.getAddress();
        if (!isAdded()) {
            return;
        }
        if (UserPresenter.getInstance().isLogin()) {
            // The username's bytes are decoded with the platform default charset.
            String name = new String(mPresenter.getServerParam().getUsername().toByteArray());
            txtName.setText(name);
            txtBalance.setText(decimalFormat.format(freezeToken));
            btnDetail.setVisibility(frozenToken <= 0 ? View.GONE : View.VISIBLE);

            // Logged in without a local address: the button offers wallet binding, and the address
            // and QR code are hidden.
            if (TextUtils.isEmpty(address)) {
                txtCopy.setText(getString(R.string.mfun_bind_wallet));
                txtAddress.setVisibility(View.GONE);
                qrCode.setVisibility(View.GONE);
            } else {
                txtCopy.setText(getString(R.string.mfun_copy_it));
                txtAddress.setVisibility(View.VISIBLE);
                qrCode.setVisibility(View.VISIBLE);
                txtAddress.setText(address);
            }
        } else {
            // Logged-out state: placeholder name, hidden address, QR code and detail button, and a
            // zero balance.
            txtCopy.setText(getString(R.string.mfun_bind_wallet));
            txtName.setText(getString(R.string.mfun_user_name));
            txtAddress.setVisibility(View.GONE);
            qrCode.setVisibility(View.GONE);
            btnDetail.setVisibility(View.GONE);
            txtAddress.setText("");
            txtBalance.setText(decimalFormat.format(0));
        }

        // TRUST_LINE takes priority and shows the green certified badge. Otherwise TRUST_CHECKING
        // shows the white non-certified badge. With neither flag set, the badge's visibility is
        // not changed here.
        boolean check = DataUtils.getBoolean("TRUST_LINE", false);
        if (check) {
            trust.setVisibility(View.VISIBLE);
            trust.setBackgroundResource(R.drawable.round_edit_green_translate_r6);
            trustIcon.setImageResource(R.mipmap.ic_trust);
            trustText.setText(getString(R.string.mfun_certified));
            trustText.setTextColor(getResources().getColor(R.color.mfun_GREEN));
        } else {
            check = DataUtils.getBoolean("TRUST_CHECKING", false);
            if (check) {
                trust.setVisibility(View.VISIBLE);
                trust.setBackgroundResource(R.drawable.round_edit_white_translate_r6);
                trustIcon.setImageResource(R.mipmap.ic_no_trust);
                trustText.setText(getString(R.string.mfun_non_certified));
                trustText.setTextColor(getResources().getColor(R.color.mfun_white));
            }
        }

        if (mDyNamicAdapter != null) {
            int noticeTime = DataUtils.getInt("main_notice_time", 0);
            int meTime = DataUtils.getInt("ME_NOTICE_TIME", 0);
            if (noticeTime > meTime) {
                mDyNamicAdapter.setShowRedDot(true);
            } else {
                mDyNamicAdapter.setShowRedDot(false);
            }
        }
    }

    /**
     * Started for a result so onActivityResult can redraw the header after a successful login.
     */
    private void startToLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, MainActivity.LOGIN_REQUEST_CODE);
    }


    /**
     * Empty bodies: this screen takes no action on these PrivateContract results.
     */
    @Override
    public void onExportMnemonicCodeResponse(String result) {

    }

    @Override
    public void onExportPrivateKeyResponse(String key) {

    }

    /**
     * A newly created key gives a local address, so the header is redrawn to show the address and
     * QR code.
     */
    @Override
    public void onCreateKeyResponse(String key) {
        showLoginOrNot();
    }

    @Override
    public void onExportJsonResponse(File file) {

    }

    @Override
    public void onTransactionResponse(boolean status, String password) {

    }

    @Override
    public void onTransactionTokenResponse(boolean status, String content) {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onVerityPassword() {

    }

    @Override
    public void transationColse(String address) {

    }

    @Override
    public void onImportJsonFile() {

    }

    @Override
    public void onImportPrivateKey() {

    }

    @Override
    public void onImportWords() {

    }

    /**
     * Empty bodies: history, ranking, QR, trade and task results from MfunPresenter do not affect
     * this screen.
     */
    @Override
    public void onHistoryResponse(boolean b, String s, List<Transaction.MFunEvent> list) {

    }

    @Override
    public void onRakingList(boolean b, String s, List<Mining.MiningRank> list) {

    }

    @Override
    public void onScanQrResponse(boolean b, String s, long l) {

    }

    @Override
    public void onQrCreateResponse(boolean b, String s) {

    }

    @Override
    public void onNewToken(boolean b, String s, List<Mining.MiningCoins> list) {

    }

    @Override
    public void onTradeResponse(boolean b, String s) {

    }

    @Override
    public void onTransferAccumulatedResponse(boolean b, String s) {

    }

    @Override
    public void onAddAccumulated(double v) {

    }

    @Override
    public void onReTransactionResponse(boolean b, String s, MfunPresenter.ReTransInfo reTransInfo) {

    }

    @Override
    public void onRequestTransSms(boolean b, String s) {

    }

    @Override
    public void taskStatusResponse(boolean b, String s, Task.TaskStatusResp taskStatusResp) {

    }

    @Override
    public void excuteTaskResponse(boolean b, String s, Task.ExecuteTaskResp executeTaskResp, int i) {

    }

    @Override
    public void showAdsList(boolean b, String s, List<AdAd.VideoAdvertisement> list) {
        // The loop does not stop at the first match, so the last unread ad wins. For [A read, B
        // unread, C unread], C is chosen. A null or empty list leaves the earlier choice in place.
        if (list != null) {
            boolean showUnreadAds = false;
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getReaded()) {
                    adsVideoUrl = list.get(i).getVurl();
                    vid = list.get(i).getVid();
                    title = list.get(i).getAdTitle();
                    imgUrl = list.get(i).getAdImage();
                    content = list.get(i).getAdCont();
                    linkUrl = list.get(i).getAdLink();
                    showUnreadAds = true;
                }
            }
            // No unread ad left: pick a random one instead
            if (!showUnreadAds && list.size() > 0) {
                Random random = new Random();
                // nextInt returns an index from 0 to size minus 1, so any ad in the non-empty list
                // can be chosen.
                int num = random.nextInt(list.size());
                adsVideoUrl = list.get(num).getVurl();
                vid = list.get(num).getVid();
                title = list.get(num).getAdTitle();
                imgUrl = list.get(num).getAdImage();
                content = list.get(num).getAdCont();
                linkUrl = list.get(num).getAdLink();
            }
        }
    }

    /**
     * Empty bodies: reward and exchange results are not shown on this screen.
     */
    @Override
    public void adsRewardSuccess(boolean b, String s, AdAd.ReadRewardResp readRewardResp) {

    }

    @Override
    public void downLoadRewardResponse(boolean b, String s, CashReward.DownloadRewardResp downloadRewardResp) {

    }

    @Override
    public void exchangeResponse(boolean b, String s) {

    }
}
