/*
 * Robolectric tests for the record tab of MainActivity and for RecipeAddActivity, the food search
 * screen. recordTab writes a user id and membership flag into preferences, starts the main
 * activity and opens the tab, and find then locates its child fragments. Health rows are edited by
 * filling in the latest dialog. Meals are changed by building RecipeAddActivity from the intent
 * the tab started, picking a hit and handing the result back to MainActivity. Tests that use the
 * tab must call recordTab before find.
 */
package com.tu.tuchun;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.tu.tuchun.adapter.RecipeListAdapter;
import com.tu.tuchun.bean.food.UserFoodDetailBean;
import com.tu.tuchun.fragment.HealthDataFragment;
import com.tu.tuchun.fragment.RecipeFragment;
import com.tu.tuchun.view.RecipeAddActivity;
import com.tu.tuchun.view.VipIntroduceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordTabJobsTest extends JobTestBase {

    /**
     * The preferences are committed before start so that the new activity sees this user and flag;
     * waiting for both fragments lets callers use find(...).getView() without a null check.
     */
    private static MainActivity recordTab(int id, boolean member) {
        prefs().edit().putString("userId", "" + id).putString("token", "").putString("hxAccount", "tc_u" + id)
                .putString("hxPwd", "hx123456").putBoolean("user_menber", member).commit();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rl_main_record).performClick();
        waitUntil("the record tab", () -> find(main, RecipeFragment.class) != null && find(main, HealthDataFragment.class) != null);
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        // Searches only one level deep, the children of each top-level fragment, and skips
        // fragments that are not added. A child counts only once its view exists; no match gives
        // null.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            for (Fragment c : f.isAdded() ? f.getChildFragmentManager().getFragments() : new java.util.ArrayList<Fragment>())
                if (type.isInstance(c) && c.getView() != null) return (T) c;
        return null;
    }

    private static void enter(String value) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails here when the preceding click opened no dialog, rather than typing into an older,
        // closed one.
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.et_content)).setText(value);
        d.findViewById(R.id.bt_save).performClick();
    }

    @Test
    public void healthRowsRecordMeasuresAndNonMembersOnlyWeightAndHeight() {
        MainActivity main = recordTab(2, false);
        View v = find(main, HealthDataFragment.class).getView();
        // Waiting for a height such as "170cm" means the stored measures have loaded before any
        // row is edited.
        waitUntil("the measures", () -> text(v, R.id.tv_health_sg_height).matches("\\d+cm"));

        v.findViewById(R.id.rl_health_item1).performClick();
        enter("57");
        // The weight is shown in the view with id tv_health_data_height.
        waitUntil("the saved weight", () -> text(v, R.id.tv_health_data_height).equals("57kg"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // For a non-member this row opens no dialog; the click starts VipIntroduceActivity
        // instead.
        v.findViewById(R.id.rl_health_item2).performClick();
        assertEquals(VipIntroduceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A second activity for member user 1, for whom the blood-pressure row opens the input
        // dialog.
        MainActivity member = recordTab(1, true);
        View m = find(member, HealthDataFragment.class).getView();
        m.findViewById(R.id.rl_health_item4).performClick();
        enter("120/80");
        waitUntil("the saved blood pressure", () -> text(m, R.id.tv_health_data_xy).equals("120/80mmHg"));
    }

    @Test
    public void memberPlansTodaysMealsAddReplaceDelete() {
        MainActivity main = recordTab(1, true);
        View v = find(main, RecipeFragment.class).getView();
        waitUntil("today's plan", () -> text(v, R.id.tv_total_heat).startsWith("总热量 "));
        ExpandableListView lunch = v.findViewById(R.id.mealview3).findViewById(R.id.expandable_listview);
        // Baseline count: an add raises it by one, a replace keeps it, and a delete brings it back
        // to this value.
        int before = today(lunch).size();

        v.findViewById(R.id.mealview3).findViewById(R.id.addtv).performClick();
        // The partial word "三文" must give one hit whose name contains it, and the test then
        // expects "三文鱼" in lunch.
        pick(main, "三文");
        waitUntil("the added food", () -> today(lunch).contains("三文鱼"));
        assertEquals(before + 1, today(lunch).size());

        row(lunch, "三文鱼").findViewById(R.id.tv_recipe_item_replace).performClick();
        pick(main, "豆腐");
        waitUntil("the replaced food", () -> today(lunch).contains("豆腐") && !today(lunch).contains("三文鱼"));

        row(lunch, "豆腐").findViewById(R.id.delete).performClick();
        waitUntil("the deleted food", () -> !today(lunch).contains("豆腐"));
        assertEquals(before, today(lunch).size());
    }

    /** Searches RecipeAddActivity for a food, picks the first hit and hands the result back to the tab. */
    private static void pick(MainActivity main, String word) {
        // The intent comes from the add or replace click, so RecipeAddActivity gets its extras.
        // Robolectric does not pass the result between these activities by itself, hence
        // receiveResult at the end.
        Intent request = shadowOf(main).getNextStartedActivity();
        RecipeAddActivity add = Robolectric.buildActivity(RecipeAddActivity.class, request).setup().get();
        ListView list = add.findViewById(R.id.lv_course_list);
        waitUntil("the food list", () -> list.getAdapter() != null);
        EditText search = add.findViewById(R.id.tv_search);
        search.setText(word);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Exactly one hit is required so that position 0 is the searched food.
        waitUntil("the search hits", () -> list.getAdapter().getCount() == 1
                && ((UserFoodDetailBean) list.getAdapter().getItem(0)).getFoodName().contains(word));
        list.getAdapter().getView(0, null, list).findViewById(R.id.rootview).performClick();
        // Finishing shows the click set a result and closed the screen before that result is
        // forwarded.
        assertTrue(add.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    /**
     * Only groups whose type is 0 are read; with no adapter yet the list is empty, which the waits
     * treat as not ready.
     */
    private static java.util.List<String> today(ExpandableListView meal) {
        java.util.List<String> names = new java.util.ArrayList<>();
        ExpandableListAdapter a = meal.getExpandableListAdapter();
        for (int g = 0; a != null && g < a.getGroupCount(); g++)
            if (((com.tu.tuchun.bean.SecondInfoBean) a.getGroup(g)).getType() == 0)
                for (int c = 0; c < a.getChildrenCount(g); c++) names.add(((UserFoodDetailBean) a.getChild(g, c)).getFoodName());
        return names;
    }

    /**
     * Unlike today, this scans groups of every type. It builds a new child view so its buttons can
     * be clicked, and throws AssertionError naming the food if it is missing.
     */
    private static View row(ExpandableListView meal, String food) {
        ExpandableListAdapter a = meal.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++)
            for (int c = 0; c < a.getChildrenCount(g); c++)
                if (((UserFoodDetailBean) a.getChild(g, c)).getFoodName().equals(food)) return a.getChildView(g, c, false, null, meal);
        throw new AssertionError(food);
    }

    @Test
    public void moreFoodsKeepToTheSearchedWord() {
        // Built without an intent, so the search runs outside any meal.
        RecipeAddActivity add = Robolectric.buildActivity(RecipeAddActivity.class).setup().get();
        ListView list = add.findViewById(R.id.lv_course_list);
        waitUntil("the food list", () -> list.getAdapter() != null);
        EditText search = add.findViewById(R.id.tv_search);
        search.setText("鸡");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "鸡" gives two hits; pulling up to load more must keep to the word, so the count stays 2.
        waitUntil("the search hits", () -> list.getAdapter().getCount() == 2);
        pullUp(add.findViewById(R.id.refreshLayout));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void decimalWeightAndSpacedHeightAreRecorded() {
        MainActivity main = recordTab(2, false);
        View v = find(main, HealthDataFragment.class).getView();
        v.findViewById(R.id.rl_health_item1).performClick();
        // Spaces around the value are dropped and the decimal kept, giving "52.5kg".
        enter(" 52.5 ");
        waitUntil("the saved weight", () -> text(v, R.id.tv_health_data_height).equals("52.5kg"));
        v.findViewById(R.id.rl_health_item8).performClick();
        enter(" 162 ");
        waitUntil("the saved height", () -> text(v, R.id.tv_health_sg_height).equals("162cm") && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void foodCountKeepsItsGramsAndKcalWhenTheRowIsDrawnAgain() {
        RecipeAddActivity add = start(RecipeAddActivity.class);
        ListView list = add.findViewById(R.id.lv_course_list);
        waitUntil("the food list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.add).performClick();
        UserFoodDetailBean food = (UserFoodDetailBean) list.getAdapter().getItem(0);
        // Expected grams are the bean's gramNumber times 1.5, formatted by subZeroAndDot: "100"
        // gives "150.0" before formatting.
        String grams = RecipeListAdapter.subZeroAndDot(Double.parseDouble(food.getGramNumber()) * 1.5 + "") + "克";
        assertEquals(grams, text(row, R.id.tv_recipe_item_desc));
        // Drawing the row again with no convertView must still show the raised grams and a count
        // of "1.5".
        View again = list.getAdapter().getView(0, null, list);
        assertEquals(grams, text(again, R.id.tv_recipe_item_desc));
        assertEquals("1.5", text(again, R.id.count_tv));
        // Reusing row 0's view for position 1 must reset its count to "1", so state from one food
        // does not carry over through view recycling.
        assertEquals("1", text(list.getAdapter().getView(1, again, list), R.id.count_tv));
    }
}
