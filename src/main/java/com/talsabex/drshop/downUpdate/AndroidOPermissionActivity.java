/*
 * Asks, on Android 8.0 and later, whether this app may install packages, and reports the answer
 * through the static callback, which the caller must set before starting the activity. Below that
 * version the activity finishes at once without calling back. A refused or empty permission result
 * shows a dialog. Its positive button opens the system unknown-sources screen for this package,
 * and the result of that screen is read with canRequestPackageInstalls. The dialog and settings
 * paths call onGranted or onDenied when a callback is set, and onDestroy clears the callback.
 */
package com.talsabex.drshop.downUpdate;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.talsabex.drshop.R;

public class AndroidOPermissionActivity extends AppCompatActivity {
    /**
     * Static so the starting code can hand over a listener without an Intent; it stays set only
     * until this activity is destroyed.
     */
    public static DownloadTask.InstallPermissionListener callback;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ActivityCompat.requestPermissions(this, new String[0], 1);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty grantResults array falls to the else branch, so the dialog is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (callback != null) {
                    callback.onGranted();
                    finish();
                }
            } else {
                showDialog();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage("为了正常升级示例商城，请点击设置按钮，允许安装未知来源应用，本功能只限用于示例商城版本升级");
        builder.setPositiveButton("", (dialogInterface, i) -> {
            onSettingsClick(dialogInterface, i);
        });
        builder.setNegativeButton("", (dialogInterface, i) -> {
            onCancelClick(dialogInterface, i);
        });
        dialog = builder.create();
        dialog.show();
    }

    private void onSettingsClick(DialogInterface dialog, int which) {
        openUnknownSourcesSettings();
        // The activity stays open here so onActivityResult can report the outcome when the
        // settings screen returns.
        this.dialog.dismiss();
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onDenied();
        }
        this.dialog.dismiss();
        finish();
    }

    private void openUnknownSourcesSettings() {
        // Request code 1 is reused here; onActivityResult treats any other code as a denial.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen answers RESULT_CANCELED whatever the user chose, so the grant is read back.
        if (requestCode == 1 && getPackageManager().canRequestPackageInstalls()) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            if (callback != null) {
                callback.onDenied();
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static listener so it is not kept alive, or called again, after this activity
        // ends.
        callback = null;
    }
}
