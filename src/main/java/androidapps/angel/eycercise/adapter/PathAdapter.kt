/*
 * A RecyclerView adapter that keeps an editable list of PathData rows and lets at most one row at
 * a time carry isReady, shown expanded with its editing controls. Rows enter through setData or
 * addPath, and either one marks a row as ready. Listeners in each view holder route edits through
 * the private setters, which change the items in place. Changes to selection, direction and path
 * type go to selectedCallback with the row, its position and the current item count. Duration and
 * repeat edits are stored without calling it.
 */
package androidapps.angel.eycercise.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidapps.angel.eycercise.R
import androidapps.angel.eycercise.ResourceIds
import androidapps.angel.eycercise.model.CountOptions
import androidapps.angel.eycercise.model.PathData
import androidapps.angel.eycercise.ui.slider.NumberSliderView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView

/**
 * selectedCallback receives the changed or newly selected row, its index and the list size at the
 * moment of the call.
 */
class PathAdapter(
    private val selectedCallback: (pathData: PathData, position: Int, itemsCount: Int) -> Unit
) : RecyclerView.Adapter<PathAdapter.PathViewHolder>() {

    companion object {
        private fun print(msg: String) = Log.d("EyeApp: RvAdapt", msg)
    }

    /**
     * The public backing list: code that adds or removes here directly skips the notify calls and
     * the single-ready rule kept by the methods below.
     */
    val items = ArrayList<PathData>()


    /**
     * The flag is stored first, then the row is selected; if the row is already ready, selectItem
     * does nothing, so toggling its switch sends no callback.
     */
    private fun setOnAndSelect(position: Int, isOn: Boolean) {
        items[position].isOn = isOn
        selectItem(position)
    }

    private fun setDirection(position: Int, isForward: Boolean) {
        // Direction is stored as startLocation 0 for forward and 2 otherwise; bind checks cb_tl
        // when the value is 0, so isForward false gives 2 and shows cb_tr checked.
        val newValue = if (isForward) 0 else 2
        val pathData = items[position]
        if (pathData.startLocation != newValue) {
            pathData.startLocation = newValue
            // Fires only when the stored value really changes, so re-checking the same box reports
            // nothing.
            selectedCallback(pathData, position, itemCount)
        }
    }

    private fun setDurationAt(position: Int, duration: Int) {
        // The slider works in seconds and the model in milliseconds: 3 becomes 3000L, and bind
        // divides by 1000 to show it again.
        val newValue = duration * 1000L
        val pathData = items[position]
        if (pathData.duration != newValue) {
            pathData.duration = newValue
        }
    }

    /**
     * The bounds check turns away -1 (no adapter position) and the index left by removing the only
     * row, so those calls are no-ops.
     */
    private fun selectItem(position: Int) {
        val itemsCount = itemCount
        if (position >= 0 && itemsCount > position) {
            val pathData = items[position]
            // When the row is not yet ready, every flag is cleared before this one is set, keeping
            // one ready row; the full refresh is needed because both the old and the new row
            // change look.
            if (!pathData.isReady) {
                items.forEach { it.isReady = false }
                pathData.isReady = true
                notifyDataSetChanged()
                selectedCallback(items[position], position, itemCount)
            }
        }
    }

    private fun setPathType(position: Int, pathType: Int) {
        val pathData = items[position]
        if (pathData.pathType != pathType) {
            pathData.pathType = pathType
            selectedCallback(pathData, position, itemCount)
        }
    }

    /**
     * Unlike direction and type, a repeat change stores the value without invoking
     * selectedCallback.
     */
    private fun setRepeatCount(position: Int, numberOfRepeat: Int) {
        val pathData = items[position]
        if (pathData.repeatCount != numberOfRepeat) {
            pathData.repeatCount = numberOfRepeat
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The appended row becomes the selected one, so a new path opens ready for editing.
     */
    fun addPath(newPath: PathData) {
        items.add(newPath)
        notifyDataSetChanged()
        selectItem(itemCount - 1)
    }

    override fun onBindViewHolder(holder: PathViewHolder, position: Int) {
        val pathData = items[position]
        holder.bind(pathData)
    }

    /**
     * The first row is selected and reported before the refresh; an empty list sends no callback
     * and leaves nothing selected.
     */
    fun setData(newData: List<PathData>) {
        items.clear()
        items.addAll(newData)
        if (items.isNotEmpty()) {
            items.forEach { it.isReady = false }
            items[0].isReady = true
            selectedCallback(items[0], 0, itemCount)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PathViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.rv_item, parent, false)
        return PathViewHolder(view)
    }

    /**
     * Swaps the two entries in place; their isReady flags move with them, so the selected row
     * stays selected after a drag, e.g. swapItems(0, 1) moves the selection from 0 to 1.
     */
    fun swapItems(a: Int, b: Int) {
        val x = items[a]
        val y = items[b]
        items[a] = y
        items[b] = x
        notifyItemMoved(a, b)
    }

    /**
     * After removal the same index is selected if it still exists, else the one before it:
     * removing 2 from three rows selects 1, and removing the only row gives -1, which selectItem
     * ignores.
     */
    fun removeAt(position: Int) {
        if (position < items.size) {
            items.removeAt(position)
            notifyDataSetChanged()
            selectItem(if (position < itemCount) position else position - 1)
        }
    }

    /**
     * Returns the backing list itself as a read-only type, so callers see later edits.
     */
    fun getPathList(): List<PathData> {
        return items
    }

    /**
     * Every listener resolves its row through adapterPosition at event time, so a recycled holder
     * always edits the row it is bound to now.
     */
    inner class PathViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Duration slider limited to 1 through 10 seconds; its changes go through
         * onDurationChanged.
         */
        private val durationSlider = NumberSliderView(
            itemView.findViewById(ResourceIds.sb_duration_seconds),
            R.string.label_duration,
            1,
            10,
            { onDurationChanged(it) }
        )

        /**
         * Repeat slider limited to 0 through 20.
         */
        private val repeatSlider = NumberSliderView(
            itemView.findViewById(ResourceIds.sb_repeat_count),
            R.string.label_repeat,
            0,
            20,
            { onRepeatCountChanged(it) }
        )

        init {
            // A tap anywhere on the card selects that row.
            itemView.setOnClickListener {
                val position = adapterPosition
                selectItem(position)
            }

            val spinner = itemView.findViewById<Spinner>(ResourceIds.spinner_path_type)
            // setPathType compares before storing, so a selection of the type already stored, for
            // example when bindPath sets the spinner, changes nothing.
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val selectedItem =
                        itemView.findViewById<Spinner>(ResourceIds.spinner_path_type).selectedItem.toString()
                    // Maps the selected label to its path type; unmatched labels fall back to 1
                    val pathType =
                        itemView
                            .findViewById<Spinner>(ResourceIds.spinner_path_type)
                            .context.let { context: Context ->
                                when {
                                    selectedItem == context.getString(R.string.square) -> 1
                                    selectedItem == context.getString(R.string.infinite) -> 2
                                    selectedItem == context.getString(R.string.diagonal) -> 3
                                    selectedItem == context.getString(R.string.top_bottom) -> 4
                                    selectedItem == context.getString(R.string.left_right) -> 5
                                    selectedItem == context.getString(R.string.in_out) -> 6
                                    selectedItem == context.getString(R.string.move) -> -1
                                    selectedItem == context.getString(R.string.rotate) -> 0
                                    else -> 1
                                }
                            }

                    // Stores the path type and rebinds the row's checkboxes, spinner and icon.
                    applyPathType(pathType)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // noop.
                }
            }

            // The isPressed test passes only touches by the user; bind sets isChecked itself
            // through setControlsEnabled, and without the test each rebind would select the row.
            itemView.findViewById<Switch>(ResourceIds.switch_on_off)
                .setOnCheckedChangeListener { buttonView, isOn ->
                    if (buttonView.isPressed) {
                        applyOn(isOn)
                    }
                }

            itemView.findViewById<CheckBox>(ResourceIds.cb_tl)
                .setOnCheckedChangeListener { buttonView, isTlChecked ->
                    if (buttonView.isPressed) {
                        applyDirectionChange(isTlChecked)
                    }
                }
            itemView.findViewById<CheckBox>(ResourceIds.cb_tr)
                .setOnCheckedChangeListener { buttonView, isTrChecked ->
                    if (buttonView.isPressed) {
                        // cb_tr being checked means not forward, so its state is negated before
                        // use.
                        applyDirectionChange(!isTrChecked)
                    }
                }
        }

        fun bind(item: PathData) {
            val card = itemView as MaterialCardView

            updateRepeatLabel(item.repeatCount)
            // Stored milliseconds are converted back to whole seconds for the label and slider.
            updateDurationLabel((item.duration / 1000).toInt())

            setControlsEnabled(item.isOn)
            bindPath(item)
            // Only startLocation 0 checks cb_tl; any other value checks cb_tr.
            setDirectionChecks(item.startLocation == 0)

            // Visibility of layout_checkbox for a selected row is left to bindPath, which shows it
            // only for some types; unselected rows hide it and the edit group.
            if (item.isReady) {
                card.findViewById<Group>(ResourceIds.group_edit).visibility = View.VISIBLE
                card.setCardBackgroundColor(
                    ContextCompat.getColor(
                        card.context,
                        R.color.selected_color
                    )
                )
            } else {
                card.findViewById<LinearLayout>(ResourceIds.layout_checkbox).visibility = View.GONE
                card.findViewById<Group>(ResourceIds.group_edit).visibility = View.GONE
                card.setCardBackgroundColor(
                    ContextCompat.getColor(
                        card.context,
                        R.color.unselected_color
                    )
                )
            }
        }

        private fun bindPath(pathData: PathData) {
            // direction checkboxes
            when (pathData.pathType) {
                // Types 1, 2 and 3 show the direction checkboxes, and only on the selected row;
                // all other types hide them.
                2, 1, 3 -> {
                    if (pathData.isReady) {
                        print("$pathData.title SHOW checkbox")
                        itemView.findViewById<LinearLayout>(ResourceIds.layout_checkbox).visibility =
                                View.VISIBLE
                    } else {
                        print("$pathData.title HIDE checkbox")
                        itemView.findViewById<LinearLayout>(ResourceIds.layout_checkbox).visibility =
                                View.GONE
                    }
                }
                else -> {
                    print("$pathData.title HIDE checkbox")
                    itemView.findViewById<LinearLayout>(ResourceIds.layout_checkbox).visibility =
                        View.GONE
                }
            }

            // type
            val position = CountOptions.INSTANCE.values.indexOf(pathData.pathType)
            // The spinner index comes from the position of the type in CountOptions values;
            // animate false skips the scroll animation.
            itemView.findViewById<Spinner>(ResourceIds.spinner_path_type).setSelection(position, false)

            // icon
            val iconView = itemView.findViewById<ImageView>(ResourceIds.iv_direction)
            // The renderer supplies the icon image and its rotation and scale, so one image can be
            // flipped or turned for several paths.
            val type = pathData.renderer
            iconView.setImageResource(type.imageRes)
            iconView.rotation = type.rotation
            iconView.scaleX = type.scaleX
            iconView.scaleY = type.scaleY
        }

        private fun applyOn(isOn: Boolean) {
            setControlsEnabled(isOn)
            setOnAndSelect(adapterPosition, isOn)
        }

        /**
         * The order matters: the direction is stored, the spinner and icon are rebound, then both
         * boxes are set to opposite states, so unchecking cb_tl gives startLocation 2 and leaves
         * cb_tr checked.
         */
        private fun applyDirectionChange(isTlChecked: Boolean) {
            setDirection(adapterPosition, isTlChecked)
            bindPath(items[adapterPosition])
            setDirectionChecks(isTlChecked)
        }

        /**
         * The label and slider are updated before the new value is stored on the row.
         */
        private fun onDurationChanged(durationInSec: Int) {
            updateDurationLabel(durationInSec)
            setDurationAt(adapterPosition, durationInSec)
        }

        private fun onRepeatCountChanged(repeatCount: Int) {
            updateRepeatLabel(repeatCount)
            setRepeatCount(adapterPosition, repeatCount)
        }

        private fun applyPathType(pathType: Int) {
            setPathType(adapterPosition, pathType)
            bindPath(items[adapterPosition])
        }

        /**
         * Also sets the switch state, which is why the switch listener filters on isPressed.
         */
        private fun setControlsEnabled(isEnabled: Boolean) {
            itemView.findViewById<Switch>(ResourceIds.switch_on_off).isChecked = isEnabled
            itemView.findViewById<CheckBox>(ResourceIds.cb_tl).run {
                setEnabled(isEnabled)
            }
            itemView.findViewById<CheckBox>(ResourceIds.cb_tr).run {
                setEnabled(isEnabled)
            }
            itemView.findViewById<Spinner>(ResourceIds.spinner_path_type).run {
                setEnabled(isEnabled)
            }

            repeatSlider.setSeekBarEnabled(isEnabled)
            durationSlider.setSeekBarEnabled(isEnabled)
        }

        private fun setDirectionChecks(isTlChecked: Boolean) {
            itemView.findViewById<CheckBox>(ResourceIds.cb_tl).run {
                isChecked = isTlChecked
            }
            itemView.findViewById<CheckBox>(ResourceIds.cb_tr).run {
                isChecked = !isTlChecked
            }
        }

        /**
         * Pushes the value into the slider too, so a rebound row shows its own stored duration
         * rather than the one left by a recycled view.
         */
        private fun updateDurationLabel(durationInSec: Int) {
            print("updateViewSnippetDuration:${durationInSec}")
            itemView.findViewById<TextView>(ResourceIds.tv_snippet_duration).run {
                text = context.getString(R.string.snippet_duration, durationInSec)
            }
            durationSlider.setCurrentValue(durationInSec)
        }

        /**
         * Same as the duration label: the label text and the slider position are both set from the
         * stored count.
         */
        private fun updateRepeatLabel(repeatCount: Int) {
            print("updateViewSnippetRepeatCount:$repeatCount")
            itemView.findViewById<TextView>(ResourceIds.tv_snippet_repeat_count).run {
                text = context.getString(R.string.snippet_repeat_count, repeatCount)
            }
            repeatSlider.setCurrentValue(repeatCount)
        }
    }

}
