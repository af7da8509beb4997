package androidapps.angel.eycercise.ui.drawers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidapps.angel.eycercise.R;
import androidapps.angel.eycercise.ResourceIds;

import d.r;
import d.x.c.a_2;
import d.x.c.b_2;
import d.x.d.g;
import d.x.d.h;

/**
 * Binds the fixed rows of the drawer's about group and turns row clicks into DrawerAction values.
 */
public final class DrawerMenu {

    // Internal function to execute action of a selected row in the drawer menu
    private final void performAction(DrawerAction action) {
        // A null callback is accepted, and then clicks only animate the row icon.
        b_2<DrawerAction, r> handler = this.callback;
        if (handler != null) {
            handler.a(action);
        }
    }

    private final b_2<DrawerAction, r> callback;

    public DrawerMenu(b_2<? super DrawerAction, r> callback) {
        // Unchecked cast. The handler only receives DrawerAction values.
        this.callback = (b_2<DrawerAction, r>) callback;
    }

    /**
     * The view group must contain the four about-group row ids. Each row is set up again on every
     * call.
     */
    public final void bind(Context context, ViewGroup vg) {
        String title, text;
        g.b(context, "context");
        g.b(vg, "vg");

        // Version row
        View rowView = vg.findViewById(ResourceIds.drawer_group_about_row_1);
        g.a(rowView, "vg.drawer_group_about_row_1");
        title = context.getString(R.string.action_version);
        g.a(title, "context.getString(R.string.action_version)");
        // Shows the literal "1.0.1" as its secondary text. Mask 16 drops the callback, so this row
        // reports no action.
        new DrawerRow(rowView, R.drawable.nav_ic_version, title, "1.0.1", null, 16, null);

        // About
        rowView = vg.findViewById(ResourceIds.drawer_group_about_row_2);
        g.a(rowView, "vg.drawer_group_about_row_2");
        title = context.getString(R.string.action_about_this_app);
        g.a(title, "context.getString(R.string.action_about_this_app)");
        text = context.getString(R.string.detail_about_this_app);

        // Each local class routes a click to performAction with one fixed action. Because of this,
        // the menu callback decides what happens.
        class AboutAction extends h implements a_2 {
            AboutAction() {
                super(0);
            }

            public Object invoke() {
                this.invoke_2();
                return r.a;
            }

            public final void invoke_2() {
                performAction(DrawerAction.About);
            }
        }

        // About, Share and Ratings each report their own action. No row shares a handler.
        new DrawerRow(rowView, R.drawable.nav_ic_about, title, text, new AboutAction());

        // Share
        rowView = vg.findViewById(ResourceIds.drawer_group_about_row_3);
        g.a(rowView, "vg.drawer_group_about_row_3");
        title = context.getString(R.string.action_share);
        g.a(title, "context.getString(R.string.action_share)");
        text = context.getString(R.string.summary_share);

        class ShareAction extends h implements a_2 {
            ShareAction() {
                super(0);
            }

            public Object invoke() {
                this.invoke_2();
                return r.a;
            }

            public final void invoke_2() {
                performAction(DrawerAction.Share);
            }
        }

        new DrawerRow(rowView, R.drawable.nav_ic_share, title, text, new ShareAction());

        // Ratings
        rowView = vg.findViewById(ResourceIds.drawer_group_about_row_4);
        g.a(rowView, "vg.drawer_group_about_row_4");
        title = context.getString(R.string.action_ratings);
        g.a(title, "context.getString(R.string.action_ratings)");
        text = context.getString(R.string.summary_ratings);

        class RatingsAction extends h implements a_2 {
            RatingsAction() {
                super(0);
            }

            public Object invoke() {
                this.invoke_2();
                return r.a;
            }

            public final void invoke_2() {
                performAction(DrawerAction.GiveRatings);
            }
        }

        new DrawerRow(rowView, R.drawable.nav_ic_ratings, title, text, new RatingsAction());
    }

}
