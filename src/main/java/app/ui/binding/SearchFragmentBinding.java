/*
 * Abstract data-binding holder for the search bar layout. It exposes the layout's fifteen views as
 * public fields and holds the ChatViewModel variable, which SearchBarBinding2's setViewModel
 * assigns and getViewModel returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatViewModel;

public abstract class SearchFragmentBinding extends ViewDataBinding {

    /**
     * Read during each binding pass and by getViewModel; it stays null until setViewModel is
     * called.
     */
    protected ChatViewModel viewModel;

    @NonNull
    public final ConstraintLayout lMainView;
    @NonNull
    public final LinearLayout filterLayout;
    @NonNull
    public final ImageButton clearButton;
    @NonNull
    public final ImageButton micButton;
    @NonNull
    public final ImageView leadingIcon;
    @NonNull
    public final ConstraintLayout emptyLayout;
    @NonNull
    public final ImageButton sendButton;
    @NonNull
    public final EditText etChat;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final ImageView trailingIcon;
    @NonNull
    public final RecyclerView resultList;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final LinearLayout lInputArea;
    @NonNull
    public final View divider;

    /**
     * Parameters follow the order in which the subclass passes mapped slots, not the field order:
     * etChat, four image buttons (clear, back, send, mic), two image views, the input-area and
     * filter layouts, the main view, the footer root, the empty layout, the result list, the
     * status text and the divider.
     */
    protected SearchFragmentBinding(Object obj, View view, int localFieldCount
            , EditText editText
            , ImageButton imageButton
            , ImageButton imageButton2
            , ImageButton imageButton3
            , ImageButton imageButton4
            , ImageView imageView
            , ImageView imageView2
            , LinearLayout linearLayout
            , LinearLayout linearLayout2
            , ConstraintLayout constraintLayout, LinearLayout footerLayout
            , ConstraintLayout constraintLayout2
            , RecyclerView recyclerView
            , TextView textView
            , View view2
            ) {
        super(obj, view, localFieldCount);
        this.etChat = editText;
        this.clearButton = imageButton;
        this.backButton = imageButton2;
        this.sendButton = imageButton3;
        this.micButton = imageButton4;
        this.leadingIcon = imageView;
        this.trailingIcon = imageView2;
        this.lInputArea = linearLayout;
        this.filterLayout = linearLayout2;
        this.lMainView = constraintLayout;
        this.footerLayout = footerLayout;
        this.emptyLayout = constraintLayout2;
        this.resultList = recyclerView;
        this.statusText = textView;
        this.divider = view2;
    }

    /**
     * SearchBarBinding2 implements this by storing the model, setting its dirty bit, notifying
     * variable id 5 and requesting a rebind.
     */
    public abstract void setViewModel(@Nullable ChatViewModel chatViewModel);

    @Nullable
    public ChatViewModel getViewModel() {
        return viewModel;
    }
}
