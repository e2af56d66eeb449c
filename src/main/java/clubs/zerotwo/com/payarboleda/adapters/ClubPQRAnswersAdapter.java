/*
 * Lays out the detail of one PQR as a list: a header row with subject, date, status and number,
 * one row per answer, and a bottom row for replying. For a PQR of type MY_PQR with idStatus "3",
 * the bottom row is a rating layout that sends a rating with the comment. Otherwise it sends the
 * typed comment alone and may show a state picker. The typed comment and rating are kept in
 * adapter fields, so they survive when the bottom row is recycled and rebound. The Context given
 * must implement ClubPQRSendAnswerListener, which receives each send and the state-picker tap.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.employees.wrappers.pqr.ClubPQRState;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.wrappers.pqrs.ClubPQR;
import clubs.zerotwo.com.payarboleda.wrappers.pqrs.ClubPQRAnswer;

public class ClubPQRAnswersAdapter extends ClubAdapter {

    ClubPQR mPQR;
    /**
     * Index of the bottom row: the header is at 0 and answers at 1 to n, so the bottom sits at n +
     * 1.
     */
    int posBottom;
    ClubPQRSendAnswerListener mAnswerListener;
    ClubPQRState stateSelected;
    /**
     * Comment text typed in the bottom row, updated on each text change and restored into the
     * field whenever the row is bound again.
     */
    String currentAnswer;
    /**
     * Rating kept across rebinds of the rating layout; it is read back from the bar on bind and
     * again on the button tap.
     */
    float currentCalification;

    /**
     * The chosen state's name is written into the selectType field the next time the bottom row is
     * bound.
     */
    public void setStateSelected(ClubPQRState stateSelected) {
        this.stateSelected = stateSelected;
    }

    public ClubPQRAnswersAdapter(Context context, String color, ClubPQR mPQR) {
        super(context, color);
        this.mPQR = mPQR;
        posBottom = mPQR.answers.size() + 1;
        // The cast throws ClassCastException if the context does not implement
        // ClubPQRSendAnswerListener.
        mAnswerListener = (ClubPQRSendAnswerListener) context;
    }

    @Override
    public int getCount() {
        // Header plus bottom plus one row per answer; for example 3 answers give 5 rows: the
        // header at 0, answers at 1 to 3 and the bottom at 4.
        return (mPQR != null && mPQR.answers != null) ? mPQR.answers.size() + 2 : 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header, 2 the bottom and 1 an answer. Giving each kind its own type is
        // what lets the reuse branch below cast a recycled view's tag by position alone, since the
        // list only hands back a view of the same type.
        if (position == 0)
            return 0;
        else if (position == posBottom)
            return 2;
        else
            return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View listableView = convertView;
        ClubPQRHeaderHolder listHeaderHolder = null;
        ClubPQRCellHolder listCellHolder = null;
        ClubPQRBottomHolder listBottomHolder = null;
        RelativeLayout parentLayout;

        if (listableView == null) { // NO REFERENCE

            if (position == 0) {

                listableView = inflater.inflate(R.layout.item_pqr_detail_header_cell,
                        parent, false);
                parentLayout = (RelativeLayout) listableView.findViewById(R.id.parentLayout);
                setColor(parentLayout, colorClub);
                listHeaderHolder = new ClubPQRHeaderHolder();
                listHeaderHolder.title = (TextView) listableView.findViewById(R.id.title);
                listHeaderHolder.date = (TextView) listableView.findViewById(R.id.date);
                listHeaderHolder.number = (TextView) listableView.findViewById(R.id.number);
                listHeaderHolder.status = (TextView) listableView.findViewById(R.id.status);
                listableView.setTag(listHeaderHolder);

            } else if (position == posBottom) {

                listBottomHolder = new ClubPQRBottomHolder();
                // Both bottom layouts share view type 2. The layout inflated depends on the PQR's
                // type and status, and the same test is repeated when binding and on the button
                // tap, because only the rating layout gets a ratingBar.
                if (mPQR.typePqr == ClubPQR.MY_PQR && mPQR.idStatus.equals("3")) {

                    listableView = inflater.inflate(R.layout.item_pqr_rating_bottom_cell,
                            parent, false);
                    listBottomHolder.ratingBar = (RatingBar)
                            listableView.findViewById(R.id.ratingBar);

                } else {

                    listableView = inflater.inflate(R.layout.item_pqr_detail_bottom_cell,
                            parent, false);
                }

                parentLayout = (RelativeLayout) listableView.findViewById(R.id.parentLayout);
                setColor(parentLayout, colorClub);

                // These lookups run for either bottom layout; selectType is checked for null when
                // binding, so a layout without that view is skipped there.
                listBottomHolder.button = (Button) listableView.findViewById(R.id.button);
                listBottomHolder.comment = (EditViewSFUIDisplayThin) listableView
                        .findViewById(R.id.comment);
                listBottomHolder.selectType = (EditText) listableView.findViewById(R.id.setType);
                listableView.setTag(listBottomHolder);

            } else {

                listableView = inflater.inflate(R.layout.item_pqr_detail_cell,
                        parent, false);
                parentLayout = (RelativeLayout) listableView.findViewById(R.id.parentLayout);
                setColor(parentLayout, colorClub);

                listCellHolder = new ClubPQRCellHolder();
                listCellHolder.date = (TextView) listableView.findViewById(R.id.date);
                listCellHolder.user = (TextView) listableView.findViewById(R.id.user);
                listCellHolder.comment = (TextView) listableView.findViewById(R.id.comment);
                listableView.setTag(listCellHolder);
            }

        } else { // FROM REFERENCE

            if (position == 0) {
                listHeaderHolder = (ClubPQRHeaderHolder) listableView.getTag();
            } else if (position == posBottom) {
                listBottomHolder = (ClubPQRBottomHolder) listableView.getTag();
            } else {
                listCellHolder = (ClubPQRCellHolder) listableView.getTag();
            }
        }

        if (mPQR != null) {
            if (position == 0) {
                listHeaderHolder.title.setText(mPQR.subject);
                listHeaderHolder.date.setText(mPQR.date);
                listHeaderHolder.status.setText(mPQR.status);
                listHeaderHolder.number.setText("No." + mPQR.idPQR);
            } else if (position == posBottom) {

                // Restoring the kept text first and reading it back keeps currentAnswer and the
                // field in step; a null answer shows as empty text.
                listBottomHolder.comment.setText(currentAnswer == null ? "" : currentAnswer);
                currentAnswer = listBottomHolder.comment.getText().toString();
                // Same test as the inflate: only the rating layout has a ratingBar.
                if (mPQR.typePqr == ClubPQR.MY_PQR && mPQR.idStatus.equals("3")) {
                    listBottomHolder.ratingBar.setRating(currentCalification);
                    currentCalification = listBottomHolder.ratingBar.getRating();
                }
                // The watcher copies every edit into currentAnswer, which the send button reads.
                listBottomHolder.comment.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        currentAnswer = s.toString();
                    }
                });

                final ClubPQRBottomHolder finalBottomHolder = listBottomHolder;
                listBottomHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAnswerListener != null) {
                            // In the rating case the rating and comment are sent even when the
                            // comment is empty; in the plain case an empty or null comment sends
                            // nothing.
                            if (mPQR.typePqr == ClubPQR.MY_PQR && mPQR.idStatus.equals("3")) {
                                currentCalification = finalBottomHolder.ratingBar.getRating();
                                mAnswerListener.onClickRatingCell(currentCalification,
                                        currentAnswer);
                            } else if (!TextUtils.isEmpty(currentAnswer)) {
                                mAnswerListener.onClickAnswerCell(currentAnswer);
                            }
                        }
                    }
                });

                if (listBottomHolder.selectType != null) {
                    if (stateSelected != null)
                        listBottomHolder.selectType.setText(stateSelected.name);
                    // For MY_PQR the state picker is hidden; for other types it shows, and a tap
                    // asks the listener to choose a state.
                    if (mPQR.typePqr == ClubPQR.MY_PQR) {
                        listBottomHolder.selectType.setVisibility(View.GONE);
                    }
                    listBottomHolder.selectType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mAnswerListener != null) {
                                mAnswerListener.onClickSelectType();
                            }
                        }
                    });
                }
            } else {
                if (mPQR.answers != null && mPQR.answers.size() > 0) {
                    // Answer rows start at 1, so row i shows answers.get(i - 1); row 1 is the
                    // first answer.
                    ClubPQRAnswer mAnswer = mPQR.answers.get(position - 1);
                    if (mAnswer != null) {
                        listCellHolder.date.setText(mAnswer.date);
                        listCellHolder.user.setText(mAnswer.userAnswered);
                        listCellHolder.comment.setText(mAnswer.comment);
                    }
                }
            }
        }

        return listableView;
    }

    class ClubPQRHeaderHolder {
        TextView title;
        TextView date;
        TextView number;
        TextView status;
    }

    class ClubPQRCellHolder {
        TextView date;
        TextView user;
        TextView comment;
    }

    /**
     * Holds views of either bottom layout; ratingBar stays null for the plain layout because only
     * the rating branch assigns it.
     */
    class ClubPQRBottomHolder {
        TextView button;
        EditViewSFUIDisplayThin comment;
        EditText selectType;
        RatingBar ratingBar;
    }

    /**
     * Implemented by the hosting Context: it receives the comment alone, a rating with its
     * comment, or a request to pick a state.
     */
    public interface ClubPQRSendAnswerListener {
        void onClickAnswerCell(String answer);
        void onClickRatingCell(float rating, String answer);
        void onClickSelectType();
    }
}
