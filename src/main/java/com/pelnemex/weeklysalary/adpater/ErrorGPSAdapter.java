/*
 * Binds a JSON array of location fixes to a vertical timeline, one row per fix showing its time of
 * day, with connector lines above and below. Which connectors show depends on position and count,
 * so the line starts at the first row and ends at the last. Tapping a row's watch area reports
 * that row's position to the listener set through setOnWatchGPSClickListener.
 */
package com.pelnemex.weeklysalary.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.utillibs.OnWatchGPSClickListener;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

@SuppressLint("InflateParams")
public class ErrorGPSAdapter extends BaseAdapter {
    private JSONArray jsonArray;
    private LayoutInflater inflater;
    private Context context;

    @SuppressLint("UseSparseArrays")
    public ErrorGPSAdapter(Context context, JSONArray jsonArray) {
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
            convertView = inflater.inflate(R.layout.activity_signsuppl_errorgps_item, null);
            holder = new ViewHolder();
            holder.iv_line_up = (ImageView) convertView.findViewById(R.id.iv_line_up);
            holder.tv_gps_time = (TextView) convertView.findViewById(R.id.tv_gps_time);
            holder.iv_line_down = (ImageView) convertView.findViewById(R.id.iv_line_down);
            holder.ll_watch_gps = (LinearLayout) convertView.findViewById(R.id.ll_watch_gps);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For example, with 3 rows, row 0 shows only the lower line, row 1 shows both and row 2
        // only the upper; a single row shows neither. Every branch sets both images because
        // recycled rows keep their old visibility.
        if (getCount() == 1 && position == 0) {
            holder.iv_line_up.setVisibility(View.INVISIBLE);
            holder.iv_line_down.setVisibility(View.INVISIBLE);
        } else if (getCount() != 1 && position == 0) {
            holder.iv_line_up.setVisibility(View.INVISIBLE);
            holder.iv_line_down.setVisibility(View.VISIBLE);
        } else if (getCount() == position + 1) {
            holder.iv_line_up.setVisibility(View.VISIBLE);
            holder.iv_line_down.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_line_up.setVisibility(View.VISIBLE);
            holder.iv_line_down.setVisibility(View.VISIBLE);
        }
        // Takes the part after the T and its first five characters, so …T08:30:00 shows 08:30; a
        // value with no T throws ArrayIndexOutOfBoundsException.
        holder.tv_gps_time.setText(jo.getString("LocateTime").split("T")[1].substring(0, 5));
        holder.ll_watch_gps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The null check lets rows be tapped before a listener is set; the field is read
                // at tap time.
                if (onWatchGPSClickListener != null) {
                    onWatchGPSClickListener.onWatchGPSClick(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_line_up;
        TextView tv_gps_time;
        ImageView iv_line_down;
        LinearLayout ll_watch_gps;
    }

    private OnWatchGPSClickListener onWatchGPSClickListener;

    public void setOnWatchGPSClickListener(OnWatchGPSClickListener onWatchGPSClickListener) {
        this.onWatchGPSClickListener = onWatchGPSClickListener;
    }

}
