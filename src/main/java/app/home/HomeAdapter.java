/*
 * Adapts a list of home items, either program content or banners, to a RecyclerView and diffs
 * updates through ListAdapter. The layout for new view holders comes from a stored app preference,
 * not from the item, so both holder classes can bind either kind of item. Click handlers read the
 * adapter's two listener fields at click time through static accessors and do nothing while a
 * listener is unset. Both holders share buildSubtitle, which joins an on-demand date range and the
 * people text into one line.
 */
package app.home;

import app.deeplink.HomeItem;
import app.deeplink.ProgramInfo;
import app.logging.AppUtils;
import app.logging.IconMapper;
import app.ui.binding.CardListBinding;
import app.ui.binding.HomeSmallItemBinding;
import app.util.CommonUtilsKt;
import app.util.RelationImageResolver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Date;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kr.co.branetor.kong.KongApp;
import kr.co.branetor.kong.R;
import kr.co.branetor.kong.data.remote.response.BannerInfo;

import org.jetbrains.annotations.NotNull;

public final class HomeAdapter extends ListAdapter {
    public static final Companion Companion = new Companion(null);

    /**
     * Passed to ListAdapter so list updates are diffed. areContentsTheSame delegates to isSameItem
     * and areItemsTheSame to isSameContent.
     */
    private static final DiffUtil.ItemCallback diffCallback = new DiffUtil.ItemCallback() {
        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            // The contents check is therefore full equality of the two HomeItem objects, so any
            // changed field makes DiffUtil rebind the row.
            return isSameItem((HomeItem) oldItem, (HomeItem) newItem);
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            // Identity is looser: two content rows count as the same row when their channel codes
            // match, so a different program on the same channel is updated in place rather than
            // removed and reinserted.
            return isSameContent((HomeItem) oldItem, (HomeItem) newItem);
        }

        public boolean isSameItem(@NotNull HomeItem oldItem, @NotNull HomeItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        public boolean isSameContent(@NotNull HomeItem oldItem, @NotNull HomeItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");

            // A content item and a banner never match, so a row that changes kind is handled as a
            // removal plus an insertion.
            if (oldItem instanceof HomeItem.ContentItem && newItem instanceof HomeItem.ContentItem) {
                return Intrinsics.areEqual(((HomeItem.ContentItem) oldItem).getProgramInfo().getChannelCode(), ((HomeItem.ContentItem) newItem).getProgramInfo().getChannelCode());
            } else if (oldItem instanceof HomeItem.BannerItem && newItem instanceof HomeItem.BannerItem) {
                // Banner identity needs the whole BannerInfo to be equal, so any change to a
                // banner makes it a different row.
                return Intrinsics.areEqual(((HomeItem.BannerItem) oldItem).getBannerInfo(), ((HomeItem.BannerItem) newItem).getBannerInfo());
            } else {
                return false;
            }
            
        }
    };

    /**
     * Null until setContentClickListener is called; it receives the tapped program's channel code.
     */
    private Function1<String, Unit> contentClickListener;
    /**
     * Null until setBannerClickListener is called; it receives the tapped banner's BannerInfo.
     */
    private Function1<BannerInfo, Unit> bannerClickListener;

    public HomeAdapter() {
        super(diffCallback);
    }

    /**
     * Static accessor for the holders' static click handlers, which get the adapter passed in; the
     * field is read at tap time, so a listener set after binding still applies.
     */
    public static final Function1<BannerInfo, Unit> getBannerClickListener(HomeAdapter adapter) {
        return adapter.bannerClickListener;
    }

    public static final Function1<String, Unit> getContentClickListener(HomeAdapter adapter) {
        return adapter.contentClickListener;
    }

    /**
     * Static bridge to the private buildSubtitle, so both holder layouts use one subtitle format.
     */
    public static final String formatSubtitle(HomeAdapter adapter, Context context, Date on_demand_start_time, Date on_demand_end_time, String on_air_day_code, String people) {
        return adapter.buildSubtitle(context, on_demand_start_time, on_demand_end_time, on_air_day_code, people);
    }

