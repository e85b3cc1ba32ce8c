/*
 * Shows a course description passed in through the arguments, rendered as HTML in a single
 * TextView, with a fixed placeholder text when the description is empty.
 */
package com.tu.tuchun.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseFragment;

public class CourseInstroceFragment extends BaseFragment {
    TextView mDesc;

    /**
     * The description travels in the arguments Bundle, so a fragment rebuilt by the system still
     * finds it.
     */
    public static CourseInstroceFragment instanceFragment(String desc) {
        CourseInstroceFragment fragment = new CourseInstroceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("desc", desc);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_instroce, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mDesc=(TextView)view.findViewById(R.id.tv_course_instroce);
        if (getArguments() != null){
          String desc= getArguments().getString("desc");
            // A null or empty description gives the placeholder. Anything else goes through
            // Html.fromHtml, so its tags show as styled text. Without arguments the view keeps its
            // layout text.
            if (!TextUtils.isEmpty(desc)){
                mDesc.setText(Html.fromHtml(desc));
            }else {
                mDesc.setText("已经设置但是后台空数据");
            }
        }
    }


}
