/*
 * Robolectric tests of Home's home tab, run against the stub server with native graphics so loaded
 * images have real pixels whose colours can be compared. Each test signs in through openHomeTab
 * and waits for the first page of business medicines, then drives the medicine list, star
 * hospitals, medicine search, the detail screen or the sale application. Sale tests share
 * openSaleApply, pickRegion, pickTown and refused, and read submitted fields back from the
 * server's last stored application. texts reads only laid-out children, so lists are laid out
 * first; the home list's header takes position 0, which row and scrollToEnd allow for.
 */
package com.priralor.hospital.doctor.activity.home;

import static com.priralor.hospital.doctor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.library.banner.XBanner;
import com.library.wheel.WheelView;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.medicine.MedicineDetailActivity;
import com.priralor.hospital.doctor.activity.medicine.SearchMedicineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stub.server.AppServer;

/** The home tab: banner, star hospitals, business medicines, search, detail and the sale application. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabTest {

    /** The server's first page of business medicines, in its order. */
    private static final List<String> FIRST_PAGE = Arrays.asList("复方丹参滴丸", "银杏叶片", "板蓝根颗粒", "感冒灵颗粒",
            "阿莫西林胶囊", "布洛芬缓释胶囊", "蒲地蓝消炎片", "六味地黄丸", "连花清瘟胶囊", "小儿止咳糖浆");

    @Test
    public void homeTabShowsTheBannerTheFirstPageOfMedicinesAndTheStarHospitals() {
        HomeActivity home = openHomeTab();
        // The first page is compared in full and in order, so a change in page size or sorting
        // fails here.
        assertEquals(FIRST_PAGE, texts(medicineList(home), R.id.tv_item_business_medicine_name));

        // 轮播图是服务器的两张图片（各为一种纯色）
        XBanner banner = home.findViewById(R.id.xbr_home_image);
        // Compared as a set, so the order and any repeated pictures in the banner do not matter.
        assertEquals(new HashSet<>(Arrays.asList(0xFF42A5F5, 0xFF66BB6A)), loadedColors((ViewGroup) banner.getChildAt(0)));

        // Tapping the star hospital title swaps the content: the hospital list shows and the
        // medicine block hides.
        click(home, R.id.ll_home_star_hospital_title_bg);
        ListView hospitals = home.findViewById(R.id.rlv_fragment_home_star_hospital_content);
        waitUntil("star hospitals", () -> hospitals.getAdapter().getCount() == 3);
        assertTrue(hospitals.isShown());
        assertFalse(home.findViewById(R.id.ll_home_business_medicinal_content_bg).isShown());
        // texts reads laid-out children only, so the list is laid out before names are read.
        layout(hospitals);
        assertEquals(Arrays.asList("青山市第一人民医院", "白河市中医院", "松溪市妇幼保健院"),
                texts(hospitals, R.id.tv_item_star_hospital_name));
        // Three hospitals, three distinct centre colours.
        assertEquals(new HashSet<>(Arrays.asList(0xFF26A69A, 0xFF5C6BC0, 0xFFEC407A)), loadedColors(hospitals));
    }

    @Test
    public void scrollingToTheLastMedicineLoadsTheNextPageUntilThereIsNoMore() {
        HomeActivity home = openHomeTab();
        RecyclerView list = home.findViewById(R.id.xrv_home_business_medicinal_content);
        scrollToEnd(list);
        // The first page is 12 items (ten medicines plus header and footer); waiting for 14 means
        // the second page added two medicines.
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12 + 2);

        // 已是最后一页：不再请求，底部显示没有更多
        scrollToEnd(list);
        // Expected order is the first page followed by the two medicines of the second page.
        List<String> all = new ArrayList<>(FIRST_PAGE);
        all.addAll(Arrays.asList("维生素C片", "健胃消食片"));
        assertEquals(all, texts(medicineList(home), R.id.tv_item_business_medicine_name));
        // Header at 0 and medicines at 1 to 12 put the footer at position 13.
        TextView footer = (TextView) list.getLayoutManager().findViewByPosition(12 + 1);
        assertEquals(home.getString(com.library.R.string.xrecyclerview_no_more), footer.getText().toString());
        // A positive height shows the footer is laid out visibly, not present but collapsed.
        assertTrue(footer.getHeight() > 0);
    }

    @Test
    public void searchListsTheMedicinesWhoseNameOrEnterpriseMatchesAndNothingElse() {
        HomeActivity home = openHomeTab();
        click(home, R.id.tv_home_business_medicinal_search_content);
        SearchMedicineActivity search = openNext(home, SearchMedicineActivity.class);
        RecyclerView list = search.findViewById(R.id.xrv_search_medicine_content);

        search(search, "颗粒");
        // Each search lays the list out again so its current rows are read.
        assertEquals(Arrays.asList("板蓝根颗粒", "感冒灵颗粒"), texts(layout(list), R.id.tv_item_business_medicine_name));
        // This keyword brings back four medicines, including one from the second page, in the
        // server's order.
        search(search, "青禾");
        assertEquals(Arrays.asList("复方丹参滴丸", "感冒灵颗粒", "六味地黄丸", "健胃消食片"),
                texts(layout(list), R.id.tv_item_business_medicine_name));
        search(search, "不存在的药");
        // A keyword matching nothing must leave no rows, so rows left from the previous search
        // would fail here.
        assertEquals(new ArrayList<String>(), texts(layout(list), R.id.tv_item_business_medicine_name));
    }

    @Test
    public void aMedicineOpensItsDetailWithItsImagesAndInstructions() {
        HomeActivity home = openHomeTab();
        // row allows for the header, so position 0 is the first medicine; the click goes to the
        // row's content view.
        row(home, 0).findViewById(R.id.ll_item_business_medicine_content_bg).performClick();
        MedicineDetailActivity detail = openNext(home, MedicineDetailActivity.class);
        assertEquals(detail.getString(R.string.medicine_detail_000),
                text(detail, R.id.tv_common_title));
        XBanner banner = detail.findViewById(R.id.xbr_medicine_detail_image);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The pager has no adapter until the images arrive, so colours are read only after that.
        waitUntil("the images", () -> pages.getAdapter() != null);
        assertTrue(banner.isShown());
        assertEquals(new HashSet<>(Arrays.asList(0xFFAB47BC, 0xFFFFA726)), loadedColors(pages));
        // The spec is compared as the HTML handed to the WebView, not as rendered text.
        assertEquals("<p><b>适应症：</b>用于气滞血瘀所致的胸痹。</p><p><b>用法用量：</b>口服，一次10丸，一日3次。</p>",
                shadowOf((WebView) detail.findViewById(R.id.wv_medicine_detail_spec)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void theSaleApplicationIsStoredByTheServerAndTheScreenCloses() {
        // Position 1 is the second medicine of the first page.
        SaleApplyActivity apply = openSaleApply(1);
        type(apply, R.id.et_sale_apply_name, "王敏");
        type(apply, R.id.et_sale_apply_org, "青山药房");
        type(apply, R.id.et_sale_apply_phone, "13912345678");
        pickRegion(apply, 0, 0);
        // The region is shown as province, city and district joined by two spaces.
        assertEquals("江北省  青山市  东湖区", text(apply, R.id.tv_sale_apply_city));
        pickTown(apply, "桥头街道");

        click(apply, R.id.tv_sale_apply_commit);
        waitUntil("closed", apply::isFinishing);
        assertEquals(apply.getString(R.string.sale_apply_012), ShadowToast.getTextOfLatestToast());
        JSONObject stored = AppServer.lastSaleApply();
        // Fields joined with | in a fixed order; the picked town's name is stored as
        // detail_address and the medicine id comes last.
        assertEquals("王敏|青山药房|13912345678|11|1101|110101|11010102|桥头街道|2", String.join("|",
                stored.getString("name"), stored.getString("org"), stored.getString("phone"), stored.getString("province_id"),
                stored.getString("city_id"), stored.getString("area_id"), stored.getString("town_id"),
                stored.getString("detail_address"), stored.getString("business_medicine_id")));
    }

    @Test
    public void aSaleApplicationMissingAFieldIsRefusedInTheOrderTheScreenChecks() {
        SaleApplyActivity apply = openSaleApply(0);
        // Keeps the server's last stored application; assertSame at the end shows no refused
        // commit replaced it.
        JSONObject before = AppServer.lastSaleApply();
        // Each refusal names the first field still missing, in the order name, phone,
        // organisation, region, town; filling them in that order steps through every message.
        refused(apply, R.string.sale_apply_006);
        type(apply, R.id.et_sale_apply_name, "王敏");
        refused(apply, R.string.sale_apply_007);
        type(apply, R.id.et_sale_apply_phone, "13912345678");
        refused(apply, R.string.sale_apply_008);
        type(apply, R.id.et_sale_apply_org, "青山药房");
        refused(apply, R.string.sale_apply_009);
        // A region is chosen but no town, so only the town check is left to fail.
        pickRegion(apply, 1, 0);
        refused(apply, R.string.sale_apply_010);
        assertSame(before, AppServer.lastSaleApply());
    }

    @Test
    public void aCityWithoutDistrictsIsAppliedForWithOneOfItsOwnTowns() {
        SaleApplyActivity apply = openSaleApply(2);
        type(apply, R.id.et_sale_apply_name, "李青");
        type(apply, R.id.et_sale_apply_org, "溪口诊所");
        type(apply, R.id.et_sale_apply_phone, "13912345679");
        // This city gives no district, so area_id is stored empty while town_id is set.
        pickRegion(apply, 1, 1);
        pickTown(apply, "上塘镇");

        click(apply, R.id.tv_sale_apply_commit);
        waitUntil("closed", apply::isFinishing);
        JSONObject stored = AppServer.lastSaleApply();
        assertEquals("李青|12|1202||12020002|上塘镇|3", String.join("|", stored.getString("name"),
                stored.getString("province_id"), stored.getString("city_id"), stored.getString("area_id"),
                stored.getString("town_id"), stored.getString("detail_address"), stored.getString("business_medicine_id")));
    }

    @Test
    public void changingTheRegionDropsTheStreetAndACityWithoutADistrictOffersAllItsStreets() {
        SaleApplyActivity apply = openSaleApply(0);
        type(apply, R.id.et_sale_apply_name, "王敏");
        type(apply, R.id.et_sale_apply_org, "青山药房");
        type(apply, R.id.et_sale_apply_phone, "13912345678");
        // a province without cities leaves the city empty
        pickRegion(apply, 2, 0);
        // A province without cities still fails the region check.
        refused(apply, R.string.sale_apply_009);
        pickRegion(apply, 0, 0);
        pickTown(apply, "桥头街道");
        // 白河市 with its district "全部" (id "0"), that is no district
        click(apply, R.id.rl_sale_apply_city_bg);
        ((WheelView) latestDialog().findViewById(R.id.wv_dialog_address_city)).setCurrentItem(1);
        ((WheelView) latestDialog().findViewById(R.id.wv_dialog_address_district)).setCurrentItem(1);
        clickInDialog(latestDialog(), R.id.tv_dialog_address_ok);
        assertEquals("江北省  白河市", text(apply, R.id.tv_sale_apply_city));
        // Changing the region clears the previously picked town, so the town check refuses again.
        assertEquals("", text(apply, R.id.tv_sale_apply_address));
        refused(apply, R.string.sale_apply_010);
        pickTown(apply, "白沙镇");

        click(apply, R.id.tv_sale_apply_commit);
        waitUntil("closed", apply::isFinishing);
        JSONObject stored = AppServer.lastSaleApply();
        // The district picked here is submitted as area_id 0, unlike the empty area_id of a city
        // that has no districts.
        assertEquals("1102|0|11020101|白沙镇", String.join("|", stored.getString("city_id"), stored.getString("area_id"),
                stored.getString("town_id"), stored.getString("detail_address")));
    }

    /** Signs in, opens the home tab and waits for the first page of medicines. */
    private static HomeActivity openHomeTab() {
        HomeActivity home = signedInHome(PHONE, PASSWORD);
        click(home, R.id.tv_home_tab_home);
        RecyclerView list = home.findViewById(R.id.xrv_home_business_medicinal_content);
        // 10 + 2 is the first page's ten medicines plus the list's header and footer items.
        waitUntil("the medicines", () -> list.getAdapter().getItemCount() == 10 + 2);
        assertTrue(list.isShown());
        return home;
    }

    private static RecyclerView medicineList(HomeActivity home) {
        // Lays the list out before returning, since texts and findViewByPosition see only laid-out
        // rows.
        return layout(home.findViewById(R.id.xrv_home_business_medicinal_content));
    }

    /** The laid-out row of the home list for the medicine at that position. */
    private static View row(HomeActivity home, int position) {
        RecyclerView list = medicineList(home);
        // 第一项是下拉刷新的头部
        return list.getLayoutManager().findViewByPosition(position + 1);
    }

    /** Opens the sale application from the home list's sale button of that row, confirming the dialog. */
    private static SaleApplyActivity openSaleApply(int position) {
        HomeActivity home = openHomeTab();
        // The sale button opens a confirmation dialog; only its OK starts the application screen.
        row(home, position).findViewById(R.id.tv_item_business_medicine_sale).performClick();
        clickInDialog(latestDialog(), R.id.tv_dialog_sale_ok);
        SaleApplyActivity apply = openNext(home, SaleApplyActivity.class);
        // Ends once no progress dialog shows, so the regions request has finished before the test
        // picks a region.
        waitUntil("the regions", () -> !latestDialogIsProgress());
        return apply;
    }

    /** Turns the region dialog's wheels to the province and city (first district) and confirms. */
    private static void pickRegion(SaleApplyActivity apply, int province, int city) {
        click(apply, R.id.rl_sale_apply_city_bg);
        ((WheelView) latestDialog().findViewById(R.id.wv_dialog_address_province)).setCurrentItem(province);
        ((WheelView) latestDialog().findViewById(R.id.wv_dialog_address_city)).setCurrentItem(city);
        // Wheels are set directly with setCurrentItem, then the dialog is confirmed; the district
        // wheel is left where it is.
        clickInDialog(latestDialog(), R.id.tv_dialog_address_ok);
    }

    /** Opens the town popup of the chosen region and taps the named town. */
    private static void pickTown(SaleApplyActivity apply, String town) {
        click(apply, R.id.ll_sale_apply_address_bg);
        // popup() can be null before any popup exists, so both presence and showing are checked.
        waitUntil("the towns", () -> popup() != null && popup().isShowing());
        // Only laid-out town rows are searched, so the wanted town must be among them.
        RecyclerView towns = layout(popup().getContentView().findViewById(R.id.rv_popup_town));
        for (int i = 0; i < towns.getChildCount(); i++) {
            if (town.equals(((TextView) towns.getChildAt(i)).getText().toString())) {
                towns.getChildAt(i).performClick();
            }
        }
        // A picked town fills the address text and closes the popup.
        assertEquals(town, text(apply, R.id.tv_sale_apply_address));
        assertFalse(popup().isShowing());
    }

    private static PopupWindow popup() {
        // Robolectric records the latest popup window shown in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void refused(SaleApplyActivity apply, int message) {
        click(apply, R.id.tv_sale_apply_commit);
        assertEquals(apply.getString(message), ShadowToast.getTextOfLatestToast());
        // A refused commit shows its toast and keeps the screen open.
        assertFalse(apply.isFinishing());
    }

    /** Types the keyword and presses the keyboard's search key; waits for the reply. */
    private static void search(SearchMedicineActivity search, String keyword) {
        EditText box = search.findViewById(R.id.et_search_medicinal_search_content);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only the progress dialog is waited for, so an empty result also ends the wait.
        waitUntil("the results", () -> !latestDialogIsProgress());
    }

    /** Scrolls the list down to its last medicine and lets the scroll settle. */
    private static void scrollToEnd(RecyclerView list) {
        // count - 2 skips the footer: with 12 items it gives 10, the last medicine's row after the
        // header at 0.
        int last = list.getAdapter().getItemCount() - 2;
        list.smoothScrollToPosition(last);
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        // The wait needs the last medicine visible and the scroll idle, so a scroll still moving
        // does not end it.
        waitUntil("the scroll", () -> {
            advance(16);
            return manager.findLastVisibleItemPosition() >= last && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
        });
    }

    /** The texts of the views with that id in the laid-out rows, top to bottom. */
    private static List<String> texts(ViewGroup list, int id) {
        // Children without that id, such as the header and footer, are skipped, so only data rows
        // are listed, top to bottom.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Waits until every image in the group has its picture from the server; gives their centre colours. */
    private static HashSet<Integer> loadedColors(ViewGroup group) {
        List<ImageView> images = new ArrayList<>();
        collectImages(group, images);
        // An empty group fails at once instead of waiting on nothing.
        assertFalse(images.isEmpty());
        waitUntil("the pictures", () -> {
            for (ImageView image : images) {
                // Any other drawable, or none, means that picture has not arrived yet.
                if (!(image.getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
            }
            return true;
        });
        HashSet<Integer> colors = new HashSet<>();
        for (ImageView image : images) {
            Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
            // Each picture is represented by its centre pixel's colour.
            colors.add(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        }
        return colors;
    }

    /**
     * Depth-first over the children; ImageViews are collected and other groups are searched.
     */
    private static void collectImages(ViewGroup group, List<ImageView> images) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView) {
                images.add((ImageView) child);
            } else if (child instanceof ViewGroup) {
                collectImages((ViewGroup) child, images);
            }
        }
    }
}
