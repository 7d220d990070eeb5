/*
 * Shows a game recommendation page for a TV remote: four fixed header cells above a
 * sideways-scrolling four-row grid, all filled by one gameList request with both cache flags on.
 * onCreateView inflates the header, starts the request and waits for the first layout pass to size
 * the cells from the container height. The adapter is created by whichever of the layout callback
 * and showGames runs first, so both work on the same instance. The response is split between
 * header and grid in showGames. Focus and D-pad handlers scroll the grid one column at a time,
 * hold focus at the grid's right end and restore focus when the container itself takes it.
 */
package com.evtalor.tv.threebears.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtalor.tv.threebears.MainActivity;
import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.activity.ContentInfoActivity;
import com.evtalor.tv.threebears.adater.BaseRecyclerAdapter;
import com.evtalor.tv.threebears.adater.GameAdapter;
import com.evtalor.tv.threebears.animation.ScaleAnimations;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.frame.BaseFragment;
import com.evtalor.tv.threebears.newmoudel.GameModel;
import com.evtalor.tv.threebears.newmoudel.req.ReqOrderList;
import com.evtalor.tv.threebears.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 游戏推荐
 */
public class GameFragment extends BaseFragment implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnKeyListener {

    private RecyclerView recyclerView;
    private GameAdapter gameAdapter;
    private View gameContainer;
    /**
     * Side of a square header image in pixels, set once in the first global layout callback and 0
     * until then.
     */
    private int itemSize;//item的宽高
    private final String bgTag = "bg";
    private MainActivity mainActivity;
    /**
     * Adapter position last reported by onItemFocus; -1 means no grid item has had focus yet,
     * which onFocusChange handles like a header position.
     */
    private int focusedIndex = -1;//当前聚焦的item
    /**
     * Shared by setChildrenSize, bindGameItem and the adapter; it is inflated in onCreateView
     * before any of them run.
     */
    private View headerView;


