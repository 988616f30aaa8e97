/*
 * Exercises the real-estate project screens under Robolectric. The listing is narrowed to a picked
 * place, loads a next page and is refreshed. A project's detail shows its amenities and floor-plan
 * pages, and the gallery receives a synthetic pinch. The enquiry goes through login and the
 * dynamic form to the success page. Tests that need the backend start it themselves and keep it in
 * run; two tests build their screens without it. The helpers page, heading and detail find the
 * fragment in the container, read a section's heading and open a detail screen once its title is
 * loaded.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syletia.panamera.app.buyers.adDetails.activities.GalleryActivity;
import com.syletia.panamera.app.users.auth.activities.LoginActivity;
import com.syletia.panamera.domain.buyers.location.entity.LocationHeaderModel;
import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostDataResponseSuccessEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectItemDataEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adapters.ProjectListAdapter;
import olx.com.delorean.domain.entity.PagerImage;
import olx.com.delorean.view.dynamicform.DynamicFormActivity;
import olx.com.delorean.view.dynamicform.DynamicFormSuccessActivity;
import olx.com.delorean.view.dynamicform.views.EditTextView;
import olx.com.delorean.view.realestateprojects.RealEstateProjectAmenitiesFragment;
import olx.com.delorean.view.realestateprojects.RealEstateProjectDetailActivity;
import olx.com.delorean.view.realestateprojects.RealEstateProjectDetailFloorPlanFragment;
import olx.com.delorean.view.realestateprojects.RealEstateProjectListingActivity;
import olx.com.delorean.view.realestateprojects.RealEstateProjectListingFragment;

/**
 * Real-estate projects: the list from the stand-in (narrowed to a place, a page after another, refreshed; a location
 * header set once projects are shown goes above them), a
 * project's detail with its pages (a floor plan's picture opens the gallery, where a pinch zooms a picture from where it
 * is shown), and the enquiry: login, the dynamic form (a required field left empty is refused), the success page.
 */
@RunWith(RobolectricTestRunner.class)
public class RealEstateProjectsTest {

    /**
     * Null in tests that never start the backend; otherwise set by the test itself.
     */
    private AppRun run;

    @After
    public void stopBackend() {
        // The null check covers the tests that build screens with no backend.
        if (run != null) {
            run.stop();
        }
    }

