/*
 * Fills the four rows of the drawer's about group and turns clicks on three of them into
 * DrawerAction values sent to one callback supplied by the caller. bind finds each row view by id,
 * loads its title and detail strings from resources, and wraps the row in a DrawerRow, which
 * installs the click listener. The DrawerRow objects are not kept, because their listeners hold
 * what they need. Each clickable row gets a small local function class that forwards a fixed
 * action to performAction. Calling bind again replaces the listeners on the same rows.
 */
package androidapps.angel.eycercise.ui.drawers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidapps.angel.eycercise.R;
import androidapps.angel.eycercise.ResourceIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DrawerMenu {

    // Internal function to execute action of a selected row in the drawer menu
    private final void performAction(DrawerAction action) {
        // The constructor accepts null, so a menu without a callback still animates its rows but
        // reports nothing.
        if (this.callback != null) {
            this.callback.invoke(action);
        }
    }

    /**
     * Shared by the three row actions.
     */
    private final Function1<? super DrawerAction, Unit> callback;

    public DrawerMenu(Function1<? super DrawerAction, Unit> callback) {
        this.callback = callback;
    }

    /**
     * Each looked-up view and title is checked for null, so a view group without these row ids
     * fails at once instead of producing a half-bound drawer.
     */
    public final void bind(Context context, ViewGroup vg) {
        String title, text;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(vg, "vg");

        // Version row
        View rowView = vg.findViewById(ResourceIds.drawer_group_about_row_1);
        Intrinsics.checkNotNullExpressionValue(rowView, "vg.drawer_group_about_row_1");
        title = context.getString(R.string.action_version);
        Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.action_version)");
        // Shows the literal "1.0.1" as its secondary text. It has no callback, so this row only
        // animates when clicked and reports no action.
        new DrawerRow(rowView, R.drawable.nav_ic_version, title, "1.0.1", null);

        // About
        rowView = vg.findViewById(ResourceIds.drawer_group_about_row_2);
        Intrinsics.checkNotNullExpressionValue(rowView, "vg.drawer_group_about_row_2");
        title = context.getString(R.string.action_about_this_app);
        Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.action_about_this_app)");
        // Detail strings are not checked; DrawerRow hides the secondary line when the text is null
        // or empty.
        text = context.getString(R.string.detail_about_this_app);

        // Extends Lambda with arity 0 so that it can be passed where DrawerRow expects a
        // Function0, and returns Unit.INSTANCE to meet that contract.
        class AboutAction extends Lambda implements Function0 {
            AboutAction() {
                super(0);
            }

            public Object invoke() {
                this.perform();
                return Unit.INSTANCE;
            }

            public final void perform() {
                // Calls performAction on the enclosing DrawerMenu, so the click reaches the
                // callback given to this menu.
                performAction(DrawerAction.About);
            }
        }

        // The row object is discarded; the click listener it set on rowView keeps the action
        // alive.
        new DrawerRow(rowView, R.drawable.nav_ic_about, title, text, new AboutAction());

        // Share
        rowView = vg.findViewById(ResourceIds.drawer_group_about_row_3);
        Intrinsics.checkNotNullExpressionValue(rowView, "vg.drawer_group_about_row_3");
        title = context.getString(R.string.action_share);
        Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.action_share)");
        text = context.getString(R.string.summary_share);

        // Same pattern as AboutAction, but it reports Share.
        class ShareAction extends Lambda implements Function0 {
            ShareAction() {
                super(0);
            }

            public Object invoke() {
                this.perform();
                return Unit.INSTANCE;
            }

            public final void perform() {
                performAction(DrawerAction.Share);
            }
        }

        new DrawerRow(rowView, R.drawable.nav_ic_share, title, text, new ShareAction());

        // Ratings
        rowView = vg.findViewById(ResourceIds.drawer_group_about_row_4);
        Intrinsics.checkNotNullExpressionValue(rowView, "vg.drawer_group_about_row_4");
        title = context.getString(R.string.action_ratings);
        Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.action_ratings)");
        text = context.getString(R.string.summary_ratings);

        // Same pattern again, but it reports GiveRatings.
        class RatingsAction extends Lambda implements Function0 {
            RatingsAction() {
                super(0);
            }

            public Object invoke() {
                this.perform();
                return Unit.INSTANCE;
            }

            public final void perform() {
                performAction(DrawerAction.GiveRatings);
            }
        }

        new DrawerRow(rowView, R.drawable.nav_ic_ratings, title, text, new RatingsAction());
    }

}
