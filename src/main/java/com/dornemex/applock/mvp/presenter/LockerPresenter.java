/*
 * Presenter for the locker list: it gathers launchable installed apps into sorted rows, binds each
 * row with fonts loaded once in the constructor, and toggles a package's locked state when its row
 * is clicked. Row data flows from getListItem to the adapter and back into getView, where the lock
 * icon is asked of the model and the package name is stored in the row's tag holder for
 * onListItemClick to read. After each toggle the view is told to refresh, so getView runs again
 * and shows the new icon. The model must be set through setModel before rows are bound or clicked.
 */
package com.dornemex.applock.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.applock.R;
import com.dornemex.applock.mvp.LockerMVP;
import com.dornemex.applock.mvp.views.Locker;
import com.dornemex.applock.mvp.views.pojo.FragmentLockerItem;
import com.dornemex.applock.settings.SettingsActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LockerPresenter implements LockerMVP.ProvidedPresenterOps, LockerMVP.RequiredPresenterOps {

    /**
     * Held weakly so the presenter does not keep the view alive; every method reads it through
     * get().
     */
    private WeakReference<LockerMVP.RequiredViewOps> mView;
    private LockerMVP.ProvidedModelOps mModel;
    private Typeface rbMedium;
    private Typeface rbRegular;

    public LockerPresenter(LockerMVP.RequiredViewOps mView) {

        this.mView = new WeakReference<>(mView);

            // Loaded once here and shared by every row, rather than read from assets on each bind.
            rbMedium = Typeface.createFromAsset(mView.getAppContext().getAssets(), "font/Roboto-Medium.ttf");
            rbRegular = Typeface.createFromAsset(mView.getAppContext().getAssets(), "font/Roboto-Regular.ttf");
    }

    @Override
    public void onDestroy(boolean isChangeConfig) {

    }

    @Override
    public void setView(LockerMVP.RequiredViewOps mView) {

        this.mView = new WeakReference<>(mView);
    }

    @Override
    public void setModel(LockerMVP.ProvidedModelOps mModel) {

        this.mModel = mModel;
    }

    @Override
    public View getListHeader() {

        // Inflated with no parent; the caller places the returned view, and clicking anywhere on
        // it opens settings.
        View header = View.inflate(mView.get().getAppContext(), R.layout.header_my_custom_ad, null);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onHeaderClick(v);
            }
        });
        final TextView text = header.findViewById(R.id.tv_text);
        Animation showAnimation = AnimationUtils.loadAnimation(getActivityContext(), R.anim.fragment_locker_header);
        text.setAnimation(showAnimation);
        text.startAnimation(showAnimation);
        return header;
    }

    @Override
    public ArrayList<FragmentLockerItem> getListItem() {

        ArrayList<FragmentLockerItem> lockerItems = new ArrayList<>();
        PackageManager packageManager = mView.get().getAppContext().getPackageManager();

        // Flags 0 asks for basic ApplicationInfo of every installed package; the filtering happens
        // below.
        List<ApplicationInfo> ais = packageManager.getInstalledApplications(
                0);
        for (ApplicationInfo ai: ais) {

                String packageName = ai.packageName;
                /* If it is not in the Launcher Menu then no need to add it to the list
                 *  So just skip it because we just want to add apps that must lock.
                 */
            if(isInLauncherMenu(packageName, packageManager))
            {
                // Leaves out this app's own package so it never appears in the list.
                if (!mView.get().getAppContext().getPackageName().equals(packageName)) {
                    Drawable icon = packageManager.getApplicationIcon(ai);
                    String title = packageManager.getApplicationLabel(ai).toString();

                    String description;
                    // A set FLAG_SYSTEM bit marks a preinstalled system app; any other app is
                    // labelled third party.
                    if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        description =
                                mView.get().getAppContext().getResources().getString(R.string.description_system);
                    } else {
                        description =
                                mView.get().getAppContext().getResources().getString(R.string.description_third_party);
                    }
                    lockerItems.add(new FragmentLockerItem(icon, title, description, packageName));
                }
            }
        }

        // Case-insensitive title order, e.g. "camera" sorts before "Maps" although lower-case
        // letters come after upper-case in plain compareTo.
        Collections.sort(lockerItems, new Comparator<FragmentLockerItem>() {
            @Override
            public int compare(FragmentLockerItem lhs, FragmentLockerItem rhs) {
                return lhs.title.compareToIgnoreCase(rhs.title);
            }
        });

        return lockerItems;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent, Locker.FragmentLockerAdapter adapter) {

        ViewHolder viewHolder;
        // Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a new row
        // is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(adapter.getContext()).inflate(
                    R.layout.fragment_locker_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = convertView.findViewById(R.id.iv_icon);
            viewHolder.title = convertView.findViewById(R.id.tv_title);
            viewHolder.description = convertView.findViewById(R.id.tv_description);
            viewHolder.lockState = convertView.findViewById(R.id.iv_lock_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.icon.setImageDrawable(adapter.getItem(i).icon);

        viewHolder.title.setTypeface(rbMedium);
        viewHolder.title.setText(adapter.getItem(i).title);

        viewHolder.description.setTypeface(rbRegular);
        viewHolder.description.setText(adapter.getItem(i).description);
        // Asked of the model on every bind, and the model reads the stored list each time.
        viewHolder.lockState.setImageResource(mModel.getImageID(adapter.getItem(i).packageName));
        // Stored in the holder because onListItemClick finds the package only through the clicked
        // view's tag.
        viewHolder.packageName = adapter.getItem(i).packageName;
        // The listener is reset on each bind; it passes the row view, whose tag is the holder
        // above.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onListItemClick(v);
            }
        });
        return convertView;
    }



    @Override
    public void onClick(View v) {

    }

    //Go to settings activity
    @Override
    public void onHeaderClick(View header) {

        Intent intent = new Intent(getActivityContext(), SettingsActivity.class);
        mView.get().getActivityContext()
            .startActivity(intent);

    }

    @Override
    public void onListItemClick(View view) {

        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        final ArrayList<String> lockedPackages = mModel.getAllLockedPackages();

        // Toggle: a locked package is removed and an unlocked one added, so two clicks return the
        // row to its first state.
        if(lockedPackages.contains(viewHolder.packageName)){

            mModel.deleteLockedPackage(viewHolder.packageName);
            mView.get().showToast(R.string.toast_unlock);
        }
        else {
            mModel.insertLockedPackage(viewHolder.packageName);
            mView.get().showToast(R.string.toast_lock);
        }
        // The refresh makes the adapter rebind rows, which re-reads each lock icon from the model.
        mView.get().notifyListDataChanged();
    }

    /**
     * True only when the package has a launch intent carrying CATEGORY_LAUNCHER; a package with no
     * launch intent returns false.
     */
    private boolean isInLauncherMenu(String packageName, PackageManager packageManager){


        //get the application's launcher activity intent
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        //if the app have launcher then return true, otherwise return false.
        return intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER);

    }

    @Override
    public Context getActivityContext() {
        return mView.get().getActivityContext();
    }

    @Override
    public Context getAppContext() {
        return mView.get().getAppContext();
    }

    private class ViewHolder {
        ImageView icon;
        TextView title;
        TextView description;
        ImageView lockState;
        String packageName;

    }
}
