/*
 * Drives the photo grid of a suggestion form, one item_suggest slot per SuggestEntity in a list
 * the adapter keeps by reference. A slot whose entity has a local path shows that file's bitmap
 * and a delete button. An empty slot shows the add prompt, and it is hidden when the slot before
 * it is also empty, so only one add slot follows the filled ones. Add taps go to the
 * OnItemClickLister and delete taps to the OnSuggestPhotoClickListener, both with the slot
 * position.
 */
package com.pelnemex.weeklysalary.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.socks.library.KLog;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.entity.SuggestEntity;
import com.pelnemex.weeklysalary.utillibs.OnSuggestPhotoClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SuggestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickLister mItemClickLister;
    private OnSuggestPhotoClickListener onSuggestPhotoClickListener;

    /**
     * The empty list is replaced by the constructor argument, so the adapter reads the caller's
     * list itself and getItemCount follows its size.
     */
    private List<SuggestEntity> mEntities = new ArrayList<>();

    public SuggestAdapter(Context context, List<SuggestEntity> suggestEntities) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mEntities = suggestEntities;
    }

    /**
     * Must be set before an add slot is tapped, because the add click handler calls it directly.
     */
    public void setOnClickListener(OnItemClickLister onClickListener) {
        mItemClickLister = onClickListener;

    }
    
    /**
     * Must be set before a delete button is tapped, because the delete click handler calls it
     * directly.
     */
    public void setOnSuggestPhotoClickListener(OnSuggestPhotoClickListener onSuggestPhotoClickListener){
    	this.onSuggestPhotoClickListener = onSuggestPhotoClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderImg(mInflater.inflate(R.layout.item_suggest, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolderImg) {
            // With paths [set, null, null], slots 0 and 1 are shown and slot 2 is hidden because
            // slot 1 is still empty. Clearing the image in the shown branch keeps a recycled view
            // from displaying an earlier photo.
            if (position - 1 >= 0 && mEntities.get(position - 1).getLocal_Path() == null) {
                // 上一张没选择图片，该item隐藏
                ((ViewHolderImg) holder).addImg.setVisibility(View.GONE);
            } else {
                // 显示
                ((ViewHolderImg) holder).addImg.setVisibility(View.VISIBLE);
                ((ViewHolderImg) holder).mImageButton.setImageBitmap(null);
            }
            if (mEntities.get(position).getLocal_Path() != null) {
                KLog.e("显示的图片路径：" + mEntities.get(position).getLocal_Path());
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media
                            .getBitmap(mContext.getContentResolver(), Uri.parse("file://" + mEntities.get(position).getLocal_Path()));
                    ((ViewHolderImg) holder).mImageButton.setImageBitmap(bitmap);
                    ((ViewHolderImg) holder).iv_delete.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    // On a decode failure the slot shows no photo but offers the delete button, so
                    // the lost photo can be removed.
                    e.printStackTrace();
                    ((ViewHolderImg) holder).iv_delete.setVisibility(View.VISIBLE);
                }
                ((ViewHolderImg) holder).textview_add.setVisibility(View.GONE);
            } else {
                ((ViewHolderImg) holder).textview_add.setVisibility(View.VISIBLE);
                ((ViewHolderImg) holder).iv_delete.setVisibility(View.INVISIBLE);
            }

            ((ViewHolderImg) holder).addImg.setOnClickListener(new View.OnClickListener() {
                // The add and delete handlers are attached again on each bind, so they carry this
                // slot's current position.
                @Override
                public void onClick(View v) {
                    // 添加
                    mItemClickLister.onItemClick(position);
                }
            });
            
            ((ViewHolderImg) holder).iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 删除
                    onSuggestPhotoClickListener.onSuggestPhotoDelete(position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the default, so every slot uses the single ViewHolderImg type that
        // onCreateViewHolder builds.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mEntities.size();
    }


    private class ViewHolderImg extends RecyclerView.ViewHolder {
        private RelativeLayout addImg;
        private ImageView mImageButton,iv_delete;
        private TextView textview_add;

        public ViewHolderImg(View itemView) {
            super(itemView);
            addImg = (RelativeLayout) itemView.findViewById(R.id.add_img);
            mImageButton = (ImageView) itemView.findViewById(R.id.button_add);
            textview_add = (TextView) itemView.findViewById(R.id.textview_add);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete); 
        }
    }

    /**
     * Receives the position of the add slot that was tapped.
     */
    public interface OnItemClickLister {
        void onItemClick(int position);
    }
}
