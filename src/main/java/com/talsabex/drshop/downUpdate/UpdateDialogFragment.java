/*
 * Shows the app-update dialog. initViews fills the title, description and download URL from the
 * arguments and, for a forced update, hides the close control. Pressing the confirm button swaps
 * it for the progress bar and starts a DownloadTask whose progress callbacks become percentages on
 * that bar. The download is paused and resumed with the fragment and cancelled when its view is
 * destroyed. The close button dismisses the dialog, opens MainActivity and finishes
 * SplashActivity, and the back key is swallowed.
 */
package com.talsabex.drshop.downUpdate;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.talsabex.drshop.R;
import com.talsabex.drshop.activity.MainActivity;
import com.talsabex.drshop.activity.SplashActivity;

import java.text.MessageFormat;

/**
 * 软件版本更新弹窗
 */
public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {
    private Button confirmButton;
    private NumberProgressBar progressBar;
    private ImageView topImage;
    private ImageView closeButton;
    private DownloadTask downloader;
    private String downloadUrl;

    public static UpdateDialogFragment newInstance(Bundle bundle) {
        UpdateDialogFragment dialog = new UpdateDialogFragment();
        // With no bundle the fragment has no arguments, so initViews returns early and the confirm
        // button starts no download because downloadUrl stays null.
        if (bundle != null) {
            dialog.setArguments(bundle);
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.UpdateAppDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_update, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        TextView infoText = view.findViewById(R.id.tv_update_info);
        TextView title = view.findViewById(R.id.tv_title);
        confirmButton = view.findViewById(R.id.btn_ok);
        progressBar = view.findViewById(R.id.npb);
        closeButton = view.findViewById(R.id.iv_close);
        LinearLayout closeLayout = view.findViewById(R.id.ll_close);
        topImage = view.findViewById(R.id.iv_top);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String version = bundle.getString("version");
        String info = bundle.getString("desc");
        downloadUrl = bundle.getString("url");
        // The key is "focus"; when it is true the close area is removed so the update cannot be
        // skipped from this dialog.
        boolean isForce = bundle.getBoolean("focus");
        if (isForce) {
            closeLayout.setVisibility(View.GONE);
        }
        title.setText(MessageFormat.format("建议升级最新版本{0}", version));
        infoText.setText(info);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindListeners needs getDialog(), which exists by this point in the lifecycle.
        initDialog();
    }

    private void initDialog() {
        bindListeners();
        int themeColor = Color.rgb(0xE9, 0x43, 0x39);
        int topResId = R.mipmap.lib_update_app_top_bg;
        setThemeColors(themeColor, topResId);
    }

    private void setThemeColors(int themeColor, int topResId) {
        topImage.setImageResource(topResId);
        progressBar.setProgressTextColor(themeColor);
        progressBar.setReachedBarColor(themeColor);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        getDialog().setOnKeyListener((dialogInterface, keyCode, keyEvent) -> isBackKey(dialogInterface, keyCode, keyEvent));
    }

    private static boolean isBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key so it cannot dismiss the dialog; every other
            // key is left to default handling.
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_ok) {
            progressBar.setVisibility(View.VISIBLE);
            // Max 100 matches the percentages produced by setProgress.
            progressBar.setMax(100);
            // Hiding the button keeps a second tap from starting another download.
            confirmButton.setVisibility(View.GONE);
            downloader = new DownloadTask(getContext());
            onResume();
            downloader.setListener((int progress, int max) -> onDownloadProgress(progress, max));
            if (!TextUtils.isEmpty(downloadUrl)) {
                // With an empty or null URL nothing is downloaded and the bar stays at zero.
                downloader.start(downloadUrl, "", "");
            }
        } else if (viewId == R.id.iv_close) {
            dismiss();
            com.blankj.utilcode.util.ActivityUtils.startActivity(MainActivity.class);
            com.blankj.utilcode.util.ActivityUtils.finishActivity(SplashActivity.class);
        }
    }

    private void onDownloadProgress(int progress, int max) {
        // For example, 512 of 1024 gives 0.5 and the bar shows 50; if max is 0, a positive
        // progress rounds to Integer.MAX_VALUE, which the bar rejects, and zero progress gives
        // NaN, which rounds to 0.
        float fraction = progress * 1.0f / max;
        setProgress(fraction);
        if (progress == max) {
            ToastUtils.showShort("success");
        }
    }

    public void setProgress(float fraction) {
        int percent = Math.round(fraction * 100);
        progressBar.setProgress(percent);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A destroyed manager cannot commit the show transaction, so the call is dropped silently.
        if (manager.isDestroyed()) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (downloader != null) {
            // downloader is null until the confirm button is pressed, so resume and pause do
            // nothing before a download exists.
            downloader.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (downloader != null) {
            downloader.pause();
        }
    }

    @Override
    public void onDestroyView() {
        if (downloader != null) {
            // Cancelling before super stops the download along with the views it updates.
            downloader.cancel();
        }
        super.onDestroyView();
    }
}
