/*
 * Fills a ListView with orders, one row per MineOrderInfoBean, and reports row taps to a callback.
 * getView reuses rows through a ViewHold kept as the row's tag. It then shows either the order
 * content or a tip for placeholder entries, and picks how many product pictures to show from the
 * size of the order's item list. The pictures load with Glide using the shared options, and the
 * store name and price are set last. The callback gets the order id, its state and whether the row
 * is a placeholder.
 */
package com.seldenix.space3721.delivery.clerk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.bean.MineOrderInfoBean;
import com.seldenix.space3721.delivery.clerk.util.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MineOrderInfoAdapter extends BaseAdapter {

    /**
     * Held by reference as given. It must be non-null, since getCount reads its size.
     */
    private ArrayList<MineOrderInfoBean> mDataBeanList;
    private Context context;

    /**
     * May be null; row taps are then ignored.
     */
    private IMineOrderClick iMineOrderClick = null;

    public MineOrderInfoAdapter(Context context, ArrayList<MineOrderInfoBean> mDataBeanList, IMineOrderClick iMineOrderClick) {
        this.context = context;
        this.iMineOrderClick = iMineOrderClick;
        this.mDataBeanList = mDataBeanList;
    }

    public interface IMineOrderClick {
        //订单的id，订单的状态，是否是站点的占位置
        void mineOrderClick(int id, int orderState, boolean isPlaceholder);
    }


    @Override
    public int getCount() {
        return mDataBeanList.size();
    }

    /**
     * Returns the position itself, boxed, not the bean, so the list view's getItemAtPosition
     * yields that Integer.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is also the position, so ids do not follow an order when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // A null convertView means there is no row to recycle: the layout is inflated, its views
        // are looked up once and the holder is stored in the tag. Otherwise the holder comes back
        // from the tag, and every view below must be reset because it may still show another
        // order.
        if (convertView == null) {
            // Inflated with no parent, so the root's XML layout attributes are not applied. The
            // non-placeholder branch sets width and height explicitly.
            convertView = View.inflate(context, R.layout.module_item_mine_order_adapter, null);
            viewHold = new ViewHold();
            viewHold.tv_wuliu = convertView.findViewById(R.id.tv_wuliu);
            viewHold.tv_good_name = convertView.findViewById(R.id.tv_good_name);
            viewHold.tv_goog_price = convertView.findViewById(R.id.tv_goog_price);
            viewHold.tv_show_tip = convertView.findViewById(R.id.tv_show_tip);
            viewHold.iv_pic1 = convertView.findViewById(R.id.iv_pic1);
            viewHold.iv_pic2 = convertView.findViewById(R.id.iv_pic2);
            viewHold.iv_pic3 = convertView.findViewById(R.id.iv_pic3);
            viewHold.ll_item = convertView.findViewById(R.id.ll_item);
            viewHold.ll_content = convertView.findViewById(R.id.ll_content);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        final MineOrderInfoBean mineOrderInfoBean = mDataBeanList.get(position);
        // A placeholder hides the content with INVISIBLE, so its space is kept, and shows the tip.
        // The pictures, name, click handler, store name and price below are still bound for it.
        if (mineOrderInfoBean.getZhanwei() == 1) {//占位置的数据
            viewHold.ll_content.setVisibility(View.INVISIBLE);
            viewHold.tv_show_tip.setVisibility(View.VISIBLE);
        } else { //不占位置的数据
            viewHold.ll_content.setVisibility(View.VISIBLE);
            viewHold.tv_show_tip.setVisibility(View.INVISIBLE);
            // Sets full width and content height. Placeholder rows keep whatever params the
            // recycled view already had.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView.setVisibility(View.VISIBLE);
        }

        //订单图片
        List<MineOrderInfoBean.OrderItemListBean> orderItemList = mineOrderInfoBean.getOrderItemList();
        // A null or empty item list hides the pictures and empties the name.
        if (orderItemList != null && orderItemList.size() > 0) {
            viewHold.tv_good_name.setVisibility(View.VISIBLE);
            // A single item shows one picture together with its product name.
            if (orderItemList.size() == 1) {//只有一种商品
                viewHold.iv_pic1.setVisibility(View.VISIBLE);
                viewHold.iv_pic2.setVisibility(View.GONE);
                viewHold.iv_pic3.setVisibility(View.GONE);

                String productName = orderItemList.get(0).getProductName();
                if (!StringUtils.isEmpty(productName)) {
                    viewHold.tv_good_name.setText(productName);
                } else {
                    viewHold.tv_good_name.setText("");
                }
                // The picture URL comes from the first item, the same one that gave the name.
                String imageUrl = orderItemList.get(0).getImageUrl();
                if (!StringUtils.isEmpty(imageUrl)) {
                    // Glide is bound to the application context, so the load does not follow the
                    // activity's lifecycle. The target is the holder's first image view, so reusing
                    // the row cancels the request, and the placeholder and error icon show there.
                    Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl).apply(options).into(viewHold.iv_pic1);
                } else {
                    // An empty URL skips Glide and sets the default icon directly.
                    viewHold.iv_pic1.setImageResource(R.mipmap.default_icon_new);
                }
            } else if (orderItemList.size() >= 1 && orderItemList.size() <= 3) {//三种商品一下
                if (orderItemList.size() == 2) {//当前有两个商品
                    viewHold.iv_pic1.setVisibility(View.VISIBLE);
                    viewHold.iv_pic2.setVisibility(View.VISIBLE);
                    viewHold.iv_pic3.setVisibility(View.GONE);
                    String imageUrl = orderItemList.get(0).getImageUrl();
                    if (!StringUtils.isEmpty(imageUrl)) {
                        Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl).apply(options).into(viewHold.iv_pic1);
                    } else {
                        viewHold.iv_pic1.setImageResource(R.mipmap.default_icon_new);
                    }

                    String imageUrl1 = orderItemList.get(1).getImageUrl();
                    if (!StringUtils.isEmpty(imageUrl1)) {
                        Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl1).apply(options).into(viewHold.iv_pic2);
                    } else {
                        viewHold.iv_pic2.setImageResource(R.mipmap.default_icon_new);
                    }
                } else if (orderItemList.size() == 3) {//当前有三个商品
                    viewHold.iv_pic1.setVisibility(View.VISIBLE);
                    viewHold.iv_pic2.setVisibility(View.VISIBLE);
                    viewHold.iv_pic3.setVisibility(View.VISIBLE);

                    String imageUrl = orderItemList.get(0).getImageUrl();
                    if (!StringUtils.isEmpty(imageUrl)) {
                        Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl).apply(options).into(viewHold.iv_pic1);
                    } else {
                        viewHold.iv_pic1.setImageResource(R.mipmap.default_icon_new);
                    }
                    String imageUrl1 = orderItemList.get(1).getImageUrl();
                    if (!StringUtils.isEmpty(imageUrl1)) {
                        Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl1).apply(options).into(viewHold.iv_pic2);
                    } else {
                        viewHold.iv_pic2.setImageResource(R.mipmap.default_icon_new);
                    }
                    String imageUrl2 = orderItemList.get(2).getImageUrl();
                    if (!StringUtils.isEmpty(imageUrl2)) {
                        Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl2).apply(options).into(viewHold.iv_pic3);
                    } else {
                        viewHold.iv_pic3.setImageResource(R.mipmap.default_icon_new);
                    }
                }
                // With two or three items the name is hidden but still takes its space, and its
                // earlier text is not cleared.
                viewHold.tv_good_name.setVisibility(View.INVISIBLE);
            } else if (orderItemList.size() > 3) {//3种商品以上的
                viewHold.iv_pic1.setVisibility(View.VISIBLE);
                viewHold.iv_pic2.setVisibility(View.VISIBLE);
                viewHold.iv_pic3.setVisibility(View.VISIBLE);

                viewHold.tv_good_name.setText("...");

                String imageUrl = orderItemList.get(0).getImageUrl();
                if (!StringUtils.isEmpty(imageUrl)) {
                    Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl).apply(options).into(viewHold.iv_pic1);
                } else {
                    viewHold.iv_pic1.setImageResource(R.mipmap.default_icon_new);
                }
                String imageUrl1 = orderItemList.get(1).getImageUrl();
                if (!StringUtils.isEmpty(imageUrl1)) {
                    Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl1).apply(options).into(viewHold.iv_pic2);
                } else {
                    viewHold.iv_pic2.setImageResource(R.mipmap.default_icon_new);
                }
                String imageUrl2 = orderItemList.get(2).getImageUrl();
                if (!StringUtils.isEmpty(imageUrl2)) {
                    Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl2).apply(options).into(viewHold.iv_pic3);


                } else {
                    viewHold.iv_pic3.setImageResource(R.mipmap.default_icon_new);
                }
            }
        } else {
            // An order without items shows no picture and no name, whatever the row showed before.
            viewHold.iv_pic1.setVisibility(View.GONE);
            viewHold.iv_pic2.setVisibility(View.GONE);
            viewHold.iv_pic3.setVisibility(View.GONE);
            viewHold.tv_good_name.setText("");
        }

        //订单详情跳转
        viewHold.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler is replaced on every getView and captures this row's bean, which is
                // why the bean is final.
                if (iMineOrderClick != null) {
                    // The receiver learns whether the tapped row is a placeholder, alongside the
                    // order id and state.
                    boolean isPlaceholder = false;
                    // zhanwei equal to 1 is the only value that marks a placeholder, the same test
                    // used at the top of getView.
                    if (mineOrderInfoBean.getZhanwei() == 1) {
                        isPlaceholder = true;
                    }
                    iMineOrderClick.mineOrderClick(mineOrderInfoBean.getId(), mineOrderInfoBean.getOrderState(), isPlaceholder);
                }
            }
        });

        // The store name goes into tv_wuliu; a null or empty name clears it.
        String storeName = mineOrderInfoBean.getStoreName();
        if (!StringUtils.isEmpty(storeName)) {
            viewHold.tv_wuliu.setText(storeName);
        } else {
            viewHold.tv_wuliu.setText("");
        }
        double transferAmount = mineOrderInfoBean.getTransferAmount();
        // The price is "¥" followed by MoneyUtils.formatDouble of the amount.
        viewHold.tv_goog_price.setText("¥" + MoneyUtils.formatDouble(transferAmount));

        return convertView;
    }

    /**
     * Field initializers run when the adapter is constructed, so options exists before any getView
     * call even though it is declared later. The same default icon serves as placeholder and error
     * image, and images are center-cropped at high priority.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.default_icon_new)
            .error(R.mipmap.default_icon_new)
            .priority(Priority.HIGH)
            .centerCrop();

    /**
     * Created once per inflated row and kept as that row's tag, so later binds skip the
     * findViewById lookups.
     */
    private static class ViewHold {
        private TextView tv_wuliu;
        private TextView tv_good_name;
        private TextView tv_goog_price;
        private TextView tv_show_tip;

        private ImageView iv_pic1;
        private ImageView iv_pic2;
        private ImageView iv_pic3;

        private LinearLayout ll_content;
        /**
         * The tap target for the whole row, typed as a FrameLayout.
         */
        private FrameLayout ll_item;

    }
}
