/*
 * Shows the idle search screen, with a two-column grid of saved search history and a two-column
 * grid of hot words fetched from the server. A click on either grid becomes a String posted on the
 * default EventBus under the tag "search_word", which SearchResultFragment.searchContent
 * subscribes to. onViewCreated builds both adapters before calling loadHotWords, which sends the
 * asynchronous hot-word request and then fills the history grid at once. The rest of the code
 * steers D-pad focus: the history header passes focus to the trash icon, and the hot grid hands
 * focus to fixed child indexes. The fragment is registered on the bus in onCreateView and
 * unregistered in onDestroy.
 */
package com.evtalor.tv.threebears.fragment.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.base.BaseRecyclerAdapter;
import com.evtalor.tv.threebears.base.BaseViewHolder;
import com.evtalor.tv.threebears.base.ItemClickListener;
import com.evtalor.tv.threebears.data.SearchHistory;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.frame.BaseFragment;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.newmoudel.ReqBaseSearchHotWord;
import com.evtalor.tv.threebears.newmoudel.req.SearchWord;
import com.evtalor.tv.threebears.newmoudel.resp.HotWord;
import com.evtalor.tv.threebears.util.AppUtils;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SearchHotFragment extends BaseFragment implements View.OnFocusChangeListener {
    @BindView(R.id.iv_trash)
    ImageView mIvTrash;
    @BindView(R.id.search_history_recycler)
    RecyclerView mSearchHistoryRecycler;
    @BindView(R.id.search_hot_recycler)
    RecyclerView mSearchHotRecycler;
    @BindView(R.id.tv_history)
    TextView mTvHistory;
    private String logTag = "SearchHotFragment";
    private HistoryAdapter historyAdapter;
    private HotWordAdapter hotWordAdapter;

    public static Fragment newInstance() {
        return new SearchHotFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_hot, container, false);
        // Registering here lets reqHotWordFocus receive "Recommend_search_word_focus" events, and
        // onDestroy removes the registration.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //历史记录列表
        mSearchHistoryRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
        historyAdapter = new HistoryAdapter();
        mSearchHistoryRecycler.setAdapter(historyAdapter);

        // 热词适配器
        mSearchHotRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
        hotWordAdapter = new HotWordAdapter();
        mSearchHotRecycler.setAdapter(hotWordAdapter);
        // This call must come after both adapters exist. loadHotWords fills hotWordAdapter from
        // its callback and calls loadSearchHistory, which fills historyAdapter and finds the
        // header through getView().
        loadHotWords();

        historyAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int adapterPosition) {
                // The click position is used directly as the index into the adapter's items, and
                // only the word text is posted, not the SearchWord object.
                SearchWord item = historyAdapter.getItem(adapterPosition);
                String searchWord = item.word;
                EventBus.getDefault().post(searchWord, "search_word");
            }
        });

        hotWordAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int adapterPosition) {
                // Hot words post their name field under the same tag, so the receiver gets the
                // same kind of String from a history click and from a hot-word click.
                HotWord item = hotWordAdapter.getItem(adapterPosition);
                String searchWord = item.name;
                EventBus.getDefault().post(searchWord, "search_word");
            }
        });

        View historyHeader = view.findViewById(R.id.ll_history);
        historyHeader.setOnFocusChangeListener(this);
        // Whenever focus on the grid itself changes, it moves to laid-out child index 4. With two
        // columns and the first row at the top, that is the left cell of the third row. With fewer
        // than five children, focus stays where it is.
        mSearchHotRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mSearchHotRecycler.getChildCount() > 4) {
                    mSearchHotRecycler.getChildAt(4).requestFocus();
                }
            }
        });
    }


    /**
     * Handles the "Recommend_search_word_focus" bus event only while this fragment is visible, so
     * a hidden instance does not take focus. Child index 8 is the left cell of the fifth row in
     * the two-column grid, and moving there needs at least nine laid-out children.
     */
    @Subscriber(tag = "Recommend_search_word_focus")
    private void reqHotWordFocus(String tag) {
        if (isVisible()) {
            if (mSearchHotRecycler.getChildCount() > 8) {
                mSearchHotRecycler.getChildAt(8).requestFocus();
            }
        }
    }

    /**
     * Clears the stored words through the SearchHistory module and empties the grid. The header's
     * visibility and focusability stay as loadSearchHistory last set them.
     */
    @OnClick(R.id.iv_trash)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_trash:
                SearchHistory searchHistory = getModule(SearchHistory.class);
                searchHistory.clearWords();
                historyAdapter.setItems(null);
                break;
        }
    }

    /**
     * Asks for page "1" with page size "10" of the hot-word list, passing the two constructor
     * strings as given. The loading indicator shown here is dismissed in onFinish, after either
     * onSuccess or onError.
     */
    private void loadHotWords() {
        AppUtils.showLoading(getContext());
        ReqBaseSearchHotWord reqBaseSearchHotWord = new ReqBaseSearchHotWord("Base",
                "hotWord");
        reqBaseSearchHotWord.page = "1";
        reqBaseSearchHotWord.pagesize = "10";
        getModule(RequestService.class)
                .request(getContext(), reqBaseSearchHotWord, new
                        TypedCallback<List<HotWord>>() {
                            @Override
                            public void onSuccess(List<HotWord> data, RequestError error) {
                                hotWordAdapter.setItems(data);
                            }

                            @Override
                            public void onError(RequestError error) {
                                // A failed request empties the hot grid instead of keeping earlier
                                // items.
                                hotWordAdapter.setItems(null);
                            }

                            @Override
                            public void onFinish() {
                                AppUtils.dismissLoading();
                            }
                        });
        // Runs as soon as the request is sent, so the history grid is filled without waiting for
        // the hot-word response.
        loadSearchHistory();
    }

    /**
     * Reads the stored words and shows them. On an empty list the header is hidden and both the
     * header and the grid become unfocusable, so D-pad navigation skips the section. A non-empty
     * list makes all three visible and focusable again.
     */
    private void loadSearchHistory() {
        SearchHistory searchHistory = getModule(SearchHistory.class);
        List<SearchWord> words = searchHistory.getWords();
        historyAdapter.setItems(words);
        View historyHeader = getView().findViewById(R.id.ll_history);
        if (AppUtils.isEmpty(words)) {
            historyHeader.setVisibility(View.GONE);
            historyHeader.setFocusable(false);
            mSearchHistoryRecycler.setFocusable(false);
        } else {
            historyHeader.setVisibility(View.VISIBLE);
            historyHeader.setFocusable(true);
            mSearchHistoryRecycler.setFocusable(true);
        }
    }

    /**
     * Only the history header is handled. When it gains focus, focus goes straight on to the trash
     * icon, so the header never keeps focus itself.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.ll_history:
                    mIvTrash.requestFocus();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //历史记录适配器
    class HistoryAdapter extends BaseRecyclerAdapter<HistoryAdapter.HistoryViewHolder, SearchWord> {
        /**
         * Both adapters cast the item's root view to TextView, so item_search_word must have a
         * TextView as its root.
         */
        HistoryAdapter() {
            super(R.layout.item_search_word);
        }

        @Override
        public HistoryViewHolder createViewHolder(View itemView, int viewType) {
            return new HistoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position).word);
        }

        class HistoryViewHolder extends BaseViewHolder {
            public HistoryViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    //热门搜索模块
    class HotWordAdapter extends BaseRecyclerAdapter<HotWordAdapter.HotWordViewHolder, HotWord> {
        HotWordAdapter() {
            super(R.layout.item_search_word);
        }

        @Override
        public HotWordViewHolder createViewHolder(View itemView, int viewType) {
            return new HotWordViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(HotWordViewHolder holder, int position) {
            String color;
            // Positions 0, 1 and 2 each get their own color for the rank number, and every later
            // position shares the fourth. The rank shown is position + 1. For position 4 with name
            // "abc", the text is "<font color='#92A1B5'>5.</font> abc", which Html.fromHtml
            // renders with only "5." colored.
            if (position == 0) {
                color = "#F44605";
            } else if (position == 1) {
                color = "#D46415";
            } else if (position == 2) {
                color = "#D29B0A";
            } else {
                color = "#92A1B5";
            }
            String toHtml = String.format("<font color='%s'>%s.</font> %s", color, position + 1,
                    getItem(position).name);
            ((TextView) holder.itemView).setText(Html.fromHtml(toHtml));
        }

        class HotWordViewHolder extends BaseViewHolder {

            public HotWordViewHolder(View itemView) {
                super(itemView);
                // Only the key-down of DPAD_DOWN on the last hot word is consumed, and only when
                // history has items. Every other key returns false, so the default focus search
                // and click handling still run.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                // from the last hot word, jump to the trash button when history exists
                                if (getAdapterPosition() == getItemCount() - 1 && !AppUtils.isEmpty(historyAdapter.getItems())) {
                                    mIvTrash.requestFocus();
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
            }
        }
    }
}
