/*
 * Runs a full-screen simple-mode playback screen. onCreate shows the lazily inflated binding. It
 * then calls initialize, which reads intent extras, takes the shared player service, registers a
 * receiver for three player broadcasts and starts progress updates. Next, bindProgramInfo fills
 * the title, the play/pause state and the close time, and queues the first overlay hide.
 * View-model observers redraw the progress bar and close the screen on a close event. Taps show
 * the overlay and restart a 3-second hide timer on a main-looper handler. Other lifecycle
 * callbacks attach and detach the surface, stop updates and unregister the receiver.
 */
package kr.co.branetor.kong.ui.simple;

import databinding.SimpleBoraBinding;

import base.BaseActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import viewmodel.SimpleBoraCloseViewModel;
import viewmodel.SimpleBoraProgressViewModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import kr.co.branetor.kong.common.AppLogger;
import kr.co.branetor.kong.common.KongApp;
import kr.co.branetor.kong.common.TimeUtils;
import kr.co.branetor.kong.service.KongPlayerService;

import logging.LogCategory;

public final class SimpleModeBoraFullActivity extends BaseActivity {
    /**
     * Taken from the application in initialize. It is then used for play/pause, for the initial
     * button state and to attach or detach the surface.
     */
    private KongPlayerService playerService;
    private SimpleBoraProgressViewModel progressViewModel;
    private SimpleBoraCloseViewModel closeViewModel;
    private String channelCode;
    private String startTime;
    private String endTime;
    private BroadcastReceiver receiver;

    /**
     * Returned by getOnResultCallback. It ignores its argument and ends with RESULT_OK, the same
     * result as the close button.
     */
    private final Function1<OnBackPressedCallback, Unit> closeCallback = new Function1<OnBackPressedCallback, Unit>() {
        @Override
        public Unit invoke(OnBackPressedCallback onBackPressedCallback) {
            setResult(Activity.RESULT_OK);
            finish();

            return Unit.INSTANCE;
        }
    };

    /**
     * LazyThreadSafetyMode.NONE skips locking. Every read shown happens on the main thread: in
     * onCreate, in listeners, in observers, in the receiver and in the main-looper handler.
     */
    private final Lazy binding = LazyKt.lazy(LazyThreadSafetyMode.NONE, new BindingInflater(this));
    /**
     * The message what code for the delayed overlay hide. It is used to queue the hide, to cancel
     * it and to match it in hideOverlay.
     */
    private final int hideMessageId = 11;

