/*
 * Shows a grid of key labels and reports taps to a listener. Nothing is drawn until
 * setKeyboardKeys runs. It stores the labels, inflates the keyboard layout into this view,
 * attaches the shared adapter and wires the item-click handler. The adapter gives each position a
 * text cell, except positions 9 and 11, which use the delete-style cell; at 9 its icon is hidden.
 * A tap passes its position and the label at that index, so one array drives both what is drawn
 * and what is reported.
 */
package com.seldenix.space3721.delivery.clerk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldenix.space3721.delivery.clerk.R;

/**
 * 支付键盘
 *
 */
public class Keyboard extends RelativeLayout {

    /**
     * Kept so the adapter can inflate cell layouts after construction.
     */
    private Context context;

    // 按键值
    private String[] key;

    /**
     * Stays null until setKeyboardKeys runs; the adapter and click handler are attached to it only
     * then.
     */
    private GridView gvKeyboard;

    /**
     * 键盘的按键值初始化
     *
     * @param keys 按键值
     */
    public void setKeyboardKeys(String[] keys) {
        // Must be stored before the grid is built, because the adapter reads its length and
        // entries as soon as it is attached.
        key = keys;
        // Each call inflates the keyboard layout into this view again and re-attaches the adapter
        // and listener.
        initKeyboardView();
    }

    public Keyboard(Context context) {
        this(context, null);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Keyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Looks up the label and icon views once and stores itself as the view's tag, so recycled
     * cells skip the search.
     */
    static class ViewHolder {
        private TextView tvKey;

        private ImageView iv_delete;

        public ViewHolder(View view) {
            tvKey = view.findViewById(R.id.tv_keyboard_keys);
            iv_delete = view.findViewById(R.id.iv_delete);
            view.setTag(this);
        }

    }

    /**
     * Positions map straight to indices in the key array, and the array's length sets the cell
     * count.
     */
    private BaseAdapter keyboardAdapter = new BaseAdapter() {

        private static final int KEY_NINE = 9;

        private static final int KEY_DELETE = 11;

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                if (getItemViewType(position) == 1) {//文字类型
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_keyboard, parent, false);
                    holder = new ViewHolder(convertView);
                } else {//删除按钮类型布局
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_keyboard_delete, parent, false);
                    holder = new ViewHolder(convertView);
                }
            }

            // Type 1 cells always take the holder from the tag, which works for both fresh and
            // recycled views.
            if (getItemViewType(position) == 1) {
                ViewHolder temp_holder = (ViewHolder) convertView.getTag();

                if (position == KEY_NINE) {
                    temp_holder.iv_delete.setVisibility(View.INVISIBLE);
                } else {
                    // A text cell shows the label at its own index; for example, position 10 shows
                    // key[10].
                    temp_holder.tvKey.setText(key[position]);
                }
            } else if (getItemViewType(position) == 2) {
                // Position 9 uses the delete layout with the icon hidden, leaving a blank cell;
                // position 11 keeps the icon visible.
                if (position == KEY_NINE) {
                    // holder is set only when the view was just inflated; a recycled view gets it
                    // from the tag.
                    if (holder == null) {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    holder.iv_delete.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            // The types are 1 and 2, and a list needs every type below this count.
            return 3;//返回1和2两种类型的布局
        }

        @Override
        public int getItemViewType(int position) {//根据位置判断类型
            // getItemId returns the position itself, so at positions 9 and 11 the comparison is
            // false and the result stays 2; every other position returns 1 early.
            int result = 2;
            if (position == KEY_NINE) {
                result = getItemId(position) != KEY_NINE ? 1 : 2;
            } else if (position == KEY_DELETE) {
                result = getItemId(position) != KEY_DELETE ? 1 : 2;
            } else {
                return 1;
            }
            // Reached only for positions 9 and 11, since all other positions return early.
            Log.e("===", "getItemViewType:  position===" + position + "=======" + " result =" + result);
            return result;
        }

        @Override
        public int getCount() {
            return key.length;
        }

        @Override
        public Object getItem(int position) {
            return key[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    };

    public interface OnClickKeyboardListener {
        /**
         * 键盘点击事件
         *
         * @param position 按键位置
         * @param keyValue 按键值
         */
        void onKeyClick(int position, String keyValue);
    }

    private Keyboard.OnClickKeyboardListener onClickKeyboardListener;

    public void setOnClickKeyboardListener(Keyboard.OnClickKeyboardListener onClickKeyboardListener) {
        this.onClickKeyboardListener = onClickKeyboardListener;
    }

    private void initEvent() {
        gvKeyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is set are dropped. The value sent is key[position]
                // even for the blank and delete cells, so with 12 keys, tapping delete reports
                // key[11].
                if (onClickKeyboardListener != null && position >= 0) {
                    onClickKeyboardListener.onKeyClick(position, key[position]);
                }
            }
        });
    }

    private void initKeyboardView() {
        View view = View.inflate(context, R.layout.view_keyboard, this);
        gvKeyboard = view.findViewById(R.id.gv_keyboard);
        gvKeyboard.setAdapter(keyboardAdapter);
        initEvent();
    }


}
