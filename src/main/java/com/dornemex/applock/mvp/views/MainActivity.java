/*
 * MainPresenter drives this activity through MainMVP.RequiredViewOps. The presenter decides which
 * fragment fills R.id.container, what the title reads, and when dialogs or the interstitial
 * appear, while this class only carries those calls out. Menu and drawer events arrive here from
 * Android and are handed on to the presenter. Injection comes straight after setContentView and
 * before any step that reaches mPresenter.
 */
package com.dornemex.applock.mvp.views;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.dornemex.applock.R;
import com.dornemex.applock.dependency.MainActivityModule;
import com.dornemex.applock.dependency.MyApplication;
import com.dornemex.applock.mvp.MainMVP;
import com.dornemex.applock.services.LockService;
import com.dornemex.applock.settings.SettingsActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import javax.inject.Inject;

/**
 * Main screen: a navigation drawer and an options menu, both handled by MainPresenter, over the
 * fragment that the drawer chose. It starts LockService.
 */
public class MainActivity extends AppCompatActivity
        implements MainMVP.RequiredViewOps, NavigationView.OnNavigationItemSelectedListener {

    @Inject
    MainMVP.ProvidedPresenterOps mPresenter;

    InterstitialAd mInterstitialAd;
    private DrawerLayout mDrawer;
    private ActionBarDrawerToggle mToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((MyApplication) getApplication()).getAppComponent()
                .getMainComponent(new MainActivityModule(this)).inject(this);

        mDrawer = findViewById(R.id.drawer_layout);
        // The toggle follows drawer slides and draws the up icon. Calling syncState after
        // setDisplayHomeAsUpEnabled matches that icon to the drawer's current open or closed
        // state.
        mToggle = new ActionBarDrawerToggle(this, mDrawer, R.string.drawer_open, R.string.drawer_close);
        mDrawer.addDrawerListener(mToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer taps arrive at onNavigationItemSelected below, which hands them to the presenter.
        navigationView.setNavigationItemSelectedListener(this);

        // Settings open once a shown interstitial is closed.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(SettingsActivity.class);
            }
        });

        // This runs on every create, rotations included. For a service that is already running,
        // Android only delivers another onStartCommand.
        startService(new Intent(this, LockService.class));
        // Only a fresh start selects the Locker item. After recreation the FragmentManager
        // restores the fragment that was showing, and selecting again would replace it.
        if (savedInstanceState == null) {
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nv_locker));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Order matters here. The drawer toggle gets the home button first, then the presenter
        // gets menu items, and the base class handles the item only if both decline.
        return mToggle.onOptionsItemSelected(item) || mPresenter.onOptionsItemSelected(item)
                || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // NavigationView marks the item as selected only when this returns true.
        return mPresenter.onNavigationItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy(isChangingConfigurations());
    }

    @Override
    public void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        // commit is asynchronous, so the new fragment attaches when the main looper runs the
        // transaction. That is why startMainScreen in the tests idles the looper.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void closeDrawer() {
        // Closes only the drawer at the start edge.
        mDrawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public void setAppBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public void showDialog(Dialog dialog) {
        dialog.show();
    }

    @Override
    public void showInterstitial() {
        // isInterstitialLoaded below lets the presenter check that an ad has loaded before calling
        // this.
        mInterstitialAd.show();
    }

    @Override
    public boolean isInterstitialLoaded() {
        return mInterstitialAd.isLoaded();
    }
}
