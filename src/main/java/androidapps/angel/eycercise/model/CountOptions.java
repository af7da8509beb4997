package androidapps.angel.eycercise.model;

/**
 * Object for storing the path types that can be chosen, in the order of the type spinner.
 */
public final class CountOptions {

  /**
   * instance of this object
   */
  public static final CountOptions INSTANCE = new CountOptions();
  /**
   * internal array of possible values
   */
  private final static Integer[] VALUES = {1, 2, 3, 4, 5, 6};

  /**
   * constructor
   */
  private CountOptions() {
    // private constructor
  }

  /**
   * @return array of possible values
   */
  public Integer[] getValues() {
    // Returns the shared array itself, not a copy, so writing into it changes the options for
    // every caller.
    return VALUES;
  }
}