    public SimpleModeBoraFullActivity() {
        super();

        // Pause marks the play/pause button selected, meaning paused. Loading finished clears
        // that. A stream change closes the screen with RESULT_CANCELED and a key_close extra.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                AppLogger.INSTANCE.log(LogCategory.BROADCAST, "RECV action = " + intent.getAction());
                if (!TextUtils.isEmpty(intent.getAction())) {
                    String action = intent.getAction();
                    if (action != null) {
                        // The switch matches the hash first and then confirms with equals, because
                        // different strings can share a hash. Actions that don't match are
                        // ignored.
                        switch (action.hashCode()) {
                            case -2104256857:
                                if (action.equals("br_player_pause")) {
                                    getBinding().playPauseButton.setSelected(true);
                                }
                                break;
                            case -571770423:
                                if (action.equals("br_file_loading_finished")) {
                                    getBinding().playPauseButton.setSelected(false);
                                }
                                break;
                            case -41171648:
                                if (action.equals("br_change_stream")) {
                                    Intent result = new Intent();
                                    result.putExtra("key_close", true);
                                    // The key_close extra lets the caller tell this exit apart
                                    // from the close button's RESULT_OK and from the close-event
                                    // exit, which carries no data.
                                    SimpleModeBoraFullActivity.this.setResult(Activity.RESULT_CANCELED, result);
                                    SimpleModeBoraFullActivity.this.finish();
                                }
                                break;
                        }
                    }
                }
            }
        };
    }

    private final SimpleBoraBinding getBinding() {
        return (SimpleBoraBinding) this.binding.getValue();
    }

    private final void setupClickListeners() {
        getBinding().closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked(SimpleModeBoraFullActivity.this, view);
            }
        });

        getBinding().playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlayPauseClicked(SimpleModeBoraFullActivity.this, view);
            }
        });

        getBinding().surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onScreenTapped(SimpleModeBoraFullActivity.this, view);
            }
        });
    }

    private static final void onCloseClicked(SimpleModeBoraFullActivity this$0, View view) {
        this$0.setResult(Activity.RESULT_OK);
        this$0.finish();
    }

    /**
     * Chooses from the service's current state. When not playing, it starts playback for
     * channelCode on this screen's surface holder.
     */
    private static final void onPlayPauseClicked(SimpleModeBoraFullActivity this$0, View view) {
        if (this$0.playerService.isMediaPlaying()) {
            this$0.playerService.pausePlayback();
        } else {
            this$0.playerService.startBoraPlayback(this$0.channelCode, this$0.getBinding().surfaceView.getHolder(), true);
        }
    }

    /**
     * The overlay stays visible for 3000 ms after the latest tap. For example, taps at 0 s and 2 s
     * hide it at 5 s, because the second tap cancels the first message.
     */
    private static final void onScreenTapped(final SimpleModeBoraFullActivity this$0, View view) {
        this$0.getBinding().overlay.setVisibility(View.VISIBLE);
        // Every tap drops any queued hide message and queues a new one.
        this$0.handler.removeMessages(this$0.hideMessageId);
        this$0.handler.sendEmptyMessageDelayed(this$0.hideMessageId, 3000L);
    }

    /**
     * Called through ActivityHandler on the main looper. Any what code other than hideMessageId is
     * ignored.
     */
    private final void hideOverlay(Message message) {
        int what = message.what;
        if (what == this.hideMessageId) {
            this.getBinding().overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before bindProgramInfo and observeViewModels, which read the view models, the
     * player service and the times set here.
     */
    private final void initialize() {
        this.progressViewModel =
                (SimpleBoraProgressViewModel) new ViewModelProvider(this).get(SimpleBoraProgressViewModel.class);
        this.closeViewModel =
                (SimpleBoraCloseViewModel) new ViewModelProvider(this).get(SimpleBoraCloseViewModel.class);

        if (KongApp.Companion.getPlayerService() != null) {
            this.playerService = KongApp.Companion.getPlayerService();
        }

        // String.valueOf turns an absent extra into the text "null" rather than null, so the later
        // isEmpty checks pass for it.
        this.channelCode = String.valueOf(this.getIntent().getStringExtra("key_channel_code"));
        this.startTime = String.valueOf(this.getIntent().getStringExtra("key_start_time"));
        this.endTime = String.valueOf(this.getIntent().getStringExtra("key_end_time"));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("br_file_loading_finished");
        intentFilter.addAction("br_player_pause");
        intentFilter.addAction("br_change_stream");
        // The flag argument exists from API 33, and RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts out. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.receiver, intentFilter);
        }

        // Starts the progress emissions observed in observeViewModels. onDestroy stops them.
        this.progressViewModel.startUpdates();
    }

    private final void bindProgramInfo() {
        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("key_program_title"))) {
            getBinding().programTitle.setText(this.getIntent().getStringExtra("key_program_title"));
        } else {
            getBinding().programTitle.setText("");
        }

        // Selected stands for paused, so the button shows the opposite of the current playing
        // state.
        getBinding().playPauseButton.setSelected(!this.playerService.isMediaPlaying());

        // A close time is computed from the program date extra and the end time only when an end
        // time is present.
        if (!TextUtils.isEmpty(this.endTime)) {
            TimeUtils tUtils = new TimeUtils();

            String dateStr = this.getIntent().getStringExtra("key_program_date");

            long l = tUtils.parseToMillis(dateStr, this.endTime);
            this.closeViewModel.setCloseTime(l);
        }

        // Schedules the first automatic overlay hide 3000 ms after the screen opens. Later taps
        // reschedule it.
        this.handler.sendEmptyMessageDelayed(this.hideMessageId, 3000L);
    }

    /**
     * Expects startTime and endTime as HHMM text. Fewer than four characters make substring throw,
     * and non-digits make parseInt throw.
     */
    private final void updateProgressBar() {
        if (!TextUtils.isEmpty(this.startTime) && !TextUtils.isEmpty(this.endTime)) {
            int startHH = Integer.parseInt(this.startTime.substring(0, 2));
            int startMM = Integer.parseInt(this.startTime.substring(2, 4));
            int finishHH = Integer.parseInt(this.endTime.substring(0, 2));
            int finishMM = Integer.parseInt(this.endTime.substring(2, 4));

            TimeUtils tUtils = new TimeUtils();
            Calendar currentCal = tUtils.getCurrentCalendar();
            // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE. Seconds are dropped,
            // so progress moves in whole minutes.
            int currentHH = currentCal.get(11);
            int currentMM = currentCal.get(12);

            // Schedules past midnight use hours of 24 and above
            if ((startHH >= 24 || finishHH >= 24) && currentHH < startHH) {
                currentHH += 24;
            }

            // Example: start 2330, end 2530, current time 00:45. The current hour becomes 24,
            // giving 84600, 91800 and 89100 seconds, so the bar's max is 7200 and its progress is
            // 4500.
            int startSec = startHH * 3600 + startMM * 60;
            int finishSec = finishHH * 3600 + finishMM * 60;
            int currentSec = currentHH * 3600 + currentMM * 60;

            this.getBinding().progressBar.setMax(finishSec - startSec);
            // Before the start the value is negative, and after the finish it exceeds max.
            // ProgressBar clamps both into range.
            this.getBinding().progressBar.setProgress(currentSec - startSec);
        }
    }

    private final void observeViewModels() {
        // The emitted value is ignored. Each emission only triggers a recalculation from the
        // current clock.
        this.progressViewModel.getProgress().observe(this, new ObserverWrapper(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                updateProgressBar();
                return Unit.INSTANCE;
            }
        }));

        // Any close event ends the screen with RESULT_CANCELED and no result data.
        this.closeViewModel.getCloseEvent().observe(this, new ObserverWrapper(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                setResult(Activity.RESULT_CANCELED);
                finish();
                return Unit.INSTANCE;
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This first getBinding call inflates the layout. The following calls rely on the views
        // existing and on initialize running before bindProgramInfo.
        setContentView(this.getBinding().getRoot());
        this.initialize();
        this.bindProgramInfo();
        this.observeViewModels();
        this.setupClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reverses initialize by stopping progress emissions and unregistering the receiver it
        // registered.
        this.progressViewModel.stopUpdates();
        this.unregisterReceiver(this.receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches the player from the surface while the screen is not in front. onResume attaches
        // it again.
        this.playerService.removeSurface();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches this screen's surface holder each time the screen returns to the foreground.
        this.playerService.applyDisplayMode(true, getBinding().surfaceView.getHolder());
    }

    @Override
    public Function1<OnBackPressedCallback, Unit> getOnResultCallback() {
        return closeCallback;
    }

    // Holds the activity weakly so delayed messages do not keep it alive
    private final static class ActivityHandler extends Handler {
        private final WeakReference activityRef;

        public ActivityHandler(SimpleModeBoraFullActivity activity) {
            super(Looper.getMainLooper());
            Intrinsics.checkNotNullParameter(activity, "activity");
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            // If the activity has already been collected, the message is dropped.
            SimpleModeBoraFullActivity activity = (SimpleModeBoraFullActivity) activityRef.get();
            if (activity != null) {
                activity.hideOverlay(msg);
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so the handler exists before onCreate
     * can queue messages.
     */
    private final ActivityHandler handler = new ActivityHandler(this);
}
