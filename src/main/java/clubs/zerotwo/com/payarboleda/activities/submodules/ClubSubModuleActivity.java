/*
 * Loads the submodules of one club module and shows them as a grid of tiles, each opening
 * ClubFragmentSubmoduleActivity with the tapped entry. init reads the ids from the intent and
 * starts getSubModules on a background thread. That method fetches the server list and then posts
 * fillSubModules to the UI thread. fillSubModules flattens the first server record into one list,
 * binds it to the grid and, when a submodule id was passed, opens the matching entry directly. The
 * submodules list is shared by the fill step and the grid click listener.
 */
package clubs.zerotwo.com.payarboleda.activities.submodules;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationsMemberActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.ClubGridAdapter;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.submodules.ClubSubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.submodules.ClubSubType;
import clubs.zerotwo.com.payarboleda.wrappers.submodules.ClubSubmodule;
import clubs.zerotwo.com.payarboleda.wrappers.submodules.ClubSubmoduleInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_submodules)
public class ClubSubModuleActivity extends ClubesActivity {

	//region Variables
	/**
	 * Vista de progreso.
	 */
	@ViewById
	View mServiceProgressView;
	/**
	 * ViewGroup padre.
	 */
	@ViewById
	ViewGroup parentLayout;
	/**
	 * Grilla.
	 */
	@ViewById
	GridView gridView;

	/**
	 * Servicio de Club.
	 */
	@Bean
	ClubServiceClient service;
	
	/**
	 * Intent extra keys read in init; ClubFragmentSubmoduleActivity reads the section and element
	 * keys as well.
	 */
	public static final String PARAM_ID_MODULE = "PARAM_ID_MODULE";
	public static final String PARAM_ID_SECTION = "PARAM_ID_SECTION";
	public static final String PARAM_ID_ELEMENT = "PARAM_ID_ELEMENT";
	public static final String PARAM_ID_SUBMODULE = "PARAM_ID_SUBMODULE";

	String idModule;
	String idSection;
	String idElement;
	String idSubModule;
	/**
	 * Listado de submódulos del servidor.
	 */
	List<ClubSubmodule> submodulesServer;
	/**
	 * Listado de submódulos.
	 */
	List<ClubSubmoduleInfo> submodules;

	ClubGridAdapter mAdapter;

	//endregion

