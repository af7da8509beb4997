/*
 * Names the three actions DrawerMenu reports to its callback.
 */
package androidapps.angel.eycercise.ui.drawers;

public enum DrawerAction {
    About, Share, GiveRatings
}
