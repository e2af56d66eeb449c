/*
 * Robolectric tests of the club poll: the invitation shown after login, filling in and sending a
 * poll form, the check on required questions, and a poll row that opens nothing. The static
 * helpers drive the screens in the order a member would: form() opens the first poll's form,
 * choose() taps one question's select button, answer() hands a started screen's result back to the
 * form, and send() taps the form's own send button. Each helper that clicks then idles the main
 * looper, so whatever the click posted (a dialog, a started activity) exists before the caller
 * looks for it.
 */
package clubs.zerotwo.com.payarboleda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.polls.ClubPollFormActivity_;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubPollsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The poll invitation on home and answering polls (module 58). */
@RunWith(RobolectricTestRunner.class)
public class PollsTest {
    @Rule public final ClubRun.Settled settled = new ClubRun.Settled();

    /** Lets the started activity finish and hands its result to the one that started it. */
    static void answer(Activity from, Activity started) {
        // Passes the started activity's own intent as the request, with the result code and data
        // it set, so `from` gets the result as if `started` had finished; `started` must already
        // have set its result.
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Opens module 58 and taps the first poll: its form. */
    static Activity form() throws Exception {
        ClubMainNavigationActivity main = DirectoryTest.open(58);
        ListView polls = DirectoryTest.list(main, 2);
        // Clicks the first row (view 0, position 0, id 0), which is the poll whose form the tests
        // fill in.
        polls.performItemClick(polls.getChildAt(0), 0, 0);
        // ClubRun.next gives the activity that main started from that click.
        Activity form = ClubRun.next(main);
        assertTrue(form instanceof ClubPollFormActivity_);
        return form;
    }

    /** The "select" button of the form's n-th question. */
    static void choose(Activity form, int question) {
        ((ViewGroup) form.findViewById(R.id.parentFieldsLayout)).getChildAt(question).findViewById(R.id.sendButton).performClick();
        // Idling here lets the click's posted work run, so a following ClubRun.next or
        // getLatestAlertDialog finds the screen or dialog the click opened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The form's own send button (each question's button has the same id). */
    static void send(Activity form) {
        ViewGroup fields = form.findViewById(R.id.parentFieldsLayout);
        ViewGroup parent = (ViewGroup) fields.getParent();
        // The send button is the last child of the fields layout's parent, so it is taken by
        // position; with the fields layout at index 0 and the button after it, getChildCount() - 1
        // lands on the button.
        parent.getChildAt(parent.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * After login, main starts the invitation screen; tapping goPoll sets its result, answer()
     * delivers it, main then swaps its container to the polls fragment, and that fragment starts
     * the form of the club's poll.
     */
    @Test
    public void homeInvitationOpensTheClubPoll() throws Exception {
        ClubMainNavigationActivity main = (ClubMainNavigationActivity) ClubRun.login("socio@club.test", "clave123");
        Activity invitation = ClubRun.next(main);
        invitation.findViewById(R.id.goPoll).performClick();
        answer(main, invitation);
        ClubRun.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.container) instanceof ClubPollsFragment);
        Activity form = ClubRun.next(main);
        assertTrue(form instanceof ClubPollFormActivity_);
        assertEquals("Encuesta de satisfacción 2024", ((android.widget.TextView) form.findViewById(R.id.title)).getText().toString());
    }

    /**
     * Three kinds of question are answered: question 0 through a separate list screen (row 1 gives
     * "Bueno"), question 1 through a multiple-choice dialog (items 0 and 2 give "Golf,Piscina"),
     * and question 2 as free text; the sent JSON lists them in question order under IDs 11, 12 and
     * 13.
     */
    @Test
    public void pollAnswersAreSent() throws Exception {
        Activity form = form();
        choose(form, 0);
        Activity pick = ClubRun.next(form);
        ListView options = pick.findViewById(R.id.listView);
        // The options list is filled after the screen starts, so the test waits for its adapter
        // before clicking a row.
        ClubRun.waitFor(() -> options.getAdapter() != null);
        options.performItemClick(options.getChildAt(1), 1, 1);
        answer(form, pick);

        choose(form, 1);
        ShadowAlertDialog choices = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        choices.clickOnItem(0);
        choices.clickOnItem(2);
        // Confirms the two ticked items; only after this is question 1 expected to carry the
        // joined value.
        ClubRun.pressOk();

        assertTrue(((ViewGroup) form.findViewById(R.id.parentFieldsLayout)).getChildAt(1).getWidth() > 0);
        ((EditText) ((ViewGroup) form.findViewById(R.id.parentFieldsLayout)).getChildAt(2).findViewById(R.id.editText)).setText("Más parqueaderos");
        send(form);
        assertEquals("Gracias por responder la encuesta", ClubRun.dialogMessage());
        assertEquals("[{ \"IDPregunta\":\"11\",\"Valor\":\"Bueno\"},{ \"IDPregunta\":\"12\",\"Valor\":\"Golf,Piscina\"},"
                + "{ \"IDPregunta\":\"13\",\"Valor\":\"Más parqueaderos\"}]", DirectoryTest.last("set_poll").get("Respuestas"));
        // Pressing OK on the thank-you dialog closes the form with RESULT_OK, which the next line
        // checks.
        ClubRun.pressOk();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void requiredQuestionsMustBeAnswered() throws Exception {
        Activity form = form();
        // Counting set_poll requests before sending lets the last assertion prove the empty form
        // sent nothing.
        int sent = ClubRun.server().requests("set_poll").size();
        send(form);
        // The toast names the first required question left empty.
        assertEquals("Campo obligatorio ¿Cómo califica el restaurante?", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, ClubRun.server().requests("set_poll").size());
    }

    @Test
    public void answeredPollDoesNotOpen() throws Exception {
        ClubMainNavigationActivity main = DirectoryTest.open(58);
        ListView polls = DirectoryTest.list(main, 2);
        // The second row is a poll already answered; clicking it must start no activity.
        polls.performItemClick(polls.getChildAt(1), 1, 1);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
