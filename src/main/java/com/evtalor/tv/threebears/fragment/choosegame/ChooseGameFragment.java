/*
 * Shows a game-selection panel for a TV remote, with two sort tabs, a grid of entries fetched by
 * loadGames for the activity's selected id and type, and a cancel button that hides the panel.
 * Focusing the latest or hottest tab, or selecting a grid cell, sends an OrderListModel to
 * ContentInfoActivity.showModelInfo with sort "1" or "2". The key and focus listeners share the
 * tab colour flags, lastFocusedTab and selectedItemView. focusTarget records where focus was, so
 * restoreFocus can return there whenever onHiddenChanged shows the fragment again.
 */
package com.evtalor.tv.threebears.fragment.choosegame;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.activity.ContentInfoActivity;
import com.evtalor.tv.threebears.adater.OrderListAdapter;
import com.evtalor.tv.threebears.framewrok.frame.BaseFragment;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.OrderListModel;
import com.evtalor.tv.threebears.newmoudel.req.ReqOrderList;
import com.evtalor.tv.threebears.util.AppUtils;

import java.util.List;

public class ChooseGameFragment extends BaseFragment implements
        View.OnFocusChangeListener,View.OnKeyListener {


    private GridView gameGrid;
    private TextView latestTab;
    private TextView hottestTab;
    private TextView lastFocusedTab;//上一次获得焦点的tab，如果图标失去焦点，样式要变回来
    private OrderListAdapter adapter;
    private TextView anchorText;
    private ContentInfoActivity activity;
    private String gameName;
    private int focusTarget=0;// 1=最新 2=最热 3=游戏
    private TextView cancelButton;
    /**
     * Set once the views exist; resetToLatest only touches views when it is true.
     */
    private boolean viewCreated=false;
    /**
     * Chooses the sort code sent to the activity: true gives "1" and false gives "2". Focusing a
     * tab sets it, and grid selections read it.
     */
    public boolean sortByLatest=true;
    /**
     * True until the latest tab first loses focus or restoreFocus focuses the grid; while true,
     * updateTabStyle keeps the latest tab in the selected colour after it blurs.
     */
    private boolean initialFocus=true;
    /**
     * When true, a tab that loses focus keeps its selected text colour. It is set before UP or
     * DOWN moves focus off a tab, and cleared when any tab gains focus.
     */
    private boolean keepTabFocus=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = (ViewGroup) inflater.inflate(
                R.layout.fragment_choose_game, null);
        // The cast requires the host to be ContentInfoActivity, whose selectedId, selectedType and
        // selectedIndex this fragment reads and whose methods it calls back.
        activity = (ContentInfoActivity) getActivity();
        // Views must be bound before loadGames, because its callbacks write into the adapter that
        // setupGrid creates.
        bindViews();
        loadGames();

        /**
         *
         *  给以相当长一段的延时，让之前默认显示的最新不在显示出来，而是选中的样式。
         */
        latestTab.postDelayed(new Runnable() {
            @Override
            public void run() {
                latestTab.setTextColor(getResources().getColor(R.color.selected_color));
            }
        } , 100);
        viewCreated=true;
        return contentView;
    }

    /**
     * Prepares a fresh showing with focus on the grid, so that restoreFocus targets the grid.
     * Before onCreateView has run only the flags change, and onCreateView then does the load
     * itself.
     */
    public void resetToLatest(){
        initialFocus=true;
        focusTarget=3;
        if (viewCreated){
            activity.setSortText("|       最新       ");
            anchorText.setText(activity.getSelectedTitle());
            loadGames();
            latestTab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    latestTab.setTextColor(getResources().getColor(R.color.selected_color));
                }
            }, 100);
        }
    }


    /**
     * Fetches page 1 with up to 100 entries for the activity's current id and type, allowing a
     * cached reply, and hands the list to the adapter. On error the adapter gets null.
     */
    public void loadGames(){
        AppUtils.showLoading(getActivity());

        ReqOrderList reqs = new ReqOrderList("Game", "orderList");
        reqs.setUseCache(true).setCacheEnable(true);
        reqs.id =activity.selectedId;
        reqs.type =activity.selectedType;
        reqs.page = "1";
        reqs.pagesize="100";


        getModule(RequestService.class).request(getActivity(), reqs,
                new TypedCallback<List<OrderListModel>>() {

                    @Override
                    public void onSuccess(List<OrderListModel> data, RequestError error) {
                        adapter.setOrders(data);
                    }

                    @Override
                    public void onError(RequestError error) {
                        logMessage(error.message);
                        adapter.setOrders(null);
                        AppUtils.dismissLoading();
                    }
                    @Override
                    public void onStart(){

                       // The indicator shown at the top of loadGames is dismissed as soon as the
                       // request starts.
                       AppUtils.dismissLoading();
                    }
                });

    }

    private void bindViews() {
        latestTab = (TextView) contentView.findViewById(R.id.latest);
        hottestTab = (TextView) contentView.findViewById(R.id.hottest);
        anchorText = (TextView) contentView.findViewById(R.id.anchor);

        ContentInfoActivity activity = (ContentInfoActivity) getActivity();
        anchorText.setText(activity.getSelectedTitle());

        latestTab.setOnFocusChangeListener(this);
        latestTab.setOnKeyListener(this);
        hottestTab.setOnFocusChangeListener(this);
        hottestTab.setOnKeyListener(this);



        // The panel opens with focus on the latest tab; requestFocusFromTouch also focuses it when
        // the device is in touch mode.
        latestTab.requestFocus();
        latestTab.requestFocusFromTouch();

        final TextView useBack = (TextView) contentView
                .findViewById(R.id.use_back);


        useBack.setText(Html
                .fromHtml("<font color='#FFFFFF'>按</font>"
                        + "<font color='#FF8000'> \"返回键\" </font>"
                        + "<font color='#FFFFFF'>可关闭面板</font>"));

        cancelButton = (TextView) contentView
                .findViewById(R.id.cancel);

        // The cancel button has its own focus listener, so the shared onFocusChange below never
        // handles it.
        cancelButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cancelButton.setTextColor(getResources().getColor(R.color.selected_color));
                } else {
                    cancelButton.setTextColor(getResources().getColor(R.color.color_white));
                }
            }
        });


        // Focus is held on the cancel button: up, left and right are consumed, and centre, enter
        // or back close the panel. Other keys, including down, go on to the default focus search.
        cancelButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                        return true;//屏蔽上键
                    }else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                        return true;//屏蔽左键
                    } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                        return true;//屏蔽右键
                    } else if(KeyEvent.KEYCODE_DPAD_CENTER == keyCode||keyCode==KeyEvent.KEYCODE_ENTER){
                        ((ContentInfoActivity) getActivity()).hideMenuFragment();
                        return true;
                    } else if(KeyEvent.KEYCODE_BACK == keyCode){
                        ((ContentInfoActivity) getActivity()).hideMenuFragment();
                        return true;
                    }
                }
                return false;
            }
        });


        setupGrid();
    }

    /**
     * The adapter starts with no data and is filled by loadGames. The grid shares this fragment's
     * key and focus listeners with the tabs.
     */
    private void setupGrid( ) {
        gameGrid = (GridView) contentView.findViewById(R.id.choose_grid);
        adapter = new OrderListAdapter(null, getActivity());
        gameGrid.setAdapter(adapter);
        gameGrid.setOnKeyListener(this);
        gameGrid.setOnFocusChangeListener(this);
        gameGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each newly selected cell updates the activity at once with the current sort
                // code. Its name is kept so that a later tab focus can send it.
                OrderListModel model=adapter.getOrder(i);
                gameName = model.name;
                model.sort=sortByLatest?"1":"2";
                activity.showModelInfo(model);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onFocusChange(View view ,boolean hasFocus) {
        try {
            if (view instanceof TextView){
                TextView tv=(TextView)view;
                // A tab left highlighted by an UP or DOWN press turns white and is forgotten once
                // another tab gains focus.
                if (lastFocusedTab!=null&&lastFocusedTab!=view){
                    lastFocusedTab.setTextColor(getResources().getColor(R.color.color_white));
                    lastFocusedTab =null;
                }
                updateTabStyle(tv,hasFocus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(hasFocus) {
            switch(view.getId()) {
                case R.id.choose_grid:
                    // A selectedIndex of 0 asks for the first cell to be selected once; setting it
                    // to -1 stops later focus changes from jumping back.
                    if (activity.selectedIndex==0) {
                        gameGrid.setSelection(0);
                        activity.selectedIndex=-1;//重置
                    }
                    // A grid focused in touch mode has no selected item.
                    if (gameGrid.getSelectedView() != null) {
                        gameGrid.getSelectedView().findViewById(R.id.name)
                                .setBackgroundResource(R.drawable.select_choose_game_bg);
                    }
                    focusTarget=3;
                    break;
                // Tab focus sends a model with id "0" instead of a grid entry. It carries the
                // selected type, the new sort code and the last selected cell's name, which is
                // null if no cell has been selected yet.
                case R.id.latest:
                    focusTarget=1;
                    OrderListModel model=new OrderListModel();
                    sortByLatest=true;
                    model.id="0";
                    model.type=activity.selectedType;
                    model.sort=sortByLatest?"1":"2";
                    model.name=gameName;
                    activity.showModelInfo(model);
                    break;
                case R.id.hottest:
                    sortByLatest=false;
                    OrderListModel model2=new OrderListModel();
                    model2.id="0";
                    model2.type=activity.selectedType;
                    model2.sort=sortByLatest?"1":"2";
                    model2.name=gameName;
                    activity.showModelInfo(model2);
                    focusTarget=2;
                    break;
            }
        }else {
            // Losing focus clears the highlight behind the selected cell's name.
            if (view.getId() == R.id.choose_grid && gameGrid.getSelectedView() != null) {
                gameGrid.getSelectedView().findViewById(R.id.name).setBackgroundResource(R.color.color_transparency);
            }
        }
    }

    /**
     * On focus, gives a tab the selected colour and background. On blur, turns it white unless
     * keepTabFocus holds the colour, and removes the background.
     */
    private void updateTabStyle(TextView v,boolean focused){
        if (focused){
            keepTabFocus=false;
            v.setTextColor(getResources().getColor(R.color.selected_color));
            v.setBackgroundResource(R.drawable.shape_game_choose);
            // Once the initial state is over, focusing hottest turns latest white, so only one tab
            // shows the selected colour.
            if (initialFocus==false&&v==hottestTab){
                latestTab.setTextColor(getResources().getColor(R.color.color_white));
            }
        }else {
            if (!keepTabFocus) {
                v.setTextColor(getResources().getColor(R.color.color_white));
            }
            v.setBackgroundResource(0);
        }
        // The first time latest blurs, it is set back to the selected colour and initialFocus
        // ends; later blurs follow the rules above.
        if (initialFocus==true&&v==latestTab&&!focused){
            latestTab.setTextColor(getResources().getColor(R.color.selected_color));
            initialFocus=false;
        }
    }

    /**
     * Grid cell remembered on an UP press, so that later LEFT, RIGHT and DOWN presses can clear
     * its activated state.
     */
    private View selectedItemView;

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                // Back is consumed only while the menu shows; otherwise it falls through to return
                // false.
                if (((ContentInfoActivity) getActivity()).menuShowing == true) {
                    ((ContentInfoActivity) getActivity()).hideMenuFragment();
                    return true;
                }
            }else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                if (selectedItemView!=null){
                    selectedItemView.findViewById(R.id.name).setActivated(false);//取消激活
                }
                return false;
            }else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                // On the grid, UP is never consumed, so focus can leave upward. If the selected
                // position is below numColumns - 1, its name is activated first; with 7 columns,
                // that means cells 0 to 5.
                if (view.getId()==R.id.choose_grid) {
                    selectedItemView =  gameGrid.getSelectedView();
                    if (selectedItemView != null) {
                        selectedItemView.setBackgroundResource(0);
                    }
                    Logger.debug("TAG","onKey: "+ gameGrid.getSelectedItemPosition());
                    if (selectedItemView != null
                            && gameGrid.getSelectedItemPosition() < gameGrid.getNumColumns() - 1) {
                        selectedItemView.findViewById(R.id.name).setActivated(true);//激活
                    }
                    return false;
                }else if (view==latestTab||view==hottestTab){
                        keepTabFocus=true;
                        TextView textView=(TextView)view;
                        lastFocusedTab =textView;
                        textView.setTextColor(getResources().getColor(R.color.selected_color));
                        cancelButton.requestFocus();
                }
                // UP is consumed for every view but the grid, so from a tab focus moves only
                // through the explicit request above.
                return true;
            }else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                if (selectedItemView!=null){
                    selectedItemView.findViewById(R.id.name).setActivated(false);//取消激活
                }
                // The latest tab consumes LEFT, so focus cannot leave it leftward.
                if (view.getId()==R.id.latest){
                    return true;
                }else
                if (view.getId()==R.id.choose_grid){//最左侧时，不能移动出grid范围
                    // LEFT is consumed when the selected position is a multiple of 7. Position 14
                    // gives 14 % 7 = 0, so focus stays; position 15 gives 1, so focus moves left.
                    return gameGrid.getSelectedItemPosition() % 7 == 0;
                }
                return false;
            } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode&&view.getId()!=R.id.choose_grid) {
                    keepTabFocus=true;
                if (selectedItemView!=null){
                    selectedItemView.findViewById(R.id.name).setActivated(false);//取消激活
                }
                TextView textView=(TextView)view;
                lastFocusedTab =textView;
                textView.setTextColor(getResources().getColor(R.color.selected_color));
            }
            return false;
        }else
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }
            return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if (!hidden) {
            restoreFocus();
        }else {
            if (lastFocusedTab!=null&&lastFocusedTab==hottestTab){
                lastFocusedTab.setTextColor(getResources().getColor(R.color.color_white));
            }
        }
    }

    /**
     * focusTarget 0, its initial value, leaves focus as it is. Case 3 also ends the initial
     * latest-tab state, so updateTabStyle stops forcing latest to the selected colour.
     */
    private void restoreFocus() {
        switch (focusTarget) {
            case 1:
                latestTab.requestFocus();
                latestTab.requestFocusFromTouch();
                break;
            case 2:
                hottestTab.requestFocus();
                hottestTab.requestFocusFromTouch();
                break;
            case 3:
                gameGrid.requestFocus();
                gameGrid.requestFocusFromTouch();
                if (initialFocus) {
                    initialFocus=false;
                }
                break;
            default:
                break;
        }
    }



}
