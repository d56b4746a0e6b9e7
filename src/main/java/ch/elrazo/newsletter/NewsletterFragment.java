/*
 * Shows a newsletter sign-up form with translated labels, validates it and posts it to the mailer
 * URL from Settings. onCreate builds the spinner adapters and reads the card prefix. onCreateView
 * binds the widgets. The OK menu item runs checkInput and then SendContactsAsyncTask, which posts
 * the form fields and shows the outcome as a toast. The fragment itself listens to the birthday
 * button, the date picker, focus changes and card text edits, so that the card field keeps the
 * prefix ahead of what the user types.
 */
package ch.elrazo.newsletter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ch.elrazo.MyAlertDialog;
import ch.elrazo.R;
import ch.elrazo.settings.Settings;
import ch.elrazo.settings.translation.TranslationEntry;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class NewsletterFragment extends SherlockFragment implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener,
		View.OnLongClickListener, View.OnFocusChangeListener, TextWatcher {

	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	private TextView newsletterTitle;
	private TextView description;
	private TextView personalData;
	private TextView elrazoCardNumber;

	private Spinner language;
	private ArrayAdapter<String> languageAdapter;
	private Spinner title;
	private ArrayAdapter<String> titleAdapter;
	private Spinner country;
	private ArrayAdapter<String> countryAdapter;

	private Button birthday;
	/**
	 * Null until a date is picked and again after a long click clears it; onDateSet reuses the
	 * same Calendar.
	 */
	private Calendar selectedBirthday;

	private EditText firstName;
	private EditText lastName;
	private EditText email;
	private EditText street;
	private EditText streetNr;
	private EditText city;
	private EditText PLZ;
	private EditText poBox;
	private EditText additionalAddress;
	private EditText card;

	private Pattern pattern;
	private Matcher matcher;

	/**
	 * Read once in onCreate; checkInput, onFocusChange and onTextChanged all compare the card text
	 * against it.
	 */
	private String creditCardPrefixNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The task later sends the selected label text itself, so the server receives the wording
		// of the current translation.
		String[] langArray = { TranslationEntry.getPreferencesLanguageDe(),
				TranslationEntry.getPreferencesLanguageFr(),
				TranslationEntry.getPreferencesLanguageIt() };
		languageAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, langArray);
		languageAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		String[] titleArray = {
				TranslationEntry.getNewsletterTitleEntryM(),
				TranslationEntry.getNewsletterTitleEntryF()
		};
		titleAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, titleArray);
		titleAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		String[] countryArray = { TranslationEntry
				.getNewsletterCountryEntryDe(), TranslationEntry
				.getNewsletterCountryEntryFr(), TranslationEntry
				.getNewsletterCountryEntryIt() };
		countryAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, countryArray);
		countryAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		setHasOptionsMenu(true);
		creditCardPrefixNumber = Settings.getElrazoCardPrefix();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.contact, menu);

		menu.findItem(R.id.menu_contact_ok).setTitle(
				TranslationEntry.getNewsletterOkText());
		menu.findItem(R.id.menu_contact_cancel).setTitle(
				TranslationEntry.getNewsletterNOkText());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.menu_contact_cancel:
			getActivity().finish();
			handled = true;
			break;
		case R.id.menu_contact_ok:

			ConnectivityManager manager = (ConnectivityManager) getActivity()
					.getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// Without an active network only the dialog appears, the form is untouched and the
			// click goes on to the superclass.
			if (info == null) {
				showAlertDialog();
				handled = super.onOptionsItemSelected(item);
			} else {
				// A failed check leaves the error markers set by checkInput on the fields and
				// sends nothing.
				if (checkInput()) {
					new SendContactsAsyncTask().execute();
					handled = true;
				} else {
					handled = super.onOptionsItemSelected(item);
				}
			}
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.contact, container, false);

		newsletterTitle = (TextView) root.findViewById(R.id.header_title);
		newsletterTitle.setText(TranslationEntry.getNewsletterHeaderTitle());

		description = (TextView) root.findViewById(R.id.header_text);
		description.setText(TranslationEntry.getNewsletterHeaderText());

		personalData = (TextView) root.findViewById(R.id.contact_personal_data);
		personalData.setText(TranslationEntry.getNewsletterPersonalData());

		elrazoCardNumber = (TextView) root
				.findViewById(R.id.lbl_contact_elrazo_card_number);
		elrazoCardNumber.setText(TranslationEntry
				.getNewsletterElrazoCardNumber());

		language = (Spinner) root.findViewById(R.id.contact_langauge);
		language.setAdapter(languageAdapter);

		title = (Spinner) root.findViewById(R.id.contact_title);
		title.setAdapter(titleAdapter);

		country = (Spinner) root.findViewById(R.id.contact_country);
		country.setAdapter(countryAdapter);

		birthday = (Button) root.findViewById(R.id.contact_birthday);
		birthday.setHint(TranslationEntry.getNewsletterBirthday());
		birthday.setOnClickListener(this);
		birthday.setOnLongClickListener(this);

		firstName = (EditText) root.findViewById(R.id.contact_first_name);
		firstName.setHint(TranslationEntry.getNewsletterFirstName());

		lastName = (EditText) root.findViewById(R.id.contact_last_name);
		lastName.setHint(TranslationEntry.getNewsletterLastName());

		email = (EditText) root.findViewById(R.id.contact_email);
		email.setHint(TranslationEntry.getNewsletterEmail());

		street = (EditText) root.findViewById(R.id.contact_address_street);
		street.setHint(TranslationEntry.getNewsletterStreet());

		streetNr = (EditText) root.findViewById(R.id.contact_address_number);
		streetNr.setHint(TranslationEntry.getNewsletterNumber());

		city = (EditText) root.findViewById(R.id.contact_city);
		city.setHint(TranslationEntry.getNewsletterCity());

		PLZ = (EditText) root.findViewById(R.id.contact_code);
		PLZ.setHint(TranslationEntry.getNewsletterCode());

		poBox = (EditText) root.findViewById(R.id.contact_poBox);
		poBox.setHint(TranslationEntry.getNewsletterMailboxNumber());

		additionalAddress = (EditText) root
				.findViewById(R.id.contact_additionalAddress);
		additionalAddress.setHint(TranslationEntry
				.getNewsletterAdditionalAddress());

		// Only the card field gets listeners here; the other fields get a focus listener from
		// checkInput once they show an error.
		card = (EditText) root.findViewById(R.id.contact_elrazo_card_number);
		card.setOnFocusChangeListener(this);
		card.addTextChangedListener(this);

		return root;
	}

	@Override
	public void onClick(View v) {
		if (v == birthday) {
			// The picker opens on today's date, not on a previously chosen birthday.
			Calendar c = Calendar.getInstance();
			DatePickerDialog datepickerDialog = new DatePickerDialog(
					getActivity(), this, c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			datepickerDialog.show();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		boolean handled = false;
		if (v == birthday) {
			selectedBirthday = null;
			// Long click is how the birthday is cleared; it is then sent as an empty string.
			birthday.setText(null);
			handled = true;
		}

		return handled;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		if (selectedBirthday == null) {
			selectedBirthday = Calendar.getInstance();
		}
		// monthOfYear is zero-based like Calendar, so January arrives as 0.
		selectedBirthday.set(year, monthOfYear, dayOfMonth);
		DateFormat dateFormat = android.text.format.DateFormat
				.getLongDateFormat(getActivity());
		// This long-date text, shaped by the device locale, is what the task later sends as the
		// birthday.
		String dateString = dateFormat.format(selectedBirthday.getTime());

		birthday.setText(dateString);
	}

	private boolean checkInput() {
		// Every check runs even after one fails, so all faulty fields are marked in a single tap.
		boolean noErrors = true;

		if (firstName.getText().length() == 0) {
			firstName.setError(TranslationEntry.getNewsletterRequired());
			// The focus listener lets onFocusChange remove the error once the user leaves the
			// field.
			firstName.setOnFocusChangeListener(this);

			noErrors = false;
		}
		if (lastName.getText().length() == 0) {
			lastName.setError(TranslationEntry.getNewsletterRequired());
			lastName.setOnFocusChangeListener(this);

			noErrors = false;
		}

		if (email.getText().length() != 0) {
			pattern = Pattern.compile(EMAIL_PATTERN);
			matcher = pattern.matcher(email.getText().toString());

			if (!matcher.matches()) {
				email.setError(TranslationEntry.getNewsletterInvalid());
				email.setOnFocusChangeListener(this);

				noErrors = false;
			}

		} else {
			// An empty email gets the app's own required string rather than the translated one
			// used for the names.
			email.setError(getString(R.string.required));
			email.setOnFocusChangeListener(this);

			noErrors = false;
		}

		// The card is optional, so empty passes; 1 to 18 characters fail, including a field
		// holding only a prefix shorter than 19.
		if ((card.getText().length() > 0) && (card.getText().length() < 19)) {
			card.setError(TranslationEntry.getNewsletterInvalidCardNumber());
			card.setOnFocusChangeListener(this);

			noErrors = false;
		}

		// At exactly 19 characters the first 8 must equal the stored prefix, so a right-length
		// number with a wrong digit early on still fails.
		if (card.getText().length() == 19) {
			CharSequence znakovi = card.getText().subSequence(0, 8);
			if (!znakovi.toString().equals(creditCardPrefixNumber)) {

				card.setError(TranslationEntry.getNewsletterInvalidCardNumber());
				card.setOnFocusChangeListener(this);

				noErrors = false;
			}
		}

		return noErrors;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Leaving a field clears its error and drops its listener, so it stops reacting until
		// checkInput marks it again; for card this also stops the prefix fill attached in
		// onCreateView.
		if (!hasFocus) {
			if (v instanceof EditText) {
				((EditText) v).setError(null);
				v.setOnFocusChangeListener(null);
			}
		} else {
			if (v == card) {
				// The prefix is inserted only into an empty field; the append re-enters
				// onTextChanged, which leaves text equal to the prefix alone.
				if (card.getText().length() == 0) {
					card.append(creditCardPrefixNumber);
				}
			}
		}
	}

	/**
	 * Posts the form in the background and returns the localized status text, not a code, for the
	 * toast.
	 */
	private class SendContactsAsyncTask extends AsyncTask<Void, Void, String> {

		// Taken while the fragment is attached: the result still shows when the screen was
		// closed during the request.
		private final Context context = getActivity().getApplicationContext();

		/**
		 * The widget values are read here at send time, after validation, and posted under fixed
		 * form keys.
		 */
		@Override
		protected String doInBackground(Void... params) {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(Settings.getMailerUrl());

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("firstName",
						firstName.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("lastName",
						lastName.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("gender", title
						.getSelectedItem().toString()));
				nameValuePairs.add(new BasicNameValuePair("mail", email
						.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("birthday", birthday
						.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("language", language
						.getSelectedItem().toString()));
				nameValuePairs.add(new BasicNameValuePair("street", street
						.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("streetNr", streetNr
						.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("city", city.getText()
						.toString()));
				nameValuePairs.add(new BasicNameValuePair("PLZ", PLZ.getText()
						.toString()));
				nameValuePairs.add(new BasicNameValuePair("country", country
						.getSelectedItem().toString()));
				nameValuePairs.add(new BasicNameValuePair("poBox", poBox
						.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("address2",
						additionalAddress.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("card", card.getText()
						.toString()));
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse res = client.execute(post);

				// Only status 200 counts as sent; any other status, such as 404 or 500, gives the
				// failure text.
				return res.getStatusLine().getStatusCode() == 200?
					context.getString(R.string.send_status_ok):
					context.getString(R.string.send_status_nok);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on success and on failure, so each call closes its own client's
				// connections.
				client.getConnectionManager().shutdown();
			}

			// Reached only after a caught exception, which shows the same failure text as a bad
			// status.
			return context.getString(R.string.send_status_nok);
		}

		@Override
		protected void onPostExecute(String result) {
			Toast.makeText(context, result,
					Toast.LENGTH_LONG).show();

		}
	}

	private void showAlertDialog() {
		MyAlertDialog alertDialog = new MyAlertDialog(getActivity());
		alertDialog.show();
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Keeps the prefix fixed at the start of the card field: an edit inside the prefix resets the
	 * field to just the prefix.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		try {
			if (!card.getText().toString()
					.equalsIgnoreCase(creditCardPrefixNumber)) {
				// Trace with an 8-character prefix: deleting the character at index 3 gives start
				// 3, so the field is reset, while typing at index 8 or later is kept. The reset
				// re-enters this method; with empty text the length check skips it, and after the
				// append the text equals the prefix, so it does not loop.
				if (start < creditCardPrefixNumber.length()) {
					if (card.getText().toString().length() != 0) {
						card.setText("");
						card.append(creditCardPrefixNumber);
					}
				}
			}
		} catch (Exception e) {
		}

	}
}
