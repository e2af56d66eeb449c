/*
 * Drives the classifieds screens the way a member would, under Robolectric, against the test
 * server that ClubRun starts once per JVM. Each test starts from ModuleSteps.member(), opens a
 * screen, then clicks, types or picks from dialogs, and checks what is shown. Before a step that
 * sends a request, the test stores ModuleSteps.count for that action, so ModuleSteps.sent can read
 * the parameters of the request that step sent. Any server override is set back to null in a
 * finally block, because the same server answers every later test.
 */
package clubs.zerotwo.com.payarboleda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.classifieds.ClubClassifiedDetailActivity_;
import clubs.zerotwo.com.payarboleda.activities.classifieds.ClubClassifiedEditActivity;
import clubs.zerotwo.com.payarboleda.activities.classifieds.ClubClassifiedEditActivity_;
import clubs.zerotwo.com.payarboleda.activities.classifieds.ClubClassifiedsActivity_;
import clubs.zerotwo.com.payarboleda.activities.classifieds.ClubQuestionsClassifiedsActivity_;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubClassifiedsFragment;
import clubs.zerotwo.com.payarboleda.wrappers.classifieds.Classified;
import clubs.zerotwo.com.payarboleda.wrappers.classifieds.ClassifiedPhoto;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Classifieds (module 36): browse, ask the seller, publish or edit, my ads and their questions. */
@RunWith(RobolectricTestRunner.class)
public class ClassifiedsTest {
    /**
     * Waits, after each test, until the app's background loads are done, so that a late answer
     * cannot change the next test's screens or request counts.
     */
    @Rule public final ClubRun.Settled settled = new ClubRun.Settled();

    @Test
    public void browseClassifiedsOfACategory() throws Exception {
        Activity main = ModuleSteps.member();
        ClubClassifiedsFragment classifieds = ModuleSteps.open(main, ClubMainNavigationActivity.MODULE_CLASSIFIEDS, ClubClassifiedsFragment.class);
        GridView grid = classifieds.getView().findViewById(R.id.gridView);
        // The grid fills in the background, and clicking an item before its adapter exists would
        // fail; 3 is the number of categories the server returns.
        ClubRun.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // Taken before the click, so that sent() reads the request this click sends and not an
        // earlier one.
        int before = ModuleSteps.count("get_classifieds");
        // Position 2 is the third category, whose id the server gives as 3, so IDCategoria must be
        // "3".
        grid.performItemClick(null, 2, 2);
        Activity list = ClubRun.next(main);
        assertTrue(list instanceof ClubClassifiedsActivity_);
        ListView rows = ModuleSteps.rows(list.findViewById(R.id.listView));
        assertEquals("Juego de palos de golf", text(rows.getAdapter().getView(0, null, rows), R.id.title1));
        assertEquals("3", ModuleSteps.sent("get_classifieds", before).get("IDCategoria"));

        // Makes get_classifieds answer with an empty data list, so the filter takes its "nothing
        // found" path.
        ClubRun.server().override("get_classifieds", "{\"status\": true, \"message\": \"\", \"data\": []}");
        try {
            list.findViewById(R.id.filterButton).performClick();
            assertEquals("No se encontró información", ClubRun.dialogMessage());
            // The empty answer shows the dialog and also clears the rows the earlier load left in
            // the list.
            ClubRun.waitFor(() -> rows.getAdapter().getCount() == 0);
        } finally {
            ClubRun.server().override("get_classifieds", null);
        }
    }

    @Test
    public void viewAnAdAndAskTheSeller() throws Exception {
        ModuleSteps.member();
        // Opens the detail screen directly for ad 41, so this test does not depend on the browsing
        // screens.
        Activity detail = ClubRun.start(new Intent(RuntimeEnvironment.getApplication(), ClubClassifiedDetailActivity_.class)
                .putExtra(ClubClassifiedDetailActivity_.PARAM_CLASSIFIED, "41"));
        ListView rows = ModuleSteps.rows(detail.findViewById(R.id.listView));
        assertEquals(3, rows.getAdapter().getCount());
        int before = ModuleSteps.count("set_question_classified");
        // button2 on the first row opens the question dialog, and the typed text is sent as
        // Pregunta.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.button2).performClick();
        ModuleSteps.typeInDialog("¿Acepta permuta?");
        assertEquals("Su pregunta fue enviada al anunciante", ClubRun.dialogMessage());
        Map<String, String> sent = ModuleSteps.sent("set_question_classified", before);
        assertEquals("41", sent.get("IDClasificado"));
        assertEquals("¿Acepta permuta?", sent.get("Pregunta"));
    }

