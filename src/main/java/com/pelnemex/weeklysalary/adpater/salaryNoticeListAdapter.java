/*
 * Shows MessageDTO notices in a RecyclerView, one list_item_notice row per entry.
 * onCreateViewHolder inflates a row, and ItemViewHolder binds its views through ButterKnife.
 * onBindViewHolder then fills the title, time and content from the entry at that position. The
 * list is kept by reference, so rows and count follow whatever the caller later puts in it, once
 * the adapter is notified.
 */
package com.pelnemex.weeklysalary.adpater;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.mvp.Entity.MessageDTO;
import com.pelnemex.weeklysalary.utils.CommonUtils;

import java.util.List;

public class salaryNoticeListAdapter extends RecyclerView.Adapter<salaryNoticeListAdapter.ItemViewHolder> {
    private Context mContext;
    private List<MessageDTO> DataList;
    private Handler handler;
    private String type;

    public salaryNoticeListAdapter(Context context, List<MessageDTO> Data, Handler h, String type) {
        mContext = context;
        DataList = Data;
        handler = h;
        this.type = type;
    }

    @Override
    public salaryNoticeListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach false lets the row's root take layout params from the
        // RecyclerView, while the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_notice, parent, false);
        return new salaryNoticeListAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final salaryNoticeListAdapter.ItemViewHolder holder, int position) {
        final MessageDTO item = DataList.get(position);

        holder.txt_type.setText(item.getTitle());
        // For a notice created today, the time string is split on spaces and only the second token
        // is shown: a value "A B" displays as "B". Older notices show the whole string.
        if (CommonUtils.isToday(item.getCreateTime())) {
            String strs[] = item.getCreateTime().split(" ");
            holder.txt_time.setText("通知时间：" + strs[1]);
        } else {
            holder.txt_time.setText("通知时间：" + item.getCreateTime());
        }

        holder.txt_content.setText("内容详情：" + item.getContent());

        holder.ll_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //暂时不做处理
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's live list on every call.
        return DataList.size();
    }

    /**
     * The view fields are package-private so the companion ViewBinding class can assign them when
     * ButterKnife.bind runs in the constructor.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_type)
        TextView txt_type;
        @BindView(R.id.txt_time)
        TextView txt_time;
        @BindView(R.id.txt_content)
        TextView txt_content;
        @BindView(R.id.ll_notice)
        LinearLayout ll_notice;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
