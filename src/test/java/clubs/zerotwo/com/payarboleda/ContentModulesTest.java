/*
 * Robolectric tests that drive the club app's content screens against a stub server reached
 * through ClubRun, checking both what each screen shows and the parameters of the requests the app
 * sent. A typical test logs in, opens a module as the home grid would, follows the activities that
 * clicks start, and then reads rows or the recorded request for an action. Loading happens off the
 * click path, so the helpers at the top pair each click with a ClubRun.waitFor on adapter rows, a
 * started intent or a new request. Tests that replace a server answer with override reset it in a
 * finally block, so later tests see the stock data again. Text checks rely on shown and texts,
 * which flatten every TextView of a row, in child order, into one "|"-terminated string.
 */
package clubs.zerotwo.com.payarboleda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.activities.ClubDetailGalleryActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubDocumentDetailActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubNewsDetailActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubRestaurantDetailActivity_;
import clubs.zerotwo.com.payarboleda.activities.events.ClubEventFormActivity_;
import clubs.zerotwo.com.payarboleda.activities.events.ClubEventsDetailActivity_;
import clubs.zerotwo.com.payarboleda.activities.events.ClubEventsMemberActivity_;
import clubs.zerotwo.com.payarboleda.activities.schemes.ClubSchemeActivity;
import clubs.zerotwo.com.payarboleda.activities.securityCard.EditSecurityCardActivity_;
import clubs.zerotwo.com.payarboleda.activities.submodules.ClubFragmentSubmoduleActivity_;
import clubs.zerotwo.com.payarboleda.activities.submodules.ClubSubModuleActivity_;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayManager;

import com.dingo.activities.GalleryPagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs of the content modules: sub-modules, member card, news, events, galleries, documents, restaurants. */
@RunWith(RobolectricTestRunner.class)
public class ContentModulesTest {
    @Rule public final ClubRun.Settled settled = new ClubRun.Settled();

    /** Logs the member in and answers the main screen (the poll invitation consumed). */
    static ClubMainNavigationActivity main() throws Exception {
        // The login result is cast to the main screen below, so a login that lands anywhere else
        // fails the test with a ClassCastException.
        Activity main = ClubRun.login(StartAndSessionTest.MEMBER, StartAndSessionTest.PASSWORD);
        ClubRun.next(main);
        return (ClubMainNavigationActivity) main;
    }

    /** Opens a module as the home grid does and waits for its list (or grid) to show rows. */
    static AdapterView<?> open(ClubMainNavigationActivity main, int module, int list) {
        // Uses the same entry point the home grid calls, so a module constant opens the same
        // screen a tap would.
        main.onHomeFragmentItemSelected(module);
        return rows(main, list);
    }

    /**
     * The wait passes only once the view with this id exists and its adapter holds at least one
     * row, so a module whose list stays empty times out here rather than returning an empty list.
     */
    static AdapterView<?> rows(Activity activity, int list) {
        ClubRun.waitFor(() -> {
            AdapterView<?> view = activity.findViewById(list);
            return view != null && view.getAdapter() != null && view.getAdapter().getCount() > 0;
        });
        return activity.findViewById(list);
    }

