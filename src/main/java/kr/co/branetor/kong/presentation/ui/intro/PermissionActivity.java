/*
 * Shows a permission request screen and, when the button is pressed, asks for every runtime
 * permission the current API level needs in one multiple-permission request. requiredPermissions
 * builds the list from the storage, notification and camera helpers. The click handler records the
 * check in prefs before launching the request. The result callback logs the grant map and closes
 * the screen with RESULT_OK, whatever the user granted.
 */
package kr.co.branetor.kong.presentation.ui.intro;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.activity.OnBackPressedCallback;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import presentation.ui.base.BaseActivity;
import kr.co.branetor.kong.databinding.PermissionBinding;
import kotlin.collections.CollectionsKt;
import app.logging.AppLog;
import app.logging.LogTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.branetor.kong.KongApp;

public final class PermissionActivity extends BaseActivity {
    private Function1<OnBackPressedCallback, Unit> backPressedListener;
    /**
     * Created as a field initializer so it exists before the activity reaches STARTED, which
     * registerForActivityResult requires; the callback receives only the map of each permission to
     * its granted flag.
     */
    private final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), map -> onPermissionResult(this, map));

    public PermissionActivity() {
        super(PermissionInflater.instance);
    }

    private final String cameraPermission() {
        return Manifest.permission.CAMERA;
    }

    private final List storagePermissions() {
        // Below API 29 the storage write permission is still requested; from 29 on this adds
        // nothing.
        if (Build.VERSION.SDK_INT < 29) {
            return CollectionsKt.listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return CollectionsKt.emptyList();
    }

    private final List notificationPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return CollectionsKt.listOf(Manifest.permission.POST_NOTIFICATIONS);
        }
        return CollectionsKt.emptyList();
    }

    /**
     * The order is storage, notification, then camera, and camera is always added, so the array is
     * never empty: API 28 gives [WRITE_EXTERNAL_STORAGE, CAMERA], API 30 gives [CAMERA], API 34
     * gives [POST_NOTIFICATIONS, CAMERA].
     */
    private final String[] requiredPermissions() {
        List<String> permissions = new ArrayList<String>();
        permissions.addAll(storagePermissions());
        permissions.addAll(notificationPermissions());
        permissions.add(cameraPermission());
        AppLog.INSTANCE.d(LogTag.PERMISSION, "권한 요청 목록 = " + permissions);
        return permissions.toArray(new String[0]);
    }

    private final void setupView() {
        // 0 and 8 below are View.VISIBLE and View.GONE, and the XOR with true only negates
        // isEmpty.
        View noti = ((PermissionBinding) getBinding()).notiView;
        // The notification notice is only shown when a notification permission is requested
        noti.setVisibility(notificationPermissions().isEmpty() ^ true ? 0 : 8);
        ((PermissionBinding) getBinding()).requestButton.setOnClickListener(view -> onRequestClick(this, view));
    }

    private static final void onRequestClick(PermissionActivity activity, View view) {
        // The flag is saved before the dialog opens, so it is set even if the user then denies
        // everything.
        KongApp.Companion.getPrefs().setPermissionCheck(true);
        activity.permissionLauncher.launch(activity.requiredPermissions());
    }

    private static final void onPermissionResult(PermissionActivity activity, Map result) {
        AppLog.INSTANCE.e(LogTag.PERMISSION, "권한 요청 결과 = " + result);
        // -1 is RESULT_OK; the map is only logged, so the caller learns that the screen finished,
        // not which permissions were granted.
        activity.setResult(-1);
        activity.finish();
    }

    @Override
    protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        View root = ((PermissionBinding) getBinding()).getRoot();
        root.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        WindowInsetsCompat windowInsetsCompatConsumed = WindowInsetsCompat.CONSUMED;
        return windowInsetsCompatConsumed;
    }

    @Override
    public Function1<OnBackPressedCallback, Unit> getBindingFactory() {
        return backPressedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableLightStatusBars();
        setupView();
    }
}
