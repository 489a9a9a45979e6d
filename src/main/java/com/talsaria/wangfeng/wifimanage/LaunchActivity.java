/*
 * Entry activity that immediately opens MainActivity with no transition animation and finishes
 * itself, so Back from MainActivity does not return here.
 */
package com.talsaria.wangfeng.wifimanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class LaunchActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));

        overridePendingTransition(0, 0);
        finish();
    }
}
