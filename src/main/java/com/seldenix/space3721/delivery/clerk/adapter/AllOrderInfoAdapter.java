package com.seldenix.space3721.delivery.clerk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.bean.MineOrderInfoBean;
import com.seldenix.space3721.delivery.clerk.util.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Binds a list of orders to RecyclerView rows showing up to three item thumbnails, a product name
 * or an ellipsis, the delivery time, the store name and a yen-prefixed transfer amount. Every row
 * uses one layout and one holder type. For that reason onBindViewHolder resets each view's
 * visibility and content by item count, undoing whatever a recycled holder showed. Thumbnails load
 * through Glide with one shared set of request options. A tap on a row hands the order's id and
 * state to the IAllOrderClick callback given at construction.
 */
public class AllOrderInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<MineOrderInfoBean> mineOrderInfoBeanArrayList = null;
    /**
     * Optional; when it is null, taps on rows do nothing.
     */
    private IAllOrderClick iAllOrderClick = null;
    private Context contexts;
    /**
     * Shared by every thumbnail load: the default icon stands in while loading and on failure,
     * HIGH priority asks Glide to serve these ahead of normal requests, and centerCrop scales the
     * image to fill the view and crops the overflow.
     */
    RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_icon_new)
            .error(R.mipmap.default_icon_new)
            .priority(Priority.HIGH)
            .centerCrop();

    public AllOrderInfoAdapter(Context contexts, ArrayList<MineOrderInfoBean> mineOrderInfoBeanArrayList, IAllOrderClick iAllOrderClick) {
        this.mineOrderInfoBeanArrayList = mineOrderInfoBeanArrayList;
        this.contexts = contexts;
        this.iAllOrderClick = iAllOrderClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A single view type, so any holder may be rebound to an order with a different item
        // count.
        return new AllOrderViewHolder(LayoutInflater.from(contexts).inflate(R.layout.module_item_mine_order_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final MineOrderInfoBean mineOrderInfoBean = mineOrderInfoBeanArrayList.get(position);
        final AllOrderViewHolder viewHolder = (AllOrderViewHolder) holder;

        // A null or empty item list hides the thumbnails and empties the name, whatever the holder
        // showed before.
        List<MineOrderInfoBean.OrderItemListBean> orderItemListBeans = mineOrderInfoBean.getOrderItemList();
        if (orderItemListBeans != null && orderItemListBeans.size() > 0) {
            // Made visible up front because the two- and three-item branch hides it, and a
            // recycled holder may still carry that state.
            viewHolder.tv_good_name.setVisibility(View.VISIBLE);
            // One item: only the first thumbnail and the product name are shown.
            if (orderItemListBeans.size() == 1) {
                viewHolder.iv_pic1.setVisibility(View.VISIBLE);
                viewHolder.iv_pic2.setVisibility(View.GONE);
                viewHolder.iv_pic3.setVisibility(View.GONE);

                //商品名
                String productName = orderItemListBeans.get(0).getProductName();
                if (!StringUtils.isEmpty(productName)) {
                    viewHolder.tv_good_name.setText(productName);
                } else {
                    viewHolder.tv_good_name.setText("");
                }


                //商品图
                String imageUrl = orderItemListBeans.get(0).getImageUrl();
                if (!StringUtils.isEmpty(imageUrl)) {
                    // The application context keeps the request independent of any activity
                    // lifecycle. The target is the holder's image view, so the next bind of this
                    // holder cancels the request, and the placeholder and error icon show there.
                    Glide.with(contexts.getApplicationContext())
                            .asBitmap()
                            .load(imageUrl)
                            .apply(options)
                            .into(viewHolder.iv_pic1);
                } else {
                    // No URL: show the default icon directly instead of starting a request.
                    viewHolder.iv_pic1.setImageResource(R.mipmap.default_icon_new);
                }
            } else if (orderItemListBeans.size() >= 1 && orderItemListBeans.size() <= 3) {
                //商品图
                if (orderItemListBeans.size() == 2) {
                    viewHolder.iv_pic1.setVisibility(View.VISIBLE);
                    viewHolder.iv_pic2.setVisibility(View.VISIBLE);
                    viewHolder.iv_pic3.setVisibility(View.GONE);

                    String imageUrl = orderItemListBeans.get(0).getImageUrl();
                    if (!StringUtils.isEmpty(imageUrl)) {
                        Glide.with(contexts.getApplicationContext())
                                .asBitmap()
                                .load(imageUrl)
                                .apply(options)
                                .into(viewHolder.iv_pic1);
                    } else {
                        viewHolder.iv_pic1.setImageResource(R.mipmap.default_icon_new);
                    }

                    String imageUrl2 = orderItemListBeans.get(1).getImageUrl();
                    if (!StringUtils.isEmpty(imageUrl2)) {
                        Glide.with(contexts.getApplicationContext())
                                .asBitmap()
                                .load(imageUrl2)
                                .apply(options)
                                .into(viewHolder.iv_pic2);
                    } else {
                        viewHolder.iv_pic2.setImageResource(R.mipmap.default_icon_new);
                    }
                } else if (orderItemListBeans.size() == 3) {
                    //商品图
                    viewHolder.iv_pic1.setVisibility(View.VISIBLE);
                    viewHolder.iv_pic2.setVisibility(View.VISIBLE);
                    viewHolder.iv_pic3.setVisibility(View.VISIBLE);

                    String imageUrl = orderItemListBeans.get(0).getImageUrl();
                    if (!StringUtils.isEmpty(imageUrl)) {
                        Glide.with(contexts.getApplicationContext())
                                .asBitmap()
                                .load(imageUrl)
                                .apply(options)
                                .into(viewHolder.iv_pic1);
                    } else {
                        viewHolder.iv_pic1.setImageResource(R.mipmap.default_icon_new);
                    }

                    String imageUrl2 = orderItemListBeans.get(1).getImageUrl();
                    if (!StringUtils.isEmpty(imageUrl2)) {
                        Glide.with(contexts.getApplicationContext())
                                .asBitmap()
                                .load(imageUrl2)
                                .apply(options)
                                .into(viewHolder.iv_pic2);
                    } else {
                        viewHolder.iv_pic2.setImageResource(R.mipmap.default_icon_new);
                    }

                    String imageUrl3 = orderItemListBeans.get(2).getImageUrl();
                    if (!StringUtils.isEmpty(imageUrl3)) {
                        Glide.with(contexts.getApplicationContext())
                                .asBitmap()
                                .load(imageUrl3)
                                .apply(options)
                                .into(viewHolder.iv_pic3);
                    } else {
                        viewHolder.iv_pic3.setImageResource(R.mipmap.default_icon_new);
                    }
                }

                // With two or three items the name keeps its space but is hidden; only its
                // visibility is set here, not its text.
                viewHolder.tv_good_name.setVisibility(View.INVISIBLE);
            } else if (orderItemListBeans.size() > 3) {
                viewHolder.iv_pic1.setVisibility(View.VISIBLE);
                viewHolder.iv_pic2.setVisibility(View.VISIBLE);
                viewHolder.iv_pic3.setVisibility(View.VISIBLE);

                //商品名
                viewHolder.tv_good_name.setText("...");

                //商品图
                String imageUrl = orderItemListBeans.get(0).getImageUrl();
                if (!StringUtils.isEmpty(imageUrl)) {
                    Glide.with(contexts.getApplicationContext())
                            .asBitmap()
                            .load(imageUrl)
                            .apply(options)
                            .into(viewHolder.iv_pic1);
                } else {
                    viewHolder.iv_pic1.setImageResource(R.mipmap.default_icon_new);
                }

                String imageUrl2 = orderItemListBeans.get(1).getImageUrl();
                if (!StringUtils.isEmpty(imageUrl2)) {
                    Glide.with(contexts.getApplicationContext())
                            .asBitmap()
                            .load(imageUrl2)
                            .apply(options)
                            .into(viewHolder.iv_pic2);
                } else {
                    viewHolder.iv_pic2.setImageResource(R.mipmap.default_icon_new);
                }

                String imageUrl3 = orderItemListBeans.get(2).getImageUrl();
                if (!StringUtils.isEmpty(imageUrl3)) {
                    Glide.with(contexts.getApplicationContext())
                            .asBitmap()
                            .load(imageUrl3)
                            .apply(options)
                            .into(viewHolder.iv_pic3);
                } else {
                    viewHolder.iv_pic3.setImageResource(R.mipmap.default_icon_new);
                }
            }
        } else {
            // All three thumbnails are removed from the layout; the name's visibility is left as
            // it is.
            viewHolder.iv_pic1.setVisibility(View.GONE);
            viewHolder.iv_pic2.setVisibility(View.GONE);
            viewHolder.iv_pic3.setVisibility(View.GONE);
            viewHolder.tv_good_name.setText("");
        }

        // A new listener on each bind captures this row's bean, so a recycled holder always
        // reports the order it currently shows.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iAllOrderClick != null) {

                    // Passes the order's id and state; what follows is up to the callback.
                    iAllOrderClick.allOrderClick(mineOrderInfoBean.getId(), mineOrderInfoBean.getOrderState());
                }
            }
        });
        //时间
        String acceptDateInfo = mineOrderInfoBean.getAcceptDate();
        // The label prefix stays even when the date is missing.
        if (!StringUtils.isEmpty(acceptDateInfo)) {
            viewHolder.tv_time.setText("送达时间：" + acceptDateInfo);
        } else {
            viewHolder.tv_time.setText("送达时间：");
        }
        //店名
        String storeName = mineOrderInfoBean.getStoreName();
        if (!StringUtils.isEmpty(storeName)) {
            viewHolder.tv_wuliu.setText(storeName);
        } else {
            viewHolder.tv_wuliu.setText("");
        }

        //钱数
        final double ordersAmount = mineOrderInfoBean.getTransferAmount();
        // Shows the transfer amount, not an order total, with a yen sign before MoneyUtils'
        // formatting.
        viewHolder.tv_goog_price.setText("¥" + MoneyUtils.formatDouble(ordersAmount));
    }

    @Override
    public int getItemCount() {
        // The list is read live, so the caller must notify the adapter after changing it.
        return mineOrderInfoBeanArrayList.size();
    }


    /**
     * Looks up the row's views once so that binds avoid repeated findViewById calls.
     */
    public static class AllOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time, tv_wuliu, tv_good_name, tv_goog_price;
        private ImageView iv_pic1, iv_pic2, iv_pic3;
        private FrameLayout ll_item;

        public AllOrderViewHolder(View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            tv_wuliu = view.findViewById(R.id.tv_wuliu);
            tv_good_name = view.findViewById(R.id.tv_good_name);
            tv_goog_price = view.findViewById(R.id.tv_goog_price);
            iv_pic1 = view.findViewById(R.id.iv_pic1);
            iv_pic2 = view.findViewById(R.id.iv_pic2);
            iv_pic3 = view.findViewById(R.id.iv_pic3);

            ll_item = view.findViewById(R.id.ll_item);
        }
    }


    /**
     * Receives taps on rows; orderId and orderStatus come from the bean's getId and getOrderState.
     */
    public interface IAllOrderClick {
        void allOrderClick(int orderId, int orderStatus);
    }
}
