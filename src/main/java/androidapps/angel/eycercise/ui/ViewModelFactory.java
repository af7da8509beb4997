package androidapps.angel.eycercise.ui;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

/**
 * Factory to create a ViewModel that will load its own data initially
 */
public final class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

  private final Context context;

  public ViewModelFactory(@NotNull Context context) {
    super();
    this.context = context;
  }

  /**
   * Create ViewModel and read the stored data in initially
   */
  @NotNull
  @Override
  public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
    Log.d("Angel: VmFactory", "creating new Instance()");
    // modelClass is ignored and every request gets a MainViewModel. The unchecked cast fails at
    // the caller if T is not MainViewModel or a supertype.
    MainViewModel mainViewModel = new MainViewModel();
    // load initial data
    mainViewModel.loadListFromFile(context);
    return (T) mainViewModel;
  }
}
