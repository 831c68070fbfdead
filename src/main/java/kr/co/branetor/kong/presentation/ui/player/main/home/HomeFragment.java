/*
 * Shows the home screen: a breaking-news strip, two shortcut buttons, and a list of banners
 * flagged E or P, then received schedule programs, then the remaining banners. onViewCreated
 * creates the adapter first, then attaches click listeners, then starts observing. The shared
 * MainViewModel toggles the news strip, and each schedule update from ScheduleManager rebuilds the
 * adapter list. A channel click may first ask for confirmation on mobile data, then has
 * MainActivity start an ad whose callback plays the channel. A banner click is routed by its
 * inOutYn value to an in-app web page, a separate web activity or MainActivity.
 */
package kr.co.branetor.kong.presentation.ui.player.main.home;

import app.logging.AppLog;
import app.logging.LogTag;

import androidx.core.graphics.Insets;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kr.co.branetor.kong.databinding.FragmentHomeBinding;

import app.util.CommonUtilsKt;

import app.schedule.ScheduleManager;

import app.deeplink.HomeItem;
import app.deeplink.ProgramInfo;

import androidx.core.view.WindowInsetsCompat;

import kr.co.branetor.kong.presentation.ui.player.main.MainViewModel;

import kotlin.jvm.internal.Intrinsics;

import app.home.HomeAdapter;

import presentation.ui.base.BaseFragment;

import androidx.navigation.Navigation;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import android.content.Intent;
import androidx.activity.OnBackPressedCallback;
import kotlin.jvm.functions.Function1;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kr.co.branetor.kong.KongApp;
import kr.co.branetor.kong.R;
import kr.co.branetor.kong.data.remote.response.BannerInfo;
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity;
import kr.co.branetor.kong.presentation.ui.web.WebViewActivity;

public final class HomeFragment extends BaseFragment<FragmentHomeBinding, MainActivity> {

    private Function1<OnBackPressedCallback, Unit> bindingFactory;
    private MainViewModel mainViewModel;
    private HomeAdapter homeListAdapter;

    /**
     * Both banner lists are split from the same config banner list on first use and then cached
     * for the life of this fragment instance, so later config changes are not picked up.
     */
    private final Lazy<List<HomeItem>> externalBanners = LazyKt.lazy(() -> buildExternalBannerItems());
    private final Lazy<List<HomeItem>> internalBanners = LazyKt.lazy(() -> buildInternalBannerItems());

    public HomeFragment() {
        super(BindingInflater.INSTANCE);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The provider is scoped to the activity, so this fragment gets the same MainViewModel
        // instance as the activity and any other fragment that asks the activity-scoped provider.
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);

