/*
 * Shows one classified ad and the questions asked about it. init reads the classified id from the
 * intent and starts getClassified on a background thread. getClassified fetches the ad, keeps the
 * first result and hands off to setListAdapter on the UI thread, which lists the ad followed by
 * its questions. Taps on the list offer contact by email or phone, open a photo gallery, or ask a
 * question. setQuestion posts the question and, once the user confirms the reply, calls
 * getClassified again to refresh the list. onDestroy cancels both background tasks by the ids
 * their annotations declare.
 */
package clubs.zerotwo.com.payarboleda.activities.classifieds;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionListener;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionsAdapter;
import clubs.zerotwo.com.payarboleda.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.classifieds.Classified;
import clubs.zerotwo.com.payarboleda.wrappers.classifieds.ClassifiedPhoto;
import clubs.zerotwo.com.payarboleda.wrappers.classifieds.ClassifiedQuestion;

import com.dingo.activities.GalleryPagerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_detail_classified)
public class ClubClassifiedDetailActivity extends ClubesActivity
{

	public static final String PARAM_CLASSIFIED = "PARAM_CLASSIFIED";

	@ViewById
	ListView listView;

	@ViewById
	RelativeLayout parentLayout;

	@ViewById
	View mServiceProgressView;

	@StringRes(R.string.server_key)
	String serverKey;

	@StringRes(R.string.action_set_question_classified)
	String serverActionSetQuestion;

	/**
	 * Last successfully fetched classified. It stays null until a fetch succeeds, and
	 * setListAdapter builds nothing while it is null.
	 */
	Classified classified;

	// lista con el clasificado y sus preguntas
	ClubListSectionsAdapter mAdapter;

	// identificador del clasificado
	String idClassified;

	// wraper del usuario
	ClubMember mMember;

	@Bean
	ClubServiceClient service;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	void init()
	{
		// Fills the inherited layout and progress fields with this layout's views before
		// setupClubInfo runs.
		parentClubLayout = parentLayout;
		mProgressView = mServiceProgressView;
		setupClubInfo(true, null);

		mMember = mContext.getMemberInfo(null);

		idClassified = getIntent().getStringExtra(PARAM_CLASSIFIED);
		// finish() does not end this method, so getClassified is still called, but its own
		// empty-id check makes it do nothing.
		if (TextUtils.isEmpty(idClassified)) {
			//error en la app
			finish();
		}
		getClassified();
	}

	/**
	 * tareas por hacer despues de obtenido el servicio
	 */
	@UiThread
	public void setListAdapter()
	{
		// Runs after every fetch, even a failed one, so the progress shown by getClassified is
		// hidden here.
		showProgressDialog(false);

		if (classified != null) {
			// The raw list mixes types: index 0 is the Classified, shown with the header layout,
			// and each later index is a ClassifiedQuestion. For example, an ad with two questions
			// gives three rows.
			List listablesClassifieds = new ArrayList<>();
			listablesClassifieds.add(classified);
			if (classified.questions != null)
			{
				for (ClassifiedQuestion question : classified.questions)
				{
					listablesClassifieds.add(question);
				}
			}

			mAdapter = new ClubListSectionsAdapter(this, listablesClassifieds, colorClub, R.layout.item_classified_header, R.layout.item_classified_question, 0, 0, 0, "", "");

			mAdapter.setListener(new ClubListSectionListener()
			{
				@Override
				public void onClickCell(int cellPosition)
				{
					// The positive button offers email and the negative button offers phone. Each
					// first checks that the ad has that contact value and shows a notice if it
					// does not.
					showMessageTwoButton(getString(R.string.contact_Action), R.string.dialog_email, R.string.dialog_phone, new AlertMessageDialogFragmentListener() {
						@Override
						public void doButtonPositive()
						{
							if (!TextUtils.isEmpty(classified.email))
							{
								setEmailIntent(getString(R.string.classified_email_subject), getString(R.string.classified_email_body), classified.email);
							} else {
								showDialogResponse(getString(R.string.not_email));
							}
						}

						@Override
						public void doButtonNegative() {
							if (!TextUtils.isEmpty(classified.phone))
								callPhone(classified.phone);
							else
								showDialogResponse(getString(R.string.not_phone));
						}
					});
				}

				@Override
				public void onClickCellParent(int cellPosition)
				{
					showPhotos();
				}

				@Override
				public void onClickCellButton2(int cellPosition)
				{
					// On confirm, the typed text goes to setQuestion, which runs off the UI
					// thread.
					showInputDialog(getString(R.string.question_classified), "", R.string.dialog_ok, new AlertInputDialogFragmentListener()
					{
						@Override
						public void doButtonPositive(String text)
						{
							setQuestion(text);
						}

						@Override
						public void doButtonIntern()
						{
						}
					}, "");
				}
			});

			listView.setAdapter(mAdapter);
			// Trigger the adapter to update the list with the new data
			mAdapter.notifyDataSetChanged();
		}
	}

