/*
 * Shows one meal section: a title, an add button, a swipeable expandable list of food items and an
 * empty-state image. The title and a numeric tag come from XML attributes, and the tag is sent
 * with every callback so one listener can serve several meal sections. setadapter() copies the
 * caller's data into the view's own list, which the adapter shares. The adapter's remove and
 * change events are turned into callbacks carrying the chosen food item.
 */
package com.tu.tuchun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.SecondInfoBean;
import com.tu.tuchun.bean.food.UserFoodDetailBean;
import com.tu.tuchun.widget.expandListView.MyAdapter;
import com.tu.tuchun.widget.expandListView.SwipeExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class mealAddView extends FrameLayout implements View.OnClickListener, MyAdapter.ExpandListener {
    TextView mTitle;
    /**
     * addtv添加食物图标
     */
    TextView addtv;
    /**
     * swipeExpandableListView展开的列表view
     */
    SwipeExpandableListView swipeExpandableListView;
    /**
     * Shown when setadapter() gets an empty list or nodataView() is called.
     */
    ImageView mNotDataView;
    /**
     * This title is used only when there are no attributes. From XML it is replaced by meal_name,
     * which may be null.
     */
    String title = "早餐";
    /**
     * totalhot数据显示
     */
    int totalhot;
    /**
     * Stays -1 when meal_tag is absent.
     */
    int viewtag = -1;
    /**
     * list真实的数据
     */
    List<SecondInfoBean> mList = new ArrayList<>();

    public mealAddView(Context context) {
        super(context);
        intView(null);
    }

    public mealAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        intView(attrs);
    }

    public mealAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intView(attrs);
    }

    /**
     * Inflates without a parent and then adds the view, so the inflated layout becomes this
     * FrameLayout's only child.
     */
    public void intView(AttributeSet attrs) {
        View view = View.inflate(getContext(), R.layout.item_eat_layout, null);
        mTitle = view.findViewById(R.id.title);
        addtv = view.findViewById(R.id.addtv);
        addtv.setOnClickListener(this);
        swipeExpandableListView = (SwipeExpandableListView) view.findViewById(R.id.expandable_listview);
        mNotDataView = (ImageView) view.findViewById(R.id.iv_nodata);

        // The no-attribute constructor skips this block, so title stays "早餐" and viewtag stays -1.
        if (null != attrs) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.mealAddView);
            title = ta.getString(R.styleable.mealAddView_meal_name);
            viewtag = ta.getInteger(R.styleable.mealAddView_meal_tag, -1);
            ta.recycle();
        }

        mTitle.setText(title);
        addView(view);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addtv:
                // Sends only the tag; the listener decides what the add action opens for this
                // meal.
                if (callBack != null) callBack.Addimg(viewtag);
                break;
        }
    }

    mealCallBack callBack;

    public void setMealCallBack(mealCallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * i is the group position in mList and index is the position in that group's detail list;
     * either index out of range makes get() throw.
     */
    @Override
    public void removeitem(int i, int index) {
        if (callBack != null)
            callBack.delitem(mList.get(i).getDetail().get(index), index, viewtag);

    }

    @Override
    public void changeItem(int i, int index) {
        if (callBack != null)
            callBack.changeitem(mList.get(i).getDetail().get(index), index, viewtag);
    }

    public interface mealCallBack {
        void Addimg(int type);

        void delitem(UserFoodDetailBean item, int position, int type);

        void changeitem(UserFoodDetailBean item, int position, int type);
    }

    MyAdapter adapter;


    /**
     * The caller's list must not be null, or addAll() throws; its items are copied, so later
     * changes to it are not seen until this is called again.
     */
    public void setadapter(List<SecondInfoBean> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        if (this.mList == null || this.mList.size() == 0)
            mNotDataView.setVisibility(View.VISIBLE);
        else
            mNotDataView.setVisibility(View.GONE);
        // The adapter is created once around this.mList, and each later call changes that same
        // list, so notifyDataSetChanged() is enough to show new data.
        if (adapter == null) {
            adapter = new MyAdapter(this.mList, getContext(), this);
            swipeExpandableListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Hides the list and shows the empty image whatever the current data holds.
     */
    public void nodataView() {
        swipeExpandableListView.setVisibility(GONE);
        mNotDataView.setVisibility(VISIBLE);
    }
}
