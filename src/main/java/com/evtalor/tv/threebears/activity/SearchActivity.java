/*
 * Runs the search screen. An on-screen keyboard types into an EditText that cannot take focus, and
 * one content frame holds a hot-words fragment and a result fragment, with the hot one shown
 * first. The activity is registered with EventBus from onCreate to onDestroy. Pressing the enter
 * button posts the trimmed text with the tag search_word, and this activity's subscriber for that
 * tag swaps the frame to the result fragment. Pressing right on the enter button with an empty
 * search history posts a focus event instead of moving focus.
 */
package com.evtalor.tv.threebears.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.base.BaseTvActivity;
import com.evtalor.tv.threebears.data.SearchHistory;
import com.evtalor.tv.threebears.fragment.search.SearchHotFragment;
import com.evtalor.tv.threebears.fragment.search.SearchResultFragment;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.view.keyboard.SearchKeyBoard;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SearchActivity extends BaseTvActivity {
    @BindView(R.id.search_content)
    FrameLayout mSearchContent;
    @BindView(R.id.et_search_edit)
    EditText mSearchEdit;
    @BindView(R.id.key_board)
    SearchKeyBoard mKeyBoard;

    private Fragment resultFragment;
    private Fragment hotFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Registered before the fragments exist; the subscriber only touches them when a
        // search_word event arrives, and initKeyboard creates them during onCreate.
        EventBus.getDefault().register(this); //注册
        ButterKnife.bind(this);
        initKeyboard();

        findViewById(R.id.bt_search_enter).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only key-down events are handled; all other actions pass through unconsumed.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right from the enter button posts the focus event only when the
                    // history words are empty; otherwise the default focus move applies.
                    if (AppUtils.isEmpty(ServiceManager.getInstance().getService(SearchHistory.class).getWords())) {
                        EventBus.getDefault().post("", "Recommend_search_word_focus");
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * 添加遥控器布局监听
     */
    private void initKeyboard() {
        mKeyBoard.setupWithEditTextView(mSearchEdit);
        // The EditText is disabled and not focusable, so text arrives only through the keyboard
        // linked to it above, and focus stays on the keys.
        mSearchEdit.setFocusable(false);
        mSearchEdit.setEnabled(false);
        initFragments();
        mKeyBoard.focusFirstKey();
        // Focuses the first key again after one second, on the UI thread, logging the focused
        // child before and after; if the sleep is interrupted, this second focus does not happen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    SearchActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
                            Logger.log("SearchActivity", "sleep: " + content.getFocusedChild());

                            mKeyBoard.focusFirstKey();

                            Logger.log("SearchActivity", "sleep: " + content.getFocusedChild());
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void initFragments() {
        resultFragment = SearchResultFragment.newInstance();
        hotFragment = SearchHotFragment.newInstance();

        // Both fragments are added to the same container in one transaction, and only the hot one
        // is shown; searchContent later hides and shows them instead of replacing either.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.search_content, resultFragment)
                .add(R.id.search_content, hotFragment)
                .hide(resultFragment).show(hotFragment).commit();
    }


    @OnClick({R.id.bt_search_enter})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_search_enter:
                String s = mSearchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    // Blank input posts nothing, so the result fragment is not shown for it.
                    EventBus.getDefault().post(s, "search_word");
                }
                break;
        }
    }

    /**
     * EventBus calls this for each string posted with the search_word tag; it only switches the
     * visible fragment and uses the word for logging alone.
     */
    @Subscriber(tag = "search_word")
    private void searchContent(String s) {
        Logger.log("SearchActivity", "searchContent: " + s+this);
        getSupportFragmentManager().beginTransaction().hide(hotFragment).show(resultFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that EventBus stops delivering events to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this); // 反注册
    }
}
