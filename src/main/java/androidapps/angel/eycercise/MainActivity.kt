/*
 * Plays a chain of path animations on two image views while a floating button is held down, and
 * stops them when it is released. The view model's list passes through updateExercises into the
 * exercises field. Both createAnimationSet and the settings dialog read that field. An empty list
 * is answered by saving a default list through the view model. A press runs onPressDown: it goes
 * fullscreen, hides the background views and builds the two animator sets after layout. onPressUp
 * undoes each of these steps. The touch listener is attached in onResume, after onCreate has set
 * backgroundViews and the view model.
 */
package androidapps.angel.eycercise

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.SeekBar
import android.widget.Toast
import androidapps.angel.eycercise.model.PathData
import androidapps.angel.eycercise.path.AnimatedPath
import androidapps.angel.eycercise.prefs.AppPrefs
import androidapps.angel.eycercise.ui.MainViewModel
import androidapps.angel.eycercise.ui.ViewModelFactory
import androidapps.angel.eycercise.ui.dialog.AboutDialog
import androidapps.angel.eycercise.ui.dialog.SettingsDialog
import androidapps.angel.eycercise.ui.drawers.DrawerAction
import androidapps.angel.eycercise.ui.drawers.DrawerFragment
import app.ads.AdManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.ads.AdView
import kotlinx.android.synthetic.main.activity_main.*

private fun logDebug(message: String) = Log.d("Angel: Main A", message)

class MainActivity : AppCompatActivity() {

    // This stays one list object that replaceExercises clears and refills in place; it is never
    // reassigned.
    private val exercises = ArrayList<PathData>()
    private lateinit var viewModel: MainViewModel
    private lateinit var drawerFragment: DrawerFragment
    // These are the fade-in animators started by the last release, and each press cancels them
    // before hiding the views.
    private var fadeAnimators: List<ObjectAnimator> = emptyList()
    // The touch handlers read this lateinit list, so it must be set in onCreate before the
    // listener added in onResume can fire.
    private lateinit var backgroundViews: List<View>

    // True between a down and the next up or cancel; the block posted by onPressDown checks it, so
    // a release that lands before the post runs starts no animations.
    private var pressed = false
    // Holds the latest pulse, either the one-cycle pulse on press or the endless one after a run;
    // each new pulse cancels the old one first.
    private var fabPulseAnimator: ObjectAnimator? = null
    // Holds the set for the first eye view (index 1); it is null until the first press lays out
    // the content.
    private var leftAnimator: Animator? = null
    // Holds the set for the second eye view (index 2).
    private var rightAnimator: Animator? = null
    private var vibrator: Vibrator? = null
    // Only the settings dialog is tracked here, which lets onPause dismiss it.
    private var openDialog: Dialog? = null

    // Tries the market: scheme first; if no activity handles it, ActivityNotFoundException sends
    // the same package id to the web store page instead.
    private fun openPlayStore() {
        val appPackageName = packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    // Opens a chooser so the user picks which app gets the plain-text store link; the subject is
    // the app name with a fixed hint appended.
    private fun shareApp() {
        val shareText = "https://play.google.com/store/apps/details?id=${packageName}"
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "(Open in Google Play Store to install)")
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        startActivity(Intent.createChooser(shareIntent, "Share ${getString(R.string.app_name)} via"))
    }

