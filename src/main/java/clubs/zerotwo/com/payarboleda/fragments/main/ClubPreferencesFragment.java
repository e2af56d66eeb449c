/*
 * Loads the member's content sections from the club service on a background thread, groups them by
 * their type into a sorted map, and shows each group as a header row followed by its section
 * cells. Tapping a cell or the select-all checkbox posts the currently enabled section ids for
 * each type back to the service, and once the server's message is acknowledged the hosting
 * activity is told that configuration finished. The grouped map is shared state: it is built in
 * setListAdapter and read by setPreferences and selectAllCheckbox, so those depend on a completed
 * load. Both background tasks are cancelled by id when the fragment is detached or destroyed.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionListener;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionsAdapter;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListElement;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubSection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_club_preferences)
public class ClubPreferencesFragment extends ClubBaseFragment implements ClubListSectionListener {
	
	@ViewById
	ListView listView;
	
	@ViewById
	RelativeLayout parentLayout;
	
	@ViewById
	CheckBox selectAllCheckbox;

	@ViewById
	View mServiceProgressView;
	
    @Bean
    ClubServiceClient service;
    
    ClubMember member = null;
    ClubListSectionsAdapter mAdapter;
	List<ClubSection> sections;
	Map<String, List<ClubSection>> filterSections;
	
    OnFragmentInteractionListener mListener;
	
	/**
	 * The base layout and progress view are assigned before setupClubInfo; sections are requested
	 * only when member info exists, otherwise the list stays empty.
	 */
	@Override
	@AfterViews
	protected void init() {
		super.init();
		parentClubLayout = parentLayout;
		mProgressView = mServiceProgressView;
	    setupClubInfo();
	    member = mContext.getMemberInfo(null);
	    if (member != null){
	    	getUISections();
	    }
	}
	
	/**
	 * Runs on the UI thread and then calls getSections, which is itself dispatched to a background
	 * thread under the id "getSections".
	 */
	@UiThread
	public void getUISections(){
		getSections();
	}
	
	@Background(id = "getSections")
	public void getSections(){
		// Cleared first so that a failed request leaves null, which makes setListAdapter clear the
		// list instead of showing the previous data.
		sections = null;
        showProgressDialog(true);
		try {
			sections = service.getSectionContent(getActivity(), getString(R.string.action_get_content_section_club), member.idMember);
			if (sections == null){
				showDialogResponse(getString(R.string.server_not_found));
			}
		} catch (IllegalStateException e){
			e.printStackTrace();
		} catch (IOException e) {
			showDialogResponse(getString(R.string.server_not_found));
		} catch (ClubServiceClient.TimeOutException e) {
			showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.ServerDataException e) {
			showDialogResponse(e.getMessage());
		}
		// Reached on every path, including after handled errors, so the progress view is always
		// hidden and the list refreshed.
		setListAdapter();
	}

	@UiThread
	public void setListAdapter(){
        showProgressDialog(false);
		if (sections == null){
			listView.setAdapter(null);
		} else {
			List<Object> mListablesAdapter = new ArrayList<Object>();
			// A TreeMap keeps the types in natural String order, so headers appear sorted; for
			// types B, A, B the map becomes A:[s2], B:[s1, s3], with each list keeping input
			// order.
			filterSections = new TreeMap<String, List<ClubSection>>();
			for (ClubSection res : sections) {
				if (filterSections.containsKey(res.type)){
					List<ClubSection> mRes = filterSections.get(res.type);
					mRes.add(res);
				} else {
					List<ClubSection> mRes = new ArrayList<ClubSection>();
					mRes.add(res);
					filterSections.put(res.type, mRes);
				}
			}
			
			// Flattens the map into one list: A:[s1], B:[s2, s3] becomes [header A, s1, header B,
			// s2, s3], with sections marked as CELL rows.
			Iterator<String> it = filterSections.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				ClubListElement header = new ClubListElement(key);
				header.setListCellType(ClubListableType.HEADER.getIntValue());
				mListablesAdapter.add(header);
				List<ClubSection> mSectionsFilter = filterSections.get(key);
				for (ClubSection res : mSectionsFilter) {
					res.setListCellType(ClubListableType.CELL.getIntValue());
					mListablesAdapter.add(res);
				}
			}
			
	        mAdapter = new ClubListSectionsAdapter(getActivity(), mListablesAdapter, colorClub, R.layout.item_my_reservation_header_cell, R.layout.item_preferences_cell, 0, 0, 0, null, null);
	        // Registering this fragment routes cell taps back to onClickCell.
	        mAdapter.setListener(this);
	        listView.setAdapter(mAdapter);
		}
	}

	/**
	 * Builds one form request carrying the action, the member id under the context's user-id key,
	 * and one comma-separated id list per recognised type.
	 */
	@Background(id = "setPreferences")
	public void setPreferences(){
        showProgressDialog(true);
		
		MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
		params.add("action", getString(R.string.server_send_preferences));
		params.add(mContext.getKeyParamWSUserId(), mContext.getMemberInfo(null).idMember);

		Iterator<String> it = filterSections.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			// Collects ids of available sections only; ids 4, 7, 9 with 7 unchecked give "4,9",
			// and a group with none checked gives an empty string that is still sent.
			String value = "";
			List<ClubSection> mSectionsFilter = filterSections.get(key);
			for (int i = 0; i < mSectionsFilter.size(); i++) {
				if (mSectionsFilter.get(i).isListableAvailable()){
					if (!TextUtils.isEmpty(value)){
						value += ",";
					}
					value += mSectionsFilter.get(i).id;
				}
			}
			
			// Only these four type keys, compared case-insensitively, map to request parameters; a
			// value built for any other type is not added.
			if (key.equalsIgnoreCase("Noticia")){
				params.add("SeccionesContenido", value);
			}
			if (key.equalsIgnoreCase("Evento")){
				params.add("SeccionesEvento", value);
			}
			if (key.equalsIgnoreCase("Galeria")){
				params.add("SeccionesGaleria", value);
			}
			if (key.equalsIgnoreCase("Clasificado")){
				params.add("SeccionesClasificado", value);
			}
		}
		
		try {
			// A confirmation dialog appears only when the response carries a message, and the
			// listener is notified only from its positive button.
			String response = service.sendPostAction(getActivity(), params).message;
			if (response != null){
				showMessageOneButton(response, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
					@Override
					public void doButtonPositive() {
						if (mListener != null){
							mListener.onConfigurationFinished();
						}
					}
					@Override
					public void doButtonNegative() {}
				});
			}
		} catch (IOException | ClubServiceClient.TimeOutException e) {
			showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.ServerDataException e) {
			showDialogResponse(e.getMessage());
		}
        showProgressDialog(false);
	}
	
	/**
	 * Sets every section to the checkbox state, redraws the list, then sends the full set at once;
	 * nothing happens before sections have loaded.
	 */
	@Click
	public void selectAllCheckbox(){
		if ((filterSections != null) && (mAdapter != null)){
			Iterator<String> it = filterSections.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				List<ClubSection> mSectionsFilter = filterSections.get(key);
				for (int i = 0; i < mSectionsFilter.size(); i++) {
					mSectionsFilter.get(i).setListableAvailable(selectAllCheckbox.isChecked());
				}
			}
	   	 	mAdapter.notifyDataSetChanged();
			setPreferences();
		}
	}

	public ClubPreferencesFragment() {}

	public static ClubPreferencesFragment_ newInstance() {
		ClubPreferencesFragment_ fragment = new ClubPreferencesFragment_();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passing true lets running tasks be interrupted as well as dropping queued ones.
		BackgroundExecutor.cancelAll("getSections", true);
		BackgroundExecutor.cancelAll("setPreferences", true);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement the listener, otherwise attaching throws.
		if (activity instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) activity;
		} else {
			throw new RuntimeException(activity.toString()+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		BackgroundExecutor.cancelAll("getSections", true);
		BackgroundExecutor.cancelAll("setPreferences", true);
	}
	
	/**
	 * Any cell tap resends the complete preference set; the position is not used.
	 */
	@Override
	public void onClickCell(int cellPosition) {
		setPreferences();
	}
	
	@Override
	public void onClickCellParent(int cellPosition) {
	}

	@Override
	public void onClickCellButton2(int cellPosition) {
	}

	public interface OnFragmentInteractionListener {
    public void onConfigurationFinished();
    }

}
