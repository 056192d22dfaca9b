/*
 * Hosts the notes screen: a four-page ViewPager fed by NotesPagerAdapter, footer icons that jump
 * to pages 0 to 3, and an add icon and back key that both leave for MainActivity. Views, screen
 * size and the instance are kept in static fields, readable without a reference to the activity
 * and set by the most recently created one. The activity is also a GoogleApiClient callback.
 * onConnectionFailed starts a resolution with request code 20, and onActivityResult either
 * reconnects through DriveHelper or clears the stored account and finishes.
 */
package com.obdero.manojprabahar.mangata;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.obdero.manojprabahar.mangata.free.R;

public class NotesActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    /**
     * True from onStart until onStop or onDestroy.
     */
    static boolean isVisible = false;
ViewPager pager;
   static NotesActivity instance;


    static ImageView addFooterIcon;
    static LinearLayout footerLayout;

    /**
     * Screen size in dp, found by dividing pixels by density: 1920 px at density 3.0 gives 640.
     */
    static float screenHeightDp;
    static float screenWidthDp;
    /**
     * Height in whole dp, truncated from screenHeightDp.
     */
    int screenHeightInt;
    static ImageView footerIcon1;
    static ImageView footerIcon2;
    static ImageView footerIcon3;
    static ImageView footerIcon4;



    /**
     * On return from the background, non-FREE builds send a user with an empty
     * LoginActivity.userLogin back to LoginActivity and close this screen.
     */
    @Override
    protected void onRestart() {

        super.onRestart();
        Log.d("Robin","onRestart");
        if (AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {
            if (LoginActivity.userLogin.equals("")) {
                startActivity(new Intent(NotesActivity.this, LoginActivity.class));
                finish();

            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        Log.d("Robin","onResumeee");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
         setContentView(R.layout.notes_activity);
        footerLayout=(LinearLayout)findViewById(R.id.footer);

        // setStatusBarColor exists from API 21, and the window must draw system bar backgrounds
        // for the color to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#292B3C"));
        }
        instance=this;
        DisplayMetrics metrics=getApplicationContext().getResources().getDisplayMetrics();
        screenHeightDp=metrics.heightPixels/metrics.density;
        screenWidthDp=metrics.widthPixels/metrics.density;
        screenHeightInt=(int)screenHeightDp;
        pager=(ViewPager)findViewById(R.id.pager);
        footerIcon1=(ImageView)findViewById(R.id.foot1);
        footerIcon2=(ImageView)findViewById(R.id.foot2);
        footerIcon3=(ImageView)findViewById(R.id.foot3);
        footerIcon4=(ImageView)findViewById(R.id.foot4);
          addFooterIcon=(ImageView)findViewById(R.id.addfoot);
        // Opens MainActivity with backtonotes set to "true" and finishes this screen instead of
        // keeping it on the back stack.
        addFooterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(NotesActivity.this.getApplicationContext(),MainActivity.class);

                intent.putExtra("backtonotes","true");
                startActivity(intent);
                finish();
            }
        });
        // Each footer icon scrolls the pager to its fixed page with a smooth animation.
        footerIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(0,true);
               }});
        footerIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(1,true);

               }});
        footerIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(2,true);
               }});
        footerIcon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(3,true);
               }});



        NotesPagerAdapter adapter=new NotesPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("Casey","addOnPageChangeListener "+position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // Runs after setAdapter so the page index can be applied; an absent or unmatched
        // viewpagerselect leaves the pager on page 0.
        if(getIntent().getStringExtra("viewpagerselect")!=null) {
            if (getIntent().getStringExtra("viewpagerselect").equals("0")) {
                pager.setCurrentItem(0, true);
            } else if (getIntent().getStringExtra("viewpagerselect").equals("1")) {
                pager.setCurrentItem(1, true);

            } else if (getIntent().getStringExtra("viewpagerselect").equals("2")) {
                pager.setCurrentItem(2, true);
            } else if (getIntent().getStringExtra("viewpagerselect").equals("3")) {
                pager.setCurrentItem(3, true);
            }
        }
     }

    @Override
    public void onStart() {
        super.onStart();
        isVisible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisible = false;
    }
    /**
     * Back always goes to MainActivity instead of the previous screen in the task.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isVisible = false;
    }


    /**
     * Set while a resolution started by onConnectionFailed is in progress, so another failure does
     * not launch a second one; cleared when request code 20 or 30 returns.
     */
    private boolean resolvingError;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10 carries a chosen account name; when setAccountName returns 1,
        // DriveHelper is set up and connected. Any other result with no account stored clears it
        // and closes the activity.
        switch(requestCode) {
            case 10:
                if(resultCode == RESULT_OK && data != null) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if(UserSession.AccountHelper.setAccountName(accountName) == 1) {
                        DriveHelper.init(this, UserSession.AccountHelper.getAccountName());
                        DriveHelper.connect(true);
                    }
                } else {
                    if(UserSession.AccountHelper.getAccountName() == null) {
                        UserSession.AccountHelper.clearAccount();
                        finish();
                    }
                }
                break;
            case 20:
            // Codes 20 and 30 return from a resolution: RESULT_OK retries the connection and
            // RESULT_CANCELED clears the account and closes. Other result codes only reset the
            // flag.
            case 30:
                resolvingError = false;
                if(resultCode == RESULT_OK) {
                    DriveHelper.connect(true);

                } else if(resultCode == RESULT_CANCELED) {
                    UserSession.AccountHelper.clearAccount();
                    finish();
                }
                break;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Only one resolution runs at a time. A failure that has a resolution starts it with request
     * code 20, handled in onActivityResult. If the intent can't be sent or no resolution exists,
     * the activity finishes.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if(!resolvingError) {
            if (connectionResult.hasResolution()) {
                try {
                    resolvingError = true;
                    connectionResult.startResolutionForResult(this, 20);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    finish();
                }
            } else {
                finish();
            }
        }
    }
}
