package androidapps.angel.eycercise.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidapps.angel.eycercise.R;
import androidapps.angel.eycercise.ResourceIds;
import androidapps.angel.eycercise.model.CountOptions;
import androidapps.angel.eycercise.model.PathData;
import androidapps.angel.eycercise.adapter.PathAdapter;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Class to display the Dialog to manage the list of paths
 */
public final class SettingsDialog extends Dialog {
  /**
   * Shared logger instance passed to every logDebug call in this dialog.
   */
  public static final SettingsLog Companion = new SettingsLog();
  /**
   * callback receiving the paths when the dialog is dismissed
   */
  private final Function1<? super List<PathData>, Unit> callback;
  /**
   * adapter to handle the manipulations of paths
   */
  private final PathAdapter adapter;
  /**
   * needed for being able to move the item up/down
   */
  private int selectedIndex;
  /**
   * number of items in the list
   */
  private int itemCount;

  public SettingsDialog(@NotNull final Context context, @NotNull List<PathData> list,
      @NotNull Function1<? super List<PathData>, Unit> cb) {
    super(context);
    callback = cb;
    adapter = new PathAdapter(new MovedCallback());
    // -1 means no item is selected.
    selectedIndex = -1;
    SettingsLog.logDebug(Companion, "starting settings dialog");
    // Must run first: it sets the content view, and setItems, setupButtons and updateEmptyState
    // look up views in it.
    setupWindow();
    setItems(list);
    setupButtons();
    // after setting items
    updateEmptyState();
  }

  /**
   * Display some info text, if there are no items
   */
  private void updateEmptyState() {
    // With no items, clear the selection and the details and disable move and delete, since those
    // act on selectedIndex.
    if (itemCount == 0) {
      selectedIndex = -1;
      TextView tvTitle = findViewById(ResourceIds.tv_title);
      tvTitle.setText("");
      TextView tvIndex = findViewById(ResourceIds.tv_index);
      tvIndex.setText("");
      Button btnMoveUp = findViewById(ResourceIds.btn_move_up);
      btnMoveUp.setEnabled(false);
      Button btnMoveDown = findViewById(ResourceIds.btn_move_down);
      btnMoveDown.setEnabled(false);
      Button btnDelete = findViewById(ResourceIds.btn_delete);
      btnDelete.setEnabled(false);
      TextView tvPrompt = findViewById(ResourceIds.tv_empty_set_prompt);
      tvPrompt.setVisibility(View.VISIBLE);
    } else {
      TextView tvPrompt = findViewById(ResourceIds.tv_empty_set_prompt);
      tvPrompt.setVisibility(View.GONE);
    }
  }

  /**
   * Called by the adapter upon move of the item.
   *
   * @param data       the item being moved.
   * @param index      the new index of the item (index = 0 means there is a new first item)
   * @param totalCount total count of all items.
   */
  private void onItemMoved(@NotNull final PathData data, final int index, final int totalCount) {
    SettingsLog.logDebug(Companion, index + "/" + totalCount + " " + data);
    // scroll to the index in case it was too far away from screen
    RecyclerView rvList = findViewById(ResourceIds.rv_order);
    // The block runs later on the view's UI thread, not inside the adapter's callback.
    rvList.post(
        () -> {
          // postpone to get the scroll while moving
          if (index >= 0) {
            rvList.scrollToPosition(index);
          }
          showItem(data, index, totalCount);
        }
    );
  }

  /**
   * Assigns a data set that is shown in this dialog.
   *
   * @param list the data used for displaying the items.
   */
  private void setItems(@NotNull List<PathData> list) {
    adapter.setData(list);
    // itemCount is a local copy of the list size; deleteSelected and showItem update it
    // afterwards.
    itemCount = list.size();
    // Select the first item when there is one. Its details appear only once a move callback calls
    // showItem.
    this.selectedIndex = itemCount > 0 ? 0 : -1;
    RecyclerView rvOrder = findViewById(ResourceIds.rv_order);
    rvOrder.setAdapter(adapter);
    updateEmptyState();
  }

  /**
   * Deletes selected item and displays empty widgets if no item is left.
   */
  private void deleteSelected() {
    adapter.removeAt(selectedIndex);
    // Kept in step with the adapter by hand; updateEmptyState reads it to detect the removal of
    // the last item.
    itemCount--;
    updateEmptyState();
  }

