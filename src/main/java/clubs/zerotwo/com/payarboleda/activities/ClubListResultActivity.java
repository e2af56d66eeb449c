/*
 * Shows a list of strings passed in VALUES_PARAM and returns the tapped entry to the caller. init
 * reads the extras, sets the optional title and the click handler, then builds the adapter in
 * setListAdapter. A tap puts the chosen string and an id on the launching intent, sets RESULT_OK
 * and finishes. The string array and result id are also kept in the saved instance state.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListElement;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_list_result)
public class ClubListResultActivity extends ClubesActivity {

    public static final String VALUES_PARAM = "VALUES_PARAM";
    public static final int    VALUES_REQUEST = 1;
    public static final String PARAM_TITLE = "PARAM_TITLE";
    public static final String PARAM_SHOW_TITLE = "PARAM_SHOW_TITLE";
    public static final String PARAM_ID_FOR_RESULT = "PARAM_ID_FOR_RESULT";

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ImageView logoClub;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ListView listView;
    @ViewById
    TextViewSFUIDisplayThin textView;

    ClubListAdapter mAdapter;
    String[] fields;
    boolean showTitle;
    private String paramTitle;
    private String paramIdForResult;

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        parentClubLogo   = logoClub;
        mProgressView    = mServiceProgressView;

        setupClubInfo(true, null);

        fields = getIntent().getStringArrayExtra(VALUES_PARAM);
        paramIdForResult = getIntent().getStringExtra(PARAM_ID_FOR_RESULT);
        paramTitle = getIntent().getStringExtra(PARAM_TITLE);
        showTitle =  getIntent().getBooleanExtra(PARAM_SHOW_TITLE,false);
        // The title view is hidden unless PARAM_SHOW_TITLE is true. Its text defaults to a fixed
        // string and is replaced by a non-empty PARAM_TITLE.
        textView.setVisibility(showTitle == true? View.VISIBLE : View.GONE);

        textView.setText(getString(R.string.reservation_element_mesage));

        if(!TextUtils.isEmpty(paramTitle)){
            textView.setText(paramTitle);
        }

        listView.setOnItemClickListener(new ListView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                //selection of item of list result;
                if(fields != null &&  !TextUtils.isEmpty(fields[position])){
                    Intent returnIntent = getIntent();
                    returnIntent.putExtra(VALUES_PARAM,fields[position]);
                    // A caller-supplied id is echoed back unchanged; otherwise the id is the
                    // tapped position as text, so the third row gives "2".
                    if(!TextUtils.isEmpty(paramIdForResult)){
                        returnIntent.putExtra(PARAM_ID_FOR_RESULT,paramIdForResult);
                    }else{
                        returnIntent.putExtra(PARAM_ID_FOR_RESULT,""+position);
                    }
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
                }
            }
        });
        setListAdapter();
    }

    /**
     * The AndroidAnnotations annotation runs this method on the UI thread.
     */
    @UiThread
    public void setListAdapter(){
        // A null array leaves the list with no adapter, so it shows nothing.
        if(fields == null){
            listView.setAdapter(null);
        }else {
            List<ClubListElement> elements = new ArrayList<ClubListElement>();
            for (int i = 0; i < fields.length; i++) {
                // One element is added per string, in array order, so list positions match the
                // indexes into fields that the click handler uses.
                elements.add(new ClubListElement(fields[i]));
            }
            mAdapter = new ClubListAdapter(this, elements, colorClub, R.layout.simple_item_text_cell);
            listView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only the array and the result id are saved; the title settings are read again from the
        // intent by init.
        savedInstanceState.putStringArray(VALUES_PARAM, fields);
        savedInstanceState.putString(PARAM_ID_FOR_RESULT, paramIdForResult);
    }

    @Override
     protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
         fields = savedInstanceState.getStringArray(VALUES_PARAM);
         paramIdForResult = savedInstanceState.getString(PARAM_ID_FOR_RESULT);
     }

}
