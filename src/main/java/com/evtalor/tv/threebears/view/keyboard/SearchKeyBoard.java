/*
 * A three-column GridView keypad that types search text into an EditText. setupWithEditTextView
 * must attach that EditText before any key is clicked, because the click handling writes to
 * inputField. createKeys builds twelve KeyButtons in row order. The inner adapter hands out each
 * button's cached view with a click listener. Clear, delete, 1 and 0 act on the field directly.
 * Other digits open a PopupWindow listing the digit and its letters: enter or centre appends the
 * focused entry, and back closes the popup. Closing returns focus to the key that opened it.
 */
package com.evtalor.tv.threebears.view.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.base.BaseListAdapter;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.util.AppUtils;

import java.util.Arrays;

/**
 * 搜索界面的数字键盘
 */

public class SearchKeyBoard extends GridView {

    private static final String TAG = "SearchKeyBoard";

    private EditText inputField;

    private KeyButtonAdapter adapter;

    private KeyButton[] keys;

    private PopupWindow popupWindow;

    public SearchKeyBoard(Context context) {
        this(context, null);
    }

    public SearchKeyBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Three columns over twelve keys give four rows, with clear, 0 and delete on the last.
        setNumColumns(3);
        createKeys();

        adapter = new KeyButtonAdapter();
        // Adapter positions match the keys array indexes, and the click listeners rely on this to
        // find their KeyButton.
        adapter.setItems(Arrays.asList(keys));
        setAdapter(adapter);

    }

    /**
     * 关联输入框
     * @param editText 输入框
     */
    public void setupWithEditTextView (EditText editText) {
        this.inputField = editText;
    }

    private void createKeys() {
        keys = new KeyButton[]{
                //第一行
                new KeyButton(this, new KeyWord("1","\u3000" )),
                new KeyButton(this, new KeyWord("2", "ABC")),
                new KeyButton(this, new KeyWord("3","DEF")),
                //第二行
                new KeyButton(this, new KeyWord("4","GHI")),
                new KeyButton(this, new KeyWord("5","JKL")),
                new KeyButton(this, new KeyWord("6","MNO")),
                //第三行
                new KeyButton(this, new KeyWord("7","PQRS")),
                new KeyButton(this, new KeyWord("8","TUV")),
                new KeyButton(this, new KeyWord("9","WXYZ")),

                new KeyButton(this, new KeyWord("清空", null)),
                new KeyButton(this, new KeyWord("0", null)),
                new KeyButton(this, new KeyWord("删除", null))
        };
    }



    class KeyButtonAdapter extends BaseListAdapter<KeyButton> {

        // 弹框关闭后需要重新获焦的按键
        private View focusedView;

        @Override
        public View getView(int i, View view,  ViewGroup viewGroup) {
            // createView returns the button's cached view, so the recycled view argument is
            // replaced. Each call sets a new KeyClickListener on that same view, replacing the
            // previous one.
            KeyButton keyButton = getItem(i);
            view = keyButton.createView();
            view.setOnClickListener(new KeyClickListener(i));
            return view;
        }

        class KeyClickListener implements OnClickListener {

            int position;


            public KeyClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(final View view) {
                String label = adapter.getItem(position).getWord().getLabel();

                if ("清空".equals(label)) {
                    inputField.setText(null);
                } else if ("删除".equals(label)) {
                    String key = inputField.getText().toString();
                    if (!TextUtils.isEmpty(key)) {
                        // Drops the last character, so "abc" becomes "ab". An empty field is left
                        // untouched.
                        inputField.setText(key.substring(0, key.length() - 1));
                    }
                } else if ("1".equals(label) || "0".equals(label)) {
                    // Keys 1 and 0 skip the popup and type their digit straight away.
                    inputField.append(label);
                } else {
                    // The key is remembered so dismissPopup can give focus back to it. Clearing
                    // its focus first keeps it from holding focus while the popup is shown.
                    focusedView = view;
                    view.clearFocus();

                    // The popup is built once and reused. Its children are refilled on every open.
                    if (popupWindow == null) {
                        //create if it is null
                        createPopup();
                    }
                    /**
                     * 用于搜索弹框获取焦点使用
                     */
                    popupWindow.setFocusable(true);

                    // The entries are filled before showing, so the popup opens with this key's
                    // digit and letters.
                    fillPopupKeys(adapter.getItem(position).getChars());

                    /*!< 以键盘所在窗口为锚点，显示在左上角 */
                    popupWindow.showAtLocation(SearchKeyBoard.this, Gravity.LEFT | Gravity.TOP, 0,0);
                }
            }

            private void createPopup() {
                ViewGroup superPopupView = (ViewGroup) LayoutInflater.from(SearchKeyBoard.this.getContext())
                        .inflate(R.layout.search_pop_view, SearchKeyBoard.this, false);

                /**
                 * 弹框宽度为 keyboard的宽度 高度为屏高度
                 */
                popupWindow = new PopupWindow(superPopupView, SearchKeyBoard.this.getWidth(), AppUtils.getScreenHeight(SearchKeyBoard.this.getContext()));

                //键盘点击事件
                for (int i = 0; i < superPopupView.getChildCount(); i++) {
                    // A listener goes on each direct child of the popup layout. Both appendKeyText
                    // and fillPopupKeys cast these children to TextView.
                    superPopupView.getChildAt(i).setOnKeyListener(new OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Only ACTION_DOWN is handled, so each press acts once and the
                            // matching UP is ignored.
                            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                                return false;
                            }

                            Logger.debug(TAG, "onKey: " + keyCode + ( " back=" + KeyEvent.KEYCODE_BACK ) + (" enter=" + KeyEvent.KEYCODE_ENTER));
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    dismissPopup();
                                    return true;
                                case KeyEvent.KEYCODE_ENTER:
                                case KeyEvent.KEYCODE_DPAD_CENTER:
                                    Logger.debug(TAG, "onKey: enter");
                                    appendKeyText(v);
                                    return true;
                                // Other keys, such as D-pad moves, return false so focus moves
                                // normally between popup entries.
                                default:
                                    return false;
                            }

                        }
                    });
                }
            }

            /**
             * Appends the chosen entry's text. After pressing 2, picking "B" appends "B", and
             * picking the first entry appends "2".
             */
            private void appendKeyText(View v) {
                TextView textView = (TextView) v;
                Logger.debug(TAG, "onClick: " + textView.getText());
                inputField.append(textView.getText());
                dismissPopup();
            }

            private void dismissPopup() {
                // 关闭弹框并把焦点还给原按键
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                focusedView.requestFocus();
            }

            /**
             * 填充弹框键盘文字
             * @param words 文字内容
             */
            private void fillPopupKeys(String[] words) {
                ViewGroup group = (ViewGroup) popupWindow.getContentView();
                for (int i = 0; i < group.getChildCount(); i++) {
                    TextView view = (TextView) group.getChildAt(i);
                    if (i >= words.length) {
                        view.setVisibility(GONE);
                    } else {
                        view.setVisibility(VISIBLE);
                        view.setText(words[i]);
                    }
                }

                // Focus starts on the first entry, which is the key's own label.
                group.getChildAt(0).requestFocus();
            }
        }
    }

    /**
     * Index 4 is key "5", the centre of the 3×3 digit grid. With four or fewer items the first key
     * is used instead. createView returns the cached view, so the grid's own child takes focus.
     */
    public void focusFirstKey() {
        Logger.debug(TAG, "setFocus: mAdapter.getCount()=" + adapter.getCount());
        if (adapter != null && adapter.getCount() > 4) {
            adapter.getItem(4).createView().requestFocus();
        } else if (adapter != null && adapter.getCount() > 0) {
            adapter.getItem(0).createView().requestFocus();
        } else {
            AppUtils.showMessage("");
        }
    }

}