    /** The texts the rows of a list or grid show, joined with "|". */
    static String shown(AdapterView<?> list) {
        StringBuilder texts = new StringBuilder();
        // Every row is built fresh through getView with no recycled view, so the string reflects
        // the adapter's data, including rows scrolled off screen; two rows holding a title and a
        // subtitle give "A|a|B|b|".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, (ViewGroup) list), texts);
        }
        return texts.toString();
    }

    /**
     * Depth-first walk: a TextView adds its text and a '|', a ViewGroup recurses into its children
     * in index order, and other views such as images add nothing; buttons are TextViews, so their
     * labels are included too. The same builder is returned so callers can chain toString or
     * indexOf.
     */
    static StringBuilder texts(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    static Activity tap(Activity activity, AdapterView<?> list, int position) {
        // A freshly built row view is passed along with the position as both position and id, and
        // the activity this click started is then taken from ClubRun.next.
        list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
        return ClubRun.next(activity);
    }

    /** Taps the section button with this name and waits for the action's request for that section. */
    static void section(Activity activity, String name, String action, String idSection) {
        // Counting the requests first lets the wait below skip earlier requests for the same
        // action, such as the list's first load, so only a request made after the tap can satisfy
        // it.
        int before = requests(action).size();
        ViewGroup buttons = activity.findViewById(R.id.mSectionsContainer);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Every child of the container is cast to TextView, so it must hold only text buttons;
            // all children whose label matches are clicked, not just the first.
            if (name.equals(((TextView) buttons.getChildAt(i)).getText().toString())) {
                buttons.getChildAt(i).performClick();
            }
        }
        ClubRun.waitFor(() -> requests(action).stream().skip(before).anyMatch(r -> idSection.equals(r.get("IDSeccion"))));
    }

    /** Picks the row in the list screen the activity opened for a result and hands the answer back. */
    static void choose(Activity activity, int row) {
        // The list screen is the activity the form started; its rows are awaited before choosing.
        Activity list = ClubRun.next(activity);
        AdapterView<?> rows = rows(list, R.id.listView);
        // A null view is enough because the list's item click listener is driven by the position.
        rows.performItemClick(null, row, row);
        // The result the list set is handed to the form by hand, matched to the intent that
        // started the list, so the form's result handling runs as if the list had finished.
        shadowOf(activity).receiveResult(list.getIntent(), Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    /** The form's own send button (the rows of choice fields hold buttons under the same id). */
    static void send(Activity form) {
        // Only the direct children of the column that holds the fields layout are searched, so
        // send buttons nested inside field rows are never clicked.
        ViewGroup column = (ViewGroup) form.findViewById(R.id.parentFieldsLayout).getParent();
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i).getId() == R.id.sendButton) {
                column.getChildAt(i).performClick();
            }
        }
    }

    /** Waits until the activity starts an intent with this action (the permission requests go first). */
    static Intent started(Activity activity, String action) {
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        ClubRun.waitFor(() -> {
            // Each poll drains the whole queue of started intents and keeps the last one with the
            // action; intents with other actions, such as permission requests, are discarded and
            // cannot be inspected afterwards.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (action.equals(next.getAction())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The user allows the permissions the activity asked for. */
    static void allow(Activity activity, int request, String[] permissions) {
        // Grants the permissions on the shadow application so later permission checks pass, then
        // delivers the answer through the activity's callback.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        // One result per permission, each PERMISSION_GRANTED, as the callback expects arrays of
        // equal length.
        int[] granted = new int[permissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request, permissions, granted);
    }

    static List<Map<String, String>> requests(String action) {
        // Both wrappers read the stub server's record of request parameters per action, which the
        // tests use to assert what the app sent.
        return ClubRun.server().requests(action);
    }

    static Map<String, String> last(String action) {
        return ClubRun.server().last(action);
    }

    /** Opens the row that shows this text. */
    static Activity tap(Activity activity, AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches a substring anywhere in the row's joined texts, so the first row containing
            // the text is opened, even if the match is in a subtitle.
            if (texts(list.getAdapter().getView(i, null, (ViewGroup) list), new StringBuilder()).indexOf(text) >= 0) {
                return tap(activity, list, i);
            }
        }
        // Thrown when no row contains the text, which names the missing row in the failure.
        throw new AssertionError(text + " not shown");
    }

    static Activity eventDetail(String title) throws Exception {
        // Starts from a fresh login, opens the events list and the row showing this title, and
        // returns its detail screen.
        ClubMainNavigationActivity main = main();
        return tap(main, open(main, ClubMainNavigationActivity.MODULE_EVENTS, R.id.listView), title);
    }

    /** Home › "El Club" › the sub-module cell at this position. */
    static Activity subModule(int cell) throws Exception {
        ClubMainNavigationActivity main = main();
        main.onHomeFragmentItemSelected(ClubMainNavigationActivity.MODULE_CLUB);
        // The club module opens a separate sub-module screen instead of a list in the main screen,
        // so the started activity is followed before its grid is read.
        Activity sub = ClubRun.next(main);
        // The cell counts grid positions in adapter order; with the stub data 2 is the agenda and
        // 3 the documents.
        return tap(sub, rows(sub, R.id.gridView), cell);
    }

    // ---------------------------------------------------------------------------------------- jobs

    @Test
    public void moduleWithSubModulesShowsThemAndOpensItsNews() throws Exception {
        ClubMainNavigationActivity main = main();
        main.onHomeFragmentItemSelected(ClubMainNavigationActivity.MODULE_CLUB);
        Activity sub = ClubRun.next(main);
        assertTrue(sub instanceof ClubSubModuleActivity_);
        AdapterView<?> grid = rows(sub, R.id.gridView);
        // Exact order of the sub-module cells, each followed by the separator shown adds.
        assertEquals("Noticias del club|Fotos del club|Agenda del club|Documentos del club|Tenis|Golf|", shown(grid));
        // The sub-module request must name the module the club entry stands for.
        assertEquals("6", last("get_submodules").get("IDModulo"));

        Activity news = tap(sub, grid, "Noticias del club");
        assertTrue(news instanceof ClubFragmentSubmoduleActivity_);
        assertTrue(shown(rows(news, R.id.listView)).contains("Asamblea general de socios"));
    }

    @Test
    public void memberCardShowsTheMemberAndFamily() throws Exception {
        ClubMainNavigationActivity main = main();
        // Login requests are counted first because opening the card sends a new login, and the
        // wait below shows the card was refreshed rather than taken from the earlier session.
        int logins = requests("login").size();
        main.onHomeFragmentItemSelected(ClubMainNavigationActivity.MODULE_CARD);
        ClubRun.waitFor(() -> requests("login").size() > logins);
        ViewPager pager = main.findViewById(R.id.viewPager);
        ClubRun.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // Three pages: the first is the holder, whose name, role and share number are checked
        // next.
        assertEquals(3, pager.getAdapter().getCount());
        String card = texts(pager.getChildAt(0), new StringBuilder()).toString();
        assertTrue(card, card.contains("Carlos Restrepo|Socio titular|Acción No. 1001-00|"));
    }

    @Test
    public void securityCardPhotoIsSentThenCardShows() throws Exception {
        ClubMainNavigationActivity main = main();
        main.onHomeFragmentItemSelected(ClubMainNavigationActivity.MODULE_CARD);
        // The take-photo button lives inside a pager page, so the wait covers the page being
        // built.
        ClubRun.waitFor(() -> main.findViewById(R.id.takePhoto) != null);
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.getChildAt(0).findViewById(R.id.takePhoto).performClick();
        Activity edit = ClubRun.next(main);
        assertTrue(edit instanceof EditSecurityCardActivity_);

        edit.findViewById(R.id.changePhoto).performClick();
        // Grants the file and photo permission set declared in ClubesActivity, answering under the
        // request code the edit screen used.
        allow(edit, 204, ClubesActivity.PERMISSIONS_FILE_PHOTO);
        ClubRun.dialogMessage();
        // camera or gallery: gallery
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits past the permission intents for the gallery pick.
        Intent pick = started(edit, Intent.ACTION_GET_CONTENT);
        // A real 40 by 30 PNG is written to the cache directory, so the Uri handed back decodes
        // into a bitmap the preview can show.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "carne.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Sending before the preview holds a drawable would send no photo.
        ClubRun.waitFor(() -> ((ImageView) edit.findViewById(R.id.imageViewPrev)).getDrawable() != null);
        edit.findViewById(R.id.buttonSend).performClick();

        assertEquals("La foto del carné de seguridad fue actualizada", ClubRun.dialogMessage());
        Map<String, String> sent = last("set_security_photo");
        assertEquals("1001", sent.get("IDSocio"));
        // The sent file name keeps the PNG extension of the picked image.
        assertTrue(sent.get("File").contains(".png"));
        ClubRun.pressOk();
        // After the confirmation is dismissed, the edit screen starts the main screen asking it to
        // show the member card again.
        Intent card = ClubRun.next(edit).getIntent();
        assertEquals(ClubMainNavigationActivity.MEMBER_CARD, card.getIntExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, 0));
    }

    @Test
    public void newsListBySection() throws Exception {
        ClubMainNavigationActivity main = main();
        AdapterView<?> list = open(main, ClubMainNavigationActivity.MODULE_NEWS, R.id.listView);
        assertTrue(shown(list).contains("Nuevo horario de la piscina"));
        // Tapping the sports section must produce a news request carrying that section id.
        section(main, "Deportes", "news", "2");
    }

    @Test
    public void employeesGetTheEmployeeNews() throws Exception {
        // The employee's login result is cast straight to the main screen, skipping the extra step
        // main() takes.
        ClubMainNavigationActivity main = (ClubMainNavigationActivity) ClubRun.login("empleado@club.test", StartAndSessionTest.PASSWORD);
        AdapterView<?> list = open(main, ClubMainNavigationActivity.MODULE_NEWS, R.id.listView);
        assertTrue(shown(list).contains("Capacitación en atención al socio"));
        // Employees get their news from a separate action keyed by their user id.
        assertEquals("501", last("news_employee").get("IDUsuario"));
    }

    @Test
    public void newsItemOpensItsDetail() throws Exception {
        ClubMainNavigationActivity main = main();
        AdapterView<?> list = open(main, ClubMainNavigationActivity.MODULE_NEWS, R.id.listView);
        Activity detail = tap(main, list, 0);
        assertTrue(detail instanceof ClubNewsDetailActivity_);
        // The first row of the news list opens the first news item's detail.
        assertEquals("Asamblea general de socios", ((TextView) detail.findViewById(R.id.title1)).getText().toString());
    }

    @Test
    public void eventsBySection() throws Exception {
        ClubMainNavigationActivity main = main();
        AdapterView<?> list = open(main, ClubMainNavigationActivity.MODULE_EVENTS, R.id.listView);
        assertTrue(shown(list).contains("Torneo de golf aniversario"));
        section(main, "Sociales", "events", "2");
    }

    @Test
    public void eventDetailMailsTheOrganizer() throws Exception {
        Activity detail = eventDetail("Torneo de golf aniversario");
        assertTrue(detail instanceof ClubEventsDetailActivity_);
        assertEquals("Lugar: Campo de golf", ((TextView) detail.findViewById(R.id.text2)).getText().toString());
        // The send button on an event detail starts a chooser for the organizer's mail.
        detail.findViewById(R.id.sendButton).performClick();
        // The chooser wraps the mail intent in EXTRA_INTENT, whose first address is the
        // organizer's.
        Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("deportes@club.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void paidEventSignUpForABeneficiaryGoesOnToPay() throws Exception {
        Activity detail = eventDetail("Cena de gala");
        detail.findViewById(R.id.inscriptionButton).performClick();
        Activity form = ClubRun.next(detail);
        assertTrue(form instanceof ClubEventFormActivity_);
        // Changing the participant opens the beneficiary list, whose first row is picked.
        form.findViewById(R.id.changeParticipant).performClick();
        choose(form, 0);
        assertTrue(((TextView) form.findViewById(R.id.nameParticipant)).getText().toString().contains("Ana María Restrepo"));
        ((EditText) form.findViewById(R.id.editText)).setText("Vegetariano");
        // Sends with a diet note typed into the form's text field.
        send(form);

        // A paid event goes on to the main screen launched into payment.
        Intent pay = ClubRun.next(form).getIntent();
        assertEquals(ClubMainNavigationActivity.PAY_LAUNCH_ACTIVITY, pay.getIntExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, 0));
        Map<String, String> sent = last("set_event");
        // The request names the chosen beneficiary, not the logged-in member.
        assertEquals("1002", sent.get("IDSocioBeneficiario"));
        assertTrue(sent.get("ValoresFormulario").contains("Vegetariano"));
        // PayManager is a process-wide singleton; its message carries the participant's name for
        // the payment screen.
        assertTrue(PayManager.getInstance().getMessage(), PayManager.getInstance().getMessage().contains("Ana María Restrepo"));
    }

    @Test
    public void noBeneficiaryToChooseGivesTheFormBack() throws Exception {
        Activity detail = eventDetail("Cena de gala");
        detail.findViewById(R.id.inscriptionButton).performClick();
        Activity form = ClubRun.next(detail);
        try {
            // An empty beneficiary list is served before the click, so there is nothing to choose.
            ClubRun.server().override("beneficiaries", "{\"status\": true, \"message\": \"\", \"data\": {\"IDSocio\": \"1001\", \"Beneficiarios\": []}}");
            form.findViewById(R.id.changeParticipant).performClick();
            ClubRun.waitFor(() -> true);
            // The form stays visible with its progress view hidden, so the user is left on a
            // usable form.
            assertEquals(View.VISIBLE, form.findViewById(R.id.parentLayout).getVisibility());
            assertEquals(View.GONE, form.findViewById(R.id.mServiceProgressView).getVisibility());
        } finally {
            ClubRun.server().override("beneficiaries", null);
        }
    }

    @Test
    public void mySignUpsListThenCancelOne() throws Exception {
        ClubMainNavigationActivity main = main();
        main.onHomeFragmentItemSelected(ClubMainNavigationActivity.MODULE_EVENTS);
        // The my-sign-ups button only exists once the events module is shown.
        ClubRun.waitFor(() -> main.findViewById(R.id.showMyInscriptions) != null);
        main.findViewById(R.id.showMyInscriptions).performClick();
        Activity mine = ClubRun.next(main);
        assertTrue(mine instanceof ClubEventsMemberActivity_);
        AdapterView<?> list = rows(mine, R.id.listView);
        assertTrue(shown(list).contains("Torneo de golf aniversario"));
        // Clicks the cancel button in a freshly built view of the first row.
        list.getAdapter().getView(0, null, (ViewGroup) list).findViewById(R.id.button1).performClick();
        // Confirms the cancel dialog before reading the result message.
        ClubRun.pressOk();
        assertEquals("Su inscripción fue cancelada", ClubRun.dialogMessage());
        // The cancellation names the registration id of that row.
        assertEquals("9001", last("remove_event_suscribe").get("IDEventoRegistro"));
    }

    @Test
    public void galleriesBySection() throws Exception {
        ClubMainNavigationActivity main = main();
        AdapterView<?> list = open(main, ClubMainNavigationActivity.MODULE_GALLERY, R.id.listView);
        assertTrue(shown(list).contains("Fiesta de fin de año"));
        // Tapping the tournaments section must produce a gallery request for that section id.
        section(main, "Torneos", "galleries", "2");
    }

    @Test
    public void galleryPhotosOpenInThePager() throws Exception {
        ClubMainNavigationActivity main = main();
        Activity gallery = tap(main, open(main, ClubMainNavigationActivity.MODULE_GALLERY, R.id.listView), 0);
        assertTrue(gallery instanceof ClubDetailGalleryActivity_);
        AdapterView<?> grid = rows(gallery, R.id.gridView);
        // The first gallery holds three photos in the stub data.
        assertEquals(3, grid.getAdapter().getCount());
        Activity pager = tap(gallery, grid, 1);
        assertTrue(pager instanceof GalleryPagerActivity);
        // The pager opens at the tapped photo, the second one.
        assertEquals(1, pager.getIntent().getIntExtra("INDEX_PARAMETER", 0));
        // Captions are passed as an array aligned with the photos, so index 1 is the tapped
        // photo's caption.
        assertEquals("Orquesta en la terraza", pager.getIntent().getStringArrayExtra("TEXTS_PARAMETER")[1]);
    }

    @Test
    public void documentTypesOfTheClubModule() throws Exception {
        Activity documents = subModule(3);
        // Only one document type comes back, and the request was made for the logged-in member.
        assertEquals("Reglamentos del club|", shown(rows(documents, R.id.gridView)));
        assertEquals("1001", last("type_documents").get("IDSocio"));
    }

    @Test
    public void documentOpensInAViewer() throws Exception {
        Activity documents = subModule(3);
        AdapterView<?> types = rows(documents, R.id.gridView);
        types.performItemClick(null, 0, 0);
        // The document detail is started by hand from the queued intent, not through ClubRun.next.
        Intent open = shadowOf(documents).getNextStartedActivity();
        Activity detail = ClubRun.start(open);
        assertTrue(detail instanceof ClubDocumentDetailActivity_);
        AdapterView<?> list = rows(detail, R.id.listView);
        assertTrue(shown(list).contains("Reglamento interno"));
        list.performItemClick(null, 0, 0);
        // Opening a document first asks for the storage permissions, granted here.
        allow(detail, 203, ClubesActivity.PERMISSIONS_STORAGE);
        // The chooser wraps an ACTION_VIEW intent for the downloaded file.
        Intent view = started(detail, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file behind the view intent exists on disk and is not empty.
        assertTrue(new File(view.getData().getPath()).length() > 0);
    }

    @Test
    public void directDownloadTypeWithoutDocumentsOpens() throws Exception {
        // Serves one type marked for direct download with no documents in it.
        ClubRun.server().override("type_documents", "{\"status\": true, \"message\": \"\", \"data\": [{\"IDTipoArchivo\": \"1\","
                + " \"Nombre\": \"Reglamentos\", \"Label\": \"Reglamentos del club\", \"Tipo\": \"DescargaDirecta\", \"Documentos\": []}]}");
        try {
            Activity documents = subModule(3);
            rows(documents, R.id.gridView).performItemClick(null, 0, 0);
            Activity detail = ClubRun.start(shadowOf(documents).getNextStartedActivity());
            assertTrue(detail instanceof ClubDocumentDetailActivity_);
            // With nothing to list, the detail hides its list instead of failing to open.
            assertEquals(View.GONE, detail.findViewById(R.id.listView).getVisibility());
        } finally {
            ClubRun.server().override("type_documents", null);
        }
    }

    @Test
    public void restaurantsAreListed() throws Exception {
        ClubMainNavigationActivity main = main();
        AdapterView<?> list = open(main, ClubMainNavigationActivity.MODULE_RESTAURANTS, R.id.listView);
        // Each restaurant name is its own text, hence the trailing separator in the check.
        assertTrue(shown(list).contains("Restaurante La Terraza|"));
        assertTrue(shown(list).contains("Café del Hoyo 19|"));
    }

    @Test
    public void restaurantDetailShowsPlaceHoursAndMenuPhotos() throws Exception {
        ClubMainNavigationActivity main = main();
        Activity detail = tap(main, open(main, ClubMainNavigationActivity.MODULE_RESTAURANTS, R.id.listView), 0);
        assertTrue(detail instanceof ClubRestaurantDetailActivity_);
        // The second title shows where the restaurant is.
        assertEquals("Sede campestre, segundo piso", ((TextView) detail.findViewById(R.id.title2)).getText().toString());
        // One image view per menu photo, three in the stub data.
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.parentImages)).getChildCount());
    }

    @Test
    public void deepLinkWithSectionAndElementOpensTheEvent() throws Exception {
        // Logs in first so a session exists when the link arrives; the screen itself is not used.
        main();
        // The link names the events module, a section and the event to open.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("payarboleda://abrir?module=events&section=2&detail=202"));
        link.setClass(RuntimeEnvironment.getApplication(), ClubSchemeActivity.class);
        Activity scheme = ClubRun.start(link);
        // The scheme screen starts the main screen, which in turn starts the event detail.
        Activity main = ClubRun.start(shadowOf(scheme).getNextStartedActivity());
        Activity detail = ClubRun.next(main);
        assertTrue(detail instanceof ClubEventsDetailActivity_);
        assertEquals("Cena de gala", ((TextView) detail.findViewById(R.id.title1)).getText().toString());
    }

    // --------------------------------------------------------------------------------------- rules

    @Test
    public void subModuleListsOnlyItsOwnSections() throws Exception {
        // The agenda sub-module lists only its own sections' events, so an event from another
        // section is absent and the section bar is hidden.
        Activity agenda = subModule(2);
        String events = shown(rows(agenda, R.id.listView));
        assertTrue(events.contains("Torneo de golf aniversario"));
        assertFalse(events.contains("Cena de gala"));
        assertEquals(View.GONE, agenda.findViewById(R.id.sectionScrollView).getVisibility());
    }

    @Test
    public void eventsFilterByDateThenFilterRemoved() throws Exception {
        ClubMainNavigationActivity main = main();
        open(main, ClubMainNavigationActivity.MODULE_EVENTS, R.id.listView);
        // The remove-filter button stays hidden until a date is chosen.
        assertEquals(View.GONE, main.findViewById(R.id.removeFilter).getVisibility());
        main.findViewById(R.id.filterEvent).performClick();
        ClubRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month index 3 is sent and shown as "04".
        picker.updateDate(2025, 3, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ClubRun.waitFor(() -> "2025-04-12".equals(last("events").get("Fecha")));
        // The filter button then shows the chosen date in place of its label.
        assertEquals("2025-04-12", ((TextView) main.findViewById(R.id.filterEvent)).getText().toString());

        main.findViewById(R.id.removeFilter).performClick();
        // Removing the filter reloads the events without a date value and hides the button again.
        ClubRun.waitFor(() -> "".equals(last("events").get("Fecha")));
        assertEquals(View.GONE, main.findViewById(R.id.removeFilter).getVisibility());
    }

    @Test
    public void eventsFilterByATappedCalendarDay() throws Exception {
        // The stub splash file is read relative to the working directory, so the test must run
        // from the project root.
        String splash = new String(Files.readAllBytes(Paths.get("stubs/server/data/splash.json")), StandardCharsets.UTF_8);
        try {
            // Switching the event filter type to the calendar makes the events screen show a
            // calendar instead of the date picker; if the file lacks that exact text, replace
            // changes nothing.
            ClubRun.server().override("splash", splash.replace("\"TipoFiltroEvento\": \"Buscador\"", "\"TipoFiltroEvento\": \"Calendario\""));
            ClubMainNavigationActivity main = main();
            open(main, ClubMainNavigationActivity.MODULE_EVENTS, R.id.listView);
            main.findViewById(R.id.expandCalendar).performClick();
            CalendarView calendar = main.findViewById(R.id.calendarView);
            // The calendar lays out its months asynchronously, so the visible month is awaited.
            ClubRun.waitFor(() -> shownMonth(calendar) != null);
            View month = shownMonth(calendar);
            Rect cell = new Rect();
            // getBoundsForDay is a hidden method of the framework's month view, called by
            // reflection to fill the cell rectangle for day 10.
            ReflectionHelpers.callInstanceMethod(month, "getBoundsForDay",
                    ReflectionHelpers.ClassParameter.from(int.class, 10), ReflectionHelpers.ClassParameter.from(Rect.class, cell));
            // A down and an up at the cell's centre act as one tap on that day.
            month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.exactCenterX(), cell.exactCenterY(), 0));
            month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell.exactCenterX(), cell.exactCenterY(), 0));
            Calendar shown = Calendar.getInstance();
            shown.setTimeInMillis(calendar.getDate());
            // Calendar.MONTH is zero-based, so the shown month index 0 becomes "01" in the
            // expected filter.
            String date = String.format("%04d-%02d-10", shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1);
            ClubRun.waitFor(() -> date.equals(last("events").get("Fecha")));
            assertEquals(date, ((TextView) main.findViewById(R.id.expandCalendar)).getText().toString());
        } finally {
            ClubRun.server().override("splash", null);
        }
    }

    /** The month page that the calendar shows (its pager keeps the months beside it too). */
    static View shownMonth(View view) {
        // Matched by simple class name since the month view class is not public API;
        // getLocalVisibleRect is false for the neighbouring months the pager keeps off screen.
        if (view.getClass().getSimpleName().equals("SimpleMonthView") && view.getLocalVisibleRect(new Rect())) {
            return view;
        }
        // Depth-first search returning the first visible month; null when none is laid out yet,
        // which keeps the wait above polling.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View month = shownMonth(((ViewGroup) view).getChildAt(i));
            if (month != null) {
                return month;
            }
        }
        return null;
    }

    @Test
    public void signUpNeedsTheRequiredFields() throws Exception {
        Activity detail = eventDetail("Torneo de golf aniversario");
        detail.findViewById(R.id.inscriptionButton).performClick();
        Activity form = ClubRun.next(detail);
        // Counting sends first lets the check below prove the blank form sent nothing.
        int sent = requests("set_event").size();
        send(form);
        ClubRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast names the first required field left empty.
        assertEquals("Campo obligatorio Handicap", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, requests("set_event").size());

        ((EditText) form.findViewById(R.id.editText)).setText("12");
        send(form);
        Intent mine = ClubRun.next(form).getIntent();
        // A free event ends on the main screen launched into the member's sign-ups.
        assertEquals(ClubMainNavigationActivity.MY_EVENTS_LAUNCH_ACTIVITY, mine.getIntExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, 0));
        // Form values are sent as JSON objects, so the typed value appears as a Valor pair.
        assertTrue(last("set_event").get("ValoresFormulario").contains("\"Valor\":\"12\""));
    }
}
