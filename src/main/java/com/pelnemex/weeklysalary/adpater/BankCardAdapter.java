/*
 * Binds a JSON array of bank cards to list rows. Each row shows the bank name from the nested
 * BankInfo object, the last four characters of the account, a mark for the default card and an
 * optional delete button. A delete tap is forwarded with the row position to the listener set
 * through setOnBankCardClickListener. The adapter never changes the array itself, so removing the
 * card is left to that listener.
 */
package com.pelnemex.weeklysalary.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.utillibs.OnBankCardClickListener;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

@SuppressLint("InflateParams")
public class BankCardAdapter extends BaseAdapter {
    private JSONArray jsonArray;
    private LayoutInflater inflater;
    private Context context;

    @SuppressLint("UseSparseArrays")
    public BankCardAdapter(Context context, JSONArray jsonArray) {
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
            convertView = inflater.inflate(R.layout.activity_selectbankcard_listview_item, null);
            holder = new ViewHolder();
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.tv_bank_cardno = (TextView) convertView.findViewById(R.id.tv_bank_cardno);
            holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the last four characters are shown, so an account ending in 1234 displays 1234; an
        // account of four characters or fewer is shown whole.
        if (jo.getString("SalaryCardBankAccount").length() > 4) {
            holder.tv_bank_cardno.setText(jo.getString("SalaryCardBankAccount").substring(jo.getString("SalaryCardBankAccount").length() - 4));
        } else {
            holder.tv_bank_cardno.setText(jo.getString("SalaryCardBankAccount"));
        }
        JSONObject bi = jo.getJSONObject("BankInfo");
        holder.tv_bank_name.setText(bi.getString("BankName"));

        // INVISIBLE rather than GONE keeps the mark's space so rows stay aligned; both branches
        // set visibility because a recycled row keeps its previous state.
        if (jo.getBoolean("IsDefault")) {
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_select.setVisibility(View.INVISIBLE);
        }
        // The listener is attached on every bind so a recycled button reports its current
        // position, and the field is read at click time, so a listener set after binding still
        // applies.
        holder.btn_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onBankCardClickListener != null) {
                    onBankCardClickListener.onBankCardDelete(position);
                }
            }
        });
        // DShow decides per card whether deletion is offered; both branches are needed for the
        // same recycling reason as the default mark.
        if (jo.getBoolean("DShow")) {
            holder.btn_del.setVisibility(View.VISIBLE);
        } else {
            holder.btn_del.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        Button btn_del;
        ImageView iv_select;
        TextView tv_bank_cardno;
        TextView tv_bank_name;
    }

    private OnBankCardClickListener onBankCardClickListener;

    public void setOnBankCardClickListener(OnBankCardClickListener onBankCardClickListener) {
        this.onBankCardClickListener = onBankCardClickListener;
    }

}
