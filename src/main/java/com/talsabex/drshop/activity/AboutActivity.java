/*
 * Screen that only shows the about layout; it has no logic or state.
 */
package com.talsabex.drshop.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talsabex.drshop.R;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_about);
    }
}
