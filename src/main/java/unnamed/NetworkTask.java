package unnamed;

import com.pridetec.radioapp.ypylibs.model.ResultModel;

/**
 * A request to the app's server, run off the main thread; its answer goes to a Callback on it.
 */
public interface NetworkTask {

    /**
     * Blocks until the server answers. Never call it on the main thread.
     */
    ResultModel<?> execute();

    interface Callback {
        void onResult(ResultModel result);
    }
}
