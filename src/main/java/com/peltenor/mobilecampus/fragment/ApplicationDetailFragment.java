/*
 * Shows the details of one application passed in through the fragment arguments. onCreateView
 * injects the views, builds the bitmap helper, reads the entity, picks the two images from its
 * AppID and fills in the update date and remark. Tapping the content area switches the remark
 * between one line ending in an ellipsis and its full text.
 */
package com.peltenor.mobilecampus.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;

@SuppressLint("ValidFragment")
public class ApplicationDetailFragment extends BaseFragment {
    /*应用背景图片一*/
    @ViewInject(R.id.img1)
    private ImageView img1;
    /*应用背景图片二*/
    @ViewInject(R.id.img2)
    private ImageView img2;
    @ViewInject(R.id.tv_title_)
    private TextView tv_title_;
    @ViewInject(R.id.tv_comme_)
    private TextView tv_comme_;
    @ViewInject(R.id.rl_content)
    private RelativeLayout rlContent;
    /**
     * Used only when GetImages loads a picture from an asset path, so it has to exist before
     * GetImages runs.
     */
    private BitmapUtils mBitmapUtils;
    private boolean isPrepared;
    private boolean hasLoadedOnce;
    private ReturnApplicationEntity data;

    /**
     * True means the next tap expands the remark; each tap flips the flag.
     */
    private boolean isDown = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_applicationdetail, container, false);
        ViewUtils.inject(this, view);
        isPrepared = true;
        Bundle bundle = getArguments();
        // Built before GetImages, which needs it for the asset-loaded ids.
        mBitmapUtils = new BitmapUtils(getActivity());
        // The arguments must hold a ReturnApplicationEntity under "data", because the next two
        // calls read its fields directly.
        data = (ReturnApplicationEntity) (bundle != null ? bundle.getSerializable("data") : "");
        GetImages(data.AppID);
        setValuesForViews();
        return view;
    }

    private void setValuesForViews() {
        // A null field leaves that TextView with whatever text it already had.
        if (data.UpdateDate != null) {
            tv_title_.setText(data.UpdateDate);
        }
        if (data.UpdateRemark != null) {
            tv_comme_.setText(data.UpdateRemark);
        }
    }


    @OnClick(R.id.rl_content)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_content:
                // To expand, single-line mode is turned off and ellipsizing is removed so the
                // whole remark shows; collapsing restores one line that ends in an ellipsis.
                if (isDown) {
                    tv_comme_.setSingleLine(false);
                    tv_comme_.setEllipsize(null);
                    isDown = false;
                } else {
                    tv_comme_.setSingleLine();
                    tv_comme_.setEllipsize(TextUtils.TruncateAt.END);
                    isDown = true;
                }
                break;
        }
    }

    @Override
    protected void requestDatas() {
        if (!isPrepared || !isVisible || hasLoadedOnce) {
            return;
        }

    }

    /**
     * Maps an application id to its image pair; some ids set only img1, leaving img2 as it was,
     * and any id not listed changes neither view.
     */
    public void GetImages(int appid) {
        switch (appid) {
            case 149:
                img1.setBackgroundResource(R.drawable.png1_149);
                img2.setBackgroundResource(R.drawable.png2_149);
                break;
            case 153:
                img1.setBackgroundResource(R.drawable.png1_153);
                img2.setBackgroundResource(R.drawable.png2_153);
                break;
            // All of these ids share the same pair of drawables.
            case 46:
            case 56:
            case 50:
            case 49:
                img1.setBackgroundResource(R.drawable.png1_46);
                img2.setBackgroundResource(R.drawable.png2_46);
                break;
            case 3:
            case 6:
            case 53:
            case 10:
            case 12:
            case 141:
            case 47:
                img1.setBackgroundResource(R.drawable.png_141);
                img2.setBackgroundResource(R.drawable.png2_141);
                break;
            case 42:
            case 33:
            case 27:
            case 23:
            case 25:
            case 26:
            case 52:
                img1.setBackgroundResource(R.drawable.png1_23);
                img2.setBackgroundResource(R.drawable.png2_23);
                break;
            case 28:
                img1.setBackgroundResource(R.drawable.png1_28);
                img2.setBackgroundResource(R.drawable.png2_28);
                break;
            // Sets only img1, so img2 keeps whatever background it already had.
            case 152:
            case 154:
                img1.setBackgroundResource(R.drawable.png1_152);
                break;
            case 151:
                img1.setBackgroundResource(R.drawable.png1_151);
                break;
            case 145:
                img1.setBackgroundResource(R.drawable.png1_145);
                break;
            case 21:
                img1.setBackgroundResource(R.drawable.png1_21);
                break;
            case 155:
                img1.setBackgroundResource(R.drawable.png1_155);
                break;
            case 156:
                img1.setBackgroundResource(R.drawable.png1_156);
                break;
            case 15:
            case 20:
                img1.setBackgroundResource(R.drawable.png1_15);
                img2.setBackgroundResource(R.drawable.png2_15);
                break;
            case 157:
                img1.setBackgroundResource(R.drawable.png1_157);
                break;
            case 116:
            case 114:
            case 117:
            case 57:
                // The asset path is built from the id itself, so 57 becomes "assets/png_57.png".
                String imgpath = "assets/png_" + appid + ".png";
                mBitmapUtils.display(img1, imgpath);
                break;
            case 54:
                // Unlike the other cases, this sets the image content of img1 rather than its
                // background.
                img1.setImageResource(R.drawable.actionbar_back_indicator);
                break;
        }
    }
}
