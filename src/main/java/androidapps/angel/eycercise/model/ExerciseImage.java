package androidapps.angel.eycercise.model;

import androidapps.angel.eycercise.R;

import org.jetbrains.annotations.NotNull;

/**
 * Class to get the correct image and the correct rotation, mirror depending on the ExerciseType
 * and direction
 */
public final class ExerciseImage {
  /**
   * image resource
   */
  private int imageRes;
  /**
   * rotation of image
   */
  private float rotation;
  /**
   * X-Scaling, so flipping the image horizontally
   */
  private float scaleX;
  /**
   * Y-Scaling, so flipping the image vertically
   */
  private float scaleY;
  /**
   * store the current exercise type
   */
  private int exerciseType;

  /**
   * constructor
   */
  public ExerciseImage(int exerciseType, int direction) {
    this.exerciseType = exerciseType;
    // Start unmirrored so an exercise type with no case still reports scale 1/1; imageRes then
    // stays 0 and rotation 0.
    scaleX = 1;
    scaleY = 1;
    setExercise(this.exerciseType, direction);
  }

  /**
   * sets all values
   */
  private void setValues(int imageRes, int rotate, int scaleX, int scaleY) {
    this.imageRes = imageRes;
    this.rotation = rotate;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  /**
   * @return resource id for image to be displayed
   */
  public int getImageRes() {
    return imageRes;
  }

  /**
   * sets all values
   */
  public void setExercise(int exerciseType, int direction) {
    this.exerciseType = exerciseType;

    int horizontalScale = 1;

    // Types other than 0 to 6 match no case and keep the previous image, rotation and scale.
    // Direction 0 means unmirrored or +45 degrees, and any other value mirrors or uses -45. Types
    // 0, 4, 5 and 6 ignore direction.
    switch (exerciseType) {

      case 0:
        // Direction has no effect here: the image is tilted 45 degrees and flipped vertically
        // through scaleY -1.
        setValues(R.drawable.ic_rotate, 45, horizontalScale, -1);
        break;

      case 2:
        if (direction == 0) {
          horizontalScale = 1;
        } else {
          horizontalScale = -1;
        }
        // mirror the image to show clockwise or counter-clockwise moving
        setValues(R.drawable.ic_figure8, 0, horizontalScale, 1);
        break;

      case 1:
        if (direction == 0) {
          horizontalScale = 1;
        } else {
          horizontalScale = -1;
        }
        // mirror the image to show clockwise or counter-clockwise moving
        setValues(R.drawable.ic_square, 0, horizontalScale, 1);
        break;

      case 3:
        int rotation;
        if (direction == 0) {
          rotation = 45;
        } else {
          rotation = -45;
        }
        // rotate the image to show the direction of the diagonal
        setValues(R.drawable.ic_leftright, rotation, 1, 1);
        break;

      case 4:
        // exercise is vertical so rotate 90 degree
        setValues(R.drawable.ic_leftright, 90, 1, 1);
        break;

      case 5:
        // normal horizontal exercise - no rotation and mirror needed
        setValues(R.drawable.ic_leftright, 0, 1, 1);
        break;

      case 6:
        setValues(R.drawable.ic_radio_button_checked_black_24dp, 0, 1, 1);
        break;
    }
  }

  /**
   * @return rotation in degree
   */
  public float getRotation() {
    return rotation;
  }

  /**
   * @return mirroring on X-axis (1 normal, -1 mirrored)
   */
  public float getScaleX() {
    return scaleX;
  }

  /**
   * @return mirroring on Y-axis (1 normal, -1 mirrored)
   */
  public float getScaleY() {
    return scaleY;
  }

  /**
   * overwritten toString method
   */
  @Override
  @NotNull
  public String toString() {
    return "imageRes=" + imageRes + ", rotation=" + rotation + ", scaleX="
        + scaleX + ", scaleY=" + scaleY;
  }
}
