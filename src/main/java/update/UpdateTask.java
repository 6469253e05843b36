/*
 * Wraps the update steps in an AsyncTask. execute passes the steps in, doInBackground runs them,
 * and onPostExecute reports the single result code to the listener set beforehand.
 */
package update;

import android.os.AsyncTask;

/**
 * Runs the steps of a content update one after another off the main thread and hands one result
 * code to the listener on the main thread: 0 all stored, 1 read or parse error, 2 unsupported
 * data version.
 */
public class UpdateTask extends AsyncTask<UpdateStep, Void, Integer> {

    public interface OnFinishListener {
        void onFinish(int result);
    }

    private OnFinishListener listener;

    /**
     * Must be called before execute, because onPostExecute calls the listener directly.
     */
    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Strictly in order, since a step may use what an earlier one filled (the POIs read the
     * category map). The first step that fails ends the update and gives its code; the later
     * documents keep their earlier content.
     */
    @Override
    protected Integer doInBackground(UpdateStep... steps) {
        for (UpdateStep step : steps) {
            // A step returns only after its download and parse have finished, so the next step
            // always sees the data written by this one.
            int status = step.run();
            if (status != 0)
                return status;
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        listener.onFinish(result);
    }
}
