/*
 * Asks for a mail number and, once it is non-empty, opens ClubMailListActivity with it as
 * PARAM_TAG. That activity passes the number on to ClubMailFragment_.
 */
package clubs.zerotwo.com.payarboleda.activities.mail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;

public class ClubMailNumberActivity extends ClubesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_number);

        // Only the root layout is handed to the base class here. No progress view is set.
        parentClubLayout = (ViewGroup) findViewById(R.id.parentClubLayout);
        setupClubInfo(true, null);

        final EditText number = ((EditText) findViewById(R.id.number));
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                number.setError(null);

                String sNumber = number.getText().toString();

                // TextUtils.isEmpty checks only for null or zero length. An input of two spaces
                // therefore passes and is sent as the tag.
                if (TextUtils.isEmpty(sNumber)) {

                    number.setError(getString(R.string.empty_field));

                } else {

                    Intent intent = new Intent(ClubMailNumberActivity.this, ClubMailListActivity.class);
                    intent.putExtra(ClubMailListActivity.PARAM_TAG, sNumber);
                    startActivity(intent);

                }

            }
        });

    }


}
