package com.jhchannel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.calvevia.sdk.callback.ExitListener;
import com.calvevia.sdk.callback.OnSplashFinishListener;
import com.calvevia.sdk.callback.RealNameCallBack;
import com.calvevia.sdk.login.LoginManager;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.plugin.ChannelPlugin;
import com.calvevia.sdk.wrapper.ChannelListenerContainer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Jiuwan channel's SDK (its sign-in and billing services are not rebuilt here).
 * Sign-in is a dialog with an account field; billing answers unpaid unless a test's own call set
 * it paid.
 */
public class JhChannelPlugin implements ChannelPlugin {
    private static boolean paid = false;
    private String account;

    /**
     * For tests only: what billing answers.
     */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    private static void report(int code, String msg) {
        ChannelListenerContainer.getInstance().onResult(code, msg, new HashMap<String, Object>());
    }

    @Override
    public void initApplication(Context context) {
    }

    @Override
    public void initActivity(Activity activity) {
    }

    @Override
    public void splashAction(Context context) {
    }

    @Override
    public void splashAction(Context context, OnSplashFinishListener onSplashFinishListener) {
        onSplashFinishListener.onFinish();
    }

    @Override
    public void login(Context context) {
        final EditText accountField = new EditText(context);
        accountField.setHint("account");
        new AlertDialog.Builder(context)
                .setTitle("Jiuwan sign-in")
                .setView(accountField)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        account = accountField.getText().toString();
                        // Any typed text, even an empty one, becomes the account, with a fresh
                        // random UUID as the second argument; nothing here checks it with a
                        // channel service before LoginManager takes over.
                        LoginManager.getInstance().login(account, UUID.randomUUID().toString());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(2, "login cancelled");
                    }
                })
                .show();
    }

    @Override
    public void login(Context context, int action) {
        login(context);
    }

    @Override
    public void accountSwitch(Context context) {
        logout();
        login(context);
    }

    @Override
    public void logout() {
        account = null;
        report(7, "logout");
    }

    @Override
    public void passPayInfo(Map payInfo) {
    }

    @Override
    public void pay(HashMap<String, Object> order) {
        // No payment screen is shown: the result is reported at once through
        // ChannelListenerContainer from the static flag, which holds across instances until a test
        // resets it.
        if (paid) {
            report(3, "paid " + order.get("order_id"));
        } else {
            report(4, "pay failed " + order.get("order_id"));
        }
    }

    @Override
    public void onExit(final ExitListener exitListener) {
        new AlertDialog.Builder(ChannelSdkManager.getInstance().getTopContext())
                .setMessage("Exit the game?")
                .setCancelable(false)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitListener.onConfirm();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitListener.onCancel();
                    }
                })
                .show();
    }

    @Override
    public Map<String, Object> getIdentityInfo() {
        HashMap<String, Object> identity = new HashMap<>();
        identity.put("account", account);
        return identity;
    }

    /**
     * Answers 0: the channel has no real-name check.
     */
    @Override
    public void verifyRealName(RealNameCallBack callBack) {
        callBack.onResult(0, "");
    }

    @Override
    public void jumpLeisureSubject() {
    }

    @Override
    public boolean isNeedJump() {
        return false;
    }

    @Override
    public void startCustomService() {
    }
}
