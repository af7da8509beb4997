/*
 * Drives a titled integer slider made of a SeekBar and four labels. It maps the SeekBar's
 * zero-based progress onto the range from min to max. While the user drags, the value label
 * follows the thumb. When the user lets go, the new value is stored and sent to the callback only
 * if it differs from the stored one. setCurrentValue moves the slider from code without calling
 * the callback, and updateCurrentValue changes only the stored number.
 */
package androidapps.angel.eycercise.ui.slider;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidapps.angel.eycercise.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NumberSliderView {
    /**
     * Offset added to SeekBar progress to get the shown value.
     */
    private final int minValue;
    private final TextView minLabel;
    private final TextView maxLabel;
    private final TextView titleLabel;
    private final TextView valueLabel;
    private final SeekBar seekBar;
    /**
     * The last value committed by a release or set from code. It starts at min, so releasing at
     * min reports nothing.
     */
    private int currentValue;

    public NumberSliderView(View view,
                            int title,
                            int min,
                            int max,
                            final Function1<? super Integer, Unit> callback) {
        Intrinsics.checkNotNullParameter(view, "parentView");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.minValue = min;
        this.currentValue = minValue;
        this.minLabel = view.findViewById(R.id.tv_min);
        Intrinsics.checkNotNullExpressionValue(this.minLabel, "findViewById(R.id.tv_min)");
        this.maxLabel = view.findViewById(R.id.tv_max);
        Intrinsics.checkNotNullExpressionValue(this.maxLabel, "findViewById(R.id.tv_max)");
        this.titleLabel = view.findViewById(R.id.tv_sb_title);
        Intrinsics.checkNotNullExpressionValue(this.titleLabel, "findViewById(R.id.tv_sb_title)");
        this.valueLabel = view.findViewById(R.id.tv_value);
        Intrinsics.checkNotNullExpressionValue(this.valueLabel, "findViewById(R.id.tv_value)");
        this.seekBar = view.findViewById(R.id.sb);
        Intrinsics.checkNotNullExpressionValue(this.seekBar, "findViewById(R.id.sb)");

        minLabel.setText(String.valueOf(minValue));
        maxLabel.setText(String.valueOf(max));
        // title is a string resource id, so setText loads the text from resources.
        titleLabel.setText(title);

        // SeekBar progress always starts at 0, so its maximum is the span. For example, min 5 and
        // max 20 give progress 0 to 15, and progress 7 shows as 12.
        seekBar.setMax(max - minValue);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires for setProgress called from code, which keeps the label in step
                // with setCurrentValue.
                int value = progress + getMinValue();
                valueLabel.setText(String.valueOf(value));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar != null) {
                    int value = seekBar.getProgress() + getMinValue();
                    // Dragging away and back to the stored value produces no callback.
                    if (value != getCurrentValue()) {
                        updateCurrentValue(value);
                        callback.invoke(getCurrentValue());
                    }
                }
            }
        });
    }

    public final int getMinValue() {
        return this.minValue;
    }

    public final int getCurrentValue() {
        return this.currentValue;
    }

    /**
     * The value is not clamped. A number outside min to max is shown on the label as is, while the
     * SeekBar clamps the thumb to its ends.
     */
    public final void setCurrentValue(int value) {
        this.currentValue = value;
        this.valueLabel.setText(String.valueOf(value));
        this.seekBar.setProgress(value - this.minValue);
    }

    /**
     * Changes only the stored number and leaves the labels and SeekBar as they are. The release
     * handler uses it because the SeekBar already shows that value.
     */
    public final void updateCurrentValue(int value) {
        this.currentValue = value;
    }

    /**
     * Disabling blocks touch input, but setCurrentValue can still move the thumb.
     */
    public final void setSeekBarEnabled(boolean enabled) {
        this.seekBar.setEnabled(enabled);
    }
}