    // API 26 and above need a VibrationEffect, while older versions use the duration overload; a
    // null vibrator makes both branches do nothing.
    private fun vibrate(duration: Long) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator?.vibrate(duration)
        }
    }

    // Alpha runs from 1 to 0.5 while scale runs from its current value to 1.5, reversing every 310
    // ms cycle. With repeatCount 1 the button grows and shrinks back once, about 620 ms in all;
    // with INFINITE it keeps pulsing until cancelled. The animator is returned already started.
    private fun pulseFab(repeatCount: Int): ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(fab,
        PropertyValuesHolder.ofFloat(View.ALPHA, 1f, .5f),
        PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f),
        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f)).apply {

        duration = 310
        this.repeatCount = repeatCount
        repeatMode = ObjectAnimator.REVERSE
        start()
    }

    // Starting from the view's current alpha lets a fade that was cut short pick up where it
    // stopped. Fade-in decelerates and fade-out accelerates, and the animator is returned already
    // started.
    private fun fadeView(view: View, visible: Boolean, duration: Long = 800L) =
        ObjectAnimator.ofFloat(view, View.ALPHA, view.alpha, if (visible) 1f else 0f).apply {
            this.duration = duration
            this.interpolator = if (visible) DecelerateInterpolator() else AccelerateInterpolator()
            start()
        }

    // The mask's alpha is stored as a fraction and shown on the seek bar as a percent, so 0.35
    // becomes progress 35.
    private fun setupBrightness() {
        var brightness = AppPrefs.INSTANCE.getBrightnessAlpha(this)
        mask_layer.setAlpha(brightness)
        sb_brightness.progress = (brightness * 100).toInt()
        // The listener is attached after progress is set, so the initial value does not trigger
        // it.
        sb_brightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Every move updates the mask, for example progress 35 gives 0.35; only the
                // captured value is saved, when tracking stops.
                brightness = progress.toFloat() / 100
                mask_layer.setAlpha(brightness)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) = AppPrefs.INSTANCE.setBrightnessAlpha(this@MainActivity, brightness)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)
        setupBrightness()

        // A null vibrator is handled by the callers.
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        //Navigation drawer
        drawerFragment = supportFragmentManager.findFragmentById(R.id.drawer_fragment) as DrawerFragment
        drawerFragment.setupDrawer(toolbar, drawer_layout)

        //Advertisement
        AdManager(this, null, findViewById<AdView>(R.id.adViewMain))

        // The activity is the lifecycle owner, so lists arrive only while it is started, and each
        // one goes through updateExercises.
        viewModel = ViewModelProviders.of(this, ViewModelFactory(this)).get(MainViewModel::class.java).also {
            it.list.observe(this, Observer { data ->
                updateExercises(data)
            })
        }

        // These four views are hidden on press and faded back in on release.
        backgroundViews = listOf(adViewMain, tv_instructions, icon_brightness, sb_brightness)
    }

    private fun updateExercises(data: List<PathData>) {
        if (data.isEmpty()) {
            logDebug("Empty list... loading default.")
            // The default has nine paths with duration 5000 and repeatCount 5. It is saved rather
            // than copied in, so exercises keeps its old contents until a non-empty list is
            // observed.
            viewModel.saveList(this, createExercises(5000, 5))
        } else {
            logDebug("Updated list... ${data.size}")
            replaceExercises(data)
        }
    }

    private fun replaceExercises(data: List<PathData>) {
        exercises.clear()
        exercises.addAll(data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        return when (item.itemId) {
            R.id.action_settings -> {
                showSettingsDialog()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        //Monitor clicks
        logDebug("registering..." + "touch...")
        // The listener is reattached on every resume. Returning true for DOWN claims the gesture
        // so UP or CANCEL reach this handler; other actions such as MOVE return false.
        fab.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    onPressDown()
                    true
                }
                // A parent that takes over the gesture, such as the drawer, sends CANCEL instead of UP.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    onPressUp()
                    true
                }
                else -> false
            }
        }
    }

    override fun onPause() {
        logDebug("on pause")
        // Dismissing here keeps the settings dialog from staying up past the visible activity; the
        // dismiss listener also clears the reference.
        openDialog?.dismiss()
        openDialog = null
        super.onPause()
    }

    override fun onDestroy() {
        // The endless pulse after a finished run stops with the screen.
        fabPulseAnimator?.cancel()
        super.onDestroy()
    }

    // Undoes onPressDown: it leaves fullscreen and stops vibration, both eye sets and any pulse.
    // The button's scale and alpha are reset because a cancel leaves them partway. Each background
    // view then fades in from its current alpha.
    private fun onPressUp() {
        logDebug("up pressed.")
        pressed = false

        setFullscreen(false)
        vibrator?.cancel() //stop any previous vibration
        // Cancelling a set fires its cancel listener, which hides the eye and marks the run
        // cancelled, so the end listener skips the finish vibration.
        leftAnimator?.cancel()
        rightAnimator?.cancel()
        fabPulseAnimator?.cancel()
        fab.apply {
            scaleX = 1f
            scaleY = 1f
            alpha = 1f
        }

        //Cancel fading
        fadeAnimators.forEach {
            it.cancel()
        }

        //Fade in
        fadeAnimators = ArrayList<ObjectAnimator>().apply {
            backgroundViews.forEach {
                add(fadeView(it, true))
            }
        }
    }

    private fun onPressDown() {
        logDebug("down pressed.")
        vibrate(100)
        setFullscreen(true)
        pressed = true

        //Create animation sets
        content_main.post{
            val displaySize = Point(content_main.width, content_main.height)
            logDebug("content size = ${content_main.width}:${content_main.height}")

            if (pressed) {
                leftAnimator = createAnimationSet(iv_left, displaySize, 1)
                rightAnimator = createAnimationSet(iv_right, displaySize, 2)
            }
        }

        //Fading interacted views and hide instructions
        fadeAnimators.forEach {
            it.cancel()
        }

        // Hidden at once rather than faded, so the views vanish as soon as the button is touched.
        backgroundViews.forEach {
            it.alpha = 0f
        }

        //Pulsating
        fabPulseAnimator?.cancel()
        // One reverse cycle: the button grows to 1.5 and returns to its normal size.
        fabPulseAnimator = pulseFab(1)

        //Close appbar
        app_bar_layout.setExpanded(false)

    }

    private fun setFullscreen(enabled: Boolean) {
        if (enabled) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE // keep the bars hidden until the user swipes from an edge
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); //hide navigation bar

            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //update activity layout
            app_bar_layout.setExpanded(false)
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE // mask layout of the content view to button navigation bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)//update activity layout
            toolbar.visibility = View.VISIBLE

            // Expanding through post lets the window and flag changes above apply first.
            app_bar_layout.post {
                app_bar_layout.setExpanded(true)
            }
        }
    }

    private fun showSettingsDialog() {
        // The dialog gets the current exercises, and whatever list its callback passes back is
        // saved through the view model rather than written to exercises here.
        openDialog = SettingsDialog(this, exercises) { list ->
            viewModel.saveList(this, list)
        }.apply {
            setOnDismissListener { openDialog = null }
            show()
        }
    }

    // The about dialog is not kept in openDialog, so onPause leaves it open.
    private fun showAboutDialog() {
        drawerFragment.closeDrawer()
        AboutDialog(this).show()
    }

    override fun onBackPressed() {
        if (drawerFragment.isDrawerOpen())
            drawerFragment.closeDrawer()
        else
            super.onBackPressed()
    }

    // Builds nine entries; with duration 5000 the ones given duration / 2 get 2500.
    private fun createExercises(duration: Long, repeatCount: Int): List<PathData> {
        return listOf(

            PathData.create(1, duration, repeatCount),
            PathData.create(1, duration, repeatCount, location = 2),
            PathData.create(6, duration / 2, repeatCount),

            PathData.create(2, duration, repeatCount),
            PathData.create(2, duration, repeatCount, location = 2),

            PathData.create(3, duration / 2, repeatCount),
            PathData.create(3, duration / 2, repeatCount, location = 2),

            PathData.create(4, duration / 2, repeatCount),
            PathData.create(5, duration / 2, repeatCount)
        )
    }

    // Makes the eye visible, chains one animator per path from AnimatedPath.factory.createAll in
    // order, and starts the set. With no exercises it shows a toast and returns an empty set that
    // is never started, and the eye stays visible.
    private fun createAnimationSet(eye: View, displaySize: Point, eyeIndex: Int): AnimatorSet {
        // Both listeners share this per-set flag. On cancel, onAnimationCancel runs before
        // onAnimationEnd, which lets the end listener tell a release apart from a finished run.
        var cancelled = false

        eye.visibility = View.VISIBLE

        return AnimatorSet().also { set ->
            if (exercises.isEmpty()) {
                Toast.makeText(this, R.string.no_animation_set, Toast.LENGTH_LONG).show()
            } else {
                set.playSequentially(AnimatedPath.factory.createAll(eye, displaySize, eyeIndex, exercises).map {
                    it.createAnimator()
                })

                //Catch if the animation was finished or cancelled
                set.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator?) {
                        eye.visibility = View.INVISIBLE
                        cancelled = true
                    }

                    override fun onAnimationRepeat(animation: Animator?) {}
                    override fun onAnimationEnd(animation: Animator?) {}
                    override fun onAnimationStart(animation: Animator?) {}
                })

                //Vibrate
                set.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator?) {}

                    override fun onAnimationRepeat(animation: Animator?) {}
                    override fun onAnimationEnd(animation: Animator?) {
                        // Only a run that completes hides the eye, vibrates for 3000 ms and starts
                        // the endless pulse. That pulse lasts until the next press, release or
                        // onDestroy. Both eye sets run this, so the set that ends second replaces
                        // the first one's pulse.
                        if (!cancelled) {
                            eye.visibility = View.INVISIBLE
                            vibrate(3000)
                            fabPulseAnimator?.cancel()
                            fabPulseAnimator = pulseFab(ObjectAnimator.INFINITE)
                        }
                    }

                    override fun onAnimationStart(animation: Animator?) {}
                })
                set.start()
            }
        }
    }

    // Public so drawer selections can be passed in; any selection other than these three does
    // nothing.
    fun onDrawerAction(selection: DrawerAction) {
        when (selection) {
            DrawerAction.Share -> shareApp()
            DrawerAction.GiveRatings -> openPlayStore()
            DrawerAction.About -> showAboutDialog()
            else -> Unit
        }
    }
}
