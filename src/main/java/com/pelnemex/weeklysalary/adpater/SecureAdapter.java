/*
 * Shows insurance policy records in a RecyclerView, one item_secure row per SecureBean.ItemsBean.
 * setList replaces the adapter's own list and addToList appends to it, and both end in
 * notifyDataSetChanged. onBindViewHolder then copies the status, company, product, policy number
 * and trimmed start and end times into the row.
 */
package com.pelnemex.weeklysalary.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.entity.SecureBean;

import java.util.ArrayList;
import java.util.List;

public class SecureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<SecureBean.ItemsBean> data = new ArrayList<>();

    public SecureAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list leaves the current rows in place; addToList then adds nothing and only
     * refreshes.
     */
    public void setList(List<SecureBean.ItemsBean> list) {
        if (list != null) {
            data.clear();
        }
        addToList(list);
    }

    public void addToList(List<SecureBean.ItemsBean> list) {
        if (list != null) {
            data.addAll(list);
        }
        // Runs even when list is null, so every call to either method triggers a full rebind.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_secure, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // IsValide true shows the normal label (正常) and false shows the abnormal one (异常).
            viewHolder.secure_type.setText(data.get(position).isIsValide() ? "正常" : "异常");
            viewHolder.secure_company.setText(data.get(position).getInsuranceCompany().getCompanyName());
            viewHolder.secure_product.setText(data.get(position).getInsuranceProduct());
            viewHolder.secure_number.setText(data.get(position).getInsuranceNo());
            // Turns an ISO-style timestamp into display form: T becomes a space and the first 19
            // characters are kept, so yyyy-MM-ddTHH:mm:ss.fff becomes yyyy-MM-dd HH:mm:ss. A value
            // shorter than 19 characters makes substring throw StringIndexOutOfBoundsException.
            viewHolder.secure_start_time.setText(data.get(position).getBeginDate().replace("T", " ").substring(0, 19));
            viewHolder.secure_end_time.setText(data.get(position).getEndDate().replace("T", " ").substring(0, 19));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView secure_type,secure_company,secure_product,secure_number,secure_start_time,secure_end_time;

        public ViewHolder(View itemView) {
            super(itemView);
            secure_type = (TextView) itemView.findViewById(R.id.secure_type);
            secure_company = (TextView) itemView.findViewById(R.id.secure_company);
            secure_product = (TextView) itemView.findViewById(R.id.secure_product);
            secure_number = (TextView) itemView.findViewById(R.id.secure_number);
            secure_start_time = (TextView) itemView.findViewById(R.id.secure_start_time);
            secure_end_time = (TextView) itemView.findViewById(R.id.secure_end_time);
        }
    }
}
