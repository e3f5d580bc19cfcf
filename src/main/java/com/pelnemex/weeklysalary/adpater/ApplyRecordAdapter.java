/*
 * Binds a JSON array of salary payment records to list rows, one row per element, reusing inflated
 * rows through a ViewHolder kept in the view tag. Each row shows a 1-based ordinal with the salary
 * date, the working days and hours, and two amounts formatted by UProfile.numberFormat with a 元
 * suffix.
 */
package com.pelnemex.weeklysalary.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.profile.UProfile;
import com.pelnemex.weeklysalary.utillibs.number2chinese.NumberChangeToChinese;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

//申请状态item
@SuppressLint("InflateParams")
public class ApplyRecordAdapter extends BaseAdapter {
    /**
     * Elements are cast to JSONObject in getView, so every element must be an object.
     */
    private JSONArray jsonArray;
    private LayoutInflater inflater;
    private Context context;

    @SuppressLint("UseSparseArrays")
    public ApplyRecordAdapter(Context context, JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return jsonArray.size();
    }

    @Override
    public Object getItem(int position) {
        return jsonArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        JSONObject jo = (JSONObject) jsonArray.get(position);
        if (convertView == null) {
            // Inflating with a null parent ignores the layout_ attributes on the item's root; a
            // recycled row skips this step and reuses its holder.
            convertView = inflater.inflate(R.layout.fragment_pay_applyrecord_listview_item, null);
            holder = new ViewHolder();
            holder.tv_show_no = (TextView) convertView.findViewById(R.id.tv_show_no);
            holder.tv_applyrecord_days = (TextView) convertView.findViewById(R.id.tv_applyrecord_days);
            holder.tv_applyrecord_hours = (TextView) convertView.findViewById(R.id.tv_applyrecord_hours);
            holder.tv_applyrecord_deal = (TextView) convertView.findViewById(R.id.tv_applyrecord_deal);
            holder.tv_applyrecord_real = (TextView) convertView.findViewById(R.id.tv_applyrecord_real);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The ordinal is 1-based: the first row passes 1.
        String index = NumberChangeToChinese.numberToChinese(position + 1);
        // Keeps the date before the T and drops the dashes, so yyyy-MM-ddTHH:mm:ss becomes
        // yyyyMMdd.
        holder.tv_show_no.setText("第" + index + "次工资" + jo.getString("SalaryDate").split("T")[0].replace("-", ""));
        holder.tv_applyrecord_days.setText(jo.getString("WorkingDays") + "天");
        holder.tv_applyrecord_hours.setText(jo.getString("WorkingHours") + "小时");
        // Amounts arrive as strings; Double.parseDouble throws NumberFormatException on a
        // non-numeric value, which fails the whole bind.
        holder.tv_applyrecord_deal.setText(UProfile.numberFormat(Double.parseDouble(jo.getString("ProtocolSalary"))) + "元");
        holder.tv_applyrecord_real.setText(UProfile.numberFormat(Double.parseDouble(jo.getString("RealPaySalary"))) + "元");

        return convertView;
    }

    /**
     * Caches a row's views so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        TextView tv_show_no;
        TextView tv_applyrecord_days;
        TextView tv_applyrecord_hours;
        TextView tv_applyrecord_deal;
        TextView tv_applyrecord_real;
        TextView tv_applyrecord_payed;
    }

}
