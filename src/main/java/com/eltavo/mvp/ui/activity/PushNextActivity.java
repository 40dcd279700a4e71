/*
 * Relays a pass-through push message. It copies the client id, message id and content extras onto
 * a new intent for StartPageActivity, starts that activity and finishes itself.
 */
package com.eltavo.mvp.ui.activity;

import android.preference.PreferenceManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eltavo.jrqcn.R;

/**
 * 透传消息中转页
 */
public class PushNextActivity extends Activity {


    private String clientId;
    private String msgId;
    private String content;


    /**
     * Extras that are absent are put on the new intent as null, so StartPageActivity gets the same
     * three keys in every case.
     */
    private void launchStartPage() {
        if (getIntent() != null) {
            clientId = getIntent().getStringExtra("CLIENT_ID");
            msgId = getIntent().getStringExtra("MSG_ID");
            content = getIntent().getStringExtra("transmissionContent");
        }

        Intent i = new Intent(this, StartPageActivity.class);
        PreferenceManager.getDefaultSharedPreferences(this);
        i.putExtra("CLIENT_ID", clientId);
        i.putExtra("MSG_ID", msgId);
        i.putExtra("transmissionContent", content);
        startActivity(i);
        // Finishing keeps this relay page off the back stack.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_next);
        launchStartPage();
    }

}