	@AfterViews
	public void init() {
		idModule = getIntent().getStringExtra(PARAM_ID_MODULE);
		idSection = getIntent().getStringExtra(PARAM_ID_SECTION);
		idElement = getIntent().getStringExtra(PARAM_ID_ELEMENT);
		idSubModule = getIntent().getStringExtra(PARAM_ID_SUBMODULE);

		parentClubLayout = parentLayout;
		mProgressView = mServiceProgressView;

		setupClubInfo(true, null);
		getSubModules();
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
				// Positions index into submodules, the same list handed to the adapter, so a tap
				// maps to the tile in the order fillSubModules built.
				ClubSubmoduleInfo submodule = submodules.get(position);
				if(submodule!=null) {
					// Only the submodule is sent here; section and element ids are forwarded only
					// on the direct-open path in fillSubModules.
					Intent intent = new Intent(ClubSubModuleActivity.this, ClubFragmentSubmoduleActivity_.class);
					intent.putExtra("submodule", submodule);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Método ejecutado en Background que me permite tomar los submódulos de la sección del club.
	 */
	@Background(id="getSubModules")
	public void getSubModules() {
		// With no module id the method returns before showing progress, and fillSubModules never
		// runs, so the grid stays empty.
		if(TextUtils.isEmpty(idModule)) return;

		this.showProgressDialog(true);
		try {
			submodulesServer = service.getSubModules(this, idModule);
		} catch (IllegalStateException e) {
			// An IllegalStateException is only logged; submodulesServer keeps its previous value
			// and the fill step still runs.
			e.printStackTrace();
		} catch (IOException | ClubServiceClient.TimeOutException e) {
			this.showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.ServerDataException e) {
			this.showDialogResponse(e.getMessage());
		}

		// Called after every outcome, including caught errors, so the progress shown above is
		// always hidden on the UI thread.
		fillSubModules();
	}

	/**
	 * LLeno el listado de submodulos.
	 */
	@UiThread
	public void fillSubModules() {
		this.showProgressDialog(false);
		// A missing or empty result returns before any adapter is set, leaving the grid blank.
		if(submodulesServer==null || submodulesServer.size()==0) return;

		submodules = new ArrayList<>();
		// Only the first server record is used, whatever the size of the list.
		ClubSubmodule clubSubmodule = submodulesServer.get(0);
		if(clubSubmodule!=null) {

			// For news, galleries, events and files, only the first entry of each group becomes a
			// tile, tagged with its type and added in that order. For example, 3 news items, no
			// galleries, 1 event and 2 reservations give four tiles: news, event, reservation,
			// reservation.
			if (clubSubmodule.news!=null && !clubSubmodule.news.isEmpty() && clubSubmodule.news.get(0)!=null) {
				ClubSubmoduleInfo sModule = clubSubmodule.news.get(0);
				sModule.typeSubModule = ClubSubType.NEWS;
				submodules.add(sModule);
			}

			if (clubSubmodule.galleries!=null && !clubSubmodule.galleries.isEmpty() && clubSubmodule.galleries.get(0)!=null) {
				ClubSubmoduleInfo sModule = clubSubmodule.galleries.get(0);
				sModule.typeSubModule = ClubSubType.GALLERY;
				submodules.add(sModule);
			}

			if (clubSubmodule.events!=null && !clubSubmodule.events.isEmpty() && clubSubmodule.events.get(0)!=null) {
				ClubSubmoduleInfo sModule = clubSubmodule.events.get(0);
				sModule.typeSubModule = ClubSubType.EVENT;
				submodules.add(sModule);
			}

			if (clubSubmodule.files!=null && !clubSubmodule.files.isEmpty() && clubSubmodule.files.get(0)!=null) {
				ClubSubmoduleInfo sModule = clubSubmodule.files.get(0);
				sModule.typeSubModule = ClubSubType.FILE;
				submodules.add(sModule);
			}

			// Unlike the other groups, every reservation becomes its own tile, built from the
			// service name and icon, with the reservation object attached to it.
			if (clubSubmodule.reservations!=null) {
				for (ClubSubReservation resv : clubSubmodule.reservations) {
					ClubSubmoduleInfo sModule = new ClubSubmoduleInfo(resv.nameService, resv.iconService);
					sModule.typeSubModule = ClubSubType.RESERVATION;
					submodules.add(sModule);
					sModule.reservation = resv;
				}
			}
		}

		// Opens every entry whose idModule equals the requested submodule id and passes the
		// section and element ids along; the grid below is still built behind it.
		if(!TextUtils.isEmpty(idSubModule) && submodules!=null) {
			for(ClubSubmoduleInfo info : submodules) {
				if (info!=null && !TextUtils.isEmpty(info.idModule) && info.idModule.equals(idSubModule)) {
					Intent intent = new Intent(this, ClubFragmentSubmoduleActivity_.class);
					intent.putExtra("submodule", info);
					intent.putExtra(PARAM_ID_SECTION, idSection);
					intent.putExtra(PARAM_ID_ELEMENT, idElement);
					startActivity(intent);
				}
			}
		}

		// The column width comes from the inherited getSizeColumn with factor 0.5f and is set
		// before the adapter is attached.
		final int sizeColumn = getSizeColumn(0.5f);
		gridView.setColumnWidth(sizeColumn);

		mAdapter = new ClubGridAdapter(this, submodules, colorClub, 0, R.layout.item_grid_app_submodule_cell);
		gridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	@Click
	public void showMyReservations(){
		Intent mIntent = new Intent(this, ClubReservationsMemberActivity_.class);
		startActivity(mIntent);
	}
}
