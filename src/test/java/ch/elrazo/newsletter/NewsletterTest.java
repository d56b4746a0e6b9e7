/*
 * Exercises the newsletter form, opened from Home's menu or shown as a tab: menu titles and
 * labels, checks on the fields, the card number prefix, the birthday picker, sending, and the
 * toast or alert that follows. ok() clicks Send and idles so the send's result has arrived.
 * signUps() reads what the backend recorded, so each test compares its size before and after a
 * send.
 */
package ch.elrazo.newsletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ch.elrazo.R;
import ch.elrazo.activity.Home;
import ch.elrazo.settings.tabs.TabsLoader;
import ch.elrazo.testing.AppTest;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class NewsletterTest extends AppTest {

	/**
	 * Set by openNewsletter or directly by a test; field, fill and ok read it, so it must be set
	 * before they are called.
	 */
	private Newsletter screen;

	/** The Newsletter entry of Home's options menu. */
	private void openNewsletter() {
		Home home = startHome();
		clickMenuEntry(home, "Newsletter");
		screen = next(home, Newsletter.class);
	}

	private TextView field(int id) {
		return (TextView) screen.findViewById(id);
	}

	private void fill(String firstName, String lastName, String email) {
		field(R.id.contact_first_name).setText(firstName);
		field(R.id.contact_last_name).setText(lastName);
		field(R.id.contact_email).setText(email);
	}

	private void ok() {
		shadowOf(screen).clickMenuItem(R.id.menu_contact_ok);
		idle();
	}

	private List<Map<String, String>> signUps() {
		return backend.getSignUps();
	}

	@Test
	public void signUpFromMenuPostsEveryFieldToMailer() {
		openNewsletter();
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreatePanelMenu(0, menu);
		assertEquals("Senden", menu.findItem(R.id.menu_contact_ok).getTitle());
		assertEquals("Abbrechen", menu.findItem(R.id.menu_contact_cancel).getTitle());
		assertEquals("Newsletter", field(R.id.header_title).getText().toString());
		assertEquals("Vorname", field(R.id.contact_first_name).getHint().toString());

		fill("Anna", "Müller", "anna.mueller@example.ch");
		field(R.id.contact_city).setText("Bern");
		// Focusing the card field first puts its 8-digit prefix in; the 11 appended digits follow
		// it, giving the 19-digit number expected below.
		EditText card = (EditText) field(R.id.contact_elrazo_card_number);
		card.requestFocus();
		card.append("12345678901");
		field(R.id.contact_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months run from 0, so 4 is May; only the year is checked below.
		picker.updateDate(1990, 4, 17);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		int before = signUps().size();
		ok();

		assertEquals(screen.getString(R.string.send_status_ok), ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, signUps().size());
		Map<String, String> form = signUps().get(before);
		// Fields left untouched go out with their defaults: gender Herr, language Deutsch, country
		// Schweiz (Deutsch); street is sent empty.
		assertEquals("Anna|Müller|anna.mueller@example.ch|Herr|Deutsch|Schweiz (Deutsch)|Bern|6004010012345678901|",
				form.get("firstName") + "|" + form.get("lastName") + "|" + form.get("mail") + "|" + form.get("gender")
				+ "|" + form.get("language") + "|" + form.get("country") + "|" + form.get("city") + "|" + form.get("card")
				+ "|" + form.get("street"));
		assertTrue(form.get("birthday"), form.get("birthday").contains("1990"));
		// The form sends 14 entries in all, more than the ten checked here.
		assertEquals(14, form.size());
	}

	@Test
	public void newsletterAsActionBarTabShowsTheFormInHome() throws Exception {
		startHome();
		// Tabs from the cached copy, whose first tab is the newsletter.
		TabsLoader.clear();
		// Mode 0 is Context.MODE_PRIVATE.
		FileOutputStream out = context().openFileOutput("tabs.xml", 0);
		out.write("<tabs><tab id=\"Newsletter\" position=\"1\"><title>Newsletter</title></tab></tabs>".getBytes("UTF-8"));
		out.close();
		offline();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		idle();
		assertTrue(home.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof NewsletterFragment);
		assertEquals("Newsletter", ((TextView) home.findViewById(R.id.header_title)).getText().toString());
	}

	@Test
	public void resultToastOfASendStillShowsAfterTheScreenIsClosed() {
		startHome();
		ActivityController<Newsletter> controller = Robolectric.buildActivity(Newsletter.class).setup();
		screen = controller.get();
		fill("Anna", "Müller", "anna.mueller@example.ch");
		List<Runnable> sending = new ArrayList<Runnable>();
		// The send's runnable is collected instead of run, so the screen is destroyed first;
		// running it afterwards must still show the success toast, read through context() because
		// the screen is gone.
		ShadowPausedAsyncTask.overrideExecutor(sending::add);
		ok();
		controller.pause().stop().destroy();
		sending.get(0).run();
		idle();
		assertEquals(context().getString(R.string.send_status_ok), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkInputMarksEveryFailingFieldAndSendsNothing() {
		openNewsletter();
		int before = signUps().size();
		EditText card = (EditText) field(R.id.contact_elrazo_card_number);
		card.requestFocus();
		// "123" after the prefix is too short, and the empty required fields are all marked in the
		// same pass.
		card.append("123");
		ok();
		assertEquals("Pflichtfeld", field(R.id.contact_first_name).getError().toString());
		assertEquals("Pflichtfeld", field(R.id.contact_last_name).getError().toString());
		assertEquals("Pflichtfeld", field(R.id.contact_email).getError().toString());
		assertEquals("Ungültige Kartennummer", card.getError().toString());

		fill("Anna", "Müller", "anna@mueller");
		ok();
		assertEquals("Ungültige E-Mail-Adresse", field(R.id.contact_email).getError().toString());
		// Neither attempt sends: no toast is shown and no sign-up is recorded.
		assertNull(ShadowToast.getLatestToast());
		assertEquals(before, signUps().size());
	}

	@Test
	public void cardKeepsPrefixAndBirthdayIsEmptyUntilPickedAndClearedByLongPress() {
		openNewsletter();
		EditText card = (EditText) field(R.id.contact_elrazo_card_number);
		card.requestFocus();
		assertEquals("60040100", card.getText().toString());
		card.append("1234");
		// Deleting a character inside the prefix leaves just the prefix; the appended digits are
		// gone too.
		card.getText().delete(3, 4);
		assertEquals("60040100", card.getText().toString());

		Button birthday = (Button) field(R.id.contact_birthday);
		assertEquals("", birthday.getText().toString());
		assertEquals("Geburtstag", birthday.getHint().toString());
		birthday.performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(birthday.getText().length() > 0);
		// A long press empties the chosen birthday.
		birthday.performLongClick();
		assertEquals("", birthday.getText().toString());

		card.setText("");
		fill("Anna", "Müller", "anna.mueller@example.ch");
		ok();
		// With the card field emptied the form still sends, and a birthday never picked goes out
		// as an empty string.
		assertEquals("", signUps().get(signUps().size() - 1).get("birthday"));
	}

	@Test
	public void rejectedFormGivesFailureToastAndOfflineShowsAlertOnlyThenCancelCloses() {
		openNewsletter();
		int before = signUps().size();
		// Blank names get past the form's own check, but the backend rejects them, giving the
		// failure toast.
		fill(" ", " ", "anna.mueller@example.ch");
		ok();
		assertEquals(screen.getString(R.string.send_status_nok), ShadowToast.getTextOfLatestToast());

		// a request that fails gives the failure toast too
		fill("Anna", "Müller", "anna.mueller@example.ch");
		backend.stop();
		ok();
		assertEquals(screen.getString(R.string.send_status_nok), ShadowToast.getTextOfLatestToast());

		// Offline, Send shows only the alert: the toast count stays at 2 and no sign-up is
		// recorded.
		offline();
		ok();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(before, signUps().size());

		shadowOf(screen).clickMenuItem(R.id.menu_contact_cancel);
		assertTrue(screen.isFinishing());
	}
}
