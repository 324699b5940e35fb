/*
 * Fills file-picker rows from untyped maps. Each map must carry an Integer "type", an int "pic"
 * resource and a String "title", and type 2 also needs "size" and a Long "date". Type 1 shows the
 * selected mark, type 3 shows the back text and type 2 shows the size-and-date line. Each check
 * hides its view for the other types, so reused rows are reset.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.MailUtils;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

/**
 *	文件选择适配器
 */
public class FileChooseAdapter extends PantoAdapter<Map> {

	public FileChooseAdapter(Context context, List<Map> datas) {
		super(context, datas, R.layout.adapter_filechoose);
	}

	@Override
	public void convert(PantoViewHolder holder, Map map) {
		
		if(((Integer) map.get("type")).intValue() == 1){
			holder.setViewVisibilty(R.id.selected_tag, View.VISIBLE);
		}else{
			holder.setViewVisibilty(R.id.selected_tag, View.GONE);
		}
		
		if(((Integer) map.get("type")).intValue() == 3){
			holder.setViewVisibilty(R.id.tvBack, View.VISIBLE);
		}else{
			holder.setViewVisibilty(R.id.tvBack, View.GONE);
		}
		
		if(((Integer) map.get("type")).intValue() == 2){
			holder.setViewVisibilty(R.id.tvDesc, View.VISIBLE);
			// The size is turned into text first, so a value of 2048 reaches the converter as
			// "2048".
			String size = CommonUtil.converFileSize(map.get("size")+"");
			String date = "";
			// If the date can't be formatted it stays empty, and the line then shows only the size
			// followed by the separator.
			try {
				date = MailUtils.longToString((Long)map.get("date"), "yyyy-MM-dd HH:mm:ss");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.setTextForTextView(R.id.tvDesc, size+"，"+date);
		}else{
			holder.setViewVisibilty(R.id.tvDesc, View.GONE);
		}
		holder.setImageResourceForImageView(R.id.image, (int)map.get("pic"));
		holder.setTextForTextView(R.id.tvName, (String)map.get("title"));
		
	}
}
