/*
 * Item click callback carrying the clicked view and its list position.
 */
package com.tu.tuchun.interfaces;

import android.view.View;

public interface MyOnItemClickListerer {
    void onItemClick(View view, int position);
}
