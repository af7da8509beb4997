/*
 * Inflates the drawer's layout and binds a DrawerMenu whose row actions go to the host activity.
 * It also keeps the enclosing DrawerLayout so the activity can ask whether the drawer is open and
 * close it. setupDrawer must run before closeDrawer or isDrawerOpen, because drawerLayout stays
 * null until then. Both of those calls pick out the drawer by this fragment's root view.
 */
package androidapps.angel.eycercise.ui.drawers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidapps.angel.eycercise.MainActivity;
import androidapps.angel.eycercise.R;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import kotlin.Unit;

/**
 * The navigation drawer's content. Row clicks go to the hosting MainActivity's onDrawerAction.
 */
public final class DrawerFragment extends Fragment {

    private DrawerLayout drawerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_drawer, container, false);
        // The lambda returns Unit.INSTANCE because DrawerMenu takes a Kotlin function returning
        // Unit, which Java code must satisfy explicitly.
        new DrawerMenu(action -> {
            ((MainActivity) requireActivity()).onDrawerAction(action);
            return Unit.INSTANCE;
        }).bind(requireContext(), view);
        return view;
    }

    /**
     * Ties the toolbar's navigation button to the drawer that holds this fragment.
     */
    public void setupDrawer(Toolbar toolbar, DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(requireActivity(), drawerLayout,
            toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState makes the toolbar icon match whether the drawer is open right now, rather than
        // waiting for the first slide.
        toggle.syncState();
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(requireView());
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(requireView());
    }
}
