/*
 * Swipeable onboarding guide of four image pages with spoken captions. A lazily built item list
 * feeds the pager adapter. When accessibility is on, a text-to-speech engine is created, and each
 * page selection queues that page's caption on a main-thread handler, which speaks it after 1.5 s
 * unless a newer selection replaces it. onDestroy releases the engine and drops queued captions,
 * and Close marks the guide as shown and finishes with RESULT_OK.
 */
package kr.co.branetor.kong.ui.activity;

import databinding.GuideBinding;

import base.BaseActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

import android.os.Bundle;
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

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kr.co.branetor.kong.common.KongApp;

public final class GuideActivity extends BaseActivity {

    private final Lazy bindingLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new GuideBindingInflater(this));
    /**
     * Tags caption messages so that removeMessages cancels only these and handleMessage2 ignores
     * any other code.
     */
    private final int whatCode = 11;
    private final GuideMessageHandler handler = new GuideMessageHandler(this);
    private TextToSpeech tts;
    private GuidePagerAdapter pagerAdapter;
    /**
     * Built on first use, once the activity has resources, because getString needs them; the order
     * of this list is the page order.
     */
    private final Lazy itemsLazy = LazyKt.lazy(new Function0<List<GuideItem>>() {
        @Override
        public final List<GuideItem> invoke() {
            return CollectionsKt.listOf(
                    new GuideItem(2131231120, getString(2131951756)),
                    new GuideItem(2131231121, getString(2131951757)),
                    new GuideItem(2131231122, getString(2131951758)),
                    new GuideItem(2131231123, getString(2131951759)));
        }
    });

    /**
     * Each page view is returned as the page key itself, which is why isViewFromObject compares by
     * identity.
     */
    public final class GuidePagerAdapter extends PagerAdapter {
        public GuidePagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // Inflated without a parent; addView below attaches it, and destroyItem detaches the
            // same view when the pager drops the page.
            view = getLayoutInflater().inflate(2131493038, null);
            ((ImageView) view.findViewById(2131296593)).setImageResource(((GuideItem) getItems().get(position)).imageRes());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    private final List<GuideItem> getItems() {
        return (List) this.itemsLazy.getValue();
    }

    @Override
    public Void getResultCallback() {
        return null;
    }

    private final GuideBinding getBinding() {
        return (GuideBinding) this.bindingLazy.getValue();
    }

    /**
     * Speaks only strings tagged with whatCode; QUEUE_FLUSH cuts off any caption still being read,
     * and nothing happens once onDestroy has cleared the engine.
     */
    private final void handleMessage2(Message msg) {
        if (msg.what == this.whatCode && (msg.obj instanceof String)) {
            TextToSpeech textToSpeech = this.tts;
            if (textToSpeech != null) {
                textToSpeech.speak((String) msg.obj, TextToSpeech.QUEUE_FLUSH, null, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        setupTts();
        setupListeners();
    }

    /**
     * Stops current speech before shutdown frees the engine; clearing the field and removing
     * queued captions means a late message finds no engine.
     */
    @Override
    protected void onDestroy() {
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        TextToSpeech textToSpeech2 = this.tts;
        if (textToSpeech2 != null) {
            textToSpeech2.shutdown();
        }
        this.tts = null;
        this.handler.removeMessages(this.whatCode);
        super.onDestroy();
    }

    /**
     * The engine exists only when accessibility is on; otherwise tts stays null and page changes
     * skip speech. The adapter is attached here in either case.
     */
    private final void setupTts() {
        GuideActivity activity = this;
        if (KongApp.Companion.isAccessibilityEnabled()) {
            tts = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
                @Override
                public final void onInit(int status) {
                    onTtsInit(status);
                }
            });
        }
        pagerAdapter = new GuidePagerAdapter();
        ViewPager viewPager = getBinding().viewPager;
        GuidePagerAdapter adapter = pagerAdapter;
        viewPager.setAdapter(adapter);
    }

    /**
     * The engine starts asynchronously, so the language is set only after a successful start; a
     * missing or unsupported voice for the default locale shows a short toast, and the engine is
     * kept.
     */
    private final void onTtsInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            TextToSpeech textToSpeech = this.tts;
            Integer result = textToSpeech != null ? textToSpeech.setLanguage(Locale.getDefault()) : null;
            if ((result != null && result == TextToSpeech.LANG_MISSING_DATA) || (result != null && result == TextToSpeech.LANG_NOT_SUPPORTED)) {
                Toast.makeText(this, 2131952005, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private final void setupListeners() {
        getBinding().btnClose.setOnClickListener(view -> onCloseClick(this, view));
        getBinding().viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                // Both checks are needed: the flag is read again here, and tts is null whenever
                // setupTts skipped creating it.
                if (KongApp.Companion.isAccessibilityEnabled() && GuideActivity.this.tts != null) {
                    getBinding().viewPager.setContentDescription(getItems().get(position).getMessage());
                    // drop the page announcement still waiting so only the latest page is spoken
                    handler.removeMessages(whatCode);
                    final Message msg = Message.obtain();
                    msg.what = whatCode;
                    msg.obj = getItems().get(position).getMessage();
                    // Example: swiping to page 2 and then page 3 within 1.5 s cancels page 2's
                    // caption, so only page 3's caption is spoken.
                    handler.sendMessageDelayed(msg, 1500);
                }
            }
        });
    }

    private static final void onCloseClick(GuideActivity guideActivity, View it) {
        KongApp.Companion.getPreference().setGuideShown(true);
        guideActivity.setResult(-1);
        guideActivity.finish();
    }

    /**
     * Holds the activity weakly, so a pending delayed caption does not keep a finished activity in
     * memory; once the reference is cleared, the message is dropped.
     */
    private static final class GuideMessageHandler extends Handler {

        private final WeakReference<GuideActivity> activityRef;

        public GuideMessageHandler(GuideActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GuideActivity activity = (GuideActivity) this.activityRef.get();
            if (activity != null) {
                activity.handleMessage2(msg);
            }
        }
    }

    /**
     * Value pair of an image resource and a caption, with equality on both fields.
     */
    private static final class GuideItem {

        private final int img;

        private final String msg;

        public GuideItem(int img, String msg) {
            this.img = img;
            this.msg = msg;
        }

        public final int imageRes() {
            return this.img;
        }

        public final String getMessage() {
            return this.msg;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof GuideItem)) {
                return false;
            }
            GuideItem other = (GuideItem)obj;
            if (this.img != other.img) {
                return false;
            }
            if (!Objects.equals(this.msg, other.msg)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Example: img 2 and msg "a" give 2*31 + 97 = 159; equal items share a hash because
            // both methods use the same fields.
            return (this.img * 31) + this.msg.hashCode();
        }

        @Override
        public String toString() {
            return "GuideItem(img=" + this.img + ", msg=" + this.msg + ")";
        }
    }
}
