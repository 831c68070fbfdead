/*
 * Shows an inquiry form with title, contact and content inputs, and hands it off as a mail draft.
 * One TextWatcher shared by the three inputs shows the send button only while every input has
 * text. Pressing send builds a body from device and app details plus the user's text, opens a
 * mailto intent and finishes the activity. A receiver registered in onCreate and unregistered in
 * onDestroy also finishes the activity when the app broadcasts its close action. System-bar insets
 * are applied as padding on the root view.
 */
package kr.co.branetor.kong.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import presentation.ui.base.BaseActivity;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kr.co.branetor.kong.databinding.ActivityQnaBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kr.co.branetor.kong.KongApp;
import kr.co.branetor.kong.R;

import app.logging.AppUtils;

public final class QnaActivity extends BaseActivity<ActivityQnaBinding> {
    private Function1<OnBackPressedCallback, Unit> viewModel;

    /**
     * The inflate reference goes to BaseActivity, which supplies the binding that getBinding()
     * returns throughout this class.
     */
    public QnaActivity() {
        super(ActivityQnaBinding::inflate);
    }
    /**
     * Mode NONE adds no synchronization; BindingInflater runs only on the first getHeldBinding()
     * call, and later calls return that same binding.
     */
    private final Lazy binding = LazyKt.lazy(LazyThreadSafetyMode.NONE, new BindingInflater(this));
    /**
     * One instance is attached to all three inputs, so an edit in any of them re-checks the whole
     * form.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override // android.text.TextWatcher
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 인터페이스 메소드: 변경 전 메소드

        }

        @Override // android.text.TextWatcher
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 인터페이스 메소드: 변경 중 메소드

        }

        @Override // android.text.TextWatcher
        public void afterTextChanged(Editable s) {
            // 인터페이스 메소드: 변경 후 메소드, 세 입력란이 모두 채워졌을 때만 전송 버튼을 표시합니다.
            CharSequence text = QnaActivity.bindingOf(QnaActivity.this).titleInput.getText();
            // Every input must be non-empty. For example, a title and a contact with an empty
            // content hide the button (GONE), so a half-filled form can't be sent.
            if ((text.length() > 0) && !TextUtils.isEmpty(QnaActivity.bindingOf(QnaActivity.this).contactInput.getText()) && QnaActivity.bindingOf(QnaActivity.this).contentInput.getText().length() > 0) {
                QnaActivity.bindingOf(QnaActivity.this).sendButton.setVisibility(View.VISIBLE);
            } else {
                QnaActivity.bindingOf(QnaActivity.this).sendButton.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Finishes this screen when the app broadcasts its close action, so an app-wide close also
     * removes the inquiry form.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // A missing or empty action is ignored before any comparison is made.
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            int hashCode = action.hashCode();
            // The hash comparison only screens the action string, and equals() makes the final
            // decision, so only the exact action finishes the activity.
            if (hashCode == 1409794347 && action.equals("br_app_close")) {
                QnaActivity.this.finish();
            }
        }
    };

    /**
     * Must run once per onCreate, because onDestroy unregisters the same receiver object.
     */
    private final void registerCloseReceiver() {

        IntentFilter filter = new IntentFilter();

        filter.addAction("br_app_close");

        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver, so only
        // the app's own close broadcast finishes the screen.
        ContextCompat.registerReceiver(this, closeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The body is laid out as labelled lines: model, OS release, app name, app version, the
     * comment text, then the contact after a blank line. The title input becomes the mail subject.
     */
    private final void sendDeviceInfo() {

        AppUtils dateTimeUtils = new AppUtils();

        StringBuilder sb = new StringBuilder();

        sb.append(getString(R.string.qna_id));
        sb.append(" ");
        sb.append(getString(R.string.setting_qna_model));
        sb.append(" ");
        sb.append(Build.MODEL);
        sb.append("\n");

        sb.append(getString(R.string.setting_qna_model_version));
        sb.append(" ");
        sb.append(Build.VERSION.RELEASE);
        sb.append("\n");

        sb.append(getString(R.string.setting_qna_app_name));
        sb.append(" ");
        sb.append(getString(R.string.app_name));
        sb.append("\n");

        sb.append(getString(R.string.setting_qna_app_version));
        sb.append(" ");
        sb.append(dateTimeUtils.getAppVersion());
        sb.append("\n");

        sb.append(getString(R.string.setting_qna_comment));
        sb.append("\n");
        sb.append(getBinding().contentInput.getText());
        sb.append("\n\n");
        sb.append(getString(R.string.qna_contact_hint));
        sb.append(" ");
        sb.append(getBinding().contactInput.getText());

        // The inquiry goes to the service's admin address as a mail draft, as the menu's feedback does.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // EXTRA_EMAIL takes an array of recipients; here it holds the single admin address from
        // the app's configuration.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {KongApp.Companion.getMSConfig().getAdminEmail()});
        intent.putExtra(Intent.EXTRA_SUBJECT, getBinding().titleInput.getText().toString());
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        // ACTION_SENDTO with a mailto: URI is matched only by mail apps. Without this check, a
        // device with none would throw when startActivity runs; with it, nothing opens.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private final void setupListeners() {
        getBinding().backButton.setOnClickListener(v -> {
            dispatchBackPress();
        });
        getBinding().titleInput.addTextChangedListener(this.textWatcher);
        getBinding().contactInput.addTextChangedListener(this.textWatcher);
        getBinding().contentInput.addTextChangedListener(this.textWatcher);
        // finish() runs right after the mail app is started, and it also runs when no mail app was
        // found, so the form closes either way.
        getBinding().sendButton.setOnClickListener(v -> {
            sendDeviceInfo();
            finish();
        });
    }

    /**
     * The content view must be set from the binding before the listeners are attached to its
     * views.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getBinding().getRoot());
        registerCloseReceiver();
        setupListeners();
    }

    /**
     * Pairs with registerCloseReceiver(). Skipping it would leak the receiver past the activity's
     * life.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.closeReceiver);
    }

    /**
     * Static accessor that lets the anonymous TextWatcher reach the binding.
     */
    public static final ActivityQnaBinding bindingOf(QnaActivity qnaActivity) {
        return qnaActivity.getBinding();
    }

    /**
     * Reads the lazily built binding from BindingInflater, which is a separate instance from the
     * one getBinding() returns.
     */
    private final ActivityQnaBinding getHeldBinding() {
        return (ActivityQnaBinding) this.binding.getValue();
    }

    @Override
    public Function1<OnBackPressedCallback, Unit> getBindingFactory() {
        return this.viewModel;
    }

    /**
     * The root is padded by the system-bar insets, and CONSUMED is returned so child views receive
     * no further insets.
     */
    @Override
    protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        getBinding().getRoot().setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }
}