    /**
     * Example: with different start and end times that format to R and people text P, the result
     * is "R · P"; with equal times it is just "P", and with empty people it is "R" with no
     * separator.
     */
    private String buildSubtitle(Context context, Date on_demand_start_time, Date on_demand_end_time, String on_air_day_code, String people) {
        String durationString = "";
        // Equal millisecond timestamps mean no date range is shown; a null day code goes to the
        // formatter as an empty string.
        if (on_demand_start_time.getTime() != on_demand_end_time.getTime()) {
            String onAirDayCodeString = (on_air_day_code == null) ? "" : on_air_day_code;
            durationString = AppUtils.FormatHelper.formatDateRangeWithDay(context, on_demand_start_time, on_demand_end_time, onAirDayCodeString);
        }
        String platformString = "";
        // The separator is added only when both the range and the people text are non-empty, so
        // the result never starts or ends with it.
        if (CommonUtilsKt.isNotEmpty(durationString)) {
            boolean requiresSeparator = CommonUtilsKt.isNotEmpty(people);
            if (requiresSeparator) {
                platformString = " · ";
            }
        }

        return durationString + platformString + people;
    }

    public final void setBannerClickListener(@NotNull Function1<BannerInfo, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.bannerClickListener = listener;
    }

    public final void setContentClickListener(@NotNull Function1<String, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.contentClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder instanceof LargeViewHolder) {
            Object item = getItem(position);
            Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
            ((LargeViewHolder) holder).bind((HomeItem) item);
        } else if (holder instanceof SmallViewHolder) {
            Object item = getItem(position);
            Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
            ((SmallViewHolder) holder).bind((HomeItem) item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        // The style preference is read each time a holder is created; holders that already exist
        // keep the layout they were built with.
        boolean isViewTypeLarge =  KongApp.Companion.getPrefs().isMainStyle();

        if(isViewTypeLarge) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            CardListBinding binding = CardListBinding.inflate(inflater, parent, false);
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
            return new LargeViewHolder(binding);
        } else if (!isViewTypeLarge) {
            return new SmallViewHolder(HomeSmallItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        } else {
            throw new NoWhenBranchMatchedException();
        }

    }

    /**
     * Has no members; the public constructor taking a DefaultConstructorMarker only forwards to
     * the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {

        }

    }

    /**
     * Binds items into the card layout; here the main title goes into subtitleView and the
     * secondary text into titleView, the reverse of SmallViewHolder.
     */
    public final class LargeViewHolder extends RecyclerView.ViewHolder {
        private final CardListBinding binding;

        public LargeViewHolder(@NotNull CardListBinding homeItemBinding) {
            super(homeItemBinding.getRoot());

            Intrinsics.checkNotNullParameter(homeItemBinding, "homeItemBinding");

            this.binding = homeItemBinding;
        }

        /**
         * Every view is set on each bind, including the fallback image and the hidden icon,
         * because a recycled holder would otherwise keep what it showed for its previous item.
         */
        private final void bindBanner(BannerInfo bannerInfo) {
            Context context = this.binding.getRoot().getContext();

            // 배너 이미지
            if (CommonUtilsKt.isNotEmpty(bannerInfo.getImgUrl())) {
                // The default drawable shows while the image loads and also replaces it if the
                // load fails.
                Glide.with(context)
                        .load(bannerInfo.getImgUrl())
                        .placeholder(R.drawable.program_default)
                        .error(R.drawable.program_default)
                        .into(this.binding.rightImage);
            } else {
                this.binding.rightImage.setImageResource(R.drawable.program_default);
            }

            // 배너 타입 아이콘
            this.binding.centerImage.setImageResource(R.drawable.btn_popup);

            this.binding.subtitleView.setText(bannerInfo.getTitle());
            this.binding.titleView.setText(bannerInfo.getSubtitle());

            // 8 is View.GONE; banners never show this icon.
            this.binding.ivBora.setVisibility(8);

            // 클릭 리스너
            this.itemView.setOnClickListener(view -> onBannerClicked(HomeAdapter.this, bannerInfo, view));
        }

        /**
         * Fetches the listener when the row is tapped and does nothing if none has been set.
         */
        private static final void onBannerClicked(HomeAdapter this$0, BannerInfo $bannerInfo, View it) {
            Function1<BannerInfo, Unit> bannerClickListener = HomeAdapter.getBannerClickListener(this$0);
            if (bannerClickListener != null) {
                bannerClickListener.invoke($bannerInfo);
            }
        }

        private final void bindContent(ProgramInfo contentItem) {
            final Context context = this.binding.getRoot().getContext();

            // 프로그램 이미지
            if (!contentItem.getProgramImages().isEmpty()) {
                // The URL is resolved only from a non-empty image list; an empty list goes
                // straight to the default drawable.
                String imageUrl = RelationImageResolver.resolveImageUrl(contentItem.getProgramImages());
                Glide.with(context)
                        .load(imageUrl)
                        .placeholder(R.drawable.program_default)
                        .error(R.drawable.program_default)
                        .into(this.binding.rightImage);
            } else {
                this.binding.rightImage.setImageResource(R.drawable.program_default);
            }

            // 채널 아이콘
            this.binding.centerImage.setImageResource(IconMapper.INSTANCE.getIconResource(contentItem.getChannelCode()));

            // 제목 텍스트 설정
            String content_name = contentItem.getProgramTitle();
            // An empty program title is replaced by the localized default title string.
            if (content_name.isEmpty()) {
                content_name = context.getString(R.string.main_default_program_title);
                Intrinsics.checkNotNullExpressionValue(content_name, "getString(...)");
            }
            this.binding.subtitleView.setText(content_name);

            // 부가 정보 텍스트 설정 (방송 시간과 출연진)
            this.binding.titleView.setText(HomeAdapter.formatSubtitle(
                    HomeAdapter.this, context, contentItem.getStartTime(), contentItem.getEndTime(), contentItem.getOnAirDayCode(), contentItem.getPeople()
            ));

            // 보라 아이콘 정책 적용
            this.binding.ivBora.setVisibility(contentItem.isBoraEnable() ? View.VISIBLE : View.GONE);

            // 클릭 리스너
            this.itemView.setOnClickListener(view -> onContentClicked(HomeAdapter.this, contentItem, view));
        }

        /**
         * Hands the listener only the channel code, the same key the diff callback uses to
         * identify content rows.
         */
        private static final void onContentClicked(HomeAdapter this$0, ProgramInfo $contentItem, View it) {
            Function1<String, Unit> contentClickListener = HomeAdapter.getContentClickListener(this$0);
            if (contentClickListener != null) {
                contentClickListener.invoke($contentItem.getChannelCode());
            }
        }

        /**
         * Dispatches on the item subtype; any HomeItem other than content or banner throws
         * NoWhenBranchMatchedException.
         */
        public final void bind(@NotNull HomeItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            if (item instanceof HomeItem.ContentItem) {
                this.bindContent(((HomeItem.ContentItem) item).getProgramInfo());
            } else if (item instanceof HomeItem.BannerItem) {
                this.bindBanner(((HomeItem.BannerItem) item).getBannerInfo());
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    /**
     * Runs the same binding steps as LargeViewHolder against the small item layout, but puts the
     * main title in titleView and the secondary text in subtitleView.
     */
    public final class SmallViewHolder extends RecyclerView.ViewHolder {
        private final HomeSmallItemBinding binding;

        public SmallViewHolder(@NotNull HomeSmallItemBinding homeSmallItemBinding) {
            super(homeSmallItemBinding.getRoot());

            Intrinsics.checkNotNullParameter(homeSmallItemBinding, "homeSmallItemBinding");

            this.binding = homeSmallItemBinding;
        }

        private final void bindBanner(BannerInfo bannerInfo) {
            Context context = this.binding.getRoot().getContext();

            // 배너 이미지
             if (CommonUtilsKt.isNotEmpty(bannerInfo.getImgUrl())) {
                 Glide.with(context)
                         .load(bannerInfo.getImgUrl())
                         .placeholder(R.drawable.program_default)
                         .error(R.drawable.program_default)
                         .into(this.binding.imageView);
            } else {
                // With no image URL the default is set explicitly, so a recycled row does not keep
                // its previous picture.
                this.binding.imageView.setImageResource(R.drawable.program_default);
            }

            // 배너 타입 아이콘
            this.binding.typeIcon.setImageResource(R.drawable.btn_popup); // 팝업 아이콘으로 설정

            this.binding.titleView.setText(bannerInfo.getTitle());
            this.binding.subtitleView.setText(bannerInfo.getSubtitle());

            // 8 is View.GONE, so banner rows always hide this icon.
            this.binding.ivBora.setVisibility(8);

            // 클릭 리스너
            this.itemView.setOnClickListener(view -> onBannerClicked(HomeAdapter.this, bannerInfo, view));
        }

        /**
         * Reads the banner listener at tap time; taps are ignored until one is set.
         */
        private static final void onBannerClicked(HomeAdapter this$0, BannerInfo $bannerInfo, View it) {
            Function1<BannerInfo, Unit> bannerClickListener = HomeAdapter.getBannerClickListener(this$0);
            if (bannerClickListener != null) {
                bannerClickListener.invoke($bannerInfo);
            }
        }

        private final void bindContent(ProgramInfo contentItem) {
            final Context context = this.binding.getRoot().getContext();

            // 프로그램 이미지
            if (!contentItem.getProgramImages().isEmpty()) {
                // The image URL is resolved only when the program has at least one image.
                String imageUrl = RelationImageResolver.resolveImageUrl(contentItem.getProgramImages());
                Glide.with(context)
                        .load(imageUrl)
                        .placeholder(R.drawable.program_default)
                        .error(R.drawable.program_default)
                        .into(this.binding.imageView);
            } else {
                this.binding.imageView.setImageResource(R.drawable.program_default);
            }

            // 채널 아이콘
            this.binding.typeIcon.setImageResource(IconMapper.INSTANCE.getIconResource(contentItem.getChannelCode()));

            // 제목 텍스트 설정
            String content_name = contentItem.getProgramTitle();
            // Falls back to the localized default title when the program title is empty.
            if (content_name.isEmpty()) {
                content_name = context.getString(R.string.main_default_program_title);
                Intrinsics.checkNotNullExpressionValue(content_name, "getString(...)");
            }
            this.binding.titleView.setText(content_name);

            // 부가 정보 텍스트 설정 (방송 시간과 출연진)
            this.binding.subtitleView.setText(HomeAdapter.formatSubtitle(
                    HomeAdapter.this, context, contentItem.getStartTime(), contentItem.getEndTime(), contentItem.getOnAirDayCode(), contentItem.getPeople()
            ));

            // 보라 아이콘 정책 적용
            this.binding.ivBora.setVisibility(contentItem.isBoraEnable() ? View.VISIBLE : View.GONE);

            // 클릭 리스너
            this.itemView.setOnClickListener(view -> onContentClicked(HomeAdapter.this, contentItem, view));
        }

        /**
         * Passes the program's channel code, not the whole ProgramInfo, to the content listener.
         */
        private static final void onContentClicked(HomeAdapter this$0, ProgramInfo $contentItem, View it) {
            Function1<String, Unit> contentClickListener = HomeAdapter.getContentClickListener(this$0);
            if (contentClickListener != null) {
                contentClickListener.invoke($contentItem.getChannelCode());
            }
        }

        /**
         * Branches on the item subtype; unknown subtypes throw NoWhenBranchMatchedException.
         */
        public final void bind(@NotNull HomeItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            if (item instanceof HomeItem.ContentItem) {
                this.bindContent(((HomeItem.ContentItem) item).getProgramInfo());
            } else if (item instanceof HomeItem.BannerItem) {
                this.bindBanner(((HomeItem.BannerItem) item).getBannerInfo());
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }
    }
}
