/*
 * Shows a screen titled 营养课堂 whose only content is a PersonCourseFragment placed into the layout's
 * container view; the init, listener and event hooks do nothing.
 */
package com.tu.tuchun.view;

import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.fragment.PersonCourseFragment;

public class CourseListActivity extends BaseActivity {
    PersonCourseFragment fragment;


    @Override
    public void setContentView() {
        setTitle("营养课堂");
        setContentView(R.layout.activity_courseall);
        // The fragment is built with a null argument and added, not replaced, into R.id.container.
        fragment = PersonCourseFragment.instanceFragment(null);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    @Override
    public void init() {

    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String message) {

    }

}