    @Test
    public void publishAnAd() throws Exception {
        Activity main = ModuleSteps.member();
        ClubClassifiedsFragment classifieds = ModuleSteps.open(main, ClubMainNavigationActivity.MODULE_CLASSIFIEDS, ClubClassifiedsFragment.class);
        classifieds.getView().findViewById(R.id.createClassified).performClick();
        Activity edit = ClubRun.next(main);
        assertTrue(edit instanceof ClubClassifiedEditActivity_);
        // The categories load in the background into a private field read by name, and pressing
        // setCategory before they arrive would leave nothing to choose; renaming that field breaks
        // this wait.
        ClubRun.waitFor(() -> ReflectionHelpers.getField(edit, "categories") != null);
        edit.findViewById(R.id.setCategory).performClick();
        // The third category (index 2) is sent as IDCategoria "3", and the first state (index 0)
        // as IDEstadoClasificado "1", as asserted below.
        ModuleSteps.choose(edit, 2);
        edit.findViewById(R.id.setState).performClick();
        ModuleSteps.choose(edit, 0);
        fill(edit, R.id.eName, "Bicicleta de ruta");
        fill(edit, R.id.eValue, "1800000");
        fill(edit, R.id.eDescription, "Talla M, grupo Shimano 105.");
        fill(edit, R.id.ePhone, "3001234567");
        // Each date picker is accepted with OK as it opens, so both dates are sent with the
        // picker's default value.
        edit.findViewById(R.id.setInitDate).performClick();
        ClubRun.pressOk();
        edit.findViewById(R.id.setEndDate).performClick();
        ClubRun.pressOk();
        int before = ModuleSteps.count("set_classified");
        edit.findViewById(R.id.send).performClick();
        assertEquals("Su clasificado fue publicado", ClubRun.dialogMessage());
        Map<String, String> sent = ModuleSteps.sent("set_classified", before);
        assertEquals("3", sent.get("IDCategoria"));
        assertEquals("1", sent.get("IDEstadoClasificado"));
        assertEquals("Bicicleta de ruta", sent.get("Nombre"));
    }

    @Test
    public void myAdsByStateAndAnswerAQuestion() throws Exception {
        Activity main = ModuleSteps.member();
        ClubClassifiedsFragment classifieds = ModuleSteps.open(main, ClubMainNavigationActivity.MODULE_CLASSIFIEDS, ClubClassifiedsFragment.class);
        classifieds.getView().findViewById(R.id.showMyClassifieds).performClick();
        Activity mine = ClubRun.next(main);
        ListView rows = ModuleSteps.rows(mine.findViewById(R.id.listView));
        assertEquals(1, rows.getAdapter().getCount());
        // the list loads twice (start and resume), each time back on the first tab: press until the tab stays
        ClubRun.waitFor(() -> {
            mine.findViewById(R.id.bTab3).performClick();
            return "Carrito de golf eléctrico".equals(text(rows.getAdapter().getView(0, null, rows), R.id.title1));
        });
        // Going back to the first tab reloads the list, so the wait runs until its first ad is
        // shown again.
        mine.findViewById(R.id.bTab1).performClick();
        ClubRun.waitFor(() -> "Juego de palos de golf".equals(text(rows.getAdapter().getView(0, null, rows), R.id.title1)));

        // button1 on the first row opens the questions screen for that ad (41).
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.button1).performClick();
        Activity questions = ClubRun.next(mine);
        assertTrue(questions instanceof ClubQuestionsClassifiedsActivity_);
        // Position 1 is the second question, whose id is 7 per the assertion below; clicking it
        // opens the answer dialog.
        ModuleSteps.rows(questions.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        int before = ModuleSteps.count("set_answer_classified");
        ModuleSteps.typeInDialog("Sí, incluye el putter.");
        assertEquals("Su respuesta fue enviada", ClubRun.dialogMessage());
        Map<String, String> sent = ModuleSteps.sent("set_answer_classified", before);
        assertEquals("7", sent.get("IDPregunta"));
        assertEquals("41", sent.get("IDClasificado"));
    }

