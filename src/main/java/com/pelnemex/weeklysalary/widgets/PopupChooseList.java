/*
 * Full-screen popup with a wheel picker for a list of ItemValue entries. The constructor inflates
 * and binds the layout. setData fills the wheel, picks the starting row from a saved item's JSON
 * and wires the buttons, and show centres the popup. Turning the wheel moves the selected flag and
 * NowValue. Confirm posts a DataSynEvent on the default EventBus carrying the command and the
 * chosen item's JSON, then closes; cancel and a tap on llOutside only close.
 */
package com.pelnemex.weeklysalary.widgets;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.mvp.Entity.BaseConfigDTO;
import com.pelnemex.weeklysalary.mvp.Entity.BaseConfigDTO.SettingContent.ItemValue;
import com.pelnemex.weeklysalary.widgets.wheel.OnWheelChangedListener;
import com.pelnemex.weeklysalary.widgets.wheel.WheelView;
import com.pelnemex.weeklysalary.widgets.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PopupChooseList extends PopupWindow {

    public interface DoAction{
        void doConfirm(String Content);
        void doCancel();
    }




    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.list_main)
    WheelView listMain;
    @BindView(R.id.panel_main)
    LinearLayout panelMain;
    @BindView(R.id.ll_outside)
    RelativeLayout llOutside;
    private View mRootView;
    private Context mContext;


    private DoAction doAction;
    /**
     * Display texts of DataList in the same order, later turned into the wheel adapter's array.
     */
    private ArrayList<String> templist = new ArrayList<>();

    /**
     * The popup's own list of the items passed to setData; the items are the caller's objects, so
     * their selected flags change here.
     */
    private ArrayList<ItemValue> DataList = new ArrayList<>();

    /**
     * Item currently picked on the wheel; its JSON is what confirm sends.
     */
    private BaseConfigDTO.SettingContent.ItemValue NowValue;


    private String title ="";

    private String name = "";

    private String command = "";



    public void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.bg_popup_choose_list, null);
        setContentView(mRootView);
        // Binds the annotated views from the inflated layout; setData uses them, so it can only
        // run after this.
        ButterKnife.bind(this,mRootView);
        setTouchable(true);
        setOutsideTouchable(false);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        // A focusable popup receives key events, so the back key closes it; the full-screen size
        // lets llOutside span the screen.
        this.setFocusable(true);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A tap on llOutside closes the popup, while the panel gets a listener that does nothing,
        // so a tap on it is handled there and leaves the popup open.
        llOutside.setOnClickListener(dismissListener);
        panelMain.setOnClickListener(onClickListener);
    }


    /**
     * mContext must be assigned before initView, which inflates the layout with it.
     */
    public PopupChooseList(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
        initView();
    }

    public PopupChooseList(Context mContext) {
        this(mContext,null);
    }

    public PopupChooseList(Context mContext, AttributeSet attrs) {
        this(mContext,attrs,0);
    }

    public void setInterface(DoAction inter){
        this.doAction = inter;
    }


    /**
     * initShow does nothing, and the popup is centred in the anchor's window with no offset.
     */
    public void show(View anchor){

        initShow();

        this.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    /**
     * 取消
     */
    View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PopupChooseList.this.dismiss();
        }
    };

    public void initShow() {

    }

    /**
     * Call this before show: it fills the wheel and wires the confirm and cancel buttons. Data
     * must hold at least one item, because DataList.get(0) is read and would throw an
     * IndexOutOfBoundsException on an empty list.
     */
    public void setData(String title , ArrayList<ItemValue> Data, String itemValue,String command){
        DataList.clear();
        DataList.addAll(Data);

        this.title = title;
        this.name = itemValue;
        this.command = command;
        templist.clear();
        txtTitle.setText(title);

        if (!TextUtils.isEmpty(itemValue)){
            // itemValue is the JSON of an ItemValue; if Gson yields null the first item is used,
            // and malformed JSON makes Gson throw.
            NowValue = new Gson().fromJson(name, ItemValue.class);
            if (NowValue==null){
                NowValue = DataList.get(0);
            }

        }else{
            NowValue = DataList.get(0);
        }


        for (ItemValue item : DataList){
            templist.add(item.getText());
        }

        listMain.setViewAdapter(new ArrayWheelAdapter<String>(mContext, ListTpString(templist) ));

        txtTitle.setText(title);



        int position = 0;

        // Picks the starting row by text. With items A, B and C and a saved item whose text is B,
        // position becomes 1, only B is flagged as selected, the wheel shows row 1 and NowValue
        // becomes the list's own B. With duplicates the last match wins, and with no match row 0
        // is used without flagging it. An empty saved text skips this block and keeps the parsed
        // item.
        if (!TextUtils.isEmpty(NowValue.getText())){

            for (int i=0;i<DataList.size();i++){
                if (DataList.get(i).getText().equals(NowValue.getText())){
                    DataList.get(i).setSelected(true);
                    position = i;
                }else{
                    DataList.get(i).setSelected(false);
                }
            }

            if (position!=0){
                if (DataList.size()<position){
                    position = 0;

                }
                listMain.setCurrentItem(position);
                NowValue = DataList.get(position);
            }else{
                listMain.setCurrentItem(0);
                NowValue = DataList.get(0);
            }
        }






        // 监听滑轮 滚动监听
        listMain.addChangingListener(new OnWheelChangedListener() {
            // newValue is the wheel's new row index, which equals the DataList index because the
            // rows come from DataList in order; each setData call adds one more such listener.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                for (ItemValue on : DataList){
                    on.setSelected(false);
                }

                DataList.get(newValue).setSelected(true);

                NowValue = DataList.get(newValue);

            }
        });

        // Posts a DataSynEvent whose content Bundle holds the JSON of NowValue under the key
        // content, with the command from setData; the popup closes either way.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (NowValue!=null){
                    DataSynEvent dataSynEvent = new DataSynEvent();
                    dataSynEvent.setCommand(command);
                    Bundle bundle = new Bundle();
                    bundle.putString("content",new Gson().toJson(NowValue));
                    dataSynEvent.setContent(bundle);
                    EventBus.getDefault().post(dataSynEvent);
                }

                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Copies the list in order; an empty list gives one empty string so the wheel still has a row.
     */
    public String[] ListTpString(ArrayList<String> list){
        String[] StrArray;

        if (list.size()==0){
            StrArray = new String[]{""};
        }else{
            StrArray = new String[list.size()];
            for (int i=0;i<list.size();i++){
                StrArray[i] = list.get(i);
            }
        }

        return StrArray;
    }








}
