/*
 * Binds a JSON array of salary items to withdrawal rows showing a date label, the applied amount,
 * the project name and a checkbox image. The checkbox state comes from each element's isSelect
 * flag, so toggling a row means changing that flag and rebinding. The adapter attaches no click
 * handling of its own.
 */
package com.pelnemex.weeklysalary.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.profile.UProfile;
import com.pelnemex.weeklysalary.utillibs.OnCashCheckListener;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

@SuppressLint("InflateParams")
public class CashAdapter extends BaseAdapter {
    private JSONArray jsonArray;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Created empty in the constructor; selected() returns this same instance, so callers share it
     * and can change it.
     */
    private Map<Integer, JSONObject> selected;

    @SuppressLint("UseSparseArrays")
    public CashAdapter(Context context, JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        selected = new HashMap<>();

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

    public Map<Integer, JSONObject> selected() {
        return selected;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final JSONObject jo = (JSONObject) jsonArray.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_cashwithdrawcard_listview_item, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_cash = (TextView) convertView.findViewById(R.id.tv_cash);
            holder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
            holder.iv_sel = (ImageView) convertView.findViewById(R.id.iv_sel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The label is 工资 followed by the CreateTime date as digits, so yyyy-MM-ddT… becomes
        // yyyyMMdd.
        holder.tv_title.setText("工资" + jo.getString("CreateTime").split("T")[0].replace("-", ""));
        // ApplyAmount is a string parsed to double before formatting; a non-numeric value throws
        // NumberFormatException.
        holder.tv_cash.setText(UProfile.numberFormat(Double.parseDouble(jo.getString("ApplyAmount"))));
        holder.tv_project_name.setText(jo.getString("ProjectName"));
        // Both branches set the image because recycled rows keep the previous one.
        if (jo.getBoolean("isSelect")) {
            holder.iv_sel.setBackgroundResource(R.mipmap.icon_checkbox_select);
        } else {
            holder.iv_sel.setBackgroundResource(R.mipmap.icon_checkbox_noselect);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_cash;
        TextView tv_project_name;
        ImageView iv_sel;

    }

    private OnCashCheckListener onCashCheckListener;

    public void setOnCashCheckListener(OnCashCheckListener onCashCheckListener) {
        this.onCashCheckListener = onCashCheckListener;
    }

}
