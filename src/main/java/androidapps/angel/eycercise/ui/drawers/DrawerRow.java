/*
 * Binds one drawer row view. It sets an icon, a primary label and an optional secondary label, and
 * attaches a click handler that spins the icon and then calls an optional callback. All wiring
 * happens once, in the constructor. After that only setSecondaryText changes the row, and it finds
 * its text view again by id on each call.
 */
package androidapps.angel.eycercise.ui.drawers;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidapps.angel.eycercise.ResourceIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DrawerRow {

    /**
     * The row passed in, kept so that setSecondaryText can look up its child views later.
     */
    private final View rowView;

    public DrawerRow(View parent,
              int iconRes,
              String primaryText,
              String secondaryText,
              Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(primaryText, "primaryText");
        this.rowView = parent;
        // A final local copy that the anonymous click listener captures.
        final View root = rowView;

        ImageView img = root.findViewById(ResourceIds.row_icon);
        Intrinsics.checkNotNullExpressionValue(img, "row_icon");
        // An icon resource of 0 means the row has no icon.
        int iconVisibility = View.GONE;
        if (iconRes != 0) {
            img.setImageResource(iconRes);
            iconVisibility = View.VISIBLE;
        }
        img.setVisibility(iconVisibility);

        TextView primary = root.findViewById(ResourceIds.row_text_primary);
        Intrinsics.checkNotNullExpressionValue(primary, "row_text_primary");
        primary.setText(primaryText);

        // Show or hide the secondary text based on whether it is empty
        this.setSecondaryText(secondaryText);

        root.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // The icon is looked up again on each click. The animation still runs when the
                // icon is hidden.
                ImageView img = root.findViewById(ResourceIds.row_icon);
                Intrinsics.checkNotNullExpressionValue(img, "row_icon");
                rotateIcon(img);
                // The callback runs right after the animation starts, not when it ends.
                if (callback != null) {
                    callback.invoke();
                }
            }
        });
    }

    private final void rotateIcon(ImageView img) {
        // Animates the view's rotation property from 0 to 180 degrees.
        ObjectAnimator oa = ObjectAnimator.ofFloat(img, View.ROTATION, 0.0F, 180.0F);
        Intrinsics.checkNotNullExpressionValue(oa, "oa");
        oa.setDuration(1000L);
        // The interpolator swings slightly backward before turning and past the end before
        // settling.
        oa.setInterpolator(new AnticipateOvershootInterpolator());
        // With one repeat in reverse the icon turns to 180° and back again, taking two seconds in
        // total.
        oa.setRepeatMode(ObjectAnimator.REVERSE);
        oa.setRepeatCount(1);
        oa.start();
    }

    /**
     * Public so callers can change the text after construction. Null and empty text both hide the
     * view.
     */
    public final void setSecondaryText(String text) {
        TextView secondaryTextView = rowView.findViewById(ResourceIds.row_text_secondary);
        if (text != null && text.length() != 0) {
            secondaryTextView.setText(text);
            secondaryTextView.setVisibility(View.VISIBLE);
        } else {
            // GONE takes the view out of the layout, so the row closes up instead of leaving a
            // blank line.
            secondaryTextView.setVisibility(View.GONE);
        }
    }
}
