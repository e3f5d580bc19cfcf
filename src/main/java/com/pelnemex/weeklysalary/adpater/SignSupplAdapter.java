/*
 * Renders the editable list of sign times for a sign supplement, each row a JSON object with icon,
 * op and SignedTime keys. The op value sets what the row's operation icon does: 1 reports a
 * removal of that position and 2 reports an addition through the OnSignTimeClickListener. op also
 * decides whether the detail arrow appears and how the time text is formatted. The array is kept
 * by reference, so the caller's edits show after the list is notified.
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
import com.pelnemex.weeklysalary.utillibs.OnSignTimeClickListener;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

@SuppressLint("InflateParams")
public class SignSupplAdapter extends BaseAdapter {
 
    private JSONArray jsonArray;
    private Context context;
 
    private LayoutInflater inflater;
    
    /**
     * May be null; both click paths check it before calling.
     */
    private OnSignTimeClickListener onSignTimeClickListener;
    
    public void setOnSignTimeClickListener(OnSignTimeClickListener onSignTimeClickListener){
    	this.onSignTimeClickListener = onSignTimeClickListener;
    }
 
 
    @SuppressLint("UseSparseArrays")
	public SignSupplAdapter(Context context,JSONArray jsonArray) {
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
        	
            convertView = inflater.inflate(R.layout.activity_signsuppl_signrecord_signin_item, null);
            viewHolder = new ViewHolder();
        
        	viewHolder.iv_sign_op = (ImageView) convertView.findViewById(R.id.iv_sign_op); 
        	viewHolder.tv_sign_time = (TextView) convertView.findViewById(R.id.tv_sign_time); 
        	viewHolder.iv_sign_detail = (ImageView) convertView.findViewById(R.id.iv_sign_detail); 
     
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // An icon of -1 carries no drawable id, so the image view keeps whatever the layout or a
        // recycled row last set.
        if(obj.getInt("icon") != -1){
        	viewHolder.iv_sign_op.setImageResource(obj.getInt("icon"));
        }
        // The removal listener is attached on each bind so it reports this row's current position;
        // the add action needs no position.
        if(obj.getInt("op") == 1){
        	viewHolder.iv_sign_op.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if( onSignTimeClickListener != null ){
						onSignTimeClickListener.onSignTimeRemoveClick(position);
					}
				}
        		
        	});
        }else if (obj.getInt("op") == 2){
        	viewHolder.iv_sign_op.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if( onSignTimeClickListener != null ){
						onSignTimeClickListener.onSignTimeAddClick();
					}
				}
        		
        	});
        }
        
        // Only the add row (op 2) hides the detail arrow, and INVISIBLE keeps its space in the
        // row.
        if(obj.getInt("op") == 2){
        	viewHolder.iv_sign_detail.setVisibility(View.INVISIBLE);
        }else{
        	viewHolder.iv_sign_detail.setVisibility(View.VISIBLE);
        }
        
        // op 1 rows hold a full timestamp. It is split on a space and the first five characters of
        // the time part are shown, so a value ending in " 08:30:00" shows 08:30. Other rows show
        // SignedTime unchanged.
        if(obj.getInt("op") != 1){
        	viewHolder.tv_sign_time.setText(obj.getString("SignedTime"));
        }else{
        	viewHolder.tv_sign_time.setText(obj.getString("SignedTime").split(" ")[1].substring(0, 5));
        }
        
        KLog.i("position: "+ position);

        return convertView;
    }
    
    class ViewHolder {
		ImageView iv_sign_op;
		TextView tv_sign_time;
		ImageView iv_sign_detail;
	}
}
