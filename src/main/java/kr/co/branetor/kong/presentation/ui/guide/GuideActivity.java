/*
 * Shows a four-page swipeable guide with a dot indicator and a done button. Page data is built
 * lazily from drawable and string resources, and an inner PagerAdapter inflates one image page per
 * position from it. When TalkBack is on at creation, a TextToSpeech engine is created, and each
 * page change sets the pager's content description and posts a delayed message to a main-looper
 * Handler, which speaks the page text unless a newer page change cancels it first. Pressing done
 * stores the shown-guide preference, sets result -1 and finishes; onDestroy releases the engine
 * and drops any pending readout.
 */
package kr.co.branetor.kong.presentation.ui.guide;

import androidx.core.graphics.Insets;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;

import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.activity.OnBackPressedCallback;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.binding.DotsPagerBinding;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import kr.co.branetor.kong.KongApp;
import kr.co.branetor.kong.R;

import presentation.ui.base.BaseActivity;

/**
 * 가이드 화면
 */
public final class GuideActivity extends BaseActivity<DotsPagerBinding> {
    /// TTS 안내 메시지의 Handler 코드
    private final int ttsMessageWhat = 11;
    /**
     * Assigned in setupPager during onCreate and has no value before that.
     */
    private GuideAdapter mGuideAdapter;
    /**
     * Deferred so getString runs only on the first getGuideItems call, after the activity has a
     * context; the same list then backs the page count, the images and the spoken text.
     */
    private final Lazy guideItems = LazyKt.lazy(() -> createGuideItems(this));
    /**
     * Holds the activity only weakly, so a delayed readout still waiting does not keep a finished
     * activity reachable.
     */
    private final GuideHandler handler = new GuideHandler(this);
    /**
     * Null unless TalkBack was on during setupPager, and reset to null in onDestroy; every use
     * null-checks it.
     */
    private TextToSpeech tts;
    private Function1<OnBackPressedCallback, Unit> voidValue;

    public GuideActivity() {
        super(GuideInflater.INSTANCE);
    }

    /**
     * Static bridges through which the page-change listener and GuideHandler reach this activity's
     * private members.
     */
    public static final DotsPagerBinding access$getBinding(GuideActivity guideActivity) {
        return guideActivity.getBinding();
    }

    public static final List access$getGuideItemsOf(GuideActivity guideActivity) {
        return guideActivity.getGuideItems();
    }

    public static final GuideHandler access$getHandlerOf(GuideActivity guideActivity) {
        return guideActivity.handler;
    }

    public static final int access$getMessageWhat(GuideActivity guideActivity) {
        return guideActivity.ttsMessageWhat;
    }

    public static final TextToSpeech access$getTtsOf(GuideActivity guideActivity) {
        return guideActivity.tts;
    }

    public static final void access$speakMessage(GuideActivity guideActivity, Message msg) {
        guideActivity.speakMessage(msg);
    }

    private final List<GuideItem> getGuideItems() {
        return (List) guideItems.getValue();
    }

    /**
     * Array order is page order: position 0 shows guide_1 with guide_msg_1, and so on up to
     * position 3 with guide_4 and guide_msg_4.
     */
    private static final List<GuideItem> createGuideItems(GuideActivity activity) {
        GuideItem[] items = new GuideItem[]{
                new GuideItem(R.drawable.guide_1, activity.getString(R.string.guide_msg_1)),
                new GuideItem(R.drawable.guide_2, activity.getString(R.string.guide_msg_2)),
                new GuideItem(R.drawable.guide_3, activity.getString(R.string.guide_msg_3)),
                new GuideItem(R.drawable.guide_4, activity.getString(R.string.guide_msg_4))
        };
        return CollectionsKt.listOf(items);
    }

    /**
     * Speaks only messages whose what equals ttsMessageWhat and whose obj is a String, and only
     * while an engine exists; any other message is ignored without notice.
     */
    private final void speakMessage(Message msg) {
        if (msg.what == this.ttsMessageWhat) {
            Object msgObj = msg.obj;
            if (msgObj instanceof String) {
                TextToSpeech textToSpeech = this.tts;
                if (textToSpeech != null) {
                    // The String obj is passed as a CharSequence with no extra params or utterance
                    // id.
                    textToSpeech.speak((CharSequence) msgObj, 0, null, null);
                }
            }
        }
    }

