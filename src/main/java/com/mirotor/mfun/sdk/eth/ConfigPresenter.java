package com.mirotor.mfun.sdk.eth;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mirotor.mfun.sdk.DataUtils;
import com.mirotor.mfun.sdk.request.ServerManager;
import com.quadara.mfun.proto.config.Para;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.Data;

/**
 * The server parameters (CONFIG module, command 0): the token asset, the payee addresses, the
 * switches for mining and orders, the token count needed for a wallet and the invite reward. The
 * last code-0 reply is kept under "server_para", so the values are there from the start; until a
 * reply has come, getServerPara is null and the switches are off. A reply also points EthUtils at
 * its Horizon server.
 */
public class ConfigPresenter {

    private static final ConfigPresenter mConfigPresenter = new ConfigPresenter();
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private Config mConfig;

    private ConfigPresenter() {
    }

    public static ConfigPresenter get() {
        if (mConfigPresenter.mConfig == null) {
            mConfigPresenter.load();
        }
        return mConfigPresenter;
    }

    private void load() {
        byte[] bytes = DataUtils.get("server_para", byte[].class);
        if (bytes != null) {
            try {
                setServerPara(Para.GetServerParaResp.parseFrom(bytes).getServerPara());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the parameters on a worker thread. A failed request keeps the values already held.
     */
    public void requestServerPara() {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Para.GetServerParaResp resp = ServerManager.getServerPara();
                    if (resp != null && resp.getCode() == 0) {
                        DataUtils.put("server_para", resp.toByteArray());
                        setServerPara(resp.getServerPara());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private synchronized void setServerPara(Para.ServerPara para) {
        Config config = new Config();
        config.setAssetCode(para.getAssetCode());
        config.setAssetIssuer(para.getAssetIssuer());
        config.setCpAddress(para.getCpAddress());
        config.setOfficalAddress(para.getOfficalAddress());
        config.setMbTokenCount(para.getMbTokenCount());
        config.setInviteReward(para.getInviteReward());
        config.setDigEnable(para.getDigEnable());
        config.setOrderEnable(para.getOrderEnable());
        config.setHorizonUrl(para.getHorizonUrl());
        mConfig = config;
        if (!TextUtils.isEmpty(para.getHorizonUrl())) {
            EthUtils.setContactAddress(para.getHorizonUrl());
        }
    }

    public Config getServerPara() {
        return mConfig;
    }

    public String getAssetCode() {
        return mConfig == null ? null : mConfig.getAssetCode();
    }

    public String getAssetIssuer() {
        return mConfig == null ? null : mConfig.getAssetIssuer();
    }

    /** Payee of recharge orders (order type 0). */
    public String getCpAddress() {
        return mConfig == null ? null : mConfig.getCpAddress();
    }

    /** Payee of orders paid straight in tokens (order type 1). */
    public String getOfficalAddress() {
        return mConfig == null ? null : mConfig.getOfficalAddress();
    }

    public int getMBTokenCount() {
        return mConfig == null ? 0 : mConfig.getMbTokenCount();
    }

    public double getInviteReWard() {
        return mConfig == null ? 0 : mConfig.getInviteReward();
    }

    public boolean isDigEnable() {
        return mConfig != null && mConfig.isDigEnable();
    }

    public boolean isOrderEnable() {
        return mConfig != null && mConfig.isOrderEnable();
    }

    @Data
    public static class Config {
        String assetCode;
        String assetIssuer;
        String cpAddress;
        String officalAddress;
        int mbTokenCount;
        double inviteReward;
        boolean digEnable;
        boolean orderEnable;
        String horizonUrl;
    }
}
