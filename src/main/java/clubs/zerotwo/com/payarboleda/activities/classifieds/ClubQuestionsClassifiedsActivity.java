/*
 * Shows one classified followed by its questions and lets the user answer any question that has no
 * answer yet. init reads the classified id from the intent (finishing if it is empty), sets the
 * row click handler and starts getClassified. That fetches the classified by id in the background
 * and then has setListAdapter build a list with the classified at index 0 and each question after
 * it. Tapping an unanswered question opens an input dialog whose text goes to setAnswer. A
 * successful post shows a message whose OK button reloads the classified. The id is also saved and
 * restored with the instance state.
 */
package clubs.zerotwo.com.payarboleda.activities.classifieds;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionsAdapter;
import clubs.zerotwo.com.payarboleda.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.classifieds.Classified;
import clubs.zerotwo.com.payarboleda.wrappers.classifieds.ClassifiedQuestion;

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

@EActivity(R.layout.activity_club_questions_classifieds)
public class ClubQuestionsClassifiedsActivity extends ClubesActivity {


    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    ListView listView;

    @Bean
    ClubServiceClient service;

    ClubListSectionsAdapter mAdapter;
    /**
     * Raw list holding the Classified at index 0 and ClassifiedQuestion items after it; the click
     * handler's cast depends on that layout.
     */
    List listables;

    @StringRes(R.string.server_key)
    String serverKey;

    @StringRes(R.string.action_set_answer_classified)
    String serverActionSetAnswer;

    ClubMember mMember;
    Classified classified;
    public static final String PARAM_CLASSIFIED = "PARAM_CLASSIFIED";
    String idClassified;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void init(){
        parentClubLayout= parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        // May be null. setAnswer then returns without doing anything.
        mMember=mContext.getMemberInfo(null);

        idClassified = getIntent().getStringExtra(PARAM_CLASSIFIED);
        // finish() does not stop the rest of init. The listener is still set, and getClassified
        // returns early because of the same empty check.
        if(TextUtils.isEmpty(idClassified)) {
            finish();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the classified header, not a question.
                if(position==0){
                    return;
                }
                final ClassifiedQuestion question= (ClassifiedQuestion) listables.get(position);
                // Only unanswered questions open the dialog; taps on answered ones do nothing.
                if(TextUtils.isEmpty(question.answer)) {
                    showInputDialog(getString(R.string.answer_classified), "", R.string.dialog_ok,
                            new AlertInputDialogFragmentListener() {
                                @Override
                                public void doButtonPositive(String text) {
                                    setAnswer(question, text);
                                }

                                @Override
                                public void doButtonIntern() {

                                }
                            }, "");
                }
            }
        });
        getClassified();
    }


    @Background(id="getClassified")
    public void getClassified(){
        if(TextUtils.isEmpty(idClassified)){
            return;
        }
        showProgressDialog(true);
        try {
            // Only the first argument, the classified id, is filled, and only the first returned
            // item is used.
            List<Classified> classifieds=service.getClassifieds(this,idClassified,"","","");
            if(classifieds==null || classifieds.size()==0){
                showDialogResponse(getString(R.string.server_not_found));
                return;
            }
            classified=classifieds.get(0);

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // After an error, classified keeps any earlier value, and setListAdapter redraws it.
            showDialogResponse(getString(R.string.conection_error));

        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());

        }
        setListAdapter();
    }

    @Background(id="setAnswer")
    public void setAnswer(ClassifiedQuestion question,String answer){
        // Without a member or a loaded classified there is nothing to identify the answer with, so
        // nothing is sent.
        if(mMember==null || classified==null){
            return;
        }
        showProgressDialog(true);
        try {
            // Form fields for the answer post: the action name, member id, classified id, question
            // id and the answer text.
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String,Object>();
            params.add("action",serverActionSetAnswer);
            params.add("IDSocio",mMember.idMember);
            params.add("IDClasificado",classified.id);
            params.add("IDPregunta",question.idQuestion);
            params.add("Respuesta",answer);
            ClubServerResponse resp=service.sendPostAction(this,params);
            // Nothing is shown when status is false. A true status shows the server's message, and
            // its OK button reloads the classified so the new answer appears.
            if (resp.status) {
                showMessageOneButton(resp.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        getClassified();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));

        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // This path never reaches setListAdapter, so the spinner has to be hidden here.
        showProgressDialog(false);


    }

    @UiThread
    public void setListAdapter(){
        showProgressDialog(false);
        // With no classified or no question list, only the spinner is hidden and any current list
        // stays as it is.
        if(classified==null || classified.questions==null){
            return;
        }
        listables=new ArrayList();
        listables.add(classified);
        // An empty question list still builds an adapter holding just the header row, and a notice
        // is shown as well.
        if(classified.questions.size()==0){
            showMessageOneButton(getString(R.string.not_questions),R.string.dialog_ok, null);
        }
        for(ClassifiedQuestion question:classified.questions){
            listables.add(question);
        }
        mAdapter = new ClubListSectionsAdapter(this, listables, colorClub,
                R.layout.item_classified_header, R.layout.item_classified_question,0,0, 0,"","");
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Both overloads store the id, so it is saved whichever one the framework calls.
        outState.putString(PARAM_CLASSIFIED,idClassified);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PARAM_CLASSIFIED,idClassified);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces idClassified with the saved value, so later reloads such as the one after
        // answering use the saved id.
        idClassified = savedInstanceState.getString(PARAM_CLASSIFIED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both background ids are cancelled, interrupting a running task, so neither a load nor an
        // answer post outlives the activity.
        BackgroundExecutor.cancelAll("getClassified",true);
        BackgroundExecutor.cancelAll("setAnswer",true);
    }

    public void onResume() {
        super.onResume();
    }


}