    @Test
    public void publishAsksForTheCategoryThenEachField() throws Exception {
        Activity main = ModuleSteps.member();
        ClubClassifiedsFragment classifieds = ModuleSteps.open(main, ClubMainNavigationActivity.MODULE_CLASSIFIEDS, ClubClassifiedsFragment.class);
        classifieds.getView().findViewById(R.id.createClassified).performClick();
        Activity edit = ClubRun.next(main);
        ClubRun.waitFor(() -> ReflectionHelpers.getField(edit, "categories") != null);
        // With no category chosen, the form stops at the category dialog before checking any
        // field.
        edit.findViewById(R.id.send).performClick();
        assertEquals("Selecciona una categoría", ClubRun.dialogMessage());
        ClubRun.pressOk();
        edit.findViewById(R.id.setCategory).performClick();
        ModuleSteps.choose(edit, 0);
        // Once a category is set, sending checks the fields and marks the empty name with an error
        // instead of showing a dialog.
        edit.findViewById(R.id.send).performClick();
        assertNotNull(((EditText) edit.findViewById(R.id.eName)).getError());
    }

    @Test
    public void editKeepsAtMostFivePhotosAndDropsADeletedOne() throws Exception {
        ModuleSteps.member();
        // An ad with six photos, one more than the edit screen's photo slots, passed in as the
        // intent extra.
        Classified ad = new Classified();
        ad.id = "41";
        ad.idCategory = "3";
        ad.idState = "2";
        ad.name = "Juego de palos de golf";
        ad.value = "2300000";
        ad.description = "Juego completo Callaway con bolsa.";
        ad.phone = "3001234567";
        ad.initDate = "2024-05-01";
        ad.endDate = "2024-06-30";
        ad.photos = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            ClassifiedPhoto photo = new ClassifiedPhoto();
            photo.photo = "http://127.0.0.1:8642/img/clasificado_41_" + i + ".png";
            ad.photos.add(photo);
        }
        Activity edit = ClubRun.start(new Intent(RuntimeEnvironment.getApplication(), ClubClassifiedEditActivity_.class)
                .putExtra(ClubClassifiedEditActivity.PARAM_CLASSIFIED, ad));
        // The label changes from idCategory "3" to its name only after the categories have loaded
        // and the ad has been applied, so the form is complete at that point.
        ClubRun.waitFor(() -> "Deportes".equals(((TextView) edit.findViewById(R.id.setCategory)).getText().toString()));
        // After photo 2 is removed, the request still carries photos 1 and 5 (the latter ending in
        // _5.png), leaves UrlFoto2 empty and never sends a sixth photo.
        edit.findViewById(R.id.photo2Delete).performClick();
        int before = ModuleSteps.count("set_edit_classified");
        edit.findViewById(R.id.send).performClick();
        Map<String, String> sent = ModuleSteps.sent("set_edit_classified", before);
        assertEquals("41", sent.get("IDClasificado"));
        assertEquals("2", sent.get("IDEstadoClasificado"));
        assertNotNull(sent.get("UrlFoto1"));
        assertNull(sent.get("UrlFoto2"));
        assertTrue(sent.get("UrlFoto5").endsWith("_5.png"));
        assertNull(sent.get("UrlFoto6"));
    }

    /**
     * Sets the text directly, without key events, which is enough for the checks that run when
     * send is pressed.
     */
    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads a TextView in a row built by the adapter's getView, so the test checks what the row
     * would display.
     */
    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
