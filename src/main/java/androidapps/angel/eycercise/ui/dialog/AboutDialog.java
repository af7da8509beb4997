/*
 * Shows the about text in a full-screen dialog with a transparent background, where a seek bar
 * sets the text size of the body and the title. The constructor inflates the layout, stretches the
 * window, makes the text scrollable, lets the button close the dialog, then sets up the size
 * controls. Those controls read the stored size from AppPrefs and apply it at once. They save it
 * back only when the user lets go of the seek bar.
 */
package androidapps.angel.eycercise.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidapps.angel.eycercise.R;
import androidapps.angel.eycercise.ResourceIds;
import androidapps.angel.eycercise.prefs.AppPrefs;

import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;

/**
 * Class representing About-Dialog
 */
public final class AboutDialog extends Dialog {
  public AboutDialog(@NotNull Context context) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_about);

    Window win = getWindow();
    if (win != null) {
      win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      WindowManager.LayoutParams params = new WindowManager.LayoutParams();
      // Copying the current attributes first keeps the other window settings, so only the width
      // and height change.
      params.copyFrom(win.getAttributes());
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = WindowManager.LayoutParams.MATCH_PARENT;
      win.setAttributes(params);
    }
    // make text scrollable
    TextView tvAboutText = findViewById(ResourceIds.tv_about_text);
    tvAboutText.setMovementMethod(new ScrollingMovementMethod());
    // make the button close the dialog
    Button btnOk = findViewById(ResourceIds.btn_ok);
    btnOk.setOnClickListener(v -> dismiss());
    setupTextSizeControls();
  }

  /**
   * Entangle seekbar and textsize
   */
  private void setupTextSizeControls() {
    // The size is kept in a mutable holder so the anonymous listener below can update it. A
    // captured local variable must be effectively final.
    Ref.FloatRef textSize = new Ref.FloatRef();
    textSize.element = AppPrefs.INSTANCE.getAboutTextSize(getContext());

    SeekBar seekBar = findViewById(ResourceIds.sb_text_size);
    // The seek bar covers progress 0 to 25, mapped to sizes 10 to 35 by subtracting 10. The
    // default size of 16 gives progress 6.
    seekBar.setProgress((int) (textSize.element - 10));
    seekBar.setMax(25);

    applyTextSize(textSize.element);

    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This is the reverse mapping, so progress 6 gives size 16.0. The new size is applied live
        // while dragging.
        textSize.element = progress + 10.0f;
        applyTextSize(textSize.element);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // The size is saved only when the drag ends, which writes the preferences once per gesture
        // instead of on every step.
        AppPrefs.INSTANCE.setAboutTextSize(getContext(), textSize.element);
      }
    });
  }

  /**
   * Helper to apply the given text size to all important widgets in this dialog
   */
  private void applyTextSize(float textSize) {
    // set text size of all text views
    TextView tvAboutText = findViewById(ResourceIds.tv_about_text);
    tvAboutText.setTextSize(textSize);
    TextView tvTitle = findViewById(ResourceIds.tv_title);
    tvTitle.setTextSize(textSize);
  }
}