        // Order matters: setupListeners and observeViewModel both dereference homeListAdapter,
        // which only setupRecyclerView creates.
        setupRecyclerView();
        setupListeners();
        observeViewModel();
    }

    @Override
    protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
        // Only the top padding changes, set to the system-bar top inset; the other three sides
        // keep their current padding.
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        FragmentHomeBinding b = getBinding();
        if (b != null) {
            View root = b.getRoot();
            if (root != null) {
                root.setPadding(root.getPaddingLeft(), systemInsets.top, root.getPaddingRight(), root.getPaddingBottom());
            }
        }
        return WindowInsetsCompat.CONSUMED;
    }

    private List<HomeItem> getInternalBanners() {
        return internalBanners.getValue();
    }

    private List<HomeItem> getExternalBanners() {
        return externalBanners.getValue();
    }

    private void observeViewModel() {
        // 속보
        CommonUtilsKt.collectOnStarted(mainViewModel.getBreakingNews(), getViewLifecycleOwner(), (isBreakingNews, continuation) -> {
            AppLog.INSTANCE.i(LogTag.SCHEDULE, "isBreakingNews = " + isBreakingNews);
            FragmentHomeBinding b = getBinding();
            if (b != null) {
                View v = b.topNewsView;
                // GONE rather than INVISIBLE, so the strip takes no space when there is no
                // breaking news.
                if (v != null) v.setVisibility(isBreakingNews ? View.VISIBLE : View.GONE);
            }
            return Unit.INSTANCE;
        });

        // 스케줄 수신
        ScheduleManager.INSTANCE.bindLifecycle(getViewLifecycleOwner(), (list, continuation) -> {
            // An empty schedule leaves the adapter's current list untouched instead of clearing
            // it, so the banners and earlier programs stay on screen.
            if (list.isEmpty()) return Unit.INSTANCE;

            // Capacity hint: the list size when it is a Collection, otherwise 10.
            List<HomeItem> convertedList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (ProgramInfo scheduleItem : list) {
                convertedList.add(new HomeItem.ContentItem(scheduleItem));
            }

            // The final order is banners flagged E or P, then one content item per program, then
            // the remaining banners; e.g. 2 such banners, 5 programs and 1 other banner give 8
            // rows, with the programs at positions 2 to 6.
            homeListAdapter.submitList(CollectionsKt.plus(
                    CollectionsKt.plus(getExternalBanners(), convertedList),
                    getInternalBanners()
            ));
            return Unit.INSTANCE;
        });
    }

    private void setupRecyclerView() {
        homeListAdapter = new HomeAdapter();
        FragmentHomeBinding b = getBinding();
        if (b != null) {
            RecyclerView homeRv = b.homeRecyclerView;
            if (homeRv != null) {
                homeRv.setAdapter(homeListAdapter);
            }
        }

        // 태블릿이면 그리드로 구성
        if ("android_pad".equals(KongApp.Companion.getPrefs().getDeviceType())) {
            int screenWidthDp = getResources().getConfiguration().screenWidthDp;
            // Columns by width in dp: below 600 gives 1, 600 to 839 gives 2, 840 to 1199 gives 3,
            // and 1200 and up gives 4; e.g. 800 dp gives 2.
            int spanCount = screenWidthDp < 600 ? 1 : (screenWidthDp < 840 ? 2 : (screenWidthDp < 1200 ? 3 : 4));
            GridLayoutManager gridLayoutManager = null;
            FragmentHomeBinding b2 = getBinding();
            if (b2 != null) {
                RecyclerView rv = b2.homeRecyclerView;
                if (rv != null) {
                    RecyclerView.LayoutManager lm = rv.getLayoutManager();
                    if (lm instanceof GridLayoutManager) {
                        gridLayoutManager = (GridLayoutManager) lm;
                    }
                }
            }
            // The span count is changed only if the RecyclerView already has a GridLayoutManager;
            // with any other layout manager the computed count is dropped.
            if (gridLayoutManager != null) {
                gridLayoutManager.setSpanCount(spanCount);
            }
        }
    }

    private void setupListeners() {
        // 속보
        FragmentHomeBinding b = getBinding();
        if (b != null) {
            View top = b.topNewsView;
            if (top != null) {
                top.setOnClickListener(v -> {
                    int currentTabNo = ((MainActivity) requireActivity()).getNetworkType();
                    // On mobile data (network type 0) without mobile-data play allowed, a
                    // confirmation dialog appears and the channel opens only from its callback.
                    // Otherwise it opens immediately.
                    if (currentTabNo == 0 && !KongApp.Companion.getPrefs().isPlayInLteMode()) {
                        CommonUtilsKt.showConfirmDialogInFragment(HomeFragment.this, () -> {
                            // The breaking-news strip always opens the fixed channel id "21",
                            // whichever branch runs.
                            openChannel("21");
                            return Unit.INSTANCE;
                        });
                    } else {
                        openChannel("21");
                    }
                });
            }
        }

        // 숏컷 영역 top -> 뉴스 캐스트
        FragmentHomeBinding b2 = getBinding();
        if (b2 != null) {
            View first = b2.firstShortcutView;
            if (first != null) {
                first.setOnClickListener(v -> {
                    Navigation.findNavController(v).navigate(R.id.action_homeFragment_to_lstNewsCastFragment);
                });
            }
        }

        FragmentHomeBinding b3 = getBinding();
        if (b3 != null) {
            View second = b3.secondShortcutView;
            if (second != null) {
                second.setOnClickListener(v -> {
                    Navigation.findNavController(v).navigate(R.id.action_homeFragment_to_alarmFragment);
                });
            }
        }

        // recyclerView 채널 리스트 클릭
        homeListAdapter.setContentClickListener(channel -> {
            // channel is the id the adapter reports for the clicked row, and it goes unchanged to
            // openChannel in either branch.
            int currentTabNo = ((MainActivity) requireActivity()).getNetworkType();
            // Same rule as the breaking-news click: mobile data without mobile-data play allowed
            // asks for confirmation first.
            if (currentTabNo == 0 && !KongApp.Companion.getPrefs().isPlayInLteMode()) {
                CommonUtilsKt.showConfirmDialogInFragment(HomeFragment.this, () -> {
                    openChannel(channel);
                    return Unit.INSTANCE;
                });
            } else {
                openChannel(channel);
            }
            return Unit.INSTANCE;
        });

        // recyclerView 배너 클릭
        homeListAdapter.setBannerClickListener(item -> {
            // Only the banner's inOutYn flag and target URL are used; openBannerUrl decides where
            // the URL opens.
            openBannerUrl(item.getInOutYn(), item.getTargetUrl());
            return Unit.INSTANCE;
        });
    }

    /**
     * Two independent effects: the ad start is requested with a callback that plays the channel
     * audio when MainActivity invokes it, and the splash check below runs as soon as startGoogleAd
     * returns, without waiting for that callback.
     */
    private void openChannel(String channelId) {
        ((MainActivity) requireActivity()).startGoogleAd(channelId, () -> {
            ((MainActivity) requireActivity()).playChannelAudioOnly(channelId);
            return Unit.INSTANCE;
        });

        // 현재 화면이 splashFragment 이면 다음 화면으로 이동
        NavController navController = NavHostFragment.findNavController(this);
        NavBackStackEntry currentBackStackEntry = navController.getCurrentBackStackEntry();
        if (currentBackStackEntry != null) {
            NavDestination destination = currentBackStackEntry.getDestination();
            // It navigates onward only when the current back-stack destination is splashFragment;
            // from any other destination, including home itself, the back stack is left alone.
            if (destination != null && destination.getId() == R.id.splashFragment) {
                navController.navigate(2131296327);
            }
        }
    }

    private void openBannerUrl(String inOutYn, String url) {
        // A null or empty flag or URL is silently ignored before any branch runs.
        if ((inOutYn == null || inOutYn.length() == 0) || (url == null || url.length() == 0)) {
            return;
        }
        // The branches are tried in order: a flag accepted by isTruthyString opens the URL in the
        // in-app web fragment, "E" opens a separate WebViewActivity, and anything else goes to
        // MainActivity.openUrl.
        if (CommonUtilsKt.isTruthyString(inOutYn)) {
            Bundle bundle = new Bundle();
            bundle.putString("key_new_web_url", url);
            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_newWebFragment, bundle);
        } else if ("E".equals(inOutYn)) {
            // togglePlayback is called only when the controller is visible, and before the web
            // activity is launched.
            if (((MainActivity) requireActivity()).isPlaying()) {
                ((MainActivity) requireActivity()).togglePlayback();
            }
            // The URL travels under the same key name, key_new_web_url, that the in-app fragment's
            // bundle uses.
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("key_new_web_url", url);
            startActivity(intent);
        } else {
            ((MainActivity) requireActivity()).openUrl(url);
        }
    }

    @Override
    public Function1<OnBackPressedCallback, Unit> getBindingFactory() {
        return bindingFactory;
    }

    /**
     * Keeps, in their original order, only banners whose inOutYn is exactly "E" or "P". areEqual
     * is null-safe, so a banner with a null flag lands in the other list. A missing config list
     * gives an empty result.
     */
    private static List<HomeItem> buildExternalBannerItems() {
        Iterable<BannerInfo> list = KongApp.Companion.getMConfig().getBannerList();
        if (list == null) list = CollectionsKt.emptyList();
        List<BannerInfo> filtered = new ArrayList<>();
        for (BannerInfo bannerInfo : list) {
            if (Intrinsics.areEqual(bannerInfo.getInOutYn(), "E") || Intrinsics.areEqual(bannerInfo.getInOutYn(), "P")) {
                filtered.add(bannerInfo);
            }
        }
        Collection<HomeItem> mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filtered, 10));
        for (BannerInfo bannerInfo : filtered) {
            mapped.add(new HomeItem.BannerItem(bannerInfo));
        }
        return CollectionsKt.toList(mapped);
    }

    /**
     * This is the exact complement of buildExternalBannerItems: every banner not flagged "E" or
     * "P", null flags included, so each banner appears in exactly one list. For example, flags E,
     * Y, P and null put Y and null here, and E and P in the external list.
     */
    private static List<HomeItem> buildInternalBannerItems() {
        Iterable<BannerInfo> list = KongApp.Companion.getMConfig().getBannerList();
        if (list == null) list = CollectionsKt.emptyList();
        List<BannerInfo> filtered = new ArrayList<>();
        for (BannerInfo bannerInfo : list) {
            if (!Intrinsics.areEqual(bannerInfo.getInOutYn(), "E") && !Intrinsics.areEqual(bannerInfo.getInOutYn(), "P")) {
                filtered.add(bannerInfo);
            }
        }
        List<HomeItem> mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filtered, 10));
        for (BannerInfo bannerInfo : filtered) {
            mapped.add(new HomeItem.BannerItem(bannerInfo));
        }
        return mapped;
    }

}
