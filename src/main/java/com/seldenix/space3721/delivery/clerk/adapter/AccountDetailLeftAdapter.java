/*
 * Binds incoming payment records to RecyclerView rows, each showing a month label, the order
 * number, a positive amount, the creation time and the balance after it. The month-to-position map
 * comes from the constructor and is kept by reference, so the caller, addLetters and
 * getItemViewType all work on one object. getItemViewType returns 1 for the row whose position the
 * map stores for its month and 2 for the others. onCreateViewHolder builds a holder with the label
 * shown or gone to match that type. The map must cover every month in the list.
 */
package com.seldenix.space3721.delivery.clerk.adapter;

import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.bean.AccountDetailLeftBean;
import com.seldenix.space3721.delivery.clerk.util.MoneyUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 账户详情
 */

public class AccountDetailLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<AccountDetailLeftBean> accountDetailBeanArrayList = null;
    private ArrayMap<String, Integer> lettes = new ArrayMap<>();
    private int orderType = 1;
    private Context contexts;

    public AccountDetailLeftAdapter(Context contexts, ArrayList<AccountDetailLeftBean> accountDetailBeanArrayList, ArrayMap<String, Integer> lettes) {
        this.accountDetailBeanArrayList = accountDetailBeanArrayList;
        this.contexts = contexts;
        // Replaces the default empty map with the caller's own, so later changes made on either
        // side are seen by both.
        this.lettes = lettes;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == 1) {
            // Both types share one layout; the flag passed to the holder decides, once, whether
            // the month label shows.
            holder = new AccountDetailViewHolder(LayoutInflater.from(contexts).inflate(R.layout.module_item_account_detail_left, parent, false), true);
        } else if (viewType == 2) {
            holder = new AccountDetailViewHolder(LayoutInflater.from(contexts).inflate(R.layout.module_item_account_detail_left, parent, false), false);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final AccountDetailViewHolder viewHolder = (AccountDetailViewHolder) holder;
        final AccountDetailLeftBean accountDetailBean = accountDetailBeanArrayList.get(position);

        if (orderType == 1) {
        }

        //时间
        String month = accountDetailBean.getMonth();
        // Each view is reset on every bind, since a recycled holder still shows the previous
        // record.
        if (!StringUtils.isEmpty(month)) {
            viewHolder.tvShowTime.setText(month);
        } else {
            viewHolder.tvShowTime.setText("");
        }

        //订单号
        String orderCode = accountDetailBean.getOrderCode();
        // Unlike the month and time, the order number keeps its label prefix when the code is
        // empty.
        if (!StringUtils.isEmpty(orderCode)) {
            viewHolder.tv_order_number.setText("订单号：" + orderCode);
        } else {
            viewHolder.tv_order_number.setText("订单号：");
        }

        //钱数
        double receiptAmount = accountDetailBean.getReceiptAmount();
        // Income is always shown with a plus sign before MoneyUtils' formatting of the amount.
        viewHolder.tv_order_price.setText("+" + MoneyUtils.formatDouble(receiptAmount));

        //时分秒
        String accountTime = accountDetailBean.getCreateTime();
        if (!StringUtils.isEmpty(accountTime)) {
            viewHolder.tv_order_time.setText(accountTime);
        } else {
            viewHolder.tv_order_time.setText("");
        }

        //账户余额
        double accountAmount = accountDetailBean.getAccountAmount();
        // After this, the bottom row is hidden only at the last position; INVISIBLE keeps its
        // space, and every other position restores it.
        viewHolder.tv_order_yue.setText("账户余额：" + MoneyUtils.formatDouble(accountAmount));


        //最后一条底部先隐藏
        if (position == accountDetailBeanArrayList.size() - 1)
            viewHolder.tr_bottom.setVisibility(View.INVISIBLE);
        else
            viewHolder.tr_bottom.setVisibility(View.VISIBLE);
    }

    //把索引插入到集合中
    public void addLetters(ArrayMap<String, Integer> map) {
        // Writes into the map shared with the constructor's caller; a label already present is
        // overwritten with the new position.
        lettes.putAll(map);
    }

    //获取索引集合
    public ArrayMap<String, Integer> getLeters() {
        // Returns that same shared map, not a copy.
        return lettes;
    }

    @Override
    public int getItemCount() {
        return accountDetailBeanArrayList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Example: with the map {A→0, B→2}, position 2 in month B gives 1 and position 3 in month
        // B gives 2; with an empty map every row gives 0.
        String title = accountDetailBeanArrayList.get(position).getMonth();
        if (lettes.size() > 0) {
            //判断当前集合存贮的是否是索引位置
            if (lettes.get(title) == position) {
                return 1;
            } else {
                return 2;
            }
        }
        return 0;
    }


    /**
     * Caches the row's views; isShowTime fixes the month label's visibility for this holder's
     * whole life.
     */
    public static class AccountDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView tvShowTime, tv_order_number, tv_order_price, tv_order_time, tv_order_yue;
        private TableRow tr_bottom;

        public AccountDetailViewHolder(View view, boolean isShowTime) {
            super(view);
            tvShowTime = view.findViewById(R.id.tv_show_time);
            tv_order_number = view.findViewById(R.id.tv_order_number);
            tv_order_price = view.findViewById(R.id.tv_order_price);
            tv_order_time = view.findViewById(R.id.tv_order_time);
            tv_order_yue = view.findViewById(R.id.tv_order_yue);
            tr_bottom = view.findViewById(R.id.tr_bottom);

            if (isShowTime) {
                tvShowTime.setVisibility(View.VISIBLE);
            } else {
                tvShowTime.setVisibility(View.GONE);
            }
        }
    }


}
