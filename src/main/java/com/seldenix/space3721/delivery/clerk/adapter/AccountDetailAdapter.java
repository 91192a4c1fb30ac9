/*
 * Binds withdrawal records to RecyclerView rows, each showing a month label, the withdrawal
 * account text, a negated amount, a time and the balance after it. A map from month label to
 * adapter position, filled through addLetters, decides the view type. getItemViewType returns 1
 * for the row whose position is the one stored for its month and 2 for the rest.
 * onCreateViewHolder turns that type into a holder that shows or hides the label. The map must
 * hold an entry for every month in the list before rows are laid out.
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
import com.seldenix.space3721.delivery.clerk.bean.AccountDetailBean;
import com.seldenix.space3721.delivery.clerk.util.MoneyUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 账户详情
 */

public class AccountDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<AccountDetailBean> accountDetailBeanArrayList = null;
    /**
     * Month label to the position of the row that shows it; the same object is handed out by
     * getLeters, so edits made there change view types too.
     */
    private ArrayMap<String, Integer> lettes = new ArrayMap<>();
    private int orderType = 1;
    private Context contexts;

    public AccountDetailAdapter(Context contexts, ArrayList<AccountDetailBean> accountDetailBeanArrayList) {
        this.accountDetailBeanArrayList = accountDetailBeanArrayList;
        this.contexts = contexts;
    }

    //把索引插入到集合中
    public void addLetters(ArrayMap<String, Integer> map) {
        // Merges into the existing map, so a label already present takes the new position.
        lettes.putAll(map);
    }

    //获取索引集合
    public ArrayMap<String, Integer> getLeters() {
        // Returns the live map, not a copy.
        return lettes;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Both types inflate the same layout; only the label's visibility differs, and it is fixed
        // when the holder is built, so a holder never switches kind on rebind.
        if (viewType == 1) {
            holder = new AccountDetailViewHolder(LayoutInflater.from(contexts).inflate(R.layout.module_item_account_detail, parent, false), true);
        } else if (viewType == 2) {
            holder = new AccountDetailViewHolder(LayoutInflater.from(contexts).inflate(R.layout.module_item_account_detail, parent, false), false);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final AccountDetailViewHolder viewHolder = (AccountDetailViewHolder) holder;
        final AccountDetailBean accountDetailBean = accountDetailBeanArrayList.get(position);

        //时间
        String month = accountDetailBean.getMonth();
        // Every view is set on each bind, blanks included, because the holder may be recycled from
        // another record.
        if (!StringUtils.isEmpty(month)) {
            viewHolder.tvShowTime.setText(month);
        } else {
            viewHolder.tvShowTime.setText("");
        }

        //支付类型
        String aliAccount = accountDetailBean.getAliAccount();
        if (!StringUtils.isEmpty(aliAccount)) {
            viewHolder.tv_order_number.setText("提现至-支付宝（" + aliAccount + "）");
        } else {
            viewHolder.tv_order_number.setText("");
        }

        //钱数
        double amount = accountDetailBean.getAmount();
        // Withdrawals always carry a leading minus before MoneyUtils' formatting of the amount.
        viewHolder.tv_order_price.setText("-" + MoneyUtils.formatDouble(amount));

        //时分秒
        String withdrawTimeValue = accountDetailBean.getWithdrawTime();
        if (!StringUtils.isEmpty(withdrawTimeValue)) {
            viewHolder.tv_order_time.setText(withdrawTimeValue);
        } else {
            viewHolder.tv_order_time.setText("");
        }

        //账户余额
        double accountAmount = accountDetailBean.getAccountAmount();
        // Below this, the last position hides its bottom row with INVISIBLE, which keeps the row's
        // height; every other position sets it visible again, since holders are reused.
        viewHolder.tv_order_yue.setText("账户余额：" + MoneyUtils.formatDouble(accountAmount));


        //最后一条底部先隐藏
        if (position == accountDetailBeanArrayList.size() - 1)
            viewHolder.tr_bottom.setVisibility(View.INVISIBLE);
        else
            viewHolder.tr_bottom.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return accountDetailBeanArrayList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // For the map {A→0, B→3}, position 3 in month B returns 1 and position 4 in month B
        // returns 2; an empty map gives 0 for every row.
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
     * The label's visibility set here lasts for the holder's life, since onBindViewHolder only
     * changes its text.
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
