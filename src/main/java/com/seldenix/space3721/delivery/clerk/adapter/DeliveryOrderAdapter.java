/*
 * Lists delivery orders in a RecyclerView, with one action button whose label and tap result
 * depend on the single orderState given to the constructor for the whole list. onBindViewHolder
 * fills each row from a DeliveryOrderBean. It builds the time text from the order source and the
 * wanted date and time, compared against today's date from getSysTimeyymmdd, then sets the amount,
 * the store and the customer address. Button taps go to deliveryOrderClick and taps on the order
 * info area go to deliveryOrderDtailed, both with the order id. addData appends to the list given
 * in the constructor and redraws every row.
 */
package com.seldenix.space3721.delivery.clerk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.bean.DeliveryOrderBean;
import com.seldenix.space3721.delivery.clerk.util.MoneyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class DeliveryOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<DeliveryOrderBean> deliveryOrderBeanArrayList = null;
    private Context contexts;
    /**
     * Fixed for the adapter's life. Only 1, 2 and 4 change the button, and only 1 and 4 make it
     * react to taps.
     */
    private int orderState = 1;//当前的订单的状态
    /**
     * Overwritten from each bean during binding, so it holds only the source of the row bound
     * last. The branch that reads it always uses the value just set.
     */
    private int orderSourceType = 1;

    /**
     * May be null; both kinds of tap are then ignored.
     */
    IDeliveryOrderItemClick iDeliveryOrderItemClick = null;

    public interface IDeliveryOrderItemClick {
        /**
         * Receives the order id and the adapter's own orderState.
         */
        void deliveryOrderDtailed(int orderId, int orderState);

        /**
         * Receives the order id and the state the button maps to: 2 for a list in state 1, and 6
         * for a list in state 4.
         */
        void deliveryOrderClick(int orderId, int states);
    }



    public DeliveryOrderAdapter(Context contexts,int orderState, ArrayList<DeliveryOrderBean> deliveryOrderBeanArrayList, IDeliveryOrderItemClick iDeliveryOrderItemClick) {
        // The list is held by reference, so addData and the caller share it. It must be non-null
        // for getItemCount.
        this.deliveryOrderBeanArrayList = deliveryOrderBeanArrayList;
        this.contexts = contexts;
        this.orderState = orderState;
        this.iDeliveryOrderItemClick = iDeliveryOrderItemClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        DeliveryOrderViewHolder viewHolder = new DeliveryOrderViewHolder(LayoutInflater.from(contexts).inflate(R.layout.module_item_deliver, viewGroup, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        DeliveryOrderViewHolder deliveryOrderViewHolder = (DeliveryOrderViewHolder) viewHolder;
        final DeliveryOrderBean deliveryOrderBean = deliveryOrderBeanArrayList.get(i);
        // For any orderState other than 1, 2 or 4, the button keeps the text and visibility the
        // recycled row had.
        if (orderState == 1) {
            deliveryOrderViewHolder.btn_operate.setText("接单");
            deliveryOrderViewHolder.btn_operate.setVisibility(View.VISIBLE);
        } else if (orderState == 2) {
            deliveryOrderViewHolder.btn_operate.setVisibility(View.GONE);
        } else if (orderState == 4) {
            deliveryOrderViewHolder.btn_operate.setText("确认送达");
            deliveryOrderViewHolder.btn_operate.setVisibility(View.VISIBLE);
        }
        // In a list in state 2 the button is hidden, and its taps would match no branch anyway.
        deliveryOrderViewHolder.btn_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iDeliveryOrderItemClick != null) {
                    int id = deliveryOrderBean.getId();
                    if (orderState == 1) {
                        iDeliveryOrderItemClick.deliveryOrderClick(id, 2);
                    } else if (orderState == 4) {//确认送达
                        iDeliveryOrderItemClick.deliveryOrderClick(id, 6);
                    }
                }
            }
        });


        String wantYearDate=deliveryOrderBean.getWantYearDate();//年月日
        String wantDate=deliveryOrderBean.getWantDate();//xx:xx
        // Built anew on every bind from the device clock, in the default time zone.
        String sysTimeyymmdd=getSysTimeyymmdd();//系统时间
        orderSourceType=deliveryOrderBean.getOrderSourceType();//订单来源
        // Source 1 rows build the time from the wanted date and wanted time. A missing date falls
        // back to the time alone, or to empty text.
        if (orderSourceType==1){
            if (!StringUtils.isEmpty(wantYearDate)){
                // The match with today works only if the bean's date uses the same zero-padded
                // "yyyy-MM-dd" form. On a match only the time is shown.
                if (sysTimeyymmdd.equals(wantYearDate)){
                    if (!StringUtils.isEmpty(wantDate)){
                        deliveryOrderViewHolder.tv_time.setText(wantDate);
                    }else {
                        deliveryOrderViewHolder.tv_time.setText("");
                    }
                }else {
                    // The year is cut at the first '-': "YYYY-MM-DD" becomes "MM-DD", then
                    // "MM-DD日", then "MM月DD日", followed by two spaces and the time, if any.
                    int l=wantYearDate.indexOf("-");
                    // l is -1 when there is no dash and 0 when the string starts with one. Both
                    // cases fall back to the raw date followed by two spaces and the time, or to
                    // the date alone when there is no time.
                    if (l>0){
                        String day=wantYearDate.substring(l+1,wantYearDate.length());
                        day=day+"日";
                        day=day.replace("-","月");
                        // defaultString turns a null time into an empty string, so a missing time
                        // leaves the shortened date with two trailing spaces.
                        deliveryOrderViewHolder.tv_time.setText(day+"  "+StringUtils.defaultString(wantDate));
                    }else {
                        if (!StringUtils.isEmpty(wantDate)){
                            deliveryOrderViewHolder.tv_time.setText(wantYearDate+"  "+wantDate);
                        }else {
                            deliveryOrderViewHolder.tv_time.setText(wantYearDate);
                        }
                    }
                }
            }else {
                if (!StringUtils.isEmpty(wantDate)){
                    deliveryOrderViewHolder.tv_time.setText(wantDate);
                }else {
                    deliveryOrderViewHolder.tv_time.setText("");
                }
            }
        }else if (orderSourceType==2||orderSourceType==3){
            // Sources 2 and 3 show the ready-made dateWeek text. For any other source tv_time is
            // not set and keeps what the recycled row showed.
            String dateWeek=deliveryOrderBean.getDateWeek();
            if (!StringUtils.isEmpty(dateWeek)){
                deliveryOrderViewHolder.tv_time.setText(dateWeek);
            }else {
                deliveryOrderViewHolder.tv_time.setText("");
            }
        }

        double transferAmount = deliveryOrderBean.getTransferAmount();
        // The amount goes through MoneyUtils.formatDouble, with "元" appended.
        deliveryOrderViewHolder.tv_transferAmount.setText(MoneyUtils.formatDouble(transferAmount) + "元");
        String storeName = deliveryOrderBean.getStoreName();//门店名称
        if (!StringUtils.isEmpty(storeName)) {
            deliveryOrderViewHolder.tv_store_name.setText(storeName);
        } else {
            deliveryOrderViewHolder.tv_store_name.setText("");
        }
        String storeAddress = deliveryOrderBean.getStoreAddress();//门店地址
        if (!StringUtils.isEmpty(storeAddress)) {
            deliveryOrderViewHolder.tv_store_addr.setText(storeAddress);
        } else {
            deliveryOrderViewHolder.tv_store_addr.setText("");
        }

        String addressDetail = deliveryOrderBean.getAddressDetail();//客户地址
        if (!StringUtils.isEmpty(addressDetail)) {
            deliveryOrderViewHolder.tv_addressDetail.setText(addressDetail);
        } else {
            deliveryOrderViewHolder.tv_addressDetail.setText("");
        }


        // The detail tap passes the list's orderState, not a state read from the order, along with
        // the id.
        deliveryOrderViewHolder.ll_order_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//订单详情
                if (iDeliveryOrderItemClick != null) {
                    int id = deliveryOrderBean.getId();
                    iDeliveryOrderItemClick.deliveryOrderDtailed(id, orderState);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return deliveryOrderBeanArrayList.size();
    }

    /**
     * Appends to the shared list and redraws every row, not only the new ones. The argument must
     * be non-null.
     */
    public void addData(ArrayList<DeliveryOrderBean> list) {
        deliveryOrderBeanArrayList.addAll(list);
        notifyDataSetChanged();
    }


    public static class DeliveryOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time;
        private TextView tv_transferAmount;
        private TextView tv_store_name;
        private TextView tv_store_addr;
        private TextView tv_addressDetail;
        private Button btn_operate;
        private LinearLayout ll_order_info;

        public DeliveryOrderViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_transferAmount = itemView.findViewById(R.id.tv_transferAmount);
            tv_store_name = itemView.findViewById(R.id.tv_store_name);
            btn_operate = itemView.findViewById(R.id.btn_operate);
            tv_store_addr = itemView.findViewById(R.id.tv_store_addr);
            tv_addressDetail = itemView.findViewById(R.id.tv_addressDetail);
            ll_order_info = itemView.findViewById(R.id.ll_order_info);
        }
    }

    /**
     * Returns today's date as "yyyy-MM-dd" in the default locale and time zone, the form compared
     * with getWantYearDate during binding.
     */
    public String getSysTimeyymmdd(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String dateStr = sdf.format(date);
        return dateStr;
    }
}