    private final void setupPager() {
        // TalkBack is checked only here, so turning it on after the screen has opened leaves tts
        // null and no page is read aloud.
        if (KongApp.Companion.isTalkbackEnabled()) {
            // The engine starts asynchronously, and onTtsInit runs later with the status.
            this.tts = new TextToSpeech(this, status -> onTtsInit(GuideActivity.this, status));
        }
        this.mGuideAdapter = new GuideAdapter();
        ViewPager viewPager = getBinding().vpGuide;
        GuideAdapter guideAdapter = this.mGuideAdapter;
        if (guideAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mGuideAdapter");
            guideAdapter = null;
        }
        viewPager.setAdapter(guideAdapter);
        com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator dotsIndicator = getBinding().dotsIndicator;
        ViewPager vpGuide = getBinding().vpGuide;
        Intrinsics.checkNotNullExpressionValue(vpGuide, "vpGuide");
        // Attached after setAdapter, so the indicator works with a pager that already has its
        // pages.
        dotsIndicator.attachTo(vpGuide);
    }

    /**
     * Only a status of 0 leads to setLanguage with the device default locale; a setLanguage result
     * of -1 or -2 shows the tts_not_supported toast, and any other status or result is ignored.
     * The field is null-checked because onDestroy may already have cleared tts.
     */
    private static final void onTtsInit(GuideActivity activity, int i) {
        if (i == 0) {
            TextToSpeech textToSpeech = activity.tts;
            Integer result = textToSpeech != null ? Integer.valueOf(textToSpeech.setLanguage(Locale.getDefault())) : null;
            if (result != null && result.intValue() == -1 || result != null && result.intValue() == -2) {
                Toast.makeText(activity, R.string.tts_not_supported, 0).show();
            }
        }
    }

