/*
 * Screen that asks for runtime permissions in one batch. The confirm button records that the
 * request happened, builds the permission list for the running Android version and opens the
 * system prompt. Whatever the user grants, the result is only logged and the screen closes with
 * RESULT_OK. The notice view appears only on versions where notification permission is part of the
 * batch.
 */
package kr.co.branetor.kong.ui.activity;

import base.BaseActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlin.collections.CollectionsKt;

import databinding.AccessPermissionBinding;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.branetor.kong.common.AppLogger;
import kr.co.branetor.kong.common.KongApp;

import logging.LogCategory;

public final class AccessPermissionActivity extends BaseActivity {

    private final Lazy bindingLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new AccessPermissionBindingInflater(this));
    private final ActivityResultLauncher<String[]> permissionLauncher;

    /**
     * Registering in the constructor puts the launcher in place before the activity starts, which
     * the activity result API requires.
     */
    public AccessPermissionActivity() {
        ActivityResultLauncher<String[]> registerForActivityResult = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), result -> onPermissionResult(result));
        permissionLauncher = registerForActivityResult;
    }

    private final String getCameraPermission() {
        return "android.permission.CAMERA";
    }

    @Override
    public Void getResultCallback() {
        return null;
    }

    private final AccessPermissionBinding getBinding() {
        return (AccessPermissionBinding) this.bindingLazy.getValue();
    }

    /**
     * Storage write permission is requested only below API 29; from 29 on this list is empty.
     */
    private final List<String> getStoragePermissions() {
        return (List<String>) (Build.VERSION.SDK_INT < 29 ? CollectionsKt.listOf("android.permission.WRITE_EXTERNAL_STORAGE") : CollectionsKt.emptyList());
    }

    /**
     * Notification permission exists from API 33, so it is requested only there.
     */
    private final List<String> getNotificationPermissions() {
        return (List<String>) (Build.VERSION.SDK_INT >= 33 ? CollectionsKt.listOf("android.permission.POST_NOTIFICATIONS") : CollectionsKt.emptyList());
    }

    private final void setupViews() {
        View noti = getBinding().noti;
        noti.setVisibility(!getNotificationPermissions().isEmpty() ? View.VISIBLE : View.GONE);
        getBinding().btnConfirm.setOnClickListener(view -> onConfirmClick(this, view));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        setupViews();
    }

    private static final void onConfirmClick(AccessPermissionActivity accessPermissionActivity, View it) {
        KongApp.Companion companion = KongApp.Companion;
        // Set before the prompt appears, so the flag is true even if the user dismisses the
        // dialog.
        companion.getPreference().setPermissionRequested(true);
        accessPermissionActivity.permissionLauncher.launch(accessPermissionActivity.getRequestPermissionArray());
    }

    /**
     * Combines storage, notification and camera entries in that order; for example, API 28 gives
     * [WRITE_EXTERNAL_STORAGE, CAMERA], API 30 gives only [CAMERA] and API 34 gives
     * [POST_NOTIFICATIONS, CAMERA].
     */
    private final String[] getRequestPermissionArray() {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(getStoragePermissions());
        arrayList.addAll(getNotificationPermissions());
        arrayList.add(getCameraPermission());
        AppLogger.Companion logger = AppLogger.Companion;
        LogCategory category = LogCategory.PERMISSION;
        logger.debug(category, "권한 요청 목록 = " + arrayList);
        Object[] array = arrayList.toArray(new String[0]);
        return (String[]) array;
    }

    /**
     * Denied permissions are not handled differently: the map is logged and the caller always
     * receives RESULT_OK (-1).
     */
    private final void onPermissionResult(Map<String, Boolean> map) {
        AppLogger.Companion.info(LogCategory.PERMISSION, "권한 요청 결과 = " + ((Map)map));
        setResult(-1);
        finish();
    }
}
