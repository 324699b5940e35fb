/*
 * Shows professional categories as cells, each with a bundled icon and the category name. No image
 * is fetched: getView compares the row's Name against a fixed set of category strings and sets the
 * matching drawable as the image view's background, falling back to imgview_all_others for any
 * name that matches none of them. Cells are inflated from allcourse_logo only when the widget
 * offers no recycled view, and the ViewHolder stored in the tag carries the looked-up views into
 * later calls. The caller's ArrayList is read directly for the count, the items and each row.
 */
package com.peltenor.mobilecampus.minicourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.cache.imgcache.ImageLoader;
import com.peltenor.mobilecampus.minicourse.entity.ProfessionalListEntity;
import com.peltenor.mobilecampus.minicourse.utils.InitBitmapUtil;

import java.util.ArrayList;

public class AllCourseProfessListAdp extends BaseAdapter {

    private Context mContext;

    private InitBitmapUtil initBitmapUtil;

    private LayoutInflater inflater;

    /**
     * Held by reference, so count, items and rows all read the caller's list at call time.
     */
    private ArrayList<ProfessionalListEntity> mArrayList;

    public AllCourseProfessListAdp(Context context,
            ArrayList<ProfessionalListEntity> list) {
        this.mContext = context;
        this.mArrayList = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {

        return mArrayList.size();
    }

    @Override
    public Object getItem(int arg0) {

        return mArrayList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the row id.
        return arg0;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfessionalListEntity professionalListEntity;
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null root, the layout_ attributes on the XML root element are not applied to
            // the returned view.
            convertView = inflater.inflate(R.layout.allcourse_logo, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.imgview_allcourse_logo);
            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.txt_allcourse_logo);
            viewHolder.imageLoader = new ImageLoader(mContext);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        professionalListEntity = mArrayList.get(position);

        for (int i = 0; i < mArrayList.size(); i++) {
            // The first equal name wins and the comparison is exact, so a name that differs in any
            // character, such as extra spaces, drops through to the fallback icon.
            if (professionalListEntity.Name.equals("财经商务类")) {
                // setBackgroundResource draws the icon as the view's background, stretched to the
                // view's bounds, not as its image content.
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_business);
            } else if (professionalListEntity.Name.equals("服务类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_serviceclass);
            } else if (professionalListEntity.Name.equals("公共管理与服务类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_public);
            } else if (professionalListEntity.Name.equals("加工制造类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_manufacturing);
            } else if (professionalListEntity.Name.equals("交通运输类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_transportion);
            } else if (professionalListEntity.Name.equals("旅游服务类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_turism);
            } else if (professionalListEntity.Name.equals("能源与新能源类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_energy);
            } else if (professionalListEntity.Name.equals("农业牧渔类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_agricultural);
            } else if (professionalListEntity.Name.equals("轻纺食品类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_lightfood);
            } else if (professionalListEntity.Name.equals("石油化工类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_petrochemical);
            } else if (professionalListEntity.Name.equals("司法服务类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_judicial);
            } else if (professionalListEntity.Name.equals("体育与健身类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_sports);
            } else if (professionalListEntity.Name.equals("土木水利类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_civil);
            }  else if (professionalListEntity.Name.equals("文化艺术类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_arts);
            } else if (professionalListEntity.Name.equals("信息技术类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_info);
            } else if (professionalListEntity.Name.equals("休闲保健类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_leisure);
            } else if (professionalListEntity.Name.equals("医药卫生类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_medicine);
            } else if (professionalListEntity.Name.equals("资源环境类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_resources);
            }  else if (professionalListEntity.Name.equals("基础教学")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_basicteaching);
            } else if (professionalListEntity.Name.equals("政务类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_administrativeclass);
            } else if (professionalListEntity.Name.equals("会计类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_accounting);
            } else if (professionalListEntity.Name.equals("金融事务类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_financial_transaction_class);
            } else if (professionalListEntity.Name.equals("物流服务与管理类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_logisticsservices_management);
            }  else if (professionalListEntity.Name.equals("公共基础类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_commonbase);
            } else if (professionalListEntity.Name.equals("国际商务类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_international_business);
            } else if (professionalListEntity.Name.equals("电子商务类")) {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_electronic_commerce);
            } else {
                viewHolder.imageView.setBackgroundResource(R.drawable.imgview_all_others);
            }
        }

        // The same Name used to pick the icon is shown as the label, set on every call.
        viewHolder.textView.setText(professionalListEntity.Name);

        return convertView;
    }

    /**
     * Set as the cell's tag; fields are filled once per inflation and read back on recycle.
     */
    private class ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public ImageLoader imageLoader;

    }
}
