package obtalia;

/**
 * Implemented by the activity that hosts ObtaliaMainFragment. Both calls come from the fragment's
 * onAttach, in this order, before its view is created: the host hands over its listener and
 * selections there.
 */
public interface ObtaliaHost {
    void onFragmentAttached();

    void onFragmentReady();
}
