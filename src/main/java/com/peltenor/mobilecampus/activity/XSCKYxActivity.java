/*
 * Shows a student's preview content for one lesson. findID binds the views and reads the date, the
 * course entity newTce and the user ID tID from the intent. request then posts these to
 * EducationalService QueryPrepContent, so findID must run first. When RecordStatus is "1", the
 * callback shows the first record detail's user name, date and text, and loads up to three
 * attached images with Picasso after converting each path through ChangeChineseInUrl.SSchange.
 * Other statuses show the server's remark in a toast, and connection failures show a fixed toast.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.PrerviewsInfo;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.utils.ChangeChineseInUrl;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XSCKYxActivity extends Activity {
    private ImageView iv_fanhui;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private LinearLayout ll_tupian;
    private String date;
    private TruthCourseEntity newTce;
    /**
     * Both initial values are replaced by the parsed response in the request callback.
     */
    private List<PrerviewsInfo.RecordDetailBean> prerviewsinfo = new ArrayList<>();
    private PrerviewsInfo prerviewsinfos = new PrerviewsInfo();
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_nr;
    /**
     * Number of file paths attached to the first record detail; it decides how many of the three
     * image slots are filled.
     */
    private int changdu = 0;
    private String UID;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xsckyx);
        findID();
        request();

        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void request() {
        JSONObject obj = new JSONObject();
        try {
            // newTce and its lessonList must be non-null here; RecordID takes the lesson's
            // CourseID.
            obj.put("RecordID", newTce.lessonList.CourseID);
            obj.put("UserID", UID);
            obj.put("ClassID", newTce.classIdStr);
            obj.put("TermID", newTce.TermID);
            obj.put("WeekID", newTce.WeekID);
            obj.put("LessonID", newTce.lessonIdStr);
            obj.put("Days", newTce.week);
            obj.put("StartDate", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("获取预习——obj》" + obj);
        PantoHttpRequestUtils.request(this, PantoHttpRequestUtils.getUrl("EducationalService", "QueryPrepContent"), obj, new IPantoHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                System.out.println("获取预习——result》" + result);
                Gson gson1 = new Gson();
                prerviewsinfos = gson1.fromJson(result, PrerviewsInfo.class);
                // RecordStatus must be present; it is compared as the string "1".
                if (prerviewsinfos.getRecordStatus().equals("1")) {
                    Gson gson = new Gson();
                    // The same result string is parsed again, and only its record detail list is
                    // kept.
                    prerviewsinfo = gson.fromJson(result, PrerviewsInfo.class).getRecordDetail();
                    // Only the first detail is shown, and only when it has non-empty content.
                    if (prerviewsinfo != null && !prerviewsinfo.isEmpty() && prerviewsinfo.get(0).getContent() != null && prerviewsinfo.get(0).getContent().length() > 0) {
                        tv_name.setText(prerviewsinfo.get(0).getUserName());
                        tv_time.setText(prerviewsinfo.get(0).getCreateDate());
                        tv_nr.setText(prerviewsinfo.get(0).getContent());
                        // getDatas and getFilePathJson must be non-null on this path.
                        changdu = prerviewsinfo.get(0).getDatas().getFilePathJson().size();
                        // When there are no attachments, ll_tupian keeps whatever visibility the
                        // layout gives it.
                        if (changdu > 0) {
                            ll_tupian.setVisibility(View.VISIBLE);

                            // For example, two paths fill iv_1 and iv_2 and hide iv_3, while five
                            // paths fill all three slots and ignore the rest.
                            if (changdu == 1) {
                                iv_2.setVisibility(View.GONE);
                                iv_3.setVisibility(View.GONE);
                                Picasso.with(XSCKYxActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(prerviewsinfo.get(0).getDatas().getFilePathJson().get(0).getFilePath()))).into(iv_1);

                            } else if (changdu == 2) {
                                iv_3.setVisibility(View.GONE);
                                Picasso.with(XSCKYxActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(prerviewsinfo.get(0).getDatas().getFilePathJson().get(0).getFilePath()))).into(iv_1);
                                Picasso.with(XSCKYxActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(prerviewsinfo.get(0).getDatas().getFilePathJson().get(1).getFilePath()))).into(iv_2);
                            } else if (changdu > 2) {
                                Picasso.with(XSCKYxActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(prerviewsinfo.get(0).getDatas().getFilePathJson().get(0).getFilePath()))).into(iv_1);
                                Picasso.with(XSCKYxActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(prerviewsinfo.get(0).getDatas().getFilePathJson().get(1).getFilePath()))).into(iv_2);
                                Picasso.with(XSCKYxActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(prerviewsinfo.get(0).getDatas().getFilePathJson().get(2).getFilePath()))).into(iv_3);
                            }
                        }
                    } else {
                        // Hides the image row when no usable content came back; the text views
                        // keep their layout defaults.
                        ll_tupian.setVisibility(View.GONE);
                    }
                } else {
                    // The remark text comes from the server response.
                    Toast.makeText(XSCKYxActivity.this, prerviewsinfos.getRecordRemark(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(XSCKYxActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void findID() {
        ll_tupian = (LinearLayout) findViewById(R.id.xsckyu_ll_tp);
        iv_1 = (ImageView) findViewById(R.id.xsckyu_iv_1);
        iv_2 = (ImageView) findViewById(R.id.xsckyu_iv_2);
        iv_3 = (ImageView) findViewById(R.id.xsckyu_iv_3);
        tv_name = (TextView) findViewById(R.id.xsckyu_tvName);
        tv_time = (TextView) findViewById(R.id.xsckyu_tvDate);
        tv_nr = (TextView) findViewById(R.id.xsckyu_tv_nr);
        iv_fanhui = (ImageView) findViewById(R.id.course_iv_fanhui);
        // getExtras() must be non-null, so the launching intent has to carry "date" and "tID".
        date = getIntent().getExtras().getString("date");
        newTce = (TruthCourseEntity) getIntent().getSerializableExtra("newTce");
        UID = getIntent().getExtras().getString("tID");
    }

}
