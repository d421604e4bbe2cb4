/*
 * Drives the renting of a parking space end to end against the test server. Static helpers open
 * PlateNumInputActivity for a lock, commit a plate, click list rows, read texts and turn fen
 * strings into yuan, and MapSearchActivityTest reuses clickItem. Each test signs a user in and
 * walks the screens in order: map bubble, area lock list, plate input, prepayment, then the
 * confirm dialog. It checks both what the screens show and the server's state, reading the balance
 * back with deposit(). Amounts in the order are in fen, so screen texts are compared through
 * yuan().
 */
package com.ixrovel.panda.activity.carport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.PhotoViewPager;
import com.ixrovel.panda.activity.lock.OpRentLockActivity;
import com.ixrovel.panda.activity.pay.PrePayActivity;
import com.ixrovel.panda.dialog.RentForbidDialog;
import com.ixrovel.panda.entity.AreaLockInfo;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.response.RentLockResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J8: a space is rented from the map: the area's locks → the plate → the prepayment from the deposit →
 * the renter's lock screen; the refusals of the rent; a prepayment the deposit does not cover stays
 * unpaid and the rental is cancelled.
 */
public class MapBuyLockActivityTest extends JobTest {
    /**
     * Lock rented in several tests; the cancelled rental later finds it in area A001's lock
     * listing, so on the test server it belongs to that area.
     */
    static final String LOCK = "DD0C61CFA1A001";

