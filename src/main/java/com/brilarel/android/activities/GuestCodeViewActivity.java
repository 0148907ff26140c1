/*
 * Lists every child stored in the local database with avatar, names and guest code, and lets the
 * user copy a code by tapping it. onCreate sets up the toolbar with a fixed title and picks the
 * explanatory text by Utils.isAcademity. It then loads the children once and builds the rows in
 * refreshCodeList, and the list is not reloaded while the activity lives.
 */
package com.brilarel.android.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brilarel.android.R;
import com.brilarel.android.classes.APIChild;
import com.brilarel.android.databases.BrilarelSQLiteManager;
import com.brilarel.android.utils.Utils;

import java.util.ArrayList;

public class GuestCodeViewActivity extends BaseActivity {

    private Toolbar toolbar;

    private LinearLayout child_list;
    private TextView guestCodeInfo;
    /**
     * Snapshot taken in onCreate; it may be null or empty, in which case no rows are built.
     */
    private ArrayList<APIChild> children;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_code_view);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A non-null title hides the school logo and shows the text instead.
        prepareToolbar(getString(R.string.settings));

        child_list = findViewById(R.id.child_codes_list);
        guestCodeInfo = findViewById(R.id.guest_view_info);
        guestCodeInfo.setText(getString(Utils.isAcademity(this) ? R.string.guest_code_info_academity : R.string.guest_code_info_brilarel));

        // getInstance is called with its result discarded before the static getChildren query, the
        // same pairing LoginActivity uses before inserting children.
        BrilarelSQLiteManager.getInstance(getBaseContext());
        children = BrilarelSQLiteManager.getChildren();

        // getSupportActionBar is non-null here because setSupportActionBar ran above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        refreshCodeList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so the toolbar shows only the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Up finishes the activity, which plays BaseActivity's slide-out animation, and the event
        // is still passed on to super.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void refreshCodeList() {
        if (children != null && children.size() > 0) {
            // Views are cleared only when there is data, so an empty result leaves the layout's
            // own content in place.
            child_list.removeAllViews();
            for (int i = 0; i < children.size(); i++) {
                APIChild child = children.get(i);
                // Inflating with attachToRoot false gives the row the container's layout params
                // without attaching it; it is added explicitly below.
                View v = getLayoutInflater().inflate(R.layout.layout_guest_code_item,
                        child_list, false);
                ImageView image = v.findViewById(R.id.child_avatar);
                // Without a picture URL the avatar keeps whatever image the row layout defines.
                if (child.getPicture() != null && !child.getPicture().isEmpty()) {
                    ImageLoader.getInstance().displayImage(child.getPicture(), image);
                }

                TextView first_name = v.findViewById(R.id.child_first_name);
                first_name.setText(child.getFirst_name());
                TextView last_name = v.findViewById(R.id.child_last_name);
                last_name.setText(child.getLast_name());

                EditText guest_code = v.findViewById(R.id.child_guest_code);
                guest_code.setText(child.getGuest_code());
                // Copied into a final local so the anonymous listener captures this row's code
                // rather than the loop variable.
                final String finalguestcode = child.getGuest_code();
                // Tapping the code copies it to the clipboard
                guest_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("guestcode", finalguestcode);
                        clipboard.setPrimaryClip(clip);
                        // The confirmation is visible only when Utils.DEBUG is set, because
                        // showToast drops it otherwise.
                        showToast(getString(R.string.guest_code_copied));
                    }
                });

                if (child_list != null) {
                    child_list.addView(v);
                }
            }
        }
    }
}
