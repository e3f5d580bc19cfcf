/*
 * Binds a JSON array of balance changes to rows showing the change type joined to the project
 * name, the full timestamp and a signed amount formatted by UProfile.numberFormat.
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

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

@SuppressLint("InflateParams")
public class PayDetailAdapter extends BaseAdapter {
    private JSONArray jsonArray;
    private LayoutInflater inflater;
    private Context context;

    @SuppressLint("UseSparseArrays")
    public PayDetailAdapter(Context context, JSONArray jsonArray) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        JSONObject jo = (JSONObject) jsonArray.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_paydetail_listview_item, null);
            holder = new ViewHolder();
            holder.tv_pay_name = (TextView) convertView.findViewById(R.id.tv_pay_name);
            holder.tv_op_date = (TextView) convertView.findViewById(R.id.tv_op_date);
            holder.tv_pay_count = (TextView) convertView.findViewById(R.id.tv_pay_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rendered as ChangeType-ProjectName, with a plain hyphen between the two.
        holder.tv_pay_name.setText(jo.getString("ChangeType") + "-" + jo.getString("ProjectName"));
        // Keeps 19 characters after replacing the T, giving yyyy-MM-dd HH:mm:ss; fractional
        // seconds and any zone suffix are cut off.
        holder.tv_op_date.setText(jo.getString("CreateTime").replace("T", " ").substring(0, 19));
        // Only strictly positive amounts get an explicit +; zero is printed with no prefix, and a
        // negative amount is formatted as it stands.
        if (jo.getDouble("ApplyAmount") > 0) {
            holder.tv_pay_count.setText("+" + UProfile.numberFormat(jo.getDouble("ApplyAmount")));
        } else {
            holder.tv_pay_count.setText(UProfile.numberFormat(jo.getDouble("ApplyAmount")));
        }
        return convertView;

    }

    class ViewHolder {
        TextView tv_pay_name;
        TextView tv_op_date;
        TextView tv_pay_count;

    }


}