	private void showPhotos()
	{
		// Does nothing when the ad has no photo list.
		if (classified != null && classified.photos != null) {

			String[] images = new String[classified.photos.size()];
			// The two arrays are parallel, and every caption is the ad's description. For example,
			// three photos give three URLs and three copies of the same description.
			String[] texts = new String[classified.photos.size()];

			for (int i =0; i<  classified.photos.size(); i++)  {

				ClassifiedPhoto photo = classified.photos.get(i);
				images[i] = photo.photo;
				texts[i] = classified.description;
			}

			Intent intent = new Intent(this, GalleryPagerActivity.class);
			intent.putExtra("IMAGES_PARAMETER", images);
			intent.putExtra("TEXTS_PARAMETER", texts);
			// Index 0 opens the gallery on the first photo.
			intent.putExtra("INDEX_PARAMETER", 0);
			startActivity(intent);
		}
	}

	// obtener la informacion del clasificado, que muestre en pantalla el
	// progreso hasta que termine la peticion del servicio
	@Background(id = "getClassified")
	public void getClassified()
	{
		// An empty id makes the whole fetch a no-op.
		if (!TextUtils.isEmpty(idClassified))
		{
			showProgressDialog(true);
			try
			{

				List<Classified> listClassifieds = service.getClassifieds(this, idClassified, "", "", "");
				// An empty or null result returns before setListAdapter, so the list is not built
				// for it.
				if (listClassifieds == null || listClassifieds.size() == 0)
				{
					showDialogResponse(getString(R.string.server_not_found));
					return;
				}

				//el que recibe esta en esta posicion
				classified = listClassifieds.get(0);
			} catch (IOException | ClubServiceClient.TimeOutException e)
			{
				// On a failure, classified keeps its earlier value, so a failed refresh rebuilds
				// the list from the old data.
				showDialogResponse(getString(R.string.conection_error));
			}
			catch (ClubServiceClient.ServerDataException e)
			{
				showDialogResponse(e.getMessage());
			}

			setListAdapter();
		}
	}

	// crear una pregunta, que muestre en pantalla el progreso hasta que termine
	// la peticion del servicio
	@Background(id = "setQuestion")
	public void setQuestion(String question)
	{
		// Needs both the member and a loaded classified; without them nothing is sent.
		if (mMember != null && classified != null)
		{
			showProgressDialog(true);
			try
			{
				// Form fields for the post: the action name from resources, the member id, the
				// classified id and the question text.
				MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();

				params.add("action", this.serverActionSetQuestion);
				params.add("IDSocio", mMember.idMember);
				params.add("IDClasificado", classified.id);
				params.add("Pregunta", question);

				// create question in server
				ClubServerResponse resp = service.sendPostAction(this, params);

				// A false status shows no message; the progress indicator is simply hidden below.
				if (resp.status)
				{

					showMessageOneButton(resp.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener(){

						@Override
						public void doButtonPositive() {
							//get Classified detail to update question list
							getClassified();
						}

						@Override
						public void doButtonNegative() {}
					});

				}

			} catch (IOException | ClubServiceClient.TimeOutException e)
			{
				showDialogResponse(getString(R.string.conection_error));
			}
			catch (ClubServiceClient.ServerDataException e)
			{
				showDialogResponse(e.getMessage());
			}

			showProgressDialog(false);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		// Saved under the same key the intent uses, so a restore can recover the id.
		outState.putString(PARAM_CLASSIFIED,idClassified);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Falls back to the current id when the saved state has no entry for the key.
		idClassified = savedInstanceState.getString(PARAM_CLASSIFIED, idClassified);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// These ids match the @Background ids. true lets a running request be interrupted, so it
		// does not call back into a destroyed activity.
		BackgroundExecutor.cancelAll("getClassified", true);
		BackgroundExecutor.cancelAll("setQuestion", true);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

}
