/*
 * Binds search results into a RecyclerView using one of two row layouts, and setData's mode flag
 * picks that layout for the whole list. In program mode each row is a ProgramViewHolder showing
 * the title, a formatted airtime range and a thumbnail loaded with Glide. Otherwise each row is a
 * WordViewHolder showing only the title, tinted where it contains the search word. Both holders
 * pass clicks to the single listener set by setItemListener. setData only replaces fields and
 * calls no notify method, so refreshing the list is left to the caller.
 */
package kr.co.branetor.kong.presentation.ui.player.main.search;

import app.logging.AppUtils;
import app.util.HangulChecker;

import kr.co.branetor.kong.databinding.SearchResultItemBinding;
import app.ui.binding.TitleItemBinding;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kr.co.branetor.kong.R;
import kr.co.branetor.kong.data.remote.response.SearchProgramItem;

public final class SearchResultAdapter extends RecyclerView.Adapter {
    /**
     * Decides the view type of every row at once; stays false, meaning word rows, until setData is
     * called.
     */
    private boolean isProgramMode;
    /**
     * Starts empty, so getItemCount is 0 before setData. setData assigns the caller's list by
     * reference.
     */
    private List<SearchProgramItem> items = new ArrayList<>();
    /**
     * Null until setItemListener is called. Both holders drop clicks while it is null.
     */
    private SearchItemListener itemListener;
    /**
     * Null until setData. While it is null, word rows leave their title text untouched.
     */
    private String searchWord;

    /**
     * The position passed in is read at click time, so it can be -1 if the row is no longer bound
     * to this adapter.
     */
    public interface SearchItemListener {
        void onItemClick(View view, SearchProgramItem searchProgramItem, int position);
    }

    /**
     * Row used when isProgramMode is true (view type 1).
     */
    public final class ProgramViewHolder extends RecyclerView.ViewHolder {
        private final SearchResultItemBinding binding;

        public ProgramViewHolder(SearchResultItemBinding searchResultItemBinding) {
            super(searchResultItemBinding.getRoot());
            Intrinsics.checkNotNullParameter(searchResultItemBinding, "searchResultItemBinding");
            this.binding = searchResultItemBinding;
        }

        /**
         * With no listener set, a click does nothing. The position passed on is read from getBindingAdapterPosition() when
         * the click happens, not when the row was bound.
         */
        private static final void handleItemClick(SearchResultAdapter searchResultAdapter, ProgramViewHolder programViewHolder, SearchProgramItem searchProgramItem, View view) {
            SearchItemListener searchItemListener;
            if (SearchResultAdapter.getItemListener(searchResultAdapter) != null && (searchItemListener = SearchResultAdapter.getItemListener(searchResultAdapter)) != null) {
                View itemView = programViewHolder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
                searchItemListener.onItemClick(itemView, searchProgramItem, programViewHolder.getBindingAdapterPosition());
            }
        }

        /**
         * Rewrites the title, the time and the image on every bind, so a recycled row never keeps
         * another item's values for them.
         */
        public final void bind(final SearchProgramItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            if (TextUtils.isEmpty(item.getProgramTitleOrEmpty())) {
                this.binding.title.setText("");
            } else {
                this.binding.title.setText(item.getProgramTitleOrEmpty());
            }
            StringBuilder sb = new StringBuilder();
            // The time range is formatted only when both the start and the end are non-empty. For
            // example, a start with an empty end leaves the time text blank. The day code is
            // passed even when it is empty.
            if (!TextUtils.isEmpty(item.getStartTimeOrEmpty()) && !TextUtils.isEmpty(item.getEndTimeOrEmpty())) {
                AppUtils.FormatHelper formatHelper = AppUtils.FormatHelper;
                Context context = this.binding.getRoot().getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                sb.append(formatHelper.formatTimeRangeWithDay(context, item.getStartTimeOrEmpty(), item.getEndTimeOrEmpty(), item.getOnAirDayCodeOrEmpty()));
            } else {
                sb.append("");
            }
            String timeText = sb.toString();
            Intrinsics.checkNotNullExpressionValue(timeText, "toString(...)");
            sb.setLength(0);
            this.binding.time.setText(timeText);
            // Glide shows default_thumb while loading and if the load fails. An item with no image
            // URL gets default_thumb set directly.
            if (!TextUtils.isEmpty(item.getProgramImageOrEmpty())) {
                Intrinsics.checkNotNull(((RequestBuilder) ((RequestBuilder) Glide.with(this.binding.image.getContext()).load(item.getProgramImageOrEmpty()).placeholder(R.drawable.default_thumb)).error(R.drawable.default_thumb)).into(this.binding.image));
            } else {
                this.binding.image.setImageResource(R.drawable.default_thumb);
            }
            // The click listener is attached only when getBindingAdapterPosition() is not -1.
            if (getBindingAdapterPosition() != -1) {
                View itemView = this.itemView;
                final SearchResultAdapter searchResultAdapter = SearchResultAdapter.this;
                itemView.setOnClickListener(view -> handleItemClick(searchResultAdapter, this, item, view));
            }
        }
    }

    /**
     * Row used when isProgramMode is false (view type 0), showing only the title.
     */
    public final class WordViewHolder extends RecyclerView.ViewHolder {
        private final TitleItemBinding binding;

