/*
 * Lists sign records in a ListView, each row a JSON object from the given JSONArray. getView
 * reuses rows through the ViewHolder tag and chooses the sign-in or sign-out icon and label from
 * SignedType. It shows the hour and minute of SignedTime and shows or hides the connecting line by
 * the row's place in the list.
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

import com.socks.library.KLog;
import com.pelnemex.weeklysalary.R;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

@SuppressLint("InflateParams")
public class SignAdapter extends BaseAdapter {
 
    /**
     * Kept by reference; its size drives getCount, and so also which row counts as the last one.
     */
    private JSONArray jsonArray;
    private Context context;
 
    private LayoutInflater inflater;
 
 
    @SuppressLint("UseSparseArrays")
	public SignAdapter(Context context,JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        final JSONObject obj = (JSONObject) jsonArray.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_home_sign_record_listview_item, null);
            viewHolder = new ViewHolder();
        
        	viewHolder.iv_sign_icon = (ImageView) convertView.findViewById(R.id.iv_sign_icon); 
        	viewHolder.tv_sign_tip = (TextView) convertView.findViewById(R.id.tv_sign_tip); 
        	viewHolder.tv_sign_time = (TextView) convertView.findViewById(R.id.tv_sign_time); 
        	viewHolder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line); 
     
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // SignedType is compared as a string: "0" means sign-in, and every other value is shown as
        // sign-out.
        if(obj.getString("SignedType").equals("0")){
        	viewHolder.iv_sign_icon.setImageResource(R.mipmap.icon_signin);
        	viewHolder.tv_sign_tip.setText("入场签到时间");
        }else{
        	viewHolder.iv_sign_icon.setImageResource(R.mipmap.icon_signout);
        	viewHolder.tv_sign_tip.setText("出场签退时间");
        }
        // Takes the part after T and keeps its first five characters, so a SignedTime ending in
        // T08:30:15 shows 08:30. A value without T makes index [1] throw
        // ArrayIndexOutOfBoundsException.
        viewHolder.tv_sign_time.setText(obj.getString("SignedTime").split("T")[1].substring(0,5));
        
        // The connecting line is hidden only on the last item
        if(this.getCount() == (position+1)){
        	viewHolder.iv_line.setVisibility(View.GONE);
        }else{
        	viewHolder.iv_line.setVisibility(View.VISIBLE);
        }
        KLog.i("position : "+position);
        return convertView;
    }
    
    class ViewHolder {
		ImageView iv_sign_icon;
		TextView tv_sign_tip;
		TextView tv_sign_time;
		ImageView iv_line;
	}
}