    /**
     * Robolectric does not build list rows by itself, so populateItems() comes first; the row view
     * is then made from the adapter at position and passed with the position as both position and
     * id.
     */
    static void clickItem(ListView list, int position) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the plate input screen directly for lockId, skipping the map and the area list; the
     * lock id travels under PlateNumInputActivity.KEY_LOCKID.
     */
    static Activity plateInput(String lockId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlateNumInputActivity.class);
        intent.putExtra(PlateNumInputActivity.KEY_LOCKID, lockId);
        return launch(PlateNumInputActivity.class, intent);
    }

    /**
     * Types plateNo and taps commit; the caller reads the outcome (a toast, a dialog or the next
     * started activity) afterwards.
     */
    static void commit(Activity plate, String plateNo) {
        ((EditText) plate.findViewById(R.id.editPlateNo)).setText(plateNo);
        plate.findViewById(R.id.buttonCommit).performClick();
        settle();
    }

    /**
     * Turns a fen amount into a two-decimal yuan string: "1234" gives 12.34 and "100" gives 1.00;
     * a non-numeric string throws NumberFormatException.
     */
    static String yuan(String fen) {
        return String.format("%.2f", Long.parseLong(fen) / 100.0);
    }

    /**
     * Asks the server for the signed-in user's info and keeps only the amount of the first object
     * in accountInfos; when the pattern does not match, replaceAll returns the whole reply, so a
     * comparison against a number then fails.
     */
    private String deposit() throws Exception {
        return call("/user/refreshUserInfo?token=" + UserInfoModel.getInstance().getToken())
                .replaceAll(".*\"accountInfos\":\\[\\{[^}]*\"amount\":\"(\\d+)\".*", "$1");
    }

    /** confirms the payment in PayConfirmDialog (its pay button is button_cancel) */
    static void pay(Activity prePay) {
        prePay.findViewById(R.id.button_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        settle();
    }

    @Test
    public void rentsSpaceFromMap() throws Exception {
        // The renter's first map bubble leads to an area with two locks, and row 0 is picked.
        Activity map = signIn(RENTER);
        MapActivityTest.children(map, MapBubbleLayout.class).get(0).performClick();
        settle();
        Activity buy = follow(map);
        ListView locks = (ListView) buy.findViewById(R.id.listview_buy_lock);
        assertEquals(2, locks.getAdapter().getCount());
        clickItem(locks, 0);

        Activity plate = follow(buy);
        commit(plate, "沪A1234");
        // The six-character plate is refused with ERROR_PLATE_NO and starts no screen; the
        // seven-character plate below is accepted.
        assertEquals(plate.getString(R.string.ERROR_PLATE_NO), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(plate).getNextStartedActivity());
        commit(plate, "沪A12345");

        // the prepayment screen, turned: the restored page works as the first one
        Activity prePay = Robolectric.buildActivity(PrePayActivity.class, shadowOf(plate).getNextStartedActivity()).setup().recreate().get();
        settle();
        // The order the server returned travels in the intent, and its prepayment in fen drives
        // every expected text below.
        RentLockResponse order = (RentLockResponse) prePay.getIntent().getSerializableExtra(PrePayActivity.KEY_RENTLOCK_RESPONSE);
        long prepayment = Long.parseLong(order.prepayment);
        // By these assertions the renter's balance is 50000 fen and covers the prepayment, so
        // nothing is due now; with a prepayment of 3000 the screen shows 30.00元 prepaid and
        // 470.00元 left.
        assertEquals("¥0.00", text(prePay, R.id.textview_actual_money));
        assertEquals(yuan(order.prepayment) + "元", text(prePay, R.id.textview_prepay));
        assertEquals(yuan("" + (50000 - prepayment)) + "元", text(prePay, R.id.textview_prepay_left));
        assertEquals(order.prepayMsg, text(prePay, R.id.text_event_toast));
        assertEquals(View.VISIBLE, prePay.findViewById(R.id.layout_prepay_toast).getVisibility());
        // Tapping confirm opens the payment dialog with the overtime rate; paying then opens the
        // renter's lock screen, and the server balance drops by exactly the prepayment.
        prePay.findViewById(R.id.button_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("超时将按16.00元/小时收取超时占用费", ((TextView) confirm.findViewById(R.id.textview_overtime_rate)).getText().toString());
        confirm.findViewById(R.id.button_cancel).performClick();
        settle();
        assertTrue(follow(prePay) instanceof OpRentLockActivity);
        assertEquals("" + (50000 - prepayment), deposit());
    }

    @Test
    public void markerOfNocoopAreaAndAreaPhotos() throws Exception {
        Activity map = signIn(RENTER);
        ((MapView) map.findViewById(R.id.bmapView)).getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(14));
        settle();
        Intent nocoop = null;
        for (View marker : MapActivityTest.children(map, ImageView.class)) {
            marker.performClick();
            settle();
            Intent next = shadowOf(map).getNextStartedActivity();
            if (next != null && ((AreaLockInfo) next.getSerializableExtra("areaLockInfo")).areaId.equals("A002")) {
                nocoop = next;
            }
        }
        Activity buy = launch(MapBuyLockActivity.class, nocoop);
        assertEquals("南京东路小区停车位", text(buy, R.id.textview_area_name));
        clickItem((ListView) buy.findViewById(R.id.listview_buy_lock), 0);
        // A row in this area starts nothing at once: a dialog comes first, and only its confirm
        // opens the plate input.
        assertNull(shadowOf(buy).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        assertTrue(follow(buy) instanceof PlateNumInputActivity);

        // Back on the map, the first bubble's area has three area photos, reached through
        // button_area_map.
        MapActivityTest.children(map, MapBubbleLayout.class).get(0).performClick();
        settle();
        buy = follow(map);
        buy.findViewById(R.id.button_area_map).performClick();
        Activity photos = follow(buy);
        PhotoViewPager pager = (PhotoViewPager) photos.findViewById(R.id.viewpager_areamap);
        assertEquals(3, pager.getAdapter().getCount());
        // the photo is loaded from the server and can be zoomed (PhotoViewAttacher drives its matrix)
        ImageView image = (ImageView) pager.findViewById(R.id.image_area_map);
        assertTrue(image.getDrawable() != null);
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());

        // turned, the restored pages show their maps again
        Activity turned = Robolectric.buildActivity(AreaMapsExActivity.class, photos.getIntent()).setup().recreate().get();
        settle();
        assertEquals("picturemap", text(turned, R.id.textview_map_name));
        // left while the photos still load: the loads end on pages no longer attached
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().pause();
        Robolectric.buildActivity(AreaMapsExActivity.class, photos.getIntent()).setup().pause().stop().destroy();
        ImageLoader.getInstance().resume();
        settle();
    }

    @Test
    public void refusedRents() throws Exception {
        // A second user signs in on the server directly and takes LOCK first with plate 沪B00001,
        // sent URL-encoded; the token is pulled from the login reply with a regex.
        String other = call("/user/login?userid=" + CREDITED + "&passwd=e14fcd72fc01736928c70c08a0328de5")
                .replaceAll(".*\"token\":\"(\\w+)\".*", "$1");
        call("/user/rentLock?token=" + other + "&lockId=" + LOCK + "&plateNo=%E6%B2%AAB00001");

        signIn(RENTER);
        Activity plate = plateInput(LOCK);
        commit(plate, "沪A12345");
        // The renter's try on the taken lock is refused in a dialog carrying ERROR_ALREADY_RENT.
        Dialog taken = ShadowDialog.getLatestDialog();
        assertEquals(plate.getString(R.string.ERROR_ALREADY_RENT), ((TextView) taken.findViewById(R.id.textview_content)).getText().toString());
        // the plate is offered next time
        plate = plateInput(LOCK);
        assertEquals(View.VISIBLE, plate.findViewById(R.id.listview_platenos).getVisibility());
        assertEquals("沪A12345", text(plate, R.id.editPlateNo));

        // one rental at a time: 420 refreshes the account and goes on with the rented lock
        call("/user/rentLock?token=" + UserInfoModel.getInstance().getToken() + "&lockId=DD0C61CFA1A002&plateNo=%E6%B2%AAA12345");
        commit(plate, "沪A12345");
        assertEquals("您已购买过车位，正在为您更新购买信息...", ShadowToast.getTextOfLatestToast());
        assertEquals(OpRentLockActivity.class.getName(), shadowOf(plate).getNextStartedActivity().getComponent().getClassName());

        // The owner trying DD0C61CFA10001, the lock OpLockActivityTest shows as the owner's, gets
        // the ERROR_LOCK_RENTOWNER dialog.
        signIn(OWNER);
        plate = plateInput("DD0C61CFA10001");
        commit(plate, "沪A12345");
        assertEquals(plate.getString(R.string.ERROR_LOCK_RENTOWNER),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_content)).getText().toString());

        // User 13800000008 is shown RentForbidDialog, and its confirm returns to the map.
        signIn("13800000008");
        plate = plateInput("DD0C61CFA1A002");
        commit(plate, "沪A12345");
        assertTrue(ShadowDialog.getLatestDialog() instanceof RentForbidDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        assertEquals(MapActivity.class.getName(), shadowOf(plate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uncoveredPrepaymentStaysUnpaidAndIsCancelled() throws Exception {
        // By these assertions user 13800000007 holds 100 fen, less than the prepayment. The amount
        // due is therefore the prepayment minus 100: with 3000 it shows ¥29.00, and nothing of the
        // deposit is left.
        signIn("13800000007");
        Activity plate = plateInput(LOCK);
        commit(plate, "沪A12345");
        Activity prePay = follow(plate);
        RentLockResponse order = (RentLockResponse) prePay.getIntent().getSerializableExtra(PrePayActivity.KEY_RENTLOCK_RESPONSE);
        assertEquals("¥" + yuan("" + (Long.parseLong(order.prepayment) - 100)), text(prePay, R.id.textview_actual_money));
        assertEquals("0.00元", text(prePay, R.id.textview_prepay_left));
        // Paying fails with a toast, starts nothing and leaves the server balance at 100.
        pay(prePay);
        assertEquals("您的账户余额不足，请联系公司管理员", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(prePay).getNextStartedActivity());
        assertEquals("100", deposit());

        // The title bar's right button cancels the rental: the map opens and LOCK is still listed
        // under area A001 on the server.
        prePay.findViewById(R.id.title_bar_right).performClick();
        settle();
        assertEquals(MapActivity.class.getName(), shadowOf(prePay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(call("/user/queryLocksInArea?areaId=A001&offset=0&count=10").contains(LOCK));
    }
}
