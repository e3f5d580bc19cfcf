/*
 * Lists sign-supplement applications in a ListView, each row a JSON object from the given
 * JSONArray. getView reuses rows through the ViewHolder tag and shows the creation time, the work
 * date and a text label for the workflow state.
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

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

@SuppressLint("InflateParams")
public class SignSupplApplyRecordAdapter extends BaseAdapter {
 
    /**
     * Kept by reference; getCount and getView read it directly on each call.
     */
    private JSONArray jsonArray;
    private Context context;
 
    private LayoutInflater inflater;
 
    @SuppressLint("UseSparseArrays")
	public SignSupplApplyRecordAdapter(Context context,JSONArray jsonArray) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	final JSONObject obj = (JSONObject) jsonArray.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
        	
            convertView = inflater.inflate(R.layout.activity_signsupplapplyrecord_listview_item, null);
            viewHolder = new ViewHolder();
        
            viewHolder.tv_apply_date = (TextView) convertView.findViewById(R.id.tv_apply_date); 
            viewHolder.tv_work_date = (TextView) convertView.findViewById(R.id.tv_work_date); 
            viewHolder.tv_workflowstat = (TextView) convertView.findViewById(R.id.tv_workflowstat); 
     
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // T becomes a space and the first 19 characters are kept, giving yyyy-MM-dd HH:mm:ss; a
        // shorter value makes substring throw StringIndexOutOfBoundsException.
        viewHolder.tv_apply_date.setText(obj.getString("CreateTime").replace("T", " ").substring(0, 19));
        // Keeps only the date part before T; a value without T is shown whole, because split then
        // returns a single element.
        viewHolder.tv_work_date.setText(obj.getString("SignedDate").split("T")[0]);
        
        // Maps WorkflowState to a label: 0 not submitted, 1 awaiting approval, 2 in progress, 3
        // finished, -1 stopped, -2 returned. -10 and any other number show the abnormal label.
        if(obj.getInt("WorkflowState") == 0){
        	viewHolder.tv_workflowstat.setText("未提交");
        }else if(obj.getInt("WorkflowState") == 1){
        	viewHolder.tv_workflowstat.setText("待审批");
        }else if(obj.getInt("WorkflowState") == 2){
        	viewHolder.tv_workflowstat.setText("流转中");
        }else if(obj.getInt("WorkflowState") == 3){
        	viewHolder.tv_workflowstat.setText("已完结");
        }else if(obj.getInt("WorkflowState") == -1){
        	viewHolder.tv_workflowstat.setText("被中止");
        }else if(obj.getInt("WorkflowState") == -2){
        	viewHolder.tv_workflowstat.setText("被退回");
        }else if(obj.getInt("WorkflowState") == -10){
        	viewHolder.tv_workflowstat.setText("异常");
        }else{
        	viewHolder.tv_workflowstat.setText("异常");
        }

        return convertView;
    }
    
    class ViewHolder {
		TextView tv_apply_date;
		TextView tv_work_date;
		TextView tv_workflowstat;
	}
 
}
