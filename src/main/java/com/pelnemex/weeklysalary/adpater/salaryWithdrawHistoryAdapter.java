/*
 * Lists withdrawal records, one salary_item_withdraw_history row each, showing amount, request
 * time and a status or payout line. onCreateViewHolder inflates the row and ItemViewHolder binds
 * its views. onBindViewHolder reads the WithdrawHistroyInfoDTO at the position and formats its
 * fields. The caller passes an Action callback typed on the same DTO at construction.
 */
package com.pelnemex.weeklysalary.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.mvp.Entity.WithdrawHistroyInfoDTO;
import com.pelnemex.weeklysalary.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

public class salaryWithdrawHistoryAdapter extends RecyclerView.Adapter<salaryWithdrawHistoryAdapter.ItemViewHolder> {
    private Context mContext;
    private List<WithdrawHistroyInfoDTO> DataList;
    private HashMap<String, ItemViewHolder> holderHashMap;
    private Action action;

    public salaryWithdrawHistoryAdapter(Context context, List<WithdrawHistroyInfoDTO> Data, Action action) {
        mContext = context;
        DataList = Data;
        holderHashMap = new HashMap<>();
        this.action = action;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView adds the row itself. Passing parent
        // still applies the root's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.salary_item_withdraw_history, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final WithdrawHistroyInfoDTO item = DataList.get(position);
        holder.tv_withdrawTime.setText(item.getWithdrawTime() + " 提现");

        // getState() must be non-null because equals is called on it. Four known states map to
        // fixed labels. Any other state falls through to the pay time followed by " 到账".
        if(item.getState().equals("WaittingCheck")){
            holder.tv_payTime.setText("待审核");
        }else if(item.getState().equals("CheckRefuse")){
            holder.tv_payTime.setText("拒绝");
        }else if(item.getState().equals("WaittingPay")){
            holder.tv_payTime.setText("待支付");
        }else if(item.getState().equals("PayFailed")){
            holder.tv_payTime.setText("未到账");
        } else {
            holder.tv_payTime.setText(item.getPayTime() + " 到账");
        }

        // getAmount() is converted with doubleValue(), so it must be non-null. The result of
        // getDoubleByConfigNumNotHalf with 2 is shown through String.valueOf.
        holder.tv_amount.setText(String.valueOf(CommonUtils.getDoubleByConfigNumNotHalf(2, item.getAmount().doubleValue())));

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Action action = salaryWithdrawHistoryAdapter.this.action;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the live size of the caller's list.
        return DataList.size();
    }

    /**
     * The fields are package-private so the ViewBinding class can set them when ButterKnife.bind
     * runs.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_amount)
        TextView tv_amount;
        @BindView(R.id.tv_withdrawTime)
        TextView tv_withdrawTime;
        @BindView(R.id.tv_payTime)
        TextView tv_payTime;
        @BindView(R.id.ll_item)
        LinearLayout ll_item;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback a caller supplies to receive a row's WithdrawHistroyInfoDTO.
     */
    public interface Action {
        public void doAction(WithdrawHistroyInfoDTO withdrawHistroyInfoDTO);
    }
}
