/*
 * Shows one student's details from a MyClassInfo that the starting Intent carries as a
 * serializable extra under SINGLE_STUDENT_INFO_KEY. After view injection, init fills fixed
 * labelled text views. When the student has status-change records, initChangeList adds one
 * numbered TextView per record to a layout; otherwise only a "no records" title is set.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.MyClassInfo;
import com.peltenor.mobilecampus.entity.StudentStatusChangeInfo;

import java.util.List;

public class SingleStudentInfoActivity extends Activity {

    /**
     * Callers must put the MyClassInfo under this key, because init reads the extra only by this
     * name.
     */
    public final static String SINGLE_STUDENT_INFO_KEY = "single_student_key";
    private MyClassInfo m_myClassInfo;

    @ViewInject(R.id.single_student_id_tv)
    TextView m_studentIdTv;

    @ViewInject(R.id.single_student_name_tv)
    TextView m_nameTv;

    @ViewInject(R.id.single_student_gender_tv)
    TextView m_genderTv;

    @ViewInject(R.id.single_student_mobile_tv)
    TextView m_mobileTv;

    @ViewInject(R.id.single_student_parent_name_tv)
    TextView m_parentNameTv;

    @ViewInject(R.id.single_student_parent_mobile_tv)
    TextView m_parentMobileTv;

    @ViewInject(R.id.single_student_is_boarder_tv)
    TextView m_isBoarderTv;

    @ViewInject(R.id.single_student_status_change_ly)
    LinearLayout m_changeListLy;

    @ViewInject(R.id.single_student_status_change_title_tv)
    TextView m_changeTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_student_info);
        // Injection must come before init, since init writes to the injected views.
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        // The intent is expected to carry the extra. Each getter's value is appended after its
        // Chinese label as it stands.
        m_myClassInfo = (MyClassInfo) getIntent().getSerializableExtra(SINGLE_STUDENT_INFO_KEY);
        m_studentIdTv.setText("学号 ："+m_myClassInfo.getStudentId());
        m_nameTv.setText("姓名 ："+m_myClassInfo.getName());
        m_genderTv.setText("性别 ："+m_myClassInfo.getGender());
        m_mobileTv.setText("电话 ："+m_myClassInfo.getMobile());
        m_parentNameTv.setText("监护人姓名 ："+m_myClassInfo.getParentName());
        m_parentMobileTv.setText("电话 ："+m_myClassInfo.getParentMobile());
        m_isBoarderTv.setText("住宿 ："+m_myClassInfo.getIsBoarder());
        // A null list and an empty list are treated alike: neither builds any rows.
        if (m_myClassInfo.getStudentStatusChangeInfo() != null && m_myClassInfo.getStudentStatusChangeInfo().size() != 0){
            m_changeTitleTv.setText("学籍异动记录");
            initChangeList();
        }else {
            m_changeTitleTv.setText("无学籍异动记录");
        }

    }

    private void initChangeList() {
        List<StudentStatusChangeInfo> infos = m_myClassInfo.getStudentStatusChangeInfo();
        // Records are added in list order and numbered from 1. Each one becomes a single TextView
        // of six lines, with tab-indented follow-on lines.
        for (int i = 0;i<infos.size();i++){
            StudentStatusChangeInfo info = infos.get(i);
            TextView textView = new TextView(this);
            textView.setText((i+1) + "、异动发起人 ："+ info.getInitiator() + "\n"
                    + "\t异动类别 ："+info.getType()+"\n"
                    + "\t异动学期 ："+info.getTerm()+"\n"
                    + "\t申请时间 ："+info.getApplyTime()+"\n"
                    + "\t审批时间 ："+info.getApproveTime()+"\n"
                    + "\t异动说明 ： "+info.getExplain());

            m_changeListLy.addView(textView);
        }
    }
}
