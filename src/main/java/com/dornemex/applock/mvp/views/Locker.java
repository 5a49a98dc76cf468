/*
 * Fragment side of the Locker screen, reached through LockerMVP.RequiredViewOps. Injection in
 * onCreate supplies the presenter, and onCreateView builds the list from the presenter's header
 * and items. From then on the presenter drives everything through this view: it binds every row
 * via the adapter, refreshes the list, and shows toasts, dialogs and activities.
 */
package com.dornemex.applock.mvp.views;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dornemex.applock.dependency.LockerModule;
import com.dornemex.applock.dependency.MyApplication;
import com.dornemex.applock.mvp.LockerMVP;
import com.dornemex.applock.mvp.views.pojo.FragmentLockerItem;

import java.util.List;

import javax.inject.Inject;

/**
 * The list of launchable apps, each of which can be locked. Rows are bound by LockerPresenter.
 */
public class Locker extends Fragment implements LockerMVP.RequiredViewOps {

    @Inject
    LockerMVP.ProvidedPresenterOps mPresenter;

    private FragmentLockerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mPresenter is injected right after this, from a LockerComponent built with this fragment
        // as its view. onCreateView needs it to be set by then.
        super.onCreate(savedInstanceState);
        ((MyApplication) getActivity().getApplication()).getAppComponent()
                .getLockerComponent(new LockerModule(this)).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code with no layout. The header is added before the adapter is set,
        // and it takes list position 0, so item rows start at 1, as LockerTest reads them.
        ListView list = new ListView(getActivity());
        list.addHeaderView(mPresenter.getListHeader());
        // mAdapter is set only here, so notifyListDataChanged needs the view to have been created
        // first.
        mAdapter = new FragmentLockerAdapter(getActivity(), mPresenter.getListItem());
        list.setAdapter(mAdapter);
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() is still attached during onDestroy. isChangingConfigurations tells the
        // presenter whether the activity is only being recreated.
        mPresenter.onDestroy(getActivity().isChangingConfigurations());
    }

    @Override
    public void showToast(int res) {
        Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDialog(Dialog dialog) {
        dialog.show();
    }

    @Override
    public void notifyListDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Overload that takes a Class. It calls Fragment.startActivity(Intent) with an intent aimed at
     * that class.
     */
    @Override
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    @Override
    public Context getAppContext() {
        // Application context, which outlives this fragment.
        return getActivity().getApplicationContext();
    }

    @Override
    public Context getActivityContext() {
        // The hosting activity, the context that dialogs and themed views need.
        return getActivity();
    }

    /**
     * Holds the rows; each one is bound by the presenter.
     */
    public class FragmentLockerAdapter extends ArrayAdapter<FragmentLockerItem> {

        /**
         * Resource id 0 is passed because getView never inflates from a resource. Every row view
         * comes from the presenter.
         */
        FragmentLockerAdapter(Context context, List<FragmentLockerItem> items) {
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call passes the recycled convertView and this adapter to the presenter, which
            // returns the row to show at that position.
            return mPresenter.getView(position, convertView, parent, this);
        }
    }
}
