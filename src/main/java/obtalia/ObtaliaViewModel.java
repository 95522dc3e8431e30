package obtalia;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Activity-scoped store shared by the fragment and its host: the fragment posts results (the
 * description of a tapped candidate, or the close result of the OK button) and the host observes
 * them.
 */
public class ObtaliaViewModel extends ViewModel {
    private final MutableLiveData<StateValue<String>> liveData = new MutableLiveData<>();

    public void postResult(String result) {
        liveData.postValue(new StateValue<>(result));
    }

    public LiveData<StateValue<String>> getLiveData() {
        return liveData;
    }
}