    private static Fragment page(FragmentActivity screen) {
        // The fragment now in R.id.container: the listing page, or on the detail screen the page
        // swapped in for amenities or a floor plan.
        return screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String heading(FragmentActivity screen, int section) {
        // Each section has its own R.id.heading child, so the lookup goes through the section view
        // first.
        return ((TextView) screen.findViewById(section).findViewById(R.id.heading)).getText().toString();
    }

    private static FragmentActivity detail(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume. The title arrives later, so
        // the helper waits for "Riverside Towers", the project every caller opens.
        FragmentActivity screen = Robolectric.buildActivity(RealEstateProjectDetailActivity.class, intent).setup().get();
        assertTrue(Accounts.until(() -> "Riverside Towers".equals(heading(screen, R.id.projectTitleInfo))));
        return screen;
    }

    @Test
    public void listsTheProjectsOfAPlaceAndOpensAProjectWithItsPages() throws Exception {
        run = AppRun.start();
        FragmentActivity list = Robolectric.buildActivity(RealEstateProjectListingActivity.class).setup().get();
        RecyclerView projects = list.findViewById(R.id.projectsList);
        // 3 rows unfiltered: a header row whose feed information reads "2 projects", plus those 2
        // projects.
        assertTrue(Accounts.until(() -> projects.getAdapter().getItemCount() == 3));
        Accounts.texts(list);
        assertEquals("2 projects", ((TextView) projects.getChildAt(0).findViewById(R.id.feed_information)).getText().toString());

        // Clicking the header row asks for a place: it starts the location screen for a result.
        projects.getChildAt(0).performClick();
        assertEquals("com.syletia.panamera.app.buyers.location.activities.LocationActivity",
                shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The location screen is not run. Its result, a place as JSON under "location", is handed
        // straight to the listing fragment's onActivityResult.
        Intent picked = new Intent().putExtra("location", "{\"placeDescription\":{\"id\":11,\"name\":\"Capital Federal\"}}");
        page(list).onActivityResult(11036, Activity.RESULT_OK, picked);
        // Narrowed to the place, the list drops to 2 rows: the header and one project, Riverside
        // Towers at position 1.
        assertTrue(Accounts.until(() -> projects.getAdapter().getItemCount() == 2));
        Accounts.texts(list);
        assertEquals("Riverside Towers", ((TextView) projects.getChildAt(1).findViewById(R.id.projectName)).getText().toString());
        projects.getChildAt(1).performClick();

        // Clicking that project started the detail activity; detail builds that intent into a live
        // screen and waits for the title.
        FragmentActivity detail = detail(shadowOf(list).getNextStartedActivity());
        assertEquals("Location", heading(detail, R.id.projectLocation));
        detail.findViewById(R.id.projectAmenities).performClick();
        // The amenities page replaces the detail content in the container; its list holds 5
        // amenities.
        assertTrue(Accounts.until(() -> page(detail) instanceof RealEstateProjectAmenitiesFragment));
        RecyclerView amenities = detail.findViewById(R.id.amenitiesDetailListView);
        assertEquals(5, amenities.getAdapter().getItemCount());
        // Back pops the amenities page. The wait covers both the floor-plans list and its adapter
        // being present again before a plan is clicked.
        detail.onBackPressed();
        assertTrue(Accounts.until(() -> detail.findViewById(R.id.projectFloorPlansView) != null
                && ((RecyclerView) detail.findViewById(R.id.projectFloorPlansView)).getAdapter() != null));
        Accounts.texts(detail);
        ((ViewGroup) detail.findViewById(R.id.projectFloorPlansView)).getChildAt(1).performClick();
        assertTrue(Accounts.until(() -> page(detail) instanceof RealEstateProjectDetailFloorPlanFragment));
        ViewPager plans = detail.findViewById(R.id.pagerRealEstateFloorPlan);
        assertEquals(2, plans.getAdapter().getCount());
        assertEquals(1, plans.getCurrentItem());

        // The pager's child fragment manager can hold more than one page; the resumed one is taken
        // as the page on screen, and its unit list is used.
        Fragment shown = page(detail).getChildFragmentManager().getFragments().stream().filter(Fragment::isResumed).findFirst().get();
        ((RecyclerView) shown.getView().findViewById(R.id.propertyTypeUnitListView)).getChildAt(0).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        // Clicking a unit starts the gallery with a serializable list of PagerImage; the first
        // entry's URL names the plan that was picked.
        assertEquals("floorplan-2br", ((List<PagerImage>) opened.getSerializableExtra("gallery_images_info")).get(0).getImageUrl());
        // The gallery built from that intent shows the single picture at index 0.
        ViewPager pictures = Robolectric.buildActivity(GalleryActivity.class, opened).setup().get().findViewById(R.id.item_images);
        assertEquals(1, pictures.getAdapter().getCount());
        assertEquals(0, pictures.getCurrentItem());
    }

    @Test
    public void aLocationHeaderSetOnceTheProjectsAreShownGoesAboveThem() {
        // A bare FragmentActivity hosts the adapter, so this test needs no backend.
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        // With no item animator, the header's insertion takes effect at once rather than through
        // an animation.
        list.setItemAnimator(null);
        list.setLayoutManager(new LinearLayoutManager(screen));
        ProjectListAdapter adapter = new ProjectListAdapter(List.of(project("Riverside Towers"), project("Park View")));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // The two projects are laid out first, so the header is set on a list that already shows
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
        LocationHeaderModel header = new LocationHeaderModel();
        header.locationName = "Capital Federal";
        // The header must be inserted at position 0, pushing Riverside Towers to 1 and Park View
        // to 2.
        adapter.setLocationHeader(header, new RealEstateProjectListingFragment());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Riverside Towers", ((TextView) list.getChildAt(1).findViewById(R.id.projectName)).getText().toString());
        assertEquals("Park View", ((TextView) list.getChildAt(2).findViewById(R.id.projectName)).getText().toString());
    }

    private static RealEstateProjectItemDataEntity project(String name) {
        // The entity has only its name set; the name goes into the JSON unescaped, so it must hold
        // no quotes or backslashes.
        return new Gson().fromJson("{\"name\":\"" + name + "\"}", RealEstateProjectItemDataEntity.class);
    }

    @Test
    public void aPinchZoomsTheGallerysPictureAboutTheFingersFromWhereItIsShown() throws Exception {
        run = AppRun.start();
        // the stand-in's pictures are its category icons
        ArrayList<PagerImage> images = new ArrayList<>(List.of(new PagerImage(run.server.smaugBaseUrl() + "/icons/plan.png", false)));
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("gallery_images_info", images)).setup().get();
        // Each gallery page wraps the picture: the ImageView is the first child of iv_cover, not
        // iv_cover itself.
        View page = ((ViewPager) gallery.findViewById(R.id.item_images)).getChildAt(0);
        ImageView picture = (ImageView) ((ViewGroup) page.findViewById(R.id.iv_cover)).getChildAt(0);
        // The picture loads from the backend after setup, so its drawable must be set before any
        // bounds are measured.
        assertTrue(Accounts.until(() -> picture.getDrawable() != null));
        Accounts.texts(gallery);
        RectF before = shown(picture);

        // two fingers about the picture's middle, drawn apart
        float x = picture.getWidth() / 2f, y = picture.getHeight() / 2f;
        // The first finger goes down alone; the second, pointer index 1 shifted into the action,
        // joins 200 px apart. The moves widen the span to 240 and then 300 px, 1.5 times the
        // start.
        pinch(picture, MotionEvent.ACTION_DOWN, x, y, 200);
        pinch(picture, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, 200);
        pinch(picture, MotionEvent.ACTION_MOVE, x, y, 240);
        pinch(picture, MotionEvent.ACTION_MOVE, x, y, 300);
        RectF after = shown(picture);
        // Only growth is checked, not an exact factor. The centre must stay within 1 px because
        // the fingers stay symmetric about the picture's middle.
        assertTrue(after.width() > before.width());
        assertEquals(before.centerX(), after.centerX(), 1);
        assertEquals(before.centerY(), after.centerY(), 1);
    }

    /** Where the picture is drawn in its view. */
    private static RectF shown(ImageView picture) {
        // The drawable's intrinsic bounds are mapped through the view's image matrix, giving where
        // the picture is drawn; this needs a non-null drawable.
        RectF shown = new RectF(0, 0, picture.getDrawable().getIntrinsicWidth(), picture.getDrawable().getIntrinsicHeight());
        picture.getImageMatrix().mapRect(shown);
        return shown;
    }

    /** A touch of two fingers (of the first alone as it goes down) the span apart across (x, y). */
    private static void pinch(View view, int action, float x, float y, float span) {
        // ACTION_DOWN carries one pointer, and every other action two.
        int fingers = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0 and 1 stay the same across the events, so the moves continue the same
            // two fingers.
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits half the span left of x and finger 1 half the span right: with x = 540
            // and a span of 200 they are at 440 and 640.
            at[i].x = x + (i == 0 ? -span : span) / 2;
            at[i].y = y;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. The remaining arguments give meta state 0, button
        // state 0, x and y precision 1, device 0, edge flags 0, a touchscreen source and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void theListLoadsTheNextPageAtItsEndAndARefreshStartsOverFromTheFirst() throws Exception {
        run = AppRun.start();
        // LoginTest.field reads the backend's store and its seed object. The projects array is
        // changed in place, so the listing below is served the copies.
        JsonArray seeded = LoginTest.field(LoginTest.field(run.server, "store"), "seed", JsonObject.class).getAsJsonArray("projects");
        for (int i = 0; i < 15; i++) {
            // Fifteen copies of the second seeded project, with ids 600 to 614, make the list
            // longer than one page.
            JsonObject copy = seeded.get(1).getAsJsonObject().deepCopy();
            copy.addProperty("id", 600 + i);
            seeded.add(copy);
        }
        FragmentActivity list = Robolectric.buildActivity(RealEstateProjectListingActivity.class).setup().get();
        RecyclerView projects = list.findViewById(R.id.projectsList);
        // the location header, a page of 15 and the load-more row
        assertTrue(Accounts.until(() -> projects.getAdapter().getItemCount() == 17));
        Accounts.texts(list);
        // After the end is reached, the next page arrives. 18 = the header + all 17 projects (the
        // 2 seeded and 15 copies), with the load-more row gone.
        assertTrue(Accounts.until(() -> projects.getAdapter().getItemCount() == 18));

        ((RealEstateProjectListingFragment) page(list)).onRefresh();
        // Refresh starts over from the first page, back to 17 rows.
        assertTrue(Accounts.until(() -> projects.getAdapter().getItemCount() == 17));
    }

    @Test
    public void anEnquiryGoesThroughLoginAndTheFormToTheSuccessPage() throws Exception {
        run = AppRun.start();
        // The user is signed out so that the enquiry has to ask for a login.
        Accounts.signOut();
        // Opened by project_id 501; detail waits for that project's title, Riverside Towers.
        FragmentActivity detail = detail(new Intent().putExtra("project_id", 501));
        detail.findViewById(R.id.enquireNow).performClick();
        Intent login = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // The sign-up gives the session a user. The login result is then handed straight to the
        // detail fragment, which goes on to start the form.
        Accounts.signUp("Rita Buyer", "rita.projects@example.com");
        page(detail).onActivityResult(11040, Activity.RESULT_OK, null);
        Intent formIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        FragmentActivity form = Robolectric.buildActivity(DynamicFormActivity.class, formIntent).setup().get();
        ViewGroup layout = form.findViewById(R.id.layoutDynamicForm);
        // The form's layout gets a single child, which holds the fields in order.
        assertTrue(Accounts.until(() -> layout.getChildCount() == 1));
        ViewGroup fields = (ViewGroup) layout.getChildAt(0);
        ((EditTextView) fields.getChildAt(0)).setText("Rita Buyer");
        // Focus moves from the first field into the second, which is left empty.
        assertTrue(fields.getChildAt(0).findViewById(R.id.posting_text_view).requestFocus());
        assertTrue(fields.getChildAt(1).findViewById(R.id.posting_text_view).requestFocus());
        form.findViewById(R.id.dynamicFormSend).performClick();
        // Send with the second field empty must show the required-field error on it and start no
        // activity.
        assertEquals("This field is required", String.valueOf(((TextInputLayout) fields.getChildAt(1)
                .findViewById(R.id.posting_text_input_layout)).getError()));
        assertNull(shadowOf(form).getNextStartedActivityForResult());

        ((EditTextView) fields.getChildAt(1)).setText("+5491155550101");
        form.findViewById(R.id.dynamicFormSend).performClick();
        // Peek leaves the started intent in place for the next line. The success screen starts
        // only after the backend answers, hence the wait.
        assertTrue(Accounts.until(() -> shadowOf(form).peekNextStartedActivityForResult() != null));
        Intent success = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity page = Robolectric.buildActivity(DynamicFormSuccessActivity.class, success).setup().get();
        // The success page's title comes from the backend's answer to the enquiry.
        assertEquals("Enquiry sent", ((TextView) page.findViewById(R.id.tv_message_title)).getText().toString());
    }

    @Test
    public void enquirySuccessPageShowsTheAnswerAndCloses() {
        // The entity's three strings fill, in order, the title, the description and the continue
        // button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicFormSuccessActivity.class)
                .putExtra("formSuccessData", new DynamicFormPostDataResponseSuccessEntity("Enquiry sent",
                        "The builder will call you soon", "Back to projects"));
        Activity success = Robolectric.buildActivity(DynamicFormSuccessActivity.class, intent).setup().get();
        assertEquals("Enquiry sent", ((TextView) success.findViewById(R.id.tv_message_title)).getText().toString());
        assertEquals("The builder will call you soon", ((TextView) success.findViewById(R.id.tv_message_description)).getText().toString());
        TextView button = success.findViewById(R.id.btn_continue_browsing);
        assertEquals("Back to projects", button.getText().toString());

        // Pressing the button sets RESULT_OK and finishes the screen.
        button.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        assertTrue(success.isFinishing());
    }
}