  /**
   * Displays detailed information to the specified item - assumes item is already selected by
   * highlighting.
   *
   * @param data      the item to show details for.
   * @param itemIndex the position of the item to show.
   * @param count     the number of items in all.
   */
  private void showItem(@NotNull PathData data, int itemIndex, int count) {
    itemCount = count;
    selectedIndex = itemIndex;
    updateControls();
    Button btnDelete = findViewById(ResourceIds.btn_delete);
    btnDelete.setEnabled(true);
    // Codes 0 to 6 match ExerciseImage's exercise types, and -1 is the move entry. Any other code
    // leaves the previous title in place.
    switch (data.getPathType()) {
      case 0:
        ((TextView) findViewById(ResourceIds.tv_title)).setText(R.string.rotate);
        break;
      case -1:
        ((TextView) findViewById(ResourceIds.tv_title)).setText(R.string.move);
        break;
      case 2:
        ((TextView) findViewById(ResourceIds.tv_title)).setText(R.string.infinite);
        break;
      case 1:
        ((TextView) findViewById(ResourceIds.tv_title)).setText(R.string.square);
        break;
      case 3:
        ((TextView) findViewById(ResourceIds.tv_title)).setText(R.string.diagonal);
        break;
      case 4:
        ((TextView) findViewById(ResourceIds.tv_title)).setText(R.string.top_bottom);
        break;
      case 5:
        ((TextView) findViewById(ResourceIds.tv_title)).setText(R.string.left_right);
        break;
      case 6:
        ((TextView) findViewById(ResourceIds.tv_title)).setText(R.string.in_out);
        break;
      default:
        break;
    }
    TextView tvTitle = findViewById(ResourceIds.tv_title);
    SettingsLog.logDebug(Companion, "updating text to " + tvTitle.getText());
  }

  /**
   * Sets up all buttons to work
   */
  private void setupButtons() {
    // A new path starts with the first count option, which is 1.
    Button btnAdd = findViewById(ResourceIds.btn_add);
    // isOn, repeatCount, repeatMode and startLocation keep PathData's defaults
    btnAdd.setOnClickListener(v -> adapter.addPath(
        new PathData(CountOptions.INSTANCE.getValues()[0].intValue(), true, 2000L, 0,
            ValueAnimator.RESTART, 0)));
    Button btnMoveUp = findViewById(ResourceIds.btn_move_up);
    btnMoveUp.setOnClickListener(v -> {
      // Swap first, then shift selectedIndex the same way so it keeps pointing at the moved item.
      adapter.swapItems(selectedIndex, selectedIndex - 1);
      selectedIndex--;
      updateControls();
      if (selectedIndex >= 0) {
        RecyclerView rvList = findViewById(ResourceIds.rv_order);
        rvList.scrollToPosition(selectedIndex);
      }
    });
    Button btnMoveDown = findViewById(ResourceIds.btn_move_down);
    btnMoveDown.setOnClickListener(v -> {
      adapter.swapItems(selectedIndex, selectedIndex + 1);
      selectedIndex++;
      updateControls();
      if (selectedIndex >= 0) {
        RecyclerView rvList = findViewById(ResourceIds.rv_order);
        rvList.scrollToPosition(selectedIndex);
      }
    });
    Button btnDelete = findViewById(ResourceIds.btn_delete);
    btnDelete.setOnClickListener(v -> deleteSelected());
    Button btnOk = findViewById(ResourceIds.btn_ok);
    btnOk.setOnClickListener(v -> dismiss());
  }

  /**
   * Sets up dialog to fill the screen.
   */
  private void setupWindow() {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_settings);
    // make fullscreen
    Window win = getWindow();
    if (win != null) {
      win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      WindowManager.LayoutParams params = new WindowManager.LayoutParams();
      params.copyFrom(win.getAttributes());
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = WindowManager.LayoutParams.MATCH_PARENT;
      win.setAttributes(params);
    }
  }

  /**
   * Updates the index label and the move buttons for the selected item.
   */
  private void updateControls() {
    TextView tvIndex = findViewById(ResourceIds.tv_index);
    // The label shows the zero-based index, so the first item reads 0.
    tvIndex.setText(getContext().getString(R.string.label_index, selectedIndex));
    Button btnMoveUp = findViewById(ResourceIds.btn_move_up);
    // Up is enabled only from index 1 on, and down only before the last item. With 3 items and
    // index 2, up is enabled and down disabled; a single item disables both.
    btnMoveUp.setEnabled(selectedIndex > 0);
    Button btnMoveDown = findViewById(ResourceIds.btn_move_down);
    btnMoveDown.setEnabled(selectedIndex < itemCount - 1);
  }

  /**
   * get the current paths and notify the callback with them.
   */
  @Override
  public void dismiss() {
    SettingsLog.logDebug(Companion, "dismissing callback.");
    // Paths go to the callback before the window closes. The OK button and cancel() both route
    // through dismiss, so the list is handed back either way.
    callback.invoke(adapter.getPathList());
    super.dismiss();
  }

  public static final class SettingsLog {
    private SettingsLog() {
    }

    public static final int logDebug(SettingsLog log, String message) {
      // Returns the result of Log.d, the number of bytes written.
      return log.logMessage(message);
    }

    private final int logMessage(String message) {
      return Log.d("Angel: SetDlg", message);
    }
  }

  /**
   * Implementation of the callback when the item is moved.
   */
  private final class MovedCallback extends Lambda implements Function3 {
    MovedCallback() {
      super(3);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
      // Unpacks the three untyped arguments. A first argument that is not PathData, or an index or
      // count that is not a Number, throws ClassCastException.
      onMoved((PathData) obj, ((Number) obj2).intValue(), ((Number) obj3).intValue());
      return Unit.INSTANCE;
    }

    public final void onMoved(@NotNull PathData data, int index, int totalCount) {
      SettingsDialog.this.onItemMoved(data, index, totalCount);
    }
  }
}
