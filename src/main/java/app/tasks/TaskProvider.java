/*
 * Supplies raw Google Play services Task objects, with or without a boolean flag.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

public interface TaskProvider {
    public Task getTask();
    public Task getTaskWithFlag(boolean withData);
}
