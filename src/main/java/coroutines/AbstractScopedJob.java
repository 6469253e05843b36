package coroutines;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobSupport;

/**
 * Base for jobs that also act as their own CoroutineScope.
 */
public abstract class AbstractScopedJob extends JobSupport implements CoroutineScope {

    public AbstractScopedJob(CoroutineContext context) {
        this();
    }

    private AbstractScopedJob() { super(true); }
}
