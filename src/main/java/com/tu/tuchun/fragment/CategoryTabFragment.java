/*
 * Shows one HTML description inside the course-introduction layout; the text travels in the
 * fragment arguments under the key "describe".
 */
package com.tu.tuchun.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseFragment;

/**
 * One tab of a category page: the tab's description (HTML).
 */
public class CategoryTabFragment extends BaseFragment {

    /**
     * Keeping the text in the arguments lets it survive the fragment being recreated by the
     * system, which a constructor field would not.
     */
    public static Fragment instanceFragment(String describe) {
        CategoryTabFragment fragment = new CategoryTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("describe", describe);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_instroce, container, false);
        // Assumes creation through instanceFragment; with no arguments set, getArguments() is null
        // here.
        String describe = getArguments().getString("describe");
        // A null or empty description leaves the layout's own text in the view.
        if (!TextUtils.isEmpty(describe)) {
            ((TextView) view.findViewById(R.id.tv_course_instroce)).setText(Html.fromHtml(describe));
        }
        return view;
    }
}
