/*
 * Lists a player's Fedegolf handicap games and opens the detail screen for the game the user taps.
 * After the views are injected, init chooses a Fedegolf user code from the intent or, failing
 * that, the logged-in member's id, and starts a background fetch. The fetch stores the games in
 * mGames and always ends by posting setListAdapter to the UI thread. That method turns each game
 * into display text and builds the adapter. The item-click handler reads mGames by position and
 * forwards that game's score, plus the same user code, to the detail screen.
 */
package clubs.zerotwo.com.payarboleda.activities.fedegolf;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.fedegolf.ClubListHandicapAdapter;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfHandicapGame;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_fedegolf_handicap_list)
public class ClubFedegolfListHandicapActivity extends ClubesActivity {

    @Bean
    ClubServiceClient service;

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    ListView listView;

    public final static String PARAM_USER_CODE_FEDEGOLF = "PARAM_USER_CODE_FEDEGOLF";

    /**
     * Shared between the background fetch, which writes it, and the UI-thread adapter setup and
     * click handler, which read it.
     */
    List<ClubFedegolfHandicapGame> mGames;

    ClubListHandicapAdapter mAdapter;

    /**
     * May stay null when the screen is opened for the logged-in member. It is forwarded as-is to
     * the detail screen.
     */
    private String codeUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @AfterViews
    void init() {
        // Gives the inherited layout and progress fields this layout's views before setupClubInfo
        // and the progress helpers use them.
        parentClubLayout  = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        if(application != null) {
            ClubContext mContext = application.getContext();
            if(mContext!=null){
                // The user code is read only when the application context exists. Otherwise
                // codeUser keeps its previous value.
                codeUser = getIntent().getStringExtra(ClubFedegolfListHandicapActivity_.PARAM_USER_CODE_FEDEGOLF);

                // Same priority as the detail screen: a non-empty code is sent with an empty
                // member id, otherwise the member id is sent with an empty code.
                if (!TextUtils.isEmpty(codeUser)){
                    getHandicapGames("", codeUser);
                }else {
                    ClubMember mMember = mContext.getMemberInfo(null);
                    if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
                        getHandicapGames(mMember.idMember, "");
                    }
                }
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView < ? > parent, View view, int position,long id) {

                // The position lines up with mGames because the adapter is built from that same
                // list.
                if(mGames != null && mGames.get(position)!=null){
                    String score = mGames.get(position).score;
                    // A game with an empty score opens nothing, because the detail screen needs a
                    // score to query.
                    if(!TextUtils.isEmpty(score)) {
                        Intent intent = new Intent(ClubFedegolfListHandicapActivity.this, ClubFedegolfHandicapDetailActivity_.class);
                        intent.putExtra(ClubFedegolfHandicapDetailActivity_.PARAM_SCORE, score);
                        // When codeUser is empty, the detail screen falls back to the logged-in
                        // member and the score.
                        intent.putExtra(ClubFedegolfHandicapDetailActivity_.PARAM_USER_CODE_FEDEGOLF, codeUser);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Background(id = "getHandicapGames")
    public void getHandicapGames(String idClubMember, String code){
        showProgressDialog(true);
        try {
            mGames = service.getHandicapGames(this, idClubMember, code);

            // An empty list is treated like a missing one for the message shown. Only a null list
            // clears the adapter later.
            if(mGames==null || mGames.size()==0){
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Outside the try, so it runs after success and after every caught failure. This also
        // hides the progress view in all those cases.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter(){
        showProgressDialog(false);
        if(mGames==null){
            listView.setAdapter(null);
        }else {
            for(ClubFedegolfHandicapGame game : mGames){
                // Fills eight placeholders of the cell string resource, in this order: date, club,
                // course, record, adjusted score, differential, curve pattern and field pattern.
                String format = String.format(getString(R.string.activity_handicap_cell_game),
                game.date, game.club, game.course,
                        game.record, game.scoreAdjust,
                        game.diff, game.curvePattern,
                        game.fieldPattern);
                // The formatted line is stored on the game itself, presumably for the adapter to
                // read.
                game.setText3(format);
            }

            // A new adapter is created on every call and is given the club colour.
            mAdapter = new ClubListHandicapAdapter(this, mGames, colorClub);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the fetch by its id, interrupting it if running. Since init does not run again
        // on resume, a cancelled fetch is not restarted.
        BackgroundExecutor.cancelAll("getHandicapGames", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getHandicapGames", true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(PARAM_USER_CODE_FEDEGOLF, codeUser);
    }

    /**
     * This overload only runs for activities using persistable state. The plain
     * onSaveInstanceState(Bundle) above saves codeUser in the usual case.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        outState.putString(PARAM_USER_CODE_FEDEGOLF, codeUser);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The key matches the one written by both onSaveInstanceState overloads.
        codeUser = savedInstanceState.getString(PARAM_USER_CODE_FEDEGOLF);
    }
}
