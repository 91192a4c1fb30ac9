/*
 * Fills a list with one row per order item, showing the product name, image, unit price with
 * quantity, total amount and model text. getView inflates the row layout only when no recycled
 * view is given, caches the child views in a ViewHold stored as the view's tag, then binds the
 * bean at that position. Every field is rewritten on each bind, so a recycled row never shows
 * leftovers from its previous item. Beans whose placeholder flag is 1 still get a row, but it is
 * shrunk to 1 pixel high and made invisible.
 */
package com.seldenix.space3721.delivery.clerk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.bean.OrderDetailGoodInfoBean;
import com.seldenix.space3721.delivery.clerk.util.MoneyUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class OrderInfoDetailGoodAdapter extends BaseAdapter {

    private Context context;
    private IOrderDetailClick iOrderDetailClick = null;
    private ArrayList<OrderDetailGoodInfoBean.OrderItemListBean> mDataBeanList;
    /**
     * Shared by every image load: the default icon shows while loading and on failure, and the
     * image is center-cropped into the view.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.default_icon_new)
            .error(R.mipmap.default_icon_new)
            .priority(Priority.HIGH)
            .centerCrop();

    public OrderInfoDetailGoodAdapter(Context context, ArrayList<OrderDetailGoodInfoBean.OrderItemListBean> mDataBeanList,IOrderDetailClick iOrderDetailClick) {
        this.context = context;
        this.iOrderDetailClick=iOrderDetailClick;
        this.mDataBeanList = mDataBeanList;
    }

    @Override
    public int getCount() {
        return mDataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean, so callers wanting the data must index
        // the list they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // A null convertView means nothing can be recycled, so the child views are looked up once
        // here and kept in the tag for later binds.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.module_item_order_detail_good_info, null);
            viewHold = new ViewHold();
            viewHold.tv_good_name= convertView.findViewById(R.id.tv_good_name);
            viewHold.tv_desc= convertView.findViewById(R.id.tv_desc);
            viewHold.tv_model= convertView.findViewById(R.id.tv_model);
            viewHold.tv_goog_total_price= convertView.findViewById(R.id.tv_goog_total_price);
            viewHold.ivPic=convertView.findViewById(R.id.iv_pic);

            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        OrderDetailGoodInfoBean.OrderItemListBean dataBean = mDataBeanList.get(position);
        // Both branches set height and visibility because a recycled view keeps the previous
        // item's state; without the else, a 1-pixel placeholder row reused for a normal item would
        // stay collapsed and invisible.
        if (dataBean.getSetZhanwei() == 1) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            convertView.setVisibility(View.VISIBLE);
        }
        String goods_name = dataBean.getProductName();
        // A missing name is written as empty text so a reused row does not keep the prior item's
        // name.
        if (!StringUtils.isEmpty(goods_name)){
            viewHold.tv_good_name.setText(goods_name);
        }else {
            viewHold.tv_good_name.setText("");
        }
        String goods_url=dataBean.getImageUrl();
        // Glide is given the application context, so the request is not tied to an activity's
        // lifecycle; without a URL the default icon is set directly, replacing any image the
        // recycled row held.
        if (!StringUtils.isEmpty(goods_url)){
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(goods_url)
                    .apply(options)
                    .into(viewHold.ivPic);
        }else {
            viewHold.ivPic.setImageResource(R.mipmap.default_icon_new);
        }
        double goods_total_price=dataBean.getTotalAmount();
        viewHold.tv_goog_total_price.setText("¥"+MoneyUtils.formatDouble(goods_total_price));

        double price=dataBean.getProductPrice();
        int productNum=dataBean.getProductNum();
        // Unit price and quantity share one text view, e.g. price 12.5 and quantity 3 become the
        // unit-price label, the price formatted by MoneyUtils, spaces, then the quantity label and
        // 3.
        viewHold.tv_desc.setText("单价：¥"+MoneyUtils.formatDouble(price)+"     数量："+productNum);

        String model=dataBean.getProductMode();
        if (!StringUtils.isEmpty(model)){
            viewHold.tv_model.setText("系列："+model);
        }else {
            viewHold.tv_model.setText("系列：");
        }
        return convertView;
    }

    /**
     * Holds the looked-up child views so repeated binds skip findViewById.
     */
    private static class ViewHold {
        private TextView tv_good_name,tv_desc,tv_model,tv_goog_total_price;
        private ImageView ivPic;
    }
    /**
     * Callback contract whose single method receives a goods id string.
     */
    public interface IOrderDetailClick {
        void OrderDetailClick(String goods_id);
    }

}
