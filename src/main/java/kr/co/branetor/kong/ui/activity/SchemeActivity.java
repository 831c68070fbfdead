/*
 * Entry point for links opened by URI. It logs the incoming data, then starts IntroActivity as a
 * fresh task when it is the first activity in its task, or just finishes when other activities
 * already sit below it. The URI itself is not forwarded to IntroActivity.
 */
package kr.co.branetor.kong.ui.activity;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;

import kr.co.branetor.kong.common.AppLogger;

import logging.LogCategory;

public final class SchemeActivity extends BaseActivity {

    @Override
    public Void getResultCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492899);
        LogCategory category = LogCategory.LIFE_CYCLE;
        AppLogger.Companion.info(category, "실행 스키마 = " + getIntent().getData());
        boolean root = isTaskRoot();
        if (root) {
            startIntroActivity();
        } else if (!root) {
            finish();
        }
    }

    private final void startIntroActivity() {
        Intent intent = new Intent(this, IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK works only together with NEW_TASK and empties the target task before
        // IntroActivity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