    private final void setupListeners() {
        getBinding().actionButton.setOnClickListener(v -> onDoneClicked(this, v));
        // Only onPageSelected has a body; the scroll callbacks are left empty.
        getBinding().vpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Without TalkBack or an engine, the content description stays as it was and no
                // readout is scheduled.
                if (!KongApp.Companion.isTalkbackEnabled() || GuideActivity.access$getTtsOf(GuideActivity.this) == null) {
                    return;
                }
                GuideActivity.access$getBinding(GuideActivity.this).vpGuide.setContentDescription(((GuideActivity.GuideItem) GuideActivity.access$getGuideItemsOf(GuideActivity.this).get(position)).getMsg());
                // Cancels any readout still waiting, so rapid swipes speak only the last page:
                // selecting pages 1, 2 and 3 within 1.5 s leaves only page 3's message queued.
                GuideActivity.access$getHandlerOf(GuideActivity.this).removeMessages(GuideActivity.access$getMessageWhat(GuideActivity.this));
                Handler handler = GuideActivity.access$getHandlerOf(GuideActivity.this);
                Message obtain = Message.obtain();
                GuideActivity guideActivity = GuideActivity.this;
                obtain.what = GuideActivity.access$getMessageWhat(guideActivity);
                obtain.obj = ((GuideActivity.GuideItem) GuideActivity.access$getGuideItemsOf(guideActivity).get(position)).getMsg();
                // Delivered 1500 ms later on the main looper, through GuideHandler.handleMessage,
                // into speakMessage.
                handler.sendMessageDelayed(obtain, 1500L);
            }
        });
    }

    /**
     * Records the guide as shown before setting result -1 and finishing, so the preference is
     * written even if the caller ignores the result.
     */
    private static final void onDoneClicked(GuideActivity activity, View view) {
        KongApp.Companion.getPrefs().setShowGuide(true);
        activity.setResult(-1);
        activity.finish();
    }

    /**
     * Pads left, right and bottom by the insets of type WindowInsetsCompat.Type.systemBars() but keeps the layout's own top
     * padding. Returning CONSUMED stops children from applying the same insets again.
     */
    @Override
    protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(insets, "insets");
        Insets insetsValue = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(insetsValue, "getInsets(...)");
        View root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        root.setPadding(insetsValue.left, root.getPaddingTop(), insetsValue.right, insetsValue.bottom);
        WindowInsetsCompat consumed = WindowInsetsCompat.CONSUMED;
        Intrinsics.checkNotNullExpressionValue(consumed, "CONSUMED");
        return consumed;
    }

    @Override
    public Function1<OnBackPressedCallback, Unit> getBindingFactory() {
        return this.voidValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupPager creates the adapter and any engine before setupListeners attaches the page
        // listener that reads them.
        super.onCreate(savedInstanceState);
        disableLightStatusBars();
        setupPager();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            // stop halts current speech and shutdown frees the engine; clearing the field
            // afterwards makes later speakMessage or listener calls skip speaking.
            textToSpeech.stop();
        }
        TextToSpeech textToSpeech2 = this.tts;
        if (textToSpeech2 != null) {
            textToSpeech2.shutdown();
        }
        this.tts = null;
        // Drops a readout still queued on the main looper so it is not delivered after
        // destruction.
        this.handler.removeMessages(this.ttsMessageWhat);
        super.onDestroy();
    }

    /**
     * Inner class, so it reads the page list through the enclosing activity; each page view is
     * created on demand and removed when the pager discards it.
     */
    public final class GuideAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            Intrinsics.checkNotNullParameter(container, "container");
            Intrinsics.checkNotNullParameter(obj, "obj");
            // The object is the page View that instantiateItem returned, so it can be removed
            // directly.
            container.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return GuideActivity.access$getGuideItemsOf(GuideActivity.this).size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Intrinsics.checkNotNullParameter(container, "container");
            // Inflated without a parent, so the layout root's own layout params are not resolved
            // against the container; addView then supplies default ones.
            View view = GuideActivity.this.getLayoutInflater().inflate(R.layout.layout_guide, (ViewGroup) null);
            Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
            ((ImageView) view.findViewById(R.id.ivGuideImage)).setImageResource(((GuideItem) GuideActivity.access$getGuideItemsOf(GuideActivity.this).get(position)).getImg());
            container.addView(view);
            // The page view itself serves as the key object, which isViewFromObject compares by
            // identity.
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(obj, "obj");
            return view == obj;
        }
    }

    /**
     * Static, with a WeakReference, and bound to the main looper, so messages run on the UI thread
     * and do not hold the activity in memory.
     */
    private static final class GuideHandler extends Handler {
        private final WeakReference<GuideActivity> activityRef;

        public GuideHandler(GuideActivity activity) {
            super(Looper.getMainLooper());
            Intrinsics.checkNotNullParameter(activity, "activity");
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            GuideActivity activity = this.activityRef.get();
            // If the activity has been collected, the message is dropped.
            if (activity != null) {
                GuideActivity.access$speakMessage(activity, msg);
            }
        }
    }

    /**
     * Immutable pair of a drawable resource id and the page text, with value equality over both.
     */
    private static final class GuideItem {
        private final int img;
        private final String msg;

        public GuideItem(int img, String msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            this.img = img;
            this.msg = msg;
        }

        public final int getImg() {
            return this.img;
        }

        public final String getMsg() {
            return this.msg;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof GuideItem)) {
                return false;
            }
            GuideItem guideItem = (GuideItem) other;
            // Equal only when both the image id and the message text match.
            return this.img != guideItem.img ? false : Intrinsics.areEqual(this.msg, guideItem.msg);
        }

        @Override
        public int hashCode() {
            // For img = 5 and a msg whose hashCode is 100, this gives 5 * 31 + 100 = 255.
            return (Integer.hashCode(this.img) * 31) + this.msg.hashCode();
        }

        @Override
        public String toString() {
            return "GuideItem(img=" + this.img + ", msg=" + this.msg + ')';
        }
    }
}
