package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.DialogItemEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * Adapter for score rows. Each item gives the two line colors, the ball drawable and the score.
 */
public class MyDialogAdapter extends PantoAdapter<DialogItemEntity>{

    private Context mContext;
    private int currentScore;
    private boolean flag = false;//Determine if the current list item needs to be highlighted

    public MyDialogAdapter(Context context, List<DialogItemEntity> datas, int layoutId) {
        super(context, datas, layoutId);
        this.mContext = context;
    }

    /**
     *Set the score to highlight
     *@param currentScore
     *      current score
     *@param flag
     *      Is it highlighted?
     */
    public void setCurrentScore(int currentScore,boolean flag){
        // Does not redraw by itself. The caller must notify the adapter for the highlight to
        // appear.
        this.currentScore = currentScore;
        this.flag = flag;
    }

    @Override
    public void convert(PantoViewHolder holder, DialogItemEntity data) {
        holder.setBackgroundColorForImageView(R.id.img_line1,mContext.getResources().getColor(data.leftColor));
        holder.setBackgroundColorForImageView(R.id.img_line2,mContext.getResources().getColor(data.rightColor));
        holder.setImageResourceForImageView(R.id.img_ball,data.drawableID);
        holder.setTextForTextView(R.id.txt_score,data.score+"");
        // currentScore is 1-based: score 3 highlights position 2. Rows that don't match have
        // their background cleared.
        if(flag && holder.getPosition() == currentScore -1){
            holder.getConvertView().setBackgroundResource(R.drawable.shape_blue_stu);
        }else{
            holder.getConvertView().setBackgroundResource(0);
        }
    }
}
