/*
 * Binds a JSON array of messages to list rows showing the creation time, title and description,
 * plus a detail arrow. The arrow is hidden for four fixed notification titles and shown for every
 * other title.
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

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

@SuppressLint("InflateParams")
public class MessageAdapter extends BaseAdapter {
    private JSONArray jsonArray;
    private LayoutInflater inflater;
    private Context context;

    @SuppressLint("UseSparseArrays")
    public MessageAdapter(Context context, JSONArray jsonArray) {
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
            convertView = inflater.inflate(R.layout.activity_message_listview_item, null);
            holder = new ViewHolder();
            holder.tv_message_date = (TextView) convertView.findViewById(R.id.tv_message_date);
            holder.tv_message_title = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.tv_message_description = (TextView) convertView.findViewById(R.id.tv_message_description);
            holder.iv_detail = (ImageView) convertView.findViewById(R.id.iv_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Swaps the T for a space and keeps 16 characters, giving yyyy-MM-dd HH:mm; a shorter
        // CreateTime throws StringIndexOutOfBoundsException.
        holder.tv_message_date.setText(jo.getString("CreateTime").replace("T", " ").substring(0, 16));
        String title = jo.getString("Title");
        holder.tv_message_title.setText(title);
        // This is an exact string match against four titles, full-width parentheses included; any
        // other title, even one with slightly different wording, keeps the arrow.
        if (title.equals("调入通知（已申请）")
                || title.equals("手机号申诉通知（已提交）") || title.equals("手机号申诉通知（失败）")
                || title.equals("手机号申诉通知（成功）")) {
            // INVISIBLE keeps the arrow's space so titles line up; both branches set it because
            // rows are recycled.
            holder.iv_detail.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_detail.setVisibility(View.VISIBLE);
        }
        holder.tv_message_description.setText(jo.getString("Description"));

        return convertView;
    }

    class ViewHolder {
        TextView tv_message_date;
        TextView tv_message_title;
        TextView tv_message_description;
        ImageView iv_detail;
    }

}