    public GameFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_game_new, null, false);
        // Pairs with the unregister in onDestroy and lets gerFocus receive "gameRequest" events.
        EventBus.getDefault().register(this);
        //初始化
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_game_recycle, recyclerView, false);
        gameContainer = contentView.findViewById(R.id.parent);
        // Heights are known only after layout, so sizing waits for the first global layout pass,
        // and the listener removes itself so the sizing runs once.
        gameContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                itemSize = gameContainer.getHeight();
                // Example: a 600px container at a density where 24dp is 48px gives 600 / 2 - 48 =
                // 252px.
                itemSize = itemSize / 2 - ActivityNavigator.dpToPx(24.0F);
                gameContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (gameAdapter == null) {
                    gameAdapter = new GameAdapter(getActivity());
                }

                // Grid columns are 20dp narrower than header cells: with itemSize 252 and 20dp as
                // 40px, that is 212px.
                gameAdapter.setColumnWidth(itemSize - ActivityNavigator.dpToPx(20.0F));
                setChildrenSize(R.id.first_layout);
                setChildrenSize(R.id.second_layout);
                setChildrenSize(R.id.third_layout);
                setChildrenSize(R.id.fourth_layout);
            }
        });
        loadGames();
        return contentView;
    }

    /**
     * Sets every child of one header cell to itemSize wide and makes only image children square,
     * so titles keep their own height; it relies on itemSize, so it is useful only after the
     * layout callback.
     */
    private void setChildrenSize(int layoutId) {
        ViewGroup viewGroup = (ViewGroup) headerView.findViewById(layoutId);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            childAt.getLayoutParams().width = itemSize;
            if (childAt instanceof ImageView) {
                childAt.getLayoutParams().height = itemSize;
            }
        }
    }

    private void loadGames() {
        ReqOrderList reqOrderList = new ReqOrderList("TV", "gameList");
        reqOrderList.page = "1";
        // Asks for page 1 with up to 24 games.
        reqOrderList.pagesize = "24";
        reqOrderList.setCacheEnable(true).setUseCache(true);
        getModule(RequestService.class).request(getActivity(), reqOrderList, new TypedCallback<List<GameModel>>() {

            @Override
            public void onSuccess(List<GameModel> data, RequestError error) {
                // Example: with 24 games, indices 0-3 go to the header and 4-23 (20 games) to the
                // grid; with 3 games the grid list stays empty and the fourth cell is left
                // unbound.
                List<GameModel> gameModels = new ArrayList<>();
                List<GameModel> normalGameModels = new ArrayList<>();
                // The first four games fill the fixed header cells and the rest go to the grid.
                for (int i = 0; i < data.size(); i++) {
                    if (i < 4) {
                        gameModels.add(data.get(i));
                    } else {
                        normalGameModels.add(data.get(i));
                    }
                }
                showGames(gameModels, normalGameModels);
            }

            @Override
            public void onError(RequestError error) {

            }
        });
    }

    private void showGames(List<GameModel> headerGames, List<GameModel> normalGames) {
        // The list is looked up here rather than in onCreateView, so recyclerView stays null until
        // the request succeeds; gerFocus checks for that.
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        View parent = contentView.findViewById(R.id.parent);
        // onFocusChange has a case only for the container's id, so the list's own focus changes do
        // nothing there.
        parent.setOnFocusChangeListener(this);
        recyclerView.setOnFocusChangeListener(this);
        // Span count 4 with HORIZONTAL orientation gives four rows scrolling sideways, so items in
        // neighbouring columns are 4 positions apart.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        if (gameAdapter == null) {
            gameAdapter = new GameAdapter(getActivity());
        }

        gameAdapter.addItems(normalGames);
        // Header cells past the games received stay empty.
        if (headerGames.size() > 0) bindGameItem(headerGames.get(0), R.id.first_img, R.id.first_layout, R.id.first_title);
        if (headerGames.size() > 1) bindGameItem(headerGames.get(1), R.id.second_img, R.id.second_layout, R.id.second_title);
        if (headerGames.size() > 2) bindGameItem(headerGames.get(2), R.id.third_img, R.id.third_layout, R.id.third_title);
        if (headerGames.size() > 3) bindGameItem(headerGames.get(3), R.id.fouth_img, R.id.fourth_layout, R.id.fouth_title);

        gameAdapter.setHeaderView(headerView);
        gameAdapter.setOnItemFocusListener(new BaseRecyclerAdapter.OnItemFocusListener() {
            @Override
            public void onItemFocus(int position, Object item) {
                // A jump of exactly 4 positions is a column change; moves within a column do not
                // scroll. Example: with itemSize 252, 20dp as 40px and 30dp as 60px, moving right
                // scrolls 292px and moving left scrolls -252 + 60 = -192px.
                if (position - focusedIndex == 4) {//右移
                    recyclerView.smoothScrollBy(itemSize + ActivityNavigator.dpToPx(20.0F), 0);
                } else if (position - focusedIndex == -4) {//左移
                    recyclerView.smoothScrollBy(-itemSize + ActivityNavigator.dpToPx(30.0F), 0);
                }
                // Updated only after the comparison above, which needs the previous position.
                focusedIndex = position;
                // Within the last five adapter positions, the view at adapter position
                // focusedIndex + 1 gets this fragment's key listener, which consumes DPAD_RIGHT so
                // focus cannot leave the end of the grid. The +1 reflects the header taking
                // position 0; a recycled view focused elsewhere has the listener taken off again.
                View focusedView = recyclerView.getLayoutManager().findViewByPosition(focusedIndex + 1);
                // Example: with getItemCount() 25, positions 20 to 24 get the listener.
                if (gameAdapter.getItemCount() - position <= 5) {//最后一列
                    focusedView.setOnKeyListener(GameFragment.this);
                } else {
                    focusedView.setOnKeyListener(null);
                }
            }
        });

        // Sends the same extras as onClick does for header cells: the game's id under "data" and
        // its title under "title".
        gameAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                Bundle bundle = new Bundle();
                bundle.putString("data", gameAdapter.getItem(position).id);
                bundle.putString("title", gameAdapter.getItem(position).title);
                ActivityNavigator.startActivity(getActivity(), ContentInfoActivity.class, bundle);
            }
        });
        recyclerView.setAdapter(gameAdapter);
    }

    /**
     * Fills one header cell with a game's title and image and wires it up: the game is stored as
     * the cell's tag for onClick, focus changes go to onFocusChange, and a key listener limits
     * D-pad moves.
     */
    private void bindGameItem(GameModel gameModel, int imgId, int rootLayoutId, int titleId) {
        ImageView imageView = (ImageView) headerView.findViewById(imgId);
        TextView title = (TextView) headerView.findViewById(titleId);
        title.setText(gameModel.title);
        View rootLayout = headerView.findViewById(rootLayoutId);
        rootLayout.setOnFocusChangeListener(this);
        rootLayout.setTag(gameModel);
        rootLayout.setOnClickListener(this);
        AppUtils.loadImage(getActivity(), gameModel.image, imageView);
        rootLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The cells are handled as two rows of two: LEFT is consumed on first and third,
                // UP on first or second moves focus to main tab 1, DOWN is consumed on third and
                // fourth; returning false leaves the key to normal focus search.
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                return v.getId() == R.id.first_layout || v.getId() == R.id.third_layout;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                return false;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                if (v.getId() == R.id.first_layout || v.getId() == R.id.second_layout) {
                                    MainActivity mainActivity = (MainActivity) getActivity();
                                    mainActivity.focusTab(1);
                                    return true;
                                }
                                // UP on third or fourth breaks out of the inner switch and falls
                                // into the ACTION_UP case, which returns false, so focus moves up
                                // normally.
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                return v.getId() == R.id.third_layout || v.getId() == R.id.fourth_layout;
                            default:
                                return false;
                        }
                    case KeyEvent.ACTION_UP:
                        return false;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.first_layout:
                // Runs on focus loss as well as gain, since hasFocus is not checked for the
                // left-hand cells.
                recyclerView.smoothScrollBy(-itemSize, 0);
                applyFocusAnimation(v, hasFocus);
                break;
            case R.id.third_layout:
                recyclerView.smoothScrollBy(-itemSize, 0);
                applyFocusAnimation(v, hasFocus);
                break;
            case R.id.fourth_layout:
                applyFocusAnimation(v, hasFocus);
                break;
            case R.id.second_layout:
                applyFocusAnimation(v, hasFocus);
                break;
            case R.id.parent:
                // When the container itself takes focus, focus is passed on: positions below 4 go
                // to the first header cell, larger ones to the grid item last focused.
                if (hasFocus && focusedIndex >= 0) {
                    if (focusedIndex < 4) {
                        headerView.findViewById(R.id.first_layout).requestFocus();
                    } else {

                        // The view at adapter position focusedIndex + 1 may not be attached after
                        // recycling; when lookup fails, focus falls back to the second-to-last
                        // attached child.
                        try {
                            View lastFocusedView = recyclerView.getLayoutManager().findViewByPosition(focusedIndex + 1);
                            lastFocusedView.requestFocus();
                        } catch (Exception e) {
                            recyclerView.getChildAt(recyclerView.getChildCount() - 2).requestFocus();
                        }
                    }
                } else if (hasFocus && focusedIndex == -1) {
                    // No grid item has been focused yet, so the first header cell gets focus.
                    headerView.findViewById(R.id.first_layout).requestFocus();
                }
                break;
        }
    }

    /**
     * Gaining focus scales the cell from 1.0 to 1.03 on both axes with the highlight background;
     * losing it scales back and sets a transparent background.
     */
    private void applyFocusAnimation(View v, boolean hasFocus) {
        if (hasFocus) {
            ScaleAnimations.startScaleAnimation(v, null, 1.0f, 1.03f, 1.0f, 1.03f);
            v.setBackgroundResource(R.drawable.shape_game_choose);
        } else {
            ScaleAnimations.startScaleAnimation(v, null, 1.03f, 1.0f, 1.03f, 1.0f);
            v.setBackgroundResource(R.color.color_transparency);
        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        break;
                }
                break;
            case KeyEvent.ACTION_UP:
                return false;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        GameModel tag = (GameModel) v.getTag();
        bundle.putString("data", tag.id);
        bundle.putString("title", tag.title);
        ActivityNavigator.startActivity(getActivity(), ContentInfoActivity.class, bundle);
    }

    @Subscriber(tag = "gameRequest")
    private void gerFocus(int keyYcode) {
        headerView.requestFocus();
        if (recyclerView != null)
            recyclerView.smoothScrollBy(-1500, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

}