        public WordViewHolder(TitleItemBinding searchWordItemBinding) {
            super(searchWordItemBinding.getRoot());
            Intrinsics.checkNotNullParameter(searchWordItemBinding, "searchWordItemBinding");
            this.binding = searchWordItemBinding;
        }

        /**
         * Same rule as the program row: nothing happens without a listener, and the position is
         * read when the click happens.
         */
        private static final void handleItemClick(SearchResultAdapter searchResultAdapter, WordViewHolder wordViewHolder, SearchProgramItem searchProgramItem, View view) {
            SearchItemListener searchItemListener;
            if (SearchResultAdapter.getItemListener(searchResultAdapter) != null && (searchItemListener = SearchResultAdapter.getItemListener(searchResultAdapter)) != null) {
                View itemView = wordViewHolder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
                searchItemListener.onItemClick(itemView, searchProgramItem, wordViewHolder.getBindingAdapterPosition());
            }
        }

        /**
         * Everything about the title depends on a non-null search word. After that, a click
         * listener is attached under the same position rule as program rows.
         */
        public final void bind(final SearchProgramItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            if (SearchResultAdapter.getSearchWord(SearchResultAdapter.this) != null) {
                String searchWord = SearchResultAdapter.getSearchWord(SearchResultAdapter.this);
                Intrinsics.checkNotNull(searchWord);
                int length = searchWord.length();
                // the title is highlighted only when the search word has no Hangul character
                boolean hasHangul = false;
                // Scans the word one character at a time and stops at the first Hangul character.
                // A word with Hangul anywhere, even only in its last character, turns highlighting
                // off.
                int i = 0;
                while (true) {
                    if (i < length) {
                        if (!new HangulChecker().isHangul(searchWord.charAt(i))) {
                            i++;
                        } else {
                            hasHangul = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // An empty title is written as an empty string whether or not it would have been
                // highlighted.
                if (!TextUtils.isEmpty(item.getProgramTitleOrEmpty())) {
                    if (!hasHangul) {
                        TextView textView = this.binding.title;
                        SearchResultAdapter searchResultAdapter = SearchResultAdapter.this;
                        Context context = textView.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        textView.setText(searchResultAdapter.highlightKeyword(context, item.getProgramTitleOrEmpty(), searchWord));
                    } else {
                        this.binding.title.setText(item.getProgramTitleOrEmpty());
                    }
                } else {
                    this.binding.title.setText("");
                }
            }
            if (getBindingAdapterPosition() != -1) {
                View itemView = this.itemView;
                final SearchResultAdapter searchResultAdapter2 = SearchResultAdapter.this;
                itemView.setOnClickListener(view -> handleItemClick(searchResultAdapter2, this, item, view));
            }
        }
    }

    /**
     * Static accessor the inner holders use to read the listener.
     */
    public static final SearchItemListener getItemListener(SearchResultAdapter searchResultAdapter) {
        return searchResultAdapter.itemListener;
    }

    /**
     * Static accessor the inner holders use to read the current search word.
     */
    public static final String getSearchWord(SearchResultAdapter searchResultAdapter) {
        return searchResultAdapter.searchWord;
    }

    /**
     * Lowercases the title and the word with Locale.ROOT and tints only the first match, so the
     * match ignores case. For example, title "Night News" and word "news" give start 6, and the
     * span 6 to 10 colours "News" in its original casing. Later matches stay uncoloured.
     */
    private final SpannableStringBuilder highlightKeyword(Context context, String original, String searchWord) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(original);
        String lowerCase = original.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        String lowerCase2 = searchWord.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
        int start = StringsKt.indexOf(lowerCase, lowerCase2, 0, false);
        // a title without the search word, or an empty word, is left unhighlighted
        if (start < 0 || lowerCase2.isEmpty()) {
            return spannableStringBuilder;
        }
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.highlight_red)), start, lowerCase2.length() + start, 33);
        return spannableStringBuilder;
    }

    /**
     * Rejects a null word or a null list by throwing. It sets the list, mode and word together but
     * triggers no redraw itself.
     */
    public final void setData(List<SearchProgramItem> data, String word, boolean isProgramMode) {
        Intrinsics.checkNotNullParameter(word, "word");
        Intrinsics.checkNotNull(data);
        this.items = data;
        this.isProgramMode = isProgramMode;
        this.searchWord = word;
    }

    /**
     * Replaces any earlier listener. Only one listener is kept.
     */
    public final void setItemListener(SearchItemListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: 1 in program mode, 0 otherwise.
        return this.isProgramMode ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        SearchProgramItem searchProgramItem = this.items.get(position);
        // The cast follows the holder's own class. Each mode has its own view type, so holders
        // created under another mode are not rebound here.
        if (holder instanceof ProgramViewHolder) {
            ((ProgramViewHolder) holder).bind(searchProgramItem);
        } else {
            ((WordViewHolder) holder).bind(searchProgramItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Only type 1 makes a program row. Any other value falls through to a word row. Both
        // inflate with attachToParent false, since RecyclerView attaches rows itself.
        if (viewType == 1) {
            SearchResultItemBinding searchResultItemBinding = SearchResultItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            Intrinsics.checkNotNullExpressionValue(searchResultItemBinding, "inflate(...)");
            return new ProgramViewHolder(searchResultItemBinding);
        }
        TitleItemBinding titleItemBinding = TitleItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(titleItemBinding, "inflate(...)");
        return new WordViewHolder(titleItemBinding);
    }
}
