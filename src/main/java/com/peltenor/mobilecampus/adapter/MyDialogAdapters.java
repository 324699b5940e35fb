package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.graphics.Color;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.DialogItemEntitys;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * Same as MyDialogAdapter, except drawableID holds a color string instead of a drawable id.
 */
public class MyDialogAdapters extends PantoAdapter<DialogItemEntitys> {

    private Context mContext;
    private int currentScore;
    private boolean flag = false;//Determine if the current list item needs to be highlighted

    public MyDialogAdapters(Context context, List<DialogItemEntitys> datas, int layoutId) {
        super(context, datas, layoutId);
        this.mContext = context;
    }

    /**
     *Set the score to highlight
     *@param currentScore
     *      current rank
     *@param flag
     *      Is it highlighted?
     */
    public void setCurrentScore(int currentScore,boolean flag){
        this.currentScore = currentScore;
        this.flag = flag;
    }

    @Override
    public void convert(PantoViewHolder holder, DialogItemEntitys data) {
        holder.setBackgroundColorForImageView(R.id.img_line1,mContext.getResources().getColor(data.leftColor));
        holder.setBackgroundColorForImageView(R.id.img_line2,mContext.getResources().getColor(data.rightColor));
        // Color.parseColor throws IllegalArgumentException for an unknown or malformed string, and
        // that fails this bind.
        holder.setBackgroundColorForImageView(R.id.img_ball,Color.parseColor(data.drawableID));//The ball color is given as a color string
        holder.setTextForTextView(R.id.txt_score,data.score+"");
        // The rank is 1-based: rank 1 highlights position 0.
        if(flag && holder.getPosition() == currentScore -1){
            holder.getConvertView().setBackgroundResource(R.drawable.shape_blue_stu);
        }else{
            holder.getConvertView().setBackgroundResource(0);
        }
    }
}
