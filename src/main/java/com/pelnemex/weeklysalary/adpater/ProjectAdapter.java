/*
 * Binds a list of projects to ListView rows, each project a JSON object taken from a json-lib
 * JSONArray. getView reuses a row through its ViewHolder tag and fills the name, order number,
 * company and address texts. It then picks which status block is visible from the IsLeaved,
 * ProjectState, IsWorking and IsApplying flags and from the from string given at construction.
 * Taps on the apply text go to the listener set through setOnProjectClickListener, with the row
 * position, so the caller maps it back to the array it handed in.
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
import com.pelnemex.weeklysalary.utillibs.OnProjectClickListener;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

@SuppressLint("InflateParams")
public class ProjectAdapter extends BaseAdapter {
 
    /**
     * Kept by reference, not copied; getCount and getView read it on each call, so the caller's
     * changes show once the list is notified.
     */
    private JSONArray jsonArray;
    private Context context;
    /**
     * Compared with "sign" only for rows whose IsLeaved is true, where it chooses between the
     * apply text and the leave block, so it must be non-null whenever such a row is shown.
     */
    private String from;
    
    private int mCurrentPos = -1;
 
    /**
     * May stay null; the apply tap checks it before calling.
     */
    private OnProjectClickListener projectClickListener;
    
    public void setOnProjectClickListener(OnProjectClickListener projectClickListener){
    	this.projectClickListener = projectClickListener;
    }
 
    @SuppressLint("UseSparseArrays")
	public ProjectAdapter(Context context,JSONArray jsonArray,String from) {
        this.jsonArray = jsonArray;
        this.context = context;
        this.from = from;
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
        // The position doubles as the id, so an id only stays tied to a project while the array
        // keeps its order.
        return position;
    }
 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
    	// Each row object is expected to carry ProjectName, CompanyName, Address, OrderNo,
    	// IsWorking, IsLeaved, ProjectState and IsAppSelected, plus IsApplying, WorkHours and
    	// DaySalary on the branches that read them.
    	final JSONObject obj = (JSONObject) jsonArray.get(position);
    	final LayoutInflater inflater = LayoutInflater.from(context);
        final ViewHolder viewHolder;
        // Views are looked up once per inflated row and cached in the tag. A recycled convertView
        // reuses them, which is why every visibility below is set on each pass rather than left at
        // its layout default.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_project_listview_item, null);
        
            viewHolder = new ViewHolder();
        
        	viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select); 
        	viewHolder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name); 
        	viewHolder.tv_orderno = (TextView) convertView.findViewById(R.id.tv_orderno); 
        	viewHolder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name); 
        	viewHolder.tv_company_address = (TextView) convertView.findViewById(R.id.tv_company_address); 
        	viewHolder.ll_working = (LinearLayout) convertView.findViewById(R.id.ll_working); 
        	viewHolder.ll_applying = (LinearLayout) convertView.findViewById(R.id.ll_applying); 
        	viewHolder.ll_leave = (LinearLayout) convertView.findViewById(R.id.ll_leave); 
        	viewHolder.tv_apply = (TextView) convertView.findViewById(R.id.tv_apply); 
        	viewHolder.ll_state = (LinearLayout) convertView.findViewById(R.id.ll_state); 
        	viewHolder.tv_daysalary = (TextView) convertView.findViewById(R.id.tv_daysalary); 
        	viewHolder.tv_workhours = (TextView) convertView.findViewById(R.id.tv_workhours); 
        	viewHolder.ll_show_salaryhour = (LinearLayout) convertView.findViewById(R.id.ll_show_salaryhour); 
        	convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.tv_project_name.setText(obj.getString("ProjectName"));
        viewHolder.tv_company_name.setText(obj.getString("CompanyName"));
        viewHolder.tv_company_address.setText(obj.getString("Address"));
        viewHolder.tv_orderno.setText(obj.getString("OrderNo"));
        
        // Salary and hours appear only for working projects; for example, WorkHours 8 and
        // DaySalary 150 render as 8小时 and 150元/天.
        if(obj.getBoolean("IsWorking")){
        	viewHolder.ll_show_salaryhour.setVisibility(View.VISIBLE);
        	viewHolder.tv_workhours.setText(obj.getInt("WorkHours")+"小时");
        	viewHolder.tv_daysalary.setText(obj.getInt("DaySalary")+"元/天");
        }else{
        	viewHolder.ll_show_salaryhour.setVisibility(View.GONE);
        }
        
        // The status blocks are mutually exclusive. Each branch below sets all five of ll_working,
        // ll_applying, ll_leave, tv_apply and ll_state, so a recycled row never keeps a block from
        // the project it showed before.
        if(obj.getBoolean("IsLeaved")){
        	viewHolder.ll_working.setVisibility(View.INVISIBLE);
        	viewHolder.ll_applying.setVisibility(View.INVISIBLE);
        	viewHolder.ll_state.setVisibility(View.INVISIBLE);
        	// A project that has been left offers the apply text again when the list comes from
        	// "sign"; any other source shows the leave block instead.
        	if(from.equals("sign")){
        		viewHolder.tv_apply.setVisibility(View.VISIBLE);
        		viewHolder.ll_leave.setVisibility(View.INVISIBLE);
        	}else{
        		viewHolder.tv_apply.setVisibility(View.INVISIBLE);
        		viewHolder.ll_leave.setVisibility(View.VISIBLE);
        	}
        }else{
        	// A ProjectState of 3 or more overrides the working and applying flags and shows only
        	// ll_state. Below 3, IsWorking wins over IsApplying, and a project that is neither
        	// shows the apply text.
        	if(obj.getInt("ProjectState") >= 3){
        		viewHolder.ll_working.setVisibility(View.INVISIBLE);
            	viewHolder.ll_applying.setVisibility(View.INVISIBLE);
            	viewHolder.tv_apply.setVisibility(View.INVISIBLE);
            	viewHolder.ll_leave.setVisibility(View.INVISIBLE);
            	viewHolder.ll_state.setVisibility(View.VISIBLE);
        	}else{
        		if(obj.getBoolean("IsWorking")){
                	viewHolder.ll_working.setVisibility(View.VISIBLE);
                	viewHolder.ll_applying.setVisibility(View.INVISIBLE);
                	viewHolder.tv_apply.setVisibility(View.INVISIBLE);
                	viewHolder.ll_leave.setVisibility(View.INVISIBLE);
                	viewHolder.ll_state.setVisibility(View.INVISIBLE);
                }else if(obj.getBoolean("IsApplying")){
                	viewHolder.ll_working.setVisibility(View.INVISIBLE);
                	viewHolder.ll_applying.setVisibility(View.VISIBLE);
                	viewHolder.tv_apply.setVisibility(View.INVISIBLE);
                	viewHolder.ll_leave.setVisibility(View.INVISIBLE);
                	viewHolder.ll_state.setVisibility(View.INVISIBLE);
                }else{
               	 viewHolder.ll_working.setVisibility(View.INVISIBLE);
                	viewHolder.ll_applying.setVisibility(View.INVISIBLE);
                	viewHolder.tv_apply.setVisibility(View.VISIBLE);
                	viewHolder.ll_leave.setVisibility(View.INVISIBLE);
                	viewHolder.ll_state.setVisibility(View.INVISIBLE);
                }
        	}
        }
        // The selection mark follows IsAppSelected on each bind; INVISIBLE rather than GONE keeps
        // its space in the row.
        if(obj.getBoolean("IsAppSelected")){
        	viewHolder.iv_select.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.iv_select.setVisibility(View.INVISIBLE);
        }
        
        // A new listener is attached on every bind, so a tap reports this row's current position
        // and not the one the recycled view showed before.
        viewHolder.tv_apply.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if( projectClickListener != null ){
					projectClickListener.onProjectClick(position);
				}
			}
		});
        return convertView;
    }
    
    class ViewHolder {
		ImageView iv_select;
		TextView tv_project_name;
		TextView tv_orderno;
		TextView tv_company_name;
		TextView tv_company_address;
		LinearLayout ll_working;
		LinearLayout ll_applying;
		LinearLayout ll_leave;
		TextView tv_apply;
		LinearLayout ll_state;
		TextView tv_daysalary;
		TextView tv_workhours;
		LinearLayout ll_show_salaryhour;
	}
 
}
