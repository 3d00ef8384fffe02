/*
 * A single screen whose copy button puts a fixed store web address on the clipboard and confirms
 * with a short toast telling the user to open it in a browser.
 */
package com.talsabex.drshop.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.talsabex.drshop.R;

public class BatchOrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_batch_order);

        findViewById(R.id.btn_copy).setOnClickListener(this::copyLinkToClipboard);
    }

    private void copyLinkToClipboard(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String url = "https://www.store.example";
        // The clip holds a URI with the text/uri-list type rather than plain text.
        ClipData clipData = ClipData.newRawUri("text/uri-list", Uri.parse(url));
        // getSystemService can return null; then nothing is copied and no toast appears.
        if (clipboardManager != null){
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils.showShort("复制成功，请到浏览器里面打开浏览");
        }
    }
}
