/*
 * Shows the splash layout without the top bar. After a 2000 ms delay it opens HomeActivity if the
 * user is logged in and LoginActivity otherwise, and it finishes itself in either case.
 */
package com.jalbetia.spokesman.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.jalbetia.spokesman.R;

public class SplashActivity extends BaseActivity{
    private final Handler handler = new Handler();

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(View view){
        setTopGone();
    }

    @Override
    protected void setListener() {

    }

    //根据是否登录进入不同的界面
    @Override
    protected void initValue() {
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            if (isLoggedIn()){
                startActivity(new Intent(context,HomeActivity.class));
                finish();
            }else {
                startActivity(new Intent(context,LoginActivity.class));
                finish();
            }

        }
    }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback stops the delayed jump from starting an activity after
        // this one has been destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }
}
